/*
 * Shows the user's recently viewed forum topics as a paged, pull-to-refresh list, and opens a
 * topic's detail screen on tap. Each fetch builds an XML request for one page of 20 rows and runs
 * it on a background AsyncTask. Back on the UI thread, the result either goes to a new adapter or
 * is passed to the existing one. onResume and pull-down reset currentPage and the adapter before
 * fetching, so the list starts again from row 1, while pull-up fetches the next page. currentPage
 * advances only after a successful parse.
 */
package com.norsalia.jj.client.activity.mainpage.bbs;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.norsalia.jj.client.activity.mainpage.bbs.adapter.MyRecentScanAdapter;
import com.norsalia.jj.client.activity.mainpage.bbs.analysis.MyRecentScanAnalysis;
import com.norsalia.jj.client.activity.mainpage.bbs.model.BBSRecentScanTieModel;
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

public class MyRecentScanFragment extends Fragment implements PullToRefreshBase.OnRefreshListener<ListView>,
		AdapterView.OnItemClickListener {

	/**
	 * Null means the next successful result installs a fresh adapter instead of handing rows to
	 * the current one, which is why refreshList clears it.
	 */
	private MyRecentScanAdapter mRecentScanAdapter = null;
	private boolean isShowLoading;

	/**
	 * The 1-based inclusive row range of the latest request, recomputed from currentPage and
	 * dataNum each time a request string is built.
	 */
	private int fromNum = 0;
	private int toNum = 0;
	private int dataNum = 20;
	
	/**
	 * Number of pages loaded since the last reset, and so also the index of the next page to
	 * request.
	 */
	private int currentPage = 0;

	private PullToRefreshListView mRecentScanRefreshView;
	private ListView mRecentScanListView;

	private View myRecentScanView;

	private Dialog loadingDialog;

	private Context context;

	/**
	 * Keeps the given context for building the dialog and adapter; onCreateView falls back to the
	 * host activity when it is null.
	 */
	public static MyRecentScanFragment getInstance(Context context) {
		MyRecentScanFragment fragment = new MyRecentScanFragment();
		fragment.context = context;
		return fragment;
	}

	@SuppressLint("InflateParams")
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
			@Nullable Bundle savedInstanceState) {
		myRecentScanView = inflater.inflate(R.layout.bbs_recent_scan_main, null);
		if (context == null) {
			context = getActivity();
		}

		initView();
		return myRecentScanView;
	}

	private void initView() {

		loadingDialog = Common.LoadingDialog(context);

		mRecentScanRefreshView = (PullToRefreshListView) myRecentScanView.findViewById(R.id.scan_refresh_view);
		mRecentScanRefreshView.setOnRefreshListener(this);
		mRecentScanRefreshView.setPullLoadEnabled(false);
		mRecentScanRefreshView.setScrollLoadEnabled(true);
		mRecentScanListView = mRecentScanRefreshView.getRefreshableView();

		mRecentScanListView.setSelector(getResources().getDrawable(org.norsalia.xfjy.base.R.drawable.transparent));
		mRecentScanListView.setDividerHeight(0);
		// 隐藏滚动条
		mRecentScanListView.setVerticalScrollBarEnabled(false);
		mRecentScanListView.setOverScrollMode(ListView.OVER_SCROLL_NEVER);
		mRecentScanListView.setDivider(getResources().getDrawable(org.norsalia.xfjy.base.R.drawable.transparent));

		mRecentScanListView.setCacheColorHint(0);

		mRecentScanListView.setOnItemClickListener(this);

	}

	private String getRecentScanRequestStr() {

		// With dataNum 20, page 0 asks for rows 1 to 20 and page 2 asks for rows 41 to 60.
		fromNum = currentPage * dataNum + 1;
		toNum = fromNum + dataNum - 1;

		HeadModel mHeadModel = new HeadModel(XFJYUtils.BBS_MODULAY, XFJYUtils.QUERY_RECENT_SCAN_TIE_LIST);
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("userkey", CommonApplication.USER_KEY);

		String requestStr = XmlUtils.createXML(mHeadModel, map, false, true, String.valueOf(fromNum),
				String.valueOf(toNum));

		return requestStr;
	}

	class GetRecentScanList extends AsyncTask<String, Void, ArrayList<BBSRecentScanTieModel>> {

		@Override
		protected ArrayList<BBSRecentScanTieModel> doInBackground(String... params) {

			ArrayList<BBSRecentScanTieModel> mRecentScanTie = null;

			try {

				// An IOException here leaves the result null, which onPostExecute treats as a
				// failed fetch.
				String xml = CommonApplication.getInfo(params[0], false);
				MyRecentScanAnalysis mAnalysis = new MyRecentScanAnalysis(xml);

				mRecentScanTie = mAnalysis.getRecentScanTie();

			} catch (IOException e) {
				e.printStackTrace();
			}

			return mRecentScanTie;
		}

		@Override
		protected void onPostExecute(ArrayList<BBSRecentScanTieModel> mRecentScanListModels) {
			super.onPostExecute(mRecentScanListModels);

			boolean isCanLoadMore = true;

			if (mRecentScanListModels != null) {

				// Advanced only on a non-null result, so after a failed fetch the next request
				// asks for the same page again.
				currentPage ++;
				
				if (mRecentScanAdapter == null) {

					mRecentScanAdapter = new MyRecentScanAdapter(context, mRecentScanListModels);
					mRecentScanListView.setAdapter(mRecentScanAdapter);
				} else {

					mRecentScanAdapter.refreshList(mRecentScanListModels);
				}

				// A page shorter than dataNum is taken as the last one and turns scroll loading
				// off; a full page of 20 keeps it on, and a failed fetch also leaves it on so the
				// user can retry.
				if (mRecentScanListModels.size() >= dataNum) {
					isCanLoadMore = true;
				} else {
					isCanLoadMore = false;
				}
			}

			setRefreshViewState(isCanLoadMore);

			if (loadingDialog.isShowing()) {
				loadingDialog.dismiss();
			}
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			// Only the first page after a reset can show the dialog, and only while isShowLoading
			// is true.
			if (mRecentScanAdapter == null && isShowLoading) {
				loadingDialog.show();
			}
		}
	}

	public void setRefreshViewState(boolean isCanLoadMore) {

		// Both pull states are completed whichever gesture started the fetch, so the header and
		// footer indicators stop either way.
		mRecentScanRefreshView.onPullDownRefreshComplete();
		mRecentScanRefreshView.onPullUpRefreshComplete();
		mRecentScanRefreshView.setHasMoreData(isCanLoadMore);
		mRecentScanRefreshView.setLastUpdatedLabel(CommonApplication.formatDateTime());
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		refreshList();
	}

	private void refreshList() {
		
		// Must come before getRecentScanRequestStr so that the request covers rows 1 to 20.
		currentPage = 0;
		mRecentScanAdapter = null;
		
		new GetRecentScanList().execute(getRecentScanRequestStr());
	}

	@Override
	public void onResume() {
		super.onResume();

		refreshList();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

		new GetRecentScanList().execute(getRecentScanRequestStr());
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View paramView, int num, long paramLong) {
		// 跳转到详细列表
		BBSRecentScanTieModel mRecentScanTieModel = (BBSRecentScanTieModel) parent.getAdapter().getItem(num);
		// The tapped row's model comes from the list's own adapter at that position, and only its
		// topic key is passed to the detail screen, under "topic_key".
		Intent intent = new Intent(getActivity(), BBSHotDetailInfo.class);
		intent.putExtra("topic_key", mRecentScanTieModel.getTopickKey());
		CommonApplication.startActvityWithAnim(getActivity(), intent);
	}

}
