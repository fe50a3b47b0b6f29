/*
 * A LinearLayout that shows goods search results in a two-column pull-to-refresh grid and loads
 * them page by page through SearchGoodsAsyncTask. setSearchName, setSortColAndNum and a pull-down
 * restart from the first page. Scrolling to the bottom asks for the next page. Each result comes
 * back through searchGoodsResult. On a fresh search it builds a new adapter; otherwise it passes
 * the list to the existing adapter. It moves the page counter forward only after a full page, then
 * closes the refresh indicators. setType only stores the filter, which the next search uses.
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
import android.widget.GridView;
import android.widget.LinearLayout;

import com.norsalia.jj.client.activity.mainpage.net.SearchGoodsAsyncTask;
import com.norsalia.jj.client.activity.mainpage.shop.adapter.GoodsGridAdapter;
import com.norsalia.jj.client.activity.mainpage.shop.model.GoodsModel_New;
import com.norsalia.jj.client.common.CommonApplication;
import com.norsalia.jj.client.main.R;
import com.norsalia.jy.base.common.view.PullToRefreshBase;
import com.norsalia.jy.base.common.view.PullToRefreshGridView;
import com.norsalia.jy.base.utils.Tools;

import java.util.ArrayList;

/**
    * @ClassName: GoodsSearchGridShowView
    * @Description: 搜索商品/商家 网格展示框架
    */
@SuppressLint("InflateParams")
public class GoodsSearchGridShowView extends LinearLayout implements AdapterView.OnItemClickListener,
		PullToRefreshBase.OnRefreshListener<GridView>, SearchGoodsAsyncTask.SearchGoodsListListener {
	
	private LayoutInflater mInflater;
	private View view;
	private PullToRefreshGridView pullToRefreshGridView;
	private LinearLayout noLayout;
	private  GoodsGridAdapter goodsGridAdapter;
	private Context context;
	
	/**
	 * Zero-based index of the next page to request. It is reset by a refreshing search and
	 * incremented only by searchGoodsResult.
	 */
	private int currentPage = 0;
	private int dataNum = 20;
	/**
	 * Inclusive 1-based row range sent to the task, computed in searchGoods from currentPage and
	 * dataNum.
	 */
	private int fromNum = 0, toNum = 0;
	private GridView goodsGridView;

	private String searchName = "";
	private String type ="";
	
	private String sortCol= "";
	private String sortNum  ="";
	
	public GoodsSearchGridShowView(Context context) {
		super(context);
		this.context = context;
		mInflater = LayoutInflater.from(context);
		// Inflated without a parent, so the layout params come from the addView call at the end of
		// initView.
		view = mInflater.inflate(R.layout.goods_grid_view, null);
		initView();
	}
	
	/**
	    * 初始化视图
	    */
	private void initView() {
		pullToRefreshGridView = (PullToRefreshGridView) view.findViewById(R.id.goods_grid_refresh_view);
		noLayout = (LinearLayout) view.findViewById(R.id.no_layout);
		
		goodsGridView = pullToRefreshGridView.getRefreshableView();
		goodsGridView.setVerticalScrollBarEnabled(false);
		goodsGridView.setSelector(org.norsalia.xfjy.base.R.drawable.transparent);
		goodsGridView.setNumColumns(2);
		goodsGridView.setCacheColorHint(org.norsalia.xfjy.base.R.color.transparent);
		goodsGridView.setVerticalSpacing(Tools.dip2px(context, 5));
		goodsGridView.setOnItemClickListener(this);
		goodsGridView.setHorizontalSpacing(Tools.dip2px(context, 5));
		goodsGridView.setOverScrollMode(OVER_SCROLL_NEVER);
		pullToRefreshGridView.setOnRefreshListener(this);
		// Pull-up is off, and scroll loading is on, so reaching the bottom of the grid calls
		// onPullUpToRefresh, which loads the next page.
		pullToRefreshGridView.setPullLoadEnabled(false);
		pullToRefreshGridView.setScrollLoadEnabled(true);// 设置滑动到底部自动加载更多
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		lp.setMargins(Tools.dip2px(context, 5), Tools.dip2px(context, 5), Tools.dip2px(context, 5), Tools.dip2px(context, 5));
		addView(view, lp);
	}
	
	/**
	 * Stores the sort column and order, then restarts the search from the first page so the new
	 * order applies to all rows shown.
	 */
	public void setSortColAndNum(String sortCol,String sortNum){
		this.sortCol = sortCol;
		this.sortNum = sortNum;
		searchGoods(true);
	}
	
	/**
	 * 搜索商品
	 */
	public void searchGoods(boolean isRefresh) {
		if (isRefresh) {
			currentPage = 0;
			// Clearing the adapter makes searchGoodsResult build a new one, instead of passing the
			// first page of the new search to the old adapter.
			goodsGridAdapter = null;
		}
		// Example with dataNum 20: currentPage 0 gives rows 1–20, and currentPage 2 gives rows
		// 41–60.
		fromNum = currentPage * dataNum + 1;
		toNum = fromNum + dataNum - 1;
		SearchGoodsAsyncTask searchGoodsAsyncTask = new SearchGoodsAsyncTask(context,getSearchName(), type, fromNum, toNum,
				sortCol, sortNum);
		searchGoodsAsyncTask.setSearchGoodsListListener(this);
		// The task runs off the UI thread. Its result arrives in searchGoodsResult because this
		// view registered itself as the listener.
		searchGoodsAsyncTask.execute((Void) null);
	}
	
	/**
	 * Closes both the pull-down and the pull-up indicator, whichever one started the load, and
	 * stamps the last-updated label.
	 */
	private void setRefreshViewState(boolean hasMoreData) {
		//停止刷新 GridView
		pullToRefreshGridView.onPullDownRefreshComplete();
		pullToRefreshGridView.onPullUpRefreshComplete();
		pullToRefreshGridView.setHasMoreData(hasMoreData);
		pullToRefreshGridView.setLastUpdatedLabel(CommonApplication.formatDateTime());
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The grid's adapter must return GoodsModel_New items. The context is cast to Activity, so
		// this view has to be built with an Activity context.
		GoodsModel_New goodsModel = (GoodsModel_New) ((Adapter) parent.getAdapter()).getItem(position);
		if (goodsModel != null) {
			Intent goodsIntent = new Intent(context, GoodsItemDetail.class);
			goodsIntent.putExtra("goodsKey", goodsModel.getGoodsKey());
			goodsIntent.putExtra("shopKey", goodsModel.getShopKey());
			CommonApplication.startActvityWithAnim((Activity) context, goodsIntent);
		}
	}
	
	public String getSearchName() {
		return searchName;
	}

	public void setSearchName(String searchName) {
		this.searchName = searchName;
		searchGoods(true);
	}
	
	@Override
	public void searchGoodsResult(ArrayList<GoodsModel_New> goodsModels) {
		boolean hasMoreData = false;
		// A null list shows the empty layout and turns off further loading. An empty but non-null
		// list hides the empty layout and shows an empty grid.
		if (goodsModels != null) {
			noLayout.setVisibility(View.GONE);
			if (goodsGridAdapter == null) {
				goodsGridAdapter = new GoodsGridAdapter(context, goodsModels);
				goodsGridView.setAdapter(goodsGridAdapter);
			} else {
				goodsGridAdapter.refleashGoodsList(goodsModels);
			}
			// Only a full page (20 or more items) advances currentPage and keeps loading on. For
			// example, a reply of 12 items ends paging at that page.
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
	
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
		searchGoods(true);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
		searchGoods(false);
	}

	public String getType() {
		return type;
	}

	/**
	 * Stores the type only; no search is started until setSearchName, setSortColAndNum or a pull
	 * triggers one.
	 */
	public void setType(String type) {
		this.type = type;
	}

}
