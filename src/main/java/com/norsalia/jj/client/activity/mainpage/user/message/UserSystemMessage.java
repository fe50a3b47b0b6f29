/*
 * Shows the signed-in user's system messages as a paged, pull-to-refresh list, filtered by the
 * sendway and typeid extras it is launched with. Every reload or load-more goes through
 * refreshList, which works out a 1-based row range from the paging fields and starts a
 * GetSystemMessageAsyncTask; its reply comes back to getMessageListResult. That callback either
 * builds the adapter or hands it the rows, moves to the next page when a full page arrived, and
 * ends the widget's refreshing state. Resuming the screen and a message 0 posted to mHandler by
 * the adapter both reload from the first page.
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
import com.norsalia.jj.client.activity.mainpage.net.GetSystemMessageAsyncTask;
import com.norsalia.jj.client.activity.mainpage.user.adapter.UserSysMessageAdapter;
import com.norsalia.jj.client.common.BaseActivity;
import com.norsalia.jj.client.common.CommonApplication;
import com.norsalia.jj.client.main.R;
import com.norsalia.jy.base.common.view.PullToRefreshBase;
import com.norsalia.jy.base.common.view.PullToRefreshListView;

import java.util.ArrayList;

public class UserSystemMessage extends BaseActivity implements View.OnClickListener,
		PullToRefreshBase.OnRefreshListener<ListView>, GetSystemMessageAsyncTask.GetMainMessageListListener {

	private PullToRefreshListView messageRefreshView;
	private UserSysMessageAdapter sysMessageAdapter = null;
	private ListView listView = null;
	private String sendway, typeid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The launching intent must carry extras, because getExtras() returns null when there are
		// none; both values are forwarded unchanged to every page request.
		sendway = getIntent().getExtras().getString("sendway");
		typeid = getIntent().getExtras().getString("typeid");
		setContentView(R.layout.user_system_message_main);
		setClickListener(this);
		initBaseView();
		initView();
	}

	private void initView() {
		showLeftImg(R.drawable.bbs_return);
		setTitleText("系统消息");
		messageRefreshView = (PullToRefreshListView) findViewById(R.id.listView);
		messageRefreshView.setOnRefreshListener(this);
		// The pull-up gesture is turned off and scroll-loading is turned on, so further pages are
		// asked for by scrolling to the end rather than by pulling.
		messageRefreshView.setPullLoadEnabled(false);
		messageRefreshView.setScrollLoadEnabled(true);
		listView = messageRefreshView.getRefreshableView();
		listView.setVerticalScrollBarEnabled(true);
		listView.setSelector(org.norsalia.xfjy.base.R.drawable.transparent);
		listView.setDivider(getResources().getDrawable(org.norsalia.xfjy.base.R.drawable.transparent));
		listView.setDividerHeight(0);
		listView.setOverScrollMode(View.OVER_SCROLL_NEVER);
		listView.setOnItemClickListener(new ListItemClickListener());
		// A long press only makes that row's delete view visible; returning true, even before any
		// adapter exists, consumes the event so the item click does not also fire.
		listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					int position, long id) {
				if (sysMessageAdapter == null) {
					return true;
				}
				sysMessageAdapter.getDelView(position).setVisibility(View.VISIBLE);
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

	/**
	 * Both refresh states are ended whatever kind of load ran, and getMoreData tells the widget
	 * whether scrolling may ask for another page.
	 */
	public void setRefreshViewState(boolean getMoreData) {
		messageRefreshView.onPullDownRefreshComplete();
		messageRefreshView.onPullUpRefreshComplete();
		messageRefreshView.setLastUpdatedLabel(CommonApplication
				.formatDateTime());
		messageRefreshView.setHasMoreData(getMoreData);
	}

	/**
	 * Paging state shared by refreshList and getMessageListResult: currentPage counts the full
	 * pages loaded, and dataNum is the page size.
	 */
	private int currentPage = 0;
	private int dataNum = 20;
	private int fromNum = 0;
	private int toNum = 0;

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		refreshList(true);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		refreshList(false);
	}

	/**
	 * Reloading here gives the first load after onCreate and also refetches page one each time the
	 * user comes back, for example from the detail screen.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		refreshList(true);
	}

	/**
	 * A reload sets the page back to 0 and drops the adapter, so the next result builds a fresh
	 * adapter in place of the old rows. Example: page 0 asks for rows 1 to 20, and page 1 asks for
	 * rows 21 to 40.
	 */
	private void refreshList(boolean isRefresh) {
		if (isRefresh) {
			currentPage = 0;
			sysMessageAdapter = null;
		}
		fromNum = currentPage * dataNum + 1;
		toNum = fromNum + dataNum - 1;

		GetSystemMessageAsyncTask getSystemMessageAsyncTask = new GetSystemMessageAsyncTask(
				UserSystemMessage.this, CommonApplication.USER_KEY, sendway,
				typeid, fromNum, toNum);
		getSystemMessageAsyncTask.setGetMessageListListener(this);
		getSystemMessageAsyncTask.execute((Void) null);
	}

	/**
	 * The adapter gets this handler; a message with what 0 reloads the whole list from the first
	 * page.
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

	/**
	 * A null list ends loading with no more data. The page moves on only when at least dataNum
	 * rows came back: 20 rows set currentPage to 1 so the next request is 21–40, while 7 rows
	 * leave the page and report no more data.
	 */
	@Override
	public void getMessageListResult(
			ArrayList<MainMessageModel> mainClassifyModels) {
		boolean getMoreData;
		if (mainClassifyModels != null) {
			if (sysMessageAdapter == null) {
				sysMessageAdapter = new UserSysMessageAdapter(this,
						mainClassifyModels, mHandler);
				listView.setAdapter(sysMessageAdapter);
			} else {
				sysMessageAdapter.refreshList(mainClassifyModels);
			}

			if (mainClassifyModels.size() >= dataNum) {
				currentPage++;
				getMoreData = true;
			} else {
				getMoreData = false;
			}
		} else {
			getMoreData = false;
		}
		setRefreshViewState(getMoreData);
	}

	/**
	 * Taps before the first result are ignored. The message id is sent as "id" and the sendway as
	 * "istype", the two extras the detail screen reads.
	 */
	private class ListItemClickListener implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			if (sysMessageAdapter == null) {
				return;
			}
			MainMessageModel mainMessageModel = (MainMessageModel) sysMessageAdapter
					.getItem(position);
			if (mainMessageModel != null) {
				Intent intent = new Intent(UserSystemMessage.this,
						UserSystemMessageDetail.class);
				intent.putExtra("id", mainMessageModel.getMessageid());
				intent.putExtra("istype", mainMessageModel.getSendway());
				startActivity(intent);
			}
		}
	}
}
