/*
 * Shows the user's own comments in a two-page ViewPager, where each page holds its own
 * pull-to-refresh list and rows arrive from the server in pages of pageNum. getFavRequestStr
 * builds the request XML from currentPage, pageNum and currentIndex, which is 2 for page 0 and 1
 * for page 1. GetAlreadyComment fetches and parses that XML off the UI thread, then either puts a
 * new adapter on the active tab's list or appends to the existing one. The state shared by all
 * these paths is currentPage, currentIndex, commentListAdapter and currentTask. Changing page or
 * pulling down calls refreshList, which resets paging and drops the adapter before reloading.
 */
package com.norsalia.jj.client.activity.mainpage.user;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.ListView;

import com.norsalia.jj.client.activity.mainpage.user.adapter.UserCommentListAdapter;
import com.norsalia.jj.client.activity.mainpage.user.adapter.UserFavViewAdapter;
import com.norsalia.jj.client.activity.mainpage.user.analysis.UserAlreadyCommentAnalysis;
import com.norsalia.jj.client.activity.mainpage.user.model.UserCommentModel;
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

@SuppressLint("InflateParams")
public class UserAlreadyComment extends BaseActivity implements
		View.OnClickListener {
	private Dialog loadingDialog;
	private boolean isShowLoading;

	private PullToRefreshListView goodsPullToRefreshListView, shopPullToRefreshListView;
	private ListView goods_listView, shops_listView;
	private View shop_view, goods_view;
	private LayoutInflater mInflater;
	private ViewPager viewPager;
	private ArrayList<View> views;
	private int offset = 0;// 动画图片偏移量
	private ImageView cursor;// 动画图片
	/**
	 * First row number of the requested range, counted from 1; set only in getFavRequestStr.
	 */
	private int fromNum = 0;// 开始位置
	/**
	 * Last row number of the requested range, inclusive.
	 */
	private int toNum = 0;// 结束位置

	private int pageNum = 15;// 每页显示的数量
	/**
	 * Number of pages already loaded into the current list; it grows only after a non-null result.
	 */
	private int currentPage = 0;// 当前页数
	/**
	 * Shared by both tabs; null means the next result builds a new adapter and attaches it to the
	 * tab selected by currentIndex.
	 */
	private UserCommentListAdapter commentListAdapter;
	/**
	 * 2 selects page 0 and 1 selects page 1; it is sent as "index" and decides which list receives
	 * the results. The start value 2 matches page 0, which the pager shows first.
	 */
	private int currentIndex =2;// 当前索引
	private int bmpW;
	/**
	 * The most recently started task; only this task's result is applied in onPostExecute.
	 */
	private GetAlreadyComment currentTask;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_already_comment_list);
		setClickListener(this);
		initBaseView();
		initView();
	}

	private void initView() {
		loadingDialog = Common.LoadingDialog(UserAlreadyComment.this);
		views = new ArrayList<View>();
		mInflater = LayoutInflater.from(this);
		showLeftImg(R.drawable.bbs_return);
		setTitleText("我的点评");
		cursor = (ImageView) findViewById(R.id.cursor);
		viewPager = (ViewPager) findViewById(R.id.fav_vpager);

		shop_view = mInflater.inflate(R.layout.fav_list, null);
		goods_view = mInflater.inflate(R.layout.fav_list, null);
		// Adding goods_view first makes it page 0, which is the page onPageSelected maps to
		// currentIndex 2.
		views.add(goods_view);
		views.add(shop_view);
		viewPager.setAdapter(new UserFavViewAdapter(views));
		viewPager.setOnPageChangeListener(new MyOnPageChangeListener());

		goodsPullToRefreshListView = (PullToRefreshListView) goods_view
				.findViewById(R.id.fav_lsit);
		goodsPullToRefreshListView
				.setOnRefreshListener(new GoodsListViewRefresh());
		goodsPullToRefreshListView.setPullLoadEnabled(false);
		goodsPullToRefreshListView.setScrollLoadEnabled(true);

		shopPullToRefreshListView = (PullToRefreshListView) shop_view
				.findViewById(R.id.fav_lsit);
		shopPullToRefreshListView
				.setOnRefreshListener(new ShopListViewRefresh());
		shopPullToRefreshListView.setPullLoadEnabled(false);
		shopPullToRefreshListView.setScrollLoadEnabled(true);

		goods_listView = goodsPullToRefreshListView.getRefreshableView();
		shops_listView = shopPullToRefreshListView.getRefreshableView();
		goods_listView.setDividerHeight(0);
		goods_listView.setDivider(getResources().getDrawable(
				org.norsalia.xfjy.base.R.drawable.transparent));
		goods_listView.setSelector(getResources().getDrawable(
				org.norsalia.xfjy.base.R.drawable.transparent));
		shops_listView.setDividerHeight(0);
		shops_listView.setDivider(getResources().getDrawable(
				org.norsalia.xfjy.base.R.drawable.transparent));
		shops_listView.setSelector(getResources().getDrawable(
				org.norsalia.xfjy.base.R.drawable.transparent));

		InitImageView();

		// First load: currentPage is 0 and currentIndex is 2, so this fills page 0 with rows 1 to
		// 15.
		new GetAlreadyComment().execute(getFavRequestStr());
	}

	/**
	 * Reads currentPage and currentIndex at call time, so callers must set them first. With
	 * pageNum 15, page 0 gives rows 1 to 15 and page 2 gives rows 31 to 45.
	 */
	private String getFavRequestStr() {
		fromNum = currentPage * pageNum + 1;
		toNum = fromNum + pageNum - 1;
		HeadModel headModel = new HeadModel(
				XFJYUtils.INTERFACE_USER_CENTER_MODULAY, XFJYUtils.ADD_COLLECT);
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("userkey", CommonApplication.USER_KEY);
		params.put("index", currentIndex);
		String requestStr = XmlUtils.createXML(headModel, params, false, true,
				String.valueOf(fromNum), String.valueOf(toNum));
		return requestStr;
	}

	/**
	 * Ends both the pull-down and pull-up states whichever one was active, then sets the update
	 * label and whether more pages can load.
	 */
	public void setRefreshViewState(PullToRefreshListView refreshView, boolean hasMoreData) {
		refreshView.onPullDownRefreshComplete();
		refreshView.onPullUpRefreshComplete();
		// 设置更新时间
		refreshView.setLastUpdatedLabel(CommonApplication.formatDateTime());
		refreshView.setHasMoreData(hasMoreData);
	}

	private void InitImageView() {
		cursor = (ImageView) findViewById(R.id.cursor);
		bmpW = BitmapFactory.decodeResource(getResources(),
				R.drawable.banner_change).getWidth();// 获取图片宽度
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenW = dm.widthPixels;// 获取分辨率宽度
		// Centres the cursor in its half of the screen; for a 720-pixel screen and a 200-pixel
		// image this gives (360 - 200) / 2 = 80. It goes negative when the image is wider than
		// half the screen.
		offset = (screenW / 2 - bmpW) / 2;// 计算偏移量
		Matrix matrix = new Matrix();
		matrix.postTranslate(offset, 0);
		cursor.setImageMatrix(matrix);// 设置动画初始位置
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

	class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		@Override
		public void onPageSelected(int position) {
			Animation animation = null;
			// The shift from the first half to the second; with the numbers above it is 80 * 2 +
			// 200 = 360, which is half the screen width.
			int one = offset * 2 + bmpW;// 获取图片偏移量
			switch (position) {
			case 0:
				// currentIndex must change before refreshList, because the request and the new
				// task's taskIndex both read it.
				currentIndex = 2;
				refreshList();
				animation = new TranslateAnimation(one, offset, 0, 0);
				break;
			case 1:
				currentIndex = 1;
				refreshList();
				animation = new TranslateAnimation(offset, one, 0, 0);
				break;

			default:
				break;
			}
			// Fill-after keeps the cursor at the end position once the 300 ms slide finishes.
			animation.setFillAfter(true);
			animation.setDuration(300);
			cursor.startAnimation(animation);
		}

	}

	class GoodsListViewRefresh implements
			PullToRefreshBase.OnRefreshListener<ListView> {

		@Override
		public void onPullDownToRefresh(
				PullToRefreshBase<ListView> refreshView) {
			// A pull-down restarts this tab from page 0 and replaces its adapter.
			refreshList();
		}

		@Override
		public void onPullUpToRefresh(
				PullToRefreshBase<ListView> refreshView) {
			// A pull-up requests the next page after the ones already loaded, and the rows are
			// appended to the current adapter.
			new GetAlreadyComment().execute(getFavRequestStr());
		}
	}

	class ShopListViewRefresh implements
			PullToRefreshBase.OnRefreshListener<ListView> {

		@Override
		public void onPullDownToRefresh(
				PullToRefreshBase<ListView> refreshView) {
			refreshList();
		}

		@Override
		public void onPullUpToRefresh(
				PullToRefreshBase<ListView> refreshView) {
			new GetAlreadyComment().execute(getFavRequestStr());
		}
	}

	/**
	 * Clearing the adapter makes the next result build a fresh list instead of appending to the
	 * old tab's rows.
	 */
	private void refreshList() {
		currentPage = 0;
		commentListAdapter = null;
		new GetAlreadyComment().execute(getFavRequestStr());
	}

	class GetAlreadyComment extends
			AsyncTask<String, Void, ArrayList<UserCommentModel>> {
		/**
		 * Captured when the task is constructed, so it records which tab the request was made for.
		 */
		private final int taskIndex = currentIndex;

		@Override
		protected ArrayList<UserCommentModel> doInBackground(String... params) {
			try {
				String resultXml = CommonApplication.getInfo(params[0], false);
				UserAlreadyCommentAnalysis alreadyCommentAnalysis = new UserAlreadyCommentAnalysis(
						resultXml);
				// On IOException, null is returned; onPostExecute then leaves currentPage
				// unchanged and reports that more data may exist.
				return alreadyCommentAnalysis.getAlreadyCommentModels();
			} catch (IOException e) {
				e.printStackTrace();
				return null;
			}
		}

		@Override
		protected void onPostExecute(ArrayList<UserCommentModel> result) {
			super.onPostExecute(result);
			// A result from a superseded task is discarded. If the user has switched tabs since
			// that task started, the older tab's refresh state is closed.
			if (this != currentTask) {
				if (taskIndex != currentIndex) {
					setRefreshViewState(taskIndex == 2 ? goodsPullToRefreshListView : shopPullToRefreshListView, true);
				}
				return;
			}
			boolean hasMoreData = true;
			if (result != null) {
				// The count advances even for an empty list, as long as the result is not null.
				currentPage++;
				if (commentListAdapter == null) {
					commentListAdapter = new UserCommentListAdapter(
							UserAlreadyComment.this, result, currentIndex);
					if(currentIndex == 2){
						goods_listView.setAdapter(commentListAdapter);
					} else {
						shops_listView.setAdapter(commentListAdapter);
					}
				} else {
					commentListAdapter.refreshMessageList(result);
				}
				// A full page of 15 means more rows may exist, while 7 rows means the end. If the
				// last page is exactly full, one more request follows and returns 0 rows, which
				// then sets false.
				if (result.size() >= pageNum) {
					hasMoreData = true;
				} else {
					hasMoreData = false;
				}
			}

			if(currentIndex == 2){
				setRefreshViewState(goodsPullToRefreshListView, hasMoreData);
			} else {
				setRefreshViewState(shopPullToRefreshListView, hasMoreData);
			}

			if (loadingDialog.isShowing()) {
				loadingDialog.dismiss();
			}
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// onPreExecute runs on the UI thread during execute(), so the task started last is the
			// one that wins.
			currentTask = this;
			// The dialog is shown only when a fresh list is being loaded and isShowLoading is
			// true.
			if (commentListAdapter == null && isShowLoading) {
				loadingDialog.show();
			}
		}

	}
}
