/*
 * Shows the help questions as a list loaded 20 items at a time. getRequestUrl turns currentPage
 * into a 1-based item range inside an XML request. GetProbleamHelpInfo fetches and parses that
 * request in the background; on the UI thread it either creates the adapter or passes the page to
 * the existing one. currentPage advances only when a full page arrives. Pulling down resets the
 * page and the adapter, and scrolling to the bottom requests the next page.
 */
package com.norsalia.jj.client.activity.mainpage.user;

import android.app.Dialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.norsalia.jj.client.activity.mainpage.user.adapter.UserProbleamAdapter;
import com.norsalia.jj.client.activity.mainpage.user.analysis.UserProbleamHelpAnalysis;
import com.norsalia.jj.client.activity.mainpage.user.model.UserProbleamModel;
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

public class ViewProblemHelp extends BaseActivity implements View.OnClickListener,PullToRefreshBase.OnRefreshListener<ListView>{
	private Dialog loadingDialog;
	private PullToRefreshListView myProbleamRefreshView;
	private ListView myProbleamListView;
	private UserProbleamAdapter probleamAdapter;
	/**
	 * currentPage is the zero-based index of the next page to fetch. fromNum and toNum are the
	 * inclusive 1-based range sent for it, and dataNum is the page size.
	 */
	private int currentPage = 0;
	private int fromNum = 0;
	private int toNum = 0;
	private int dataNum = 20;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.user_probleam_help);
		setClickListener(this);
		initBaseView();
		initView();
	}
	/**
	 * 初始化界面控件
	 */
	private void initView(){
		setTitleText("常见问题");
		showLeftImg(R.drawable.bbs_return);
		loadingDialog = Common.LoadingDialog(ViewProblemHelp.this);
		myProbleamRefreshView = (PullToRefreshListView) findViewById(R.id.probleam_list);
		myProbleamRefreshView.setOnRefreshListener(this);
		// Pull-up loading is off and scroll loading is on, so reaching the bottom of the list is
		// what leads to onPullUpToRefresh.
		myProbleamRefreshView.setPullLoadEnabled(false);
		myProbleamRefreshView.setScrollLoadEnabled(true);
		myProbleamListView = myProbleamRefreshView.getRefreshableView();
		myProbleamListView.setSelector(getResources().getDrawable(org.norsalia.xfjy.base.R.drawable.transparent));
		myProbleamListView.setDividerHeight(10);
		myProbleamListView.setVerticalScrollBarEnabled(false);
		myProbleamListView.setOverScrollMode(ListView.OVER_SCROLL_NEVER);
		myProbleamListView.setDivider(getResources().getDrawable(org.norsalia.xfjy.base.R.drawable.transparent));
		myProbleamListView.setCacheColorHint(0x000000);
		new GetProbleamHelpInfo().execute(getRequestUrl());
	}
	
	private String getRequestUrl(){
		// Example: page 0 asks for 1..20, and page 2 for 41..60.
		fromNum = currentPage * dataNum + 1;
		toNum = fromNum + dataNum - 1;
		HeadModel headModel =new HeadModel(XFJYUtils.INTERFACE_USER_CENTER_MODULAY,XFJYUtils.INTERFACE_USER_ABOUT);//常见问题就是关于我们
		HashMap<String,Object> params=new HashMap<String,Object>();
		params.put("type", "0");//往接口传递常见问题
		// The value returned is an XML request body, not a URL; it reaches
		// CommonApplication.getInfo as urls[0].
		String requestStr = XmlUtils.createXML(headModel,params,false,true,String.valueOf(fromNum),String.valueOf(toNum));
		return requestStr;
	}
	
	public void setRefreshViewState(boolean isHasMoreDatas){
		myProbleamRefreshView.onPullDownRefreshComplete();
		myProbleamRefreshView.onPullUpRefreshComplete();
		myProbleamRefreshView.setHasMoreData(isHasMoreDatas);
		myProbleamRefreshView.setLastUpdatedLabel(CommonApplication.formatDateTime());
	}
	public void refreshList(boolean isRefresh) {
		if(isRefresh){
			// Dropping the adapter makes the next result build a new one for the first page
			// instead of being passed to the old adapter.
			probleamAdapter = null;
			currentPage = 0;
		}
		new GetProbleamHelpInfo().execute(getRequestUrl());
		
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
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		refreshList(true);
	}
	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		refreshList(false);
		
	}
	
	class GetProbleamHelpInfo extends AsyncTask<String ,Void,ArrayList<UserProbleamModel>>{
		@Override
		protected ArrayList<UserProbleamModel> doInBackground(String... urls) {
			// An IOException during fetch or parse yields null; other exceptions are not caught
			// here.
			ArrayList<UserProbleamModel> helpInfo = null;
			try{
				String helpInfoStr = CommonApplication.getInfo(urls[0],false);
				UserProbleamHelpAnalysis userProbleamHelpAnalysis = new UserProbleamHelpAnalysis(helpInfoStr);
				helpInfo = userProbleamHelpAnalysis.getProbleamHelpInfo();
			}catch(IOException e){
				e.printStackTrace();
			}
			return helpInfo;
		}
		
		@Override
		protected void onPostExecute(ArrayList<UserProbleamModel> result) {
			super.onPostExecute(result);
			boolean isHasMore = false;
			// A null result leaves currentPage unchanged and reports no more data.
			if(result != null){
				if (probleamAdapter == null) {
					probleamAdapter = new UserProbleamAdapter(ViewProblemHelp.this,result);
					myProbleamListView.setAdapter(probleamAdapter);
				}else{
					probleamAdapter.refreshProblemsList(result);
				}
				// A full page suggests more may exist. For example, 20 items move currentPage to
				// 1, so the next request is 21..40, while a shorter page ends scroll loading.
				if (result.size() >= dataNum) {
					currentPage++;
					isHasMore = true;
				}
			}
			setRefreshViewState(isHasMore);
			if(loadingDialog.isShowing()){
				loadingDialog.dismiss();
			}
		}
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The loading dialog appears for every request, including pull-down refreshes and
			// scroll loads.
			loadingDialog.show();
		}
		
	}
	
}
