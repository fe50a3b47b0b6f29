/*
 * Sends edited profile fields for a user to the server behind a loading dialog and reports the
 * server's result code. updateUserInfoRequest puts into the request map only the fields that carry
 * real values, so unset fields are left out of the XML instead of being sent empty. doInBackground
 * posts the XML through CommonApplication.getInfo, and onPostExecute parses the reply with
 * GetResultCodeAnalysis. onPreExecute shows the dialog and onPostExecute dismisses it.
 */
package com.norsalia.jj.client.activity.mainpage.user.net;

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

public class UpdateUserAsyncTask extends AsyncTask<Void, Void, String> {

	String nickName;
	String userKey;
	String birthDay;
	private String address;
	private String idcard;
	private String username;
	/**
	 * A value of -1 means the sex was not chosen and is left out of the request, and any other int
	 * is sent as it is.
	 */
	int sex;
	private UpdateInfoListener updateInfoListener;
	  Dialog loadingDialog;

	public UpdateUserAsyncTask(Context context, int sex, String nickName, String userKey, String birthDay, String idcard, String username, String address) {
		super();
		this.sex = sex;
		this.address = address;
		this.nickName = nickName;
		this.userKey = userKey;
		this.birthDay = birthDay;
		this.idcard = idcard;
		this.username = username;
		// The context is used only here to build the dialog, and the task keeps no field for it.
		this.loadingDialog=Common.LoadingDialog(context);
	}

	// 更新用户信息
	private String updateUserInfoRequest() {
		HeadModel headModel = new HeadModel(XFJYUtils.INTERFACE_USER_CENTER_MODULAY, XFJYUtils.UPDATE_USER_INFO);
		Map<String, Object> params = new HashMap<String, Object>();
		if (sex != -1) {
			params.put("sex", sex);
		}
		// Strings that are null or still equal the placeholder 请填写 are omitted. For example,
		// nickname 请填写 with idcard "123" sends idcard but no nickname, plus userkey and sex if
		// those are set.
		if (nickName != null && !nickName.equals("请填写")) {
			params.put("nickname", nickName);
		}
		// userkey has no placeholder check, and a null key simply drops the parameter.
		if (userKey != null) {
			params.put("userkey", userKey);
		}
		if (idcard != null && !idcard.equals("请填写")) {
			params.put("idcard", idcard);
		}
		if (birthDay != null && !birthDay.equals("请填写")) {
			params.put("birthday", birthDay);
		}
		if (address != null && !address.equals("请填写")) {
			params.put("address", address);
		}
		if (username != null && !username.equals("请填写")) {
			params.put("username", username);
		}
		return XmlUtils.createXML(headModel, params, false, true, null, null);
	}

	@Override
	protected String doInBackground(Void... params) {
		String info = null;
		try {
			info = CommonApplication.getInfo(updateUserInfoRequest(), true);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return info;
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		if (result != null) {
			GetResultCodeAnalysis getResultCodeAnalysis = new GetResultCodeAnalysis(result);
			String resultCode = getResultCodeAnalysis.getResultCode();
			if (updateInfoListener != null) {
				updateInfoListener.updateResult(resultCode);
			}
		}
		// Dismissal sits outside both checks, so the dialog also closes after a null reply or when
		// no listener is set.
		loadingDialog.dismiss();
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		loadingDialog.show();
	}

	public UpdateInfoListener getUpdateInfoListener() {
		return updateInfoListener;
	}

	public void setUpdateInfoListener(UpdateInfoListener updateInfoListener) {
		this.updateInfoListener = updateInfoListener;
	}

	public interface UpdateInfoListener {
		public void updateResult(String resultCode);
	}

}
