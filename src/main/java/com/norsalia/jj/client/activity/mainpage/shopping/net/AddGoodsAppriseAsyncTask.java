/*
 * Sends one goods review to the server off the main thread and reports the server's result code to
 * a listener. The constructor stores the review values and builds a loading dialog, which
 * onPreExecute shows. doInBackground turns the values plus CommonApplication.USER_KEY into an XML
 * request and posts it through CommonApplication.getCartInfo. onPostExecute parses the reply with
 * GetResultCodeAnalysis, calls the listener and then dismisses the dialog. The listener is read
 * only in onPostExecute, so it must be set before the task finishes.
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

public class AddGoodsAppriseAsyncTask extends AsyncTask<Void, Void, String> {

	private AddGoodAppriseListener addGoodAppriseListener;
	private Dialog loadingDialog;
	private String ordercode;
	private String goodskey;
	private String goodsname;
	private String appraisecontext;
	private String deliveryspeed;
	private String serviceattitude;
	private String describematch;
	private String shopkey;
	private String gradenum;
	private String isanonymity;
	private String affixurl;
	private String skukey;

	public interface AddGoodAppriseListener {
		public void addAppriseResult(String resultCode);
	}

	public AddGoodsAppriseAsyncTask(Context context, String ordercode,
			String goodskey, String goodsname, String appraisecontext,
			String deliveryspeed, String serviceattitude,
			String describematch, String shopkey, String gradenum,
			String isanonymity, String affixurl, String skukey) {
		// The dialog is built once at construction, and onPreExecute and onPostExecute share it,
		// only showing and dismissing it.
		loadingDialog = Common.LoadingDialog(context);
		this.ordercode = ordercode;
		this.goodskey = goodskey;
		this.goodsname = goodsname;
		this.appraisecontext = appraisecontext;
		this.deliveryspeed = deliveryspeed;
		this.serviceattitude = serviceattitude;
		this.describematch = describematch;
		this.shopkey = shopkey;
		this.gradenum = gradenum;
		this.isanonymity = isanonymity;
		this.affixurl = affixurl;
		this.skukey = skukey;
	}

	private String addAppriseRequestStr() {
		HeadModel headModel = new HeadModel(XFJYUtils.COMMENT_MODULAY,
				XFJYUtils.ADD_COMMENT_INFO);
		HashMap<String, Object> params = new HashMap<String, Object>();
		// The user key is read from CommonApplication when the request is built on the background
		// thread, not captured in the constructor, so the request carries the value current at
		// that moment.
		params.put("userkey", CommonApplication.USER_KEY);
		params.put("ordercode", ordercode);
		params.put("goodskey", goodskey);
		params.put("goodsname", goodsname);
		params.put("appraisecontext", appraisecontext);
		params.put("deliveryspeed", deliveryspeed);
		params.put("serviceattitude", serviceattitude);
		params.put("describematch", describematch);
		params.put("shopkey", shopkey);
		params.put("gradenum", gradenum);
		params.put("isanonymity", isanonymity);
		params.put("affixurl", affixurl);
		params.put("skukey", skukey);
		// Both boolean flags are true here, while the group collect and address tasks pass false,
		// true. What the flags switch is decided inside XmlUtils.createXML.
		String requestStr = XmlUtils.createXML(headModel, params, true, true,
				null, null);
		return requestStr;
	}

	@Override
	protected String doInBackground(Void... params) {
		String resultStr = null;
		try {
			String requestStr = addAppriseRequestStr();
			resultStr = CommonApplication.getCartInfo(requestStr);
		} catch (IOException e) {
			// On an IOException the stack trace is printed and null is returned, which
			// onPostExecute treats as no result.
			e.printStackTrace();
		}
		return resultStr;
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		// A null reply skips both the parsing and the listener, so on a network failure the caller
		// gets no callback at all.
		if (result != null) {
			GetResultCodeAnalysis getResultCodeAnalysis = new GetResultCodeAnalysis(
					result);
			String resultCode = getResultCodeAnalysis.getResultCode();
			if (addGoodAppriseListener != null) {
				addGoodAppriseListener.addAppriseResult(resultCode);
			}
		}
		// Dismissal runs after the listener call and outside the null check, so the dialog closes
		// whether or not a result arrived.
		loadingDialog.dismiss();
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		loadingDialog.show();
	}

	public AddGoodAppriseListener getAddGoodAppriseListener() {
		return addGoodAppriseListener;
	}

	public void setAddGoodAppriseListener(
			AddGoodAppriseListener addGoodAppriseListener) {
		this.addGoodAppriseListener = addGoodAppriseListener;
	}

}
