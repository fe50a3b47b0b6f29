/*
 * Fetches the current user's sign data for the forum and passes the "sign" field of the JSON reply
 * to a listener on the UI thread. The URL is built from the global USER_KEY. A null response
 * produces no callback.
 */
package com.norsalia.jj.client.activity.mainpage.bbs.net;

import android.os.AsyncTask;

import com.norsalia.jj.client.common.CommonApplication;
import com.norsalia.jj.client.common.XFJYUtils;
import com.norsalia.jy.base.utils.JsonUtils;

public class QueryBBSSign extends AsyncTask<Void, Void, String>{

	private QuerySignListener querySignListener;

	
	@Override
	protected String doInBackground(Void... params) {
		String resultJson = CommonApplication.getJson(XFJYUtils.queryUserSignUrl(CommonApplication.USER_KEY));
		return resultJson;
	}
	
	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		if (result != null) {
			// Only the "sign" field is read; any other fields in the reply are ignored.
			String sign = JsonUtils.getInstance().parserJson(result, "sign");
			if (querySignListener != null) {
				querySignListener.querySignResult(sign);
			}
		}
	}
	
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}
	
	public interface QuerySignListener{
		public abstract void querySignResult(String sign);
	}

	public QuerySignListener getQuerySignListener() {
		return querySignListener;
	}

	public void setQuerySignListener(QuerySignListener querySignListener) {
		this.querySignListener = querySignListener;
	}

}
