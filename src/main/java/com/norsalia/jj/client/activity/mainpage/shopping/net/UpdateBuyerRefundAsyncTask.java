/*
 * Posts a buyer's return-shipment details for a refunded order to the server off the UI thread and
 * reports the parsed result code to a listener. The seven constructor strings go into the request
 * map under keys equal to the field names. XmlUtils.createXML wraps the map with a refund-module
 * header, and the text is sent via CommonApplication.getCartInfo. onPostExecute, on the UI thread,
 * turns the reply into a code with GetResultCodeAnalysis.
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

public class UpdateBuyerRefundAsyncTask extends AsyncTask<Void, Void, String> {
	
	private String ordercode ,userkey ,goodsordercode ,sendtime ,sendtype ,logisticscompany ,waybillcode ;
	private UpdateBuyerInfoListener updateBuyerInfoListener;
	
	public UpdateBuyerRefundAsyncTask(String ordercode ,String userkey ,String goodsordercode ,String sendtime ,
									  String sendtype ,String logisticscompany ,String waybillcode ) {
		this.ordercode = ordercode;
		this.userkey = userkey;
		this.goodsordercode = goodsordercode;
		this.sendtime = sendtime;
		this.sendtype = sendtype;
		this.logisticscompany = logisticscompany;
		this.waybillcode = waybillcode;
	}
	
	/**
	 * Unlike the address update, the user key comes from the caller rather than from
	 * CommonApplication.USER_KEY, and the first boolean passed to createXML is false.
	 */
	public String updateBuyerRequest(){
		HeadModel headMode = new HeadModel(XFJYUtils.REFUND_MODULAY, XFJYUtils.UPDATE_BUYER_REFUND_INFO);
		Map<String, Object> argsMap = new HashMap<String, Object>();
		argsMap.put("ordercode",this.ordercode);
		argsMap.put("userkey",this.userkey);
		argsMap.put("goodsordercode",this.goodsordercode);
		argsMap.put("sendtime",this.sendtime);
		argsMap.put("sendtype",this.sendtype);
		argsMap.put("logisticscompany",this.logisticscompany);
		argsMap.put("waybillcode",this.waybillcode);
		return XmlUtils.createXML(headMode, argsMap,false, true, null, null);
	}
	
	
	@Override
	protected String doInBackground(Void... params) {
		String result = null;
		// Only IOException is caught, and it leaves result null; any other exception escapes
		// doInBackground.
		try {
			result = CommonApplication.getCartInfo(updateBuyerRequest());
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
			if (updateBuyerInfoListener != null) {
				updateBuyerInfoListener.updateBuyerInfoResult(resultCode);
			}
		} else if (updateBuyerInfoListener != null) {
			updateBuyerInfoListener.updateBuyerInfoResult(null);
		}
		
		
	}
	
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}


	public UpdateBuyerInfoListener getUpdateBuyerInfoListener() {
		return updateBuyerInfoListener;
	}

	public void setUpdateBuyerInfoListener(
			UpdateBuyerInfoListener updateBuyerInfoListener) {
		this.updateBuyerInfoListener = updateBuyerInfoListener;
	}

	public interface UpdateBuyerInfoListener{
		public void updateBuyerInfoResult(String resultCode);
	}
	
}
