/*
 * Submits a change to an existing refund application, identified by refundkey, from a background
 * thread and returns the server's result code to a listener. The seven constructor values become
 * request arguments under the same names. XmlUtils.createXML wraps them with a refund-module
 * header and CHANGE_RETURN_MONEY_APPLY, and the text is sent through
 * CommonApplication.getCartInfo. The reply is parsed with GetReturnMoneyResultAnalysis.
 */
package com.norsalia.jj.client.activity.mainpage.shopping.net;

import android.os.AsyncTask;

import com.norsalia.jj.client.activity.mainpage.shopping.analysis.GetReturnMoneyResultAnalysis;
import com.norsalia.jj.client.common.CommonApplication;
import com.norsalia.jj.client.common.XFJYUtils;
import com.norsalia.jj.client.common.XmlUtils;
import com.norsalia.jj.client.model.HeadModel;

import java.io.IOException;
import java.util.HashMap;

/**
 * 修改退款申请的异步线程
 *
 */
public class UserChangeRefundAsyncTask extends AsyncTask<Void, Void, String> {
	
	private String refundkey ,refundstatus ,refundmoney ,refundreason ;
	private String refundtype ,applycause ,affixurl;
	private ChangeRefundListener changeRefundListener;
	
	public UserChangeRefundAsyncTask(String refundkey ,String refundstatus ,String refundmoney ,String refundreason ,
									String refundtype ,String applycause ,String affixurl) {
		this.refundkey = refundkey;
		this.refundstatus = refundstatus;
		this.refundmoney = refundmoney;
		this.refundreason = refundreason;
		this.refundtype = refundtype;
		this.applycause = applycause;
		this.affixurl = affixurl;
	}
	
	
	/**
	 * Here refundmoney is put before refundstatus, unlike the field order. This has no effect,
	 * because a HashMap keeps no insertion order.
	 */
	private String changeRefundRequestStr(){
		HeadModel headMode = new HeadModel(XFJYUtils.REFUND_MODULAY, XFJYUtils.CHANGE_RETURN_MONEY_APPLY);
		HashMap<String, Object> argsMap = new HashMap<String, Object>();
		argsMap.put("refundkey", this.refundkey);
		argsMap.put("refundmoney", this.refundmoney);
		argsMap.put("refundstatus", this.refundstatus);
		argsMap.put("refundreason", this.refundreason);
		argsMap.put("refundtype", this.refundtype);
		argsMap.put("applycause", this.applycause);
		argsMap.put("affixurl", this.affixurl);
		String requestStr = XmlUtils.createXML(headMode, argsMap,false,true,  null, null);
		return requestStr;
	}

	
	@Override
	protected String doInBackground(Void... params) {
		String result = null;
		
		// An IOException is printed and swallowed, leaving result null.
		try {
			result = CommonApplication.getCartInfo(changeRefundRequestStr());
		} catch (IOException e) {
			e.printStackTrace();
		}
		return result;
	}
	
	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		// When result is null the listener is not called at all, so a caller receives no
		// changeRefundResult call for a request that failed with an IOException.
		if (result != null) {
			GetReturnMoneyResultAnalysis getResultCodeAnalysis = new GetReturnMoneyResultAnalysis(result);
			String resultCode = getResultCodeAnalysis.getResultCode();
			if (changeRefundListener != null) {
				changeRefundListener.changeRefundResult(resultCode);
			}
		}
		
		
	}
	
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}


	public ChangeRefundListener getChangeRefundListener() {
		return changeRefundListener;
	}


	public void setChangeRefundListener(ChangeRefundListener changeRefundListener) {
		this.changeRefundListener = changeRefundListener;
	}
	
	/**
	 * Called on the UI thread from onPostExecute, and only when a reply arrived.
	 */
	public interface ChangeRefundListener{
		public void changeRefundResult(String resultCode);
	}
	
}
