/*
 * Fetches one page of orders from the GET_SEND_GOOD_LIST interface off the main thread and gives
 * the parsed list to a listener. onPreExecute shows the loading dialog built in the constructor.
 * doInBackground sends the XML from getWatiSendRequestStr through CommonApplication.getCartInfo
 * and parses the reply with MyOrderAnalysis. onPostExecute passes the list on and closes the
 * dialog. The listener must be set before completion, because it is called with no null check when
 * a list is returned.
 */
package com.norsalia.jj.client.activity.mainpage.shopping.net;

import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;

import com.norsalia.jj.client.activity.mainpage.shopping.analysis.MyOrderAnalysis;
import com.norsalia.jj.client.activity.mainpage.shopping.model.MyOrderListGoodsModel;
import com.norsalia.jj.client.common.CommonApplication;
import com.norsalia.jj.client.common.XFJYUtils;
import com.norsalia.jj.client.common.XmlUtils;
import com.norsalia.jj.client.model.HeadModel;
import com.norsalia.jy.base.common.Common;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * 待发货List
 *
 */

public class GetWaitSendGoodsFromNet extends AsyncTask<String, Void, ArrayList<MyOrderListGoodsModel>> {
	private Dialog loadingDialog;
	private GetWaitSendGoodsListener getWaitSendGoodsListener;
	private int fromNum = 0;
	private int toNum = 0;

	public GetWaitSendGoodsFromNet(Context context, int fromNum, int toNum) {
		loadingDialog = Common.LoadingDialog(context);
		this.fromNum = fromNum;
		this.toNum = toNum;
	}
	
	private String getWatiSendRequestStr() {
		HeadModel headModel = new HeadModel(XFJYUtils.COMMENT_MODULAY, XFJYUtils.GET_SEND_GOOD_LIST);
		HashMap<String, Object> params = new HashMap<>();
		// Only userkey is sent; unlike the pay list there is no status filter, so the interface
		// alone picks the orders.
		params.put("userkey", CommonApplication.USER_KEY);

		// Page bounds go in as strings, e.g. 0 and 10 become "0" and "10".
		String requestStr = XmlUtils.createXML(headModel, params, true, true, String.valueOf(fromNum), String.valueOf(toNum));
		
		return requestStr;
	}
	
	@Override
	protected ArrayList<MyOrderListGoodsModel> doInBackground(String... arg0) {
		
		// Null when IOException is caught, which means no callback later.
		ArrayList<MyOrderListGoodsModel> shopGoodsMap = null;
				
		try {
			String xml = CommonApplication.getCartInfo(getWatiSendRequestStr());
			MyOrderAnalysis myOrderAnalysis = new MyOrderAnalysis(xml);
			shopGoodsMap = myOrderAnalysis.getShopGoodsMap();
			
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		return shopGoodsMap;
	}
	
	@Override
	protected void onPostExecute(ArrayList<MyOrderListGoodsModel> result) {
		super.onPostExecute(result);
		
		// A null result is dropped silently, and the caller gets no notice of the failure.
		if (result != null) {
			getWaitSendGoodsListener.getWaitSendResult(result);
		}
		
		// Dismissed on both outcomes, so the dialog closes once the task completes.
		if (loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}
	}
	
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		
		if (!loadingDialog.isShowing()) {
			loadingDialog.show();
		}
	}

	public GetWaitSendGoodsListener getGetWaitSendGoodsListener() {
		return getWaitSendGoodsListener;
	}

	public void setGetWaitSendGoodsListener(GetWaitSendGoodsListener getWaitSendGoodsListener) {
		this.getWaitSendGoodsListener = getWaitSendGoodsListener;
	}

	/**
	 * 待发货回调接口
	 * 
	 *
	 */
	public interface GetWaitSendGoodsListener {
		public void getWaitSendResult(ArrayList<MyOrderListGoodsModel> goodsList);
	}

}
