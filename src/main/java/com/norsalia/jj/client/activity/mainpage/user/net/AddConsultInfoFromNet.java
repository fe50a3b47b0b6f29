/*
 * Sends a new consult message about a goods and shop pair for the current user, with a loading
 * dialog shown from onPreExecute until onPostExecute. The XML reply is parsed into a result code
 * on the background thread and handed to the listener. The listener receives null when the request
 * throws an IOException. A listener set before execute is the only way to receive the result.
 */
package com.norsalia.jj.client.activity.mainpage.user.net;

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

public class AddConsultInfoFromNet extends AsyncTask<Void, Void, String> {
	private Dialog loadingDialog;//载入对话框
	private AddConsultInfoListener addConsultInfoListener;
	private String goodskey;
	private String shopkey;
	private String msginfo;

	/**
	 * The dialog is built from the given context here, so the task must be created with a context
	 * that can show it.
	 */
	public AddConsultInfoFromNet(Context context,String goodskey,String shopkey,String msginfo){
		loadingDialog = Common.LoadingDialog(context);
		this.goodskey = goodskey;
		this.shopkey = shopkey;
		this.msginfo = msginfo;
	}

	private String getConsultRequest(){
		HeadModel headModel = new HeadModel(XFJYUtils.U_SHOP_MODULAY, XFJYUtils.INTERFACE_ADD_MESSAGE);

		Map<String, Object> params = new HashMap<String, Object>();
		// addtype is always "0", and the user key is read from CommonApplication.USER_KEY when the
		// request is built rather than supplied by the caller.
		params.put("addtype", "0");
		params.put("userkey", CommonApplication.USER_KEY);
		params.put("goodskey", goodskey);
		params.put("shopkey", shopkey);
		params.put("msginfo", msginfo);

		String requestStr = XmlUtils.createXML(headModel, params, true, true, null, null);

		return requestStr;
	}

	@Override
	protected String doInBackground(Void... params) {
		String resultCode = null;
		try {
			String resultXml = CommonApplication.getInfo(getConsultRequest(), true);
			GetResultCodeAnalysis getResultCodeAnalysis = new GetResultCodeAnalysis(resultXml);
			resultCode = getResultCodeAnalysis.getResultCode();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return resultCode;
	}

	/**
	 * The dialog is closed before the callback. Both branches pass resultCode through unchanged,
	 * so null and non-null codes reach the same listener method.
	 */
	@Override
	protected void onPostExecute(String resultCode) {
		super.onPostExecute(resultCode);
		if (loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}
		if (resultCode != null) {
			if(addConsultInfoListener != null){
				addConsultInfoListener.addConsultResult(resultCode);
			}
		}else if (addConsultInfoListener != null) {
				addConsultInfoListener.addConsultResult(null);
		}
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		if (!loadingDialog.isShowing()) {
			loadingDialog.show();
		}
	}


	public interface AddConsultInfoListener {
		public void addConsultResult(String resultCode);
	}

	public AddConsultInfoListener getAddConsultInfoListener() {
		return addConsultInfoListener;
	}

	public void setAddConsultInfoListener(
			AddConsultInfoListener addConsultInfoListener) {
		this.addConsultInfoListener = addConsultInfoListener;
	}

}
