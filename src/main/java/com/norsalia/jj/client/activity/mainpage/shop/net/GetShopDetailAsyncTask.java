/*
 * Loads one shop's details while a loading dialog is shown. The constructor creates the dialog
 * from the given Context through Common.LoadingDialog, and onPreExecute shows it on the UI thread.
 * doInBackground sends an XML query for the shop key through CommonApplication.getInfo and parses
 * the reply with ShopDetailAnalysis. onPostExecute hands the ShopModel to the listener and then
 * dismisses the dialog, so the Context must be able to host a dialog.
 */
package com.norsalia.jj.client.activity.mainpage.shop.net;

import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;

import com.norsalia.jj.client.activity.mainpage.shop.analysis.ShopDetailAnalysis;
import com.norsalia.jj.client.activity.mainpage.shop.model.ShopModel;
import com.norsalia.jj.client.common.CommonApplication;
import com.norsalia.jj.client.common.XFJYUtils;
import com.norsalia.jj.client.common.XmlUtils;
import com.norsalia.jj.client.model.HeadModel;
import com.norsalia.jy.base.common.Common;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class GetShopDetailAsyncTask extends AsyncTask<Void, Void, ShopModel> {

	private String shopKey;
	private GetShopDetailListener getShopDetailListener;
	private Dialog loadingDialog;
	
	public GetShopDetailAsyncTask(Context context,String shopKey)
	{
		// Built in the constructor so that it already exists when onPreExecute shows it.
		loadingDialog = Common.LoadingDialog(context);
		this.shopKey = shopKey;
	}
	
	//构造请求报文
	private String getShopDetailRequest()
	{
		HeadModel headModel = new HeadModel(XFJYUtils.U_SHOP_MODULAY, XFJYUtils.INTERFACE_QUERY_SHOP_INFO);
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("shopkey", shopKey);
		String xml = XmlUtils.createXML(headModel, params, false, true, null, null);
		return xml;
	}
	
	@Override
	protected ShopModel doInBackground(Void... args) {
		ShopModel shopModel = null;
		try {
			String xml = CommonApplication.getInfo(getShopDetailRequest(), false);
			ShopDetailAnalysis shopDetailAnalysis = new ShopDetailAnalysis(xml);
			shopModel = shopDetailAnalysis.getShopModel();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return shopModel;
	}

	@Override
	protected void onPostExecute(ShopModel result) {
		super.onPostExecute(result);
		// The listener runs before dismissal, so the dialog is still visible while the callback
		// executes.
		if(result != null && getShopDetailListener != null)
		{
			getShopDetailListener.getShopDetailResult(result);
		}
		// Dismissal happens whether or not a model arrived, so a failed load does not leave the
		// dialog up; isShowing skips a dialog that is already closed.
		if(loadingDialog.isShowing())
		{
			loadingDialog.dismiss();
		}
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		loadingDialog.show();
	}

	public GetShopDetailListener getGetShopDetailListener() {
		return getShopDetailListener;
	}

	public void setGetShopDetailListener(GetShopDetailListener getShopDetailListener) {
		this.getShopDetailListener = getShopDetailListener;
	}


	public interface GetShopDetailListener
	{
		public void getShopDetailResult(ShopModel shopModel);
	}
}
