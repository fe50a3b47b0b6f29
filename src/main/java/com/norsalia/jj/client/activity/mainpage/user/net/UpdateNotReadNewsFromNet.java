/*
 * Calls a server URL built by XFJYUtils.UpdateNotReadNewsUrl from the macCode and visitType given
 * at construction, and passes the returned "resultcode" to a listener. doInBackground fetches the
 * JSON reply on a background thread. onPostExecute, when a reply arrived, extracts the code with
 * JsonUtils and invokes the listener directly. The listener must therefore be set before execute.
 */
package com.norsalia.jj.client.activity.mainpage.user.net;

import android.os.AsyncTask;

import com.norsalia.jj.client.common.CommonApplication;
import com.norsalia.jj.client.common.XFJYUtils;
import com.norsalia.jy.base.utils.JsonUtils;

public class UpdateNotReadNewsFromNet extends AsyncTask<Void, Void, String> {

	private String macCode;
	private String visitType;
	private UpdateNewsNumListener updateNewsNumListener;

	public UpdateNotReadNewsFromNet(String macCode, String visitType) {
		super();
		this.macCode = macCode;
		this.visitType = visitType;
	}

	@Override
	protected String doInBackground(Void... arg0) {
		String resultJson = CommonApplication.getJson(XFJYUtils.UpdateNotReadNewsUrl(macCode, visitType));
		return resultJson;
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		// A null reply skips the callback entirely, so the listener hears nothing about that
		// request.
		if (result != null) {
			String resultCode = JsonUtils.getInstance().parserJson(result, "resultcode");
			updateNewsNumListener.updateNewsNumResult(resultCode);
		}
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	public UpdateNewsNumListener getUpdateNewsNumListener() {
		return updateNewsNumListener;
	}

	public void setUpdateNewsNumListener(UpdateNewsNumListener updateNewsNumListener) {
		this.updateNewsNumListener = updateNewsNumListener;
	}

	public interface UpdateNewsNumListener {
		public void updateNewsNumResult(String resultCode);
	}
}
