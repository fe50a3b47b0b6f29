/*
 * Shows a paged list of group-buy offers fetched from the server as XML. onCreate sets up the
 * views and starts the first load. Pull-down reloads from page one, and scrolling to the end loads
 * the next page; both go through refreshList. Each load runs GroupBuyDetailInfoAsyncTask, which
 * builds the request from the shared paging fields and parses the reply in the background. Its
 * onPostExecute then creates the adapter or hands it the new page, and advances currentPage.
 * Tapping a row opens GroupPurchaseDetailActivity with that offer's fields and the model itself.
 */
package com.norsalia.jj.client.activity.mainpage.shopping;

import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ListView;

import com.norsalia.jj.client.activity.mainpage.shopping.adapter.GroupBuyListAdapter;
import com.norsalia.jj.client.activity.mainpage.shopping.analysis.GetGroupBuyListAnalysis;
import com.norsalia.jj.client.activity.mainpage.shopping.model.GroupBuyDetailInfoModel;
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
import java.util.Map;

public class GroupPurchaseListActivity extends BaseActivity implements View.OnClickListener{

	

	/**
	 * Zero-based index of the next page to request; it advances only after a full page arrives.
	 */
	private int currentPage = 0;
	/**
	 * Page size, also used by onPostExecute as the threshold for deciding whether more data
	 * exists.
	 */
	private int dataNum = 15;
	/**
	 * One-based range bounds sent in the request, recomputed by getGroupBuyListRequestStr on every
	 * call.
	 */
	private int fromNum = 0;
	private int toNum = 0;
	
	/**
	 * Null until the first successful load, and set back to null on pull-down so the next result
	 * builds a new adapter instead of going to the old one.
	 */
	private GroupBuyListAdapter groupBuyListAdapter;
	
	private PullToRefreshListView groupBuyGoodsRefreshView;
	private ListView groupBuyGoodsListView;
	
	private Dialog loadingDialog;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.group_buy_goods_list_main);
		setClickListener(this);
		initBaseView();
		initView();
		// The first page is requested at creation; with currentPage 0 this asks for rows 1 to 15.
		new GroupBuyDetailInfoAsyncTask().execute(getGroupBuyListRequestStr());
	}


	/**
	 * 初始化团购列表页面
	 */
	private void initView() {
		loadingDialog = Common.LoadingDialog(this);
		
		setTitleText("超值团购");
		showLeftImg(R.drawable.bbs_return);
		
		groupBuyGoodsRefreshView = (PullToRefreshListView)findViewById(R.id.group_buy_goods_list);
		groupBuyGoodsRefreshView.setOnRefreshListener(new GoodsListViewRefresh());
		// Loading more is triggered by scrolling to the end rather than by pulling up.
		groupBuyGoodsRefreshView.setPullLoadEnabled(false);
		groupBuyGoodsRefreshView.setScrollLoadEnabled(true);
		
		groupBuyGoodsListView = groupBuyGoodsRefreshView.getRefreshableView();
		// The transparent selector and divider remove the default row highlight and separators.
		groupBuyGoodsListView.setSelector(getResources().getDrawable(org.norsalia.xfjy.base.R.drawable.transparent));
		groupBuyGoodsListView.setDividerHeight(0);
		groupBuyGoodsListView.setVerticalScrollBarEnabled(false);
		groupBuyGoodsListView.setOverScrollMode(View.OVER_SCROLL_NEVER);
		groupBuyGoodsListView.setDivider(getResources().getDrawable(org.norsalia.xfjy.base.R.drawable.transparent));
		groupBuyGoodsListView.setCacheColorHint(0);
		
		groupBuyGoodsListView.setOnItemClickListener(new GoodsListOnClickListener());
		
	}
	
	/**
	 * 创建获取团购列表的请求XML字符串
	 */
	private String getGroupBuyListRequestStr(){
		// Example: currentPage 2 and dataNum 15 give fromNum 31 and toNum 45; the fields are
		// overwritten, so the last call wins.
		fromNum = currentPage * dataNum + 1;
		toNum = fromNum + dataNum - 1;
		HeadModel headModel = new HeadModel(XFJYUtils.INTERFACE_GROUP_BUY_MODULAR,
				                            XFJYUtils.INTERFACE_GROUP_BUY_LIST_DETAIL);
		Map<String, Object> params = new HashMap<String, Object>();
		String requestStr = XmlUtils.createXML(headModel, params, false, true, String.valueOf(fromNum), String.valueOf(toNum));
		return requestStr;
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.title_left_img:
				this.finish();
				break;
			default:
				break;
		}
	}

	/**
	 * Puts the current formatted time into the refresh header's last-updated label after each
	 * load.
	 */
	public void setLastUpdateTime(PullToRefreshListView refreshView){
		String text = CommonApplication.formatDateTime();
		refreshView.setLastUpdatedLabel(text);
	}

	/**
	 * 刷新商品的list view
	 */
	class GoodsListViewRefresh implements PullToRefreshBase.OnRefreshListener<ListView>{

		@Override
		public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
			// Pull-down resets paging and drops the adapter, so the reply replaces the list.
			refreshList(true);
		}

		@Override
		public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
			refreshList(false);
		}
	}

	/**
	 * When isRefresh is false, the page and adapter are kept, so the request is for currentPage as
	 * left by the last full page.
	 */
	private void refreshList(boolean isRefresh){
		if(isRefresh){
			currentPage = 0;
			groupBuyListAdapter = null;
		}
		new GroupBuyDetailInfoAsyncTask().execute(getGroupBuyListRequestStr());
	}
	
	/**
	 * 团购列表
	 */
	class GroupBuyDetailInfoAsyncTask extends AsyncTask<String, Void, ArrayList<GroupBuyDetailInfoModel>>{
		
		@Override
		protected ArrayList<GroupBuyDetailInfoModel> doInBackground(String... params) {
			ArrayList<GroupBuyDetailInfoModel> groupBuyListModels = null;
			String resultXml;
			try {
				// The request is rebuilt here from the current paging fields rather than taken
				// from params; an IOException leaves the result null.
				resultXml = CommonApplication.getInfo(getGroupBuyListRequestStr(), false);
				
				GetGroupBuyListAnalysis getGroupBuyListAnalysis = new GetGroupBuyListAnalysis(resultXml);
				groupBuyListModels = getGroupBuyListAnalysis.GetGroupBuyListModels();
				
			} catch (IOException e) {
				e.printStackTrace();
			}
			return groupBuyListModels;
		}

		@Override
		protected void onPostExecute(
				ArrayList<GroupBuyDetailInfoModel> groupBuyDetailInfoModels) {
			super.onPostExecute(groupBuyDetailInfoModels);
			// Stays true when the result is null, so a failed load does not switch off scroll
			// loading.
			boolean isHasMoreData = true;
			if(groupBuyDetailInfoModels != null){
				if(groupBuyListAdapter == null){
					groupBuyListAdapter = new GroupBuyListAdapter(GroupPurchaseListActivity.this, groupBuyDetailInfoModels);
					groupBuyGoodsListView.setAdapter(groupBuyListAdapter);
				}else{
					groupBuyListAdapter.refreshList(groupBuyDetailInfoModels);
				}
				// A full page of 15 or more rows moves to the next page and keeps loading on; a
				// short page, for example 7 rows, marks the end.
				if(groupBuyDetailInfoModels.size() >= dataNum){
					currentPage++;
					isHasMoreData = true;
				}else{
					isHasMoreData = false;
				}
			}
			// Both completion calls run whichever gesture started the load, so the header and
			// footer spinners are both cleared.
			groupBuyGoodsRefreshView.onPullDownRefreshComplete();
			groupBuyGoodsRefreshView.onPullUpRefreshComplete();
			groupBuyGoodsRefreshView.setHasMoreData(isHasMoreData);
			setLastUpdateTime(groupBuyGoodsRefreshView);
			if(loadingDialog.isShowing())
				loadingDialog.dismiss();
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The blocking dialog appears only when there is no adapter, which means on the first
			// load or after a pull-down, never on scroll loads.
			if(groupBuyListAdapter == null)
				loadingDialog.show();
		}
	}
	 
	
	class GoodsListOnClickListener implements AdapterView.OnItemClickListener{

		@Override
		public void onItemClick(AdapterView<?> adapterView, View view, int position,
				long id) {
			// The item is read from the view's own adapter at the clicked position. Its key fields
			// go in as extras, and the whole model goes in as a Serializable.
			GroupBuyDetailInfoModel groupBuyDetailInfoModel = (GroupBuyDetailInfoModel)((Adapter)adapterView.getAdapter()).getItem(position);
			Intent adIntent = new Intent(GroupPurchaseListActivity.this, GroupPurchaseDetailActivity.class);
			adIntent.putExtra("groupkey", groupBuyDetailInfoModel.getGroupkey());
			adIntent.putExtra("groupcount", groupBuyDetailInfoModel.getGroupcount());
			adIntent.putExtra("discount", groupBuyDetailInfoModel.getDiscount());
			adIntent.putExtra("shopkey", groupBuyDetailInfoModel.getShopkey());
			Bundle bundle = new Bundle();
			bundle.putSerializable("groupBuyDetailInfoModel", groupBuyDetailInfoModel);
			adIntent.putExtras(bundle);
			CommonApplication.startActvityWithAnim(GroupPurchaseListActivity.this, adIntent);
		}
		
	}

}
