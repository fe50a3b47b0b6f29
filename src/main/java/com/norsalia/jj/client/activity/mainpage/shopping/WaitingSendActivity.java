/*
 * Lists the user's orders awaiting shipment in a pull-to-refresh list that loads 20 rows per page.
 * Each resume and each pull-down call refreshList(true), which resets currentPage and drops the
 * adapter before GetWaitingSendGoods fetches rows 1 to 20; a pull-up calls refreshList(false) to
 * fetch the next range. The task's onPostExecute advances currentPage only on a non-empty reply,
 * creates or feeds the adapter, and tells the list whether more pages exist. Whether
 * sendListAdapter is null serves as the first-page signal that decides when the loading dialog and
 * the empty layout appear.
 */
package com.norsalia.jj.client.activity.mainpage.shopping;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.norsalia.jj.client.activity.mainpage.shopping.adapter.WaitSendListAdapter;
import com.norsalia.jj.client.activity.mainpage.shopping.analysis.MyOrderAnalysis;
import com.norsalia.jj.client.activity.mainpage.shopping.model.MyOrderListGoodsModel;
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

public class WaitingSendActivity extends BaseActivity implements View.OnClickListener,PullToRefreshBase.OnRefreshListener<ListView>{

	private LinearLayout loadingLayout;
	private LinearLayout emptyLayout;
	private PullToRefreshListView sendRefreshView;
	private ListView sendListView;
	private WaitSendListAdapter sendListAdapter;
	private Dialog loadingDialog;
	
	/**
	 * Row range of the last request, 1-based and inclusive, set by getWatiSendRequestStr.
	 */
	private int fromNum = 0;
	private int toNum = 0;
	private int pageNum = 20;
	/**
	 * Number of pages already loaded; the next request starts right after them.
	 */
	private int currentPage = 0;
	
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			
				
			}
		}
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.waiting_send_main);
		setClickListener(this);
		initBaseView();
        initView();
	}
	private void initView(){
		loadingDialog = Common.LoadingDialog(this);
		setTitleText("待发货");
		showLeftImg(R.drawable.bbs_return);
		loadingLayout = (LinearLayout) findViewById(R.id.loading_layout);
		emptyLayout = (LinearLayout) findViewById(R.id.empty_layout);
		
		sendRefreshView = (PullToRefreshListView) findViewById(R.id.shopping_send_list);
		sendRefreshView.setOnRefreshListener(this);
		// Pull-up loading is disabled and scroll loading enabled on this view; refreshList(false)
		// is reached only through onPullUpToRefresh.
		sendRefreshView.setPullLoadEnabled(false);
		sendRefreshView.setScrollLoadEnabled(true);
		sendListView = sendRefreshView.getRefreshableView();
		sendListView.setDividerHeight(5);
		sendListView.setVerticalScrollBarEnabled(false);
		sendListView.setOverScrollMode(View.OVER_SCROLL_NEVER);
		sendListView.setDivider(getResources().getDrawable(org.norsalia.xfjy.base.R.drawable.transparent));
		sendListView.setCacheColorHint(0);
		sendListView.setSelector(org.norsalia.xfjy.base.R.drawable.transparent);
	}
	private String getWatiSendRequestStr(){
		// With pageNum 20, currentPage 0 asks for rows 1 to 20 and currentPage 2 for rows 41 to
		// 60.
		fromNum = currentPage*pageNum + 1;
		toNum = fromNum+ pageNum - 1;
		HeadModel headModel = new HeadModel(XFJYUtils.COMMENT_MODULAY, XFJYUtils.GET_SEND_GOOD_LIST);
		
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("userkey", CommonApplication.USER_KEY);
		
		String requestStr = XmlUtils.createXML(headModel, params, true, true,String.valueOf(fromNum),String.valueOf(toNum));
		return requestStr;
	}
	public void setLastUpdateTime(PullToRefreshListView sendRefreshView){
		String text = CommonApplication.formatDateTime();
		sendRefreshView.setLastUpdatedLabel(text);
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		refreshList(true);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		refreshList(false);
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
	private void refreshList(boolean isRefresh){
		if(isRefresh){
			// Dropping the adapter makes the next result build a fresh one that replaces the old
			// rows instead of being passed to refreshList.
			currentPage = 0;
			sendListAdapter = null;
		}
		new GetWaitingSendGoods().execute(getWatiSendRequestStr());
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Reloads from the first page on every resume; onCreate fetches nothing, so this is also
		// the first load.
		refreshList(true);
	}
	
	class GetWaitingSendGoods extends AsyncTask<String, Void, ArrayList<MyOrderListGoodsModel>>{

		@Override
		protected ArrayList<MyOrderListGoodsModel> doInBackground(String... requestStrs) {
			String result = null;
			// Stays null when the request throws IOException, which onPostExecute handles like an
			// empty reply.
			ArrayList<MyOrderListGoodsModel> shopGoodsMap = null;
			try {
				result = CommonApplication.getCartInfo(requestStrs[0]);
				MyOrderAnalysis myOrderAnalysis = new MyOrderAnalysis(result);
				shopGoodsMap = myOrderAnalysis.getShopGoodsMap();
			} catch (IOException e) {
				e.printStackTrace();
			}
			return shopGoodsMap;
		}

		@Override
		protected void onPostExecute(ArrayList<MyOrderListGoodsModel> myOrderListGoodsModels) {
			super.onPostExecute(myOrderListGoodsModels);
			boolean hasMoreData = true;
			if(myOrderListGoodsModels != null && myOrderListGoodsModels.size()>0){
				emptyLayout.setVisibility(View.GONE);
				// currentPage grows only here, so an empty or failed reply leaves it unchanged and
				// the next pull-up asks for the same range again.
				currentPage++;
				if(sendListAdapter == null){
					sendListAdapter = new WaitSendListAdapter(WaitingSendActivity.this, myOrderListGoodsModels);
					sendListView.setAdapter(sendListAdapter);
				}else{
					sendListAdapter.refreshList(myOrderListGoodsModels);
				}
				// A full page of 20 or more means more may follow; a shorter page ends paging.
				if(myOrderListGoodsModels.size()>=pageNum){
					hasMoreData = true;
				}else{
					hasMoreData = false;
				}
			}else{
				// An empty reply after rows are shown keeps them and only stops paging; the list
				// is cleared and the empty layout shown only when no adapter exists.
				if(sendListAdapter == null){
					sendListView.setAdapter(null);
					emptyLayout.setVisibility(View.VISIBLE);
				}
				hasMoreData = false;
			}
			// Both completion calls run whichever gesture started the load.
			sendRefreshView.onPullDownRefreshComplete();
			sendRefreshView.onPullUpRefreshComplete();
			sendRefreshView.setHasMoreData(hasMoreData);
			setLastUpdateTime(sendRefreshView);
			if(loadingDialog.isShowing()){
				loadingDialog.dismiss();
			}
			loadingLayout.setVisibility(View.GONE);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Only a first-page load, with no adapter, shows the blocking dialog and loading
			// layout; later pages load without them.
			if(sendListAdapter == null){
				loadingDialog.show();
				loadingLayout.setVisibility(View.VISIBLE);
			}
		}
		
	}
}
