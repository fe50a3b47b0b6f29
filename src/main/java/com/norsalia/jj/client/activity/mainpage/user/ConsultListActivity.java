/*
 * Shows a paged, pull-to-refresh list of consultation messages in one of two modes picked by the
 * "flag" extra. With "0" it loads the signed-in user's messages by USER_KEY; with "1" it loads the
 * messages for the goodkey extra and shows the ask button. Every load goes through refreshMyList
 * or refreshAllList, which work out a 1-based row range from currentPage and start a
 * GetMessageFromNet task. Its callback getMessageListResult fills or updates the adapter, advances
 * the page and settles the refresh view. Asking sends the user to login first when no user key is
 * held, otherwise to GoConsultActivity.
 */
package com.norsalia.jj.client.activity.mainpage.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.norsalia.jj.client.activity.ChooseLoginRegistPage;
import com.norsalia.jj.client.activity.mainpage.user.adapter.ConsultListAdapter;
import com.norsalia.jj.client.activity.mainpage.user.model.MessageModel;
import com.norsalia.jj.client.activity.mainpage.user.net.GetMessageFromNet;
import com.norsalia.jj.client.common.BaseActivity;
import com.norsalia.jj.client.common.CommonApplication;
import com.norsalia.jj.client.main.R;
import com.norsalia.jy.base.common.view.PullToRefreshBase;
import com.norsalia.jy.base.common.view.PullToRefreshListView;

import java.util.ArrayList;

public class ConsultListActivity extends BaseActivity implements
		View.OnClickListener, PullToRefreshBase.OnRefreshListener<ListView>,
		GetMessageFromNet.GetMessageListListener {

	private PullToRefreshListView consultRefreshView;
	private ConsultListAdapter consultListAdapter = null;
	private ListView listView = null;
	/**
	 * Zero-based index of the next page to request; it is reset to 0 on a full reload and advanced
	 * only after a full page arrives.
	 */
	private int currentPage = 0;
	/**
	 * Page size, and also the threshold getMessageListResult uses to decide that more rows may
	 * follow.
	 */
	private int dataNum = 20;
	private int fromNum = 0;
	private int toNum = 0;
	
	private String flag;
	private String goodkey;
	private String shopkey;
	private TextView wantConsult;
	private LinearLayout consult_layout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// getExtras() is dereferenced directly, so the launching intent must carry extras; flag
		// picks the list mode, and goodkey and shopkey are passed on to GoConsultActivity.
		flag=this.getIntent().getExtras().getString("flag");
		goodkey=this.getIntent().getExtras().getString("goodkey");
		shopkey=this.getIntent().getExtras().getString("shopkey");
		setContentView(R.layout.my_consult_list_main);
		setClickListener(this);
		this.initBaseView();
		this.initView();
		
	}

	/**
	 * 初始化
	 */
	private void initView() {
		showLeftImg(R.drawable.bbs_return);
		consultRefreshView = (PullToRefreshListView) this
				.findViewById(R.id.listView);
		consultRefreshView.setOnRefreshListener(this);
		// Only pull-down triggers a manual refresh; further pages load when the list is scrolled
		// to its end.
		consultRefreshView.setPullLoadEnabled(false);
		consultRefreshView.setScrollLoadEnabled(true);

		listView = consultRefreshView.getRefreshableView();
		listView.setSelector(getResources().getDrawable(
				org.norsalia.xfjy.base.R.drawable.transparent));
		listView.setDividerHeight(0);
		listView.setVerticalScrollBarEnabled(false);
		listView.setOverScrollMode(View.OVER_SCROLL_NEVER);
		listView.setDivider(getResources().getDrawable(org.norsalia.xfjy.base.R.drawable.transparent));
		listView.setCacheColorHint(0);
		wantConsult=(TextView) findViewById(R.id.want_consult_button);
		wantConsult.setOnClickListener(this);
		consult_layout=(LinearLayout) findViewById(R.id.consult_layout);
		// Any flag other than "0" or "1" leaves the title and the ask bar as the layout defines
		// them.
		if (flag!=null) {
			if (flag.equals("0")) {
				setTitleText("我的咨询");
				consult_layout.setVisibility(View.GONE);
			}
		}
		if (flag!=null) {
			if (flag.equals("1")) {
				setTitleText("咨询");
				consult_layout.setVisibility(View.VISIBLE);
			}
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_left_img:
			finish();
			break;
		case R.id.want_consult_button:
			// Without a user key there is no session, so the user goes to the login/register page
			// with request code 1 and the consult screen is not opened.
			if (CommonApplication.USER_KEY==null || CommonApplication.USER_KEY.equals("")) {
				Intent loginIntent=new Intent(ConsultListActivity.this,ChooseLoginRegistPage.class);
				CommonApplication.startActvityResultWithAnim(ConsultListActivity.this, loginIntent,
						1);
				return;
			}
			Intent regIntent=new Intent(ConsultListActivity.this,GoConsultActivity.class);
			regIntent.putExtra("goodkey", goodkey);
			regIntent.putExtra("shopkey", shopkey);
			CommonApplication.startActvityWithAnim(this, regIntent);
			break;
		default:
			break;
		}
	}

	/**
	 * Called after loads in either direction, so both the pull-down and pull-up states are
	 * completed; hasMoreData tells the view whether scroll loading may continue.
	 */
	public void setRefreshViewState(boolean hasMoreData) {
		consultRefreshView.onPullDownRefreshComplete();
		consultRefreshView.onPullUpRefreshComplete();
		consultRefreshView.setLastUpdatedLabel(CommonApplication
				.formatDateTime());
		consultRefreshView.setHasMoreData(hasMoreData);
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Flag "0" reloads the user's own messages from page 0; any other value reloads the goods
		// messages.
		if (flag.equals("0")) {
			refreshMyList(true);
		}else {
			refreshAllList(true);
		}
			
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Loads the next page in the current mode without resetting currentPage.
		if (flag.equals("0")) {
			refreshMyList(false);
		}else {
			refreshAllList(false);
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Reloads from the first page on every resume, so a message posted in GoConsultActivity is
		// picked up once the user returns.
		if (flag.equals("0")) {
			refreshMyList(true);
		}else {
			refreshAllList(true);
		}
		
	}

	/**
	 * 刷新我的咨询列表
	 */
	private void refreshMyList(boolean isRefresh) {
		// Dropping the adapter makes getMessageListResult build a new one instead of updating the
		// old list.
		if (isRefresh) {
			currentPage = 0;
			consultListAdapter = null;
		}
		// Rows are 1-based and inclusive: page 0 asks for rows 1 to 20, and page 1 asks for rows
		// 21 to 40.
		fromNum = currentPage * dataNum + 1;
		toNum = fromNum + dataNum - 1;

		// Only the user key is filled, so the request is limited to this user's messages.
		GetMessageFromNet getNewsCommentFromNet = new GetMessageFromNet(this, "",
				CommonApplication.USER_KEY, "", "", String.valueOf(fromNum),
				String.valueOf(toNum));
		getNewsCommentFromNet.setGetMessageListListener(this);
		getNewsCommentFromNet.execute(new Void[] { null });
	}
	
	/**
	 * 刷新全部咨询列表
	 */
	private void refreshAllList(boolean isRefresh) {
		if (isRefresh) {
			currentPage = 0;
			consultListAdapter = null;
		}
		fromNum = currentPage * dataNum + 1;
		toNum = fromNum + dataNum - 1;

		// Only the goods key is filled here, so the request covers the messages on that item.
		GetMessageFromNet getNewsCommentFromNet = new GetMessageFromNet(this, "",
				"", goodkey, "", String.valueOf(fromNum),
				String.valueOf(toNum));
		getNewsCommentFromNet.setGetMessageListListener(this);
		getNewsCommentFromNet.execute(new Void[] { null });
	}

	@Override
	public void getMessageListResult(ArrayList<MessageModel> messageModels) {
		boolean hasMoreData = false;
		// A null result leaves the list as it is and reports no more data, which stops scroll
		// loading.
		if (messageModels != null) {
			if (consultListAdapter == null) {
				consultListAdapter = new ConsultListAdapter(
						ConsultListActivity.this, messageModels);
				listView.setAdapter(consultListAdapter);
			} else {
				consultListAdapter.refreshList(messageModels);
			}

			// A full page, for example 20 rows, suggests another page exists, so the next pull-up
			// asks for the following range; a short page ends paging.
			if (messageModels.size() >= dataNum) {
				currentPage++;
				hasMoreData = true;
			} else {
				hasMoreData = false;
			}
		}
		setRefreshViewState(hasMoreData);
	}
}
