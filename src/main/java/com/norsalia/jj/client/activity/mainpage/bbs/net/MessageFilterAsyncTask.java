/*
 * Switches whether another user is screened for the current user, and shows a loading dialog while
 * the request runs. onPreExecute shows the dialog. doInBackground builds an XML request with
 * messageFilterRequest and sends it through getInfo. onPostExecute parses the result code, passes
 * it to the listener together with updateType and pos, and then closes the dialog. toUserKey,
 * updateType and pos are read during the run, so set them before calling execute.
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
import java.util.Map;

public class MessageFilterAsyncTask extends AsyncTask<Void, Void, String> {
	private Dialog loadingDialog;
	private UpdateFriendListener updateFriendListener;
	/**
	 * "1" selects the screen request and "0" selects the not-screen request. The default is "0".
	 */
	private String updateType = "0";
	private String toUserKey;
	/**
	 * pos is not sent to the server; it is only echoed back to the listener with the result.
	 */
	private int pos;

	public MessageFilterAsyncTask(Context context) {
		loadingDialog = Common.LoadingDialog(context);
	}

	private String messageFilterRequest() {
		String requestName = "";
		// Any value other than "1" or "0" leaves requestName as it was initialised.
		if (updateType.equals("1")) {
			requestName = XFJYUtils.UPDATE_FRIEND_SCREEN;
		} else if (updateType.equals("0")) {
			requestName = XFJYUtils.UPDATE_FRIEND_NOT_SCREEN;
		}
		HeadModel headModel = new HeadModel(XFJYUtils.BBS_MODULAY, requestName);
		Map<String, Object> params = new HashMap<String, Object>();
		// The sender is always the global USER_KEY, and the other party is toUserKey.
		params.put("myuserkey", CommonApplication.USER_KEY);
		params.put("heuserkey", toUserKey);

		return XmlUtils.createXML(headModel, params, false, true, null, null);
	}

	@Override
	protected String doInBackground(Void... params) {
		String info = null;
		try {
			info = CommonApplication
					.getInfo(messageFilterRequest(), true);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return info;
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		if (result != null) {
			GetResultCodeAnalysis getResultCodeAnalysis = new GetResultCodeAnalysis(
					result);
			String resultCode = getResultCodeAnalysis.getResultCode();
			if (updateFriendListener != null) {
				updateFriendListener.updateResult(resultCode, updateType, pos);
			}
		}
		// The dialog is closed whether or not a result came back, which pairs it with the show
		// call in onPreExecute.
		loadingDialog.dismiss();
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		loadingDialog.show();
	}

	public UpdateFriendListener getUpdateFriendListener() {
		return updateFriendListener;
	}

	public void setUpdateFriendListener(
			UpdateFriendListener updateFriendListener) {
		this.updateFriendListener = updateFriendListener;
	}

	public String getToUserKey() {
		return toUserKey;
	}

	public void setToUserKey(String toUserKey) {
		this.toUserKey = toUserKey;
	}

	public String getUpdateType() {
		return updateType;
	}

	public void setUpdateType(String updateType) {
		this.updateType = updateType;
	}

	public int getPos() {
		return pos;
	}

	public void setPos(int pos) {
		this.pos = pos;
	}

	public interface UpdateFriendListener {
		public abstract void updateResult(String resultCode, String updateType,
				int pos);
	}
}
