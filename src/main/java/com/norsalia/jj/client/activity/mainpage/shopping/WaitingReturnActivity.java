/*
 * Shows one user's refund list, requested with isrefund "0", in pages of 15 rows, with pull-down
 * refresh and loading of further pages. refreshList updates the paging state, builds an XML
 * request for the current row range and runs GetWaitReturnGoods, which fetches and parses the
 * reply in the background and then updates the list on the main thread. currentPage and
 * returnListAdapter are shared between these steps: a full refresh resets both, and each non-empty
 * reply moves currentPage forward by one.
 */
package com.norsalia.jj.client.activity.mainpage.shopping;

import android.app.Dialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.norsalia.jj.client.activity.mainpage.shopping.adapter.WaitReturnListAdapter;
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
 * @desc 退货退款界面
 */
public class WaitingReturnActivity extends BaseActivity implements View.OnClickListener ,PullToRefreshBase.OnRefreshListener<ListView> {
	private PullToRefreshListView returnRefreshView;
	private ListView returnList;
	private LinearLayout emptyLayout;
	private LinearLayout loadingLayout;
	/**
	 * When null, the next reply creates and sets a new adapter and the loading views are shown
	 * while it loads.
	 */
	private WaitReturnListAdapter returnListAdapter;

	/**
	 * Row range of the last request, 1-based and recomputed for each request.
	 */
	private int fromNum = 0;
	private int toNum = 0;
	/**
	 * Rows per page; a shorter reply ends further loading.
	 */
	private int pageNum = 15;
	/**
	 * Zero-based index of the next page, advanced only on a non-empty reply.
	 */
	private int currentPage=0;
	private Dialog loadingDialog;

	/**
	 * The first load comes from onResume, which runs after this.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.waiting_return_main);
		setClickListener(this);
		initBaseView();
		initView();
	}

	private void initView() {
		loadingDialog = Common.LoadingDialog(this);

		setTitleText("退货/退款");
		showLeftImg(R.drawable.bbs_return);
		loadingLayout = (LinearLayout) findViewById(R.id.loading_layout);
		emptyLayout = (LinearLayout) findViewById(R.id.empty_layout);

		returnRefreshView=(PullToRefreshListView) findViewById(R.id.shopping_payment_list);
		returnRefreshView.setOnRefreshListener(this);
		returnRefreshView.setPullLoadEnabled(false);
		returnRefreshView.setScrollLoadEnabled(true);
		returnList = returnRefreshView.getRefreshableView();
		returnList.setDividerHeight(5);
		returnList.setVerticalScrollBarEnabled(false);
		returnList.setOverScrollMode(ListView.OVER_SCROLL_NEVER);
		// Transparent dividers of height 5 space the rows without a drawn line.
		returnList.setDivider(getResources().getDrawable(org.norsalia.xfjy.base.R.drawable.transparent));
		returnList.setCacheColorHint(0x00000000);
		returnList.setSelector(org.norsalia.xfjy.base.R.drawable.transparent);

	}
	/**
	 * 获取数据列表的请求字符串
	 */
	private String getWaitReturnRequestStr() {
		// With pageNum 15, currentPage 0 yields rows 1 to 15 and currentPage 3 yields rows 46 to
		// 60.
		fromNum = (currentPage * pageNum) + 1;
		toNum = fromNum + pageNum - 1;
		HeadModel headModel = new HeadModel(XFJYUtils.REFUND_MODULAY,
				XFJYUtils.INTERFACE_REFUND_LIST);
		HashMap<String, Object> paramsMap = new HashMap<String, Object>();
		paramsMap.put("userkey", CommonApplication.USER_KEY);
		paramsMap.put("isrefund", "0");

		String requestStr = XmlUtils.createXML(headModel, paramsMap, true, true,
				String.valueOf(fromNum), String.valueOf(toNum));
		return requestStr;
	}
	/**
	 * Writes the current formatted time into the refresh view's last-updated label.
	 */
	public void setLastUpdateTime(PullToRefreshListView paymentRefreshView) {
		String text = CommonApplication.formatDateTime();
		paymentRefreshView.setLastUpdatedLabel(text);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The title bar's left image finishes the screen.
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
	 * The reset must precede building the request, which reads currentPage, so a full refresh asks
	 * for rows 1 to pageNum.
	 */
	private void refreshList(boolean isRefresh) {
		if (isRefresh) {
			currentPage = 0;
			returnListAdapter = null;
		}
		new GetWaitReturnGoods().execute(getWaitReturnRequestStr());
	}

	/**
	 * Reloads from page one on each return to the foreground and on first start.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		refreshList(true);
	}

	class GetWaitReturnGoods extends AsyncTask<String, Void, ArrayList<MyOrderListGoodsModel>> {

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
				// After an IOException the task returns null, which onPostExecute treats as no
				// rows.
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

				// Counting the page only after rows arrive means an empty or failed load asks for
				// the same range again.
				currentPage += 1;
				if (returnListAdapter == null) {
					returnListAdapter = new WaitReturnListAdapter(WaitingReturnActivity.this, result);
					returnList.setAdapter(returnListAdapter);
				} else {
					returnListAdapter.refreshList(result);
				}

				// With pageNum 15, a full reply of 15 rows keeps more data enabled, and 4 rows
				// ends it.
				if (result.size() < pageNum) {
					bIsAddFooter = false;
				}
			} else {
				bIsAddFooter = false;
				// The empty layout shows only when nothing is listed yet; an empty later page
				// keeps the current rows.
				if (returnListAdapter == null) {
					emptyLayout.setVisibility(View.VISIBLE);
				}
			}

			// Both completion calls are made since the task cannot tell which gesture started it.
			returnRefreshView.onPullDownRefreshComplete();
			returnRefreshView.onPullUpRefreshComplete();
			returnRefreshView.setHasMoreData(bIsAddFooter);
			setLastUpdateTime(returnRefreshView);

			// The dialog is shown only for loads that build a new adapter, so it is dismissed only
			// if showing.
			if (loadingDialog.isShowing()) {
				loadingDialog.dismiss();
			}
			loadingLayout.setVisibility(View.GONE);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Loading views are shown only while the list is rebuilt, not for later pages.
			if (returnListAdapter == null) {
				loadingDialog.show();
				loadingLayout.setVisibility(View.VISIBLE);
			}
		}
	}
}
