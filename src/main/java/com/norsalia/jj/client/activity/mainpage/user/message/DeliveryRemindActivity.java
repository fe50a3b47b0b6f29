/*
 * Lists delivery messages in pages of 20 with pull-to-refresh, using the sendway and typeid extras
 * from the launching intent as the query for GetSystemMessageAsyncTask. The page position lives in
 * currentPage. refreshList turns it into a row range and starts a fetch, and getMessageListResult
 * installs or updates the DeliveryRemindAdapter, moves currentPage forward after a full page and
 * ends the refresh animation. The list goes back to page one on onResume, on pull-down, and when
 * the adapter's handler sends message 0. Tapping a row sends status "2" for it and opens its web
 * page or the order detail screen.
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
import com.norsalia.jj.client.activity.mainpage.shopping.ShoppingOrderDetailActivity_NEW;
import com.norsalia.jj.client.activity.mainpage.user.adapter.DeliveryRemindAdapter;
import com.norsalia.jj.client.common.BaseActivity;
import com.norsalia.jj.client.common.CommonApplication;
import com.norsalia.jj.client.main.R;
import com.norsalia.jy.base.common.view.PullToRefreshBase;
import com.norsalia.jy.base.common.view.PullToRefreshListView;

import java.util.ArrayList;

/**
 * 发货提醒
 * 
 */
public class DeliveryRemindActivity extends BaseActivity implements
		View.OnClickListener, PullToRefreshBase.OnRefreshListener<ListView>,
		GetSystemMessageAsyncTask.GetMainMessageListListener {
	private PullToRefreshListView deliveryRefreshView;
	/**
	 * Set to null by each reset, so the following result builds a fresh adapter.
	 */
	private DeliveryRemindAdapter deliveryRemindAdapter = null; // 适配器
	private ListView listView = null;
	private int currentPage = 0;
	private int dataNum = 20;
	private int fromNum = 0, toNum = 0;
	private String sendway, typeid;

	/**
	 * Given to the adapter, which can post what 0 to reload from the first page.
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
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);

		// getExtras must not return null; MessageTypeActivity supplies both keys when it opens
		// this screen.
		sendway = getIntent().getExtras().getString("sendway");
		typeid = getIntent().getExtras().getString("typeid");

		setContentView(R.layout.delivery_remind_main);
		setClickListener(this);

		initBaseView();
		initView();

	}

	private void initView() {
		showLeftImg(R.drawable.bbs_return);
		setTitleText("发货提醒");

		deliveryRefreshView = (PullToRefreshListView) findViewById(R.id.listView);
		listView = deliveryRefreshView.getRefreshableView();
		listView.setVerticalScrollBarEnabled(false); // 设置滚动条不显示

		listView.setSelector(org.norsalia.xfjy.base.R.drawable.transparent); // 点击时整个item的背景色
		listView.setDivider(getResources().getDrawable(
				org.norsalia.xfjy.base.R.drawable.transparent)); // item之间横线
																// 颜色
		listView.setDividerHeight(0);// 设置分隔条的 高度，像素单位
		listView.setOverScrollMode(View.OVER_SCROLL_NEVER); // 去除水波纹

		deliveryRefreshView.setOnRefreshListener(this);
		deliveryRefreshView.setPullLoadEnabled(false);
		// More rows load when the list is scrolled to its end, not by dragging up.
		deliveryRefreshView.setScrollLoadEnabled(true);

		listView.setOnItemClickListener(new ListItemClickListener());

		listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {
				// Before the first result arrives there is no adapter whose rows could be
				// revealed, so the press is only consumed.
				if (deliveryRemindAdapter == null) {
					return true;
				}
				// Makes the row's delete control visible; returning true stops the tap from also
				// firing a click.
				deliveryRemindAdapter.getDelView(arg2).setVisibility(
						View.VISIBLE);
				return true;
			}
		});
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

	// 结束刷新状态并更新刷新控件
	public void setRefreshViewState(boolean hasMoreData) {
		// Both indicators are stopped because the same result callback serves pull-down and scroll
		// loading.
		deliveryRefreshView.onPullDownRefreshComplete();
		deliveryRefreshView.onPullUpRefreshComplete();
		deliveryRefreshView.setLastUpdatedLabel(CommonApplication
				.formatDateTime());
		deliveryRefreshView.setHasMoreData(hasMoreData);
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		refreshList(true); // 下拉刷新
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		refreshList(false); // 上滑加载更多
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Reloads from page one whenever the screen comes back, and the next result replaces the
		// adapter that held the earlier pages.
		refreshList(true);
	}

	private void refreshList(boolean isRefresh) {
		if (isRefresh) {
			currentPage = 0;
			deliveryRemindAdapter = null;
		}
		// Inclusive 1-based range: currentPage 1 gives fromNum 21 and toNum 40.
		fromNum = currentPage * dataNum + 1;
		toNum = fromNum + dataNum - 1;

		GetSystemMessageAsyncTask getSystemMessageAsyncTask = new GetSystemMessageAsyncTask(
				DeliveryRemindActivity.this, CommonApplication.USER_KEY, sendway,
				typeid, fromNum, toNum);
		getSystemMessageAsyncTask.setGetMessageListListener(this);
		getSystemMessageAsyncTask.execute(new Void[] { null });
	}

	@Override
	public void getMessageListResult(
			ArrayList<MainMessageModel> mainClassifyModels) {
		boolean hasMoreData = false; // 是否有更多数据可以加载
		// A null list changes neither the adapter nor the page, and scroll loading is switched
		// off.
		if (mainClassifyModels != null) {
			if (deliveryRemindAdapter == null) { // 第一次加载
				deliveryRemindAdapter = new DeliveryRemindAdapter(
						DeliveryRemindActivity.this, mainClassifyModels, mHandler);
				listView.setAdapter(deliveryRemindAdapter);
			} else {
				deliveryRemindAdapter.refreshList(mainClassifyModels);
			}

			// Exactly 20 rows also counts as more data, so a final page of exactly 20 leads to one
			// more request.
			if (mainClassifyModels.size() >= dataNum) {
				currentPage += 1;
				hasMoreData = true;
			} else {
				hasMoreData = false;
			}

		}
		setRefreshViewState(hasMoreData);
	}

	class ListItemClickListener implements
			android.widget.AdapterView.OnItemClickListener,
			ChangeMessageStatusAsyncTask.ChangeMessageListener {

		@Override
		public void onItemClick(AdapterView<?> adapter, View view,
				int position, long id) {
			MainMessageModel mainMessageModel = (MainMessageModel) adapter
					.getAdapter().getItem(position);

			// 更改消息状态
			ChangeMessageStatusAsyncTask changeMessageStatusAsyncTask = new ChangeMessageStatusAsyncTask(
					mainMessageModel.getMessageid(), "2",
					CommonApplication.USER_KEY);
			// Status "2" for this message id is sent off, and changeMessageResult below ignores
			// the reply.
			changeMessageStatusAsyncTask.setChangeMessageListener(this);
			changeMessageStatusAsyncTask.execute();

			// Treats null, empty and the text "null" alike as no web page.
			if (mainMessageModel.getWapurl() != null
					&& !mainMessageModel.getWapurl().equals("")
					&& !mainMessageModel.getWapurl().equals("null")) {

				String visitUrl = mainMessageModel.getWapurl();

				Intent imageIntent = new Intent(DeliveryRemindActivity.this,
						JumpToGoodsShopWebView.class);
				// Both the page URL and the share URL are wapurl plus "&infoType=6".
				imageIntent
						.putExtra("url", visitUrl + "&infoType=6");
				imageIntent.putExtra("shareUrl", visitUrl
						+ "&infoType=6");
				imageIntent.putExtra("title", mainMessageModel.getTitle());
				imageIntent.putExtra("sharePicUrl", mainMessageModel.getPciurl());
				// 标志位，0.不可以分享，1.可以分享
				imageIntent.putExtra("flag", 1);
				CommonApplication.startActvityWithAnim(
						DeliveryRemindActivity.this, imageIntent);
			} else {
				// Otherwise the order detail screen opens, with connectid passed as the order
				// code.
				Intent intent = new Intent(DeliveryRemindActivity.this,
						ShoppingOrderDetailActivity_NEW.class);
				intent.putExtra("ordercode", mainMessageModel.getConnectid());
				startActivity(intent);
			}

		}

		@Override
		public void changeMessageResult(String resultCode) {
		}
	}

}
