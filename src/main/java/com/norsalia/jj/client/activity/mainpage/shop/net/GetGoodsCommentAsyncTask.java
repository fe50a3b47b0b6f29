/*
 * Looks up how many comments a goods item has and passes the parsed result to a listener.
 * doInBackground fetches JSON from a URL that XFJYUtils builds from the goods key. onPostExecute
 * turns a non-null reply into a GoodCommentNumModel through parserJson and hands it to the
 * listener, if one is set. No dialog is involved.
 */
package com.norsalia.jj.client.activity.mainpage.shop.net;

import android.os.AsyncTask;

import com.norsalia.jj.client.activity.mainpage.shop.model.GoodCommentNumModel;
import com.norsalia.jj.client.common.CommonApplication;
import com.norsalia.jj.client.common.XFJYUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class GetGoodsCommentAsyncTask extends AsyncTask<Void, Void, String> {

	private String goodsKey;

	// 获取商品评论监听
	private GoodsCommentNumListener goodsCommentNumListener;

	public GetGoodsCommentAsyncTask(String goodsKey) {

		this.goodsKey = goodsKey;

	}

	@Override
	protected String doInBackground(Void... params) {

		String resultJson = CommonApplication.getJson(XFJYUtils
				.queryGoodCommentNumUrl(goodsKey));
		return resultJson;
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);

		if (null != result) {
			// parserJson never returns null, so the listener always gets a model once any response
			// text has arrived.
			GoodCommentNumModel goodCommentNumModel = parserJson(result);

			if (null != goodsCommentNumListener) {
				goodsCommentNumListener
						.queryGoodsCommentResult(goodCommentNumModel);
			}
		}
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	/**
	 * 解析商品评论数量Json
	 */
	public GoodCommentNumModel parserJson(String jsonStr) {

		// The model is created before parsing, so malformed JSON gives an empty model instead of
		// null.
		GoodCommentNumModel goodCommentNumModel = new GoodCommentNumModel();

		try {
			JSONObject jObject = new JSONObject(jsonStr);

			// isNull is true both for a missing key and for an explicit JSON null, and in either
			// case the field is left unset.
			if (!jObject.isNull("resultcode")) {
				goodCommentNumModel.setResultcode(jObject
						.getString("resultcode"));
			}
			if (!jObject.isNull("resultdesc")) {
				goodCommentNumModel.setResultdesc(jObject
						.getString("resultdesc"));
			}
			if (!jObject.isNull("commentnumber")) {
				// getString also converts a numeric value, so a count such as 12 is stored as
				// "12".
				goodCommentNumModel.setCommentnumber(jObject
						.getString("commentnumber"));
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}

		return goodCommentNumModel;

	}

	/**
	 * 返回商品评论数量监听
	 */
	public GoodsCommentNumListener getGoodsCommentNumListener() {
		return goodsCommentNumListener;
	}

	/**
	 * 接口，商品评论数量监听
	 */
	public interface GoodsCommentNumListener {
		public void queryGoodsCommentResult(
				GoodCommentNumModel goodCommentNumModel);
	}

	/**
	 * 设置商品评论数量监听
	 */
	public void setGoodsCommentNumListener(
			GoodsCommentNumListener goodsCommentNumListener) {
		this.goodsCommentNumListener = goodsCommentNumListener;
	}

}
