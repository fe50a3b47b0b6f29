/*
 * Lists the user's collected forum topics in a pull-to-refresh list that pages as it scrolls. Each
 * load turns currentPage and dataNum into a 1-based inclusive range and fetches it with
 * GetBBSCollectFromNet. The result comes back in GetCollectListResult, which creates or updates
 * the adapter, moves the page forward and tells the list whether more may follow. A full refresh
 * clears the adapter and page count and runs on every onResume and pull-down, while scrolling
 * loads the next page. Tapping a row opens the topic detail screen with that row's collection key.
 */
package com.norsalia.jj.client.activity.mainpage.bbs;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.norsalia.jj.client.activity.mainpage.bbs.adapter.BBSMyCollectionAdapter;
import com.norsalia.jj.client.activity.mainpage.bbs.model.BBSCollectModel;
import com.norsalia.jj.client.activity.mainpage.bbs.net.GetBBSCollectFromNet;
import com.norsalia.jj.client.common.CommonApplication;
import com.norsalia.jj.client.main.R;
import com.norsalia.jy.base.common.view.PullToRefreshBase;
import com.norsalia.jy.base.common.view.PullToRefreshListView;

import java.util.ArrayList;

public class MyCollectionFragment extends Fragment implements
		PullToRefreshBase.OnRefreshListener<ListView>,
		GetBBSCollectFromNet.OnCollectListListener,
		AdapterView.OnItemClickListener {
	
	private View myCollectionView;
	private ListView myCollectionListView;
	private PullToRefreshListView myCollectionRefreshView;
	private BBSMyCollectionAdapter bbsMyCollectionAdapter;

	/**
	 * currentPage counts pages loaded so far and dataNum is the page size; fromNum and toNum are
	 * worked out again before each request.
	 */
	private int currentPage = 0;
	private int dataNum = 20;
	private int fromNum = 0;
	private int toNum = 1;

	public static MyCollectionFragment getInstance(Context context) {
		MyCollectionFragment myCollectionFragment = new MyCollectionFragment();
		return myCollectionFragment;
	}

	@SuppressLint("InflateParams")
	@Override
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		myCollectionView = inflater.inflate(R.layout.bbs_my_collection, null);
		initView();
		return myCollectionView;
	}

	private void initView() {
		myCollectionRefreshView = (PullToRefreshListView) myCollectionView
				.findViewById(R.id.bbs_my_collection_list);
		myCollectionRefreshView.setOnRefreshListener(this);
		// Loading by a pull-up gesture is off; the next page loads when the list is scrolled to
		// its end instead.
		myCollectionRefreshView.setPullLoadEnabled(false);
		myCollectionRefreshView.setScrollLoadEnabled(true);
		myCollectionListView = myCollectionRefreshView.getRefreshableView();
		myCollectionListView.setSelector(getResources().getDrawable(org.norsalia.xfjy.base.R.drawable.transparent));
		myCollectionListView.setDividerHeight(0);
		myCollectionListView.setVerticalScrollBarEnabled(false);
		myCollectionListView.setOverScrollMode(View.OVER_SCROLL_NEVER);
		myCollectionListView.setDivider(getResources().getDrawable(org.norsalia.xfjy.base.R.drawable.transparent));
		myCollectionListView.setCacheColorHint(0);
		myCollectionListView.setOnItemClickListener(this);
	}

	public void refreshCollect(boolean isRefresh) {
		if (isRefresh) {
			// Dropping the adapter makes the next result build and set a new one, so a refresh
			// replaces the rows instead of adding to them.
			bbsMyCollectionAdapter = null;
			currentPage = 0;
		}
		// Example: page 0 asks for rows 1 to 20, and page 2 asks for rows 41 to 60.
		fromNum = currentPage * dataNum + 1;
		toNum = fromNum + dataNum - 1;
		GetBBSCollectFromNet getBBSCollectFromNet = new GetBBSCollectFromNet(getActivity(), String.valueOf(fromNum), String.valueOf(toNum));
		getBBSCollectFromNet.setCollectListListener(this);
		// A single null Void is passed to fill the varargs parameter of execute.
		getBBSCollectFromNet.execute(new Void[]{null});
	}

	public void setRefreshViewState(boolean hasMoreData) {
		myCollectionRefreshView.onPullDownRefreshComplete();
		myCollectionRefreshView.onPullUpRefreshComplete();
		myCollectionRefreshView.setHasMoreData(hasMoreData);
		myCollectionRefreshView.setLastUpdatedLabel(CommonApplication
				.formatDateTime()); // 设置上次更新时间
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		refreshCollect(true);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		refreshCollect(false);
	}

	@Override
	public void GetCollectListResult(ArrayList<BBSCollectModel> collectModels) {
		// A null list leaves hasMoreData false, which stops scroll loading, but the refresh
		// indicators are still reset below.
		boolean hasMoreData = false;
		if (collectModels != null) {
			if (bbsMyCollectionAdapter == null) {
				bbsMyCollectionAdapter = new BBSMyCollectionAdapter(
						getActivity(), collectModels);
				myCollectionListView.setAdapter(bbsMyCollectionAdapter);
			} else {
				bbsMyCollectionAdapter.refreshCollectList(collectModels);
			}
			// A full page suggests more rows may follow: 20 rows gives true, 7 gives false.
			if (collectModels.size() >= dataNum) {
				hasMoreData = true;
			}

			// The page moves forward only when rows arrive, so an empty page is asked for again on
			// the next load.
			if (collectModels.size() > 0) {
				currentPage++;
			}
		}
		setRefreshViewState(hasMoreData);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Reloading from page 1 on each resume keeps the list current after returning from a
		// detail screen.
		refreshCollect(true);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The row's model is read from the list's own adapter, and its bbscollkey is sent to the
		// detail screen as topic_key.
		BBSCollectModel bbsCollectModel = (BBSCollectModel) parent
				.getAdapter().getItem(position);
		Intent detailIntent = new Intent(getActivity(), BBSHotDetailInfo.class);
		detailIntent.putExtra("topic_key", bbsCollectModel.getBbscollkey());
		CommonApplication.startActvityWithAnim(getActivity(), detailIntent);
	}
}
