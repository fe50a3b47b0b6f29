/*
 * Fetches the current user's points and pointsname over the network on a background thread and
 * hands them to a listener on the UI thread. doInBackground builds the query from the shared
 * CommonApplication.USER_KEY, fetches the JSON text and passes it to parserJson. onPostExecute
 * forwards the resulting map only when both the map and a listener are present. A listener must be
 * set before the task finishes, or the result is dropped.
 */
package com.norsalia.jj.client.activity.mainpage.user.net;

import android.os.AsyncTask;

import com.norsalia.jj.client.common.CommonApplication;
import com.norsalia.jj.client.common.XFJYUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户等级获取
 */
public class GetUserLeavelFromNet extends AsyncTask<Void, Void, Map<String, String>> {

	/**
	 * Optional callback that stays null until setOnLeavelListener is called.
	 */
	private OnLeavelListener onLeavelListener;

	@Override
	protected Map<String, String> doInBackground(Void... params) {
		String jsonResult = CommonApplication.getJson(XFJYUtils.queryLeavelAndPoints(CommonApplication.USER_KEY));
		return parserJson(jsonResult);
	}

	@Override
	protected void onPostExecute(Map<String, String> result) {
		super.onPostExecute(result);
		if (result != null && onLeavelListener != null) {
			onLeavelListener.getLeavelResult(result);
		}
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	/**
	 * 数据解析，结果码不是成功时返回null
	 */
	public Map<String, String> parserJson(String jsonStr) {
		Map<String, String> leavelInfoMaps = new HashMap<String, String>();
		// A null response skips parsing and yields an empty map, so the listener is still called,
		// but with no keys.
		if (jsonStr != null) {
			try {
				JSONObject jObject = new JSONObject(jsonStr);
				if (!jObject.isNull("resultcode")) {
					String resultCode = jObject.getString("resultcode");
					// Only "0" and "020002" are accepted, and any other code returns null, which
					// onPostExecute treats as no result. A response with no resultcode at all is
					// parsed as accepted.
					if (!resultCode.equals("0") && !resultCode.equals("020002")) {
						return null;
					}
				}
				if (!jObject.isNull("points")) {
					leavelInfoMaps.put("points", jObject.getString("points"));
				}
				if (!jObject.isNull("pointsname")) {
					leavelInfoMaps.put("pointsname",jObject.getString("pointsname"));
				}
			} catch (JSONException e) {
				// Malformed JSON is swallowed here, and the map is returned with whatever keys
				// were added before the error, possibly none.
				e.printStackTrace();
			}
		}
		return leavelInfoMaps;
	}

	public OnLeavelListener getOnLeavelListener() {
		return onLeavelListener;
	}

	public void setOnLeavelListener(OnLeavelListener onLeavelListener) {
		this.onLeavelListener = onLeavelListener;
	}

	public interface OnLeavelListener {
		public void getLeavelResult(Map<String, String> leavelInfo);
	}

}
