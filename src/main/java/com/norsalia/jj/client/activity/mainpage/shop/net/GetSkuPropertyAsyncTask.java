/*
 * Fetches the property list for one goods SKU. The SKU key is wrapped into an XML request under
 * the goods module and sent through CommonApplication.getInfo on the worker thread.
 * GetSkuKeyListAnalysis.GetGoodsScale then turns the reply into GoodsVModel entries. Unlike the
 * sibling tasks, this one notifies the listener on failure too, passing null.
 */
package com.norsalia.jj.client.activity.mainpage.shop.net;

import android.os.AsyncTask;

import com.norsalia.jj.client.activity.mainpage.shop.analysis.GetSkuKeyListAnalysis;
import com.norsalia.jj.client.activity.mainpage.shop.model.GoodsVModel;
import com.norsalia.jj.client.common.CommonApplication;
import com.norsalia.jj.client.common.XFJYUtils;
import com.norsalia.jj.client.common.XmlUtils;
import com.norsalia.jj.client.model.HeadModel;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 获取商品属性，需要异步请求，获得xml文件再进行解析
 * 
 * 
 */
public class GetSkuPropertyAsyncTask extends
		AsyncTask<Void, Void, ArrayList<GoodsVModel>> {

	private String skukey; // 商品SKU的key
	private GetSkuPropertyListener getSkuPropertyListener; // 监听器

	public GetSkuPropertyAsyncTask(String skukey) {

		this.skukey = skukey;

	}

	/**
	 * 获得查询商品SKU属性接口的请求参数
	 * 
	 * @return
	 */
	private String getSkuRequest() {

		HeadModel headModel = new HeadModel(XFJYUtils.U_GOODS_MODULAY,
				XFJYUtils.INTERFACE_QUERY_SKUKEY);
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("skukey", skukey);

		// The SKU key is the only body parameter, sent under "skukey".
		String xml = XmlUtils.createXML(headModel, params, false, true, null,
				null);

		return xml;
	}

	@Override
	protected ArrayList<GoodsVModel> doInBackground(Void... params) {
		String xml;
		ArrayList<GoodsVModel> list;
		try {
			xml = CommonApplication.getInfo(getSkuRequest(), false);
			GetSkuKeyListAnalysis goodsListAnalysis = new GetSkuKeyListAnalysis(
					xml);
			list = goodsListAnalysis.GetGoodsScale();

		} catch (IOException e) {
			e.printStackTrace();

			// An IOException becomes a null list, which onPostExecute forwards as null.
			list = null;
		}
		return list;
	}

	@Override
	protected void onPostExecute(ArrayList<GoodsVModel> result) {

		super.onPostExecute(result);

		// Both branches call the listener, so it must be set before execute. A null result reaches
		// it as null, and the listener has to handle that case.
		if (result != null) {

			getSkuPropertyListener.getSkuKeyList(result);
		} else {
			getSkuPropertyListener.getSkuKeyList(null);
		}

	}

	@Override
	protected void onPreExecute() {

		super.onPreExecute();
	}

	public GetSkuPropertyListener getGetSkuPropertyListener() {
		return getSkuPropertyListener;
	}

	public void setGetSkuPropertyListener(
			GetSkuPropertyListener getSkuPropertyListener) {
		this.getSkuPropertyListener = getSkuPropertyListener;
	}

	public interface GetSkuPropertyListener {
		void getSkuKeyList(ArrayList<GoodsVModel> goodsVModels);
	}

}
