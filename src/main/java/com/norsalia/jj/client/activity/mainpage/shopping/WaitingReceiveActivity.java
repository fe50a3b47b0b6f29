/*
 * Shows one user's order list for the orderstatus "2" request, in pages of 15 rows, reloaded from
 * the start on resume and pull-down and extended by later pages. refreshList sets the page state,
 * builds an XML request for the matching row range and starts GetWaitReceiveGoods, which fetches
 * and parses the reply in the background and then fills the list on the main thread. currentPage
 * and receiveListAdapter are the shared state: a full refresh resets both, and only a non-empty
 * reply advances the page.
 */
package com.norsalia.jj.client.activity.mainpage.shopping;

import android.app.Dialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.norsalia.jj.client.activity.mainpage.shopping.adapter.WaitReceiveListAdapter;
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

/**
 * @desc 待收货界面
 */
public class WaitingReceiveActivity extends BaseActivity implements View.OnClickListener ,PullToRefreshBase.OnRefreshListener<ListView> {
	private PullToRefreshListView paymentRefreshView;
	private ListView paymentList;
	private LinearLayout emptyLayout;
	private LinearLayout loadingLayout;
	/**
	 * Null means the next reply creates and sets a fresh adapter, and onPreExecute shows the
	 * loading views for it.
	 */
	private WaitReceiveListAdapter receiveListAdapter;

	/**
	 * 1-based row range of the last request built, recomputed for each request.
	 */
	private int fromNum = 0;
	private int toNum = 0;
	/**
	 * Page size; a shorter reply means the last page was reached.
	 */
	private int pageNum = 15;
	/**
	 * Zero-based index of the next page to request.
	 */
	private int currentPage=0;
	private Dialog loadingDialog;
	/**
	 * The first load is started by onResume, which follows this on first start.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.waiting_receive_main);
		setClickListener(this);
		initBaseView();
		initView();
	}

	private void initView() {
		loadingDialog = Common.LoadingDialog(this);

		setTitleText("待收货");
		showLeftImg(R.drawable.bbs_return);
		loadingLayout = (LinearLayout) findViewById(R.id.loading_layout);
		emptyLayout = (LinearLayout) findViewById(R.id.empty_layout);

		paymentRefreshView=(PullToRefreshListView) findViewById(R.id.shopping_payment_list);
		paymentRefreshView.setOnRefreshListener(this);
		paymentRefreshView.setPullLoadEnabled(false);
		paymentRefreshView.setScrollLoadEnabled(true);
		paymentList = paymentRefreshView.getRefreshableView();
		paymentList.setDividerHeight(5);
		paymentList.setVerticalScrollBarEnabled(false);
		paymentList.setOverScrollMode(ListView.OVER_SCROLL_NEVER);
		// A transparent divider of height 5 spaces the rows without a visible line.
		paymentList.setDivider(getResources().getDrawable(org.norsalia.xfjy.base.R.drawable.transparent));
		paymentList.setCacheColorHint(0x00000000);
		paymentList.setSelector(org.norsalia.xfjy.base.R.drawable.transparent);

	}
	/**
	 * 获取数据列表的请求字符串
	 */
	private String getReceiveRequestStr() {
		// With pageNum 15, currentPage 0 asks for rows 1 to 15 and currentPage 1 for rows 16 to
		// 30.
		fromNum = (currentPage * pageNum) + 1;
		toNum = fromNum + pageNum - 1;
		HeadModel headModel = new HeadModel(XFJYUtils.COMMENT_MODULAY,
				XFJYUtils.INTERFACE_RECEIVE_ORDER_LIST);
		HashMap<String, Object> paramsMap = new HashMap<String, Object>();
		paramsMap.put("userkey", CommonApplication.USER_KEY);
		paramsMap.put("orderstatus", "2");

		String requestStr = XmlUtils.createXML(headModel, paramsMap, true, true,
				String.valueOf(fromNum), String.valueOf(toNum));
		return requestStr;
	}
	/**
	 * Sets the refresh view's last-updated label to the current formatted time.
	 */
	public void setLastUpdateTime(PullToRefreshListView paymentRefreshView) {
		String text = CommonApplication.formatDateTime();
		paymentRefreshView.setLastUpdatedLabel(text);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The title bar's left image closes the screen.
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
	/**
	 * A full refresh resets the page and drops the adapter before getReceiveRequestStr reads
	 * currentPage, so the request starts at row 1.
	 */
	private void refreshList(boolean isRefresh) {
		if (isRefresh) {
			currentPage = 0;
			receiveListAdapter = null;
		}
		new GetWaitReceiveGoods().execute(getReceiveRequestStr());
	}

	/**
	 * Every return to the foreground, including first start, reloads from page one.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		refreshList(true);
	}

	class GetWaitReceiveGoods extends AsyncTask<String, Void, ArrayList<MyOrderListGoodsModel>> {

		@Override
		protected ArrayList<MyOrderListGoodsModel> doInBackground(String... params) {
			ArrayList<MyOrderListGoodsModel> goodsList = null;
			try {
				// 调用网络接口获取xml文档
				String receiveDataStr = CommonApplication.getCartInfo(params[0]);
				// 解析xml文档
				MyOrderAnalysis getData = new MyOrderAnalysis(receiveDataStr);
				goodsList = getData.getShopGoodsMap();
			} catch (IOException e) {
				// An IOException leaves goodsList null, which onPostExecute handles as an empty
				// reply.
				e.printStackTrace();
			}

			return goodsList;
		}

		@Override
		protected void onPostExecute(ArrayList<MyOrderListGoodsModel> result) {
			super.onPostExecute(result);
			boolean bIsAddFooter = true;
			if (result != null && result.size() > 0) {
				emptyLayout.setVisibility(View.GONE);

				// The page advances only when rows arrive, so an empty or failed load retries the
				// same range next time.
				currentPage += 1;
				if (receiveListAdapter == null) {
					receiveListAdapter = new WaitReceiveListAdapter(WaitingReceiveActivity.this, result);
					paymentList.setAdapter(receiveListAdapter);
				} else {
					receiveListAdapter.refreshList(result);
				}

				// With pageNum 15, 15 rows keep more data enabled and 9 rows mark the end.
				if (result.size() < pageNum) {
					bIsAddFooter = false;
				}
			} else {
				bIsAddFooter = false;
				// The empty layout is shown only when no rows are shown yet; an empty later page
				// leaves the list as it is.
				if (receiveListAdapter == null) {
					emptyLayout.setVisibility(View.VISIBLE);
				}
			}

			// Both completion calls run since either gesture may have started this task.
			paymentRefreshView.onPullDownRefreshComplete();
			paymentRefreshView.onPullUpRefreshComplete();
			paymentRefreshView.setHasMoreData(bIsAddFooter);
			setLastUpdateTime(paymentRefreshView);

			// The dialog is only shown when a new adapter is being built, hence the check.
			if (loadingDialog.isShowing()) {
				loadingDialog.dismiss();
			}
			loadingLayout.setVisibility(View.GONE);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Loading views appear only for loads that rebuild the list.
			if (receiveListAdapter == null) {
				loadingDialog.show();
				loadingLayout.setVisibility(View.VISIBLE);
			}
		}
	}
}
