/*
 * Loads a paged list of order goods for the signed-in user key and shows it in a pull-to-refresh
 * list, ten rows per request. onCreate reads a flag string from the launching intent, and each new
 * adapter receives it. onResume and pull-down call refreshList(true), which resets the page
 * counter and drops the adapter; pull-up calls refreshList(false). Each call builds a request for
 * the next row range and runs it on a WaitAppriseGoods task, whose onPostExecute creates or
 * extends the adapter, advances currentPage and sets whether more pages exist. A null adapter
 * marks a first load and decides whether the loading views and the empty layout show.
 */
package com.norsalia.jj.client.activity.mainpage.shopping;

import android.app.Dialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.norsalia.jj.client.activity.mainpage.shopping.adapter.WaitAppriseListAdapter_NEW;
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

public class WaitingAppriseActivity_NEW extends BaseActivity implements
		View.OnClickListener, PullToRefreshBase.OnRefreshListener<ListView> {

	private Dialog loadingDialog;

	private int fromNum = 0;
	private int toNum = 0;
	/**
	 * Rows per request; a reply with at least this many rows means another page may exist.
	 */
	private int pageNum = 10;
	/**
	 * Count of non-empty pages loaded since the last reset, which is also the index of the next
	 * page to request.
	 */
	private int currentPage = 0;

	private PullToRefreshListView appriseRefreshView;
	private ListView appriseList;
	private LinearLayout loadingLayout;
	private LinearLayout emptyLayout;

	private WaitAppriseListAdapter_NEW appriseListAdapter;

	//跳转标志
	private String flag = "";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.waiting_apprise_main);
		// The launching intent must carry extras. If the "flag" key is absent, getString returns
		// null and that null replaces the empty default.
		flag = getIntent().getExtras().getString("flag");
		setClickListener(this);
		initBaseView();
		initView();
	}

	private void initView() {
		loadingDialog = Common.LoadingDialog(this);
		setTitleText("待评价");
		showLeftImg(R.drawable.bbs_return);
		loadingLayout = (LinearLayout) findViewById(R.id.loading_layout);
		emptyLayout = (LinearLayout) findViewById(R.id.empty_layout);

		appriseRefreshView = (PullToRefreshListView) findViewById(R.id.shopping_apprise_list);
		appriseRefreshView.setOnRefreshListener(this);
		appriseRefreshView.setPullLoadEnabled(false);
		appriseRefreshView.setScrollLoadEnabled(true);

		appriseList = appriseRefreshView.getRefreshableView();
		appriseList.setDividerHeight(5);
		appriseList.setVerticalScrollBarEnabled(false);
		appriseList.setOverScrollMode(View.OVER_SCROLL_NEVER);
		appriseList.setDivider(getResources().getDrawable(
				org.norsalia.xfjy.base.R.drawable.transparent));
		appriseList.setCacheColorHint(0);
		appriseList.setSelector(org.norsalia.xfjy.base.R.drawable.transparent);
	}

	private String getAppriseListRequestStr() {
		// For example, currentPage 3 with pageNum 10 gives fromNum 31 and toNum 40, an inclusive
		// 1-based range.
		fromNum = currentPage * pageNum + 1;
		toNum = fromNum + pageNum - 1;
		HeadModel headModel = new HeadModel(XFJYUtils.COMMENT_MODULAY,
				XFJYUtils.INTERFACE_APPRISE_ORDER_LIST);
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("userkey", CommonApplication.USER_KEY);
		// These filter values are fixed; only the row range changes between pages.
		params.put("orderstatus", "4");
		params.put("iscomment", "1");
		String requestStr = XmlUtils.createXML(headModel, params, true, true,
				String.valueOf(fromNum), String.valueOf(toNum));
		return requestStr;
	}

	public void setLastUpdateTime(PullToRefreshListView appriseRefreshView) {
		String text = CommonApplication.formatDateTime();
		appriseRefreshView.setLastUpdatedLabel(text);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_left_img:
			finish();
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

	/**
	 * Clearing the adapter on a full refresh makes the next result build a fresh adapter instead
	 * of adding to the old rows, and makes onPreExecute show the loading views.
	 */
	private void refreshList(boolean isRefresh) {
		if (isRefresh) {
			currentPage = 0;
			appriseListAdapter = null;
		}
		new WaitAppriseGoods().execute(getAppriseListRequestStr());
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on the first start and on every return to the screen, so the list reloads from page
		// one each time.
		refreshList(true);
	}

	class WaitAppriseGoods extends
			AsyncTask<String, Void, ArrayList<MyOrderListGoodsModel>> {

		@Override
		protected ArrayList<MyOrderListGoodsModel> doInBackground(
				String... params) {
			ArrayList<MyOrderListGoodsModel> shopGoodsMap = null;
			try {
				String result = CommonApplication.getCartInfo(params[0]);
				MyOrderAnalysis myOrderAnalysis = new MyOrderAnalysis(result);
				shopGoodsMap = myOrderAnalysis.getShopGoodsMap();
			} catch (IOException e) {
				e.printStackTrace();
			}
			return shopGoodsMap;
		}

		@Override
		protected void onPostExecute(
				ArrayList<MyOrderListGoodsModel> myOrderListGoodsModels) {
			super.onPostExecute(myOrderListGoodsModels);
			boolean hasMoreData = true;
			if (myOrderListGoodsModels != null
					&& myOrderListGoodsModels.size() > 0) {
				emptyLayout.setVisibility(View.GONE);
				// Advanced only when rows arrive, so after an empty reply the next request asks
				// for the same range again.
				currentPage++;
				if (appriseListAdapter == null) {
					appriseListAdapter = new WaitAppriseListAdapter_NEW(
												WaitingAppriseActivity_NEW.this, myOrderListGoodsModels
												,flag);
					appriseList.setAdapter(appriseListAdapter);
				} else {
					appriseListAdapter.refreshList(myOrderListGoodsModels);
				}
				// A full page of 10 rows keeps loading more switched on; a short page, such as 7
				// rows, switches it off.
				hasMoreData = myOrderListGoodsModels.size() >= pageNum ? true
						: false;
			} else if (appriseListAdapter == null) {
				appriseList.setAdapter(null);
				emptyLayout.setVisibility(View.VISIBLE);
			} else {
				hasMoreData = false;
			}
			// Both completion calls are made because one task serves pull-down and pull-up, and
			// either gesture may be in progress.
			appriseRefreshView.onPullDownRefreshComplete();
			appriseRefreshView.onPullUpRefreshComplete();
			appriseRefreshView.setHasMoreData(hasMoreData);
			setLastUpdateTime(appriseRefreshView);
			if (loadingDialog.isShowing()) {
				loadingDialog.dismiss();
			}
			loadingLayout.setVisibility(View.GONE);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			if (appriseListAdapter == null) {
				loadingDialog.show();
				loadingLayout.setVisibility(View.VISIBLE);
			}
		}
	}
}
