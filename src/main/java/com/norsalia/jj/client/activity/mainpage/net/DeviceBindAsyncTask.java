/*
 * Binds a device token and device type to a user key on the server and reports the server's result
 * code to an optional listener. The constructor stores the three values. doInBackground builds the
 * request with DeviceRegisterRequest and sends it through CommonApplication.getRegisterInfo with
 * the mode argument 1. onPostExecute extracts the code with GetResultCodeAnalysis.
 * DeviceRegisterAsyncTask follows the same steps without a user key and with mode 0.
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

public class DeviceBindAsyncTask extends AsyncTask<Void, Void, String> {
	private String deviceToken;
    private String deviceType;
    private String userKey;
	private DeviceBindListener deviceBindListener;
	
	public DeviceBindAsyncTask(String deviceToken, String deviceType, String userKey) {
		this.deviceToken = deviceToken;
        this.deviceType = deviceType;
        this.userKey = userKey;

	}

	/**
	 * Uses the register module with the bind operation; the body keys are camel-case (deviceToken,
	 * deviceType, userKey), unlike the lower-case userkey used by the message tasks.
	 */
	public String DeviceRegisterRequest(){
		HeadModel headModel = new HeadModel(XFJYUtils.REGISTER_MODULAY,XFJYUtils.BIND_INFO);
		Map<String,Object> bodyMap = new HashMap<String, Object>();
		bodyMap.put("deviceToken",deviceToken);
        bodyMap.put("deviceType",deviceType);
        bodyMap.put("userKey",userKey);

		String requestXml = XmlUtils.createXML(headModel, bodyMap, false, true,null,null);
		
		return requestXml;
	}

	@Override
	protected String doInBackground(Void... params) {
		String response = null;
		try {
			// The second argument 1 separates this call from the registration task's 0 inside
			// getRegisterInfo. An IOException leaves response null.
			response = CommonApplication.getRegisterInfo(DeviceRegisterRequest(),1);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return response;
	}
	
	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		// A null response, meaning the send failed, gives no callback at all.
		if(result != null){
			GetResultCodeAnalysis getResultCodeAnalysis = new GetResultCodeAnalysis(result);
			String resultCode = getResultCodeAnalysis.getResultCode();
			if(deviceBindListener != null){
				deviceBindListener.deviceBindResult(resultCode);
			}
		}
	}
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	public DeviceBindListener getDeviceBindListener() {
		return deviceBindListener;
	}

	public void setDeviceBindListener(DeviceBindListener deviceBindListener) {
		this.deviceBindListener = deviceBindListener;
	}

	public interface DeviceBindListener{
		public void deviceBindResult(String resultCode);
	}
}
