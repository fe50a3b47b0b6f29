/*
 * Fetches the main page recommendation list in the background and hands it to a registered
 * listener on the UI thread. The constructor builds a loading dialog, which onPreExecute shows.
 * doInBackground builds the request XML, sends it with CommonApplication.getInfo and parses the
 * reply with GetMainPageCommendModels. onPostExecute passes a non-null list to the listener and
 * then dismisses the dialog.
 */
package com.norsalia.jj.client.activity.mainpage.net;

import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;

import com.norsalia.jj.client.activity.mainpage.analysis.GetMainPageCommendModels;
import com.norsalia.jj.client.activity.mainpage.model.MainPageCommendModel;
import com.norsalia.jj.client.common.CommonApplication;
import com.norsalia.jj.client.common.XFJYUtils;
import com.norsalia.jj.client.common.XmlUtils;
import com.norsalia.jj.client.model.HeadModel;
import com.norsalia.jy.base.common.Common;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/***
 * 获取首页表应图片信息
 */
public class GetMainPagePicsAsyncTask_New extends AsyncTask<Void, Void, ArrayList<MainPageCommendModel>> {

	public interface GetCommendListListener {
		public void getCommendResult(ArrayList<MainPageCommendModel> commendModels);
	}
	
	private GetCommendListListener getCommendListListener;
	
	private Dialog loadingDialog;
	
	/**
	 * The dialog is made here rather than in onPreExecute, so the same instance is shown before
	 * the work and dismissed after it.
	 */
	public GetMainPagePicsAsyncTask_New(Context context){
		loadingDialog = Common.LoadingDialog(context);
	}
	
	/**
	 * 获取首页底部图片请求
	 */
	private String getMainPageCommendRequest() {
		// The request carries only a header naming the module and interface; the data map stays
		// empty.
		HeadModel headModel = new HeadModel(
				XFJYUtils.U_COVER_MODULAY,
				XFJYUtils.INTERFACE_MAIN_PAGE_COMMEND);
		Map<String, Object> datas = new HashMap<String, Object>();
		String resultXml = XmlUtils.createXML(headModel, datas, true, true,
				null, null);
		return resultXml;
	}
	
	@Override
	protected ArrayList<MainPageCommendModel> doInBackground(Void... arg0) {
		// Stays null when getInfo throws an IOException, and a null result makes onPostExecute
		// skip the listener.
		ArrayList<MainPageCommendModel> commendModels = null;
		try {
				String returnXml = CommonApplication.getInfo( getMainPageCommendRequest(),false);
				GetMainPageCommendModels getMainPageCommendModels = new GetMainPageCommendModels(returnXml);
				commendModels = getMainPageCommendModels.getCommendModels();
			} catch (IOException e) {

				e.printStackTrace();
			}
		return commendModels;
	}		

	@Override
	protected void onPostExecute(ArrayList<MainPageCommendModel> result) {
		super.onPostExecute(result);
		if(result != null && getCommendListListener != null){
			getCommendListListener.getCommendResult(result);
		}
		// The dialog is dismissed whether or not a result came back.
		loadingDialog.dismiss();
	}
	
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		loadingDialog.show();
	}

	public GetCommendListListener getGetCommendListListener() {
		return getCommendListListener;
	}

	/**
	 * Set this before execute so the listener is in place when onPostExecute runs.
	 */
	public void setGetCommendListListener(
			GetCommendListListener getCommendListListener) {
		this.getCommendListListener = getCommendListListener;
	}
}
