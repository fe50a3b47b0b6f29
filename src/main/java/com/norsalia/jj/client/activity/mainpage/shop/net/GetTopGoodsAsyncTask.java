/*
 * Loads the pinned goods for a shop. The type, shop key and goods key given to the constructor
 * become parameters of an XML request under the U_SHOP module. The request is sent through
 * CommonApplication.getInfo in the background, and TopGoodsAnalysis parses the reply into
 * TopGoodsModel objects. The list reaches the optional listener only on success.
 */
package com.norsalia.jj.client.activity.mainpage.shop.net;

import android.os.AsyncTask;

import com.norsalia.jj.client.activity.mainpage.shop.analysis.TopGoodsAnalysis;
import com.norsalia.jj.client.activity.mainpage.shop.model.TopGoodsModel;
import com.norsalia.jj.client.common.CommonApplication;
import com.norsalia.jj.client.common.XFJYUtils;
import com.norsalia.jj.client.common.XmlUtils;
import com.norsalia.jj.client.model.HeadModel;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 异步任务，获取置顶商品
 * 
 * 
 */
public class GetTopGoodsAsyncTask extends
		AsyncTask<Void, Void, ArrayList<TopGoodsModel>> {

	private GetTopGoodsListener getTopGoodsListener; // 监听器

	private String shopkey;
	private String goodskey;
	private String type;

	public GetTopGoodsAsyncTask(String type, String shopkey, String goodskey) {

		this.type = type;
		this.shopkey = shopkey;
		this.goodskey = goodskey;
	}

	/**
	 * 获得置顶商品接口的请求参数
	 * 
	 * @return
	 */
	private String getTopNewsRequest() {

		HeadModel headModel = new HeadModel(XFJYUtils.U_SHOP_MODULAY,
				XFJYUtils.INTERFACE_TOP_GOODS_MODULAY);
		Map<String, Object> params = new HashMap<String, Object>();

		// All three values go into the map as given, so a null one is still put under its key and
		// left to XmlUtils.createXML.
		params.put("type", this.type);

		params.put("shopkey", this.shopkey);
		params.put("goodskey", this.goodskey);

		String xml = XmlUtils.createXML(headModel, params, false, true, null,
				null);

		return xml;
	}

	@Override
	protected ArrayList<TopGoodsModel> doInBackground(Void... params) {
		String topNewsXml;
		ArrayList<TopGoodsModel> goodsModels;
		try {
			topNewsXml = CommonApplication.getInfo(getTopNewsRequest(), false);
			TopGoodsAnalysis topGoodsAnalysis = new TopGoodsAnalysis(topNewsXml);
			goodsModels = topGoodsAnalysis.getGoodsModels();
		} catch (IOException e) {

			e.printStackTrace();
			// Null marks a failed request and suppresses the callback.
			goodsModels = null;
		}
		return goodsModels;
	}

	@Override
	protected void onPostExecute(ArrayList<TopGoodsModel> result) {

		super.onPostExecute(result);
		// A null listener simply discards the list, while an empty list is still delivered.
		if (result != null && getTopGoodsListener != null) {
			getTopGoodsListener.getTopGoodsResult(result); // 只处理成功的获取商品信息
		}

	}

	@Override
	protected void onPreExecute() {

		super.onPreExecute();
	}

	public interface GetTopGoodsListener {
		void getTopGoodsResult(ArrayList<TopGoodsModel> topGoodsModels);
	}

	public GetTopGoodsListener getGetTopGoodsListener() {
		return getTopGoodsListener;
	}

	public void setGetTopGoodsListener(
			GetTopGoodsListener getTopGoodsListener) {
		this.getTopGoodsListener = getTopGoodsListener;
	}

}
