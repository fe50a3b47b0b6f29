/*
 * Shows a paged, pull-to-refresh list of shop orders, where type picks which orders are queried.
 * setType, a pull gesture or a handler message calls refreshOrderList, which turns currentPage
 * into an inclusive item range and maps type to a status string. Type 3 starts a separate return
 * task that reports to shopReturnResult. Every other type starts a general order task, and its
 * anonymous listener does the same adapter and paging work. Both paths share currentPage and
 * myOrderListAdapter, and paging goes on only after a page of exactly pageNum items.
 */
package com.norsalia.jj.client.common.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.norsalia.jj.client.activity.mainpage.shopping.adapter.AlreadyPickOrderListAdapter;
import com.norsalia.jj.client.activity.mainpage.shopping.adapter.ShopAllOrderListAdapter;
import com.norsalia.jj.client.activity.mainpage.shopping.model.ShopOrderListModel;
import com.norsalia.jj.client.activity.mainpage.shopping.net.GetShopOrderListAsyncTask;
import com.norsalia.jj.client.activity.mainpage.shopping.net.GetShopReturnAsyncTask;
import com.norsalia.jj.client.common.CommonApplication;
import com.norsalia.jj.client.main.R;
import com.norsalia.jy.base.common.view.PullToRefreshBase;
import com.norsalia.jy.base.common.view.PullToRefreshListView;

import java.util.ArrayList;

@SuppressLint(value = "HandlerLeak")
public class OrderManageListView extends LinearLayout implements GetShopReturnAsyncTask.GetShopReturnListener {
	private LayoutInflater mInflater;
	private ImageView emptyLayout;
	private PullToRefreshListView shopPullToRefreshListView;
	private Context context;
	private int fromNum = 0;
	private int toNum = 10;
	private int pageNum = 10;
	private ListView allorder_view;
	private int currentPage = 0;
	/**
	 * Starts at -1, which falls to the default case and queries with an empty status, the same as
	 * type 0, until setType is called.
	 */
	private int type = -1;
	/**
	 * Results with status "2" (type 4) go to alreadyPickOrderListAdapter, and all others, returns
	 * included, go to myOrderListAdapter. A refresh drops both.
	 */
	private ShopAllOrderListAdapter myOrderListAdapter;
	private AlreadyPickOrderListAdapter alreadyPickOrderListAdapter;
	@SuppressLint("InflateParams")
	public OrderManageListView(Context context) {
		super(context);
		this.context = context;
		mInflater = LayoutInflater.from(context);
		View contentView = mInflater.inflate(R.layout.fav_list, null);
		this.addView(contentView, new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT));
		emptyLayout = (ImageView) contentView.findViewById(R.id.empty_img);
		
		shopPullToRefreshListView = (PullToRefreshListView) contentView
				.findViewById(R.id.fav_lsit);
		shopPullToRefreshListView
				.setOnRefreshListener(new ShopsListViewRefresh());
		// 禁用上啦刷新
		shopPullToRefreshListView.setPullLoadEnabled(false);
		shopPullToRefreshListView.setScrollLoadEnabled(true);
		allorder_view = shopPullToRefreshListView.getRefreshableView();
		allorder_view.setDividerHeight(0);
		allorder_view
				.setDivider(getResources().getDrawable(org.norsalia.xfjy.base.R.drawable.transparent));
		allorder_view.setSelector(getResources().getDrawable(
				org.norsalia.xfjy.base.R.drawable.transparent));// 去除item的点中效果

	}
	
	/**
	 * Reloads from the first page with the dialog flag on; pull gestures pass it off.
	 */
	public void setType(int type) {
		this.type = type;
		refreshOrderList(true,true);
	}
	
	public int getType() {
		return type;
	}
	
	class ShopsListViewRefresh implements
	PullToRefreshBase.OnRefreshListener<ListView> {
		public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
			refreshOrderList(true,false);
		}
		public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
			refreshOrderList(false,false);
		}
	}
	
	/**
	 * Range example: with pageNum 10, currentPage 1 gives items 11 to 20.
	 */
	public void refreshOrderList(boolean isRefresh,boolean isShowDialog) {
		if (isRefresh) {
			currentPage = 0;
			myOrderListAdapter = null;
			alreadyPickOrderListAdapter = null;
		}
		fromNum = currentPage * pageNum + 1;
		toNum = fromNum + pageNum - 1;
		
		// Type 0, -1 and any unlisted type leave both strings empty; isrefund is empty in every
		// case.
		String orderstatus = "";
		String isrefund = "";
		switch (type) {
		case 0:
			orderstatus = "";
			isrefund = "";
			break;
		case 1:
			orderstatus = "0";
			isrefund = "";
			break;
		case 2:
			orderstatus = "1";
			isrefund =  "";
			break;
		// Setting "3" here makes the check below skip the general task, so only the return task
		// runs for this type.
		case 3:
			// 退换货订单走单独的接口
			orderstatus = "3";
			GetShopReturnAsyncTask  getShopReturnAsyncTask = new GetShopReturnAsyncTask(context, fromNum, toNum);
			getShopReturnAsyncTask.setGetShopReturnListener(OrderManageListView.this);
			getShopReturnAsyncTask.execute();
			break;
		case 4:
			orderstatus = "2";
			isrefund =  "";
			break;
		case 5:
			orderstatus = "4";
			isrefund =  "";
			break;
		case 6:
			orderstatus = "5";
			isrefund =  "";
			break;
		default:
			break;
		}
		// Any status other than "3" starts the general task. orderstatus is not null here, because
		// every branch assigns a literal.
		if(orderstatus!=null&&!orderstatus.equals("3")){
			GetShopOrderListAsyncTask getShopOrderListAsyncTask = new GetShopOrderListAsyncTask(context, orderstatus, isrefund,
					fromNum, toNum, isShowDialog);
			getShopOrderListAsyncTask.setGetShopOrderGoodsListener(new GetShopOrderListAsyncTask.GetShopOrderGoodsListener() {
				
				@Override
				public void shopOrderResult(
						ArrayList<ShopOrderListModel> orderListGoodsModels, String orderstatus) {
					boolean hasMoreData = true;
					// A null list skips the adapter and empty-image updates and leaves hasMoreData
					// true, but the indicators are still closed.
					if(orderListGoodsModels!=null){
						if(orderListGoodsModels.size()==0&&currentPage==0){
							emptyLayout.setVisibility(View.VISIBLE);
						}else {
							emptyLayout.setVisibility(View.GONE);
						}
						// This orderstatus is the one the task passes back, and it shadows the
						// outer local; "2" comes from type 4.
						if(orderstatus.equals("2")){
							if(alreadyPickOrderListAdapter==null){
								alreadyPickOrderListAdapter = new AlreadyPickOrderListAdapter(context, orderListGoodsModels,mHandler);
								allorder_view.setAdapter(alreadyPickOrderListAdapter);
							}else {
								alreadyPickOrderListAdapter.refreshList(orderListGoodsModels);
							}
						}else {
							if(myOrderListAdapter==null){
								myOrderListAdapter = new ShopAllOrderListAdapter(context, orderListGoodsModels,mHandler);
								allorder_view.setAdapter(myOrderListAdapter);
							}else {
								myOrderListAdapter.refreshList(orderListGoodsModels);
							}
						}
						
						
						// Only an exact match with pageNum continues paging: 10 items move on to
						// the next page, while any other count ends it.
						if(orderListGoodsModels.size()==pageNum){
							currentPage++;
							hasMoreData = true;
						}else {
							hasMoreData = false;
						}
					}
					shopPullToRefreshListView.onPullDownRefreshComplete();
					shopPullToRefreshListView.onPullUpRefreshComplete();
					shopPullToRefreshListView.setHasMoreData(hasMoreData);
					setLastUpdateTime(shopPullToRefreshListView);
				}
			});
			getShopOrderListAsyncTask.execute();
		}
		
		
	}
	/**
	 * 刷新页面时更新当前的时间
	 * 
	 */
	private void setLastUpdateTime(PullToRefreshListView refreshView) {
		String text = CommonApplication.formatDateTime();
		refreshView.setLastUpdatedLabel(text);
	}

	/**
	 * Result path for type 3. It reuses myOrderListAdapter, so the return list and the general
	 * list share one slot, which a refresh resets.
	 */
	@Override
	public void shopReturnResult(ArrayList<ShopOrderListModel> orderListGoodsModels) {
		boolean hasMoreData = true;

		if (orderListGoodsModels != null) {
			if (orderListGoodsModels.size() == 0 && currentPage == 0) {
				emptyLayout.setVisibility(View.VISIBLE);
			} else {
				emptyLayout.setVisibility(View.GONE);
			}
			if (myOrderListAdapter == null) {

				myOrderListAdapter = new ShopAllOrderListAdapter(context,
						orderListGoodsModels, mHandler);
				allorder_view.setAdapter(myOrderListAdapter);
			} else {
				myOrderListAdapter.refreshList(orderListGoodsModels);
			}
			if (orderListGoodsModels.size() == pageNum) {
				currentPage++;
				hasMoreData = true;
			} else {
				hasMoreData = false;
			}
		}
		shopPullToRefreshListView.onPullDownRefreshComplete();
		shopPullToRefreshListView.onPullUpRefreshComplete();
		shopPullToRefreshListView.setHasMoreData(hasMoreData);
		setLastUpdateTime(shopPullToRefreshListView);
	
	}
	
	/**
	 * A message with what 0, from an adapter given this handler, reloads the current type from the
	 * first page with the dialog shown.
	 */
	@SuppressLint(value = "HandlerLeak")
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				refreshOrderList(true,true);
			default:
				break;
			 }
		}

	};
}
