/*
 * Asks a JSON endpoint for a goods item's score count. doInBackground only fetches the body from
 * the URL built by XFJYUtils.queryGoodScoreUrl. onPostExecute then turns it into a GoodsScoreModel
 * through parserJson on the UI thread, before handing it to the listener.
 */
package com.norsalia.jj.client.activity.mainpage.shop.net;

import android.os.AsyncTask;

import com.norsalia.jj.client.activity.mainpage.shop.model.GoodsScoreModel;
import com.norsalia.jj.client.common.CommonApplication;
import com.norsalia.jj.client.common.XFJYUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class GetGoodsScoreAsyncTask extends AsyncTask<Void, Void, String>{

	private GoodsScoreListener goodsScoreListener;
	
	private String goodsKey;
	
	public GetGoodsScoreAsyncTask(String goodsKey)
	{

		this.goodsKey = goodsKey;
	}
	
	@Override
	protected String doInBackground(Void... arg0) {
		String resultJson = CommonApplication.getJson(XFJYUtils.queryGoodScoreUrl(goodsKey));
		return resultJson;
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		// A null body skips both parsing and the listener.
		if (result != null)
		{
			GoodsScoreModel goodsScoreModel = parserJson(result);
			if (goodsScoreListener != null)
			{
				goodsScoreListener.queryGoodsScoreResult(goodsScoreModel);
			}
		}
	
	}
	
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	/**
	 * Copies resultcode, resultdesc and count as strings, each only when the key is present and
	 * not JSON null; for example {"resultcode":"0","count":null} sets only resultcode, and
	 * {"count":5} stores count as "5" because getString converts numbers. Malformed JSON is logged
	 * and still returns a model holding whatever was set before the error, so the result is never
	 * null.
	 */
	public GoodsScoreModel parserJson(String jsonStr)
	{
		GoodsScoreModel goodsScoreModel = new GoodsScoreModel();
		try {
			JSONObject jObject = new JSONObject(jsonStr);
			if (!jObject.isNull("resultcode")) {
				goodsScoreModel.setResultcode(jObject.getString("resultcode"));
			}
			if (!jObject.isNull("resultdesc")) {
				goodsScoreModel.setResultdesc(jObject.getString("resultdesc"));
			}
			if (!jObject.isNull("count")) {
				goodsScoreModel.setCount(jObject.getString("count"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return goodsScoreModel;
	}

	public GoodsScoreListener getGoodsScoreListener() {
		return goodsScoreListener;
	}

	public void setGoodsScoreListener(GoodsScoreListener goodsScoreListener) {
		this.goodsScoreListener = goodsScoreListener;
	}

	public interface GoodsScoreListener {
		public void queryGoodsScoreResult(GoodsScoreModel goodsScoreModel);
	}
}
