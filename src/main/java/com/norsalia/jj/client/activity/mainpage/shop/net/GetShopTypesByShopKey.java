/*
 * Fetches the goods categories of one shop. The shop key arrives as the first execute argument and
 * is wrapped into an XML request under the U_SHOP module. The request is sent with
 * CommonApplication.getInfo, and GetTypeAnalysis parses the reply into a list of GoodsTypeModel.
 * The list goes to the listener only when both the list and the listener are non-null.
 */
package com.norsalia.jj.client.activity.mainpage.shop.net;

import android.os.AsyncTask;

import com.norsalia.jj.client.activity.mainpage.analysis.GetTypeAnalysis;
import com.norsalia.jj.client.activity.mainpage.model.GoodsTypeModel;
import com.norsalia.jj.client.common.CommonApplication;
import com.norsalia.jj.client.common.XFJYUtils;
import com.norsalia.jj.client.common.XmlUtils;
import com.norsalia.jj.client.model.HeadModel;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 异步任务，获取商品所有类型
 * 
 *
 */
public class GetShopTypesByShopKey extends AsyncTask<String, Void, ArrayList<GoodsTypeModel>>{

	private GetTypeByShopKeyListener getTypeByShopKeyListener; //监听器
	
	
	/**
	 * Builds the request body with the key under "shopkey"; it is called from doInBackground, so
	 * it runs on the worker thread.
	 */
	private String getShopTypeRequest(String shopkey){
		
		HeadModel headModel=new HeadModel(XFJYUtils.U_SHOP_MODULAY, XFJYUtils.INTERFACE_QUERY_SHOP_GOODS_TYPE);
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("shopkey", shopkey);
		
		String xml = XmlUtils.createXML(headModel, params, false, true,
				null, null);
		
		return xml;
	}
	
	
	
	@Override
	protected ArrayList<GoodsTypeModel> doInBackground(String... params) {
		String xml;
		ArrayList<GoodsTypeModel> typeModels;
		try {
			// Only params[0] is used, so execute must be given at least one argument or the index
			// fails.
			xml = CommonApplication.getInfo(getShopTypeRequest(params[0]), false);
			GetTypeAnalysis getTypeAnalysis = new GetTypeAnalysis(xml);
			typeModels = getTypeAnalysis.getTypeModels();
			
		} catch (IOException e) {

			e.printStackTrace();
			// Null marks failure, and onPostExecute then stays silent.
			typeModels = null;
		}
		return typeModels;
	}

	@Override
	protected void onPostExecute(ArrayList<GoodsTypeModel> result) {

		super.onPostExecute(result);
		// An empty list still counts as a result and is delivered.
		if (result != null && getTypeByShopKeyListener != null) {
			getTypeByShopKeyListener.getTypeResult(result);
		}
	}

	@Override
	protected void onPreExecute() {

		super.onPreExecute();
	}

	public GetTypeByShopKeyListener getGetTypeByShopKeyListener() {
		return getTypeByShopKeyListener;
	}

	public void setGetTypeByShopKeyListener(
			GetTypeByShopKeyListener getTypeByShopKeyListener) {
		this.getTypeByShopKeyListener = getTypeByShopKeyListener;
	}


	/**
	 * 获取商品所有类型,需要异步请求，获得xml文件再进行解析
	 * 
	 *
	 */
	public interface GetTypeByShopKeyListener {
		void getTypeResult(ArrayList<GoodsTypeModel> goodsTypeModels);
	}

}
