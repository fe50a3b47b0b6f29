/*
 * Sends a set-company-password request off the UI thread and reports only the server's result
 * code. doInBackground posts the request XML through CommonApplication.getInfo and extracts the
 * code with GetResultCodeAnalysis. onPreExecute and onPostExecute show and dismiss a loading
 * dialog around the request. The listener must be set before execute.
 */
package com.norsalia.jj.client.activity.user.company.net;

import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;

import com.norsalia.jj.client.activity.mainpage.user.analysis.GetResultCodeAnalysis;
import com.norsalia.jj.client.common.CommonApplication;
import com.norsalia.jy.base.common.Common;

import java.io.IOException;

public class SetUserCompanyPassAsyncTask extends AsyncTask<Void, Void, String> {
	private String requestXml;
	private SetCompanyPassListener setCompanyPassListener;
	private Dialog loadingDialog;
	
	public SetUserCompanyPassAsyncTask(Context context,String xml) {
		this.loadingDialog = Common.LoadingDialog(context);
		this.requestXml=xml;
	}

	@Override
	protected String doInBackground(Void... params) {
				// Stays null when getInfo throws IOException, and that null is still delivered to
				// the listener.
				String result = null;
				try {
					String xml = CommonApplication.getInfo(requestXml, true);
					GetResultCodeAnalysis resultCodeAnalysis = new GetResultCodeAnalysis(
							xml);
					result = resultCodeAnalysis.getResultCode();
				} catch (IOException e) {
					e.printStackTrace();
				}
				return result;
		}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		if (!loadingDialog.isShowing()){
			loadingDialog.show();
		}
	}
	
	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		if (loadingDialog.isShowing()){
			loadingDialog.dismiss();
		}
		// Called unconditionally, so the listener must handle a null code and must not be missing.
		setCompanyPassListener.setCompanyPassResult(result);
	}
	
	
	public interface SetCompanyPassListener{
		public void setCompanyPassResult(String result);
	}


	public SetCompanyPassListener getSetCompanyPassListener() {
		return setCompanyPassListener;
	}


	public void setSetCompanyPassListener(
			SetCompanyPassListener setCompanyPassListener) {
		this.setCompanyPassListener = setCompanyPassListener;
	}

}
