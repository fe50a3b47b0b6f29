/*
 * Sends a request that adds a shop to the user's collection and reports the server's result code
 * to a listener. The constructor creates a loading dialog and stores the user, type and shop
 * values. onPreExecute shows the dialog, doInBackground posts the XML built by addCollectRequest,
 * and onPostExecute reads the result code, notifies the listener and dismisses the dialog. Attach
 * the listener before execute, or the result is dropped.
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

public class AddShopsCollectAsyncTask extends AsyncTask<Void, Void, String>{
	
	private Dialog loadingDialog;

	private String userkey;
	private String typekey;
	private String shopkey;
	private String shopname;
	private String shoppic;
	
	private AddShopsCollectListener addShopsCollectListener;
	
	public AddShopsCollectAsyncTask(Context context, String userkey, String typekey, String shopkey, String shopname, String shoppic){
		// The dialog is created from the caller's Context so that onPreExecute can show it on the
		// UI thread.
		loadingDialog = Common.LoadingDialog(context);
		
		this.userkey = userkey;
		this.typekey = typekey;
		this.shopkey = shopkey;
		this.shopname = shopname;
		this.shoppic = shoppic;
	}
	
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		loadingDialog.show();
	}
	
	/*
	 * 创建Xml字符串
	 */
	private String addCollectRequest() {
		// The shop module constant and the add-shop-collection interface constant route this
		// request. The five stored values go into the map under their own field names.
		HeadModel headModel = new HeadModel(XFJYUtils.U_SHOP_MODULAY, XFJYUtils.INTERFACE_ADD_SHOP_COLLECTION);
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("userkey", userkey);
		params.put("typekey", typekey);
		params.put("shopkey", shopkey);
		params.put("shopname", shopname);
		params.put("shoppic", shoppic);
		String requestXml = XmlUtils.createXML(headModel, params, false, true, null, null);
		return requestXml;
	}
	
	@Override
	protected String doInBackground(Void... params) {
		String info = null;
		try {
			// On an IOException, info stays null and the task reports nothing to the listener.
			info = CommonApplication.getInfo(addCollectRequest(), true);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return info;
	}
	
	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		
		// A null result means the request failed, so the listener is not called and only the
		// dialog is closed below.
		if(null != result){
			GetResultCodeAnalysis getResultCodeAnalysis = new GetResultCodeAnalysis(result);
			String resultcode = getResultCodeAnalysis.getResultCode();
			
			if(null != addShopsCollectListener){
				addShopsCollectListener.AddShopsCollectResult(resultcode);
			}
			
		}
		// Dismissing the dialog outside the null check keeps it from staying on screen after a
		// failure.
		loadingDialog.dismiss();
	}
	

	public AddShopsCollectListener getAddShopsCollectListener() {
		return addShopsCollectListener;
	}

	public void setAddShopsCollectListener(
			AddShopsCollectListener addShopsCollectListener) {
		this.addShopsCollectListener = addShopsCollectListener;
	}

	public interface AddShopsCollectListener{
		 
		public void AddShopsCollectResult(String resultcode);
	}
}
