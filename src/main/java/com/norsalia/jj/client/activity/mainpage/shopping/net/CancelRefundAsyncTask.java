/*
 * Cancels a return or refund request. Four identifiers fixed at construction are sent through
 * CommonApplication.getCartInfo on a background thread. The reply is parsed with
 * GetReturnMoneyResultAnalysis instead of the generic result-code parser, and the code goes to an
 * optional listener. The loading dialog is shown in onPreExecute and dismissed in onPostExecute.
 */
package com.norsalia.jj.client.activity.mainpage.shopping.net;

import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;

import com.norsalia.jj.client.activity.mainpage.shopping.analysis.GetReturnMoneyResultAnalysis;
import com.norsalia.jj.client.common.CommonApplication;
import com.norsalia.jj.client.common.XFJYUtils;
import com.norsalia.jj.client.common.XmlUtils;
import com.norsalia.jj.client.model.HeadModel;
import com.norsalia.jy.base.common.Common;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/** 
 * 取消退货
 ****************************************
 */
public class CancelRefundAsyncTask extends AsyncTask<Void, Void, String>{
	
	
	private String refundkey;
	private String ordercode;
	private String refundstatus;
	private String goodskey;
	
	private Dialog loadingDialog;
	private CancelRefundListener cancelRefundListener;
	
	public CancelRefundAsyncTask(Context context, String refundkey, String ordercode, String refundstatus, String goodskey) {
		this.loadingDialog = Common.LoadingDialog(context);
		this.refundkey = refundkey;
		this.ordercode = ordercode;
		this.refundstatus = refundstatus;
		this.goodskey = goodskey;
	}

	
	/**
	 * Public like the agree-refund builder. It uses the refund module with the cancel-return-money
	 * method and maps each field under its own lowercase name, with no checks on the values.
	 */
	public String cancelRefundRequest() {
		HeadModel headModel = new HeadModel(XFJYUtils.REFUND_MODULAY, 
				XFJYUtils.CANCEL_RETURN_MONEY); // module 和 method的值
		Map<String, Object> params = new HashMap<String, Object>(); 
		
		params.put("refundkey", refundkey);
		params.put("ordercode", ordercode);
		params.put("refundstatus", refundstatus);
		params.put("goodskey", goodskey);
		
		String requestXml = XmlUtils.createXML(headModel, params, false, true, null, null);
		return requestXml;
	}
	
	
	@Override 
	protected String doInBackground(Void... arg0) {
		String info = null;
		try {
			info = CommonApplication.getCartInfo(cancelRefundRequest());
		} catch (IOException e) {
			e.printStackTrace();
		}
		return info;
	}
	
	
	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		// Only read inside the non-null branch, so a failed request calls no listener and the
		// empty default is never delivered.
		String code = "";
		if (result != null) {
			GetReturnMoneyResultAnalysis getResultCodeAnalysis = new GetReturnMoneyResultAnalysis(result);
			code = getResultCodeAnalysis.getResultCode();
			if (cancelRefundListener != null) {
				// The listener method is spelled cancelrefundResult with a lowercase r, and
				// implementations must use that exact name.
				cancelRefundListener.cancelrefundResult(code);  
			}
		}
		// Runs whether or not a reply arrived, so a failed request still clears the dialog.
		loadingDialog.dismiss();
	}
	
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		loadingDialog.show();
	}


	public CancelRefundListener getCancelRefundListener() {
		return cancelRefundListener;  
	}


	public void setCancelRefundListener(CancelRefundListener cancelRefundListener) {
		this.cancelRefundListener = cancelRefundListener;
	}


	public interface CancelRefundListener {
		public void cancelrefundResult(String code);
	}

	
	
}
