/*
 * Shows search results for the name in the "searchName" extra, and the "spinnerValue" extra
 * chooses between goods and shops. For shops, each page request is built as XML from searchName
 * and a row range. A GetShopListAsyncTask fetches and parses it, then either creates the list
 * adapter or adds the rows to it. Pull-up asks for the next page, pull-down drops the adapter and
 * starts again from page 0, and tapping a row opens a goods or shop detail screen. The first
 * request starts in onCreate before the views exist; this works because onPostExecute runs on the
 * main thread only after onCreate has returned.
 */
package com.norsalia.jj.client.activity.mainpage.shop;

import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ListView;

import com.norsalia.jj.client.activity.mainpage.shop.adapter.ShopListAdapter;
import com.norsalia.jj.client.activity.mainpage.shop.analysis.ShopListAnalysis;
import com.norsalia.jj.client.activity.mainpage.shop.model.GoodsModel;
import com.norsalia.jj.client.activity.mainpage.shop.model.ShopModel;
import com.norsalia.jj.client.common.BaseActivity;
import com.norsalia.jj.client.common.CommonApplication;
import com.norsalia.jj.client.common.XFJYUtils;
import com.norsalia.jj.client.common.XmlUtils;
import com.norsalia.jj.client.main.R;
import com.norsalia.jj.client.model.HeadModel;
import com.norsalia.jy.base.common.Common;
import com.norsalia.jy.base.common.view.PullToRefreshBase;
import com.norsalia.jy.base.common.view.PullToRefreshListView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 搜索详情页面
 */

public class SearchDetailActivity extends BaseActivity implements View.OnClickListener,PullToRefreshBase.OnRefreshListener<ListView>{
	
	/**
	 * Created on the first successful page and reused for later pages, which are passed to
	 * refleashShopList.
	 */
	private ShopListAdapter shopListAdapter = null;
	private PullToRefreshListView searchRefleashView;
	private ListView mSearchListView;
	/**
	 * onPreExecute shows the dialog only when this is true; in onCreate it is still false, so the
	 * first request does not touch loadingDialog before initView creates it.
	 */
	private boolean isShowLoading;
	private String searchName;
	private String spinnerValue;
	/**
	 * A 1-based inclusive row range sent with each request and recomputed from currentPage: page 0
	 * gives rows 1 to 20, and page 1 gives rows 21 to 40.
	 */
	private int fromNum = 0 ;//加载的起始位置
	private int toNum = 0; //加载的结束位置
	/**
	 * Page size; a page with fewer rows than this tells the list there is no more data.
	 */
	private int dataNum = 20;
	private int currentPage = 0;
	private Dialog loadingDialog;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// getExtras() must not be null, so callers must always pass these extras.
		searchName = getIntent().getExtras().getString("searchName");
		spinnerValue = getIntent().getExtras().getString("spinnerValue");
		if(spinnerValue!=null&&spinnerValue.equals("商品")){
			getGoodsList(true);
		}else{
			// Results arrive later on the main thread, after initView has set mSearchListView and
			// loadingDialog.
			new GetShopListAsyncTask().execute(new String[]{getShopListRequestStr(searchName)});
		}
		setContentView(R.layout.shop_search_detail);
		setClickListener(this);
		initBaseView();
		initView();
	}

	
	private void initView(){
		setTitleText(searchName);
		showLeftImg(R.drawable.bbs_return);
		findViewById(R.id.title_left_img).setOnClickListener(this);
		loadingDialog = Common.LoadingDialog(this);
		
		searchRefleashView = (PullToRefreshListView)findViewById(R.id.search_detail_list);
		searchRefleashView.setOnRefreshListener(this);
		searchRefleashView.setPullLoadEnabled(false);
		searchRefleashView.setScrollLoadEnabled(true);
		mSearchListView = searchRefleashView.getRefreshableView();
		mSearchListView.setSelector(org.norsalia.xfjy.base.R.drawable.transparent);
		mSearchListView.setCacheColorHint(0);
		mSearchListView.setVerticalScrollBarEnabled(false);
		mSearchListView.setOverScrollMode(View.OVER_SCROLL_NEVER);
		mSearchListView.setVerticalScrollBarEnabled(false);
		mSearchListView.setOverScrollMode(View.OVER_SCROLL_NEVER);
		mSearchListView.setDivider(getResources().getDrawable(org.norsalia.xfjy.base.R.drawable.transparent));
		mSearchListView.setOnItemClickListener(new SearchListOnItemClickListener());
	}
	
	private void getGoodsList(boolean isRefresh){
		if(isRefresh){//刷新
			currentPage = 0;
		}
		fromNum = currentPage * dataNum + 1;
		toNum = fromNum + dataNum - 1;
	}
	
	 private String getShopListRequestStr(String shopname){
	        // currentPage is advanced in onPostExecute, not here, so a failed request asks for the
	        // same rows again next time.
	        fromNum = currentPage * dataNum + 1;
	        toNum = fromNum + dataNum - 1;
		    HeadModel headModel = new HeadModel(XFJYUtils.INTERFACE_MAIN_SHOP_MODULAY,
		    		XFJYUtils.INTERFACE_MAIN_SHOP_LIST);
		    Map<String,Object> params = new HashMap<String,Object>();
		    
		    params.put("shopname", shopname);
		    
		    String requestStr = XmlUtils.createXML(headModel, params, true, true, String.valueOf(fromNum), String.valueOf(toNum));
		    return requestStr;
	    }
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_left_img:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		isShowLoading =false;
		showFilter(true);
	}


	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		if("商品".equals(spinnerValue)){
			getGoodsList(false);
		}else{
			new GetShopListAsyncTask().execute(new String[]{getShopListRequestStr(searchName)});
		}
		
	}
	
	private void showFilter(boolean isShowLoading){
		if("商品".equals(spinnerValue)){
			getGoodsList(true);
		}else{
			// Resetting the page and dropping the adapter makes the next result rebuild the list
			// from row 1 instead of being added to it.
			currentPage=0;
			shopListAdapter=null;
			new GetShopListAsyncTask().execute(new String[]{getShopListRequestStr(searchName)});
		}
    }
	
	
	private void setRefreshViewState(boolean hasMoreData){
		searchRefleashView.onPullDownRefreshComplete();
		searchRefleashView.onPullUpRefreshComplete();
		searchRefleashView.setHasMoreData(hasMoreData);
        searchRefleashView.setLastUpdatedLabel(CommonApplication.formatDateTime());
    }
	
	class GetShopListAsyncTask extends AsyncTask<String, Void, ArrayList<ShopModel>>{
		@Override
		protected ArrayList<ShopModel> doInBackground(String... params) {
			ArrayList<ShopModel> shopModels = null;
			try {
				// An IOException leaves shopModels null, which onPostExecute treats as a failed
				// load.
				String resultXml = CommonApplication.getInfo(params[0], false);
				ShopListAnalysis shopListAnalysis = new ShopListAnalysis(resultXml);
				shopModels = shopListAnalysis.getShopModels();
			} catch (IOException e) {
				e.printStackTrace();
			}
			return shopModels;
		}

		@Override
		protected void onPostExecute(ArrayList<ShopModel> result) {
			super.onPostExecute(result);
			boolean hasMoreData = false;
			if (result != null) {
				// Advanced only on success, so the next pull-up requests the following range.
				currentPage++;
				if (shopListAdapter == null) {
					shopListAdapter = new ShopListAdapter(SearchDetailActivity.this,result);
					mSearchListView.setAdapter(shopListAdapter);
				} else {
					shopListAdapter.refleashShopList(result);
				}
				// Example: 20 rows back means another page may exist; 7 rows means this was the
				// last one.
				if(result.size()>=dataNum){
					hasMoreData = true;
				}else{
					hasMoreData = false;
				}
			}
			// Runs even on failure so the pull indicators stop; with a null result hasMoreData
			// stays false.
			setRefreshViewState(hasMoreData);
			if (loadingDialog.isShowing()) {
				loadingDialog.dismiss();
			}
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The dialog appears only for the first load of a list, when there is no adapter yet,
			// and only when isShowLoading allows it.
			if (shopListAdapter == null && isShowLoading) {
				loadingDialog.show();
			}
		}
	}
	
	 class SearchListOnItemClickListener implements AdapterView.OnItemClickListener{

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// The row type follows spinnerValue, so the adapter must hold GoodsModel items in
			// goods mode and ShopModel items otherwise, or the cast fails.
			if("商品".equals(spinnerValue)){
				GoodsModel goodsModel = (GoodsModel)((Adapter)parent.getAdapter()).getItem(position);
				if(goodsModel!=null){
					Intent goodsIntent = new Intent(SearchDetailActivity.this, GoodsItemDetail.class);
					goodsIntent.putExtra("key",goodsModel.getServicetypekey());
					goodsIntent.putExtra("goodsKey",goodsModel.getGoodskey());
					goodsIntent.putExtra("typeKey",goodsModel.getGoodstype());
					goodsIntent.putExtra("shopKey",goodsModel.getShopkey());
					Bundle bundle = new Bundle();
					bundle.putSerializable("goodsModel", goodsModel);
					goodsIntent.putExtras(bundle);
					CommonApplication.startActvityWithAnim(SearchDetailActivity.this, goodsIntent);
				}
			}else{//商家
				ShopModel shopModel = (ShopModel)((Adapter)parent.getAdapter()).getItem(position);
				if(shopModel!=null){
					Intent shopsIntent = new Intent(SearchDetailActivity.this, ShopDetailInfo.class);
					shopsIntent.putExtra("typeKey",shopModel.getShoptype());
					shopsIntent.putExtra("shopKey",shopModel.getShopKey());
					CommonApplication.startActvityWithAnim(SearchDetailActivity.this, shopsIntent);
				}
			}
			
		}
		 
	 }

}
