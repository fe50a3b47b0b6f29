/*
 * Fetches the current user's order goods list in the background. The constructor builds a loading
 * dialog and stores a from/to range, and onPreExecute shows the dialog. doInBackground builds an
 * XML request, sends it through CommonApplication.getCartInfo and parses the reply with
 * MyOrderAnalysis. onPostExecute hands a non-null list to the listener, then closes the dialog.
 * The listener must be set before execute, as it is called without a null check.
 */
package com.norsalia.jj.client.activity.mainpage.shopping.net;

import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;

import com.norsalia.jj.client.activity.mainpage.shopping.analysis.MyOrderAnalysis;
import com.norsalia.jj.client.activity.mainpage.shopping.model.MyOrderListGoodsModel;
import com.norsalia.jj.client.common.CommonApplication;
import com.norsalia.jj.client.common.XFJYUtils;
import com.norsalia.jj.client.common.XmlUtils;
import com.norsalia.jj.client.model.HeadModel;
import com.norsalia.jy.base.common.Common;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

public class GetAllOrderFromNet extends
		AsyncTask<String, Void, ArrayList<MyOrderListGoodsModel>> {

	private GetAllOrderGoodsListener getAllOrderGoodsListener; // 回调接口变量
	private Dialog loadingDialog;
	private int fromNum;
	private int toNum;

	/**
	 * 获取所有订单商品
	 * 
	 * @param context
	 */
	public GetAllOrderFromNet(Context context, int fromNum, int toNum) {
		// Built once per task; since an AsyncTask instance executes only once, this dialog is
		// shown and dismissed at most once.
		loadingDialog = Common.LoadingDialog(context);
		this.fromNum = fromNum;
		this.toNum = toNum;
	}

	/**
	 * 获取全部订单请求参数
	 * 
	 * @return
	 */
	private String getMyOrderListRequestStr() {
		HeadModel headModel = new HeadModel(XFJYUtils.COMMENT_MODULAY,
				XFJYUtils.INTERFACE_ORDER_LIST);
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("userkey", CommonApplication.USER_KEY);
		// Sent as empty strings rather than left out, so these keys are present in the request
		// with no value.
		params.put("shopkey", "");
		params.put("orderstatus", "");
		params.put("iscomment", "");
		// The range goes out as text, e.g. fromNum 0 and toNum 10 become "0" and "10".
		String requestStr = XmlUtils.createXML(headModel, params, true, true,
				String.valueOf(fromNum), String.valueOf(toNum));
		return requestStr;
	}

	@Override
	protected ArrayList<MyOrderListGoodsModel> doInBackground(String... arg0) {

		try {
			String xml = CommonApplication
					.getCartInfo(getMyOrderListRequestStr());
			MyOrderAnalysis myOrderAnalysis = new MyOrderAnalysis(xml);

			return myOrderAnalysis.getShopGoodsMap();
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}

	}

	protected void onPostExecute(ArrayList<MyOrderListGoodsModel> result) {
		super.onPostExecute(result);
		if (result != null) {
			getAllOrderGoodsListener.getAllOrderResult(result);
		}
		if (loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}
	};

	protected void onPreExecute() {
		super.onPreExecute();
		if (!loadingDialog.isShowing()) {
			loadingDialog.show();
		}
	};

	public interface GetAllOrderGoodsListener {
		public void getAllOrderResult(ArrayList<MyOrderListGoodsModel> orderGoodsList);
	}

	public GetAllOrderGoodsListener getGetAllOrderGoodsListener() {
		return getAllOrderGoodsListener;
	}

	public void setGetAllOrderGoodsListener(
			GetAllOrderGoodsListener getAllOrderGoodsListener) {
		this.getAllOrderGoodsListener = getAllOrderGoodsListener;
	}
}
