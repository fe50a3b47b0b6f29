/*
 * Requests a points change through a URL built by XFJYUtils.changeBbsPointsUrl from five inputs.
 * On the UI thread it parses the JSON reply into a BBSPointsModel and passes it, with the
 * isShowNotice flag, to the listener. No dialog is shown, and a null or empty reply produces no
 * callback.
 */
package com.norsalia.jj.client.activity.mainpage.bbs.net;

import android.os.AsyncTask;

import com.norsalia.jj.client.common.CommonApplication;
import com.norsalia.jj.client.common.XFJYUtils;
import com.norsalia.jj.client.activity.mainpage.bbs.model.BBSPointsModel;

import org.json.JSONException;
import org.json.JSONObject;

public class ChangePointsAsyncTask extends AsyncTask<Void, Void, String> {

	private String creditKey;
	private String userId;
	private String source;
	private String creditContent;
	private String secret;
	/**
	 * Never sent to the server; it is only carried through to the listener so the caller can
	 * decide whether to notify the user.
	 */
	private boolean isShowNotice;

	private ChangePointsListener changePointsListener;

	public ChangePointsAsyncTask(String creditKey, String userId, String source,
			String creditContent, String secret, boolean isShowNotice) {
		this.creditKey = creditKey;
		this.userId = userId;
		this.source = source;
		this.creditContent = creditContent;
		this.secret = secret;
		this.isShowNotice = isShowNotice;
	}

	@Override
	protected String doInBackground(Void... params) {
		String resultJson = CommonApplication.getJson(XFJYUtils.changeBbsPointsUrl(
				creditKey, userId, source, creditContent, secret));
		return resultJson;
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);

		// Whitespace-only text passes this check and reaches parserJson, where it fails to parse
		// and yields a model with all fields null.
		if (result != null && !result.equals("")) {
			BBSPointsModel sourceModel = parserJson(result);

			if (changePointsListener != null) {
				changePointsListener.changePointsResult(sourceModel, isShowNotice);
			}
		}
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	/**
	 * Copies resultcode, credittype and points when present and not JSON null; missing keys leave
	 * those fields null. On a JSONException the model is still returned and keeps any field set
	 * before the failure, so text that is not an object gives a model with every field null.
	 */
	public BBSPointsModel parserJson(String jsonStr) {
		BBSPointsModel sourceModel = new BBSPointsModel();
		try {
			JSONObject jObject = new JSONObject(jsonStr);

			if (!jObject.isNull("resultcode")) {
				sourceModel.setResultcode(jObject.getString("resultcode"));
			}

			if (!jObject.isNull("credittype")) {
				sourceModel.setCredittype(jObject.getString("credittype"));
			}

			if (!jObject.isNull("points")) {
				sourceModel.setPoints(jObject.getString("points"));
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return sourceModel;
	}
	
	public ChangePointsListener getChangePointsListener() {
		return changePointsListener;
	}

	public void setChangePointsListener(ChangePointsListener changePointsListener) {
		this.changePointsListener = changePointsListener;
	}

	public interface ChangePointsListener {
		void changePointsResult(BBSPointsModel sourceModel, boolean isShowNotice);
	}
}
