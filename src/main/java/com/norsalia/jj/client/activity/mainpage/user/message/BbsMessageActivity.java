/*
 * Shows a paged, pull-to-refresh list of messages fetched by GetSystemMessageAsyncTask for the
 * sendway and typeid passed in the launching intent's extras. refreshList turns currentPage into a
 * 1-based row range and starts the task. getMessageListResult creates or updates the adapter,
 * advances currentPage when a full page came back, and stops the refresh indicators. Each
 * onResume, each pull-down and each message 0 from the adapter's handler restart at page one,
 * while scrolling to the end asks for the next page. Tapping a row sends status "1" for it and
 * opens either its web page or a topic detail screen.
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

import com.norsalia.jj.client.activity.mainpage.bbs.BBSHotDetailInfo;
import com.norsalia.jj.client.activity.mainpage.model.MainMessageModel;
import com.norsalia.jj.client.activity.mainpage.net.ChangeMessageStatusAsyncTask;
import com.norsalia.jj.client.activity.mainpage.net.GetSystemMessageAsyncTask;
import com.norsalia.jj.client.activity.mainpage.shop.JumpToGoodsShopWebView;
import com.norsalia.jj.client.activity.mainpage.user.adapter.UserSysMessageAdapter;
import com.norsalia.jj.client.common.BaseActivity;
import com.norsalia.jj.client.common.CommonApplication;
import com.norsalia.jj.client.main.R;
import com.norsalia.jy.base.common.view.PullToRefreshBase;
import com.norsalia.jy.base.common.view.PullToRefreshListView;

import java.util.ArrayList;

/**
 * 社区信息
 * 
 */
public class BbsMessageActivity extends BaseActivity implements
		View.OnClickListener, PullToRefreshBase.OnRefreshListener<ListView>,
		GetSystemMessageAsyncTask.GetMainMessageListListener {
	private PullToRefreshListView bbsRefreshListView;
	private ListView listView;
	private UserSysMessageAdapter bbsMessageAdapter = null; // 适配器

	private int currentPage = 0;
	/**
	 * Rows per request, and also the threshold that decides whether another page is assumed to
	 * exist.
	 */
	private int dataNum = 20;
	private int fromNum = 0, toNum = 0;

	private String sendway, typeid;

	/**
	 * Passed to the adapter, so the adapter can post a message with what 0 to reload the list from
	 * the first page.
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

		// Requires the intent to carry extras; both values are passed unchanged to every fetch.
		sendway = getIntent().getExtras().getString("sendway");
		typeid = getIntent().getExtras().getString("typeid");

		setContentView(R.layout.user_system_message_main);
		setClickListener(this);

		initBaseView();
		initView();

	}

	private void initView() {
		showLeftImg(R.drawable.bbs_return);
		setTitleText("社区消息");

		bbsRefreshListView = (PullToRefreshListView) findViewById(R.id.listView);
		listView = bbsRefreshListView.getRefreshableView();
		listView.setVerticalScrollBarEnabled(false); // 设置滚动条不显示

		listView.setSelector(org.norsalia.xfjy.base.R.drawable.transparent); // 点击时整个item的背景色
		listView.setDivider(getResources().getDrawable(
				org.norsalia.xfjy.base.R.drawable.transparent)); // item之间横线
																// 颜色
		listView.setDividerHeight(0);// 设置分隔条的 高度，像素单位
		listView.setOverScrollMode(View.OVER_SCROLL_NEVER); // 去除水波纹

		bbsRefreshListView.setOnRefreshListener(this);
		// Only pull-down and scroll-to-end loading are used; dragging up to load is turned off.
		bbsRefreshListView.setPullLoadEnabled(false);
		bbsRefreshListView.setScrollLoadEnabled(true);

		listView.setOnItemClickListener(new OnItemClickListener());
		listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {
				if (bbsMessageAdapter != null) {
					// Reveals the delete view of the pressed row; returning true consumes the long
					// press, so no click follows.
					bbsMessageAdapter.getDelView(arg2).setVisibility(View.VISIBLE);
				}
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

	@Override
	protected void onResume() {
		super.onResume();

		// Runs on first display and on every return to this screen, so the list restarts at page
		// one each time.
		refreshList(true);
	}

	public void setRefreshViewState(boolean hasMoreData) {
		bbsRefreshListView.onPullDownRefreshComplete();
		bbsRefreshListView.onPullUpRefreshComplete();
		bbsRefreshListView.setLastUpdatedLabel(CommonApplication
				.formatDateTime());
		bbsRefreshListView.setHasMoreData(hasMoreData);
	}

	private void refreshList(boolean isRefresh) {
		if (isRefresh) {
			currentPage = 0;
			// Dropping the adapter makes the next result create a new one instead of passing rows
			// to the old list.
			bbsMessageAdapter = null;
		}
		// The row range is 1-based and inclusive: page 0 asks for rows 1 to 20, and page 2 asks
		// for 41 to 60.
		fromNum = currentPage * dataNum + 1;
		toNum = fromNum + dataNum - 1;

		GetSystemMessageAsyncTask getSystemMessageAsyncTask = new GetSystemMessageAsyncTask(
				BbsMessageActivity.this, CommonApplication.USER_KEY, sendway,
				typeid, fromNum, toNum);
		getSystemMessageAsyncTask.setGetMessageListListener(this);
		getSystemMessageAsyncTask.execute(new Void[] { null });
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
	public void getMessageListResult(
			ArrayList<MainMessageModel> mainClassifyModels) {
		boolean hasMoreData = false; // 是否有更多数据可以加载
		if (mainClassifyModels != null) {
			if (bbsMessageAdapter == null) { // 第一次加载
				bbsMessageAdapter = new UserSysMessageAdapter(
						BbsMessageActivity.this, mainClassifyModels, mHandler);
				listView.setAdapter(bbsMessageAdapter);
			} else {
				bbsMessageAdapter.refreshList(mainClassifyModels);
			}

			// A page of 20 or more rows is taken to mean more exist, while 7 rows stops scroll
			// loading. A null result leaves currentPage unchanged and also reports no more data.
			if (mainClassifyModels.size() >= dataNum) {
				currentPage +=1;
				hasMoreData = true;
			} else {
				hasMoreData = false;
			}

		}
		setRefreshViewState(hasMoreData);
	}

	class OnItemClickListener implements
			android.widget.AdapterView.OnItemClickListener,
			ChangeMessageStatusAsyncTask.ChangeMessageListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {

			MainMessageModel mainMessageModel = (MainMessageModel) parent
					.getAdapter().getItem(position);

			// 更改消息状态
			ChangeMessageStatusAsyncTask changeMessageStatusAsyncTask = new ChangeMessageStatusAsyncTask(
					mainMessageModel.getMessageid(), "1",
					CommonApplication.USER_KEY);
			// Sends status "1" for the tapped message's id; changeMessageResult ignores the reply,
			// so navigation goes ahead without waiting.
			changeMessageStatusAsyncTask.setChangeMessageListener(this);
			changeMessageStatusAsyncTask.execute();

			// A wapurl that is null, empty or the literal text "null" counts as absent.
			if (mainMessageModel.getWapurl() != null
					&& !mainMessageModel.getWapurl().equals("")
					&& !mainMessageModel.getWapurl().equals("null")) {

				String visitUrl = mainMessageModel.getWapurl();

				Intent imageIntent = new Intent(BbsMessageActivity.this,
						JumpToGoodsShopWebView.class);
				// The page URL and the share URL are the same string, wapurl with "&infoType=6"
				// appended.
				imageIntent
						.putExtra("url", visitUrl + "&infoType=6");
				imageIntent.putExtra("shareUrl", visitUrl
						+ "&infoType=6");
				imageIntent.putExtra("title", mainMessageModel.getTitle());
				imageIntent.putExtra("sharePicUrl", mainMessageModel.getPciurl());
				// 标志位，0.不可以分享，1.可以分享
				imageIntent.putExtra("flag", 1);
				CommonApplication.startActvityWithAnim(
						BbsMessageActivity.this, imageIntent);
			} else {
				// Without a web page, the message opens the topic detail screen, keyed by the
				// message's connectid.
				Intent intent = new Intent(BbsMessageActivity.this,
						BBSHotDetailInfo.class);
				intent.putExtra("topic_key", mainMessageModel.getConnectid());
				startActivity(intent);
			}

		}

		@Override
		public void changeMessageResult(String resultCode) {
		}
	}

}
