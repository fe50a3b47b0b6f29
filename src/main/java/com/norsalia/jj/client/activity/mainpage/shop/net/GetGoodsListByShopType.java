/*
 * Loads a page of goods for a shop and a goods type and delivers the list to a listener, together
 * with the grid view it was created for. The constructor takes the grid and the page bounds;
 * execute must be given the shop key and the type key, in that order. doInBackground posts the XML
 * request and parses the reply with GoodsListAnalysis_New, and onPostExecute forwards a non-null
 * list. No loading dialog is shown.
 */
package com.norsalia.jj.client.activity.mainpage.shop.net;

import android.os.AsyncTask;

import com.norsalia.jj.client.activity.mainpage.shop.analysis.GoodsListAnalysis_New;
import com.norsalia.jj.client.activity.mainpage.shop.model.GoodsModel_New;
import com.norsalia.jj.client.common.CommonApplication;
import com.norsalia.jj.client.common.XFJYUtils;
import com.norsalia.jj.client.common.XmlUtils;
import com.norsalia.jj.client.model.HeadModel;
import com.norsalia.jy.base.view.DefineGridView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class GetGoodsListByShopType extends AsyncTask<String, Void, ArrayList<GoodsModel_New>> {

	/**
	 * The grid is never touched here; it is handed to the listener so the caller knows which grid
	 * to fill.
	 */
	private DefineGridView gridView;
	private String fromNum;
	private String toNum;
	
	private GetGoodsListListener getGoodsListListener;
	
	/*
	 * 获取商品数据
	 */
	public GetGoodsListByShopType(DefineGridView gridView,String fromNum,String toNum){
		this.gridView = gridView;
		this.fromNum = fromNum;
		this.toNum = toNum;
	}
	
	/*
	 * 商品列表请求Xml字符串
	 */
	private String getGoodsListRequest(String shopKey, String typeKye){
		HeadModel headModel = new HeadModel(XFJYUtils.U_GOODS_MODULAY, XFJYUtils.INTERFACE_QUERY_GOODS_COLLECTION);
		Map<String,Object> params = new HashMap<String, Object>();
		params.put("shopkey",shopKey);
		params.put("goodstype",typeKye);
		// The page bounds are already strings and pass straight through, with false as the third
		// argument.
		String requestXml = XmlUtils.createXML(headModel,params,false,true,fromNum,toNum);
		return requestXml;
	}
	
	@Override
	protected ArrayList<GoodsModel_New> doInBackground(String... params) {
		
		ArrayList<GoodsModel_New> goodsModels;
		
		try {
			// params[0] is the shop key and params[1] the type key. Calling execute with fewer
			// than two strings throws an ArrayIndexOutOfBoundsException.
			String xml = CommonApplication.getInfo(getGoodsListRequest(params[0], params[1]), false);
			GoodsListAnalysis_New getAnalysis_New = new GoodsListAnalysis_New(xml);
			goodsModels = getAnalysis_New.getGoodsModels();
		} catch (IOException e) {
			// A network failure returns null, so the listener is not called.
			goodsModels = null;
			e.printStackTrace();
		}
		
		return goodsModels;
	}
	
	/**
	 * A null list and a missing listener are both skipped without notice.
	 */
	protected void onPostExecute(java.util.ArrayList<GoodsModel_New> result) {
		super.onPostExecute(result);
		
		if(null != result){
			
			if(null != getGoodsListListener){
				getGoodsListListener.getGoodsResult(result,gridView);
			}
			
		}
		
	};
	
	@Override
	protected void onPreExecute() {
		 super.onPreExecute();
	}
	
	public GetGoodsListListener getGetGoodsListListener() {
		return getGoodsListListener;
	}

	public void setGetGoodsListListener(
			GetGoodsListListener getGoodsListListener) {
		this.getGoodsListListener = getGoodsListListener;
	}

	public interface GetGoodsListListener{
		
		public void getGoodsResult(ArrayList<GoodsModel_New> goodsModels,DefineGridView gridView);
	}

}
