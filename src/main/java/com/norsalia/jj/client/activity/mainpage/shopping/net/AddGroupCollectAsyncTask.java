/*
 * Sends a request that adds a group entry to a collection, on a background thread, and passes the
 * server's result code to a listener. The constructor copies its arguments into fields and builds
 * a loading dialog, which onPreExecute shows. doInBackground builds the XML with
 * XmlUtils.createXML and sends it through CommonApplication.getInfo. onPostExecute reads the code
 * with GetResultCodeAnalysis, calls the listener if one is set, then dismisses the dialog.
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
import java.util.Map;

/**
 * 添加团购收藏
 * 
 */
public class AddGroupCollectAsyncTask extends AsyncTask<Void, Void, String> {

	/**
	 * All request values are fixed at construction. Nothing changes them afterwards, so one
	 * instance always sends the same request.
	 */
	private AddGroupCollectListener addGroupCollectListener;
	private String userkey;
	private String typekey;
	private String groupkey;
	private String groupname;
	private String price;
	private String grouppic;
	private String oldprice;
	private String begintime;
	private String endtime;
	private Dialog loadingDialog;

	public interface AddGroupCollectListener {
		public void addGroupCollectResult(String resultCode);
	}

	/**
	 * 实例化收藏对象
	 * 
	 */
	public AddGroupCollectAsyncTask(Context context, String userkey,
			String typekey, String groupkey, String groupname, String price,
			String grouppic, String oldprice, String starttime, String endTime) {
		loadingDialog = Common.LoadingDialog(context);
		this.userkey = userkey;
		this.typekey = typekey;
		this.groupkey = groupkey;
		this.groupname = groupname;
		this.price = price;
		this.grouppic = grouppic;
		this.oldprice = oldprice;
		// The parameter starttime is stored as begintime and endTime as endtime. The request later
		// sends them under the keys begintime and endtime.
		this.begintime = starttime;
		this.endtime = endTime;

	}

	// 添加团购收藏请求字符串
	private String addGroupCollectRequest() {
		HeadModel headModel = new HeadModel(
				XFJYUtils.INTERFACE_COLLECT_GOODS_MODULAY,
				XFJYUtils.INTERFACE_ADD_GROUP_COLLECT);
		Map<String, Object> params = new HashMap<String, Object>();
		// Unlike the review and address tasks, userkey comes from the caller rather than
		// CommonApplication.USER_KEY, so the caller decides which user key goes into the request.
		params.put("userkey", userkey);
		params.put("typekey", typekey);
		params.put("groupkey", groupkey);
		params.put("groupname", groupname);
		params.put("price", price);
		params.put("grouppic", grouppic);
		params.put("oldprice", oldprice);
		params.put("begintime", begintime);
		params.put("endtime", endtime);

		return XmlUtils.createXML(headModel, params, false, true, null, null);
	}

	@Override
	protected String doInBackground(Void... params) {
		String resultStr = null;
		try {
			String addGroupCollectRequest = addGroupCollectRequest();
			// This task goes through getInfo with true rather than getCartInfo. An IOException is
			// printed and leaves resultStr null.
			resultStr = CommonApplication.getInfo(addGroupCollectRequest, true);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return resultStr;
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		// With a null reply the listener is not called, but the dialog is still dismissed below,
		// outside this check.
		if (result != null) {
			GetResultCodeAnalysis getResultCodeAnalysis = new GetResultCodeAnalysis(
					result);
			String resultCode = getResultCodeAnalysis.getResultCode();
			if (addGroupCollectListener != null) {
				addGroupCollectListener.addGroupCollectResult(resultCode);
			}
		}
		loadingDialog.dismiss();

	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		loadingDialog.show();
	}

	public AddGroupCollectListener getAddGroupCollectListener() {
		return addGroupCollectListener;
	}

	public void setAddGroupCollectListener(
			AddGroupCollectListener addGroupCollectListener) {
		this.addGroupCollectListener = addGroupCollectListener;
	}

}
