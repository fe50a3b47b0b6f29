/*
 * Builds the community main page: an auto-rotating banner of event images with dot indicators, a
 * grid of hot boards and a list of hot topics, each filled from server XML by background tasks.
 * onCreateView inflates the layout, wires listeners and starts the event fetch, which calls back
 * into getBBSEventResult to build the banner, and the hot-topic fetch; onResume fetches the board
 * list on every resume. The board and topic tasks each set a completion flag and message
 * threadHandler, which dismisses the loading dialog and shows the scroll view once both flags are
 * true. A worker thread advances the shared page index every two seconds and posts it to
 * viewHandler, pausing while the user touches the banner.
 */
package com.norsalia.jj.client.activity.mainpage.bbs;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.norsalia.jj.client.activity.mainpage.adapter.AdViewPagerAdapter;
import com.norsalia.jj.client.activity.mainpage.bbs.adapter.BBSHotBroadAdapter;
import com.norsalia.jj.client.activity.mainpage.bbs.adapter.BBSHotTieListAdapter;
import com.norsalia.jj.client.activity.mainpage.bbs.analysis.BBSBlockAnalysis;
import com.norsalia.jj.client.activity.mainpage.bbs.analysis.BBSTopicDetailAnalysis;
import com.norsalia.jj.client.activity.mainpage.bbs.model.BBSBlockModel;
import com.norsalia.jj.client.activity.mainpage.bbs.model.BBSEventModel;
import com.norsalia.jj.client.activity.mainpage.bbs.model.BBSTopicModel;
import com.norsalia.jj.client.activity.mainpage.bbs.net.GetBbsEventAsyncTask;
import com.norsalia.jj.client.activity.mainpage.bbs.net.GetBbsEventAsyncTask.GetBBSEventListener;
import com.norsalia.jj.client.activity.mainpage.bianming.BiammingWebView;
import com.norsalia.jj.client.common.CommonApplication;
import com.norsalia.jj.client.common.XFJYUtils;
import com.norsalia.jj.client.common.XmlUtils;
import com.norsalia.jj.client.main.R;
import com.norsalia.jj.client.model.HeadModel;
import com.norsalia.jy.base.common.Common;
import com.norsalia.jy.base.utils.Tools;
import com.norsalia.jy.base.view.DefineGridView;
import com.norsalia.jy.base.view.DefineListView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 社区
 */
@SuppressLint({"ClickableViewAccessibility", "HandlerLeak"})
@SuppressWarnings("deprecation")
public class BBSMainPageFragment extends Fragment implements OnTouchListener,
		OnClickListener, GetBBSEventListener {
	private View bbsMainView;

	private ViewPager bbsAdViewPager;
	// Container that receives one dot indicator per banner page; imageViews holds those dots,
	// indexed the same as the pages.
	private ViewGroup group;
	private ImageView imageViews[] = null;
	private ImageView imageView = null;

	// 更多板块
	private ImageView allBlockText;
	// 热门板块
	private DefineGridView hotBroadGrid;
	private BBSHotBroadAdapter bbsHotBroadAdapter;

	// 热门贴子和换一换按钮
	private ImageView change_ties;
	private DefineListView hotList;
	private BBSHotTieListAdapter bbsHotTieListAdapter;

	private ScrollView bbsMainScroll;

	// 保存所有的板块数据
	private ArrayList<BBSBlockModel> allBlockModels;

	private Dialog loadingDialog;

	// 广告语模块
	private AdViewPagerAdapter adViewPagerAdapter;
	private TextView bbs_title;

	// Index of the banner page to show next, shared by the auto-play thread, which advances it,
	// and onPageSelected, which resets it to the page the user swiped to.
	private AtomicInteger what = new AtomicInteger(0);
	// Cleared by onTouch while a finger is down or moving on the banner, which stops the auto-play
	// loop from posting page changes.
	private boolean isContinue = true;
	// 热门贴子加载完成标识
	private boolean isHotTieOk = false;
	// 热门板块加载完成标识
	private boolean isHotBlockOK = false;
	// 标识是否是第一次查询数据
	private boolean isFirst = true;

	// The context argument is unused; each call just returns a new fragment with no arguments.
	public static BBSMainPageFragment getInstance(Context context) {
		BBSMainPageFragment bbsMainPageFragment = new BBSMainPageFragment();
		return bbsMainPageFragment;
	}

	@SuppressLint("InflateParams")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated with no parent, so the view is attached by the caller of onCreateView rather
		// than here.
		bbsMainView = inflater.inflate(R.layout.bbs_board, null);
		initView();

		GetBbsEventAsyncTask getBbsEventAsyncTask = new GetBbsEventAsyncTask();
		getBbsEventAsyncTask.setGetBBSEventListener(this);
		// The banner fetch and the hot-topic fetch start here; the hot-board fetch starts in
		// onResume, which runs after this.
		getBbsEventAsyncTask.execute((Void) null);

		new GetHotTieAsyncTask().execute((Void) null);

		return bbsMainView;
	}

	private void initView() {
		loadingDialog = Common.LoadingDialog(getActivity());
		bbsAdViewPager = (ViewPager) bbsMainView.findViewById(R.id.board_pager);
		group = (ViewGroup) bbsMainView.findViewById(R.id.viewGroup);
		allBlockText = (ImageView) bbsMainView
				.findViewById(R.id.bbs_more_broad);
		allBlockText.setOnClickListener(this);
		hotBroadGrid = (DefineGridView) bbsMainView
				.findViewById(R.id.bbs_hot_broad_grid);
		hotBroadGrid.setOnItemClickListener(new OnGridViewItemListener());
		bbsMainScroll = (ScrollView) bbsMainView
				.findViewById(R.id.bbs_main_scroll);
		hotList = (DefineListView) bbsMainView.findViewById(R.id.hot_post_list);
		hotList.setOnItemClickListener(new HotTopicOnItemClick());
		change_ties = (ImageView) bbsMainView.findViewById(R.id.change_ties);
		change_ties.setOnClickListener(this);
		bbs_title = (TextView) bbsMainView.findViewById(R.id.bbs_title);

	}

	/**
	 * 初始化广告位置的ViewPager
	 * 
	 * @param eventModels
	 */
	private void initAdViewPager(final ArrayList<BBSEventModel> eventModels) {
		// 加载页面数据
		List<View> advPics = new ArrayList<View>();
		// Declared outside the loop so the same counter is reused by the dot loop below.
		int i;
		for (i = 0; i < eventModels.size(); i++) {
			ImageView networkImageView = new ImageView(getActivity());
			networkImageView.setScaleType(ImageView.ScaleType.FIT_XY);
			networkImageView
					.setImageResource(R.drawable.goods_shop_list_default_img);
			BBSEventModel bbsEventModel = eventModels.get(i);
			// The event model is stored as the view's tag so the click listener and onPageSelected
			// can read it back from the page view.
			networkImageView.setTag(bbsEventModel);
			// The picture URL goes through Tools.getSmallPicUrl before Picasso loads it; the
			// default drawable shows while loading and on error.
			String newUrl = Tools.getSmallPicUrl(bbsEventModel.getPicurl(), 2);
			Picasso.with(getActivity()).load(newUrl)
					.placeholder(R.drawable.goods_shop_list_default_img)
					.error(R.drawable.goods_shop_list_default_img)
					.into(networkImageView);

			networkImageView.setTag(bbsEventModel);
			advPics.add(networkImageView);
			networkImageView.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					BBSEventModel tempModel = (BBSEventModel) v.getTag();
					// Type "1" opens the event URL in the web view titled 活动; every other type
					// opens topic detail with the event's topic key.
					if (tempModel.getType().equals("1")) {
						// 普通活动
						Intent phoneIntent = new Intent(getActivity(),
								BiammingWebView.class);
						phoneIntent.putExtra("url", tempModel.getEventUrl());
						phoneIntent.putExtra("title", "活动");
						CommonApplication.startActvityWithAnim(getActivity(),
								phoneIntent);
					} else {
						Intent bbsDetailIntent = new Intent(getActivity(),
								BBSHotDetailInfo.class);
						bbsDetailIntent.putExtra("topic_key",
								tempModel.getTopicKey());
						CommonApplication.startActvityWithAnim(getActivity(),
								bbsDetailIntent);

					}
				}
			});
		}

		imageViews = new ImageView[advPics.size()];
		for (i = 0; i < advPics.size(); i++) {
			imageView = new ImageView(getActivity());
			// Each dot is 10 by 10 pixels with 5 pixels of side margin; only the first starts in
			// the focused image, matching page 0.
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(10, 10);
			lp.setMargins(5, 0, 5, 0);
			imageView.setLayoutParams(lp);
			imageViews[i] = imageView;
			if (i == 0) {
				imageViews[i]
						.setImageResource(R.drawable.banner_dot_focus);
			} else {
				imageViews[i]
						.setImageResource(R.drawable.banner_dot_custom);
			}
			group.addView(imageViews[i]);
		}

		// The adapter is built only on the first call; later calls set the same adapter again.
		if (adViewPagerAdapter == null) {
			adViewPagerAdapter = new AdViewPagerAdapter(advPics);
		}
		bbsAdViewPager.setAdapter(adViewPagerAdapter);
		bbsAdViewPager.setOnPageChangeListener(new GuidePageChangeListener());
		// A Thread can be started only once, so a thread that has already run is interrupted and
		// replaced by a new one on the same runnable before starting.
		if (autoPlayThread.getState() != Thread.State.NEW) {
			autoPlayThread.interrupt();
			autoPlayThread = new Thread(autoPlayRunnable);
		}
		autoPlayThread.start();
		bbsAdViewPager.setOnTouchListener(this);
	}

	private final class GuidePageChangeListener implements
			ViewPager.OnPageChangeListener {

		// 当滑动状态改变时调用
		@Override
		public void onPageScrollStateChanged(int arg0) {

		}

		// 当前页面被滑动时调用
		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		// 当新的页面被选中时调用
		@Override
		public void onPageSelected(int position) {
			// Syncing the shared index to the selected page makes auto-play continue from where
			// the user swiped.
			what.getAndSet(position);
			// Marks the selected dot as focused and every other dot as normal.
			for (int i = 0; i < imageViews.length; i++) {
				imageViews[position]
						.setImageResource(R.drawable.banner_dot_focus);
				if (position != i) {
					imageViews[i]
							.setImageResource(R.drawable.banner_dot_custom);
				}
			}

			// The banner title comes from the tagged model of the selected page, with "暂无" when
			// that title is null.
			if (adViewPagerAdapter != null) {
				View view = adViewPagerAdapter.getItemView(position);
				BBSEventModel bbsEventModel = (BBSEventModel) view.getTag();
				if (bbsEventModel.getTitle() != null) {
					bbs_title.setText(bbsEventModel.getTitle());
				} else {
					bbs_title.setText("暂无");
				}
			}
		}
	}

	// Receives a page index as msg.what from the auto-play thread so setCurrentItem runs on this
	// handler's looper thread instead of the worker.
	private final Handler viewHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			bbsAdViewPager.setCurrentItem(msg.what);
			super.handleMessage(msg);
		}
	};

	private final Runnable autoPlayRunnable = new Runnable() {
		@Override
		public void run() {
			// Runs until interrupted, which happens in onDestroyView or when initAdViewPager
			// replaces the thread.
			while (!Thread.currentThread().isInterrupted()) {
				if (isContinue) {
					viewHandler.sendEmptyMessage(what.get());
					// Posts the current index first, then advances it and sleeps, so the first
					// post shows page 0.
					whatOption();
				}
			}
		}
	};

	private Thread autoPlayThread = new Thread(autoPlayRunnable);

	// 轮播到下一页，越过最后一页时回到开头，然后等待两秒
	private void whatOption() {

		// With 3 pages the index goes 0, 1, 2, then 3; since 3 is greater than 2, subtracting 3
		// brings it back to 0.
		what.incrementAndGet();
		if (what.get() > imageViews.length - 1) {
			what.getAndAdd(-imageViews.length);
		}
		try {
			Thread.sleep(2000);
		} catch (InterruptedException e) {
			// Sleep clears the interrupt flag when it throws, so it is set again here for the
			// while condition to see and end the loop.
			Thread.currentThread().interrupt();
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {

		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_MOVE:
			isContinue = false;
			break;
		case MotionEvent.ACTION_UP:
			isContinue = true;
			break;
		// Up, cancel and any other action resume auto-play.
		default:
			isContinue = true;
			break;
		}
		// Returning false leaves the touch unconsumed so the ViewPager still handles swiping.
		return false;
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onDestroyView() {
		// Stops the auto-play thread and drops queued page messages so no page change reaches the
		// pager after its view is destroyed.
		autoPlayThread.interrupt();
		viewHandler.removeCallbacksAndMessages(null);
		super.onDestroyView();
	}

	@Override
	public void onClick(View v) {
		Intent moreBlockIntent;
		switch (v.getId()) {
		case R.id.bbs_more_broad:
			// 更多板块，需要传递参数
			if (allBlockModels != null) {
				moreBlockIntent = new Intent(getActivity(),
						BBSAllBlockActivity.class);
				// Passes the whole parsed list, including boards not marked hot, to the all-boards
				// screen.
				moreBlockIntent.putExtra("allBlockModels", allBlockModels);
				CommonApplication.startActvityWithAnim(getActivity(),
						moreBlockIntent);
			}
			break;
		case R.id.change_ties:
			// Reloads hot topics; the task's onPreExecute shows the loading dialog again.
			new GetHotTieAsyncTask().execute((Void) null);
			break;
		default:
			break;
		}
	}

	class OnGridViewItemListener implements OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View v, int position,
				long id) {
			// 进入指定的板块
			Intent intent = new Intent(getActivity(),
					BBSLocalDiscountActivity.class);
			// 传递板块的标识值
			BBSBlockModel bbsBlockModel = (BBSBlockModel) ((Adapter) parent
					.getAdapter()).getItem(position);

			intent.putExtra("plateKey", bbsBlockModel.getKey());
			startActivity(intent);
		}

	}

	/**
	 * 获取所有热门板块
	 */
	class GetBlockList extends AsyncTask<Void, Void, ArrayList<BBSBlockModel>> {
		@Override
		protected ArrayList<BBSBlockModel> doInBackground(Void... arg0) {
			// Stays null if the request throws before the list is created, and onPostExecute
			// treats null like an empty result.
			ArrayList<BBSBlockModel> list = null;
			try {
				String resultXml = CommonApplication
						.getInfo(getBlockListRequest(), false);
				BBSBlockAnalysis bbsBlockAnalysis = new BBSBlockAnalysis(
						resultXml);
				allBlockModels = bbsBlockAnalysis.getBlockModels();
				list = new ArrayList<BBSBlockModel>();
				if (allBlockModels != null) {
					for (BBSBlockModel blockModel : allBlockModels) {
						// Only boards whose isHot value is "0" go into the grid list; a parse that
						// yields no models returns an empty list.
						if (blockModel.getIsHot().equals("0")) {
							list.add(blockModel);
						}
					}
					return list;
				}
			} catch (IOException e) {
				Log.e("error", e.getMessage());
			}
			return list;
		}

		@Override
		protected void onPostExecute(ArrayList<BBSBlockModel> blockModels) {
			super.onPostExecute(blockModels);
			// A null or empty result leaves the grid unchanged, but the loaded flag is still set
			// so the dialog can close.
			if (blockModels != null) {
				if (blockModels.size() > 0) {
					// The first load builds the adapter with isFirst set; later loads swap the
					// adapter's list and notify it.
					if (bbsHotBroadAdapter == null) {
						bbsHotBroadAdapter = new BBSHotBroadAdapter(
								getActivity(), blockModels, isFirst);
						hotBroadGrid.setAdapter(bbsHotBroadAdapter);
					} else {
						bbsHotBroadAdapter.blockModels = blockModels;
						bbsHotBroadAdapter.notifyDataSetChanged();
					}
					isFirst = false;
				}
			}
			isHotBlockOK = true;
			threadHandler.sendEmptyMessage(0);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Refetches the board list each time the fragment resumes, not only on first display.
		new GetBlockList().execute((Void) null);
	}

	private String getBlockListRequest() {
		HeadModel headModel = new HeadModel(XFJYUtils.BBS_MODULAY,
				XFJYUtils.QUERY_BLOCK_LIST);
		Map<String, Object> params = new HashMap<String, Object>();
		return XmlUtils.createXML(headModel, params, true, true, "0", "20");
	}

	/**
	 * 获取热门帖子的数据
	 * 
	 */
	class GetHotTieAsyncTask extends
			AsyncTask<Void, String, ArrayList<BBSTopicModel>> {

		@Override
		protected ArrayList<BBSTopicModel> doInBackground(Void... arg0) {
			try {
				String xml = CommonApplication.getInfo(getHotTieRequest(),
						false);
				// A null response makes the task return null, which leaves the topic list
				// unchanged.
				if (xml != null) {
					BBSTopicDetailAnalysis bbsTopicDetailAnalysis = new BBSTopicDetailAnalysis(
							xml);
					return bbsTopicDetailAnalysis.getTopicListInfo();
				}
			} catch (IOException e) {
				Log.e("ERROR", e.getMessage());
			}
			return null;
		}

		@Override
		protected void onPostExecute(ArrayList<BBSTopicModel> bbsTieModels) {
			super.onPostExecute(bbsTieModels);
			if (bbsTieModels != null) {
				if (bbsTieModels.size() > 0) {
					// The first result creates the list adapter; later results, for example from
					// the change button, go through refreshList.
					if (bbsHotTieListAdapter == null) {
						bbsHotTieListAdapter = new BBSHotTieListAdapter(
								getActivity(), bbsTieModels);
						hotList.setAdapter(bbsHotTieListAdapter);
					} else {
						bbsHotTieListAdapter.refreshList(bbsTieModels);
					}
				}
			}
			isHotTieOk = true;
			threadHandler.sendEmptyMessage(0);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Shows the dialog only if it is not already visible, so repeated fetches never show
			// it twice.
			if (!loadingDialog.isShowing()) {
				loadingDialog.show();
			}
		}

	}

	class HotTopicOnItemClick implements OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			BBSTopicModel bbsTopicModel = (BBSTopicModel) ((Adapter) parent
					.getAdapter()).getItem(position);
			if (bbsTopicModel != null) {
				Intent bbsDetailIntent = new Intent(getActivity(),
						BBSHotDetailInfo.class);
				// Passes the plate key, the topic key and the whole topic model to the detail
				// screen.
				bbsDetailIntent.putExtra("plate_key", bbsTopicModel.getPlatekey());
				bbsDetailIntent.putExtra("topic_key", bbsTopicModel.getTopickey());
				bbsDetailIntent.putExtra("bbsTopicModel", bbsTopicModel);
				CommonApplication.startActvityWithAnim(getActivity(),
						bbsDetailIntent);
			}
		}
	}

	private String getHotTieRequest() {
		HeadModel headModel = new HeadModel(XFJYUtils.BBS_NEW_MODULAY,
				XFJYUtils.QUERY_HOT_TIE_NEW_LIST);
		Map<String, Object> params = new HashMap<String, Object>();
		// The hot-topic request sends a topiccount parameter of "6".
		params.put("topiccount", "6");
		return XmlUtils.createXML(headModel, params, true, true, null, null);
	}

	private final Handler threadHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Ignores the message content and acts only once both loads have reported; the flags
			// are never cleared, so every later completion dismisses the dialog at once.
			if (isHotBlockOK && isHotTieOk) {
				if (loadingDialog.isShowing()) {
					loadingDialog.dismiss();
				}
				bbsMainScroll.setVisibility(View.VISIBLE);
			}
		}
	};

	@Override
	public void getBBSEventResult(ArrayList<BBSEventModel> eventModels) {
		// Callback from GetBbsEventAsyncTask; the returned event list is used directly to build
		// the banner pages and dots.
		initAdViewPager(eventModels);
	}

}
