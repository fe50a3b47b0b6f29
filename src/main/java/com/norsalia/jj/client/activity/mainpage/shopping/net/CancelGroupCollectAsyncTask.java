/*
 * Removes a group-buy item from a user's collection. The user key and group key go into a request
 * built by XmlUtils.createXML, which is sent with the boolean variant of
 * CommonApplication.getInfo. The result code from GetResultCodeAnalysis reaches an optional
 * listener. A loading dialog from Common.LoadingDialog is shown before the request and dismissed
 * after the result is handled.
 */
package com.norsalia.jj.client.activity.mainpage.shopping.net;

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

/** 
 * 取消拼购收藏
 ****************************************
 */
public class CancelGroupCollectAsyncTask extends AsyncTask<Void, Void, String>{
	
	private String userkey;
	private String groupkey;
	
	private Dialog loadingDialog;
	private CancelGroupCollectListener cancelGroupCollectListener;
	
	public CancelGroupCollectAsyncTask(Context context, String userkey, String groupkey) {
		this.loadingDialog = Common.LoadingDialog(context);
		this.userkey = userkey;
		this.groupkey = groupkey;
	}
	
	/**
	 * Builds the cancel request, pairing the collect-goods module with the cancel-group-collect
	 * method and sending only the two keys.
	 */
	private String addGroupCollectRequest() {
		HeadModel headModel = new HeadModel(XFJYUtils.INTERFACE_COLLECT_GOODS_MODULAY, XFJYUtils.INTERFACE_CANCEL_GROUP_COLLECT);
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("userkey", userkey);
		params.put("groupkey", groupkey);
		String requestXml = XmlUtils.createXML(headModel, params, false, true, null, null);
		return requestXml;
	}
	
	
	@Override
	protected String doInBackground(Void... params) {
		String info = null;
		try {
			// getInfo is passed true here, while the two delivery checks in this package pass
			// false. An IOException leaves info null.
			info = CommonApplication.getInfo(addGroupCollectRequest(), true);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return info;  
	}
	
	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		// A null reply skips parsing and the callback. The dismiss call sits outside this branch,
		// so the dialog still closes.
		if (result != null) {
			GetResultCodeAnalysis getResultCodeAnalysis = new GetResultCodeAnalysis(result);
			String resultCode = getResultCodeAnalysis.getResultCode();
			if (cancelGroupCollectListener != null) {
				cancelGroupCollectListener.cancelGroupCollectResult(resultCode);
			}
		}
		loadingDialog.dismiss();
	}
	
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		loadingDialog.show();
	}

	public CancelGroupCollectListener getCancelGroupCollectListener() {
		return cancelGroupCollectListener;
	}

	public void setCancelGroupCollectListener(CancelGroupCollectListener cancelGroupCollectListener) {
		this.cancelGroupCollectListener = cancelGroupCollectListener;
	}

	public interface CancelGroupCollectListener {
		public void cancelGroupCollectResult(String code);
	}
	
}
