/*
 * Loads one shop's details off the UI thread. An XML request carrying the shop key goes out
 * through CommonApplication.getInfo, and ShopDetailAnalysis parses the reply into a ShopModel. The
 * outer object holds the key, the dialog choice and the listener, and each startGetShopInfo call
 * runs a new inner task that reads them. The listener hears only about non-null results; a failed
 * request just closes the dialog.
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

public class GetShopInfoFromNet {

	private String shopKey; // 商家key
	private boolean isShowDialog;
	private ShopInfoListener shopInfoListener;
	private Dialog loadingDialog;

	public GetShopInfoFromNet(Context context, String shopKey,
			boolean isShowDialog) {

		this.shopKey = shopKey;
		this.isShowDialog = isShowDialog;
		loadingDialog = Common.LoadingDialog(context);

	}

	/**
	 * 开始异步任务,获取店铺数据
	 */
	public void startGetShopInfo() {

		// A new task is created for each call, because an AsyncTask instance may be executed only
		// once.
		new GetShopInfo().execute((Void) null);

	}

	/**
	 * 获得店铺信息xml
	 * 
	 * @return
	 */
	private String getShopInfoRequest() {

		HeadModel headModel = new HeadModel(
				XFJYUtils.INTERFACE_MAIN_SHOP_MODULAY,
				XFJYUtils.INTERFACE_QUERY_SHOP_INFO);
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("shopkey", shopKey);

		String xml = XmlUtils.createXML(headModel, params, false, true, null,
				null);

		return xml;
	}

	// 店铺信息监听器
	public interface ShopInfoListener {
		void getReqult(ShopModel shopModel);
	}

	public void setShopInfoListener(ShopInfoListener shopInfoListener) {
		this.shopInfoListener = shopInfoListener;
	}

	/**
	 * 异步任务：获得店铺信息
	 */
	class GetShopInfo extends AsyncTask<Void, Void, ShopModel> {

		@Override
		protected ShopModel doInBackground(Void... arg0) {

			String resultXml;
			ShopModel shopModel;
			try {
				// An IOException here yields a null model, which onPostExecute treats as no
				// result.
				resultXml = CommonApplication.getInfo(getShopInfoRequest(),
						false);
				ShopDetailAnalysis shopDetailAnalysis = new ShopDetailAnalysis(
						resultXml);
				shopModel = shopDetailAnalysis.getShopModel();

			} catch (IOException e) {
				e.printStackTrace();
				shopModel = null;

			}

			return shopModel;
		}

		@Override
		protected void onPostExecute(ShopModel shopModel) {

			super.onPostExecute(shopModel);
			if (shopModel != null) {
				// The listener is called without a null check, so it must be set before starting.
				shopInfoListener.getReqult(shopModel);
			}
			// This runs even on failure; the isShowing check covers a dialog that was never shown
			// because isShowDialog was false.
			if (loadingDialog.isShowing())
				loadingDialog.dismiss();
		}

		@Override
		protected void onPreExecute() {

			super.onPreExecute();
			if (isShowDialog) {
				loadingDialog.show();
			}
		}

	}

}
