/*
 * Fetches a page of orders for the current shop in the background, filtered by the order status
 * and refund values given to the constructor. onPreExecute shows a loading dialog only when
 * isShowDialog is true. doInBackground builds the XML request, sends it through
 * CommonApplication.getCartInfo and parses the reply with ShopOrderListAnalysis. onPostExecute
 * gives the list, or null on failure, to the listener with the requested status, then closes the
 * dialog.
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
 * @ClassName: GetShopOrderListAsyncTask
 * @Description: 商家端获取全部订单
 */
public class GetShopOrderListAsyncTask extends
		AsyncTask<String, Void, ArrayList<ShopOrderListModel>> {
	private GetShopOrderGoodsListener getShopOrderGoodsListener; // 回调接口变量
	private Dialog loadingDialog;
	private String orderstatus;
	private String isrefund;
	private int fromNum;
	private int toNum;
	private boolean isShowDialog;
	/**
	 * Kept so the dialog can be built lazily in onPreExecute, only when one is wanted.
	 */
	private Context context;
	/**
	 * 获取所有订单商品
	 * 
	 * @param context
	 */
	public GetShopOrderListAsyncTask(Context context,String orderstatus, String isrefund, int fromNum,
			int toNum,boolean isShowDialog) {
		this.context=context;
		this.orderstatus = orderstatus;
		this.isrefund = isrefund;
		this.fromNum = fromNum;
		this.toNum = toNum;
		this.isShowDialog = isShowDialog;
	}

	/**
	 * 获取全部订单请求参数
	 * 
	 * @return
	 */
	private String getMyOrderListRequestStr() {
		HeadModel headModel = new HeadModel(XFJYUtils.COMMENT_MODULAY,
				XFJYUtils.INTERFACE_PC_ORDERLIST);
		HashMap<String, Object> params = new HashMap<String, Object>();
		// Passed as given; the same orderstatus is echoed back to the listener, so a caller with
		// several tasks in flight can match each reply to its request.
		params.put("orderstatus", orderstatus);
		params.put("isrefund", isrefund);
		params.put("shopkey", CommonApplication.SHOP_KEY);
		// e.g. fromNum 10 and toNum 20 are sent as "10" and "20".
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
			e.printStackTrace();
			return null;
		}

	}

	protected void onPostExecute(ArrayList<ShopOrderListModel> result) {
		super.onPostExecute(result);
		if (result != null) {
			// The listener must be set before execute; it is called on both success and failure.
			getShopOrderGoodsListener.shopOrderResult(result,orderstatus);
		} else {
			getShopOrderGoodsListener.shopOrderResult(null,orderstatus);
		}
		// The null check covers runs with isShowDialog false, where no dialog was built. cancel
		// also fires any cancel listener on the dialog before dismissing it.
		if (loadingDialog!=null&&loadingDialog.isShowing()) {
			loadingDialog.cancel();
			loadingDialog = null;
		}
	};

	protected void onPreExecute() {
		super.onPreExecute();
		if (isShowDialog) {
			if(loadingDialog==null){
				loadingDialog = Common.LoadingDialog(context);
			}
			if (!loadingDialog.isShowing()) {
				loadingDialog.show();
			}
		}
	};

	public interface GetShopOrderGoodsListener {
		public void shopOrderResult(
				ArrayList<ShopOrderListModel> shopOrderList,String orderstatus);
	}

	public GetShopOrderGoodsListener getGetShopOrderGoodsListener() {
		return getShopOrderGoodsListener;
	}

	public void setGetShopOrderGoodsListener(
			GetShopOrderGoodsListener getShopOrderGoodsListener) {
		this.getShopOrderGoodsListener = getShopOrderGoodsListener;
	}
}
