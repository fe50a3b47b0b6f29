/*
 * Shows a paged list of messages selected by the "sendway" and "typeid" intent extras and lets the
 * user open each one. Every load goes through refreshList, which turns currentPage into a
 * one-based row range and starts GetSystemMessageAsyncTask. The task's callback,
 * getMessageListResult, builds or updates the adapter and moves currentPage forward only when a
 * full page arrived. Resuming, pulling down, or a message with what 0 on mHandler restarts from
 * the first page, while onPullUpToRefresh asks for the next one.
 */
package com.norsalia.jj.client.activity.mainpage.user.message;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.norsalia.jj.client.activity.mainpage.model.MainMessageModel;
import com.norsalia.jj.client.activity.mainpage.net.ChangeMessageStatusAsyncTask;
import com.norsalia.jj.client.activity.mainpage.net.GetSystemMessageAsyncTask;
import com.norsalia.jj.client.activity.mainpage.shop.JumpToGoodsShopWebView;
import com.norsalia.jj.client.activity.mainpage.shopping.OrderManageDetailActivity;
import com.norsalia.jj.client.activity.mainpage.user.adapter.DeliveryRemindAdapter;
import com.norsalia.jj.client.common.BaseActivity;
import com.norsalia.jj.client.common.CommonApplication;
import com.norsalia.jj.client.main.R;
import com.norsalia.jy.base.common.view.PullToRefreshBase;
import com.norsalia.jy.base.common.view.PullToRefreshListView;

import java.util.ArrayList;

public class OrderMessageListActivity extends BaseActivity implements View.OnClickListener, GetSystemMessageAsyncTask.GetMainMessageListListener,PullToRefreshBase.OnRefreshListener<ListView>,
ChangeMessageStatusAsyncTask.ChangeMessageListener{
	private String sendway;
	private String typeid;
	private DeliveryRemindAdapter deliveryRemindAdapter = null;
	private ListView listView = null;
	private PullToRefreshListView orderListRefreshView;

	/**
	 * currentPage is the next page to request and dataNum the page size; fromNum and toNum hold
	 * the last requested inclusive range.
	 */
	private int currentPage = 0;
	private int dataNum = 20;
	private int fromNum = 0;
	private int toNum = 0;

	/**
	 * Handed to DeliveryRemindAdapter when it is created; what 0 reloads the list from the first
	 * page, and other values are ignored.
	 */
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				refreshList(true);
				break;
			default:
				break;
			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// getExtras() must be non-null, so the launching intent has to carry these extras; they
		// are passed unchanged to every list request.
		sendway = getIntent().getExtras().getString("sendway");
		typeid = getIntent().getExtras().getString("typeid");
		setContentView(R.layout.delivery_remind_main);
		setClickListener(this);
		initBaseView();
		initView();
	}

	private void initView() {
		showLeftImg(R.drawable.bbs_return);
		setTitleText("商家提醒");

		orderListRefreshView = (PullToRefreshListView) findViewById(R.id.listView);
		listView = orderListRefreshView.getRefreshableView();
		listView.setVerticalScrollBarEnabled(false);
		listView.setSelector(org.norsalia.xfjy.base.R.drawable.transparent);
		listView.setDivider(this.getResources().getDrawable(org.norsalia.xfjy.base.R.drawable.transparent));
		listView.setDividerHeight(0);
		listView.setOverScrollMode(View.OVER_SCROLL_NEVER);
		orderListRefreshView.setOnRefreshListener(this);
		orderListRefreshView.setPullLoadEnabled(false);
		orderListRefreshView.setScrollLoadEnabled(true);
		listView.setOnItemClickListener(new ListItemClickListener());
		listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override    
            public boolean onItemLongClick(AdapterView<?> parent, View view,    //重点：OnItemLongClickListener 是AdapterView里的内部接口
                        int position, long id) 
            {
            	// Before the first result arrives there is no adapter to supply a delete view;
            	// returning true still consumes the long press.
            	if (deliveryRemindAdapter == null) {
            		return true;
            	}
            	deliveryRemindAdapter.getDelView(position).setVisibility(View.VISIBLE);
            	return true;
            }
        });
	}

	//刷新Listview状体。
	public void setRefreshViewState(boolean hasMoreData) {
		// Both indicators are finished because either a pull-down or a page load may have started
		// the request; hasMoreData tells the view whether further pages exist.
		orderListRefreshView.onPullDownRefreshComplete();
		orderListRefreshView.onPullUpRefreshComplete();
		orderListRefreshView.setLastUpdatedLabel(CommonApplication.formatDateTime());
		orderListRefreshView.setHasMoreData(hasMoreData);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_left_img:
			finish();
			break;
		}
	}	

	private void refreshList(boolean isRefresh){
		// A refresh drops the adapter, so the next result creates a fresh one and replaces the
		// list contents instead of updating the old adapter.
		if (isRefresh) {
			currentPage = 0;
			deliveryRemindAdapter = null;
		}

		// One-based inclusive range: page 0 gives rows 1 to 20, page 1 gives rows 21 to 40.
		fromNum = currentPage * dataNum + 1;
		toNum = fromNum + dataNum - 1;

		GetSystemMessageAsyncTask getSystemMessageAsyncTask = new GetSystemMessageAsyncTask(this, CommonApplication.USER_KEY, sendway,typeid, fromNum, toNum);
		getSystemMessageAsyncTask.setGetMessageListListener(this);
		getSystemMessageAsyncTask.execute(new Void[]{null});	
	}

	//	下拉刷新
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		refreshList(true);
	}

	//上拉刷新
	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		refreshList(false);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, including the first one after onCreate, so the list also reloads
		// when the user returns from a message opened here.
		refreshList(true);
	}

	/**
	 * A null list leaves the adapter alone and reports no more data. A full page, for example 20
	 * rows when dataNum is 20, moves currentPage forward so the next load asks for rows 21 to 40.
	 * Fewer rows mean the end was reached.
	 */
	@Override
	public void getMessageListResult(ArrayList<MainMessageModel> mainClassifyModels) {
		boolean hasMoreData = false;
		if (mainClassifyModels != null) {
			if (deliveryRemindAdapter == null) {
				deliveryRemindAdapter = new DeliveryRemindAdapter(this, mainClassifyModels,mHandler);
				listView.setAdapter(deliveryRemindAdapter);
			}else {
				deliveryRemindAdapter.refreshList(mainClassifyModels);
			}

			if (mainClassifyModels.size() >= dataNum) {
				currentPage++;
				hasMoreData = true;
			}else {
				hasMoreData = false;
			}
		}
		setRefreshViewState(hasMoreData);
	}

	class ListItemClickListener implements AdapterView.OnItemClickListener{
		/**
		 * The item is read through the ListView's own adapter, so the position is resolved by the
		 * same adapter that produced it. The status request is sent first, and navigation does not
		 * wait for its result.
		 */
		@Override
		public void onItemClick(AdapterView<?> adapter, View view, int position, long id) {
			MainMessageModel mainMessageModel = (MainMessageModel)adapter.getAdapter().getItem(position);
			ChangeMessageStatusAsyncTask changeMessageStatusAsyncTask = new ChangeMessageStatusAsyncTask(mainMessageModel.getMessageid(), "3", CommonApplication.USER_KEY);
			changeMessageStatusAsyncTask.setChangeMessageListener(OrderMessageListActivity.this);
			changeMessageStatusAsyncTask.execute(new Void[]{});

			// Null, empty and the literal text "null" all count as no URL. In that case the item
			// opens the order detail screen with its connect id as the order code.
			if (mainMessageModel.getWapurl() != null && !mainMessageModel.getWapurl().equals("") && !mainMessageModel.getWapurl().equals("null")) {
				String visitUrl = mainMessageModel.getWapurl();
				Intent imageIntent = new Intent(OrderMessageListActivity.this, JumpToGoodsShopWebView.class);
				// The suffix begins with "&", so the stored URL is expected to already carry a
				// query string.
				imageIntent.putExtra("url", visitUrl + "&infoType=" + "6");
				imageIntent.putExtra("shareUrl", visitUrl + "&infoType=" + "6");
				imageIntent.putExtra("title", mainMessageModel.getTitle());
				imageIntent.putExtra("sharePicUrl", mainMessageModel.getPciurl());
				imageIntent.putExtra("flag", 1);
				CommonApplication.startActvityWithAnim(OrderMessageListActivity.this, imageIntent);
			}else {
				Intent intent = new Intent(OrderMessageListActivity.this,OrderManageDetailActivity.class);
				intent.putExtra("ordercode", mainMessageModel.getConnectid());
				startActivity(intent);
			}
		}
	}

	/**
	 * Status-change results are ignored here; the list is reloaded by onResume when the user comes
	 * back.
	 */
	@Override
	public void changeMessageResult(String resultCode) {
		
	}

}
