/*
 * Looks up one SKU by goods key and vkey. execute must be given these two strings in that order,
 * and they are wrapped into an XML request for the goods module's SKU interface. The request is
 * sent through CommonApplication.getInfo in the background and parsed by GetSkuAnalysis, and the
 * resulting SkuModel is passed to the listener on the UI thread.
 */
package com.norsalia.jj.client.activity.mainpage.shop.net;

import android.os.AsyncTask;

import com.norsalia.jj.client.activity.mainpage.shopping.analysis.GetSkuAnalysis;
import com.norsalia.jj.client.activity.mainpage.shopping.model.SkuModel;
import com.norsalia.jj.client.common.CommonApplication;
import com.norsalia.jj.client.common.XFJYUtils;
import com.norsalia.jj.client.common.XmlUtils;
import com.norsalia.jj.client.model.HeadModel;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class GetGoodsSkuByVkey extends AsyncTask<String, Void, SkuModel> {

	private GetSkuListener getSkuListener;
	
	//构造请求报文
	private String getSkuRequest(String goodsKey,String vKey)
	{
		HeadModel headModel = new HeadModel(XFJYUtils.U_GOODS_MODULAY, XFJYUtils.INTERFACE_GET_GOODS_SKU);
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("goodskey", goodsKey);
		params.put("vkey", vKey);
		String requestXml = XmlUtils.createXML(headModel, params, false, true, null, null);
		return requestXml;
	}
	
	@Override
	protected SkuModel doInBackground(String... params) {
		SkuModel skuModel = null;
		try {
			// params[0] is the goods key and params[1] the vkey; executing with fewer than two
			// strings throws ArrayIndexOutOfBoundsException in the background.
			String returnXml = CommonApplication.getInfo(getSkuRequest(params[0], params[1]), false);
			GetSkuAnalysis getSkuAnalysis = new GetSkuAnalysis(returnXml);
			skuModel = getSkuAnalysis.getSkuModel();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return skuModel;
	}

	@Override
	protected void onPostExecute(SkuModel result) {
		super.onPostExecute(result);
		// An IOException leaves the model null, and a missing listener also ends the task without
		// a callback.
		if(result != null && getSkuListener != null)
		{
			getSkuListener.getSkuResult(result);
		}
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	public GetSkuListener getGetSkuListener() {
		return getSkuListener;
	}

	public void setGetSkuListener(GetSkuListener getSkuListener) {
		this.getSkuListener = getSkuListener;
	}


	public interface GetSkuListener
	{
		public void getSkuResult(SkuModel skuModel);
	}
}
