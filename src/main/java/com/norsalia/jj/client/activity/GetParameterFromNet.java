/*
 * An AsyncTask that fetches a JSON string from the parameter URL on a background thread. On the UI
 * thread it then copies the paramterUser and paramterPas values into the static
 * CommonApplication.SERVER_NAME and SERVER_PASS fields. After that it notifies the listener, which
 * must be set before execute for the callback to arrive. A null result skips both the parsing and
 * the callback.
 */
package com.norsalia.jj.client.activity;

import android.os.AsyncTask;

import com.norsalia.jj.client.common.CommonApplication;
import com.norsalia.jj.client.common.XFJYUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class GetParameterFromNet extends AsyncTask<Void, Void, String> {
	private GetParameterListener getParameterListener;
	@Override
	protected String doInBackground(Void... params) {
		String jsonResult = CommonApplication.getJson(XFJYUtils.queryParameterUrl());
		return jsonResult;
	}
	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		if(null != result){
			parserJson(result);
			// The listener fires even when parsing failed, because parserJson catches the
			// JSONException itself.
			if(getParameterListener != null){
				getParameterListener.getParameterResult();
			}
		}
	}
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}
	
	/**
	 * 解析数据
	 * @param jsonStr
	 */
	public void parserJson(String jsonStr){
		try {
			JSONObject jObject = new JSONObject(jsonStr);
			// isNull is true both for a missing key and for a JSON null, so in either case the
			// previous static value is kept.
			if(!jObject.isNull("paramterUser")){
				CommonApplication.SERVER_NAME = jObject.getString("paramterUser");
			}
			if(!jObject.isNull("paramterPas")){
				CommonApplication.SERVER_PASS = jObject.getString("paramterPas");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	
	public GetParameterListener getGetParameterListener() {
		return getParameterListener;
	}
	public void setGetParameterListener(GetParameterListener getParameterListener) {
		this.getParameterListener = getParameterListener;
	}


	public interface GetParameterListener{
		void getParameterResult();
	}
}
