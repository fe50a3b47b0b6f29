/*
 * Logs the current user out on a background thread while a loading dialog is shown. onPreExecute
 * shows the dialog, and doInBackground calls the logout URL built from the shared USER_KEY and
 * SECRER_KEY. onPostExecute extracts "resultcode" from the reply, passes it to the listener and
 * then dismisses the dialog. setLogoutListener must be called before execute, because
 * onPostExecute calls the listener unconditionally.
 */
package com.norsalia.jj.client.activity.mainpage.user.net;

import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;

import com.norsalia.jj.client.common.CommonApplication;
import com.norsalia.jj.client.common.XFJYUtils;
import com.norsalia.jy.base.common.Common;
import com.norsalia.jy.base.utils.JsonUtils;

/**
 * 退出登录异步
 */
public class LogoutAsyncTask extends AsyncTask<Void, Void, String> {

	private LogoutListener logoutListener;
	  Dialog loadingDialog;
	  Context context;

	public LogoutAsyncTask(Context context) {
		super();
		this.context = context;
		// The dialog is created once here from the given context, so onPreExecute and
		// onPostExecute show and dismiss the same instance.
		this.loadingDialog=Common.LoadingDialog(context);
	}
	
	@Override
	protected String doInBackground(Void... params) {
		String resultJson = CommonApplication.getJson(XFJYUtils.userLogoutUrl(CommonApplication.USER_KEY,
				CommonApplication.SECRER_KEY));
		return resultJson;
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		String resultCode=JsonUtils.getInstance().parserJson(result, "resultcode");
		// The listener receives the code before the dialog is dismissed.
		logoutListener.logoutResult(resultCode);
		loadingDialog.dismiss();
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		loadingDialog.show();
	}
	
	public LogoutListener getLogoutListener() {
		return logoutListener;
	}

	public void setLogoutListener(LogoutListener logoutListener) {
		this.logoutListener = logoutListener;
	}

	public interface LogoutListener {
		public void logoutResult(String resultCode);
	}
}
