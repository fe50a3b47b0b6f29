/*
 * Sends shipping details for an order to the server in the background and passes a value from the
 * reply to a listener. The details are send time, send type, logistics company and waybill number.
 * The request header combines XFJYUtils.COMMENT_MODULAY with UPDATE_BATCH_INFO. The reply is
 * parsed with GetOrderCodeValueAnalysis rather than a result-code parser.
 */
package com.norsalia.jj.client.activity.mainpage.shopping.net;

import android.os.AsyncTask;

import com.norsalia.jj.client.activity.mainpage.shopping.analysis.GetOrderCodeValueAnalysis;
import com.norsalia.jj.client.common.CommonApplication;
import com.norsalia.jj.client.common.XFJYUtils;
import com.norsalia.jj.client.common.XmlUtils;
import com.norsalia.jj.client.model.HeadModel;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class UpdateDeliveryAsyncTask extends AsyncTask<Void, Void, String> {
	
	private String ordercode  ,sendtime ,sendtype ,logisticscompany ,waybillcode;
	private UpdateDeliveryListener updateDeliveryListener;
	
	public UpdateDeliveryAsyncTask(String ordercode  ,String sendtime ,String sendtype ,String logisticscompany ,String waybillcode) {
		this.ordercode = ordercode;
		this.sendtime = sendtime;
		this.sendtype = sendtype;
		this.logisticscompany = logisticscompany;
		this.waybillcode = waybillcode;
	}
	
	/**
	 * Only the five constructor values are put in the map; no user key is added here.
	 */
	public String updateDeliveryRequest(){
		HeadModel headMode = new HeadModel(XFJYUtils.COMMENT_MODULAY, XFJYUtils.UPDATE_BATCH_INFO);
		Map<String, Object> argsMap = new HashMap<String, Object>();
		argsMap.put("ordercode",this.ordercode);
		argsMap.put("sendtime",this.sendtime);
		argsMap.put("sendtype",this.sendtype);
		argsMap.put("logisticscompany",this.logisticscompany);
		argsMap.put("waybillcode",this.waybillcode);
		return XmlUtils.createXML(headMode, argsMap,true, true, null, null);
	}
	
	
	@Override
	protected String doInBackground(Void... params) {
		String result = null;
		try {
			result = CommonApplication.getCartInfo(updateDeliveryRequest());
		} catch (IOException e) {
			e.printStackTrace();
		}
		return result;
	}
	
	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		if (result != null) {
			// The listener's resultCode parameter receives getOrderValue() from this analysis, not
			// a getResultCode() value.
			GetOrderCodeValueAnalysis getResultCodeAnalysis = new GetOrderCodeValueAnalysis(result);
			String resultCode = getResultCodeAnalysis.getOrderValue();
			if (updateDeliveryListener != null) {
				updateDeliveryListener.updateDeliveryResult(resultCode);
			}
			
		}else if (updateDeliveryListener != null) {
			updateDeliveryListener.updateDeliveryResult(null);
		}
		
		
	}
	
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}


	public UpdateDeliveryListener getUpdateDeliveryListener() {  
		return updateDeliveryListener;
	}

	/**
	 * Attach the listener before execute() completes, because onPostExecute reads this field once
	 * and keeps no pending result.
	 */
	public void setUpdateDeliveryListener(UpdateDeliveryListener updateDeliveryListener) {
		this.updateDeliveryListener = updateDeliveryListener;
	}

	public interface UpdateDeliveryListener{
		public void updateDeliveryResult(String resultCode);
	}
	
}
