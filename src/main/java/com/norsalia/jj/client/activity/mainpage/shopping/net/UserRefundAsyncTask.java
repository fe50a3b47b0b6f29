/*
 * Files a new refund application for an item of an order in the background while a loading dialog
 * is shown, then reports the server's result code to a listener. The constructor creates the
 * dialog from the given Context with Common.LoadingDialog, and onPreExecute shows it.
 * doInBackground builds the request from the twelve argument values and posts it through
 * CommonApplication.getCartInfo. onPostExecute parses the reply with GetResultCodeAnalysis and
 * dismisses the dialog.
 */
package com.norsalia.jj.client.activity.mainpage.shopping.net;

import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;

import com.norsalia.jj.client.activity.mainpage.user.analysis.GetResultCodeAnalysis;
import com.norsalia.jj.client.common.CommonApplication;
import com.norsalia.jj.client.common.XFJYUtils;
import com.norsalia.jj.client.common.XmlUtils;
import com.norsalia.jj.client.model.HeadModel;
import com.norsalia.jy.base.common.Common;

import java.io.IOException;
import java.util.HashMap;

/**
 * 用户申请退款的异步线程
 *
 */
public class UserRefundAsyncTask extends AsyncTask<Void, Void, String> {
	
	private String userkey ,ordercode ,goodsordercode ,oredershopcode ,skukey,refundtime;
	private String refundmoney ,refundstatus ,refundreason ;
	private String refundtype ,applycause ,affixurl;
	private UserRefundListener userRefundListener;
	/**
	 * One dialog per task instance, created in the constructor from the caller's Context, shown in
	 * onPreExecute and dismissed in onPostExecute.
	 */
	private Dialog loadingDialog;
	
	/**
	 * Parameter order differs from the field order: skukey and refundtime come last, after
	 * affixurl.
	 */
	public UserRefundAsyncTask(Context mContext,String userkey ,String ordercode ,String goodsordercode ,String oredershopcode ,String refundmoney ,String refundstatus ,
							   String refundreason , String refundtype ,String applycause ,String affixurl, String skukey, String refundtime) {
		loadingDialog = Common.LoadingDialog(mContext);
		this.userkey = userkey;
		this.ordercode = ordercode;
		this.goodsordercode = goodsordercode;
		this.oredershopcode = oredershopcode;
		this.refundmoney = refundmoney;
		this.refundstatus = refundstatus;
		this.refundreason = refundreason;
		this.refundtype = refundtype;
		this.applycause = applycause;
		this.affixurl = affixurl;
		this.skukey = skukey;
		this.refundtime = refundtime;
	}
	
	
	/**
	 * 拼凑加载数据传入字符串
	 */
	private String addRefundRequestStr(){
		// Each of the twelve fields goes into the map under a key equal to its field name.
		HeadModel headMode = new HeadModel(XFJYUtils.REFUND_MODULAY, XFJYUtils.ADD_REFUND_INFO);
		HashMap<String, Object> argsMap = new HashMap<String, Object>();
		argsMap.put("userkey", this.userkey);
		argsMap.put("ordercode", this.ordercode);
		argsMap.put("goodsordercode", this.goodsordercode);
		argsMap.put("oredershopcode", this.oredershopcode);
		argsMap.put("refundmoney", this.refundmoney);
		argsMap.put("refundstatus", this.refundstatus);
		argsMap.put("refundreason", this.refundreason);
		argsMap.put("refundtype", this.refundtype);
		argsMap.put("applycause", this.applycause);
		argsMap.put("affixurl", this.affixurl);
		argsMap.put("skukey", this.skukey);
		argsMap.put("refundtime", this.refundtime);
		String requestStr = XmlUtils.createXML(headMode, argsMap,true,true,  null, null);
		return requestStr;
	}

	
	@Override
	protected String doInBackground(Void... params) {
		String cartInfo = null;
		
		try {
			// An IOException is swallowed here and leads to a null return.
			cartInfo = CommonApplication.getCartInfo(addRefundRequestStr());
		} catch (IOException e) {
			e.printStackTrace();
		}
		return cartInfo;
	}
	
	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		// On a null result no listener call is made, but the dialog below is still dismissed.
		if (result != null) {
			GetResultCodeAnalysis getResultCodeAnalysis = new GetResultCodeAnalysis(result);
			String resultCode = getResultCodeAnalysis.getResultCode();
			if (userRefundListener != null) {
				userRefundListener.userRefundResult(resultCode);
			}
		}
			// Dismissal sits outside the null check, so the dialog closes both on success and
			// after an IOException.
			loadingDialog.dismiss();
		
	}
	
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
			// Runs on the UI thread before doInBackground starts, so the dialog is visible for the
			// whole network call.
			loadingDialog.show();
	}


	public UserRefundListener getUserRefundListener() {
		return userRefundListener;
	}


	public void setUserRefundListener(UserRefundListener userRefundListener) {
		this.userRefundListener = userRefundListener;
	}
	
	public interface UserRefundListener{
		public void userRefundResult(String resultCode);
	}
	
}
