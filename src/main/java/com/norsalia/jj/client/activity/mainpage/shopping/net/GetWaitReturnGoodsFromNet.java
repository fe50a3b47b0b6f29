/*
 * Fetches one page of refund orders off the main thread and hands the parsed list to a listener.
 * onPreExecute shows the loading dialog made in the constructor. doInBackground sends the XML from
 * getWaitReturnRequestStr through CommonApplication.getCartInfo and parses the reply with
 * MyOrderAnalysis. onPostExecute delivers the list and dismisses the dialog. The listener has to
 * be set before the task ends, since it is called with no null check whenever a list arrives.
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
 * 退款单List
 *
 */

public class GetWaitReturnGoodsFromNet extends AsyncTask<String, Void, ArrayList<MyOrderListGoodsModel>> {
	private Dialog loadingDialog;
	private GetWaitReturnGoodsListener getWaitReturnGoodsListener;
	private int fromNum = 0;
	private int toNum = 0;

	public GetWaitReturnGoodsFromNet(Context context, int fromNum, int toNum) {
		loadingDialog = Common.LoadingDialog(context);
		this.fromNum = fromNum;
		this.toNum = toNum;
	}
	
	private String getWaitReturnRequestStr() {
		HeadModel headModel = new HeadModel(XFJYUtils.REFUND_MODULAY, XFJYUtils.INTERFACE_REFUND_LIST);
		HashMap<String, Object> params = new HashMap<>();
		params.put("userkey", CommonApplication.USER_KEY);
		// isrefund is always sent as "0"; between calls only the page bounds vary.
		params.put("isrefund", "0");

		// Bounds become strings, e.g. fromNum 10 and toNum 20 are sent as "10" and "20".
		String requestStr = XmlUtils.createXML(headModel, params, true, true, String.valueOf(fromNum), String.valueOf(toNum));
		
		return requestStr;
	}
	
	@Override
	protected ArrayList<MyOrderListGoodsModel> doInBackground(String... arg0) {
		
		// Left null if the request throws IOException.
		ArrayList<MyOrderListGoodsModel> shopGoodsMap = null;
				
		try {
			String xml = CommonApplication.getCartInfo(getWaitReturnRequestStr());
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
		
		// On a null result no callback is made, but the dialog below is closed either way.
		if (result != null) {
			getWaitReturnGoodsListener.getWaitReturnResult(result);
		}
		
		if (loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}
	}
	
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		
		// Shown only if not already visible, so two tasks sharing one dialog do not show it twice.
		if (!loadingDialog.isShowing()) {
			loadingDialog.show();
		}
	}

	public GetWaitReturnGoodsListener getGetWaitReturnGoodsListener() {
		return getWaitReturnGoodsListener;
	}

	public void setGetWaitReturnGoodsListener(GetWaitReturnGoodsListener getWaitReturnGoodsListener) {
		this.getWaitReturnGoodsListener = getWaitReturnGoodsListener;
	}

	/**
	 * 退款单回调接口
	 * 
	 *
	 */
	public interface GetWaitReturnGoodsListener {
		public void getWaitReturnResult(ArrayList<MyOrderListGoodsModel> goodsList);
	}

}
