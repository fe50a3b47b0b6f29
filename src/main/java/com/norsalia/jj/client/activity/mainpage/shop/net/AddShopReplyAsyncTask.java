/*
 * Posts a shop's reply to a goods question as an XML request on a background thread and hands the
 * server result code to a listener. The constructor keeps the reply fields and builds a loading
 * dialog; onPreExecute shows it, doInBackground builds the request, sends it and parses the result
 * code, and onPostExecute hides the dialog and calls the listener. The listener must be set before
 * the task finishes, since it is read only in onPostExecute.
 */
package com.norsalia.jj.client.activity.mainpage.shop.net;

import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;

import com.norsalia.jj.client.activity.mainpage.user.analysis.GetResultCodeAnalysis;
import com.norsalia.jj.client.common.CommonApplication;
import com.norsalia.jj.client.common.XFJYUtils;
import com.norsalia.jj.client.common.XmlUtils;
import com.norsalia.jj.client.model.HeadModel;
import com.norsalia.jy.base.common.Common;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * 商家回复商品咨询
 * 
 * 与用户提问是同一个接口(留言)，addtype为1表示回复，回复的是msgkey这条咨询
 */
public class AddShopReplyAsyncTask extends AsyncTask<Void, Void, String> {

	/**
	 * Built once in the constructor and shown and hidden around the request, so one task owns one
	 * dialog.
	 */
	private Dialog loadingDialog;
	private String msgkey;
	private String goodskey;
	private String shopkey;
	private String replyinfo;
	private AddShopReplyListener addShopReplyListener;

	/**
	 * @param context 上下文
	 * @param msgkey 咨询主键
	 * @param goodskey 商品主键
	 * @param shopkey 店铺主键
	 * @param replyinfo 回复内容
	 */
	public AddShopReplyAsyncTask(Context context, String msgkey, String goodskey, String shopkey, String replyinfo) {
		// The dialog is made from the passed context at construction, before execute, so it is
		// ready to show in onPreExecute.
		loadingDialog = Common.LoadingDialog(context);
		this.msgkey = msgkey;
		this.goodskey = goodskey;
		this.shopkey = shopkey;
		this.replyinfo = replyinfo;
	}

	/*
	 * 创建Xml字符串
	 */
	private String addReplyRequest() {
		HeadModel headModel = new HeadModel(XFJYUtils.U_SHOP_MODULAY, XFJYUtils.INTERFACE_ADD_MESSAGE);
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("addtype", "1");
		params.put("msgkey", msgkey);
		params.put("goodskey", goodskey);
		params.put("shopkey", shopkey);
		params.put("replyinfo", replyinfo);
		// The two trailing nulls pass no range values, unlike the paged query in
		// GetGoodsConsultFromNet.
		String requestXml = XmlUtils.createXML(headModel, params, false, true, null, null);
		return requestXml;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		// Showing only when not already shown avoids calling show twice on the same dialog.
		if (!loadingDialog.isShowing()) {
			loadingDialog.show();
		}
	}

	@Override
	protected String doInBackground(Void... params) {
		// Stays null when the response is null or an IOException is caught, so the listener gets
		// null in both cases.
		String resultCode = null;
		try {
			// The request XML is built here on the background thread, right before it is sent.
			String resultXml = CommonApplication.getInfo(addReplyRequest(), true);
			if (resultXml != null) {
				GetResultCodeAnalysis getResultCodeAnalysis = new GetResultCodeAnalysis(resultXml);
				resultCode = getResultCodeAnalysis.getResultCode();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return resultCode;
	}

	@Override
	protected void onPostExecute(String resultCode) {
		super.onPostExecute(resultCode);
		// The dialog is dismissed before the listener runs, so a listener that opens a new screen
		// or toast is not covered by it.
		if (loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}
		// 失败时回调null，由调用者提示检查网络
		if (addShopReplyListener != null) {
			addShopReplyListener.addShopReplyResult(resultCode);
		}
	}

	public AddShopReplyListener getAddShopReplyListener() {
		return addShopReplyListener;
	}

	/**
	 * Must be set before execute finishes, or the result is dropped in onPostExecute.
	 */
	public void setAddShopReplyListener(AddShopReplyListener addShopReplyListener) {
		this.addShopReplyListener = addShopReplyListener;
	}

	public interface AddShopReplyListener {
		public void addShopReplyResult(String resultCode);
	}

}
