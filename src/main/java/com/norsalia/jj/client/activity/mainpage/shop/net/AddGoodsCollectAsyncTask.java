/*
 * Sends a request that adds a goods item to the user's collection and hands the server's result
 * code to a listener. The constructor builds a loading dialog from the given Context and stores
 * the six request values. onPreExecute shows the dialog, doInBackground builds the XML request and
 * posts it through CommonApplication.getInfo, and onPostExecute extracts the result code, notifies
 * the listener and closes the dialog. Set the listener before calling execute, because
 * onPostExecute reads it only once, when the request finishes.
 */
package com.norsalia.jj.client.activity.mainpage.shop.net;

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

public class AddGoodsCollectAsyncTask extends AsyncTask<Void, Void, String> {

	private String userkey;
	private String typekey;
	private String goodskey;
	private String goodsname;
	private String price;
	private String goodspic;
	
	private Dialog loadingDialog;
	
	// 收藏商品监听器
	private AddGoodsCollectListener addGoodsCollectListener;

	public AddGoodsCollectAsyncTask(Context context, String userkey,
			String typekey, String goodskey, String goodsname, String price,
			String goodspic) {
		// The dialog is built here, with the caller's Context, so it already exists when
		// onPreExecute shows it.
		loadingDialog = Common.LoadingDialog(context);

		this.userkey = userkey;
		this.typekey = typekey;
		this.goodskey = goodskey;
		this.goodsname = goodsname;
		this.price = price;
		this.goodspic = goodspic;
	}

	/**
	 * 创建请求参数
	 */
	private String addCollectRequest() {
		// The head model carries the module and interface constants that select the collect-goods
		// call, and the map carries the six stored values under the keys the request uses.
		HeadModel headModel = new HeadModel(
				XFJYUtils.INTERFACE_COLLECT_GOODS_MODULAY,
				XFJYUtils.INTERFACE_COLLECT_GOODS);
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("userkey", userkey);
		params.put("typekey", typekey);
		params.put("goodskey", goodskey);
		params.put("goodsname", goodsname);
		params.put("price", price);
		params.put("goodspic", goodspic);

		// Unlike the paged goods-list request, this one passes false as the third argument and
		// null for both range values.
		String requestXml = XmlUtils.createXML(headModel, params, false, true,
				null, null);
		return requestXml;
	}

	@Override
	protected String doInBackground(Void... params) {

		String info = null;
		try {
			// An IOException is only printed and leaves info null, so onPostExecute skips the
			// listener and just dismisses the dialog.
			info = CommonApplication.getInfo(addCollectRequest(), true);

		} catch (IOException e) {
			e.printStackTrace();
		}

		return info;
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);

		if (null != result) {

			// The listener gets the raw result code string and decides what it means.
			GetResultCodeAnalysis getResultCodeAnalysis = new GetResultCodeAnalysis(
					result);
			String resultcode = getResultCodeAnalysis.getResultCode();
			if (null != addGoodsCollectListener) {
				addGoodsCollectListener.AddGoodsCollectResult(resultcode);
			}
		}
		// This runs whether or not a response arrived, so a failed request still closes the
		// dialog.
		loadingDialog.dismiss();
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		loadingDialog.show();
	}

	/**
	 * 返回收藏商品监听
	 */
	public AddGoodsCollectListener getAddGoodsCollectListener() {
		return addGoodsCollectListener;
	}

	/**
	 * 接口，收藏商品监听
	 */
	public interface AddGoodsCollectListener {
		public void AddGoodsCollectResult(String resultcode);
	}

	/**
	 * 设置收藏商品监听器
	 */
	public void setAddGoodsCollectListener(AddGoodsCollectListener addGoodsCollectListener) {
		this.addGoodsCollectListener = addGoodsCollectListener;
	}

}
