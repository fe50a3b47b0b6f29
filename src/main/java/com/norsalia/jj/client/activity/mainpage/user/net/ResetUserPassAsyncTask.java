/*
 * Resets the password of an account on a background thread behind a loading dialog.
 * resetPassRequest builds an XML request from a HeadModel naming the user-center module and the
 * reset interface, with the account and an MD5 digest of the new password. doInBackground sends
 * the request through CommonApplication.getInfo with true as the second argument. onPostExecute
 * reads the result code with GetResultCodeAnalysis, gives it to the listener if one is set, and
 * dismisses the dialog in every case.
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
import com.norsalia.jy.base.utils.FileUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class ResetUserPassAsyncTask extends AsyncTask<Void, Void, String> {

	private String account;
	/**
	 * Plain new password, of which only the MD5 digest is put into the request.
	 */
	private String passWord;
	private ResetPassListener resetPassListener;
	 Dialog loadingDialog;
	 Context context;

	public ResetUserPassAsyncTask(Context context, String account, String passWord) {
		super();
		this.context = context;
		this.account = account;
		this.passWord = passWord;
		// Built up front from the context, so that show and dismiss act on the same dialog.
		this.loadingDialog = Common.LoadingDialog(context);
	}

	/**
	 * 重置密码请求
	 */
	private String resetPassRequest() {
		HeadModel headModel = new HeadModel(XFJYUtils.INTERFACE_USER_CENTER_MODULAY, XFJYUtils.RESET_PASS);
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("account", account);
		// The request carries the digest returned by FileUtils.md5, not the plain text.
		params.put("password", FileUtils.getInstance().md5(passWord));
		return XmlUtils.createXML(headModel, params, false, true, null, null);
	}

	@Override
	protected String doInBackground(Void... arg0) {
		String info = null;
		try {
			info = CommonApplication.getInfo(resetPassRequest(), true);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return info;
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		if (result != null && resetPassListener != null) {
			GetResultCodeAnalysis getResultCodeAnalysis = new GetResultCodeAnalysis(result);
			resetPassListener.ResetResult(getResultCodeAnalysis.getResultCode());
		}
		// Dismissed outside the null check, so the dialog closes even when the request failed or
		// no listener was set.
		loadingDialog.dismiss();
	}

	@Override
	protected void onPreExecute() {
		loadingDialog.show();
		super.onPreExecute();
	}

	public ResetPassListener getResetPassListener() {
		return resetPassListener;
	}

	public void setResetPassListener(ResetPassListener resetPassListener) {
		this.resetPassListener = resetPassListener;
	}

	public interface ResetPassListener {
		public void ResetResult(String resultCode);
	}
}
