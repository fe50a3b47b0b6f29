/*
 * Lists the user's orders in a pull-to-refresh list, fetching them from the user-center order
 * interface in pages of dataNum rows. getOrderRequest turns currentPage into a 1-based row range,
 * and GetOrderListFromServer fetches and parses that range off the main thread. onPostExecute then
 * either creates the adapter or passes the page to the existing one, and advances currentPage.
 * Pulling down resets the page and the adapter to start over, and onPullUpToRefresh asks for the
 * next page.
 */
package com.norsalia.jj.client.activity.mainpage.user;

import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.norsalia.jj.client.activity.mainpage.user.adapter.UserOrderListAdapter;
import com.norsalia.jj.client.activity.mainpage.user.analysis.GetOrderListAnalysis;
import com.norsalia.jj.client.activity.mainpage.user.model.UserOrderModel;
import com.norsalia.jj.client.common.BaseActivity;
import com.norsalia.jj.client.common.CommonApplication;
import com.norsalia.jj.client.common.XFJYUtils;
import com.norsalia.jj.client.common.XmlUtils;
import com.norsalia.jj.client.main.R;
import com.norsalia.jj.client.model.HeadModel;
import com.norsalia.jy.base.common.view.PullToRefreshBase;
import com.norsalia.jy.base.common.view.PullToRefreshListView;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 个人订单类
 * 
 */
public class UserOrder extends BaseActivity implements PullToRefreshBase.OnRefreshListener<ListView>  , View.OnClickListener{

	private PullToRefreshListView orderRefreshView;
	private ListView orderList;
	
	/**
	 * Inclusive 1-based row range of the latest request, recomputed from currentPage in
	 * getOrderRequest.
	 */
	private int fromNum = 0;
	private int toNum = 0;
	/**
	 * Number of pages loaded so far. It advances only when a fetch returns at least one order.
	 */
	private int currentPage = 0;
	/**
	 * Page size. A page with fewer rows than this marks the end of the data.
	 */
	private int dataNum = 10;
	
	/**
	 * Null until the first non-empty page arrives. refreshList sets it back to null so the next
	 * result gets a fresh adapter.
	 */
	private UserOrderListAdapter userOrderListAdapter = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_order);
		setClickListener(this);
		initBaseView();
		initView();
		new GetOrderListFromServer().execute(new String[]{getOrderRequest()});
	}

	private void initView() {
		setTitleText("我的订单");
		showLeftImg(R.drawable.bbs_return);
		
		orderRefreshView = (PullToRefreshListView)findViewById(R.id.refresh_order_list);
		
		orderList = orderRefreshView.getRefreshableView();
		orderList.setVerticalScrollBarEnabled(false);
		orderList.setOverScrollMode(View.OVER_SCROLL_NEVER);
		orderList.setCacheColorHint(Color.TRANSPARENT);
		orderList.setDividerHeight(0);
		
		orderRefreshView.setOnRefreshListener(this);
		// Pull-up loading is off and scroll loading is on. onPullUpToRefresh fetches the page that
		// follows currentPage.
		orderRefreshView.setPullLoadEnabled(false);
		orderRefreshView.setPullRefreshEnabled(true);
		orderRefreshView.setScrollLoadEnabled(true);
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		refreshList();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		new GetOrderListFromServer().execute(new String[]{getOrderRequest()});
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.title_left_img:
			finish();
			break;
		}
	}
	
	/**
	 * 获取订单的请求参数
	 */
	private String getOrderRequest(){
		// Example: currentPage 0 gives rows 1 to 10, and currentPage 2 gives rows 21 to 30.
		fromNum = currentPage * dataNum + 1;
		toNum = fromNum + dataNum - 1;
		HeadModel headModel = new HeadModel(XFJYUtils.INTERFACE_USER_CENTER_MODULAY, XFJYUtils.INTERFACE_USER_ORDER);
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("userkey", CommonApplication.USER_KEY);
		String requestXml = XmlUtils.createXML(headModel, params, false, true, String.valueOf(fromNum), String.valueOf(toNum));
		return requestXml;
	}
	
	/**
	 * 刷新订单列表
	 */
	private void refreshList(){
		// Resetting both makes the next result start at row 1 and go into a new adapter instead of
		// the old one.
		currentPage = 0;
		userOrderListAdapter = null;
		new GetOrderListFromServer().execute(new String[]{getOrderRequest()});
	}
	
	class GetOrderListFromServer extends AsyncTask<String, Void, ArrayList<UserOrderModel>>{

		@Override
		protected ArrayList<UserOrderModel> doInBackground(String... params) {
			// Stays null on IOException. onPostExecute then loads nothing and reports no more
			// data.
			ArrayList<UserOrderModel> userOrderList = null;
			try {
				InputStream resultStream = CommonApplication.getInfoInputStream(params[0], false);
				GetOrderListAnalysis getOrderListAnalysis = new GetOrderListAnalysis(resultStream);
				userOrderList = getOrderListAnalysis.getUserOrderList();
			} catch (IOException e) {
				e.printStackTrace();
			}
			return userOrderList;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected void onPostExecute(ArrayList<UserOrderModel> result) {
			super.onPostExecute(result);
			boolean hasMoreData = false;
			if(result != null){
				if(result.size() > 0){
					if(userOrderListAdapter == null){
						userOrderListAdapter = new UserOrderListAdapter(UserOrder.this, result);
						orderList.setAdapter(userOrderListAdapter);
					}else{
						// The new page goes to the existing adapter, which was created from the
						// first non-empty page.
						userOrderListAdapter.refreshList(result);
					}
					// Counted after the rows are shown so the next request asks for the following
					// range.
					currentPage++;
					// A full page of 10 rows keeps loading enabled. A short page, an empty page or
					// a failed fetch leaves hasMoreData false.
					if(result.size() >= dataNum){
						hasMoreData = true;
					}else{
						hasMoreData = false;
					}
				}
			}
			// Both refresh indicators are finished on every outcome, including failures and empty
			// pages.
			orderRefreshView.onPullDownRefreshComplete();
			orderRefreshView.onPullUpRefreshComplete();
			orderRefreshView.setHasMoreData(hasMoreData);
			orderRefreshView.setLastUpdatedLabel(CommonApplication.formatDateTime());
		}
	}
}
