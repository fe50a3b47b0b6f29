/*
 * Fetches one page of the user's orders, filtered by an order status, off the main thread and
 * hands the parsed list to a listener. The constructor builds the loading dialog and stores the
 * status and page bounds. onPreExecute shows the dialog. doInBackground sends the XML from
 * getWatiPayRequestStr through CommonApplication.getCartInfo and parses the reply with
 * MyOrderAnalysis. onPostExecute delivers the list and closes the dialog. The listener must be set
 * before the task finishes, because onPostExecute calls it with no null check whenever a list
 * comes back.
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

/**
 * 待支付List
 *
 */

public class GetWaitPayGoodsFromNet extends AsyncTask<String, Void, ArrayList<MyOrderListGoodsModel>> {
	private Dialog loadingDialog;
	private GetWaitPayGoodsListener getWaitPayGoodsListener;
	private String orderstatus = null;
	/**
	 * Page bounds sent as strings, e.g. fromNum 0 and toNum 10 go to createXML as "0" and "10".
	 */
	private int fromNum = 0;
	private int toNum = 0;

	public GetWaitPayGoodsFromNet(Context context, String orderstatus, int fromNum, int toNum) {
		loadingDialog = Common.LoadingDialog(context);
		this.orderstatus = orderstatus;
		this.fromNum = fromNum;
		this.toNum = toNum;
	}
	
	private String getWatiPayRequestStr() {
		HeadModel headModel = new HeadModel(XFJYUtils.COMMENT_MODULAY, XFJYUtils.INTERFACE_PAYMENT_ORDER_LIST);
		HashMap<String, Object> params = new HashMap<>();
		params.put("userkey", CommonApplication.USER_KEY);
		// The status given to the constructor is sent unchanged, so the caller decides which
		// orders this list holds.
		params.put("orderstatus", orderstatus);

		// The two true flags are the same as in the other list tasks; only the interface, the
		// parameters and the bounds differ.
		String requestStr = XmlUtils.createXML(headModel, params, true, true, String.valueOf(fromNum), String.valueOf(toNum));
		
		return requestStr;
	}
	
	@Override
	protected ArrayList<MyOrderListGoodsModel> doInBackground(String... arg0) {
		
		// Stays null when getCartInfo throws IOException, and onPostExecute reads null as no
		// result.
		ArrayList<MyOrderListGoodsModel> shopGoodsMap = null;
				
		try {
			String xml = CommonApplication.getCartInfo(getWatiPayRequestStr());
			MyOrderAnalysis myOrderAnalysis = new MyOrderAnalysis(xml);
			shopGoodsMap = myOrderAnalysis.getShopGoodsMap();
			
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		return shopGoodsMap;
	}
	
	@Override
	protected void onPostExecute(ArrayList<MyOrderListGoodsModel> result) {
		super.onPostExecute(result);
		
		// A null result skips the callback, so on failure the listener hears nothing; the dialog
		// is still dismissed below.
		if (result != null) {
			getWaitPayGoodsListener.getWaitPayResult(result);
		}
		
		if (loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}
	}
	
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		
		// Guard against showing a dialog that is already up.
		if (!loadingDialog.isShowing()) {
			loadingDialog.show();
		}
	}

	public GetWaitPayGoodsListener getGetWaitPayGoodsListener() {
		return getWaitPayGoodsListener;
	}

	public void setGetWaitPayGoodsListener(GetWaitPayGoodsListener getWaitPayGoodsListener) {
		this.getWaitPayGoodsListener = getWaitPayGoodsListener;
	}

	/**
	 * 待支付回调接口
	 * 
	 *
	 */
	public interface GetWaitPayGoodsListener {
		public void getWaitPayResult(ArrayList<MyOrderListGoodsModel> goodsList);
	}

}
