/*
 * Fetches one page of goods questions as XML on a background thread and hands the parsed
 * MessageModel list to a listener. The constructor keeps the user key, shop key and row range and
 * builds a loading dialog; onPreExecute shows it, doInBackground builds the query, sends it and
 * parses the messages, and onPostExecute hides the dialog and calls the listener. The listener
 * must be set before the task finishes.
 */
package com.norsalia.jj.client.activity.mainpage.shop.net;

import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;

import com.norsalia.jj.client.activity.mainpage.user.analysis.GetMessageAnalysis;
import com.norsalia.jj.client.activity.mainpage.user.model.MessageModel;
import com.norsalia.jj.client.common.CommonApplication;
import com.norsalia.jj.client.common.XFJYUtils;
import com.norsalia.jj.client.common.XmlUtils;
import com.norsalia.jj.client.model.HeadModel;
import com.norsalia.jy.base.common.Common;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 获取商品咨询列表(分页)
 * 
 * 传userkey查询该用户提的咨询(买家的咨询消息)，传shopkey查询该店铺收到的咨询(商家的商品咨询)
 */
public class GetGoodsConsultFromNet extends AsyncTask<Void, Void, ArrayList<MessageModel>> {

	private Dialog loadingDialog;
	private String userkey;
	private String shopkey;
	private String fromNum;
	private String toNum;
	private GetConusltListListener getConusltListListener;

	/**
	 * fromNum and toNum give the row range of the page to fetch and are passed straight to the
	 * request builder.
	 */
	public GetGoodsConsultFromNet(Context context, String userkey, String shopkey, String fromNum, String toNum) {
		loadingDialog = Common.LoadingDialog(context);
		this.userkey = userkey;
		this.shopkey = shopkey;
		this.fromNum = fromNum;
		this.toNum = toNum;
	}

	/*
	 * 创建Xml字符串
	 */
	private String getConsultListRequest() {
		HeadModel headModel = new HeadModel(XFJYUtils.U_SHOP_MODULAY, XFJYUtils.INTERFACE_QUERY_MESSAGE);
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("shopkey", shopkey);
		params.put("userkey", userkey);
		// goodskey and replystatus are put as empty strings rather than left out, so the request
		// always carries these keys.
		params.put("goodskey", "");
		params.put("replystatus", "");
		// The page range goes into the request here, unlike AddShopReplyAsyncTask, which passes
		// nulls for it.
		String requestXml = XmlUtils.createXML(headModel, params, false, true, fromNum, toNum);
		return requestXml;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		if (!loadingDialog.isShowing()) {
			loadingDialog.show();
		}
	}

	@Override
	protected ArrayList<MessageModel> doInBackground(Void... params) {
		// Stays null when the response is null or an IOException is caught, so a failed page and
		// an unreachable server look the same to the listener.
		ArrayList<MessageModel> messageModels = null;
		try {
			String xml = CommonApplication.getInfo(getConsultListRequest(), false);
			if (xml != null) {
				GetMessageAnalysis getMessageAnalysis = new GetMessageAnalysis(xml);
				messageModels = getMessageAnalysis.getMessageModels();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return messageModels;
	}

	@Override
	protected void onPostExecute(ArrayList<MessageModel> result) {
		super.onPostExecute(result);
		// Dismissed before the listener runs, so the page's own refresh handling runs after the
		// dialog is gone.
		if (loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}
		// 失败时也回调(null)，让页面结束刷新状态
		if (getConusltListListener != null) {
			getConusltListListener.getConsultListResult(result);
		}
	}

	public GetConusltListListener getGetConusltListListener() {
		return getConusltListListener;
	}

	/**
	 * Must be set before execute finishes, or the page result is dropped.
	 */
	public void setGetConusltListListener(GetConusltListListener getConusltListListener) {
		this.getConusltListListener = getConusltListListener;
	}

	public interface GetConusltListListener {
		public void getConsultListResult(ArrayList<MessageModel> messageModels);
	}

}
