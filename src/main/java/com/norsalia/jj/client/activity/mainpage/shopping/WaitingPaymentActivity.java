/*
 * Shows one user's order list for the orderstatus "0" request, in pages of 20 rows, with pull-down
 * refresh and loading of further pages. refreshList builds an XML request for the current row
 * range and starts GetWaitingPayGoods, which fetches and parses the reply in the background and
 * then fills the list on the main thread. currentPage and paymentListAdapter are shared state: a
 * full refresh resets both, and each non-empty page advances currentPage by one. onResume,
 * pull-down, pull-up and a handler message all lead into refreshList.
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

import com.norsalia.jj.client.activity.mainpage.shopping.adapter.WaitPaymentListAdapter_New;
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
 * @desc 待付款界面
 */
public class WaitingPaymentActivity extends BaseActivity implements View.OnClickListener ,PullToRefreshBase.OnRefreshListener<ListView> {
	private PullToRefreshListView paymentRefreshView;
	private ListView paymentList;
	private LinearLayout emptyLayout;
	private LinearLayout loadingLayout;
	/**
	 * Null means the next result starts a new list: onPreExecute shows the loading views, and
	 * onPostExecute builds a new adapter and sets it on the list instead of handing the page to
	 * the existing one.
	 */
	private WaitPaymentListAdapter_New paymentListAdapter;

	/**
	 * fromNum and toNum hold the 1-based row range of the last request built and are recomputed
	 * for every request.
	 */
	private int fromNum = 0;
	private int toNum = 0;
	/**
	 * Page size; a reply shorter than this is taken as the last page.
	 */
	private int pageNum = 20;
	/**
	 * Zero-based index of the next page to fetch, advanced only after a non-empty reply.
	 */
	private int currentPage=0;
	private Dialog loadingDialog;
	/**
	 * Passed to the list adapter, so a message with what 0 reloads the list from page one; other
	 * messages are ignored.
	 */
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				refreshList(true);
				break;

			default:
				break;
			}
		}
	};
	/**
	 * onResume runs after this on first start, so the first load happens there, not here.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.waiting_payment_main);
		setClickListener(this);
		initBaseView();
		initView();
	}

	private void initView() {
		loadingDialog = Common.LoadingDialog(this);

		setTitleText("待付款");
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
		// A transparent divider with height 5 leaves a gap between rows without drawing a line.
		paymentList.setDivider(getResources().getDrawable(org.norsalia.xfjy.base.R.drawable.transparent));
		paymentList.setCacheColorHint(0x00000000);
		paymentList.setSelector(org.norsalia.xfjy.base.R.drawable.transparent);

	}
	/**
	 * 获取数据列表的请求字符串
	 */
	private String getWatiPayRequestStr() {
		// With pageNum 20, currentPage 0 gives rows 1 to 20, and currentPage 2 gives rows 41 to
		// 60.
		fromNum = (currentPage * pageNum) + 1;
		toNum = fromNum + pageNum - 1;
		HeadModel headModel = new HeadModel(XFJYUtils.COMMENT_MODULAY,
				XFJYUtils.INTERFACE_PAYMENT_ORDER_LIST);
		HashMap<String, Object> paramsMap = new HashMap<String, Object>();
		paramsMap.put("userkey", CommonApplication.USER_KEY);
		paramsMap.put("orderstatus", "0");

		String requestStr = XmlUtils.createXML(headModel, paramsMap, true, true,
				String.valueOf(fromNum), String.valueOf(toNum));
		return requestStr;
	}
	/**
	 * Stamps the last-updated label with the current formatted time after every load.
	 */
	public void setLastUpdateTime(PullToRefreshListView paymentRefreshView) {
		String text = CommonApplication.formatDateTime();
		paymentRefreshView.setLastUpdatedLabel(text);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The title bar's left image acts as the back button.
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
	 * The reset has to come before the request string is built, because getWatiPayRequestStr reads
	 * currentPage; a refresh therefore always asks for rows 1 to pageNum.
	 */
	private void refreshList(boolean isRefresh) {
		if (isRefresh) {
			currentPage = 0;
			paymentListAdapter = null;
		}
		new GetWaitingPayGoods().execute(getWatiPayRequestStr());
	}

	/**
	 * Reloads from page one on every return to the foreground, including the first start.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		refreshList(true);
	}

	class GetWaitingPayGoods extends AsyncTask<String, Void, ArrayList<MyOrderListGoodsModel>> {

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
				// On IOException the task returns null, which onPostExecute treats like an empty
				// page.
				e.printStackTrace();
			}

			return goodsList;
		}

		@Override
		protected void onPostExecute(ArrayList<MyOrderListGoodsModel> result) {
			super.onPostExecute(result);
			// Cleared when the page is empty or short, which tells the refresh view there is
			// nothing more to load.
			boolean bIsAddFooter = true;
			if (result != null && result.size() > 0) {
				emptyLayout.setVisibility(View.GONE);

				// Advanced only here, so a failed or empty load leaves the next request on the
				// same page.
				currentPage += 1;
				if (paymentListAdapter == null) {
					paymentListAdapter = new WaitPaymentListAdapter_New(WaitingPaymentActivity.this, result,mHandler);
					paymentList.setAdapter(paymentListAdapter);
				} else {
					paymentListAdapter.refreshList(result);
				}

				// With pageNum 20, a reply of 20 rows keeps more data enabled, while 7 rows marks
				// the end.
				if (result.size() < pageNum) {
					bIsAddFooter = false;
				}
			} else {
				bIsAddFooter = false;
				// An empty first page detaches the list's adapter and shows the empty layout; an
				// empty later page keeps the rows already shown.
				if (paymentListAdapter == null) {
					paymentList.setAdapter(null);
					emptyLayout.setVisibility(View.VISIBLE);
				}
			}

			// Both completion calls run because the task does not know which gesture started it.
			paymentRefreshView.onPullDownRefreshComplete();
			paymentRefreshView.onPullUpRefreshComplete();
			paymentRefreshView.setHasMoreData(bIsAddFooter);
			setLastUpdateTime(paymentRefreshView);

			// The dialog is only shown for loads that start a new adapter, so it is dismissed only
			// when showing.
			if (loadingDialog.isShowing()) {
				loadingDialog.dismiss();
			}
			loadingLayout.setVisibility(View.GONE);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The loading views appear only while the list is being rebuilt, not for later pages.
			if (paymentListAdapter == null) {
				loadingDialog.show();
				loadingLayout.setVisibility(View.VISIBLE);
			}
		}
	}
}
