/*
 * Shows the topics the current user has posted as a paged, pull-to-refresh list, and opens a
 * topic's detail screen on tap. Each fetch asks the server for one page of 20 rows using the user
 * key and parses the XML reply on a background AsyncTask. Then, on the UI thread, it builds a new
 * adapter or hands the rows to the existing one. onResume and pull-down start again from page 0
 * with a cleared adapter, and pull-up requests the page after the last one that loaded. A failed
 * fetch leaves the page count unchanged.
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

import com.norsalia.jj.client.activity.mainpage.bbs.adapter.BBSMySendTieAdapter;
import com.norsalia.jj.client.activity.mainpage.bbs.analysis.MySendTieAnalysis;
import com.norsalia.jj.client.activity.mainpage.bbs.model.BBSMySendTieModel;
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

public class MyWriteFragment extends Fragment implements PullToRefreshBase.OnRefreshListener<ListView> {

	private Dialog loadingDialog;
	private View myWriteView;

	/** 可上拉 进行上拉加载更多操作的列表 */
	private PullToRefreshListView myWriteRefreshView;
	/** 我的帖子显示的列表 */
	private ListView myWriteListView;

	private int fromNum = 0;
	private int toNum = 0;
	/**
	 * Page size, which is also the threshold for deciding whether more pages remain.
	 */
	private int dataNum = 20;

	/**
	 * Cleared before a reload so the next result replaces the list instead of going to the old
	 * adapter.
	 */
	private BBSMySendTieAdapter mySendTieAdapter = null;

	private int currentPage = 0;

	/**
	 * The context argument is unused, and the fragment uses getActivity() for its dialog and
	 * adapter.
	 */
	public static MyWriteFragment getInstance(Context context) {
		MyWriteFragment fragment = new MyWriteFragment();
		return fragment;
	}

	@SuppressLint("InflateParams")
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
			@Nullable Bundle savedInstanceState) {

		myWriteView = inflater.inflate(R.layout.bbs_my_write, null);

		initView();

		return myWriteView;
	}

	private void initView() {

		loadingDialog = Common.LoadingDialog(getActivity());

		myWriteRefreshView = (PullToRefreshListView) myWriteView.findViewById(R.id.bbs_my_write_list);
		myWriteRefreshView.setOnRefreshListener(this);
		myWriteRefreshView.setPullLoadEnabled(false);
		myWriteRefreshView.setScrollLoadEnabled(true);
		myWriteListView = myWriteRefreshView.getRefreshableView();

		myWriteListView.setSelector(getResources().getDrawable(org.norsalia.xfjy.base.R.drawable.transparent));
		// The divider drawable is transparent, so this leaves a 10-pixel empty gap between rows.
		myWriteListView.setDividerHeight(10);
		// 隐藏滚动条
		myWriteListView.setVerticalScrollBarEnabled(false);
		myWriteListView.setOverScrollMode(ListView.OVER_SCROLL_NEVER);
		myWriteListView.setDivider(getResources().getDrawable(org.norsalia.xfjy.base.R.drawable.transparent));

		myWriteListView.setCacheColorHint(0);

		myWriteListView.setOnItemClickListener(new MySendTieItemClick());
	}

	private String getMySendTieRequestStr() {

		// For page index 1 (the second page) this gives fromNum 21 and toNum 40.
		fromNum = currentPage * dataNum + 1;
		toNum = fromNum + dataNum - 1;

		HeadModel mHeadModel = new HeadModel(XFJYUtils.BBS_MODULAY, XFJYUtils.QUERY_MY_SEND_TIE_LIST);
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("userkey", CommonApplication.USER_KEY);

		String requestStr = XmlUtils.createXML(mHeadModel, map, false, true, String.valueOf(fromNum),
				String.valueOf(toNum));

		return requestStr;
	}

	class GetSendTieList extends AsyncTask<String, Void, ArrayList<BBSMySendTieModel>> {

		@Override
		protected ArrayList<BBSMySendTieModel> doInBackground(String... params) {

			ArrayList<BBSMySendTieModel> sendTieModels = null;

			try {

				// On IOException the method returns null and no page is counted.
				String xml = CommonApplication.getInfo(params[0], false);
				MySendTieAnalysis mySendTieAnalysis = new MySendTieAnalysis(xml);
				sendTieModels = mySendTieAnalysis.getSendTieModels();

			} catch (IOException e) {
				e.printStackTrace();
			}

			return sendTieModels;
		}

		@Override
		protected void onPostExecute(ArrayList<BBSMySendTieModel> mySendTieModels) {
			super.onPostExecute(mySendTieModels);

			boolean isCanLoadMore = true;

			if (mySendTieModels != null) {
				
				// Counted only after a successful parse, so the next pull-up asks for the
				// following range.
				currentPage ++;
				
				if (mySendTieAdapter == null) {

					mySendTieAdapter = new BBSMySendTieAdapter(getActivity(), mySendTieModels);
					myWriteListView.setAdapter(mySendTieAdapter);
				} else {
					
					mySendTieAdapter.refreshFriendsList(mySendTieModels);
				}

				// Fewer than 20 rows means the end was reached, and scroll loading is switched
				// off; a null result keeps it on so the user can try again.
				if (mySendTieModels.size() >= dataNum) {
					isCanLoadMore = true;
				} else {
					isCanLoadMore = false;
				}
			}

			setRefreshViewState(isCanLoadMore);

			// The isShowing check lets this run after every fetch, whether or not the dialog was
			// opened.
			if (loadingDialog.isShowing()) {
				loadingDialog.dismiss();
			}
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}
	}

	public void setRefreshViewState(boolean isCanLoadMore) {

		// Both indicators are completed no matter which gesture triggered the fetch.
		myWriteRefreshView.onPullDownRefreshComplete();
		myWriteRefreshView.onPullUpRefreshComplete();
		myWriteRefreshView.setHasMoreData(isCanLoadMore);
		myWriteRefreshView.setLastUpdatedLabel(CommonApplication.formatDateTime());
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		refreshList();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

		new GetSendTieList().execute(getMySendTieRequestStr());
	}

	private void refreshList() {
		
		currentPage = 0;
		mySendTieAdapter = null;
		
		new GetSendTieList().execute(getMySendTieRequestStr());
	}

	@Override
	public void onResume() {
		super.onResume();

		// Same reset as refreshList, with page 0 and no adapter, so returning to the fragment
		// reloads rows 1 to 20 into a new adapter.
		currentPage = 0;
		mySendTieAdapter = null;
		
		new GetSendTieList().execute(getMySendTieRequestStr());
	}

	/**
	 * 我的发帖item点击事件
	 */
	class MySendTieItemClick implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View paramView, int num, long paramLong) {
			// 跳转到详细列表
			BBSMySendTieModel mySendTieModel = (BBSMySendTieModel) parent.getAdapter().getItem(num);
			// Both the plate key and the topic key of the tapped row go to the detail screen,
			// under "plate_key" and "topic_key".
			Intent intent = new Intent(getActivity(), BBSHotDetailInfo.class);
			intent.putExtra("plate_key", mySendTieModel.getPlatekey());
			intent.putExtra("topic_key", mySendTieModel.getTopickey());
			startActivity(intent);
		}
	}
}
