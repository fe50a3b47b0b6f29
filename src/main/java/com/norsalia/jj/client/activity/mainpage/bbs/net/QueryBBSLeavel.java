/*
 * Fetches the current user's forum level and points as JSON and turns the reply into a
 * BBSPointsModel for a listener. doInBackground builds the URL from the global USER_KEY.
 * onPostExecute, on the UI thread, runs parserJson and passes the model to the listener when one
 * is set. A null response produces no callback.
 */
package com.norsalia.jj.client.activity.mainpage.bbs.net;

import android.os.AsyncTask;

import com.norsalia.jj.client.activity.mainpage.bbs.model.BBSPointsModel;
import com.norsalia.jj.client.common.CommonApplication;
import com.norsalia.jj.client.common.XFJYUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class QueryBBSLeavel extends AsyncTask<Void, Void, String>{

	private QueryLeavelListener queryLeavelListener;


	
	@Override
	protected String doInBackground(Void... params) {
		String resultJson = CommonApplication.getJson(XFJYUtils.queryUserBbsLeavelUrl(CommonApplication.USER_KEY));
		return resultJson;
	}
	
	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		if (result != null) {
			BBSPointsModel pointsModel = parserJson(result);
			if (queryLeavelListener != null) {
				queryLeavelListener.queryResult(pointsModel);
			}
		}
	}
	
	/**
	 * Copies six fields into a new model. A setter runs only when its key is present and not null.
	 * If the JSON is malformed, the exception is logged and the model is returned with only the
	 * fields set before the failure. For example, a string that is not JSON at all gives a model
	 * with no setter called.
	 */
	public BBSPointsModel parserJson(String jsonStr) {
		BBSPointsModel pointsModel = new BBSPointsModel();
		try {
			JSONObject jObject = new JSONObject(jsonStr);
			// isNull is true both for a missing key and for a JSON null, so either case skips the
			// setter.
			if (!jObject.isNull("resultcode")) {
				pointsModel.setResultcode(jObject.getString("resultcode"));
			}
			if (!jObject.isNull("credittype")) {
				pointsModel.setCredittype(jObject.getString("credittype"));
			}
			if (!jObject.isNull("points")) {
				// getString turns a number into text, so "points": 120 is stored as "120".
				pointsModel.setPoints(jObject.getString("points"));
			}
			if (!jObject.isNull("pointsname")) {
				pointsModel.setPointsname(jObject.getString("pointsname"));
			}
			if (!jObject.isNull("happyPoints")) {
				pointsModel.setHappyPoints(jObject.getString("happyPoints"));
			}
			if (!jObject.isNull("shoppingPoints")) {
				pointsModel.setShoppingPoints(jObject.getString("shoppingPoints"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return pointsModel;
	}
	
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}
	
	public interface QueryLeavelListener{
		public abstract void queryResult(BBSPointsModel pointsModel);
	}

	public QueryLeavelListener getQueryLeavelListener() {
		return queryLeavelListener;
	}

	public void setQueryLeavelListener(QueryLeavelListener queryLeavelListener) {
		this.queryLeavelListener = queryLeavelListener;
	}

}
