/*
 * Fetches the scale entries of one goods item. The key given to the constructor is packed, with a
 * fixed type of 0, into an XML request that is sent in the background through
 * CommonApplication.getInfo and parsed by GetGoodsScaleAnalysis. On the UI thread the listener
 * receives the list together with the same key it was asked for.
 */
package com.norsalia.jj.client.activity.mainpage.shop.net;

import android.os.AsyncTask;

import com.norsalia.jj.client.activity.mainpage.shop.analysis.GetGoodsScaleAnalysis;
import com.norsalia.jj.client.activity.mainpage.shop.model.ScaleModel;
import com.norsalia.jj.client.common.CommonApplication;
import com.norsalia.jj.client.common.XFJYUtils;
import com.norsalia.jj.client.common.XmlUtils;
import com.norsalia.jj.client.model.HeadModel;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class GetGoodsScaleAsyncTask extends AsyncTask<Void, Void, ArrayList<ScaleModel>> {

	private String goodsKey;
	private GetScaleListener getScaleListener;
	
	public GetGoodsScaleAsyncTask(String goodsKey)
	{
		this.goodsKey = goodsKey;
	}
	
	//构造请求报文
	private String getSkuRequest()
	{
		// The header selects the goods module and the scale-query interface, and the params map
		// supplies the body fields.
		HeadModel headModel = new HeadModel(XFJYUtils.U_GOODS_MODULAY, XFJYUtils.INTERFACE_QUERY_GOODS_SCALE);
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("goodskey", goodsKey);
		// "type" is always sent as the integer 0, not as a string.
		params.put("type", 0);
		String requestXml = XmlUtils.createXML(headModel, params, false, true, null, null);
		return requestXml;
	}
	
	@Override
	protected ArrayList<ScaleModel> doInBackground(Void... args) {
		ArrayList<ScaleModel> list = null;
		try {
			// The request XML is rebuilt from the stored goodsKey each time this runs.
			String resultXml = CommonApplication.getInfo(getSkuRequest(), false);
			GetGoodsScaleAnalysis getGoodsScaleAnalysis = new GetGoodsScaleAnalysis(resultXml);
			list = getGoodsScaleAnalysis.GetGoodsScale();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return list;
	}

	@Override
	protected void onPostExecute(ArrayList<ScaleModel> result) {
		super.onPostExecute(result);
		// Both a non-null list and a registered listener are required; otherwise the result is
		// discarded without any callback.
		if(result != null && getScaleListener != null)
		{
			getScaleListener.getScaleResult(goodsKey, result);
		}
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	public GetScaleListener getGetScaleListener() {
		return getScaleListener;
	}

	public void setGetScaleListener(GetScaleListener getScaleListener) {
		this.getScaleListener = getScaleListener;
	}


	public interface GetScaleListener
	{
		public void getScaleResult(String goodsKey,ArrayList<ScaleModel> scales);
	}
}
