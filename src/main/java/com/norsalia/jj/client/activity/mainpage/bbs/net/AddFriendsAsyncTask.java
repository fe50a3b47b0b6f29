/*
 * Sends an add-friend request for one target user under the BBS module. onPreExecute shows a
 * loading dialog, doInBackground builds XML from the current user's key and the target key and
 * posts it through CommonApplication.getInfo, and onPostExecute passes the parsed result code to
 * the listener and then dismisses the dialog.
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

public class AddFriendsAsyncTask extends AsyncTask<Void, Void, String> {
	
	private Dialog loadingDialog = null;
	private String toUserKey;
	private AddFriendListener addFriendListener;
	
	public AddFriendsAsyncTask(Context context, String toUserKey) {
		loadingDialog = Common.LoadingDialog(context);
		this.toUserKey = toUserKey;
	}
	
	private String addFriendRequestStr() {
		HeadModel headModel = new HeadModel(XFJYUtils.BBS_MODULAY, XFJYUtils.BBS_ADD_FRIEND);

		HashMap<String, Object> params = new HashMap<String, Object>();
		// CommonApplication.USER_KEY is read when the request is built on the background thread,
		// not when the task is constructed.
		params.put("myuserkey", CommonApplication.USER_KEY);
		params.put("heuserkey", toUserKey);

		String requestStr = XmlUtils.createXML(headModel, params, false, true, null, null);
		return requestStr;
	}
	
	@Override
	protected String doInBackground(Void... params) {
		String result = null;
		try {
			result = CommonApplication.getInfo(addFriendRequestStr(), true);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return result;
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		// A null reply, left by an IOException in doInBackground, gets no listener call; the
		// dialog is still dismissed below.
		if (result != null) {
			GetResultCodeAnalysis getResultCodeAnalysis = new GetResultCodeAnalysis(result);
			String resultCode = getResultCodeAnalysis.getResultCode();
			if (addFriendListener != null) {
				addFriendListener.addFriendResult(resultCode);
			}
		}
		loadingDialog.dismiss();
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		loadingDialog.show();
	}
	
	public AddFriendListener getAddFriendListener() {
		return addFriendListener;
	}

	public void setAddFriendListener(AddFriendListener addFriendListener) {
		this.addFriendListener = addFriendListener;
	}

	public interface AddFriendListener {
		void addFriendResult(String resultCode);
	}
}
