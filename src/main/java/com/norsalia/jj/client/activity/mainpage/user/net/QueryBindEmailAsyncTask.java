/*
 * Looks up the email bound to the current user and reports it to a listener. doInBackground
 * fetches JSON from the URL built with the shared CommonApplication.USER_KEY. onPostExecute, on
 * the UI thread, turns that JSON into a UserEmailModel with parserJson and passes the model on.
 * Parsing happens only when a reply arrived and a listener is set.
 */
package com.norsalia.jj.client.activity.mainpage.user.net;

import android.os.AsyncTask;

import com.norsalia.jj.client.activity.mainpage.user.model.UserEmailModel;
import com.norsalia.jj.client.common.CommonApplication;
import com.norsalia.jj.client.common.XFJYUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class QueryBindEmailAsyncTask extends AsyncTask<Void, Void, String> {

	/**
	 * Stays null until setQueryEmailListener is called, and while it is null the reply is
	 * discarded unparsed.
	 */
	private QueryEmailListener queryEmailListener;

	@Override
	protected String doInBackground(Void... arg0) {
		String resultJson = CommonApplication.getJson(XFJYUtils.SearchUserBindEmailUrl(CommonApplication.USER_KEY));
		return resultJson;
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		if (result != null && queryEmailListener != null) {
			UserEmailModel userEmailModel = parserJson(result);
			queryEmailListener.getEamilResult(userEmailModel);
		}
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	/**
	 * Copies resultcode, resultdesc and email into a new UserEmailModel, setting each only if the
	 * JSON holds it with a non-null value. Invalid JSON is logged and an empty model is returned,
	 * so this method always returns a non-null object.
	 */
	public UserEmailModel parserJson(String jsonStr) {
		UserEmailModel userEmailModel = new UserEmailModel();
		try {
			JSONObject jObject = new JSONObject(jsonStr);
			if (jObject != null && !jObject.equals("") && !jObject.equals("null")) {
				if (!jObject.isNull("resultcode")) {
					userEmailModel.setResultcode(jObject.getString("resultcode"));
				}
				if (!jObject.isNull("resultdesc")) {
					userEmailModel.setResultdesc(jObject.getString("resultdesc"));
				}
				if (!jObject.isNull("email")) {
					userEmailModel.setEmail(jObject.getString("email"));
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return userEmailModel;
	}

	public QueryEmailListener getQueryEmailListener() {
		return queryEmailListener;
	}

	public void setQueryEmailListener(QueryEmailListener queryEmailListener) {
		this.queryEmailListener = queryEmailListener;
	}

	public interface QueryEmailListener {
		public void getEamilResult(UserEmailModel userEmailModel);
	}

}
