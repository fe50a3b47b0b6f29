/*
 * Runs a paged shop search off the UI thread and returns the parsed shops to a listener. It
 * follows the same steps as the goods search: the dialog is shown, the request XML is built,
 * CommonApplication.getInfo fetches the reply, ShopListAnalysis parses it, and the listener is
 * called before the dialog closes. Unlike the goods search, it sends no sort settings. It adds a
 * fixed goods count and, when one is known, the stored base location.
 */
package com.norsalia.jj.client.activity.mainpage.net;

import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;

import com.norsalia.jj.client.activity.mainpage.shop.analysis.ShopListAnalysis;
import com.norsalia.jj.client.activity.mainpage.shop.model.ShopModel;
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
 * 类功能描述：搜索商铺列表
 */
public class SearchShopAsyncTask extends AsyncTask<Void, Void, ArrayList<ShopModel>> {
	
	private SearchShopListListener searchShopListListener;
	private String nameordesc;
	private String type;
	/**
	 * Range bounds of the requested page, passed to createXML as strings.
	 */
	private int fromNum = 0;
	private int toNum = 0;
	
	private Dialog loadingDialog;
	
	public SearchShopAsyncTask (Context context, String nameordesc,  String type, int fromNum, int toNum) {
		this.nameordesc = nameordesc;
		this.fromNum = fromNum ;
		this.type = type;
		this.toNum = toNum;
		loadingDialog = Common.LoadingDialog(context);
	}

	private String getSearchShopRequest() {
		HeadModel headModel = new HeadModel(
				XFJYUtils.U_SHOP_MODULAY,
				XFJYUtils.INTERFACE_SEARCH_SHOP_LIST);
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("nameordesc", nameordesc);
		// The goods count is the fixed string "3" on every request and does not depend on any
		// constructor argument.
		params.put("goodscount", "3");
		
		// Coordinates are added only when a base location exists; otherwise the request has no
		// longitude or latitude keys at all.
		if (CommonApplication.baseLocation != null) {
			params.put("longitude", CommonApplication.baseLocation.getLongitude());
			params.put("latitude", CommonApplication.baseLocation.getLatitude());
		}
		
		params.put("type", type);

		String resultStr = XmlUtils.createXML(headModel, params, true, true,
				String.valueOf(fromNum), String.valueOf(toNum));
		return resultStr;
	}
	
	@Override
	protected ArrayList<ShopModel> doInBackground(Void... params) {
		// Left null if getInfo throws IOException, so the listener then receives null.
		ArrayList<ShopModel> shopModels = null;
		try {
			String result = CommonApplication.getInfo(getSearchShopRequest(), false);
			ShopListAnalysis shopListAnalysis = new ShopListAnalysis(result);
			shopModels = shopListAnalysis.getShopModels();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return shopModels;
	}
	
	@Override
	protected void onPostExecute(ArrayList<ShopModel> result) {
		super.onPostExecute(result);
		if (getSearchShopListListener() != null) {
			// Null and empty lists both reach the listener as null, so callers cannot tell a
			// failure from zero matches.
			if (result != null && result.size() > 0) {
				getSearchShopListListener().searchShopResult(result);
			} else {
				getSearchShopListListener().searchShopResult(null);
			}
		}
		// Dismissed after the listener call, even when no listener is set.
		loadingDialog.dismiss();
	}
	
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		loadingDialog.show();
	}
	
	public SearchShopListListener getSearchShopListListener() {
		return searchShopListListener;
	}

	public void setSearchShopListListener(
			SearchShopListListener searchShopListListener) {
		this.searchShopListListener = searchShopListListener;
	}

	/**
	 * 方法功能描述：搜索商铺列表返回接口
	 */
	public interface SearchShopListListener {
		void searchShopResult(ArrayList<ShopModel> shopModels);
	}
}
