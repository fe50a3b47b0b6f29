/*
 * Fetches one page of goods, filtered by a search text, a shop and a type and sorted by two
 * numeric settings, then delivers the parsed list to a listener. The constructor stores the
 * filters and the page bounds and creates a loading dialog. doInBackground builds a paged XML
 * request, sends it through CommonApplication.getInfo, and parses the reply with
 * AllGoodsListAnalysis. onPostExecute passes a non-null list to the listener and closes the
 * dialog.
 */
package com.norsalia.jj.client.activity.mainpage.shop.net;

import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;

import com.norsalia.jj.client.activity.mainpage.shop.analysis.AllGoodsListAnalysis;
import com.norsalia.jj.client.activity.mainpage.shop.model.AllGoodsModel;
import com.norsalia.jj.client.common.CommonApplication;
import com.norsalia.jj.client.common.XFJYUtils;
import com.norsalia.jj.client.common.XmlUtils;
import com.norsalia.jj.client.model.HeadModel;
import com.norsalia.jy.base.common.Common;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class GetAllGoodsFromNet extends
		AsyncTask<String, Void, ArrayList<AllGoodsModel>> {

	private String nameordesc;
	private String shopkey;
	private String type;
	private int sortnum;
	private int sortcol;
	private int fromNum;
	private int toNum;

	private Dialog loadingDialog;
	
	private GetAllGoodsListListener getGoodsListListener;

	public GetAllGoodsFromNet(Context context, String nameordesc,
			String shopkey, String type, int sortnum, int sortcol,
			int fromNum, int toNum) {
		// A dialog is created for every task instance; the isShowing checks below guard only this
		// instance's own dialog.
		loadingDialog = Common.LoadingDialog(context);

		this.nameordesc = nameordesc;
		this.shopkey = shopkey;
		this.type = type;
		this.sortnum = sortnum;
		this.sortcol = sortcol;
		this.fromNum = fromNum;
		this.toNum = toNum;
	}

	/*
	 * 创建请求Xml字符串
	 */
	private String getGoodsRequest() {
		// sortnum and sortcol are autoboxed to Integer when they are put into the map, while the
		// other three parameters stay strings.
		HeadModel headModel = new HeadModel(
				XFJYUtils.INTERFACE_GOODS_MODULAY, XFJYUtils.INTERFACE_ALL_GOODS);
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("nameordesc", nameordesc);
		params.put("shopkey", shopkey);
		params.put("type", type);
		params.put("sortnum", sortnum);
		params.put("sortcol", sortcol);

		// Here the third argument is true and the page bounds are supplied as strings. For
		// example, fromNum 1 and toNum 20 are sent as "1" and "20".
		String requestXml = XmlUtils.createXML(headModel, params, true, true,
				String.valueOf(fromNum), String.valueOf(toNum));
		return requestXml;
	}

	@Override
	protected ArrayList<AllGoodsModel> doInBackground(String... params) {
		ArrayList<AllGoodsModel> goodsModels;
		try {
			// The second argument is false here, while the collect tasks pass true.
			String xml = CommonApplication.getInfo(getGoodsRequest(), false);
			AllGoodsListAnalysis goodsListAnalysis = new AllGoodsListAnalysis(xml);

			goodsModels = goodsListAnalysis.getGoodsModels();
		} catch (IOException e) {
			// Returning null on an IOException tells onPostExecute to skip the listener.
			goodsModels = null;
			e.printStackTrace();
		}

		return goodsModels;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		// The check keeps a call to show() on a dialog that is already showing.
		if (!loadingDialog.isShowing())
			loadingDialog.show();
	}

	@Override
	protected void onPostExecute(ArrayList<AllGoodsModel> result) {
		super.onPostExecute(result);

		// The list reaches the listener only when the request and the parsing produced one.
		if (null != result) {

			getGoodsListListener.getGoodsListResult(result);
		}if (loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}
	}

	/**
	 * 获得获取商品列表监听器
	 */
	public GetAllGoodsListListener getGetGoodsListListener() {
		return getGoodsListListener;
	}

	/**
	 * 设置获取商品列表监听器
	 */
	public void setGetGoodsListListener(
			GetAllGoodsListListener getGoodsListListener) {
		this.getGoodsListListener = getGoodsListListener;
	}

	/**
	 * 接口，获取商品列表监听器
	 * 
	 */
	public interface GetAllGoodsListListener {

		public void getGoodsListResult(ArrayList<AllGoodsModel> goodsModels);

	}
	
}
