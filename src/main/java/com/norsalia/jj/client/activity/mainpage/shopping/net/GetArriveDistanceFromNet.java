/*
 * Fetches arrival details, as an ArriveModel, for one goods key at a given longitude and latitude
 * in the background. The constructor stores the key and coordinates. doInBackground builds the XML
 * request, sends it through CommonApplication.getCartInfo and parses the reply with
 * GetArriveDistanceAnalysis. onPostExecute passes the model, or null on failure, to the listener.
 */
package com.norsalia.jj.client.activity.mainpage.shopping.net;

import android.os.AsyncTask;

import com.norsalia.jj.client.activity.mainpage.shopping.analysis.GetArriveDistanceAnalysis;
import com.norsalia.jj.client.activity.mainpage.shopping.model.ArriveModel;
import com.norsalia.jj.client.common.CommonApplication;
import com.norsalia.jj.client.common.XFJYUtils;
import com.norsalia.jj.client.common.XmlUtils;
import com.norsalia.jj.client.model.HeadModel;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class GetArriveDistanceFromNet extends AsyncTask<Void, Void, ArriveModel>{

	private GetArriveDistanceListener getArriveDistanceListener;//回调接口变量
	private String goodskey;
	/**
	 * Coordinates are kept as strings and sent unchanged; no range or format check is done.
	 */
	private String longitude;
	private String latitude;
	
	
	public GetArriveDistanceFromNet(String goodskey, String longitude,
			String latitude) {
		super();
		this.goodskey = goodskey;
		this.longitude = longitude;
		this.latitude = latitude;
	}

    /**
     * 获取商品到达距离的请求参数
     * @return
     */
    private String getArriveDistanceRequest(){
    	HeadModel headModel = new HeadModel(XFJYUtils.COMMENT_MODULAY,XFJYUtils.QUERY_GOODS_DISTANCE);
    	Map<String, Object> params = new HashMap<String, Object>(); 
    	params.put("goodskey", goodskey);
    	params.put("longitude", longitude);
    	params.put("latitude", latitude);
    	// Unlike the order list tasks, no from/to range is passed: both range arguments are null
    	// and the first flag is false.
    	String xml = XmlUtils.createXML(headModel, params, false, true, null, null);
    	return xml;
    }
    
	@Override
	protected ArriveModel doInBackground(Void... arg0) {
		
		try {
			String xml = CommonApplication.getCartInfo(getArriveDistanceRequest());
			GetArriveDistanceAnalysis getArriveDistanceAnalysis = new GetArriveDistanceAnalysis(xml);
			return getArriveDistanceAnalysis.getArriveModel();
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}

	@Override
	protected void onPostExecute(ArriveModel result) {
		super.onPostExecute(result);
		// Both branches call the listener, so it must be set before execute; a failed fetch
		// reaches it as null.
		if(result!=null){
			getArriveDistanceListener.getDistanceResult(result);
		} else {
			getArriveDistanceListener.getDistanceResult(null);
		}
		
	}


	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	public interface GetArriveDistanceListener{
		public void getDistanceResult(ArriveModel arriveModel);
	}
	
	public GetArriveDistanceListener getGetArriveDistanceListener() {
		return getArriveDistanceListener;
	}

	public void setGetArriveDistanceListener(
			GetArriveDistanceListener getArriveDistanceListener) {
		this.getArriveDistanceListener = getArriveDistanceListener;
	}
	
	
}
