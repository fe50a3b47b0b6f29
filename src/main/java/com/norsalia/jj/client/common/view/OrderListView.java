/*
 * Shows a paged, pull-to-refresh list of the user's orders, where the integer type picks one of
 * six queries and the adapter that matches it. setType or a pull gesture calls refreshOrderList,
 * which turns currentPage into an inclusive item range and starts the network task for that type
 * with this view as its listener. The task reports back through one of the result callbacks, which
 * builds or feeds the adapter, advances currentPage after a full page, and closes the refresh
 * indicators. The page counters and the range are shared by all types, so a switch of type must go
 * through a refresh that resets them.
 */
package com.norsalia.jj.client.common.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.norsalia.jj.client.activity.mainpage.shopping.adapter.MyOrderListAdapter;
import com.norsalia.jj.client.activity.mainpage.shopping.adapter.WaitAppriseListAdapter_NEW;
import com.norsalia.jj.client.activity.mainpage.shopping.adapter.WaitPaymentListAdapter_New;
import com.norsalia.jj.client.activity.mainpage.shopping.adapter.WaitReceiveListAdapter;
import com.norsalia.jj.client.activity.mainpage.shopping.adapter.WaitReturnListAdapter;
import com.norsalia.jj.client.activity.mainpage.shopping.adapter.WaitSendListAdapter;
import com.norsalia.jj.client.activity.mainpage.shopping.model.MyOrderListGoodsModel;
import com.norsalia.jj.client.activity.mainpage.shopping.net.GetAllOrderFromNet;
import com.norsalia.jj.client.activity.mainpage.shopping.net.GetWaitPayGoodsFromNet;
import com.norsalia.jj.client.activity.mainpage.shopping.net.GetWaitReturnGoodsFromNet;
import com.norsalia.jj.client.activity.mainpage.shopping.net.GetWaitSendGoodsFromNet;
import com.norsalia.jj.client.activity.mainpage.shopping.net.WaitAppriseGoodsFromNet;
import com.norsalia.jj.client.activity.mainpage.shopping.net.WaitReceiveGoodsFromNet;
import com.norsalia.jj.client.common.CommonApplication;
import com.norsalia.jj.client.main.R;
import com.norsalia.jy.base.common.view.PullToRefreshBase;
import com.norsalia.jy.base.common.view.PullToRefreshListView;

import java.util.ArrayList;

/**
 * Implements every task listener interface, so each request started by refreshOrderList can report
 * back to this same instance.
 */
@SuppressLint(value = "HandlerLeak")
public class OrderListView extends LinearLayout implements
		GetWaitPayGoodsFromNet.GetWaitPayGoodsListener, GetAllOrderFromNet.GetAllOrderGoodsListener,
		GetWaitSendGoodsFromNet.GetWaitSendGoodsListener, WaitReceiveGoodsFromNet.GetWaitReceiveGoodsListener,
		WaitAppriseGoodsFromNet.GetWaitAppriseListener, GetWaitReturnGoodsFromNet.GetWaitReturnGoodsListener {
	private LayoutInflater mInflater;
	private ImageView emptyLayout;
	private PullToRefreshListView shopPullToRefreshListView;
	private Context context;
	/**
	 * Selects the branch in refreshOrderList: values 0 to 5 each start a task, and any other value
	 * sends no request. It is 0 until setType is called.
	 */
	private int type;
	/**
	 * Inclusive, 1-based item range of the page being requested; refreshOrderList recomputes both
	 * from currentPage before each request, so these starting values are only defaults.
	 */
	private int fromNum = 0;
	private int toNum = 10;
	/**
	 * Page size; a result with at least this many items counts as a full page and lets paging go
	 * on.
	 */
	private int pageNum = 10;
	private ListView allorder_view;
	/**
	 * Zero-based index of the next page to request. A refresh resets it to 0, and only a result
	 * callback increments it, after a full page.
	 */
	private int currentPage = 0;
	/**
	 * One adapter per type. Each is set to null on refresh, so the next result builds a new
	 * adapter and attaches it, while later pages go through refreshList on the kept one.
	 */
	private MyOrderListAdapter myOrderListAdapter;
	private WaitPaymentListAdapter_New paymentListAdapter;
	private WaitSendListAdapter sendListAdapter;
	private WaitReceiveListAdapter receiveListAdapter;
	private WaitAppriseListAdapter_NEW appriseListAdapter;
	private WaitReturnListAdapter returnListAdapter;

	@SuppressLint("InflateParams")
	public OrderListView(Context context) {
		super(context);
		this.context = context;
		mInflater = LayoutInflater.from(context);
		// Inflated with no parent and then added with MATCH_PARENT params, so the list layout
		// fills this LinearLayout.
		View contentView = mInflater.inflate(R.layout.fav_list, null);
		this.addView(contentView, new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT));

		emptyLayout = (ImageView) contentView.findViewById(R.id.empty_img);
		shopPullToRefreshListView = (PullToRefreshListView) contentView
				.findViewById(R.id.fav_lsit);
		shopPullToRefreshListView
				.setOnRefreshListener(new ShopsListViewRefresh());
		// 禁用上啦刷新
		shopPullToRefreshListView.setPullLoadEnabled(false);
		// With pull-load off, the next page is loaded by scrolling to the bottom, which ends in
		// onPullUpToRefresh.
		shopPullToRefreshListView.setScrollLoadEnabled(true);
		// Adapters are set on this inner ListView, not on the refresh wrapper.
		allorder_view = shopPullToRefreshListView.getRefreshableView();
		allorder_view.setDividerHeight(0);
		allorder_view
				.setDivider(getResources().getDrawable(org.norsalia.xfjy.base.R.drawable.transparent));
		allorder_view.setSelector(getResources().getDrawable(
				org.norsalia.xfjy.base.R.drawable.transparent));// 去除item的点中效果

	}

	/**
	 * Stores the type and reloads it from the first page, which drops that type's adapter.
	 */
	public void setType(int type) {
		this.type = type;
		refreshOrderList(true);
	}

	/**
	 * Pull-down reloads from page 0. Pull-up, reached here by scrolling to the end, asks for the
	 * page held in currentPage.
	 */
	class ShopsListViewRefresh implements
			PullToRefreshBase.OnRefreshListener<ListView> {
		public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

			refreshOrderList(true);

		}

		public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
			refreshOrderList(false);
		}
	}

	/**
	 * Each branch takes the same steps: on refresh it resets the page and drops that type's
	 * adapter, then computes the range and starts the task with this view as listener. With
	 * pageNum 10, page 0 gives items 1 to 10 and page 2 gives 21 to 30. The request is
	 * asynchronous, so currentPage only moves when the result arrives; a second pull-up before
	 * then asks for the same range again.
	 */
	private void refreshOrderList(boolean isRefresh) {
		if (type == 0) {
			// 获取全部订单
			if (isRefresh) {
				currentPage = 0;
				myOrderListAdapter = null;
			}
			fromNum = currentPage * pageNum + 1;
			toNum = fromNum + pageNum - 1;
			GetAllOrderFromNet getAllOrderFromNet = new GetAllOrderFromNet(
					context, fromNum, toNum);
			getAllOrderFromNet.setGetAllOrderGoodsListener(this);
			getAllOrderFromNet.execute();
		} else if (type == 1) {
			// 获取待支付订单
			if (isRefresh) {
				currentPage = 0;
				paymentListAdapter = null;
			}
			fromNum = currentPage * pageNum + 1;
			toNum = fromNum + pageNum - 1;
			// This task and the one for type 3 take an extra status argument, "0" here and "2"
			// there, while the other tasks take only the context and the range.
			GetWaitPayGoodsFromNet getWaitPayGoodsFromNet = new GetWaitPayGoodsFromNet(
					context, "0", fromNum, toNum);
			getWaitPayGoodsFromNet.setGetWaitPayGoodsListener(this);
			getWaitPayGoodsFromNet.execute();
		} else if (type == 2) {
			// 获取待发货（已下单）订单
			if (isRefresh) {
				currentPage = 0;
				sendListAdapter = null;
			}
			fromNum = currentPage * pageNum + 1;
			toNum = fromNum + pageNum - 1;
			GetWaitSendGoodsFromNet getWaitSendGoodsFromNet = new GetWaitSendGoodsFromNet(
					context, fromNum, toNum);
			getWaitSendGoodsFromNet.setGetWaitSendGoodsListener(this);
			getWaitSendGoodsFromNet.execute();
		} else if (type == 3) {
			// 获取待签收订单
			if (isRefresh) {
				currentPage = 0;
				receiveListAdapter = null;
			}
			fromNum = currentPage * pageNum + 1;
			toNum = fromNum + pageNum - 1;
			WaitReceiveGoodsFromNet waitReceiveGoodsFromNet = new WaitReceiveGoodsFromNet(
					context, "2", fromNum, toNum);
			waitReceiveGoodsFromNet.setGetWaitReceiveGoodsListener(this);
			waitReceiveGoodsFromNet.execute();
		} else if (type == 4) {
			// 获取待评价订单
			if (isRefresh) {
				currentPage = 0;
				appriseListAdapter = null;
			}
			fromNum = currentPage * pageNum + 1;
			toNum = fromNum + pageNum - 1;
			WaitAppriseGoodsFromNet waitAppriseGoodsFromNet = new WaitAppriseGoodsFromNet(
					context, fromNum, toNum);
			waitAppriseGoodsFromNet.setGetWaitAppriseListener(this);
			waitAppriseGoodsFromNet.execute();
		} else if (type == 5) {
			// 获取退换货
			if (isRefresh) {
				currentPage = 0;
				returnListAdapter = null;
			}
			fromNum = currentPage * pageNum + 1;
			toNum = fromNum + pageNum - 1;
			GetWaitReturnGoodsFromNet getWaitReturnGoodsFromNet = new GetWaitReturnGoodsFromNet(
					context, fromNum, toNum);
			getWaitReturnGoodsFromNet.setGetWaitReturnGoodsListener(this);
			getWaitReturnGoodsFromNet.execute();
		}
	}

	/**
	 * 刷新页面时更新当前的时间
	 * 
	 */
	private void setLastUpdateTime(PullToRefreshListView refreshView) {
		// Called after every result, so the header shows the time the last answer arrived.
		String text = CommonApplication.formatDateTime();
		refreshView.setLastUpdatedLabel(text);
	}

	@Override
	// 获取未付款的订单
	public void getWaitPayResult(
			ArrayList<MyOrderListGoodsModel> myOrderListGoodsModels) {
		// hasMoreData starts true and is cleared only by a short page or by an empty later page.
		// An empty or null first page shows the empty image and leaves it true.
		boolean hasMoreData = true;
		if (myOrderListGoodsModels != null
				&& myOrderListGoodsModels.size() > 0) {
			emptyLayout.setVisibility(View.GONE);

			// A null adapter means this is the first page after a refresh, so a new adapter is
			// built with mHandler and attached; otherwise the page goes to the kept adapter.
			if (paymentListAdapter == null) {

				paymentListAdapter = new WaitPaymentListAdapter_New(context,
						myOrderListGoodsModels, mHandler);
				allorder_view.setAdapter(paymentListAdapter);
			} else {
				paymentListAdapter.refreshList(myOrderListGoodsModels);
			}

			// Only a full page advances currentPage: with pageNum 10, a result of 10 items moves
			// on to the next page, while 7 items end paging.
			if (myOrderListGoodsModels.size() >= pageNum) {
				currentPage++;
				hasMoreData = true;
			} else {
				hasMoreData = false;
			}

		} else if (currentPage == 0) {
			emptyLayout.setVisibility(View.VISIBLE);
		} else {
			hasMoreData = false;
		}
		// Both indicators are closed whatever the outcome, because the request may have come from
		// either gesture.
		shopPullToRefreshListView.onPullDownRefreshComplete();
		shopPullToRefreshListView.onPullUpRefreshComplete();
		shopPullToRefreshListView.setHasMoreData(hasMoreData);
		setLastUpdateTime(shopPullToRefreshListView);
	}

	@Override
	// 获取所有订单
	public void getAllOrderResult(
			ArrayList<MyOrderListGoodsModel> orderListGoodsModels) {
		boolean hasMoreData = true;

		// Here an empty list still reaches the adapter code, unlike the other callbacks. Only null
		// skips it, which leaves the empty image as it was and hasMoreData true.
		if (orderListGoodsModels != null) {
			// The empty image shows only for an empty first page. An empty later page hides it.
			if (orderListGoodsModels.size() == 0 && currentPage == 0) {
				emptyLayout.setVisibility(View.VISIBLE);
			} else {
				emptyLayout.setVisibility(View.GONE);
			}
			if (myOrderListAdapter == null) {

				myOrderListAdapter = new MyOrderListAdapter(context,
						orderListGoodsModels, mHandler);
				allorder_view.setAdapter(myOrderListAdapter);
			} else {
				myOrderListAdapter.refreshList(orderListGoodsModels);
			}
			if (orderListGoodsModels.size() >= pageNum) {
				currentPage++;
				hasMoreData = true;
			} else {
				hasMoreData = false;
			}
		}
		shopPullToRefreshListView.onPullDownRefreshComplete();
		shopPullToRefreshListView.onPullUpRefreshComplete();
		shopPullToRefreshListView.setHasMoreData(hasMoreData);
		setLastUpdateTime(shopPullToRefreshListView);
	}

	@Override
	// 获取已付款 待发货订单
	public void getWaitSendResult(
			ArrayList<MyOrderListGoodsModel> myOrderListGoodsModels) {
		boolean hasMoreData = true;
		if (myOrderListGoodsModels != null
				&& myOrderListGoodsModels.size() > 0) {
			emptyLayout.setVisibility(View.GONE);

			if (sendListAdapter == null) {

				// The adapters for types 2 to 5 get no handler, so only the type 0 and type 1
				// lists can post to mHandler.
				sendListAdapter = new WaitSendListAdapter(context,
						myOrderListGoodsModels);
				allorder_view.setAdapter(sendListAdapter);
			} else {
				sendListAdapter.refreshList(myOrderListGoodsModels);
			}

			if (myOrderListGoodsModels.size() >= pageNum) {
				currentPage++;
				hasMoreData = true;
			} else {
				hasMoreData = false;
			}
		} else if (currentPage == 0) {
			emptyLayout.setVisibility(View.VISIBLE);
		} else {
			hasMoreData = false;
		}
		shopPullToRefreshListView.onPullDownRefreshComplete();
		shopPullToRefreshListView.onPullUpRefreshComplete();
		shopPullToRefreshListView.setHasMoreData(hasMoreData);
		setLastUpdateTime(shopPullToRefreshListView);
	}

	@Override
	// 获取已发货 待签收订单
	public void getWaitReceiveResult(
			ArrayList<MyOrderListGoodsModel> myOrderListGoodsModels) {
		boolean hasMoreData = true;
		if (myOrderListGoodsModels != null
				&& myOrderListGoodsModels.size() > 0) {
			emptyLayout.setVisibility(View.GONE);

			if (receiveListAdapter == null) {

				receiveListAdapter = new WaitReceiveListAdapter(context,
						myOrderListGoodsModels);
				allorder_view.setAdapter(receiveListAdapter);
			} else {
				receiveListAdapter.refreshList(myOrderListGoodsModels);
			}

			if (myOrderListGoodsModels.size() >= pageNum) {
				currentPage++;
				hasMoreData = true;
			} else {
				hasMoreData = false;
			}
		} else if (currentPage == 0) {
			emptyLayout.setVisibility(View.VISIBLE);
		} else {
			hasMoreData = false;
		}
		shopPullToRefreshListView.onPullDownRefreshComplete();
		shopPullToRefreshListView.onPullUpRefreshComplete();
		shopPullToRefreshListView.setHasMoreData(hasMoreData);
		setLastUpdateTime(shopPullToRefreshListView);
	}

	@Override
	// 获取未评价订单
	public void getWaitAppriseResult(
			ArrayList<MyOrderListGoodsModel> myOrderListGoodsModels) {
		boolean hasMoreData = true;
		if (myOrderListGoodsModels != null
				&& myOrderListGoodsModels.size() > 0) {
			emptyLayout.setVisibility(View.GONE);

			if (appriseListAdapter == null) {

				appriseListAdapter = new WaitAppriseListAdapter_NEW(context,
						myOrderListGoodsModels, "1");
				allorder_view.setAdapter(appriseListAdapter);
			} else {
				appriseListAdapter.refreshList(myOrderListGoodsModels);
			}

			if (myOrderListGoodsModels.size() >= pageNum) {
				currentPage++;
				hasMoreData = true;
			} else {
				hasMoreData = false;
			}
		} else if (currentPage == 0) {
			emptyLayout.setVisibility(View.VISIBLE);
		} else {
			hasMoreData = false;
		}
		shopPullToRefreshListView.onPullDownRefreshComplete();
		shopPullToRefreshListView.onPullUpRefreshComplete();
		shopPullToRefreshListView.setHasMoreData(hasMoreData);
		setLastUpdateTime(shopPullToRefreshListView);
	}

	@Override
	// 获取退换货订单
	public void getWaitReturnResult(
			ArrayList<MyOrderListGoodsModel> myOrderListGoodsModels) {
		boolean hasMoreData = true;
		if (myOrderListGoodsModels != null
				&& myOrderListGoodsModels.size() > 0) {
			emptyLayout.setVisibility(View.GONE);

			if (returnListAdapter == null) {

				returnListAdapter = new WaitReturnListAdapter(context,
						myOrderListGoodsModels);
				allorder_view.setAdapter(returnListAdapter);
			} else {
				returnListAdapter.refreshList(myOrderListGoodsModels);
			}

			if (myOrderListGoodsModels.size() >= pageNum) {
				currentPage++;
				hasMoreData = true;
			} else {
				hasMoreData = false;
			}
		} else if (currentPage == 0) {
			emptyLayout.setVisibility(View.VISIBLE);
		} else {
			hasMoreData = false;
		}
		shopPullToRefreshListView.onPullDownRefreshComplete();
		shopPullToRefreshListView.onPullUpRefreshComplete();
		shopPullToRefreshListView.setHasMoreData(hasMoreData);
		setLastUpdateTime(shopPullToRefreshListView);
	}

	/**
	 * Declared after the constructor, but as a field initializer it is created before the
	 * constructor body runs, so it is non-null when passed to adapters. A message with what 0
	 * switches this view to type 1 and reloads it from the first page; case 0 falls through to the
	 * empty default.
	 */
	@SuppressLint(value = "HandlerLeak")
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				setType(1);
			default:
				break;
			 }
		}

	};
}
