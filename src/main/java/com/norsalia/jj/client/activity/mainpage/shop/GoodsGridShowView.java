/*
 * A pull-to-refresh grid with two columns that loads goods listings from the network in pages and
 * opens a detail screen when an item is tapped. showGoodsGrid turns currentPage into a 1-based row
 * range and starts a GetGoodsListFromNet request, with filter values read from ShopItemList's
 * static fields. The result comes back through getGoodsListResult, which creates or feeds the
 * adapter. That method moves currentPage forward only after a full page and then resets the
 * refresh widgets. Pulling down restarts from page 0, and pulling up asks for the next page.
 */
package com.norsalia.jj.client.activity.mainpage.shop;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.norsalia.jj.client.activity.mainpage.shop.adapter.GoodsGridAdapter;
import com.norsalia.jj.client.activity.mainpage.shop.model.GoodsModel_New;
import com.norsalia.jj.client.activity.mainpage.shop.net.GetGoodsListFromNet;
import com.norsalia.jj.client.common.CommonApplication;
import com.norsalia.jj.client.common.XFJYUtils;
import com.norsalia.jj.client.common.XmlUtils;
import com.norsalia.jj.client.main.R;
import com.norsalia.jj.client.model.HeadModel;
import com.norsalia.jy.base.common.Common;
import com.norsalia.jy.base.common.view.PullToRefreshBase;
import com.norsalia.jy.base.common.view.PullToRefreshGridView;
import com.norsalia.jy.base.utils.Tools;

import java.util.ArrayList;
import java.util.HashMap;

/****************************************
 * 功能说明: 商品展示列表View
 */
@SuppressLint("InflateParams")
public class GoodsGridShowView extends LinearLayout implements
		PullToRefreshBase.OnRefreshListener<GridView>, GetGoodsListFromNet.GetGoodsListListener,AdapterView.OnItemClickListener {

	private Context context;
	private View view;
	private LayoutInflater mInflater;
	private PullToRefreshGridView pullToRefreshGridView;
	private GridView goodsGridView;
	private GoodsGridAdapter goodsGridAdapter;

	/**
	 * Zero-based index of the next page to request; it only advances in getGoodsListResult after a
	 * full page arrives.
	 */
	private int currentPage = 0;
	/**
	 * Page size, also used as the threshold that decides whether more data may exist.
	 */
	private int dataNum = 20;
	/**
	 * Inclusive 1-based row range of the most recent request, recomputed on every showGoodsGrid
	 * call.
	 */
	private int fromNum = 0;
	private int toNum = 0;
	private Dialog loadingDialog;

	public GoodsGridShowView(Context context) {
		super(context);
		this.context = context;
		this.loadingDialog = Common.LoadingDialog(context);
		mInflater = LayoutInflater.from(context);
		// Inflated without a parent, then attached in initView with explicit match-parent layout
		// params and 5dp margins.
		view = mInflater.inflate(R.layout.goods_grid_view, null);
		initView();
	}

	private void initView() {
		pullToRefreshGridView = (PullToRefreshGridView) view
				.findViewById(R.id.goods_grid_refresh_view);
		goodsGridView = pullToRefreshGridView.getRefreshableView();
		goodsGridView.setVerticalScrollBarEnabled(false);
		goodsGridView.setSelector(org.norsalia.xfjy.base.R.drawable.transparent);
		goodsGridView.setNumColumns(2);
		goodsGridView.setCacheColorHint(org.norsalia.xfjy.base.R.color.transparent);
		goodsGridView.setVerticalSpacing(Tools.dip2px(context, 5));
		goodsGridView.setOnItemClickListener(this);
		goodsGridView.setHorizontalSpacing(Tools.dip2px(context, 5));
		goodsGridView.setOverScrollMode(GridView.OVER_SCROLL_NEVER);
		pullToRefreshGridView.setOnRefreshListener(this);
		pullToRefreshGridView.setPullLoadEnabled(false);
		pullToRefreshGridView.setScrollLoadEnabled(true);

		LinearLayout.LayoutParams lp = new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		lp.setMargins(Tools.dip2px(context, 5), Tools.dip2px(context, 5),
				Tools.dip2px(context, 5), Tools.dip2px(context, 5));
		addView(view, lp);
	}

	/**
	 * 商品列表接口请求参数组装
	 */
	private String getGoodsListRequest(int fromNum, int toNum) {
		HeadModel headModel = new HeadModel(
				XFJYUtils.INTERFACE_GOODS_MODULAY,
				XFJYUtils.INTERFACE_MAIN_GOODS_LIST);
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("goodstype", ShopItemList.key);
		params.put("sortnum", ShopItemList.sortnum);
		params.put("sortcol", ShopItemList.sortcol);
		params.put("isend", ShopItemList.isend);
		String requestStr = XmlUtils.createXML(headModel, params, true, true,
				String.valueOf(fromNum), String.valueOf(toNum),
				ShopItemList.pListMaps);
		return requestStr;
	}

	/**
	 * 获取商品列表
	 */
	public void showGoodsGrid(boolean isRefresh, boolean isShowLoading) {
		if (isRefresh) {
			currentPage = 0;
			// Dropping the adapter makes the next result build a new adapter for the grid instead
			// of passing rows to the old one.
			goodsGridAdapter = null;
		}
		// For example, currentPage 2 with dataNum 20 gives fromNum 41 and toNum 60.
		fromNum = currentPage * dataNum + 1;
		toNum = fromNum + dataNum - 1;
		GetGoodsListFromNet getGoodsListFromNet = new GetGoodsListFromNet(
				context);
		getGoodsListFromNet.setGetGoodsListListener(this);
		// The rows arrive later through the getGoodsListResult callback, since this object
		// registered itself as the listener.
		getGoodsListFromNet.execute(getGoodsListRequest(fromNum, toNum));
		// The pull gestures pass false here, so only direct callers see the dialog;
		// getGoodsListResult dismisses it whether or not the request succeeded.
		if (isShowLoading) {
			loadingDialog.show();
		}
	}

	@Override
	public void getGoodsListResult(ArrayList<GoodsModel_New> result) {
		boolean hasMoreData = false;
		// A null result is handled as a failure: the refresh indicators stop, but currentPage
		// stays the same, so the next pull-up asks for the same range again.
		if (result != null) {
			if (goodsGridAdapter == null) {
				goodsGridAdapter = new GoodsGridAdapter(context, result);
				goodsGridView.setAdapter(goodsGridAdapter);
			} else {
				goodsGridAdapter.refleashGoodsList(result);
			}
			// A short page, such as 13 of 20 rows, marks the end of the data. A page of exactly 20
			// still sets hasMoreData, and the next request then comes back short.
			if (result.size() >= dataNum) {
				currentPage++;
				hasMoreData = true;
			}
			setRefreshViewState(hasMoreData);
		} else {
			pullToRefreshGridView.onPullDownRefreshComplete();
			pullToRefreshGridView.onPullUpRefreshComplete();
		}
		if(loadingDialog.isShowing()){
			loadingDialog.dismiss();
		}	
	}

	private void setRefreshViewState(boolean hasMoreData) {
		pullToRefreshGridView.onPullDownRefreshComplete();
		pullToRefreshGridView.onPullUpRefreshComplete();
		// Tells the widget whether the next pull-up should fetch more or show the end of the list.
		pullToRefreshGridView.setHasMoreData(hasMoreData);
		pullToRefreshGridView.setLastUpdatedLabel(CommonApplication
				.formatDateTime());
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
		showGoodsGrid(true, false);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
		showGoodsGrid(false, false);
	}

	@Override
	public void onItemClick(AdapterView<?> v, View arg1, int pos, long arg3) {
		// The item comes from the grid's current adapter at the tapped position, and null items
		// are ignored.
		GoodsModel_New goodsModel = (GoodsModel_New) v.getAdapter().getItem(pos);
		if (goodsModel != null) {
			Intent goodsIntent = new Intent(context,GoodsItemDetail.class);
			goodsIntent.putExtra("goodsKey", goodsModel.getGoodsKey());
			goodsIntent.putExtra("shopKey", goodsModel.getShopKey());
			Bundle bundle = new Bundle();
			bundle.putSerializable("goodsModel", goodsModel);
			goodsIntent.putExtras(bundle);
			// Casts the context to Activity, so this view must be built with an Activity context
			// or the click throws.
			CommonApplication.startActvityWithAnim((Activity) context, goodsIntent);
		}
	}
}
