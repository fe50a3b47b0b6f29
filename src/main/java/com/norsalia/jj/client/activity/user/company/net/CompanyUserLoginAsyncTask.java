/*
 * Runs one company login request off the UI thread. doInBackground sends the request XML through
 * CommonApplication.getInfo and parses the reply with GetCompanyLoginResultAnalysis. onPostExecute
 * then passes the model to the listener on the UI thread. A loading dialog built in the
 * constructor is shown in onPreExecute and dismissed before the callback. The listener must be set
 * before execute, since onPostExecute calls it without a null check.
 */
package com.norsalia.jj.client.activity.user.company.net;

import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;

import com.norsalia.jj.client.activity.user.company.analysis.GetCompanyLoginResultAnalysis;
import com.norsalia.jj.client.activity.user.company.model.CompanyLoginResultModel;
import com.norsalia.jj.client.common.CommonApplication;
import com.norsalia.jy.base.common.Common;

import java.io.IOException;

public class CompanyUserLoginAsyncTask extends AsyncTask<Void, Void, CompanyLoginResultModel> {
	private String requestXml;
	private Dialog loadingDialog;
	private GetCompanyLoginResultListener getCompanyLoginResultListener;
	
	
	public CompanyUserLoginAsyncTask(Context context,String xml) {
		this.requestXml=xml;
		loadingDialog = Common.LoadingDialog(context);
	}

	@Override
	protected CompanyLoginResultModel doInBackground(Void... params) {
		CompanyLoginResultModel companyLoginResultModel = null;
		try {
			// An IOException leaves the result null, while parse errors still yield a model that
			// may be only partly filled.
			String xml = CommonApplication.getInfo(requestXml, true);
			GetCompanyLoginResultAnalysis  getCompanyLoginResultAnalysis=new GetCompanyLoginResultAnalysis(xml);
			companyLoginResultModel=getCompanyLoginResultAnalysis.getCompanyLoginResultModel();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return companyLoginResultModel;
	}

	@Override
	protected void onPostExecute(CompanyLoginResultModel result) {
		super.onPostExecute(result);
		if (loadingDialog.isShowing()){
			loadingDialog.dismiss();
		}
		
		// The listener receives null only when the request threw IOException.
		if (result!=null){
			getCompanyLoginResultListener.getCompanyLoginResult(result);
		}else{
			getCompanyLoginResultListener.getCompanyLoginResult(null);
		}
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		if (!loadingDialog.isShowing()){
			loadingDialog.show();
		}
	}
	
	/**
	 * Callback run on the UI thread with the parsed model, or with null.
	 */
	public interface GetCompanyLoginResultListener{
		public void getCompanyLoginResult(CompanyLoginResultModel result);
	}

	public GetCompanyLoginResultListener getGetCompanyLoginResultListener() {
		return getCompanyLoginResultListener;
	}

	public void setGetCompanyLoginResultListener(
			GetCompanyLoginResultListener getCompanyLoginResultListener) {
		this.getCompanyLoginResultListener = getCompanyLoginResultListener;
	}

}
