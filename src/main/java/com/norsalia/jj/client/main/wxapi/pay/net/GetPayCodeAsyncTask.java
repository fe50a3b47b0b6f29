/*
 * Fetches the payment details for one order off the UI thread while a loading dialog is shown.
 * execute takes the order code and the pay way; doInBackground builds the request XML, sends it
 * through CommonApplication.getCartInfo and parses the reply with GetPayModelAnalysis. The
 * PayModel goes to the listener on the UI thread, or null after a network error, a failure code or
 * a reply with no info block. The dialog is then dismissed.
 */
package com.norsalia.jj.client.main.wxapi.pay.net;

import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;

import com.norsalia.jj.client.common.CommonApplication;
import com.norsalia.jj.client.common.XFJYUtils;
import com.norsalia.jj.client.common.XmlUtils;
import com.norsalia.jj.client.main.wxapi.pay.analysis.GetPayModelAnalysis;
import com.norsalia.jj.client.main.wxapi.pay.model.PayModel;
import com.norsalia.jj.client.model.HeadModel;
import com.norsalia.jy.base.common.Common;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class GetPayCodeAsyncTask extends AsyncTask<String, Void, PayModel> {
	private Dialog loadingDialog;
	private GetPayModelListener getPayModelListener;
	
	public GetPayCodeAsyncTask(Context context) {
		this.loadingDialog = Common.LoadingDialog(context);
	}
	
	
	private String getPayCodeRequest(String orderValue, String payWay) {
		HeadModel headModel = new HeadModel(XFJYUtils.PAY_MODULAY, XFJYUtils.QUERY_PAY_SERIAL_CODE);
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("ordercode", orderValue);
		params.put("payway", payWay);
		// Sent as the integer 1 here, while the status query sends paytype as the string "0".
		params.put("paytype", 1);
		params.put("userkey", CommonApplication.USER_KEY);
		String payCodeRequest = XmlUtils.createXML(headModel, params, false, true, null, null);
		return payCodeRequest;
	}

	@Override
	protected PayModel doInBackground(String... params) {
		String resultXml;
		try {
			// Reads exactly two arguments, order code first and pay way second, so execute must be
			// given both.
			String payCodeRequest = getPayCodeRequest(params[0], params[1]);
			resultXml = CommonApplication.getCartInfo(payCodeRequest);
			GetPayModelAnalysis getPayModelAnalysis = new GetPayModelAnalysis(resultXml);
			PayModel paymodel = getPayModelAnalysis.getPayModel();
			return paymodel;
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}

	@Override
	protected void onPostExecute(PayModel result) {
		super.onPostExecute(result);
		// Both branches call the listener, so it also hears about failures as null; with no
		// listener nothing is reported, and the dialog is dismissed after the callback either way.
		if (result != null && getPayModelListener != null) {
			getPayModelListener.getPayModelResult(result);
		}else if (getPayModelListener != null) {
			getPayModelListener.getPayModelResult(null);
		}
		loadingDialog.dismiss();
		
	}


	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		this.loadingDialog.show();
	}


	public GetPayModelListener getGetPayModelListener() {
		return getPayModelListener;
	}


	public void setGetPayModelListener(GetPayModelListener getPayModelListener) {
		this.getPayModelListener = getPayModelListener;
	}


	public interface GetPayModelListener {
		public void getPayModelResult(PayModel payModel);
	}
	
}
