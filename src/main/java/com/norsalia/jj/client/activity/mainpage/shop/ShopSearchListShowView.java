/*
 * Shows a pull-to-refresh list of shops that match a keyword and a type, fetched page by page, and
 * opens a shop's detail screen when a row is tapped. Setting the keyword or pulling down starts a
 * fresh search from page one, and pulling up requests the next range. Each request runs as a
 * SearchShopAsyncTask that reports back to searchShopResult. That callback advances currentPage
 * and either builds the adapter or passes the rows to the existing one.
 */
package com.norsalia.jj.client.activity.mainpage.shop;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.norsalia.jj.client.activity.mainpage.net.SearchShopAsyncTask;
import com.norsalia.jj.client.activity.mainpage.shop.adapter.ShopListAdapter;
import com.norsalia.jj.client.activity.mainpage.shop.model.ShopModel;
import com.norsalia.jj.client.common.CommonApplication;
import com.norsalia.jj.client.main.R;
import com.norsalia.jy.base.common.view.PullToRefreshBase;
import com.norsalia.jy.base.common.view.PullToRefreshListView;

import java.util.ArrayList;

@SuppressLint("InflateParams")
public class ShopSearchListShowView extends LinearLayout implements
		PullToRefreshBase.OnRefreshListener<ListView>, SearchShopAsyncTask.SearchShopListListener,
		AdapterView.OnItemClickListener {

	private PullToRefreshListView pullToRefreshListView; // 下拉刷新view
	private ListView shopList; // 显示列表
	private LinearLayout noLayout; // 无数据显示
	private View view;
	private LayoutInflater mInflater;
	private Context context;
	/**
	 * dataNum is the page size. currentPage counts the pages received since the last fresh search.
	 */
	private int currentPage = 0, dataNum = 20;
	/**
	 * fromNum and toNum form a 1-based inclusive row range sent with each request.
	 */
	private int fromNum = 0, toNum = 0;
	private ShopListAdapter shopListAdapter;
	/**
	 * type starts as an empty string. setType does not start a search, so call it before
	 * setNameordesc for the type to take effect.
	 */
	private String nameordesc, type="";

	public ShopSearchListShowView(Context context) {
		super(context);
		this.context = context;
		mInflater = LayoutInflater.from(context);
		// The layout is inflated without a parent and attached to this view at the end of
		// initView.
		view = mInflater.inflate(R.layout.shop_list_view, null);
		initView();
	}

	private void searchShop(boolean isRefresh) {
		// A fresh search clears the adapter so the next result builds a new one and replaces the
		// rows, rather than handing them to the old adapter.
		if (isRefresh) {
			currentPage = 0;
			shopListAdapter = null;
		}
		// Example: with currentPage 2 and dataNum 20, fromNum is 41 and toNum is 60.
		fromNum = currentPage * dataNum + 1;
		toNum = fromNum + dataNum - 1;
		SearchShopAsyncTask searchShopAsyncTask = new SearchShopAsyncTask(
				context, getNameordesc(), getType(), fromNum, toNum);
		searchShopAsyncTask.setSearchShopListListener(this);
		searchShopAsyncTask.execute((Void) null);
	}

	private void initView() {
		pullToRefreshListView = (PullToRefreshListView) view
				.findViewById(R.id.shop_list_refresh_view);
		noLayout = (LinearLayout) view.findViewById(R.id.no_layout);
		shopList = pullToRefreshListView.getRefreshableView(); // 列表
		shopList.setOnItemClickListener(this);
		shopList.setVerticalScrollBarEnabled(false);
		shopList.setSelector(org.norsalia.xfjy.base.R.drawable.transparent);
		shopList.setDivider(getResources().getDrawable(
				org.norsalia.xfjy.base.R.drawable.transparent));
		shopList.setDividerHeight(0);
		shopList.setOverScrollMode(View.OVER_SCROLL_NEVER);
		shopList.setOnItemClickListener(this);

		pullToRefreshListView.setOnRefreshListener(this);
		// Pulling up is off; loading more is left to scroll loading.
		pullToRefreshListView.setPullLoadEnabled(false);
		pullToRefreshListView.setScrollLoadEnabled(true);
		addView(view, new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT));
	}
	
	/** 设置刷新组件的状态
	 * 
	 * @param hasMoreData 控制是否有加载更多的状态
	 */
	private void setRefreshViewState(boolean hasMoreData) {
		// Both indicators are completed whichever one started the request.
		pullToRefreshListView.onPullDownRefreshComplete(); // 刷新完成
		pullToRefreshListView.onPullUpRefreshComplete();
		// 设置是否有更多数据
		pullToRefreshListView.setHasMoreData(hasMoreData);
		// 刷新完成后更新头部时间标签
		pullToRefreshListView.setLastUpdatedLabel(CommonApplication
				.formatDateTime());
	}
	
	@Override
	public void onItemClick(AdapterView<?> adapter, View arg1, int position,
			long arg3) {
		// The row comes from the list's own adapter, and a null item is ignored.
		ShopModel shopModel = (ShopModel) ((Adapter) adapter.getAdapter()).getItem(position);
		if (shopModel != null) {
			Intent shopsIntent = new Intent(context,
					ShopDetailInfo.class);
			shopsIntent.putExtra("shopKey",
					shopModel.getShopKey());  // 发送店铺编号
			// The cast requires this view to have been created with an Activity context.
			CommonApplication.startActvityWithAnim((Activity) context, shopsIntent);
		}
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		searchShop(true);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		searchShop(false);
	}

	public String getNameordesc() {
		return nameordesc;
	}

	public void setNameordesc(String nameordesc) {
		this.nameordesc = nameordesc;
		// Changing the keyword immediately starts a page-one search.
		searchShop(true);
	}

	@Override
	public void searchShopResult(ArrayList<ShopModel> shopModel) {
		// On a null result the no-data layout shows, currentPage and the adapter stay as they
		// were, and hasMoreData stays true.
		boolean hasMoreData = true;
		if (shopModel != null) {
			noLayout.setVisibility(View.GONE);
			// currentPage only advances on a non-null result, so a failed load repeats the same
			// range next time.
			currentPage++;
			if (shopListAdapter == null) {
				shopListAdapter = new ShopListAdapter(context, shopModel);
				shopList.setAdapter(shopListAdapter);
			} else {
				shopListAdapter.refleashShopList(shopModel);
			}
			
			// A full page means more rows may exist. For example, 13 rows is fewer than 20, so
			// loading more stops.
			if (shopModel.size() >= dataNum) {
				hasMoreData = true;
			} else {
				hasMoreData = false;
			}

		} else {
			noLayout.setVisibility(View.VISIBLE);
		}
		setRefreshViewState(hasMoreData); // 设置刷新状态
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}
}
