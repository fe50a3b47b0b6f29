/*
 * Fetches the message type list for one user key in the background and passes it to a registered
 * listener on the UI thread. onPreExecute shows the loading dialog. doInBackground sends the
 * request XML carrying the userkey via CommonApplication.getInfo and parses the reply with
 * GetMessageTypeAnalysis. onPostExecute calls the listener with a non-null list and then dismisses
 * the dialog.
 */
package com.norsalia.jj.client.activity.mainpage.net;

import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;

import com.norsalia.jj.client.activity.mainpage.analysis.GetMessageTypeAnalysis;
import com.norsalia.jj.client.activity.mainpage.user.model.MessageTypeModel;
import com.norsalia.jj.client.common.CommonApplication;
import com.norsalia.jj.client.common.XFJYUtils;
import com.norsalia.jj.client.common.XmlUtils;
import com.norsalia.jj.client.model.HeadModel;
import com.norsalia.jy.base.common.Common;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class GetMessageTypeFromNet extends AsyncTask<Void, String, ArrayList<MessageTypeModel>> {

	public interface MessageTypeListener{
		public void getMessageTypeResult(ArrayList<MessageTypeModel> messageTypeModels);
	} 
	
	private MessageTypeListener messageTypeListener;
	
	private String userkey;
	private Dialog loadingDialog;
	
	public GetMessageTypeFromNet(Context context,String userkey){
		this.userkey = userkey;
		loadingDialog = Common.LoadingDialog(context);
	}
	
	private String getMainClassifyRequest() {

		HeadModel headModel = new HeadModel(
				XFJYUtils.QUERY_MESSAGE_TYPE_MODULAR,
				XFJYUtils.QUERY_MESSAGE_TYPE_LIST);
		Map<String, Object> datas = new HashMap<String, Object>();
		// The only data field sent, taken as it was given to the constructor.
		datas.put("userkey", userkey);
		String resultXml = XmlUtils.createXML(headModel, datas, true, true,
				null, null);
		return resultXml;
	}

	@Override
	protected ArrayList<MessageTypeModel> doInBackground(Void... arg0) {

		String resultXml;
		ArrayList<MessageTypeModel> messageTypeModels = null;
		try {
			resultXml = CommonApplication.getInfo(
					getMainClassifyRequest(), false);
			GetMessageTypeAnalysis getMessageTypeAnalysis = new GetMessageTypeAnalysis(resultXml);
			messageTypeModels = getMessageTypeAnalysis.getMessageTypeModels();
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		return messageTypeModels;
	}

	@Override
	protected void onPostExecute(ArrayList<MessageTypeModel> result) {
		super.onPostExecute(result);
		if(result != null){
			if(messageTypeListener != null){
				messageTypeListener.getMessageTypeResult(result);
			}
		}
		// The isShowing checks here and in onPreExecute keep show and dismiss from being repeated
		// on a dialog already in that state.
		if(loadingDialog.isShowing()){
			loadingDialog.dismiss();
		}
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		if(!loadingDialog.isShowing()){
			loadingDialog.show();
		}
	}

	public MessageTypeListener getMessageTypeListener() {
		return messageTypeListener;
	}

	/**
	 * Set before execute so the listener is in place when onPostExecute runs.
	 */
	public void setMessageTypeListener(MessageTypeListener messageTypeListener) {
		this.messageTypeListener = messageTypeListener;
	}
}
