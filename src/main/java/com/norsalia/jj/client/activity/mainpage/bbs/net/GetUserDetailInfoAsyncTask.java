/*
 * Fetches the current user's detail record from the user-center module using USER_KEY. The XML
 * response stream is parsed into a UserDetailInfoModel on the background thread, and a non-null
 * model is handed to the listener. The task takes no constructor arguments and shows no dialog. A
 * failed request is dropped without a callback.
 */
package com.norsalia.jj.client.activity.mainpage.bbs.net;

import android.os.AsyncTask;

import com.norsalia.jj.client.activity.mainpage.user.analysis.UserDetailInfoAnalysis;
import com.norsalia.jj.client.activity.mainpage.user.model.UserDetailInfoModel;
import com.norsalia.jj.client.common.CommonApplication;
import com.norsalia.jj.client.common.XFJYUtils;
import com.norsalia.jj.client.common.XmlUtils;
import com.norsalia.jj.client.model.HeadModel;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

/**
 * @Description:获取个人基本信息
 * 
 */

public class GetUserDetailInfoAsyncTask extends
		AsyncTask<Void, Void, UserDetailInfoModel> {

	/**
	 * Must be set before execute; without it the parsed model is discarded.
	 */
	private GetUserDetailListener userDetailListener;

	private String getUserDetailRequest() {
		HeadModel headModel = new HeadModel(
				XFJYUtils.INTERFACE_USER_CENTER_MODULAY,
				XFJYUtils.INTERFACE_USER_INFO);
		HashMap<String, Object> paramsMap = new HashMap<String, Object>();
		// USER_KEY is read when doInBackground builds the request, so the user logged in at run
		// time is queried.
		paramsMap.put("userkey", CommonApplication.USER_KEY);
		String requestStr = XmlUtils.createXML(headModel, paramsMap, false,
				true, null, null);
		return requestStr;
	}

	@Override
	protected UserDetailInfoModel doInBackground(Void... arg0) {
		UserDetailInfoModel userDetailInfo = null;
		try {
			// The request is sent from doInBackground, so the network call never runs on the UI
			// thread.
			InputStream instream = CommonApplication.getInfoInputStream(
					getUserDetailRequest(), false);

			UserDetailInfoAnalysis userDetailInfoAnalysis = new UserDetailInfoAnalysis(
					instream);

			// Whatever UserDetailInfoAnalysis produces, including null, becomes the task result.
			userDetailInfo = userDetailInfoAnalysis.getUserDetailInfo();

		} catch (IOException e) {
			// On IOException the model stays null and onPostExecute skips the callback.
			e.printStackTrace();
		}
		return userDetailInfo;

	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	@Override
	protected void onPostExecute(UserDetailInfoModel result) {
		super.onPostExecute(result);
		// Both the result and the listener must be non-null before the listener is called.
		if (result != null) {
			if (userDetailListener != null) {
				userDetailListener.getUserDetailResult(result);
			}
		}
	}


	public GetUserDetailListener getUserDetailListener() {
		return userDetailListener;
	}

	public void setUserDetailListener(GetUserDetailListener userDetailListener) {
		this.userDetailListener = userDetailListener;
	}

	public interface GetUserDetailListener {
		public void getUserDetailResult(UserDetailInfoModel result);
	}
}
