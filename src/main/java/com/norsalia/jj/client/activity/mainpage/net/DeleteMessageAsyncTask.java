/*
 * Asks the server to delete one message for a user and reports the server's result code to an
 * optional listener. The constructor stores the user key, message id and type. doInBackground
 * builds the request with deleteGoodsRequest and sends it with CommonApplication.getInfo, passing
 * true. onPostExecute parses the reply with GetResultCodeAnalysis. The flow matches
 * ChangeMessageStatusAsyncTask, with a different operation code.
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
 * 删除消息操作
 */
public class DeleteMessageAsyncTask extends AsyncTask<Void, Void, String> {
	private String userkey; //用户Key
	private String id; //消息ID
	private String type; //类型
	private DeleteMessageListener deleteMessageListener;
	
	/**
	 * The argument order is user key, id, type, which differs from the status-change task's id,
	 * type, user key.
	 */
	public DeleteMessageAsyncTask(String userkey, String id, String type) {
		this.userkey = userkey;
        this.id = id;
        this.type = type;
	}

	/**
	 * Despite its name, this builds the delete-system-message request; the body key here is
	 * "type", where the status-change request uses "istype".
	 */
	public String deleteGoodsRequest(){
		HeadModel headModel = new HeadModel(XFJYUtils.QUERY_MESSAGE_TYPE_MODULAR,XFJYUtils.DELETE_SYSTEM_MESSAGE);
		Map<String,Object> bodyMap = new HashMap<String, Object>();
        bodyMap.put("userkey",userkey);
        bodyMap.put("id",id);
        bodyMap.put("type",type);
		String requestXml = XmlUtils.createXML(headModel, bodyMap, false, true,null,null);
		
		return requestXml;
	}

	@Override
	protected String doInBackground(Void... params) {
		String response = null;
		try {
			// An IOException leaves response null.
			response = CommonApplication.getInfo(deleteGoodsRequest(), true);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return response;
	}
	
	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		// A failed request (null response) produces no callback; a completed one is passed on only
		// when a listener is set.
		if(result != null){
			GetResultCodeAnalysis getResultCodeAnalysis = new GetResultCodeAnalysis(result);
			String resultCode = getResultCodeAnalysis.getResultCode();
			if(deleteMessageListener != null){
				deleteMessageListener.deleteMessageResult(resultCode);
			}
		}
	}
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	public DeleteMessageListener getDeleteMessageListener() {
		return deleteMessageListener;
	}

	public void setDeleteMessageListener(DeleteMessageListener deleteMessageListener) {
		this.deleteMessageListener = deleteMessageListener;
	}

	public interface DeleteMessageListener{
		/**
		 * 删除该消息的回调
		 */
		public void deleteMessageResult(String resultCode);
	}
}
