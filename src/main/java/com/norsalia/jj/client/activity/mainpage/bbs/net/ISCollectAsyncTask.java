/*
 * Asks the server whether a user has collected an object and passes the reply's result code to a
 * listener. The constructor stores the three query values. doInBackground builds the query URL
 * from them and fetches the JSON away from the main thread. onPostExecute runs on the UI thread,
 * reads the "resultcode" field and hands it to the listener set through setGetIsCollectListener.
 */
package com.norsalia.jj.client.activity.mainpage.bbs.net;

import android.os.AsyncTask;

import com.norsalia.jj.client.common.CommonApplication;
import com.norsalia.jj.client.common.XFJYUtils;
import com.norsalia.jy.base.utils.JsonUtils;

public class ISCollectAsyncTask extends AsyncTask<Void, Void, String>{
	private String type;
	private String userKey;
	private String objectKey;
	private GetIsCollectListener getIsCollectListener;
	
	public ISCollectAsyncTask(String type, String userKey, String objectKey) {
		super();
		this.type = type;
		this.userKey = userKey;
		this.objectKey = objectKey;
	}

	@Override
	protected String doInBackground(Void... params) {
		// The URL builder receives the constructor values in the fixed order type, userKey,
		// objectKey.
		String resultJson = CommonApplication.getJson(XFJYUtils.QueryISCollectedUrl(type, userKey, objectKey));
		return resultJson;
	}
	
	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		// When no response arrives, the listener is not called at all, so callers get no result
		// callback in that case.
		if (result != null) {
			String resultCode = JsonUtils.getInstance().parserJson(result, "resultcode");
			if (getIsCollectListener != null) {
				getIsCollectListener.getIsCollectResult(resultCode);
			}
		}
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}
	
	public interface GetIsCollectListener{
		public abstract void getIsCollectResult(String resultCode);
	}

	public GetIsCollectListener getGetIsCollectListener() {
		return getIsCollectListener;
	}

	public void setGetIsCollectListener(GetIsCollectListener getIsCollectListener) {
		this.getIsCollectListener = getIsCollectListener;
	}

}
