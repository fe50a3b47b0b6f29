/*
 * Fetches the consult types for a user and shop and parses the reply into a ConsultModel on the
 * background thread, without a loading dialog. The callback receives the model together with the
 * same user key and shop key, so the receiver can tell which pair the result belongs to. An
 * IOException leaves the model null.
 */
package com.norsalia.jj.client.activity.mainpage.user.net;

import android.os.AsyncTask;

import com.norsalia.jj.client.activity.mainpage.user.analysis.GetConsultTypeAnalysis;
import com.norsalia.jj.client.activity.mainpage.user.model.ConsultModel;
import com.norsalia.jj.client.common.CommonApplication;
import com.norsalia.jj.client.common.XFJYUtils;
import com.norsalia.jj.client.common.XmlUtils;
import com.norsalia.jj.client.model.HeadModel;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class GetConsultTypeFromNet extends AsyncTask<Void, Void, ConsultModel>{
	private GetConsultTypeListener getConsultTypeListener;
	private String userKey;
	private String shopkey;

	/**
	 * Both keys are stored as given and echoed back unchanged in the callback.
	 */
	public GetConsultTypeFromNet(String userKey,String shopkey){
		this.userKey = userKey;
		this.shopkey = shopkey;
	}

	private String getConsultTypeRequest(){
		HeadModel headModel = new HeadModel(XFJYUtils.CONSULT_MODULAY, XFJYUtils.CONSULT_TYPE_INFO);

		Map<String, Object> params = new HashMap<String, Object>();
		params.put("userkey", userKey);
		params.put("shopkey", shopkey);

		String xml = XmlUtils.createXML(headModel, params, false, true, null, null);

		return xml;
	}

	@Override
	protected ConsultModel doInBackground(Void... params) {
		ConsultModel consultModel = null;
		try {
			// Passes false as the second argument, where the add and delete tasks pass true.
			String xml = CommonApplication.getInfo(getConsultTypeRequest(),false);
			GetConsultTypeAnalysis getConsultTypeAnalysis = new GetConsultTypeAnalysis(xml);
			consultModel = getConsultTypeAnalysis.getConsultModel();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return consultModel;
	}

	/**
	 * A non-null model goes to the listener. Otherwise the else branch calls the listener with
	 * null, so a listener must be set before execute.
	 */
	@Override
	protected void onPostExecute(ConsultModel result) {
		super.onPostExecute(result);
		if (result != null && getConsultTypeListener != null) {
			getConsultTypeListener.getConsultTypeResult(result,userKey,shopkey);
			
		}else{
			getConsultTypeListener.getConsultTypeResult(null,userKey,shopkey);
		}
	}
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}
	
	public interface GetConsultTypeListener {
		public void getConsultTypeResult(ConsultModel consultModel,String userKey,String shopkey);
	}

	public GetConsultTypeListener getGetConsultTypeListener() {
		return getConsultTypeListener;
	}

	public void setGetConsultTypeListener(
			GetConsultTypeListener getConsultTypeListener) {
		this.getConsultTypeListener = getConsultTypeListener;
	}

}
