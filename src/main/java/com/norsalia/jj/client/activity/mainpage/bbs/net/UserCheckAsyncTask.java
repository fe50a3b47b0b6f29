/*
 * Records a forum check-in for the current user and shows a loading dialog while the request runs.
 * doInBackground fetches JSON from a check-in URL built from fixed arguments and the global
 * USER_KEY. onPostExecute reads "resultcode" and "points" from the reply, passes both to the
 * listener when one is set, and closes the dialog.
 */
package com.norsalia.jj.client.activity.mainpage.bbs.net;

import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;

import com.norsalia.jj.client.common.CommonApplication;
import com.norsalia.jj.client.common.XFJYUtils;
import com.norsalia.jy.base.common.Common;
import com.norsalia.jy.base.utils.JsonUtils;

public class UserCheckAsyncTask extends AsyncTask<Void, Void, String>{
	private Dialog loadingDialog;
	private AddCheckListener addCheckListener;
	
	public UserCheckAsyncTask(Context context) {
		super();
		this.loadingDialog = Common.LoadingDialog(context);
	}

	@Override
	protected String doInBackground(Void... params) {
		// The first two arguments are always "bbs" and "1"; only the user key changes between
		// runs.
		String resultJson = CommonApplication.getJson(XFJYUtils.addUserCheckUrl("bbs", "1", CommonApplication.USER_KEY));
		return resultJson;
	}
	
	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		// Both values are read from the same reply and delivered together in one callback.
		String resultCode = JsonUtils.getInstance().parserJson(result, "resultcode");
		String points = JsonUtils.getInstance().parserJson(result, "points");
		if (addCheckListener != null) {
			addCheckListener.addCheckResult(resultCode, points);
		}
		// The dialog is closed after the callback, which pairs it with the show call in
		// onPreExecute.
		loadingDialog.dismiss();
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		loadingDialog.show();
	}

	public AddCheckListener getAddCheckListener() {
		return addCheckListener;
	}

	public void setAddCheckListener(AddCheckListener addCheckListener) {
		this.addCheckListener = addCheckListener;
	}

	public interface AddCheckListener{
		public abstract void addCheckResult(String resultCode, String points);
	}
}
