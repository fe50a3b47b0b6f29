/*
 * Sends a delete-friend request under the BBS module: doInBackground builds XML from the current
 * user's key and toUserKey and posts it through CommonApplication.getInfo, and onPostExecute
 * passes the parsed result code to the listener. Unlike the add-friend task it takes no
 * constructor argument and shows no dialog, so toUserKey and the listener are set through setters
 * before execute.
 */
package com.norsalia.jj.client.activity.mainpage.bbs.net;

import android.os.AsyncTask;

import com.norsalia.jj.client.activity.mainpage.user.analysis.GetResultCodeAnalysis;
import com.norsalia.jj.client.common.CommonApplication;
import com.norsalia.jj.client.common.XFJYUtils;
import com.norsalia.jj.client.common.XmlUtils;
import com.norsalia.jj.client.model.HeadModel;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class DeleteFriendAsyncTask extends AsyncTask<Void, Void, String> {

	private String toUserKey;

	private DeleteFriendListener deleteFriendListener;

	/**
	 * Public, so a caller can build the same request string without running the task; toUserKey is
	 * read at call time and is null if never set.
	 */
	public String deleteFriendRequest() {
		HeadModel headModel = new HeadModel(XFJYUtils.BBS_MODULAY,
				XFJYUtils.DELETE_FRIEND);

		Map<String, Object> params = new HashMap<String, Object>();
		params.put("myuserkey", CommonApplication.USER_KEY);
		params.put("heuserkey", toUserKey);
		String requestStr = XmlUtils.createXML(headModel, params, false, true,
				null, null);
		return requestStr;
	}

	@Override
	protected String doInBackground(Void... params) {
		String result = null;
		try {
			result = CommonApplication.getInfo(deleteFriendRequest(), true);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return result;
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);

		// A null reply, left by an IOException in doInBackground, skips the listener, so no
		// callback reports the failure.
		if (result != null) {
			GetResultCodeAnalysis getResultCodeAnalysis = new GetResultCodeAnalysis(result);
			String resultCode = getResultCodeAnalysis.getResultCode();
			if (deleteFriendListener != null) {
				deleteFriendListener.deleteResult(resultCode);
			}
		}
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	public String getToUserKey() {
		return toUserKey;
	}

	public void setToUserKey(String toUserKey) {
		this.toUserKey = toUserKey;
	}

	public DeleteFriendListener getDeleteFriendListener() {
		return deleteFriendListener;
	}

	public void setDeleteFriendListener(DeleteFriendListener deleteFriendListener) {
		this.deleteFriendListener = deleteFriendListener;
	}

	public interface DeleteFriendListener {
		void deleteResult(String resultCode);
	}
}
