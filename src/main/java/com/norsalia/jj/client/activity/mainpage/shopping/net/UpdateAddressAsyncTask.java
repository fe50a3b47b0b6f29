/*
 * Sends an update of a user's delivery address to the server in the background and hands the
 * server's result code back to a listener on the UI thread. doInBackground builds an XML request
 * from the four constructor values plus the current CommonApplication.USER_KEY and posts it
 * through CommonApplication.getCartInfo. onPostExecute then parses the reply with
 * GetResultCodeAnalysis. The listener must be set before the task finishes, or the result is lost.
 */
package com.norsalia.jj.client.activity.mainpage.shopping.net;

import android.os.AsyncTask;

import com.norsalia.jj.client.activity.mainpage.user.analysis.GetResultCodeAnalysis;
import com.norsalia.jj.client.common.CommonApplication;
import com.norsalia.jj.client.common.XFJYUtils;
import com.norsalia.jj.client.common.XmlUtils;
import com.norsalia.jj.client.model.HeadModel;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class UpdateAddressAsyncTask extends AsyncTask<Void, Void, String> {
	
	private String usercode ,useraddress ,username ,usertel ;
	private UpdateAddressListener updateAddressListener;
	
	public UpdateAddressAsyncTask(String usercode ,String useraddress ,String username ,String usertel ) {
		this.usercode = usercode;
		this.useraddress = useraddress;
		this.username = username;
		this.usertel = usertel;
	}
	
	/**
	 * Builds the request text. USER_KEY is read here, when doInBackground runs, not when the task
	 * is constructed, so a key changed in between is the one sent.
	 */
	public String deleteFriendRequest(){
		HeadModel headMode = new HeadModel(XFJYUtils.ADDRESS_MODULAY, XFJYUtils.UPDATE_ADDRESS);
		Map<String, Object> argsMap = new HashMap<String, Object>();
		argsMap.put("userkey",CommonApplication.USER_KEY);
		argsMap.put("usercode",this.usercode);
		argsMap.put("useraddress",useraddress);
		argsMap.put("username",username);
		argsMap.put("usertel",usertel);
		return XmlUtils.createXML(headMode, argsMap,true, true, null, null);
	}
	
	
	@Override
	protected String doInBackground(Void... params) {
		String result = null;
		try {
			// An IOException leaves result null, which onPostExecute passes on to the listener as
			// a null code.
			result = CommonApplication.getCartInfo(deleteFriendRequest());
		} catch (IOException e) {
			e.printStackTrace();
		}
		return result;
	}
	
	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		if (result != null) {
			GetResultCodeAnalysis getResultCodeAnalysis = new GetResultCodeAnalysis(result);
			String resultCode = getResultCodeAnalysis.getResultCode();
			if (updateAddressListener != null) {
				updateAddressListener.updateAddressResult(resultCode);
			}
		} else if (updateAddressListener != null) {
			updateAddressListener.updateAddressResult(null);
		}
		
		
	}
	
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}


	public UpdateAddressListener getUpdateAddressListener() {
		return updateAddressListener;
	}

	public void setUpdateAddressListener(UpdateAddressListener updateAddressListener) {
		this.updateAddressListener = updateAddressListener;
	}

	public interface UpdateAddressListener{
		public void updateAddressResult(String resultCode);
	}
	
}
