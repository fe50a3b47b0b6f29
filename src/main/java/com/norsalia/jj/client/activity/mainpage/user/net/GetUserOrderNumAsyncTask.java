/*
 * Requests the order counts for a given user key on a background thread and delivers the parsed
 * model to a listener. getOrderNumRequest builds an XML document from a HeadModel, made of module
 * and interface constants, plus a single userkey parameter. doInBackground posts that document
 * through CommonApplication.getCartInfo and hands the reply to GetOrderNumAnalysis. A null reply
 * or an IOException leaves the model null, and onPostExecute then skips the listener.
 */
package com.norsalia.jj.client.activity.mainpage.user.net;

import android.os.AsyncTask;

import com.norsalia.jj.client.activity.mainpage.user.analysis.GetOrderNumAnalysis;
import com.norsalia.jj.client.activity.mainpage.user.model.UserOrderNumModel;
import com.norsalia.jj.client.common.CommonApplication;
import com.norsalia.jj.client.common.XFJYUtils;
import com.norsalia.jj.client.common.XmlUtils;
import com.norsalia.jj.client.model.HeadModel;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class GetUserOrderNumAsyncTask extends AsyncTask<Void, Void, UserOrderNumModel> {

	/**
	 * Key sent as the only request parameter, fixed at construction.
	 */
	private String userkey;
	private GetOrderNumListener getOrderNumListener;

	public GetUserOrderNumAsyncTask(String userkey) {
		super();
		this.userkey = userkey;
	}

	/**
	 * 获取用户订单数请求
	 */
	private String getOrderNumRequest() {
		HeadModel headModel = new HeadModel(XFJYUtils.COMMENT_MODULAY, XFJYUtils.INTERFACE_USER_ORDER_NUM);
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("userkey", userkey);
		return XmlUtils.createXML(headModel, params, false, true, null, null);
	}

	@Override
	protected UserOrderNumModel doInBackground(Void... arg0) {
		UserOrderNumModel model = null;
		try {
			String resultXml = CommonApplication.getCartInfo(getOrderNumRequest());
			// A null reply skips parsing, so the task returns null instead of passing null to the
			// analysis class.
			if (resultXml != null) {
				GetOrderNumAnalysis getOrderNumAnalysis = new GetOrderNumAnalysis(resultXml);
				model = getOrderNumAnalysis.getOrderNumInfo();
			}
		} catch (IOException e) {
			// The exception is only logged, and the null model is returned as if no reply had
			// arrived.
			e.printStackTrace();
		}
		return model;
	}

	@Override
	protected void onPostExecute(UserOrderNumModel userOrderNumModel) {
		super.onPostExecute(userOrderNumModel);
		// Nothing is delivered when parsing produced no model or no listener was registered.
		if (userOrderNumModel != null && getOrderNumListener != null) {
			if (!userOrderNumModel.equals("null")) {
				getOrderNumListener.getOrderNumResult(userOrderNumModel);
			}
		}
	}

	public GetOrderNumListener getGetOrderNumListener() {
		return getOrderNumListener;
	}

	public void setGetOrderNumListener(GetOrderNumListener getOrderNumListener) {
		this.getOrderNumListener = getOrderNumListener;
	}

	public interface GetOrderNumListener {
		public void getOrderNumResult(UserOrderNumModel userOrderNumModel);
	}

}
