/*
 * Asks the server whether a user has "gooded" an object and reports the reply through up to two
 * optional listeners. The query works like the collect check: the constructor's three values build
 * the URL, and the JSON is fetched in the background. On the UI thread, the code listener receives
 * only the parsed "resultcode". The view listener receives the whole JSON string together with the
 * View stored through setV.
 */
package com.norsalia.jj.client.activity.mainpage.bbs.net;

import android.os.AsyncTask;
import android.view.View;

import com.norsalia.jj.client.common.CommonApplication;
import com.norsalia.jj.client.common.XFJYUtils;
import com.norsalia.jy.base.utils.JsonUtils;

public class IsGoodedAsyncTask extends AsyncTask<Void, Void, String>{
	private String type;
	private String userKey;
	private String objectKey;
	/**
	 * This View is only handed back to the view listener unchanged; the task never reads or
	 * changes it.
	 */
	private View v;
	private GetIsGoodedListener isGoodedListener;
	private GetIsGoodedViewListener getIsGoodedViewListener;
	
	
	public IsGoodedAsyncTask(String type, String userKey, String objectKey) {
		super();
		this.type = type;
		this.userKey = userKey;
		this.objectKey = objectKey;
	}

	@Override
	protected String doInBackground(Void... params) {
		String resultJson = CommonApplication.getJson(XFJYUtils.QueryISGoodedUrl(type, userKey, objectKey));
		return resultJson;
	}
	
	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		// When the response is null, neither listener is called.
		if (result != null) {
			String resultCode = JsonUtils.getInstance().parserJson(result, "resultcode");
			if (isGoodedListener != null) {
				isGoodedListener.getIsGoodedResult(resultCode);
			}
			// Both listeners can fire for one response, the code listener first. The view listener
			// is skipped unless a View has also been set.
			if (getIsGoodedViewListener != null && v != null) {
				getIsGoodedViewListener.getIsGoodedViewResult(result, v);
			}
		}
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}
	
	public interface GetIsGoodedListener{
		public abstract void getIsGoodedResult(String reustlCode);
	}

	public GetIsGoodedListener getIsGoodedListener() {
		return isGoodedListener;
	}

	public void setIsGoodedListener(GetIsGoodedListener isGoodedListener) {
		this.isGoodedListener = isGoodedListener;
	}

	public View getV() {
		return v;
	}

	public void setV(View v) {
		this.v = v;
	}

	public GetIsGoodedViewListener getGetIsGoodedViewListener() {
		return getIsGoodedViewListener;
	}

	public void setGetIsGoodedViewListener(GetIsGoodedViewListener getIsGoodedViewListener) {
		this.getIsGoodedViewListener = getIsGoodedViewListener;
	}

	public interface GetIsGoodedViewListener{
		public abstract void getIsGoodedViewResult(String result, View v);
	}
}
