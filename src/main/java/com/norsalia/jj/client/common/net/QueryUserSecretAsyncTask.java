/*
 * Fetches the user's secret key in the background: a URL from XFJYUtils is requested as JSON
 * through the application's getJson call, and on the main thread the secretKey field is pulled out
 * and passed to the listener.
 */
package com.norsalia.jj.client.common.net;

import android.os.AsyncTask;

import com.norsalia.jj.client.common.CommonApplication;
import com.norsalia.jj.client.common.XFJYUtils;
import com.norsalia.jy.base.utils.JsonUtils;

public class QueryUserSecretAsyncTask extends AsyncTask<Void, Void, String> {

	private GetUserSecretListener getUserSecretListener;

	@Override
	protected String doInBackground(Void... params) {
		String url = XFJYUtils.queryUserSecretUrl();
		String result = CommonApplication.getJson(url);
		return result;
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		// Nothing is reported when the request yields null or no listener is set, so callers get
		// no callback on failure.
		if (result != null && getUserSecretListener != null) {
			String secretKey = JsonUtils.getInstance().parserJson(result,
					"secretKey");
			getUserSecretListener.getSecretResult(secretKey);
		}
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	public GetUserSecretListener getGetUserSecretListener() {
		return getUserSecretListener;
	}

	public void setGetUserSecretListener(
			GetUserSecretListener getUserSecretListener) {
		this.getUserSecretListener = getUserSecretListener;
	}

	/**
	 * 
	 * @Info: 接口，获取密钥结果
	 */
	public interface GetUserSecretListener {
		public void getSecretResult(String secretKey);
	}

}
