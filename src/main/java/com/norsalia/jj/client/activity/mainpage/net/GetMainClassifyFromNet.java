/*
 * Loads the main-page classification list in the background and passes it to an optional listener
 * on the UI thread. doInBackground builds an empty-bodied goods-module query with
 * getMainClassifyRequest, sends it with CommonApplication.getInfo, passing false, and parses the
 * reply with GetMainClassifyAnalysis. Unlike the other list tasks here, it catches every
 * Exception, not just IOException. It also calls the listener with null on failure, so the caller
 * learns that the load ended.
 */
package com.norsalia.jj.client.activity.mainpage.net;

import android.os.AsyncTask;

import com.norsalia.jj.client.activity.mainpage.analysis.GetMainClassifyAnalysis;
import com.norsalia.jj.client.activity.mainpage.model.MainClassifyModel;
import com.norsalia.jj.client.common.CommonApplication;
import com.norsalia.jj.client.common.XFJYUtils;
import com.norsalia.jj.client.common.XmlUtils;
import com.norsalia.jj.client.model.HeadModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class GetMainClassifyFromNet extends AsyncTask<Void, String, ArrayList<MainClassifyModel>> {
	private MainClassifyListener mainClassifyListener;
	/**
	 * 获取主页面分类数据报文
	 */
	private String getMainClassifyRequest(){
		HeadModel headModel = new HeadModel(XFJYUtils.U_GOODS_MODULAY, XFJYUtils.QUERY_MAIN_CLASSIFY_LIST);
		Map<String, Object> bodyParams = new HashMap<String, Object>();
		String requestStr = XmlUtils.createXML(headModel, bodyParams, true, true, null, null);
		return requestStr;
	}

	@Override
	protected ArrayList<MainClassifyModel> doInBackground(Void... params) {
		ArrayList<MainClassifyModel> mainClassifyModels = null;
		// Because the catch below takes any Exception, a parsing error also ends as a null result
		// instead of crashing the background thread.
		try {
			String info = CommonApplication.getInfo(getMainClassifyRequest(), false);
			GetMainClassifyAnalysis getMainClassifyAnalysis = new GetMainClassifyAnalysis(info);
			mainClassifyModels = getMainClassifyAnalysis.getMainClassifyModels();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return mainClassifyModels;
	}
	
	@Override
	protected void onPostExecute(ArrayList<MainClassifyModel> result) {
		super.onPostExecute(result);
		// Both branches reach the listener when one is set: a good list is passed as is, and a
		// failure is passed as null. Callers must handle a null argument.
		if(result != null){
			if(mainClassifyListener != null){
				mainClassifyListener.getMainClassifyModels(result);
			}
		}else if(mainClassifyListener != null){
			mainClassifyListener.getMainClassifyModels(null);
		}
	}
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}
	
	public MainClassifyListener getMainClassifyListener() {
		return mainClassifyListener;
	}

	public void setMainClassifyListener(MainClassifyListener mainClassifyListener) {
		this.mainClassifyListener = mainClassifyListener;
	}

	public interface MainClassifyListener{
		public void getMainClassifyModels(ArrayList<MainClassifyModel> mainClassifyModels);
	}

}
