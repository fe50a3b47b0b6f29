/*
 * Queries a user's shop audit status as JSON from the URL built by XFJYUtils.queryAuditStatusUrl
 * and turns the reply into a ShopCollectNumModel holding only its resultcode and resultdesc. A
 * null reply gives the listener null. Any other reply gives a model, even when the JSON cannot be
 * parsed.
 */
package com.norsalia.jj.client.activity.mainpage.user.net;

import android.os.AsyncTask;

import com.norsalia.jj.client.activity.mainpage.shop.model.ShopCollectNumModel;
import com.norsalia.jj.client.common.CommonApplication;
import com.norsalia.jj.client.common.XFJYUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class ShopAuditStatusAsyncTask extends AsyncTask<Void, Void, String> {
	private String userkey;
	private ShopAuditStatusListener shopAuditStatusListener;
	public ShopAuditStatusAsyncTask(String userkey){
		this.userkey = userkey;
	}
	/**
	 * There is no try block because getJson declares no checked exception here.
	 */
	@Override
	protected String doInBackground(Void... params) {
		String resultJson = CommonApplication.getJson(XFJYUtils.queryAuditStatusUrl(userkey));
		return resultJson;
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		if (result != null) {
			ShopCollectNumModel shopCollectNumModel = parserJson(result);
			if (shopAuditStatusListener != null) {
				shopAuditStatusListener.shopAuditStatusResult(shopCollectNumModel);
			}
		}else if (shopAuditStatusListener != null) {
				shopAuditStatusListener.shopAuditStatusResult(null);
		}
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	/**
	 * Keys that are missing or JSON null leave the matching field unset. Malformed text is caught
	 * and returns an empty model rather than null.
	 */
	public ShopCollectNumModel parserJson(String jsonStr){
		ShopCollectNumModel shopCollectNumModel = new ShopCollectNumModel();
		try {
			JSONObject jObject = new JSONObject(jsonStr);
			if (!jObject.isNull("resultcode")) {
				shopCollectNumModel.setResultcode(jObject.getString("resultcode"));
			}
			if (!jObject.isNull("resultdesc")) {
				shopCollectNumModel.setResultdesc(jObject.getString("resultdesc"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return shopCollectNumModel;
	}

	public interface ShopAuditStatusListener {
		public void shopAuditStatusResult(ShopCollectNumModel shopCollectNumModel);
	}

	public ShopAuditStatusListener getShopAuditStatusListener() {
		return shopAuditStatusListener;
	}

	public void setShopAuditStatusListener(
			ShopAuditStatusListener shopAuditStatusListener) {
		this.shopAuditStatusListener = shopAuditStatusListener;
	}
}
