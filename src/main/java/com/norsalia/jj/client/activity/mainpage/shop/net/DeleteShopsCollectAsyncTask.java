/*
 * Sends a request that removes a shop from the user's collection and passes the result code to a
 * listener. Only the user key and the shop key are sent. The flow matches the add-shop task: the
 * dialog is shown in onPreExecute, the XML request is posted in doInBackground, and onPostExecute
 * parses the code and dismisses the dialog. The listener must be set before execute to receive the
 * result.
 */
package com.norsalia.jj.client.activity.mainpage.shop.net;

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

public class DeleteShopsCollectAsyncTask extends AsyncTask<Void, Void, String>{
	private Dialog loadingDialog;
	
	
	private String userkey;
	private String shopkey;
	
	private DeleteShopsCollectListener deleteShopsCollectListener;
	
	public DeleteShopsCollectAsyncTask(Context context, String userkey, String shopkey){
		// The dialog is built with the caller's Context, which must still be valid when
		// onPreExecute shows it.
		loadingDialog = Common.LoadingDialog(context);
		
		this.userkey = userkey;
		this.shopkey = shopkey;
	}
	
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		loadingDialog.show();
	}
	
	/*
	 * 创建Xml字符串
	 */
	private String deleteCollectRequest() {
		// This uses the same shop module as the add task but the delete interface constant. The
		// map needs only userkey and shopkey to identify the entry.
		HeadModel headModel = new HeadModel(XFJYUtils.U_SHOP_MODULAY, XFJYUtils.INTERFACE_DELETE_SHOP_COLLECTION);
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("userkey", userkey);
		params.put("shopkey", shopkey);
		String requestXml = XmlUtils.createXML(headModel, params, false, true, null, null);
		return requestXml;
	}

	@Override
	protected String doInBackground(Void... arg0) {
		String info = null;
		try {
			// An IOException is printed and swallowed, so a null return stands for any network
			// failure.
			info = CommonApplication.getInfo(deleteCollectRequest(), true);
			
		} catch (IOException e) {
			e.printStackTrace();
		}
		return info;
	}

	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		
		if(null != result){
			GetResultCodeAnalysis getResultCodeAnalysis = new GetResultCodeAnalysis(result);
			String resultcode = getResultCodeAnalysis.getResultCode();
			
			if(null != deleteShopsCollectListener){
				deleteShopsCollectListener.deleteShopsCollectResult(resultcode);
			}
		}
		
		// The dialog is dismissed on both the success path and the failure path.
		loadingDialog.dismiss();
	}

	public DeleteShopsCollectListener getDeleteShopsCollectListener() {
		return deleteShopsCollectListener;
	}

	public void setDeleteShopsCollectListener(
			DeleteShopsCollectListener deleteShopsCollectListener) {
		this.deleteShopsCollectListener = deleteShopsCollectListener;
	}

	public interface DeleteShopsCollectListener{
		public void deleteShopsCollectResult(String resultcode);
	}

}
