/*
 * Asks the server to delete one consult message, identified by msgkey, for the given user and
 * shop, with a loading dialog shown while it runs. Unlike the add task, only the raw reply is
 * fetched in the background, and the result code is parsed in onPostExecute on the main thread.
 * When the request throws an IOException or returns null, no callback is made and only the dialog
 * is closed.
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

public class DeleteConsultInfoFromNet extends AsyncTask<Void, Void, String> {
	private DeleteConsultInfoListener deleteConsultInfoListener;//回调接口
	private String msgkey;
	private String userkey;
	private String shopkey;
	private Dialog loadingDialog;//载入对话框

	public DeleteConsultInfoFromNet(Context context,String msgkey,String userkey,String shopkey){
		loadingDialog = Common.LoadingDialog(context);
		this.msgkey = msgkey;
		this.userkey = userkey;
		this.shopkey = shopkey;
	}

	/**
	 * Uses the user key passed to the constructor, not the global CommonApplication.USER_KEY.
	 */
	public String deleteGoodsRequest(){
		HeadModel headModel = new HeadModel(XFJYUtils.QUERY_MESSAGE_TYPE_MODULAR, XFJYUtils.DELETE_CONSULT_MESSAGE);

		Map<String, Object> params = new HashMap<String, Object>();
		params.put("msgkey", msgkey);
		params.put("userkey", userkey);
		params.put("shopkey", shopkey);

		return XmlUtils.createXML(headModel, params, false, true, null, null);
	}

	@Override
	protected String doInBackground(Void... params) {
		String info = null;
		try {
			info = CommonApplication.getInfo(deleteGoodsRequest(), true);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return info;
	}
	/**
	 * The listener runs before the dialog is dismissed, so any UI the callback opens appears while
	 * the dialog is still showing.
	 */
	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		if(result!=null){
			GetResultCodeAnalysis getResultCodeAnalysis = new GetResultCodeAnalysis(result);
			String resultCode = getResultCodeAnalysis.getResultCode();
			if(deleteConsultInfoListener != null){
				deleteConsultInfoListener.deleteConsultResult(resultCode);
			}
		}
		if(loadingDialog.isShowing()){
			loadingDialog.dismiss();
		}
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		if(!loadingDialog.isShowing()){
			loadingDialog.show();
		}
	}

	public interface DeleteConsultInfoListener {
		public void deleteConsultResult(String resultCode);
	}

	public DeleteConsultInfoListener getDeleteConsultInfoListener() {
		return deleteConsultInfoListener;
	}

	public void setDeleteConsultInfoListener(
			DeleteConsultInfoListener deleteConsultInfoListener) {
		this.deleteConsultInfoListener = deleteConsultInfoListener;
	}
}
