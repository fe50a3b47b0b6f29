/*
 * Registers a device token and device type with the server and reports the server's result code to
 * an optional listener. The constructor stores both values. doInBackground builds the request with
 * DeviceRegisterRequest and sends it through CommonApplication.getRegisterInfo with the mode
 * argument 0. onPostExecute reads the code with GetResultCodeAnalysis. DeviceBindAsyncTask shares
 * this flow but adds a user key and uses mode 1.
 */
package com.norsalia.jj.client.activity.mainpage.net;

import android.os.AsyncTask;

import com.norsalia.jj.client.activity.mainpage.user.analysis.GetResultCodeAnalysis;
import com.norsalia.jj.client.common.CommonApplication;
import com.norsalia.jj.client.common.XFJYUtils;
import com.norsalia.jj.client.common.XmlUtils;
import com.norsalia.jj.client.model.HeadModel;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class DeviceRegisterAsyncTask extends AsyncTask<Void, Void, String> {
	private String deviceToken;
    private String deviceType;
	private DeviceRegisterListener deviceRegisterListener;
	
	public DeviceRegisterAsyncTask(String deviceToken, String deviceType) {
		this.deviceToken = deviceToken;
        this.deviceType = deviceType;

	}

	/**
	 * Uses the register module with the register operation; the body holds only deviceToken and
	 * deviceType, with no user key.
	 */
	public String DeviceRegisterRequest(){
		HeadModel headModel = new HeadModel(XFJYUtils.REGISTER_MODULAY,XFJYUtils.REGISTER_INFO);
		Map<String,Object> bodyMap = new HashMap<String, Object>();
		bodyMap.put("deviceToken",deviceToken);
        bodyMap.put("deviceType",deviceType);
		String requestXml = XmlUtils.createXML(headModel, bodyMap, false, true,null,null);
		
		return requestXml;
	}

	@Override
	protected String doInBackground(Void... params) {
		String response = null;
		try {
			// Mode 0 separates this call from the bind task's mode 1. An IOException leaves
			// response null.
			response = CommonApplication.getRegisterInfo(DeviceRegisterRequest(),0);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return response;
	}
	
	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		// A failed send (null response) produces no callback.
		if(result != null){
			GetResultCodeAnalysis getResultCodeAnalysis = new GetResultCodeAnalysis(result);
			String resultCode = getResultCodeAnalysis.getResultCode();
			if(deviceRegisterListener != null){
				deviceRegisterListener.deviceRegisterResult(resultCode);
			}
		}
	}
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	public DeviceRegisterListener getDeviceRegisterListener() {
		return deviceRegisterListener;
	}

	public void setDeviceRegisterListener(DeviceRegisterListener deviceRegisterListener) {
		this.deviceRegisterListener = deviceRegisterListener;
	}

	public interface DeviceRegisterListener{
		public void deviceRegisterResult(String resultCode);
	}
}
