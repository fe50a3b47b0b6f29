/*
 * Builds a pull-to-refresh shop list panel that loads shops from the server page by page and shows
 * them through one adapter. The constructor inflates the layout, and initView wires the list and
 * immediately requests the first page. A pull-down restarts at page zero with a loading dialog,
 * while scrolling to the bottom fetches the next page without one. Each request is an XML string
 * built from the current page and sent on a background task; the reply is parsed into shop models,
 * and then, on the UI thread, currentPage advances and the refresh control is told whether another
 * page may exist.
 */
package com.norsalia.jj.client.activity.mainpage.shop;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.norsalia.jj.client.activity.mainpage.shop.adapter.ShopListAdapter;
import com.norsalia.jj.client.activity.mainpage.shop.analysis.ShopListAnalysis;
import com.norsalia.jj.client.activity.mainpage.shop.model.ShopModel;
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
 * 
 * <p/>@ClassName: ShopListShowView
 * <p/>@Description: </br> 店铺列表视图
 */
@SuppressLint("InflateParams") 
public class ShopListShowView extends LinearLayout implements PullToRefreshBase.OnRefreshListener<ListView> {
	
	private Context context;
	private LayoutInflater mInflater;
	private View view;
	private PullToRefreshListView pullToRefreshListView;
	private ListView shopList;
	private Dialog loadingDialog;				// 加载框
	
	private ShopListAdapter shopListAdapter;	// 店铺列表adapter
	
	private String serviceTypeKey;				// 业务类型(服务分类ID)
	
	private int queryshoptype;					// 店铺结束类型
	
	private int currentPage = 0;				// 当前页
	private int dataNum = 20;					// 页面大小
	
	/**
	 * Inclusive, 1-based row range of the page being requested, recomputed by getShopListNew
	 * before every request.
	 */
	private int fromNum = 0;
	private int toNum = 0;
	
	/**
	 * The fields and the loading dialog must be set before initView runs, because initView starts
	 * the first load straight away.
	 */
	public ShopListShowView(Context context,String serviceTypeKey,int queryShoptype) {
		super(context);
		this.context = context;
		this.serviceTypeKey = serviceTypeKey;
		this.queryshoptype = queryShoptype;
		
		loadingDialog = Common.LoadingDialog(context);
		mInflater =  LayoutInflater.from(context);
		// Inflated without a parent, so its size comes only from the layout params given to
		// addView in initView.
		view = mInflater.inflate(R.layout.shop_list_view, null);
		this.initView();
	}
	
	/**
	 * 
	 *方法描述： 初始化页面<br/>
	 *无返回值
	 */
	private void initView() {
		pullToRefreshListView = (PullToRefreshListView)view.findViewById(R.id.shop_list_refresh_view);
		shopList = pullToRefreshListView.getRefreshableView();
		shopList.setVerticalScrollBarEnabled(false);
		shopList.setSelector(org.norsalia.xfjy.base.R.drawable.transparent);
		shopList.setDivider(getResources().getDrawable(org.norsalia.xfjy.base.R.drawable.transparent));
		shopList.setDividerHeight(0);
		shopList.setOverScrollMode(OVER_SCROLL_NEVER);
		pullToRefreshListView.setOnRefreshListener(this);
		// The pull-up gesture is off, so the next page is loaded by scrolling to the end of the
		// list, which calls onPullUpToRefresh.
		pullToRefreshListView.setPullLoadEnabled(false);
		pullToRefreshListView.setScrollLoadEnabled(true);
		
		// The first page is requested before the inflated view is added to this layout; the result
		// arrives later on the UI thread.
		this.showShopList(true, true);
		
		// -1 is MATCH_PARENT, so the inflated view fills this layout in both directions.
		this.addView(view,new LinearLayout.LayoutParams(-1, -1));

	}
	
	/**
	 * 
	 *方法描述： 显示店铺列表数据<br/>
	 *参数描述：@param isRefresh(是否刷新)<br/> 
	 *无返回值
	 */
	private void showShopList(boolean isRefresh,boolean isShowLoading) {
		// Dropping the adapter makes onPostExecute build a new one, which replaces the old rows
		// instead of adding to them.
		if(isRefresh){
			currentPage = 0;
			shopListAdapter = null;
		}
		// The request is built here, on the calling thread, from the current value of currentPage,
		// and currentPage only moves on once a reply arrives.
		new GetShopListAsyncTask(isShowLoading).execute(getShopListNew());	// 初始化店铺列表
		if(isShowLoading){
			loadingDialog.show();
		}
	}
	
	/**
	 * 
	 *方法描述： 获取店铺列表数据请求xml<br/>
	 *@return 请求xml
	 */
	private String getShopListNew() {
		// With dataNum 20, page 0 asks for rows 1 to 20 and page 1 asks for rows 21 to 40.
		fromNum = (currentPage*dataNum)+1;
		toNum = fromNum + dataNum - 1;
		HeadModel headModel = new HeadModel(XFJYUtils.U_SHOP_MODULAY, XFJYUtils.INTERFACE_QUERY_SHOP_LIST);
		Map<String,Object> bodys = new HashMap<String, Object>();
		bodys.put("isend", queryshoptype);
		bodys.put("shoptype",serviceTypeKey);
		bodys.put("goodscount", 3);
		// Coordinates are sent only when a location is known; otherwise the two keys are left out
		// of the body.
		if(CommonApplication.baseLocation != null)
		{
		    bodys.put("longitude", CommonApplication.baseLocation.getLongitude());
	        bodys.put("latitude", CommonApplication.baseLocation.getLatitude());
		}
		String requestStr = XmlUtils.createXML(headModel, bodys, true, true,String.valueOf(fromNum),String.valueOf(toNum));
		return requestStr;
	}
	
	/**
	 * 
	 * <p/>@ClassName: GetShopListAsyncTask
	 * <p/>@Description: </br> 店铺列表异步任务
	 */
	class GetShopListAsyncTask extends AsyncTask<String, Void, ArrayList<ShopModel>> {
		
		private boolean isShowLoading;
	    
		public GetShopListAsyncTask(boolean isShowLoading) {
			super();
			this.isShowLoading = isShowLoading;
		}

		@Override
		protected ArrayList<ShopModel> doInBackground(String... params) {
			// Stays null when the request throws IOException, and onPostExecute then treats the
			// load as failed.
			ArrayList<ShopModel> shopModels = null;
        	try {
				String resultXml = CommonApplication.getInfo(params[0],false);
				ShopListAnalysis shopListAnalysis = new ShopListAnalysis(resultXml);
				shopModels = shopListAnalysis.getShopModels();
			} catch (IOException e) {
				e.printStackTrace();
			}
			return shopModels;
		}
		
		@Override
		protected void onPostExecute(ArrayList<ShopModel> shopModels) {
			super.onPostExecute(shopModels);
			boolean hasMoreData = true;
			// A null result leaves currentPage and the adapter unchanged, so the next pull
			// requests the same page again.
			if(shopModels != null){
				currentPage++;
				if(shopListAdapter == null){
					shopListAdapter = new ShopListAdapter(context,shopModels);
					shopList.setAdapter(shopListAdapter);
				} else {
					shopListAdapter.refleashShopList(shopModels);
				}
				// A full page suggests more rows may follow: 20 shops keeps loading enabled, while
				// 12 shops marks the list as complete.
				if(shopModels.size() >= dataNum){
					hasMoreData = true;
				} else {
					hasMoreData = false;
				}
			}
			setRefreshViewState(hasMoreData);
			// The dialog is checked before dismissing because scroll-triggered loads never show
			// it.
			if (loadingDialog.isShowing()) {
				loadingDialog.dismiss();
			}
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			if(isShowLoading){
				loadingDialog.show();
			}
		}
	}
	
	/**
	 * 
	 *方法描述： 设置上拉下拉控件显示状态<br/>
	 *参数描述：@param hasMoreData<br/> 
	 *无返回值
	 */
	private void setRefreshViewState(boolean hasMoreData) {
		// Both gestures are marked complete whichever one started the load, so neither indicator
		// is left spinning.
		pullToRefreshListView.onPullDownRefreshComplete();
		pullToRefreshListView.onPullUpRefreshComplete();
		pullToRefreshListView.setHasMoreData(hasMoreData);
		pullToRefreshListView.setLastUpdatedLabel(CommonApplication.formatDateTime());
	}

	
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		showShopList(true, true);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		showShopList(false, false);
	}

}
