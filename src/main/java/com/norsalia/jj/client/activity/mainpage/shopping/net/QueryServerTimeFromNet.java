/*
 * Asks the server for its current time off the main thread and hands the timeNow value to a
 * listener. doInBackground fetches JSON through CommonApplication.getJson for the request built by
 * XFJYUtils.queryServerTime(type) and extracts timeNow with JsonUtils. onPostExecute passes that
 * string to the listener if one is set; no dialog is shown.
 */
package com.norsalia.jj.client.activity.mainpage.shopping.net;

import android.os.AsyncTask;

import com.norsalia.jj.client.common.CommonApplication;
import com.norsalia.jj.client.common.XFJYUtils;
import com.norsalia.jy.base.utils.JsonUtils;

/**
 * 查询服务器时间
 *
 */

public class QueryServerTimeFromNet extends AsyncTask<Void, Void, String> {

	
	private GetServerTimeListener getServerTimeListener;
	/**
	 * Passed to XFJYUtils.queryServerTime to build the request.
	 */
	private String type;

	public QueryServerTimeFromNet(String type) {
		this.type = type;	
	}

	@Override
	protected String doInBackground(Void... params) {
		
     String resultJson=CommonApplication.getJson(XFJYUtils.queryServerTime(type));
    		 
     String resultRecieve=JsonUtils.getInstance().parserJson(resultJson, "timeNow");
     
		return resultRecieve;
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		// 服务器时间回调
		if (getServerTimeListener != null) {
			// The result is passed with no null check, unlike the other tasks here, so the
			// listener gets whatever parserJson returned.
			getServerTimeListener.getgetServerTimeResult(result);	
		}

	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	public GetServerTimeListener getGetServerTimeListener() {
		return getServerTimeListener;
	}


	public void setGetServerTimeListener(GetServerTimeListener getServerTimeListener) {
		this.getServerTimeListener = getServerTimeListener;
		
	}
	/**
	 * 服务器时间回调接口
	 *
	 */
	public interface GetServerTimeListener {

		public void getgetServerTimeResult(String serverTime);
	}

}
