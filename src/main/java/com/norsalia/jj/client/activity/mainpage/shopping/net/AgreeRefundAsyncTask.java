/*
 * Sends a buyer's agree-refund update for one order through CommonApplication.getCartInfo on a
 * background thread. The result code parsed by GetResultCodeAnalysis goes to an optional listener.
 * All six request values are fixed in the constructor and copied verbatim into the parameter map,
 * with no checks for null or empty strings. No dialog is involved, so the task runs without any
 * progress indicator.
 */
package com.norsalia.jj.client.activity.mainpage.shopping.net;

import android.os.AsyncTask;

import com.norsalia.jj.client.activity.mainpage.user.analysis.GetResultCodeAnalysis;
import com.norsalia.jj.client.common.CommonApplication;
import com.norsalia.jj.client.common.XFJYUtils;
import com.norsalia.jj.client.common.XmlUtils;
import com.norsalia.jj.client.model.HeadModel;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/** 
 * 同意退款
 ****************************************
 */
public class AgreeRefundAsyncTask extends AsyncTask<Void, Void, String>{

	private String ordercode; 
	private String userkey; 
	private String goodsordercode; 
	private String agreerefundtime; 
	private String refundstatus; 
	private String refuseexplain; 
	
	
	private AgreeRefundListener agreeRefundListener;

	public AgreeRefundAsyncTask(String ordercode, String userkey, String goodsordercode, 
			String agreerefundtime, String refundstatus, String refuseexplain) { 
		
		this.ordercode = ordercode;
		this.userkey = userkey;
		this.goodsordercode = goodsordercode;
		this.agreerefundtime = agreerefundtime;
		this.refundstatus = refundstatus;
		this.refuseexplain = refuseexplain;
	}
	
	
	/**
	 * Public, so a caller can inspect the exact XML that doInBackground will send. It is rebuilt
	 * on every call from the current field values under the refund module and buyer-agree method.
	 * The third createXML flag is false here, whereas the add-to-cart and close-order requests
	 * pass true.
	 */
	public String updateBuyerRequest() {
		HeadModel headModel = new HeadModel(XFJYUtils.REFUND_MODULAY, 
				XFJYUtils.BUYER_AGREE_REFUND_INFO); // module 和 method的值
		Map<String, Object> params = new HashMap<String, Object>(); 
 
		params.put("ordercode", ordercode);
		params.put("userkey", userkey);
		params.put("goodsordercode", goodsordercode);
		params.put("agreerefundtime", agreerefundtime);
		params.put("refundstatus", refundstatus);
		params.put("refuseexplain", refuseexplain);

		String requestXml = XmlUtils.createXML(headModel, params, false, true, null, null);

		return requestXml;
	}

	@Override
	protected String doInBackground(Void... arg0) {
		String info = null;
		try {
			info = CommonApplication.getCartInfo(updateBuyerRequest());
		} catch (IOException e) {
			e.printStackTrace();
		}
		return info;
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		// The empty default is only overwritten and read inside the non-null branch. A failed
		// request therefore calls no listener at all, rather than passing "".
		String code = "";
		if (result != null) {
			GetResultCodeAnalysis getResultCodeAnalysis = new GetResultCodeAnalysis(result);
			code = getResultCodeAnalysis.getResultCode();
			if (agreeRefundListener != null) {
				agreeRefundListener.agreeRefundResult(code);
			}
		}
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	public AgreeRefundListener getAgreeRefundListener() {
		return agreeRefundListener;
	}

	public void setAgreeRefundListener(AgreeRefundListener agreeRefundListener) {
		this.agreeRefundListener = agreeRefundListener;
	}


	public interface AgreeRefundListener {
		public void agreeRefundResult(String code);
	}

	
}
