/*
 * Reports to the server that the merchant received the returned goods of one order item and passes
 * back the code value from the reply. The constructor stores six fields, and updateReceiverRequest
 * puts them into XML for the SHOP_RECEIVE_INFO interface. doInBackground sends it through
 * CommonApplication.getCartInfo. onPostExecute parses the reply with GetOrderCodeValueAnalysis.
 * Unlike the refund tasks, the listener is also called on failure, with null.
 */
package com.norsalia.jj.client.activity.mainpage.shopping.net;

import android.os.AsyncTask;

import com.norsalia.jj.client.activity.mainpage.shopping.analysis.GetOrderCodeValueAnalysis;
import com.norsalia.jj.client.common.CommonApplication;
import com.norsalia.jj.client.common.XFJYUtils;
import com.norsalia.jj.client.common.XmlUtils;
import com.norsalia.jj.client.model.HeadModel;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class ShopReceiveAsyncTask extends AsyncTask<Void, Void, String> {
	private UpdateShopReceiveListener updateShopReceiveListener;
	//订单编码
	private String ordercode;
	//系统商品编码
	private String skukey;
	//退货编码
	private String goodsordercode;
	//收货时间
	private String receivertime;
	//付款方式
	private String pricemarkkey;
	/**
	 * Given by the caller, not taken from CommonApplication.USER_KEY.
	 */
	private String userkey;

	public ShopReceiveAsyncTask(String userkey, String ordercode, String skukey, String goodsordercode, String receivertime, String pricemarkkey) {
		this.ordercode = ordercode;
		this.skukey = skukey;
		this.userkey = userkey;
		this.goodsordercode = goodsordercode;
		this.receivertime = receivertime;
		this.pricemarkkey = pricemarkkey;
	}
	
	public String updateReceiverRequest() {
		HeadModel headModel = new HeadModel(XFJYUtils.REFUND_MODULAY, XFJYUtils.SHOP_RECEIVE_INFO);
		Map<String, Object> params = new HashMap<>();
	
		params.put("userkey", userkey);
		params.put("ordercode", ordercode);
		params.put("skukey", skukey);
		params.put("goodsordercode", goodsordercode);
		params.put("receivertime", receivertime);
		params.put("pricemarkkey", pricemarkkey);

		// First flag false and no paging bounds, as in the print request.
		return XmlUtils.createXML(headModel, params, false, true, null, null);
	}
	
	@Override
	protected String doInBackground(Void... arg0) {
		
		// Remains null if IOException is thrown, which leads to the null callback below.
		String result = null;
		
		try {
			result = CommonApplication.getCartInfo(updateReceiverRequest());
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		return result;
	}
	
	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		
		// A reply is parsed into its code value before the listener sees it.
		if (result != null) {
			GetOrderCodeValueAnalysis getResultCodeAnalysis = new GetOrderCodeValueAnalysis(result);
			String codevalue = getResultCodeAnalysis.getOrderValue();
			if (updateShopReceiveListener != null) {
				updateShopReceiveListener.updateShopReceiveResult(codevalue);
			}
		} else if (updateShopReceiveListener != null) {
			updateShopReceiveListener.updateShopReceiveResult(null);
		}
	}
	
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	public UpdateShopReceiveListener getUpdateShopReceiveListener() {
		return updateShopReceiveListener;
	}

	public void setUpdateShopReceiveListener(UpdateShopReceiveListener updateShopReceiveListener) {
		this.updateShopReceiveListener = updateShopReceiveListener;
	}

	/**
	 * 商家确认收货接口
	 * 
	 *
	 */
	public interface UpdateShopReceiveListener {
		public void updateShopReceiveResult(String codevalue);
	}
}
