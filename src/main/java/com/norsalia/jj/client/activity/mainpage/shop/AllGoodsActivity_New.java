/*
 * Shows a shop's goods in a two-column pull-to-refresh grid that loads page by page and can be
 * sorted by newness, sales or price. getAllGoodsList turns currentPage into a 1-based row range
 * and starts GetAllGoodsFromNet with the current sort and filter fields. getGoodsListResult either
 * creates the adapter or passes the result to the existing one, advances currentPage when a full
 * page arrives, and updates the refresh view. Sort buttons and pull-down pass true to reset
 * paging, while onPullUpToRefresh passes false to fetch the next page. The shopKey, type and
 * searchName extras set the scope of every request.
 */
package com.norsalia.jj.client.activity.mainpage.shop;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norsalia.jj.client.activity.mainpage.shop.adapter.AllGoodsGridAdapter;
import com.norsalia.jj.client.activity.mainpage.shop.model.AllGoodsModel;
import com.norsalia.jj.client.activity.mainpage.shop.net.GetAllGoodsFromNet;
import com.norsalia.jj.client.common.CommonApplication;
import com.norsalia.jj.client.main.R;
import com.norsalia.jy.base.common.view.PullToRefreshBase;
import com.norsalia.jy.base.common.view.PullToRefreshGridView;

import java.util.ArrayList;

/****************************************
 * 功能说明: 全部商品界面Activity
 */
public class AllGoodsActivity_New extends Activity implements View.OnClickListener,
		PullToRefreshBase.OnRefreshListener<GridView>, GetAllGoodsFromNet.GetAllGoodsListListener {

	private String shopKey;
	private TextView classify_btn, cancel_btn, search_input_edit;
	private GridView goodsGridView;
	private PullToRefreshGridView pullToRefreshGridView;
	private LinearLayout newGoodsLayout;
	private LinearLayout saleLayout;
	private ImageView sale_jt_img;
	private LinearLayout priceLayout;
	private ImageView price_jt_img;

	/**
	 * Zero-based index of the next page to request. It advances only after a full page arrives.
	 */
	private int currentPage = 0;
	/**
	 * Page size. It is also the threshold getGoodsListResult uses to decide whether more data may
	 * exist.
	 */
	private int dataNum = 10;
	private int fromNum = 0;
	private int toNum = 10;
	/**
	 * Sort column sent with each request. The new-goods button sets it to 2, the sales button to 0
	 * and the price button to 1; it starts at 0.
	 */
	private int sortcol = 0;
	// 0 降序，1 升序
	private int sortnum = 0;
	/**
	 * Price arrow state. At 1 the next tap sends sortnum 1 and shows the up arrow; at 2 it sends
	 * sortnum 0 and shows the down arrow.
	 */
	private int current_price_sort = 1;// 价格排序
	/**
	 * Sales arrow state, toggled the same way as the price state but kept separately.
	 */
	private int current_sale_count_sort = 1;// 销量排序
	private String type = "";
	private String searchName;

	private AllGoodsGridAdapter goodsGridAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		shopKey = getIntent().getExtras().getString("shopKey");
		// type and searchName may be absent. getAllGoodsList turns a null type into an empty
		// string and treats a null searchName like an empty one.
		type = getIntent().getExtras().getString("type");
		searchName = getIntent().getExtras().getString("searchName");
		setContentView(R.layout.all_goods_new);
		initView();
	}

	private void initView() {
		classify_btn = (TextView) findViewById(R.id.classify_btn);
		cancel_btn = (TextView) findViewById(R.id.cancel);
		search_input_edit = (TextView) findViewById(R.id.search_input_edit);

		classify_btn.setOnClickListener(this);
		cancel_btn.setOnClickListener(this);
		search_input_edit.setOnClickListener(this);

		newGoodsLayout = (LinearLayout) findViewById(R.id.new_goods_layout);
		saleLayout = (LinearLayout) findViewById(R.id.sale_layout);
		priceLayout = (LinearLayout) findViewById(R.id.price_layout);

		newGoodsLayout.setOnClickListener(this);
		saleLayout.setOnClickListener(this);
		priceLayout.setOnClickListener(this);

		sale_jt_img = (ImageView) findViewById(R.id.sale_jt_img);
		price_jt_img = (ImageView) findViewById(R.id.price_jt_img);

		pullToRefreshGridView = (PullToRefreshGridView) findViewById(R.id.all_goods_girdview);
		goodsGridView = pullToRefreshGridView.getRefreshableView();
		goodsGridView.setNumColumns(2);
		goodsGridView.setVerticalScrollBarEnabled(false);
		goodsGridView.setSelector(org.norsalia.xfjy.base.R.drawable.transparent);
		goodsGridView.setCacheColorHint(org.norsalia.xfjy.base.R.color.transparent);
		goodsGridView.setOverScrollMode(GridView.OVER_SCROLL_NEVER);
		pullToRefreshGridView.setOnRefreshListener(this);
		// Turns off the pull-up gesture and turns on loading on scroll for fetching later pages.
		pullToRefreshGridView.setPullLoadEnabled(false);
		pullToRefreshGridView.setScrollLoadEnabled(true);
		goodsGridView.setOnItemClickListener(new GoodsGridItemOnClick());
		getAllGoodsList(true);
	}

	private void getAllGoodsList(boolean isRefresh) {
		// A refresh restarts at page 0 and drops the adapter, so the next result builds a new
		// adapter instead of going to the old one.
		if (isRefresh) {
			currentPage = 0;
			goodsGridAdapter = null;
		}
		// Rows are 1-based and inclusive. With dataNum 10, page 0 asks for rows 1 to 10 and page 2
		// asks for rows 21 to 30.
		fromNum = currentPage * dataNum + 1;
		toNum = fromNum + dataNum - 1;
		if (type == null) {
			type = "";
		}
		// Both branches build the same request, except that a null or empty searchName is sent as
		// an empty string.
		if (searchName != null && !searchName.equals("")) {
			GetAllGoodsFromNet getAllGoodsFromNet = new GetAllGoodsFromNet(
					this, searchName, shopKey, type, sortnum, sortcol, fromNum,
					toNum);
			getAllGoodsFromNet.setGetGoodsListListener(this);
			getAllGoodsFromNet.execute();
		} else {
			GetAllGoodsFromNet getAllGoodsFromNet = new GetAllGoodsFromNet(
					this, "", shopKey, type, sortnum, sortcol, fromNum, toNum);
			getAllGoodsFromNet.setGetGoodsListListener(this);
			getAllGoodsFromNet.execute();
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 全部分类
		case R.id.classify_btn:
			Intent allIntent = new Intent(this, AllClassifyActivity.class);
			allIntent.putExtra("shopKey", shopKey);
			CommonApplication.startActvityWithAnim(this, allIntent);
			break;
		// 取消
		case R.id.cancel:
			finish();
			break;
		// 搜索
		case R.id.search_input_edit:
			Intent intent = new Intent(this, ShopSearchActivity.class);
			intent.putExtra("shopKey", shopKey);
			CommonApplication.startActvityWithAnim(this, intent);
			break;

		// 新品排序
		case R.id.new_goods_layout:
			// Newest-first sorting always sends sortnum 0 and leaves both arrow states unchanged.
			sortcol = 2;
			sortnum = 0;
			getAllGoodsList(true);
			break;
		// 销量排序
		case R.id.sale_layout:
			// Each tap flips direction. From state 1 it shows the up arrow and sends sortnum 1;
			// from state 2 it shows the down arrow and sends sortnum 0.
			sortcol = 0;
			if (current_sale_count_sort == 1) {
				sale_jt_img.setImageResource(R.drawable.goods_list_jt_up);
				current_sale_count_sort = 2;
				sortnum = 1;
			} else {
				sale_jt_img.setImageResource(R.drawable.goods_list_jt_down);
				current_sale_count_sort = 1;
				sortnum = 0;
			}
			getAllGoodsList(true);
			break;
		// 价格排序
		case R.id.price_layout:
			// Uses the same toggle as sales but with its own state, so switching columns keeps
			// each arrow's last direction.
			sortcol = 1;
			if (current_price_sort == 1) {
				price_jt_img.setImageResource(R.drawable.goods_list_jt_up);
				current_price_sort = 2;
				sortnum = 1;
			} else {
				price_jt_img.setImageResource(R.drawable.goods_list_jt_down);
				current_price_sort = 1;
				sortnum = 0;
			}
			getAllGoodsList(true);
			break;
		default:
			break;
		}
	}

	private void setRefreshViewState(boolean hasMoreData) {
		// Ends both refresh indicators whichever direction triggered the load, then records
		// whether scrolling may load more.
		pullToRefreshGridView.onPullDownRefreshComplete();
		pullToRefreshGridView.onPullUpRefreshComplete();
		pullToRefreshGridView.setHasMoreData(hasMoreData);
		pullToRefreshGridView.setLastUpdatedLabel(CommonApplication
				.formatDateTime());
	}

	@Override
	public void getGoodsListResult(ArrayList<AllGoodsModel> result) {
		boolean hasMoreData = false;
		// A null result leaves paging and the refresh view untouched, so the indicators are not
		// completed for that load.
		if (result != null) {
			if (goodsGridAdapter == null) {
				goodsGridAdapter = new AllGoodsGridAdapter(this, result);
				goodsGridView.setAdapter(goodsGridAdapter);
			} else {
				goodsGridAdapter.refleashGoodsList(result);
			}
			// A page with fewer than dataNum items is taken as the last. With 10 items paging
			// advances and scroll loading stays on; with 7 it stops. A final page of exactly 10
			// therefore leads to one more request.
			if (result.size() >= dataNum) {
				currentPage++;
				hasMoreData = true;
			}
			setRefreshViewState(hasMoreData);
		}
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
		getAllGoodsList(true);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
		getAllGoodsList(false);
	}

	class GoodsGridItemOnClick implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> v, View arg1, int pos, long arg3) {
			// The cast assumes the adapter holds AllGoodsModel items, as set in
			// getGoodsListResult.
			AllGoodsModel goodsModel = (AllGoodsModel) v.getAdapter().getItem(
					pos);
			Intent goodsIntent = new Intent(AllGoodsActivity_New.this,
					GoodsItemDetail.class);
			goodsIntent.putExtra("goodsKey", goodsModel.getGoodsKey());
			goodsIntent.putExtra("shopKey", goodsModel.getShopKey());
			Bundle bundle = new Bundle();
			// The whole model travels in the intent alongside its keys, so AllGoodsModel must be
			// Serializable.
			bundle.putSerializable("goodsModel", goodsModel);
			goodsIntent.putExtras(bundle);
			CommonApplication.startActvityWithAnim(
					AllGoodsActivity_New.this, goodsIntent);
		}
	}
}
