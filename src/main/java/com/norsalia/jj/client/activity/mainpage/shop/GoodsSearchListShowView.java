/*
 * A LinearLayout that shows goods search results in a pull-to-refresh list with no dividers,
 * loaded page by page through SearchGoodsAsyncTask. Changing the search name or the sort, or
 * pulling down, restarts from the first page. Scrolling to the bottom requests the next page.
 * searchGoodsResult creates the adapter on a fresh search and hands later pages to the existing
 * one. It advances the page counter only when a full page arrives. A tapped item opens the goods
 * detail screen, passing only the goods key.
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

import com.norsalia.jj.client.activity.mainpage.net.SearchGoodsAsyncTask;
import com.norsalia.jj.client.activity.mainpage.shop.adapter.GoodsListAdapter_New;
import com.norsalia.jj.client.activity.mainpage.shop.model.GoodsModel_New;
import com.norsalia.jj.client.common.CommonApplication;
import com.norsalia.jj.client.main.R;
import com.norsalia.jy.base.common.view.PullToRefreshBase;
import com.norsalia.jy.base.common.view.PullToRefreshListView;

import java.util.ArrayList;

@SuppressLint("InflateParams")
public class GoodsSearchListShowView extends LinearLayout implements AdapterView.OnItemClickListener,
		PullToRefreshBase.OnRefreshListener<ListView>, SearchGoodsAsyncTask.SearchGoodsListListener {

	private LayoutInflater mInflater;
	private View view;
	private PullToRefreshListView pullToRefreshListView;
	private LinearLayout noLayout;
	private GoodsListAdapter_New goodsListAdapter;
	private Context context;
	
	/**
	 * Next page to request, zero-based. A refresh resets it, and it advances only on a full page
	 * in searchGoodsResult.
	 */
	private int currentPage = 0;
	private int dataNum = 20;//每页只显示20个
	private int fromNum = 0, toNum = 0;
	private ListView goodsList;
	
	private String sortCol = "", sortNum = "";
	private String searchName = "";
	private String type ="";

	public GoodsSearchListShowView(Context context) {
		super(context);
		this.context = context;
		mInflater = LayoutInflater.from(context);
		// Inflated with no parent. The match-parent params are given when initView adds it to this
		// layout.
		view = mInflater.inflate(R.layout.goods_list_view, null);
		initView();
	}
	
	/**
	    * 初始化视图
	    */
	private void initView() {
		pullToRefreshListView = (PullToRefreshListView) view.findViewById(R.id.goods_list_refresh_view);
		noLayout = (LinearLayout) view.findViewById(R.id.no_layout);

		goodsList = pullToRefreshListView.getRefreshableView();
		goodsList.setOnItemClickListener(this);
		goodsList.setVerticalScrollBarEnabled(false);
		goodsList.setSelector(org.norsalia.xfjy.base.R.drawable.transparent);
		goodsList.setDivider(getResources().getDrawable(org.norsalia.xfjy.base.R.drawable.transparent));
		goodsList.setDividerHeight(0);
		goodsList.setOverScrollMode(OVER_SCROLL_NEVER);
		pullToRefreshListView.setOnRefreshListener(this);
		pullToRefreshListView.setPullLoadEnabled(false);
		// With pull-up off and scroll loading on, reaching the end of the list triggers
		// onPullUpToRefresh and so loads the next page.
		pullToRefreshListView.setScrollLoadEnabled(true);// 设置滑动到底部自动加载更多
		addView(view, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}
	
	/**
	 * Both sort values are stored before searchGoods(true) runs, so the first page is fetched in
	 * the new order.
	 */
	public void setSortColAndNum(String sortCol, String sortNum) {
		this.sortCol = sortCol;
		this.sortNum = sortNum;
		searchGoods(true);
	}
	
	/**
	 * 根据名称搜索商品/商家
	 * @param isRefresh 是否从第一页重新加载
	 */
	public void searchGoods(boolean isRefresh) {
		if (isRefresh) {
			currentPage = 0;
			// Dropping the adapter makes the next searchGoodsResult create a fresh adapter rather
			// than giving the new rows to the old one.
			goodsListAdapter = null;
		}
		// 1-based inclusive range. For example, currentPage 1 with 20 per page requests rows 21 to
		// 40.
		fromNum = currentPage * dataNum + 1;
		toNum = fromNum + dataNum - 1;
		SearchGoodsAsyncTask searchGoodsAsyncTask = new SearchGoodsAsyncTask(context, getSearchName(), getType(), fromNum, toNum,
				sortCol, sortNum);
		searchGoodsAsyncTask.setSearchGoodsListListener(this);
		// The result is delivered asynchronously to searchGoodsResult, which this view registered
		// as the listener.
		searchGoodsAsyncTask.execute((Void) null);
	}
	
	/**
	 * Ends whichever refresh animation is running, records whether more pages may be loaded, and
	 * updates the time label.
	 */
	private void setRefreshViewState(boolean hasMoreData) {
		pullToRefreshListView.onPullDownRefreshComplete();
		pullToRefreshListView.onPullUpRefreshComplete();
		pullToRefreshListView.setHasMoreData(hasMoreData);
		pullToRefreshListView.setLastUpdatedLabel(CommonApplication.formatDateTime());
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Items must be GoodsModel_New. The context is cast to Activity, so the view needs an
		// Activity context.
		GoodsModel_New goodsModel = (GoodsModel_New) ((Adapter) parent.getAdapter()).getItem(position);
		if (goodsModel != null) {
			Intent goodsIntent = new Intent(context, GoodsItemDetail.class);
			goodsIntent.putExtra("goodsKey", goodsModel.getGoodsKey());
			CommonApplication.startActvityWithAnim((Activity) context, goodsIntent);
		}
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		searchGoods(true);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		searchGoods(false);
	}

	public String getSearchName() {
		return searchName;
	}

	public void setSearchName(String searchName) {
		this.searchName = searchName;
		searchGoods(true);
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		// Only stored; getType reads it when the next search is started.
		this.type = type;
	}

	@Override
	public void searchGoodsResult(ArrayList<GoodsModel_New> goodsModels) {
		boolean hasMoreData = false;
		// A null result is treated as no data: the empty layout is shown and loading more is
		// turned off.
		if (goodsModels != null) {
			noLayout.setVisibility(View.GONE);
			if (goodsListAdapter == null) {
				goodsListAdapter = new GoodsListAdapter_New(context, goodsModels);
				goodsList.setAdapter(goodsListAdapter);
			} else {
				goodsListAdapter.refleashGoodsList(goodsModels);
			}
			// Fewer than 20 items means the last page was reached, so currentPage stays put and
			// scroll loading stops.
			if (goodsModels.size() >= dataNum) {
				currentPage++;
				hasMoreData = true;
			}
			setRefreshViewState(hasMoreData);
		} else {
			noLayout.setVisibility(View.VISIBLE);
			setRefreshViewState(hasMoreData);
		}
	}
}
