/*
 * Runs a paged goods search off the UI thread and hands the parsed list to a listener. The
 * constructor stores the query, type, range and sort settings and builds a loading dialog.
 * onPreExecute shows the dialog. doInBackground builds the request XML from the stored fields,
 * fetches the reply through CommonApplication.getInfo and parses it with GoodsListAnalysis_New.
 * onPostExecute passes the outcome to the listener and dismisses the dialog. The listener must be
 * set before the task finishes, or the result is dropped.
 */
package com.norsalia.jj.client.activity.mainpage.net;

import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;

import com.norsalia.jj.client.activity.mainpage.shop.analysis.GoodsListAnalysis_New;
import com.norsalia.jj.client.activity.mainpage.shop.model.GoodsModel_New;
import com.norsalia.jj.client.common.CommonApplication;
import com.norsalia.jj.client.common.XFJYUtils;
import com.norsalia.jj.client.common.XmlUtils;
import com.norsalia.jj.client.model.HeadModel;
import com.norsalia.jy.base.common.Common;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 类功能描述：搜索商品列表
 */
public class SearchGoodsAsyncTask extends AsyncTask<Void, Void, ArrayList<GoodsModel_New>> {
	
	private SearchGoodsListListener searchGoodsListListener;
	private String nameordesc;
	private String type;
	/**
	 * Start and end of the requested result range, handed to createXML as strings rather than put
	 * in the parameter map.
	 */
	private int fromNum = 0;
	private int toNum = 0;
	private String sortCol, sortNum;
	
	private Dialog loadingDialog;
	
	public SearchGoodsAsyncTask (Context context, String nameordesc,  String type, int fromNum, int toNum
			, String sortCol, String sortNum) {
		this.nameordesc = nameordesc;
		this.fromNum = fromNum ;
		this.toNum = toNum;
		this.type = type;
		this.sortCol = sortCol;
		this.sortNum = sortNum;
		loadingDialog = Common.LoadingDialog(context);
	}

	private String getSearchGoodsRequest() {
		HeadModel headModel = new HeadModel(
				XFJYUtils.U_GOODS_MODULAY,
				XFJYUtils.INTERFACE_SEARCH_GOODS_LIST);
		// Sort column and sort order travel as ordinary request parameters next to the query text
		// and type.
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("nameordesc", nameordesc);
		params.put("type", type);
		params.put("sortnum", sortNum);
		params.put("sortcol", sortCol);

		String resultStr = XmlUtils.createXML(headModel, params, true, true,
				String.valueOf(fromNum), String.valueOf(toNum));
		return resultStr;
	}
	
	@Override
	protected ArrayList<GoodsModel_New> doInBackground(Void... params) {
		// Stays null when the request throws IOException, which onPostExecute then reports to the
		// listener as no result.
		ArrayList<GoodsModel_New> goodsModels = null;
		try {
			String result = CommonApplication.getInfo(getSearchGoodsRequest(), false);
			GoodsListAnalysis_New goodsListAnalysis = new GoodsListAnalysis_New(result);
			goodsModels = goodsListAnalysis.getGoodsModels();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return goodsModels;
	}
	
	@Override
	protected void onPostExecute(ArrayList<GoodsModel_New> result) {
		super.onPostExecute(result);
		if (getSearchGoodsListListener() != null) {
			// An empty list is turned into null, so the listener sees null both for a failed
			// request and for a search with no matches.
			if (result != null && result.size() > 0) {
				getSearchGoodsListListener().searchGoodsResult(result);
			} else {
				getSearchGoodsListListener().searchGoodsResult(null);
			}
		}
		// The dialog is dismissed after the listener returns, whether or not a listener was set.
		loadingDialog.dismiss();
	}
	
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		loadingDialog.show();
	}
	
	public SearchGoodsListListener getSearchGoodsListListener() {
		return searchGoodsListListener;
	}

	public void setSearchGoodsListListener(
			SearchGoodsListListener searchGoodsListListener) {
		this.searchGoodsListListener = searchGoodsListListener;
	}

	/**
	 * 方法功能描述：搜索商品列表返回接口
	 */
	public interface SearchGoodsListListener {
		void searchGoodsResult(ArrayList<GoodsModel_New> goodsModels);
	}
}
