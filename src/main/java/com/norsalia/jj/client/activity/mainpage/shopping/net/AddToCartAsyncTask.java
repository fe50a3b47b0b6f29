/*
 * Builds an add-to-cart request from one goods model plus the chosen SKU key, price, picture and
 * quantity. It sends the request with CommonApplication.getInfo on a background thread and reports
 * the result code parsed by GetResultCodeAnalysis to a listener. The request is built inside
 * doInBackground, so the goods model and SKU values are read on the worker thread after execute().
 * Changing them once the task has started alters what is sent.
 */
package com.norsalia.jj.client.activity.mainpage.shopping.net;

import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;

import com.norsalia.jj.client.activity.mainpage.shop.model.GoodsModel_New;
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
 * 加入购物车
 ****************************************
 */
public class AddToCartAsyncTask extends AsyncTask<Void, Void, String>{
	
	private Dialog loadingDialog;
	private AddCartListener addCartListener;
	GoodsModel_New goodsModel;
	int buyNum;
	private String skuPrice;
	private String skuPic;
	private String skukey;
	private Context context;
	
	public AddToCartAsyncTask(Context context, GoodsModel_New goodsModel, int buyNum, String skukey, String skuPrice, String skuPic) {
		this.buyNum = buyNum;
		this.skukey = skukey;
		this.goodsModel = goodsModel;
		this.loadingDialog = Common.LoadingDialog(context);  
		this.skuPrice = skuPrice;
		this.skuPic = skuPic;
	}
	
	/**
	 * Puts the user key from CommonApplication.USER_KEY, the shop and goods data from goodsModel
	 * and the SKU values into a parameter map. It renders the map as XML under a HeadModel that
	 * pairs the shop-cart module with the add method. goodsModel must be non-null or the getter
	 * calls throw.
	 */
	private String addToCartRequest() {
		HeadModel headModel = new HeadModel(XFJYUtils.SHOP_CART_MODULAY, XFJYUtils.ADD_SHOP_CART_INGO);
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("accountnum", CommonApplication.USER_KEY);
		params.put("shopkey", goodsModel.getShopKey());  // 商家ID
		params.put("goodskey", goodsModel.getGoodsKey());
		params.put("shopname", goodsModel.getShopName());
		params.put("goodspice", skuPrice);  // 商品价格
		params.put("goodsname", goodsModel.getGoodsName());
		params.put("goodspicurl", skuPic); // 商品图片
		// buyNum is boxed as an Integer, while the other values in the map are strings.
		params.put("num", buyNum);
		params.put("skukey", skukey);
		String requestXml = XmlUtils.createXML(headModel, params, true, true, null, null);
		return requestXml;
	}
	
	@Override
	protected String doInBackground(Void... arg0) {
		String info = null;
		try {
			info = CommonApplication.getInfo(addToCartRequest(), 3);
		} catch (IOException e) {
			e.printStackTrace(); 
		}
		return info;
	}

	@Override
	protected void onPreExecute() {    
		super.onPreExecute();
	}
	
	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		// When the request threw IOException the result is null, and parsing and the callback are
		// both skipped. The same happens when no listener is set, so the caller hears nothing in
		// either case.
		if (result != null && getAddCartListener() != null) {
			GetResultCodeAnalysis getResultCodeAnalysis = new GetResultCodeAnalysis(result);
			String resultCode = getResultCodeAnalysis.getResultCode();
			addCartListener.addCartResult(resultCode);
		}
	}

	public AddCartListener getAddCartListener() {
		return addCartListener;
	}

	public void setAddCartListener(AddCartListener addCartListener) {
		this.addCartListener = addCartListener;
	}

	public interface AddCartListener {
		public void addCartResult(String code);
	}
	
}
