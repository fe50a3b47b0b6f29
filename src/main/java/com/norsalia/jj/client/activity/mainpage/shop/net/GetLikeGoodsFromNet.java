/*
 * Requests a like-goods list. The constructor stores the filter strings, and startGetGoods builds
 * an XML request from them and runs the inner GetLikeGoodsInfo task. That task parses the reply
 * stream with GoodsListAnalysis in the background and hands the list to the GetLikeGoodsResult
 * listener on the UI thread. The listener must be set before startGetGoods, and unlike the other
 * tasks in this package it is called even when the list is null.
 */
package com.norsalia.jj.client.activity.mainpage.shop.net;

import android.os.AsyncTask;

import com.norsalia.jj.client.activity.mainpage.shop.analysis.GoodsListAnalysis;
import com.norsalia.jj.client.activity.mainpage.shop.model.LikeGoodsModel;
import com.norsalia.jj.client.common.CommonApplication;
import com.norsalia.jj.client.common.XFJYUtils;
import com.norsalia.jj.client.common.XmlUtils;
import com.norsalia.jj.client.model.HeadModel;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;

public class GetLikeGoodsFromNet {
	private String goodstype;
	private String goodskey;
	private String searchrange;
	private String userkey;
	private String count;
	private GetLikeGoodsResult getLikeGoodsResult;

	/**
	 * The argument order differs from the field order: userkey comes third, before searchrange.
	 */
	public GetLikeGoodsFromNet(String goodstype, String goodskey,
			String userkey, String searchrange, String count) {
		this.goodstype = goodstype;
		this.goodskey = goodskey;
		this.searchrange = searchrange;
		this.userkey = userkey;
		this.count = count;
	}

	/**
	 * Each call creates a new task instance, because an AsyncTask can be executed only once.
	 */
	public void startGetGoods() {
		new GetLikeGoodsInfo().execute(getLikeGoodsRequestStr());
	}

	private String getLikeGoodsRequestStr() {
		HeadModel headModel = new HeadModel(XFJYUtils.INTERFACE_GOODS_MODULAY,
				XFJYUtils.INTERFACE_LIKE_GOODS_LIST);
		HashMap<String, Object> params = new HashMap<String, Object>();
		// Optional filters: a null or empty string leaves the key out of the request. For example,
		// goodstype "" with count "10" yields only count and userkey.
		if (goodstype != null && !goodstype.equals("")) {
			params.put("goodstype", goodstype);
		}
		if (goodskey != null && !goodskey.equals("")) {
			params.put("goodskey", goodskey);
		}
		if (searchrange != null && !searchrange.equals("")) {
			params.put("searchrange", searchrange);
		}
		// userkey is always put, even when null or empty.
		params.put("userkey", userkey);
		if (count != null && !count.equals("")) {
			params.put("count", count);
		}

		String requestStr = XmlUtils.createXML(headModel, params, true, true,
				null, null);
		return requestStr;
	}

	class GetLikeGoodsInfo extends
			AsyncTask<String, Void, ArrayList<LikeGoodsModel>> {

		@Override
		protected ArrayList<LikeGoodsModel> doInBackground(String... params) {
			ArrayList<LikeGoodsModel> goodsModels = null;
			try {
				// GoodsListAnalysis parses the stream returned here; the string fetched on the
				// next line is used only for the printout to standard error.
				InputStream resultStream = CommonApplication.getInfoInputStream(params[0], false);
				String resultStreamStr = CommonApplication.getInfo(params[0], false);
				GoodsListAnalysis goodsListAnalysis = new GoodsListAnalysis(resultStream);
				goodsModels = goodsListAnalysis.getGoodsModels();
				System.err.println(resultStreamStr);
			} catch (IOException e) {
				e.printStackTrace();
			}
			return goodsModels;
		}

		@Override
		protected void onPostExecute(ArrayList<LikeGoodsModel> result) {
			super.onPostExecute(result);
			// Called with whatever came back, including null after an IOException, so
			// implementations must handle a null list.
			getLikeGoodsResult.getLikeGoodsResult(result);

		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}
	}

	public GetLikeGoodsResult getGetLikeGoodsResult() {
		return getLikeGoodsResult;
	}

	public void setGetLikeGoodsResult(GetLikeGoodsResult getLikeGoodsResult) {
		this.getLikeGoodsResult = getLikeGoodsResult;
	}

	public interface GetLikeGoodsResult {
		public void getLikeGoodsResult(ArrayList<LikeGoodsModel> goodsModels);
	}
}
