/*
 * Asks the server to change the status of one message for a user, then reports the server's result
 * code to an optional listener. The constructor stores the message id, type and user key.
 * doInBackground builds the request with changeMessageStatusRequest and sends it with
 * CommonApplication.getInfo, passing true. onPostExecute reads the result code with
 * GetResultCodeAnalysis. No loading dialog is used.
 */
package com.norsalia.jj.client.activity.mainpage.net;

import android.os.AsyncTask;

import com.norsalia.jj.client.activity.mainpage.user.analysis.GetResultCodeAnalysis;
import com.norsalia.jj.client.common.CommonApplication;
import com.norsalia.jj.client.common.XFJYUtils;
import com.norsalia.jj.client.common.XmlUtils;
import com.norsalia.jj.client.model.HeadModel;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * 改变该消息的状态
 */
public class ChangeMessageStatusAsyncTask extends AsyncTask<Void, Void, String> {
	private String userkey; //用户Key
	private String id; //消息ID
	private String istype; //类型
	private ChangeMessageListener changeMessageListener;
	
	/**
	 * The argument order is id, type, user key, which differs from DeleteMessageAsyncTask's user
	 * key, id, type, so callers must match positions carefully.
	 */
	public ChangeMessageStatusAsyncTask(String id, String istype, String userkey) {
		this.id = id;
        this.istype = istype;
        this.userkey = userkey;
	}

	/**
	 * Puts the three stored fields into the body under the keys userkey, id and istype, beside a
	 * header for the message module's status-change operation.
	 */
	public String changeMessageStatusRequest(){
		HeadModel headModel = new HeadModel(XFJYUtils.QUERY_MESSAGE_TYPE_MODULAR,XFJYUtils.CHANGE_MESSAGE_STATUS);
		Map<String,Object> bodyMap = new HashMap<String, Object>();
        bodyMap.put("userkey",userkey);
        bodyMap.put("id",id);
        bodyMap.put("istype",istype);
		String requestXml = XmlUtils.createXML(headModel, bodyMap, false, true,null,null);
		
		return requestXml;
	}

	@Override
	protected String doInBackground(Void... params) {
		String response = null;
		try {
			// An IOException leaves response null.
			response = CommonApplication.getInfo(changeMessageStatusRequest(), true);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return response;
	}
	
	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		// A null response means the request failed; in that case no callback is made, so the
		// listener only ever hears from completed requests.
		if(result != null){
			GetResultCodeAnalysis getResultCodeAnalysis = new GetResultCodeAnalysis(result);
			String resultCode = getResultCodeAnalysis.getResultCode();
			if(changeMessageListener != null){
				changeMessageListener.changeMessageResult(resultCode);
			}
		}
	}
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	public ChangeMessageListener getChangeMessageListener() {
		return changeMessageListener;
	}

	public void setChangeMessageListener(ChangeMessageListener changeMessageListener) {
		this.changeMessageListener = changeMessageListener;
	}

	public interface ChangeMessageListener{
		/**
		 * 改变该消息的状态的回调
		 */
		public void changeMessageResult(String resultCode);
	}
}
