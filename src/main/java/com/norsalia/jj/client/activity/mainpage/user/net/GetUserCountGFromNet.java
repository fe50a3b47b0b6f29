/*
 * Requests a count from a URL built from the given count string and passes the reply's "count"
 * field to a listener. doInBackground only fetches the JSON. onPostExecute extracts "count" with
 * JsonUtils. parserJson is a separate, map-based parse that rejects replies whose resultcode is
 * not "0".
 */
package com.norsalia.jj.client.activity.mainpage.user.net;

import android.content.Context;
import android.os.AsyncTask;

import com.norsalia.jj.client.common.CommonApplication;
import com.norsalia.jj.client.common.XFJYUtils;
import com.norsalia.jy.base.utils.JsonUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class GetUserCountGFromNet extends AsyncTask<Void, Void, String> {

	Context context;
	private String count;
	private OnUserListener onUserListener;

	public OnUserListener getOnUserListener() {
		return onUserListener;
	}

	public void setOnUserListener(OnUserListener onUserListener) {
		this.onUserListener = onUserListener;
	}


	public GetUserCountGFromNet(Context context, String count) {
			
		this.context = context;
		this.count = count;
	}

	@Override
	protected String doInBackground(Void... params) {
		String jsonResult = CommonApplication.getJson(XFJYUtils.userAccountUrl(count));
		return jsonResult;
	}


	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		// Nothing is parsed unless a listener is set, so setOnUserListener must come before
		// execute.
		if(result != null && onUserListener != null){
			//解析返回结果中count
			String count = JsonUtils.getInstance().parserJson(result,"count");

			if (onUserListener != null) {
				onUserListener.getUserResult(count);
			}
		}
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	/**
	 * Returns null when resultcode is present and not "0"; otherwise it returns a map that holds
	 * "count" if present. For example, {"resultcode":"1"} gives null and {"count":"5"} gives
	 * {count=5}. Null input or malformed JSON gives an empty map.
	 */
	public Map<String,String> parserJson(String jsonStr){
		Map<String,String> leavelInfoMaps = new HashMap<String,String>();
		if(jsonStr != null){
			try {
				JSONObject jObject = new JSONObject(jsonStr);

				if(!jObject.isNull("resultcode")){
					if(!jObject.getString("resultcode").equals("0")){
						return null;
					}
				}
				if(!jObject.isNull("count")){
					leavelInfoMaps.put("count", jObject.getString("count"));
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		return leavelInfoMaps;
	}

	public interface OnUserListener{
		public abstract void getUserResult(String result);
	}
}
