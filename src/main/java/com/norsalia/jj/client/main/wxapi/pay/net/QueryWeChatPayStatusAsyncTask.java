/*
 * Asks the server for the status of the current WeChat payment off the UI thread while a loading
 * dialog is shown. The order code comes from the shared XFJYUtils.payModel, which must hold the
 * order before execute and still hold it when the result arrives. When isPost is true, the task
 * first sends the given content with CommonApplication.postMethod and then queries. The status
 * text parsed by GetPayStatusAnalysis goes to the listener together with the order code.
 */
package com.norsalia.jj.client.main.wxapi.pay.net;

import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;

import com.norsalia.jj.client.common.CommonApplication;
import com.norsalia.jj.client.common.XFJYUtils;
import com.norsalia.jj.client.common.XmlUtils;
import com.norsalia.jj.client.main.wxapi.pay.analysis.GetPayStatusAnalysis;
import com.norsalia.jj.client.model.HeadModel;
import com.norsalia.jy.base.common.Common;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class QueryWeChatPayStatusAsyncTask extends AsyncTask<Void, Void, String> {
	private Dialog loadingDialog;
	private GetPayStatusListener getPayStatusListener;
	private int payway;
	private boolean ispost;
	/**
	 * Body sent by postMethod before the query; it is not used when ispost is false.
	 */
	private String content;
	
	public QueryWeChatPayStatusAsyncTask(Context context, int payway, boolean isPost, String content) {
		this.loadingDialog = Common.LoadingDialog(context);
		this.payway = payway;
		this.ispost = isPost;
		this.content = content;
	}
	
	
	private String getWechatPayStatusRequest() {
		HeadModel headModel = new HeadModel(XFJYUtils.PAY_MODULAY, XFJYUtils.QUERT_WE_CHAT_STATUS);
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("payordercode", XFJYUtils.payModel.getPayordercode());
		params.put("paytype", "0");
		params.put("payway", payway);
		String orderStatusRequest = XmlUtils.createXML(headModel, params, true, true, null, null);
		return orderStatusRequest;
		
	}

	@Override
	protected String doInBackground(Void... params) {
		String resultXml;
		try {
			if (ispost) {
				// Runs before the query in the same background call, so the query is sent only
				// after this returns; an IOException here skips the query and yields null.
				CommonApplication.postMethod(content);
			}
			String orderStatusRequest = getWechatPayStatusRequest();
			resultXml = CommonApplication.getCartInfo(orderStatusRequest);
			GetPayStatusAnalysis getOrderStatusAnalysis = new GetPayStatusAnalysis(resultXml);
			String resultCode = getOrderStatusAnalysis.getResultCode();
			return resultCode;
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}
	
	

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		// Unlike the pay-code task, a null result is not passed on, so the listener hears nothing
		// on failure; the dialog is dismissed either way.
		if (result != null && getPayStatusListener != null) {
			getPayStatusListener.getPayResult(result, XFJYUtils.payModel.getPayordercode());
		}
		this.loadingDialog.dismiss();
	}


	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		this.loadingDialog.show();
	}


	public GetPayStatusListener getGetPayStatusListener() {
		return getPayStatusListener;
	}
	
	public void setGetPayStatusListener(GetPayStatusListener listener) {
		this.getPayStatusListener = listener;
	}
	
	
	public interface GetPayStatusListener {
		public void getPayResult(String resultCode, String payOrderCode);
	}
	
}
