/*
 * Closes one order by its order code. The request is built under the comment module with the
 * close-order method and sent through CommonApplication.getCartInfo in the background. The reply
 * is parsed with GetOrderCodeValueAnalysis, the same parser the order-number task uses. The
 * extracted value goes to an optional listener, and the loading dialog is dismissed afterward.
 */
package com.norsalia.jj.client.activity.mainpage.shopping.net;

import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;

import com.norsalia.jj.client.activity.mainpage.shopping.analysis.GetOrderCodeValueAnalysis;
import com.norsalia.jj.client.common.CommonApplication;
import com.norsalia.jj.client.common.XFJYUtils;
import com.norsalia.jj.client.common.XmlUtils;
import com.norsalia.jj.client.model.HeadModel;
import com.norsalia.jy.base.common.Common;

import java.io.IOException;
import java.util.HashMap;

/** 
 * 关闭订单
 ****************************************
 */
public class CloseOrderAsyncTask extends AsyncTask<Void, Void, String>{

	private String ordercode;
	private Dialog loadingDialog;
	private CloseOrderListener closeOrderListener;
	
	public CloseOrderAsyncTask(Context context, String ordercode) {
		this.loadingDialog = Common.LoadingDialog(context);
		this.ordercode = ordercode;
	}
	
	
	/**
	 * Builds the close-order request with ordercode as its only parameter. The third createXML
	 * flag is true here, as in the add-to-cart request, and false in the refund requests.
	 */
	private String addRefundRequestStr() {
		HeadModel headModel = new HeadModel(XFJYUtils.COMMENT_MODULAY, 
				XFJYUtils.CLOSE_ORDER_INFO); // module 和 method的值
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("ordercode", ordercode);
		
		String requestStr = XmlUtils.createXML(headModel, params, true, true, null, null);
		return requestStr;
	}
	
	
	@Override
	protected String doInBackground(Void... arg0) {
		String info = null;
		try {
			info = CommonApplication.getCartInfo(addRefundRequestStr());
		} catch (IOException e) {
			e.printStackTrace();
		}
		return info;
	}
	
	
	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		// The empty default is never delivered, because the listener is only called when a reply
		// arrived.
		String orderValue = "";
		if (result != null) {
			GetOrderCodeValueAnalysis getResultCodeAnalysis = new GetOrderCodeValueAnalysis(result);
			orderValue = getResultCodeAnalysis.getOrderValue();
			if (closeOrderListener != null) {
				closeOrderListener.closeOrderResult(orderValue);
			}
		}
		// Outside the null check, so the dialog closes even when the request failed.
		loadingDialog.dismiss();
	}
	
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		loadingDialog.show();
	}


	public CloseOrderListener getCloseOrderListener() {
		return closeOrderListener;
	}


	public void setCloseOrderListener(CloseOrderListener closeOrderListener) {
		this.closeOrderListener = closeOrderListener;
	}


	public interface CloseOrderListener {
		public void closeOrderResult(String orderValue);
	}

	
	
}
