/*
 * Sends one add-collection request to the user center as an AsyncTask. The constructor stores the
 * item's text values and builds a loading dialog. onPreExecute shows the dialog, doInBackground
 * turns the values into an XML request and posts it through CommonApplication.getInfo, and
 * onPostExecute extracts the result code, hands it to the listener and dismisses the dialog. The
 * listener is read only in onPostExecute, so it must be set before the task finishes.
 */
package com.norsalia.jj.client.activity.mainpage.bbs.net;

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
import java.util.Map;

public class AddCollectAsyncTask extends AsyncTask<Void, Void, String> {

	private Dialog loadingDialog;
	private AddCollectListener addCollectListener;

	private String type;
	private String userkey;
	private String title;
	private String describe;
	private String visiturl;
	private String fatherkey;
	private String smallkey;
	private String objectkey;
	private String picurl;
	private String authorkey;
	private String price;
	private String address;
	private String oldprice;
	private String releasetime;
	
	
	private String twotypekey;
	private String threetypekey;
	private String twotypekeyname;
	
	/**
	 * Parameter order differs from the field order: userkey follows smallkey, oldprice comes
	 * before address, and the last three arrive as threetypekey, twotypekey, twotypekeyname, so
	 * callers must follow this signature.
	 */
	public AddCollectAsyncTask(Context context, String type, String title, String describe, String visiturl,
			String fatherkey, String smallkey, String userkey, String objectkey, String picurl, String authorkey,
			String price, String oldprice, String address, String releasetime,String threetypekey,String twotypekey,String twotypekeyname) {
		// Created once here; onPreExecute shows it and onPostExecute dismisses it whether or not a
		// reply arrived.
		loadingDialog = Common.LoadingDialog(context);
		
		this.type = type;
		this.title = title;
		this.describe = describe;
		this.visiturl = visiturl;
		this.fatherkey = fatherkey;
		this.smallkey = smallkey;
		this.userkey = userkey;
		this.objectkey = objectkey;
		this.picurl = picurl;
		this.authorkey = authorkey;
		this.price = price;
		this.address = address;
		this.oldprice = oldprice;
		this.releasetime = releasetime;
		this.twotypekey=twotypekey;
		this.threetypekey=threetypekey;
		this.twotypekeyname=twotypekeyname;
	}

	/**
	 * Builds the request map under the user-center module and add-collect action; every value goes
	 * in as stored, including nulls, except describe.
	 */
	private String addCollectRequest() {
		HeadModel headModel = new HeadModel(XFJYUtils.INTERFACE_USER_CENTER_MODULAY, XFJYUtils.ADD_COLLECT);
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("type", type);
		params.put("title", title);
		// describe must be non-null, since length() is called on it. Text over 50 chars is cut to
		// its first 50, so 80 chars keeps indices 0 to 49, while exactly 50 passes unchanged.
		if (describe.length() > 50) {
			params.put("describe", describe.substring(0, 50));
		} else {
			params.put("describe", describe);
		}
		params.put("visiturl", visiturl);
		params.put("fatherkey", fatherkey);
		params.put("smallkey", smallkey);
		params.put("userkey", userkey);
		params.put("objectkey", objectkey);
		params.put("picurl", picurl);
		params.put("authorkey", authorkey);
		params.put("price", price);
		params.put("oldprice", oldprice);
		params.put("address", address);
		params.put("releasetime", releasetime);
		
		params.put("threetypekey", threetypekey);//第三分类
		params.put("twotypekey", twotypekey);//第二分类池子key
		params.put("twotypekeyname",twotypekeyname);//第二分类名称
		
		String requestStr = XmlUtils.createXML(headModel, params, false, true, null, null);
		return requestStr;
	}

	@Override
	protected String doInBackground(Void... params) {
		String result = null;
		try {
			// An IOException is printed and leaves result null, which onPostExecute treats as no
			// reply.
			result = CommonApplication.getInfo(addCollectRequest(), true);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return result;
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		// A null reply skips the listener, so on network failure the caller only sees the dialog
		// close.
		if (result != null) {
			GetResultCodeAnalysis getResultCodeAnalysis = new GetResultCodeAnalysis(result);
			String resultCode = getResultCodeAnalysis.getResultCode();
			if (addCollectListener != null) {
				addCollectListener.AddCollectResult(resultCode);
			}
		}
		loadingDialog.dismiss();
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		loadingDialog.show();
	}
	
	public interface AddCollectListener {
		void AddCollectResult(String resultCode);
	}

	public AddCollectListener getAddCollectListener() {
		return addCollectListener;
	}

	public void setAddCollectListener(AddCollectListener addCollectListener) {
		this.addCollectListener = addCollectListener;
	}
}
