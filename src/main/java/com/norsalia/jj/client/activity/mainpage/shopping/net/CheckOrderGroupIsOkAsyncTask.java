/*
 * Checks whether a group-buy item can be delivered to an area for a given quantity. The group key,
 * area key and buy count go into a group-buy module request, and GetCheckGroupAnalysis parses the
 * reply into a single CheckResultModel. That model reaches the listener on the UI thread. No
 * dialog is shown, so the check runs without visible progress.
 */
package com.norsalia.jj.client.activity.mainpage.shopping.net;

import android.os.AsyncTask;

import com.norsalia.jj.client.activity.mainpage.shopping.analysis.GetCheckGroupAnalysis;
import com.norsalia.jj.client.activity.mainpage.user.model.CheckResultModel;
import com.norsalia.jj.client.common.CommonApplication;
import com.norsalia.jj.client.common.XFJYUtils;
import com.norsalia.jj.client.common.XmlUtils;
import com.norsalia.jj.client.model.HeadModel;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/** 
 * 判断拼购是否配送
 ****************************************
 */
public class CheckOrderGroupIsOkAsyncTask extends AsyncTask<Void, Void, CheckResultModel> {
	
	private String groupkey;
	private String areakey;
	/**
	 * Kept and sent as a string, so the caller decides how the quantity is formatted.
	 */
	private String buynum;
	
	private CheckOrderGroupsListener checkOrderGroupsListener;
	
	public CheckOrderGroupIsOkAsyncTask(String groupkey,String areakey,String buynum) {
		this.areakey = areakey;
		this.groupkey = groupkey;
		this.buynum = buynum;
	}

	private String getCheckOrderGroupsUrl() {
		HeadModel headModel = new HeadModel(XFJYUtils.INTERFACE_GROUP_BUY_MODULAR, XFJYUtils.QUERY_GROUPS_DIST_LIST_MODULAR);
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("groupkey", groupkey); 
		params.put("areakey", areakey);
		params.put("buynum", buynum);
		String xml = XmlUtils.createXML(headModel, params, false, true, null, null);
		return xml;
	}
	
	@Override
	protected CheckResultModel doInBackground(Void... arg0) { 
		CheckResultModel checkResult = null;
		try {
			String resultJson = CommonApplication.getInfo(getCheckOrderGroupsUrl(), false);
			GetCheckGroupAnalysis getCheckOrderAnalysis = new GetCheckGroupAnalysis(resultJson);
			checkResult = getCheckOrderAnalysis.getCheckResult();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return checkResult;
	}
	
	@Override
	protected void onPostExecute(CheckResultModel result) {
		super.onPostExecute(result); 
		// A null model, for example after an IOException, produces no callback at all. A non-null
		// model is passed to getCheckOrderGroupsListener() without a null check, so a listener
		// must be set before execute().
		if (result != null) {
			getCheckOrderGroupsListener().checkGroupResult(result);
		}
		
	}
	
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	public CheckOrderGroupsListener getCheckOrderGroupsListener() {
		return checkOrderGroupsListener;
	}

	public void setCheckOrderGroupsListener(CheckOrderGroupsListener checkOrderGroupsListener) {
		this.checkOrderGroupsListener = checkOrderGroupsListener;
	}

	public interface CheckOrderGroupsListener {
		public void checkGroupResult(CheckResultModel CheckResultModel);
	}
	
}
