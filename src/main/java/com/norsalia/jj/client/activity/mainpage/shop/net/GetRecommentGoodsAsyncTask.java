/*
 * Loads the recommended goods of one shop. shopkey and isshow from the constructor go into an XML
 * request for the shop module's recommend-collection interface. doInBackground sends it through
 * CommonApplication.getInfo and parses the reply with GoodsListAnalysis_New, and onPostExecute
 * passes the list to the listener on the UI thread. It produces the same GoodsModel_New list type
 * as GetGoodsListFromNet, but builds its own request instead of receiving one.
 */
package com.norsalia.jj.client.activity.mainpage.shop.net;

import android.os.AsyncTask;

import com.norsalia.jj.client.activity.mainpage.shop.analysis.GoodsListAnalysis_New;
import com.norsalia.jj.client.activity.mainpage.shop.model.GoodsModel_New;
import com.norsalia.jj.client.common.CommonApplication;
import com.norsalia.jj.client.common.XFJYUtils;
import com.norsalia.jj.client.common.XmlUtils;
import com.norsalia.jj.client.model.HeadModel;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class GetRecommentGoodsAsyncTask extends AsyncTask<Void, Void, ArrayList<GoodsModel_New>> {

	private String shopkey;
	private String isshow;
	private GetRecommentListener getRecommentListener;

	public GetRecommentGoodsAsyncTask(String shopkey,String isshow)
	{
		this.shopkey = shopkey;
		this.isshow = isshow;
	}
	
	//构建请求报文
	private String getGoodsRequest()
	{
		HeadModel headModel = new HeadModel(XFJYUtils.U_SHOP_MODULAY, XFJYUtils.INTERFACE_SHOP_RECOMMENT_COLLECTION);
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("shopkey", shopkey);
		params.put("isshow", isshow);
		// This request passes "0" and "3" as the last two createXML arguments where the other
		// requests in this package pass null; how they are used is decided inside XmlUtils.
		String xml = XmlUtils.createXML(headModel, params, false, true, "0", "3");
		return xml;
	}
	
	@Override
	protected ArrayList<GoodsModel_New> doInBackground(Void... params) {
		// Remains null if getInfo throws, and onPostExecute treats null as nothing to report.
		ArrayList<GoodsModel_New> goodsModels=null;
		try {
			String topNewsXml = CommonApplication.getInfo(getGoodsRequest(), false);
			GoodsListAnalysis_New goodsListAnalysis = new GoodsListAnalysis_New(topNewsXml);
			goodsModels = goodsListAnalysis.getGoodsModels();

		} catch (IOException e) {
			e.printStackTrace();
		}
		return goodsModels;
	}

	@Override
	protected void onPostExecute(ArrayList<GoodsModel_New> result) {
		super.onPostExecute(result);
		// Without both a list and a listener, the task ends silently.
		if(result != null && getRecommentListener != null)
		{
			getRecommentListener.getGoodsResult(result);
		}
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	public GetRecommentListener getGetRecommentListener() {
		return getRecommentListener;
	}

	public void setGetRecommentListener(GetRecommentListener getRecommentListener) {
		this.getRecommentListener = getRecommentListener;
	}


	public interface GetRecommentListener
	{
		/**
		 * Receives only non-null lists; a failed request produces no callback at all.
		 */
		public void getGoodsResult(ArrayList<GoodsModel_New> goodsModels);
	}
}
