/*
 * Asks the server whether each shopping-cart item can be delivered to a chosen address. The cart
 * list and address are rendered by XmlUtils.createCheckOrderGoodsXml rather than the parameter-map
 * builder and sent with getInfo(..., false). GetCheckOrderAnalysis parses the reply into a map
 * from string keys to lists of CheckResultModel. That map goes to the listener on the UI thread
 * while the loading dialog is shown, or null goes instead when the request throws IOException.
 */
package com.norsalia.jj.client.activity.mainpage.shopping.net;

import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;

import com.norsalia.jj.client.activity.mainpage.shopping.analysis.GetCheckOrderAnalysis;
import com.norsalia.jj.client.activity.mainpage.shopping.model.ShoppingCartGoodsModel;
import com.norsalia.jj.client.activity.mainpage.user.model.CheckResultModel;
import com.norsalia.jj.client.activity.mainpage.user.model.UserAddressModel;
import com.norsalia.jj.client.common.CommonApplication;
import com.norsalia.jj.client.common.XFJYUtils;
import com.norsalia.jj.client.common.XmlUtils;
import com.norsalia.jj.client.model.HeadModel;
import com.norsalia.jy.base.common.Common;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Map;

/** 
 * 判断是否配送
 ****************************************
 */
public class CheckOrderGoodsIsOkAsyncTask extends AsyncTask<Void, Void, Map<String, ArrayList<CheckResultModel>>> {

	private Dialog loadingDialog;
	
	private CheckOrderGoodsListener checkOrderGoodsListener;
	
	/**
	 * The list and address are kept by reference and read in doInBackground, so changes made after
	 * execute() change what is sent.
	 */
	private ArrayList<ShoppingCartGoodsModel> shoppingCartGoodsModels;
	private UserAddressModel addressModel;
	
	public CheckOrderGoodsIsOkAsyncTask(Context context, ArrayList<ShoppingCartGoodsModel> shoppingCartGoodsModels, UserAddressModel addressModel) {
		this.shoppingCartGoodsModels = shoppingCartGoodsModels;
		this.addressModel = addressModel;
		loadingDialog = Common.LoadingDialog(context);
		
	}

	private String getCheckOrderGoodsUrl() {
		HeadModel headModel = new HeadModel(XFJYUtils.U_GOODS_MODULAY, XFJYUtils.QUERY_GOODS_DIST_LIST_MODULAR);
		String xml = XmlUtils.createCheckOrderGoodsXml(headModel, shoppingCartGoodsModels, addressModel, false);
		return xml;
	}
	
	@Override
	protected Map<String, ArrayList<CheckResultModel>> doInBackground(Void... arg0) { 
		Map<String, ArrayList<CheckResultModel>> checkResult = null;
		try {
			// An IOException here skips parsing, and checkResult stays null for the callback.
			String resultJson = CommonApplication.getInfo(getCheckOrderGoodsUrl(), false);
			GetCheckOrderAnalysis getCheckOrderAnalysis = new GetCheckOrderAnalysis(resultJson);
			checkResult = getCheckOrderAnalysis.getCheckResult();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return checkResult;
	}
	
	@Override
	protected void onPostExecute(Map<String, ArrayList<CheckResultModel>> result) {
		super.onPostExecute(result);
		// Unlike most tasks in this package, there is no null check on the listener, so
		// setCheckOrderGoodsListener must be called before execute(). The listener must also
		// accept a null map.
		getCheckOrderGoodsListener().checkResult(result);
		// Runs after the callback returns, so the dialog stays visible while the listener does its
		// work.
		loadingDialog.dismiss();
	}
	
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		loadingDialog.show();
	}

	public CheckOrderGoodsListener getCheckOrderGoodsListener() {
		return checkOrderGoodsListener;
	}

	public void setCheckOrderGoodsListener(CheckOrderGoodsListener checkOrderGoodsListener) {
		this.checkOrderGoodsListener = checkOrderGoodsListener;
	}

	public interface CheckOrderGoodsListener {
		public void checkResult(Map<String, ArrayList<CheckResultModel>> result);
	}
	
}
