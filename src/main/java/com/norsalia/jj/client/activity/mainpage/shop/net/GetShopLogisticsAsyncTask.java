/*
 * Fetches a shop's logistics flag as JSON from the URL that XFJYUtils.getShopLogisticsUrl builds
 * from the shop key. It parses resultcode, resultdesc and isLogistics into a ShopLogisticsModel
 * and delivers it to an optional listener on the UI thread. A null response produces no callback.
 */
package com.norsalia.jj.client.activity.mainpage.shop.net;

import android.os.AsyncTask;

import com.norsalia.jj.client.activity.mainpage.shop.model.ShopLogisticsModel;
import com.norsalia.jj.client.common.CommonApplication;
import com.norsalia.jj.client.common.XFJYUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class GetShopLogisticsAsyncTask extends AsyncTask<Void, Void, String> {

	private String shopKey;
	private ShopLogisticsListener shopLogisticsListener;

	public GetShopLogisticsAsyncTask(String shopkey) {

		this.shopKey = shopkey;
	}

	@Override
	protected String doInBackground(Void... arg0) {

		String resultJson = CommonApplication.getJson(XFJYUtils
				.getShopLogisticsUrl(this.shopKey));

		return resultJson;
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		if (result != null) {
			// Parsing happens on the UI thread, after the background fetch has returned.
			ShopLogisticsModel shopLogisticsModel = parserJson(result);
			if (shopLogisticsListener != null) {
				shopLogisticsListener.shopLogisticsResult(shopLogisticsModel);
			}
		}
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();

	}
	
	/**
	 * Each field is copied only when present and not JSON null, so missing keys leave the model's
	 * defaults. Malformed JSON is logged and a model is still returned, holding whatever fields
	 * were set before the error; for example, text that is not a JSON object gives an empty model.
	 */
	public ShopLogisticsModel parserJson(String jsonStr) {

		ShopLogisticsModel goodCommentNumModel = new ShopLogisticsModel();

		try {
			JSONObject jObject = new JSONObject(jsonStr);
			if (!jObject.isNull("resultcode")) {
				goodCommentNumModel
						.setResultcode(jObject.getString("resultcode"));

			}
			if (!jObject.isNull("resultdesc")) {
				
				goodCommentNumModel.setResultdesc(jObject.getString("resultdesc"));
			}
			if (!jObject.isNull("isLogistics")) {
				
				goodCommentNumModel.setIsLogistics(jObject.getString("isLogistics"));
			}
		} catch (JSONException e) {

			e.printStackTrace();
		}

		return goodCommentNumModel;
	}

	public ShopLogisticsListener getShopLogisticsListener() {
		return shopLogisticsListener;
	}

	public void setShopLogisticsListener(
			ShopLogisticsListener shopLogisticsListener) {
		this.shopLogisticsListener = shopLogisticsListener;
	}

	public interface ShopLogisticsListener {
		void shopLogisticsResult(ShopLogisticsModel shopLogisticsModel);
	}

}
