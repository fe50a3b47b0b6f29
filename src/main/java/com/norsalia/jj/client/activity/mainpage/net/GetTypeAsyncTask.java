/*
 * Fetches the home-page category list with a request that carries no parameters and hands a
 * non-null list to the listener on the UI thread. getTypeRequest is public and builds the XML from
 * a head model and an empty map. doInBackground sends that XML through CommonApplication.getInfo
 * and parses the reply with GetTypeAnalysis. On IOException the result stays null and no callback
 * happens.
 */
package com.norsalia.jj.client.activity.mainpage.net;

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

/**
 * 获取首页分类的异步任务
 */
public class GetTypeAsyncTask extends
		AsyncTask<Void, Void, ArrayList<GoodsTypeModel>> {

	private GetTypeListener getTypeListener;

	public String getTypeRequest() {
		HeadModel head = new HeadModel(XFJYUtils.MAIN_PAGE_MODULAR,
				XFJYUtils.QUERY_MAIN_PAGE_TYPE);
		// The empty map means the request carries only the head and the flag values.
		String xmlString = XmlUtils.createXML(head, new HashMap<String, Object>(),
				false, false, null, null);
		return xmlString;
	}

	@Override
	protected ArrayList<GoodsTypeModel> doInBackground(Void... arg0) {
        ArrayList<GoodsTypeModel> typeModels = null;
        try {
            String rv = CommonApplication.getInfo(getTypeRequest(), false);
            GetTypeAnalysis analysis = new GetTypeAnalysis(rv);
            typeModels = analysis.getTypeModels();
        } catch (IOException e) {
            e.printStackTrace();
        }

		return typeModels;
	}

	@Override
	protected void onPostExecute(ArrayList<GoodsTypeModel> result) {
		super.onPostExecute(result);
		// Only the result is checked, so setGetTypeListener must be called before the task
		// finishes whenever a non-null list can arrive.
		if (result != null) {
			getTypeListener.getTypeResult(result);
		}
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	public GetTypeListener getGetTypeListener() {
		return getTypeListener;
	}

	public void setGetTypeListener(GetTypeListener getTypeListener) {
		this.getTypeListener = getTypeListener;
	}

	/**
	 * 
	 * @ClassName: GetTypeListener
	 * @Description: 获取分类时的回调接口
	 */
	public interface GetTypeListener {
		public void getTypeResult(ArrayList<GoodsTypeModel> types);
	}

}
