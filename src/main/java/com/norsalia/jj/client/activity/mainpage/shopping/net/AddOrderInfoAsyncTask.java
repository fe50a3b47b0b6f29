/*
 * Sends a request string supplied by the caller through CommonApplication.getCartInfo on a
 * background thread. GetOrderCodeValueAnalysis then pulls an order value out of the reply, and
 * that value goes to an optional listener on the UI thread. The loading dialog built in the
 * constructor is shown in onPreExecute and dismissed in onPostExecute, so it covers the whole
 * call.
 */
package com.norsalia.jj.client.activity.mainpage.shopping.net;

import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;

import com.norsalia.jj.client.activity.mainpage.shopping.analysis.GetOrderCodeValueAnalysis;
import com.norsalia.jj.client.common.CommonApplication;
import com.norsalia.jy.base.common.Common;

import java.io.IOException;

/** 
 * 获取订单编号
 ****************************************
 */
public class AddOrderInfoAsyncTask extends AsyncTask<String, Void, String>{
	
	private Dialog loadingDialog;
	private GetOrderValueListener getOrderValueListener;
	
	public AddOrderInfoAsyncTask(Context context) {
		loadingDialog = Common.LoadingDialog(context);
	}  
	
	@Override
	protected String doInBackground(String... params) {
		// Stays null when the request throws IOException, and the listener then receives null.
		String orderValue = null;
		try {
			// The first execute() argument is sent unchanged as the request. Calling execute()
			// with no arguments fails with an index error on the worker thread.
			String resultXml = CommonApplication.getCartInfo(params[0]);
			GetOrderCodeValueAnalysis getOrderCodeValueAnalysis = new GetOrderCodeValueAnalysis(resultXml);
			orderValue = getOrderCodeValueAnalysis.getOrderValue();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return orderValue;
	}
	
	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		if (getOrderValueListener != null) {
			getOrderValueListener.getOrderValueResult(result);
		}
		loadingDialog.dismiss();
	}
	
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		loadingDialog.show();
	}

	public GetOrderValueListener getGetOrderValueListener() {
		return getOrderValueListener;
	}

	public void setGetOrderValueListener(GetOrderValueListener getOrderValueListener) {
		this.getOrderValueListener = getOrderValueListener;
	}

	public interface GetOrderValueListener {
		public void getOrderValueResult(String orderValue);
	}
	
}
