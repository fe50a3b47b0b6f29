/*
 * Runs a keyword place search in a fixed city and returns the tapped result to the calling screen.
 * Typing and pull-down start a new search from page 0. Pull-up asks for the next page of the
 * current search. The shared fields currentPage, poiListAdapter and getLocationUtil carry one
 * search's paging state. Each success either builds a new adapter or appends to the existing one.
 */
package com.norsalia.jj.client.activity.mainpage.user;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.poi.PoiResult;
import com.norsalia.jj.client.activity.mainpage.user.model.LocationBean;
import com.norsalia.jj.client.common.CommonApplication;
import com.norsalia.jj.client.common.GetLocationUtil;
import com.norsalia.jj.client.main.R;
import com.norsalia.jy.base.common.view.PullToRefreshBase;
import com.norsalia.jy.base.common.view.PullToRefreshListView;

public class StreetSearchActivity extends Activity implements View.OnClickListener,PullToRefreshBase.OnRefreshListener<ListView>{
	
	private PullToRefreshListView pullToRefreshListView;
	private GetLocationUtil getLocationUtil;
	private ListView locationList;
	private PoiListAdapter poiListAdapter;
	/**
	 * Number of pages loaded so far, passed as the page index of the next request. It only
	 * advances when a success carries a non-null list.
	 */
	private int currentPage = 0;
	private EditText search_input_edit;
	private String city;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		Intent getNameIntent = this.getIntent();
		Bundle extras = getNameIntent.getExtras();
		// The city given by the caller is used for every search this screen makes.
		city = extras.getString("city");
		setContentView(R.layout.location_search);
		
		findViewById(R.id.back).setOnClickListener(this);
		findViewById(R.id.cancel_txt).setOnClickListener(this);

		pullToRefreshListView = (PullToRefreshListView) this.findViewById(R.id.location_list);
		// Pull-up loads the next page, and scrolling to the end does not, so paging happens only
		// on an explicit pull.
		pullToRefreshListView.setPullLoadEnabled(true);
		pullToRefreshListView.setScrollLoadEnabled(false);
		pullToRefreshListView.setOnRefreshListener(this);
		locationList = pullToRefreshListView.getRefreshableView();
		locationList.setDivider(getResources().getDrawable(R.drawable.fg));
		locationList.setDividerHeight(1);
		
		search_input_edit = (EditText) findViewById(R.id.search_input_edit);
		search_input_edit.setHint("输入街道，小区或您想搜索的关键字");
		search_input_edit.addTextChangedListener(tw);
		//点击位置列表的监听
		locationList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// 替换为百度地理位置信息
				PoiInfo poiInfo = (PoiInfo) parent.getAdapter().getItem(position);
				
				LocationBean lb = new LocationBean();
				//替换为位置信息对象
				lb.setAddress(poiInfo.address);
				lb.setName(poiInfo.name);
				lb.setLat(poiInfo.location.latitude);
				lb.setLng(poiInfo.location.longitude);
				lb.setPoiId(poiInfo.uid);
				Intent resultIntent = new Intent(StreetSearchActivity.this,ChooseStreetActivity.class);
				//把选中的位置信息返回给上一个页面
				resultIntent.putExtra("poiInfo", lb);
				// The caller gets result code 0x11 with the chosen LocationBean under the key
				// "poiInfo".
				setResult(0x11,resultIntent);
				finish();
			}
		});
	}
	
	//监听输入框文字变化
	private TextWatcher tw = new TextWatcher() {
		
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}
		
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}
		
		@Override
		public void afterTextChanged(Editable s) {
			// Every edit, deletions included, starts a fresh search for the whole current text.
			getLocationByName(true, s.toString());
		}
	};
	
	/**
	 * 根据名字获取位置信息
	 * @param isRefresh
	 * @param searchName
	 */
	private void getLocationByName(boolean isRefresh, String searchName) {
		// A refresh drops the adapter, the page count and the search helper. The next success then
		// builds a new adapter that replaces the list instead of appending to it.
		if (isRefresh) {
			poiListAdapter = null;
			currentPage = 0;
			getLocationUtil = null;
		}

		if (getLocationUtil == null) {
			// The helper is kept in a final local so its callbacks can check whether the field
			// still points at it. Once a newer search replaces the field, this helper's late
			// callbacks are ignored.
			final GetLocationUtil util = getLocationUtil = new GetLocationUtil();
			getLocationUtil.setGetPoiResultListener(new GetLocationUtil.GetPoiResultListener() {

				@Override
				public void onSuccess(PoiResult result) {
					// 已有更新的搜索：丢下这个旧的结果
					if (util != getLocationUtil) {
						return;
					}
					boolean hasMoreData = true;
					// With a null list the page count stays the same and hasMoreData stays true,
					// so the next pull-up requests the same page again.
					if (result.getAllPoi() != null) {
						currentPage ++;
						if (poiListAdapter == null) {
							poiListAdapter = new PoiListAdapter(StreetSearchActivity.this, result.getAllPoi(),false);
							locationList.setAdapter(poiListAdapter);
						} else {
							poiListAdapter.loadMore(result.getAllPoi());
						}

						//如果获取的条目不少于10条则表示还有更多
						if (result.getAllPoi().size() >= 10) {
							hasMoreData = true;
						} else {
							hasMoreData = false;
						}
					}

					setRefreshViewState(hasMoreData);
				}

				@Override
				public void onFaile() {
					if (util != getLocationUtil) {
						return;
					}
					// Both indicators are ended because either pull may have started this search.
					// The page count stays the same, so a later pull-up retries the same page.
					pullToRefreshListView.onPullDownRefreshComplete();
					pullToRefreshListView.onPullUpRefreshComplete();
					Toast.makeText(StreetSearchActivity.this, "搜索失败", Toast.LENGTH_SHORT).show();
				}
			});
		}

		// The first request uses page 0. After one success, a pull-up asks for page 1.
		getLocationUtil.searchInCity(city, searchName, currentPage);
	}
	
	// 下拉刷新
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		getLocationByName(true, search_input_edit.getText().toString());
	}
	
	//上啦加载更多
	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// This keeps the helper and adapter, so the new results are appended through loadMore.
		getLocationByName(false, search_input_edit.getText().toString());
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		//点击返回按钮的事件
		case R.id.back:
			finish();
			break;
		//点击取消按钮的事件
		case R.id.cancel_txt:
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * Stops whichever pull animation is running, records whether more pages exist, and stamps the
	 * update time.
	 */
	public void setRefreshViewState(boolean hasMoreData) {
		pullToRefreshListView.onPullDownRefreshComplete();
		pullToRefreshListView.onPullUpRefreshComplete();
		pullToRefreshListView.setHasMoreData(hasMoreData);
		pullToRefreshListView.setLastUpdatedLabel(CommonApplication.formatDateTime());
	}
}
