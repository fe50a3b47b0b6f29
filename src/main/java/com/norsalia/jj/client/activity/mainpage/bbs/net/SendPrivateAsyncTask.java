/*
 * Sends a private message from the current user to another user, and shows a loading dialog during
 * the request. The message text and recipient are fixed when the task is constructed. onPreExecute
 * shows the dialog. doInBackground builds the XML request with sendPrivateRequest and sends it
 * through getInfo. onPostExecute parses the result code, passes it to the listener and then closes
 * the dialog.
 */
package com.norsalia.jj.client.activity.mainpage.bbs.net;

import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;

import com.norsalia.jj.client.activity.mainpage.user.analysis.GetResultCodeAnalysis;
import com.norsalia.jj.client.common.CommonApplication;
import com.norsalia.jj.client.common.XFJYUtils;
import com.norsalia.jj.client.common.XmlUtils;
import com.norsalia.jj.client.model.HeadModel;
import com.norsalia.jy.base.common.Common;

import java.io.IOException;
import java.util.HashMap;

/**
 * 发送私信
 *
 */

public class SendPrivateAsyncTask extends AsyncTask<Void, Void, String>{
	private Dialog loadingDialog;
	private SendPrivateListener sendPrivateListener;
	private String messageContent;
	private String toUserKey;
	
	
	public SendPrivateAsyncTask(Context context, String messageContent, String toUserKey) {
		super();
		this.loadingDialog = Common.LoadingDialog(context);
		this.messageContent = messageContent;
		this.toUserKey = toUserKey;
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		if (result != null) {
			GetResultCodeAnalysis getResultCodeAnalysis = new GetResultCodeAnalysis(result);
			String resultCode = getResultCodeAnalysis.getResultCode();
			// The listener is called directly here with no check, so one must be set before
			// execute whenever a response can come back.
			sendPrivateListener.SendPrivateResult(resultCode);
		}
		// The dialog is closed even when the response is null, which pairs it with the show call
		// in onPreExecute.
		loadingDialog.dismiss();
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		loadingDialog.show();
	}
	

	private String sendPrivateRequest() {
		HeadModel headModel = new HeadModel(XFJYUtils.BBS_MODULAY,
				XFJYUtils.SEND_PRIVATE_MESSAGE);
		HashMap<String, Object> params = new HashMap<String, Object>();
		// myuserkey is the global USER_KEY, heuserkey is the recipient and mymessage is the
		// message text.
		params.put("myuserkey", CommonApplication.USER_KEY);
		params.put("heuserkey", toUserKey);
		params.put("mymessage", messageContent);
		return XmlUtils.createXML(headModel, params, false, true, null, null);
	}
	

	@Override
	protected String doInBackground(Void... params) {
		String info = null;
		try {
			info = CommonApplication.getInfo(sendPrivateRequest(),
					true);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return info;
	}
	
	public SendPrivateListener getSendPrivateListener() {
		return sendPrivateListener;
	}

	public void setSendPrivateListener(SendPrivateListener sendPrivateListener) {
		this.sendPrivateListener = sendPrivateListener;
	}

	public interface SendPrivateListener{
		public abstract void SendPrivateResult(String resultCode);
	}
	
}
