/*
 * Shows the signed-in user's friends in a pull-to-refresh list, fetched from the server in pages
 * of 20. Pulling down and every onResume call refreshList(true), which returns to page 0 and drops
 * the adapter so the next result builds a new one. Scrolling to the end requests the following
 * page, and its result goes to the existing adapter's refreshFriendsList. currentPage is shared by
 * the request builder and the background task, and it only advances when a load succeeds. Tapping
 * a row opens SendPrivateMessage with that friend's key.
 */
package com.norsalia.jj.client.activity.mainpage.bbs;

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

import com.norsalia.jj.client.activity.mainpage.bbs.adapter.BBSMyFriendsListAdapter;
import com.norsalia.jj.client.activity.mainpage.bbs.analysis.FriendsListAnalysis;
import com.norsalia.jj.client.activity.mainpage.bbs.model.BBSMyFriendsModel;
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

public class MyFriendsFragment extends Fragment implements PullToRefreshBase.OnRefreshListener<ListView> , AdapterView.OnItemClickListener{

	private View myFriendsView;
	
	private PullToRefreshListView myFriendsRefreshView;
	
	private ListView myFriendsListView;
	
	/**
	 * A null adapter means the next loaded page creates one and attaches it to the list;
	 * refreshList(true) sets it back to null.
	 */
	private BBSMyFriendsListAdapter myFriendsListAdapter = null;
	
	/**
	 * Read only in onPreExecute; the loading dialog appears only when this is true and no adapter
	 * exists yet.
	 */
	private boolean isShowLoading;

	private int fromNum = 0;
	
	private int toNum = 0;

	private int dataNum = 20;

	private Dialog loadingDialog;

	/**
	 * Zero-based index of the next page to request, used by getFriendsListRequestStr.
	 */
	private int currentPage = 0;
	
	public static MyFriendsFragment getInstance(Context context){
		MyFriendsFragment myFriendsFragment = new MyFriendsFragment();
		return myFriendsFragment;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		myFriendsView = inflater.inflate(R.layout.bbs_my_friends, null);
		initView();
		return myFriendsView;
	}
	
	private void initView(){
		// Created before any task can run, because onPreExecute and onPostExecute use the dialog
		// without a null check.
		loadingDialog = Common.LoadingDialog(getActivity());
		myFriendsRefreshView = (PullToRefreshListView)myFriendsView.findViewById(R.id.bbs_my_friends_list);
		myFriendsRefreshView.setOnRefreshListener(this);
		// More data loads when the list is scrolled to its end, not when it is pulled up.
		myFriendsRefreshView.setPullLoadEnabled(false);
		myFriendsRefreshView.setScrollLoadEnabled(true);
		myFriendsListView = myFriendsRefreshView.getRefreshableView();
		myFriendsListView.setSelector(getResources().getDrawable(org.norsalia.xfjy.base.R.drawable.transparent));
		myFriendsListView.setDividerHeight(0);
		myFriendsListView.setVerticalScrollBarEnabled(false);
		myFriendsListView.setOverScrollMode(ListView.OVER_SCROLL_NEVER);
		myFriendsListView.setDivider(getResources().getDrawable(org.norsalia.xfjy.base.R.drawable.transparent));
        myFriendsListView.setCacheColorHint(0);
        myFriendsListView.setOnItemClickListener(this);
	}
	
	/**
	 * Builds a 1-based inclusive row range from the page index: page 0 asks for rows 1 to 20, and
	 * page 2 asks for rows 41 to 60.
	 */
	private String getFriendsListRequestStr(){
		fromNum = currentPage * dataNum + 1;
		toNum = fromNum + dataNum - 1;
		HeadModel headModel = new HeadModel(
				XFJYUtils.BBS_MODULAY, XFJYUtils.QUERY_FRIENDS_LIST);
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("myuserkey", CommonApplication.USER_KEY);
		String requestStr = XmlUtils.createXML(headModel, params, false, true,
				String.valueOf(fromNum),String.valueOf(toNum));
		return requestStr;
	}
	
	class GetFriendsList extends AsyncTask<String, Void, ArrayList<BBSMyFriendsModel>>{

		@Override
		protected ArrayList<BBSMyFriendsModel> doInBackground(String... params) {
			ArrayList<BBSMyFriendsModel> friendsModels;
			try {
				String resultXml = CommonApplication.getInfo(params[0], false);
				FriendsListAnalysis friendsListAnalysis = new FriendsListAnalysis(resultXml);
				friendsModels = friendsListAnalysis.getFriendsModels();
			} catch (IOException e) {
				// A failed request turns into a null result, which onPostExecute treats as
				// "nothing loaded".
				friendsModels = null;
				e.printStackTrace();
			}
			return friendsModels;
		}
		
		@Override
		protected void onPostExecute(ArrayList<BBSMyFriendsModel> myFriendsModels) {
			super.onPostExecute(myFriendsModels);
			// Stays true when the request failed, so scroll loading remains enabled and a later
			// scroll can try the same page again.
			boolean hasMoreData = true;
			if (null != myFriendsModels) {
				currentPage++;
				if(null == myFriendsListAdapter){
					myFriendsListAdapter = new BBSMyFriendsListAdapter(getActivity(), myFriendsModels);
					myFriendsListView.setAdapter(myFriendsListAdapter);
				}else{
					myFriendsListAdapter.refreshFriendsList(myFriendsModels);
				}
				// A full page of 20 suggests more rows may exist; a short page, for example 7,
				// turns scroll loading off.
				if (myFriendsModels.size() >= dataNum) {
					hasMoreData = true;
				} else {
					hasMoreData = false;
				}
			}
			// Runs on failure too, so the pull indicators always stop.
			setRefreshViewState(hasMoreData);
			if (loadingDialog.isShowing()) {
				loadingDialog.dismiss();
			}
		}
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			if (null == myFriendsListAdapter && isShowLoading) {
				loadingDialog.show();
			}
		}
		
	}
	
	/**
	 * Ends both pull animations, sets the footer's more-data flag and stamps the current time as
	 * the last update.
	 */
	public void setRefreshViewState(boolean hasMoreData) {
		myFriendsRefreshView.onPullDownRefreshComplete();
		myFriendsRefreshView.onPullUpRefreshComplete();
		myFriendsRefreshView.setHasMoreData(hasMoreData);
		myFriendsRefreshView.setLastUpdatedLabel(CommonApplication.formatDateTime());
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		refreshList(true);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		refreshList(false);
	}
	
	/**
	 * true starts again from page 0 with a fresh adapter, and false fetches the next page; the
	 * range is computed now, from the current currentPage.
	 */
	private void refreshList(boolean isRefresh){
		if(isRefresh){
			currentPage = 0;
			myFriendsListAdapter = null;
		}
		new GetFriendsList().execute(getFriendsListRequestStr());
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The friend's getHeuserkey value becomes the toUserKey extra for the private-message
		// screen.
		BBSMyFriendsModel bbsMyFriendsModel = (BBSMyFriendsModel)parent.getAdapter().getItem(position);
		Intent sendPrivateIntent = new Intent(getActivity(), SendPrivateMessage.class);
		sendPrivateIntent.putExtra("toUserKey", bbsMyFriendsModel.getHeuserkey());
		CommonApplication.startActvityWithAnim(getActivity(), sendPrivateIntent);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		refreshList(true);
	}
}
