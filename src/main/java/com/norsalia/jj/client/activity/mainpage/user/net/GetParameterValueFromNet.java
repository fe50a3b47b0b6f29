/*
 * Looks up one parameter value by parameterkey. It builds an XML request, fetches it on a
 * background thread, and parses the reply with GetParameterAnalysis into a ParameterModel. The
 * model, or null after an IOException, is delivered to the listener in onPostExecute. No dialog is
 * shown.
 */
package com.norsalia.jj.client.activity.mainpage.user.net;

import android.os.AsyncTask;

import com.norsalia.jj.client.activity.mainpage.user.analysis.GetParameterAnalysis;
import com.norsalia.jj.client.activity.mainpage.user.model.ParameterModel;
import com.norsalia.jj.client.common.CommonApplication;
import com.norsalia.jj.client.common.XFJYUtils;
import com.norsalia.jj.client.common.XmlUtils;
import com.norsalia.jj.client.model.HeadModel;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class GetParameterValueFromNet extends AsyncTask<Void, Void, ParameterModel> {
	private GetParameterValueListener getParameterValueListener;
	private String parameterkey;

	public GetParameterValueFromNet(String parameterkey){
		this.parameterkey = parameterkey;
	}

	/**
	 * The header names the module and interface, and the body carries only the key.
	 */
	private String getShoplegalRequest(){
		HeadModel headModel = new HeadModel(XFJYUtils.INTERFACE_AREA_LIST_MODULAY, XFJYUtils.INTERFACE_PARAMETER_INFO);

		Map<String, Object> params = new HashMap<String, Object>();
		params.put("parameterkey", parameterkey);

		String xml = XmlUtils.createXML(headModel, params, false, true, null, null);

		return xml;
	}

	@Override
	protected ParameterModel doInBackground(Void... params) {
		ParameterModel parameterModel = null;
		try {
			// Passes false as the second argument, like the consult-type task.
			String xml = CommonApplication.getInfo(getShoplegalRequest(),false);
			GetParameterAnalysis shoplegalAnalysis = new GetParameterAnalysis(xml);
			parameterModel = shoplegalAnalysis.getParameterModel();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return parameterModel;
	}

	/**
	 * A non-null model goes to the listener. Otherwise the else branch calls the listener with
	 * null, so a listener must be set before execute.
	 */
	@Override
	protected void onPostExecute(ParameterModel result) {
		super.onPostExecute(result);
		if (result != null && getParameterValueListener != null) {
			getParameterValueListener.getParameterResult(result);
			
		}else{
			getParameterValueListener.getParameterResult(null);
		}
	}
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}
	
	public interface GetParameterValueListener {
		public void getParameterResult(ParameterModel parameterModel);
	}

	public GetParameterValueListener getGetParameterValueListener() {
		return getParameterValueListener;
	}

	public void setGetParameterValueListener(
			GetParameterValueListener getParameterValueListener) {
		this.getParameterValueListener = getParameterValueListener;
	}

}
