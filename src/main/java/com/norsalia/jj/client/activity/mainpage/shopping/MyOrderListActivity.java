/*
 * Shows the current user's orders in a paged, pull-to-refresh list. Nothing loads in onCreate.
 * onResume reloads from page one each time the screen returns, as do pull-down and a message with
 * what 0 sent to mHandler, which is handed to the list adapter. Scrolling to the end loads the
 * next page through the same refreshList path. Each GetMyOrderList task fetches and parses the
 * order XML in the background. Its onPostExecute then creates or feeds the adapter, updates paging
 * and toggles the loading and empty layouts.
 */
package com.norsalia.jj.client.activity.mainpage.shopping;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.norsalia.jj.client.activity.mainpage.shopping.adapter.MyOrderListAdapter;
import com.norsalia.jj.client.activity.mainpage.shopping.analysis.MyOrderAnalysis;
import com.norsalia.jj.client.activity.mainpage.shopping.model.MyOrderListGoodsModel;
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

public class MyOrderListActivity extends BaseActivity implements View.OnClickListener, PullToRefreshBase.OnRefreshListener<ListView> {
	
	
	private PullToRefreshListView myOrderListRefreshView;
	private ListView myOrderListView;
	private MyOrderListAdapter myOrderListAdapter;

	private Dialog loadingDialog;
	
	private LinearLayout loadingLayout;
	private LinearLayout emptyLayout;
	
	private int fromNum = 0;
	private int toNum = 0;
	
	/**
	 * Page size, also the threshold for deciding whether a next page may exist.
	 */
	private int pageNum = 15;
	/**
	 * Zero-based index of the next page; it advances after any non-empty result, full or not.
	 */
	private int currentPage = 0;
	
	/**
	 * Lets the adapter trigger a full reload from page one by sending message 0; other codes are
	 * ignored.
	 */
	@SuppressLint("HandlerLeak") 
	private Handler mHandler = new Handler() {	
    	public void handleMessage(Message msg) {	
    		switch (msg.what) {
    		case 0:
    			refreshList(true);
    			break;
    		default:
    			break;
    		}
    	}
    };
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_order_list_main);
		setClickListener(this);
		initBaseView();
		initView();
	}

	private void initView() {
		loadingDialog = Common.LoadingDialog(this);
		
		setTitleText("我的订单");
		showLeftImg(R.drawable.bbs_return);
		
		loadingLayout = (LinearLayout)findViewById(R.id.loading_layout);
		emptyLayout = (LinearLayout)findViewById(R.id.empty_layout);
		
		myOrderListRefreshView = (PullToRefreshListView)findViewById(R.id.shopping_my_order_list);
		// The activity itself handles both refresh directions.
		myOrderListRefreshView.setOnRefreshListener(this);
		myOrderListRefreshView.setPullLoadEnabled(false);
		myOrderListRefreshView.setScrollLoadEnabled(true);
		
		myOrderListView = myOrderListRefreshView.getRefreshableView();
		// Gaps of five pixels, drawn with a transparent divider, separate the order rows.
		myOrderListView.setDividerHeight(5);
		myOrderListView.setVerticalScrollBarEnabled(false);
		myOrderListView.setOverScrollMode(View.OVER_SCROLL_NEVER);
		myOrderListView.setDivider(getResources().getDrawable(org.norsalia.xfjy.base.R.drawable.transparent));
		myOrderListView.setCacheColorHint(0);
		myOrderListView.setSelector(org.norsalia.xfjy.base.R.drawable.transparent);
	}
	
	private String getMyOrderListRequestStr(){
		// Example: currentPage 1 and pageNum 15 give the range 16 to 30.
		fromNum = currentPage * pageNum + 1;
		toNum = fromNum + pageNum - 1;
		HeadModel headModel = new HeadModel(XFJYUtils.COMMENT_MODULAY, XFJYUtils.INTERFACE_ORDER_LIST);
		HashMap<String, Object> params = new HashMap<String, Object>();
		
		// Orders are filtered only by the logged-in user key; the shop, status and comment filters
		// are sent empty.
		params.put("userkey", CommonApplication.USER_KEY);
		params.put("shopkey", "");
		params.put("orderstatus", "");
		params.put("iscomment", "");
		
		String requestStr = XmlUtils.createXML(headModel, params, true, true, String.valueOf(fromNum), String.valueOf(toNum));
		return requestStr;
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_left_img:
			this.finish();
			break;
		default:
			break;
		}
	}
	
	public void setLastUpdateTime(PullToRefreshListView refreshView){
		String text = CommonApplication.formatDateTime();
		refreshView.setLastUpdatedLabel(text);
	}
	
	@Override
	public void onPullDownToRefresh(
			PullToRefreshBase<ListView> refreshView) {
		refreshList(true);
	}

	@Override
	public void onPullUpToRefresh(
			PullToRefreshBase<ListView> refreshView) {
		refreshList(false);
	}
	
	private void refreshList(boolean isRefresh){
		if(isRefresh){
			currentPage = 0;
			// Dropping the adapter makes the next result build a new one, and makes onPreExecute
			// show the loading indicators.
			myOrderListAdapter = null;
		}
		new GetMyOrderList().execute(getMyOrderListRequestStr());
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
		// This runs on every resume, including the first one after onCreate, so the list reloads
		// whenever the screen comes back.
		refreshList(true);
	}
	
	class GetMyOrderList extends AsyncTask<String, Void, ArrayList<MyOrderListGoodsModel>>{
		
		@Override
		protected ArrayList<MyOrderListGoodsModel> doInBackground(String... requestStr) {
			ArrayList<MyOrderListGoodsModel> shopGoodsMap = null;
			try {
				// Uses the request string passed to execute; an IOException yields a null result.
				String result = CommonApplication.getCartInfo(requestStr[0]);
				MyOrderAnalysis myOrderAnalysis = new MyOrderAnalysis(result);
				shopGoodsMap = myOrderAnalysis.getShopGoodsMap();
			} catch (IOException e) {
				e.printStackTrace();
			}
			return shopGoodsMap;
		}

		@Override
		protected void onPostExecute(ArrayList<MyOrderListGoodsModel> orderListGoodsModels) {
			super.onPostExecute(orderListGoodsModels);
			boolean isHasNextPage = true;
			// A non-empty page hides the empty view and advances currentPage whether or not the
			// page is full.
			if(orderListGoodsModels != null && orderListGoodsModels.size() > 0){
				emptyLayout.setVisibility(View.GONE);
				currentPage++;
				if(myOrderListAdapter == null){
					myOrderListAdapter = new MyOrderListAdapter(MyOrderListActivity.this, orderListGoodsModels, mHandler);
					myOrderListView.setAdapter(myOrderListAdapter);
				}else{
					myOrderListAdapter.refreshList(orderListGoodsModels);
				}
				// Only a full page of 15 keeps scroll loading enabled.
				if(orderListGoodsModels.size() >= pageNum){
					isHasNextPage = true;
				}else{
					isHasNextPage = false;
				}
			}else if(myOrderListAdapter != null){
				if(orderListGoodsModels != null)
					isHasNextPage = false;
			}else{
				// No data and no adapter means there is nothing to show, so the empty view
				// appears.
				emptyLayout.setVisibility(View.VISIBLE);
			}
			myOrderListRefreshView.onPullDownRefreshComplete();
			myOrderListRefreshView.onPullUpRefreshComplete();
			myOrderListRefreshView.setHasMoreData(isHasNextPage);
			setLastUpdateTime(myOrderListRefreshView);
			if(loadingDialog.isShowing())
				loadingDialog.dismiss();
			// The inline loading layout is hidden after every load; onPreExecute shows it again
			// only together with the dialog.
			loadingLayout.setVisibility(View.GONE);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The first load and pull-down reloads show both the dialog and the inline loading
			// layout; scroll loads show neither.
			if(myOrderListAdapter == null){
				loadingDialog.show();
				loadingLayout.setVisibility(View.VISIBLE);
			}
		}
	}

}
