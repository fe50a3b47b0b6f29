/*
 * Sends a merchant's handling of a refund to the server in the background, then reports the parsed
 * reply to a listener along with the refund status that was sent. It uses the same module and
 * operation constants and the same nine parameters as the agree-refund request. doInBackground
 * builds the XML with deleteFriendRequest and posts it through CommonApplication.getCartInfo.
 * onPostExecute then parses the code value on the main thread.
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

public class ShopUpdateRefundAsyncTask extends AsyncTask<Void, Void, String> {

	/**
	 * This field is read only in onPostExecute, so it must be set before the task completes; if it
	 * is still null, no one is told the outcome.
	 */
	private UpdateShopRefundListener updateShopRefundListener;
	private String userkey;
	// 订单编码
	private String ordercode;
	// 系统商品编码
	private String skukey;
	// 退货编码
	private String goodsordercode;
	// 退款状态
	private String refundstatus;
	//拒绝原因
	private String refuseexplain;
	//退货的地址
	private String address;
	//退款类型
	private String refundtype;
	//超时时间
	private String istime;

	public ShopUpdateRefundAsyncTask(String userkey, String ordercode, String skukey, String goodsordercode, String refundstatus,
									 String refuseexplain,String address,String refundtype,String istime) {
		this.userkey = userkey;
		this.ordercode = ordercode;
		this.skukey = skukey;
		this.address = address;
		this.goodsordercode = goodsordercode;
		this.refundstatus = refundstatus;
		this.refuseexplain = refuseexplain;
		this.refundtype = refundtype;
		this.istime = istime;

	}

	/**
	 * The parameter keys match the field names, and all nine are always included, even when a
	 * value is null.
	 */
	public String deleteFriendRequest() {
		HeadModel headModel = new HeadModel(XFJYUtils.REFUND_MODULAY, XFJYUtils.UPDATE_REFUND_INFO);
		Map<String, Object> params = new HashMap<>();
		params.put("userkey", userkey);
		params.put("ordercode", ordercode);
		params.put("skukey", skukey);
		params.put("goodsordercode", goodsordercode);
		params.put("refundstatus", refundstatus);
		params.put("refuseexplain", refuseexplain);
		params.put("address", address);
		params.put("refundtype", refundtype);
		params.put("istime", istime);
		return XmlUtils.createXML(headModel, params, true, true, null, null);
	}

	public UpdateShopRefundListener getUpdateShopRefundListener() {
		return updateShopRefundListener;
	}

	public void setUpdateShopRefundListener(UpdateShopRefundListener updateShopRefundListener) {
		this.updateShopRefundListener = updateShopRefundListener;
	}

	@Override
	protected String doInBackground(Void... arg0) {

		String xml = null;

		try {
			// If the call throws IOException, the trace is printed and xml stays null, so the
			// listener later gets a null code value.
			xml = CommonApplication.getCartInfo(deleteFriendRequest());
		} catch (IOException e) {
			e.printStackTrace();
		}

		return xml;
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);

		// Both branches pass back the refundstatus this task was built with. A caller can then
		// tell which decision a reply, or a failure, belongs to.
		if (result != null) {
			GetOrderCodeValueAnalysis getOrderCodeValueAnalysis = new GetOrderCodeValueAnalysis(result);
			String codevalue = getOrderCodeValueAnalysis.getOrderValue();
			if (updateShopRefundListener != null) {
				updateShopRefundListener.updateShopRefundResult(codevalue, refundstatus);
			}
		} else if (updateShopRefundListener != null) {
			updateShopRefundListener.updateShopRefundResult(null, refundstatus);
		}
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	/**
	 * 商家处理退款接口
	 * 
	 *
	 */
	public interface UpdateShopRefundListener {
		public void updateShopRefundResult(String codevalue, String refundstatus);
	}
}
