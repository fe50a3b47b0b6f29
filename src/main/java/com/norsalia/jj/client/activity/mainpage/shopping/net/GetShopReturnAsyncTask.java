/*
 * Fetches a page of the current shop's return orders in the background. The constructor stores the
 * from/to range and builds a loading dialog, and onPreExecute shows it. doInBackground sends the
 * shop-key request through CommonApplication.getCartInfo and parses the reply with
 * ShopOrderListAnalysis into ShopOrderListModel objects. onPostExecute hands the list, or null on
 * failure, to the listener before cancelling the dialog.
 */
package com.norsalia.jj.client.activity.mainpage.shopping.net;

import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;

import com.norsalia.jj.client.activity.mainpage.shopping.analysis.ShopOrderListAnalysis;
import com.norsalia.jj.client.activity.mainpage.shopping.model.ShopOrderListModel;
import com.norsalia.jj.client.common.CommonApplication;
import com.norsalia.jj.client.common.XFJYUtils;
import com.norsalia.jj.client.common.XmlUtils;
import com.norsalia.jj.client.model.HeadModel;
import com.norsalia.jy.base.common.Common;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * @ClassName: GetShopReturnAsyncTask
 * @Description: 商家退货订单列表
 */
public class GetShopReturnAsyncTask extends
		AsyncTask<String, Void, ArrayList<ShopOrderListModel>> {
	private GetShopReturnListener getShopReturnListener; // 回调接口变量
	private Dialog loadingDialog;
	private Context context;
	private int fromNum;
	private int toNum;

	/**
	 * 获取所有订单商品
	 * 
	 * @param context
	 */
	public GetShopReturnAsyncTask(Context context, int fromNum, int toNum) {
		this.context = context;
		this.fromNum = fromNum;
		this.toNum = toNum;
		// Built eagerly, unlike the shop order list task, so onPreExecute can call isShowing
		// without a null check.
		loadingDialog = Common.LoadingDialog(context);
	}

	/**
	 * 获取全部订单请求参数
	 * 
	 * @return
	 */
	private String getMyOrderListRequestStr() {
		HeadModel headModel = new HeadModel(XFJYUtils.COMMENT_MODULAY,
				XFJYUtils.INTERFACE_SHOP_RETURN_ORDERLIST);
		HashMap<String, Object> params = new HashMap<String, Object>();
		// Only the shop key goes in params; the range is passed to createXML as text, e.g. 0 and
		// 20 as "0" and "20".
		params.put("shopkey", CommonApplication.SHOP_KEY);
		String requestStr = XmlUtils.createXML(headModel, params, true, true,
				String.valueOf(fromNum), String.valueOf(toNum));
		return requestStr;
	}

	@Override
	protected ArrayList<ShopOrderListModel> doInBackground(String... arg0) {

		try {
			String xml = CommonApplication
					.getCartInfo(getMyOrderListRequestStr());
			ShopOrderListAnalysis shopOrderListAnalysis = new ShopOrderListAnalysis(
					xml);

			return shopOrderListAnalysis.getShopGoodsMap();
		} catch (IOException e) {
			// A failed fetch returns null, which onPostExecute forwards to the listener as null.
			e.printStackTrace();
			return null;
		}

	}

	protected void onPostExecute(ArrayList<ShopOrderListModel> result) {
		super.onPostExecute(result);
		if (result != null) {
			getShopReturnListener.shopReturnResult(result);
		} else {
			getShopReturnListener.shopReturnResult(null);
		}
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.cancel();
			// Dropped after cancelling; an AsyncTask instance executes only once, so the dialog is
			// not shown again.
			loadingDialog = null;
		}
	};

	protected void onPreExecute() {
		super.onPreExecute();
		if (!loadingDialog.isShowing()) {
			loadingDialog.show();
		}
	};

	public interface GetShopReturnListener {
		public void shopReturnResult(ArrayList<ShopOrderListModel> shopOrderList);
	}

	public GetShopReturnListener getGetShopReturnListener() {
		return getShopReturnListener;
	}

	public void setGetShopReturnListener(
			GetShopReturnListener getShopReturnListener) {
		this.getShopReturnListener = getShopReturnListener;
	}
}
