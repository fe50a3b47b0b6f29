/*
 * Lists the consultations for the current shop in pages of 20 inside a pull-to-refresh list. A
 * reload from the first page comes from onResume, from a pull down, or from a message with what 0
 * posted to the mHandler given to the adapter. A pull up asks for the next page. Each request is a
 * new GetGoodsConsultFromNet task that reports back through getConsultListResult. That callback
 * builds or refreshes the adapter, moves the page forward only after a full page, and sets the
 * refresh view's state. A tap opens GoodsItemDetail; a long press shows the delete view only for
 * consultations whose reply status is "0".
 */
package com.norsalia.jj.client.activity.mainpage.shop;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.norsalia.jj.client.activity.mainpage.shop.adapter.GoodsConsultListAdapter;
import com.norsalia.jj.client.activity.mainpage.shop.net.GetGoodsConsultFromNet;
import com.norsalia.jj.client.activity.mainpage.user.model.MessageModel;
import com.norsalia.jj.client.common.BaseActivity;
import com.norsalia.jj.client.common.CommonApplication;
import com.norsalia.jj.client.main.R;
import com.norsalia.jy.base.common.view.PullToRefreshBase;
import com.norsalia.jy.base.common.view.PullToRefreshListView;

import java.util.ArrayList;

public class GoodsConsultListActivity extends BaseActivity implements View.OnClickListener,
		PullToRefreshBase.OnRefreshListener<ListView>,GetGoodsConsultFromNet.GetConusltListListener{


	private ListView listView = null;
	private PullToRefreshListView consultRefreshView;
	private GoodsConsultListAdapter goodsConsultListAdapter;
	
	/**
	 * currentPage is the next page index to fetch, with dataNum rows per page. fromNum and toNum
	 * hold that page's 1-based inclusive row range.
	 */
	private int currentPage = 0;
	private int dataNum = 20;
	private int fromNum = 0;
	private int toNum = 0;
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				refreshConsultList(true);
				break;
			default:
				break;
			}
		}
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.news_main);
		setClickListener(this);
		initBaseView();
		initView();
	}
	
	private void initView(){
		setTitleText("商品咨询");
		showLeftImg(R.drawable.bbs_return);
		
		consultRefreshView = (PullToRefreshListView) findViewById(R.id.news_refresh_view);
		consultRefreshView.setOnRefreshListener(this);
		// The pull-up gesture is disabled; loading further pages relies on scroll loading, while
		// pull-down refresh stays available.
		consultRefreshView.setPullLoadEnabled(false);
		consultRefreshView.setScrollLoadEnabled(true);
		listView = consultRefreshView.getRefreshableView();
		listView.setSelector(getResources().getDrawable(org.norsalia.xfjy.base.R.drawable.transparent));
		listView.setDividerHeight(0);
		listView.setVerticalScrollBarEnabled(false);
		listView.setOverScrollMode(ListView.OVER_SCROLL_NEVER);
		listView.setDivider(getResources().getDrawable(org.norsalia.xfjy.base.R.drawable.transparent));
		listView.setCacheColorHint(0);
		listView.setOnItemClickListener(new MessageOnClickListener());
		listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					int position, long id) {
				// With no adapter yet, the long press is consumed with no effect. Returning true
				// in every case stops the item click from firing as well.
				if(goodsConsultListAdapter == null){
					return true;
				}
				MessageModel messageModel = (MessageModel)parent.getItemAtPosition(position);
				// Only items with reply status "0" show the delete view. Long presses on other
				// items are consumed without any change.
				if(messageModel.getReplystatus().equals("0")){
					//删除咨询
					goodsConsultListAdapter.getDelView(position).setVisibility(View.VISIBLE);
				}
				return true;
			}
		});
	}
	class MessageOnClickListener implements AdapterView.OnItemClickListener{
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// The list item is cast to MessageModel, and its goods key travels to GoodsItemDetail
			// under "goodsKey".
			MessageModel messageModel = (MessageModel)parent.getItemAtPosition(position);
			//选择进入商品详情
			Intent messageIntent = new Intent(GoodsConsultListActivity.this,GoodsItemDetail.class);
			messageIntent.putExtra("goodsKey", messageModel.getGoodskey());
			CommonApplication.startActvityWithAnim(GoodsConsultListActivity.this, messageIntent);
		}
		
	}
	/**
	 * 获取咨询列表
	 * @param isFirst
	 */
	private void refreshConsultList(boolean isFirst) {
		if(isFirst){
			currentPage = 0;
			// Dropping the adapter makes the next result install a new one with setAdapter rather
			// than refresh the existing one.
			goodsConsultListAdapter = null;
		}
		// For page 2 the request covers rows 41 to 60: from = 2 × 20 + 1 = 41, and to = 41 + 20 −
		// 1 = 60.
		fromNum = currentPage * dataNum + 1;
		toNum = fromNum + dataNum -1;
		// An empty string goes in the second argument and SHOP_KEY in the third, the reverse of
		// ConsultMessageListActivity, which passes USER_KEY second.
		GetGoodsConsultFromNet getGoodsConsultFromNet = new GetGoodsConsultFromNet(GoodsConsultListActivity.this, "",CommonApplication.SHOP_KEY, String.valueOf(fromNum),String.valueOf(toNum));
		getGoodsConsultFromNet.setGetConusltListListener(this);
		// A fresh task is needed on every call because an AsyncTask instance cannot be executed
		// twice.
		getGoodsConsultFromNet.execute(new Void[]{null});
	
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Runs after onCreate as well as on every return to the foreground, so this is both the
		// first load and an automatic reload.
		refreshConsultList(true);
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
		refreshConsultList(true);
		
	}
	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		refreshConsultList(false);
	}
	@Override
	public void getConsultListResult(ArrayList<MessageModel> messageModels) {
		boolean hasMoreData = false;
		// On a failed request (null list), the adapter and page stay as they were and loading more
		// is turned off.
		if(messageModels != null){
			if(goodsConsultListAdapter == null){
				goodsConsultListAdapter = new GoodsConsultListAdapter(GoodsConsultListActivity.this, messageModels,mHandler);
				listView.setAdapter(goodsConsultListAdapter);
			}else{
				goodsConsultListAdapter.refreshList(messageModels);
			}
			
			// A page of exactly 20 rows counts as possibly having more, so currentPage moves
			// forward. A shorter page stops further loads until the next reset.
			if(messageModels.size() >= dataNum){
				currentPage ++;
				hasMoreData = true;
			}else{
				hasMoreData = false;
			}
			
		}
		setRefreshViewState(hasMoreData);
	}
	/**
	 * 设置listview实时状态
	 * 
	 */
	private void setRefreshViewState(boolean hasMoreData){
		// Both the pull-down and pull-up indicators are completed on every result, whichever
		// gesture started the request.
		consultRefreshView.onPullDownRefreshComplete();
		consultRefreshView.onPullUpRefreshComplete();
		consultRefreshView.setLastUpdatedLabel(CommonApplication.formatDateTime());
		consultRefreshView.setHasMoreData(hasMoreData);
	}

}
