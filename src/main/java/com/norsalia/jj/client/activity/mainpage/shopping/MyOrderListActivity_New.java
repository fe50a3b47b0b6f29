/*
 * Shows the signed-in user's orders on two swipeable pages: orders waiting for payment
 * (orderstatus "0") and all orders. Each page has its own pull-to-refresh list, its own page
 * counter and its own AsyncTask. A task builds an XML request for one page of rows, fetches it off
 * the UI thread through CommonApplication.getCartInfo, parses it with MyOrderAnalysis, and then
 * either creates that list's adapter or hands it the new rows. A reset (isRefresh true) zeroes the
 * page counter and drops the adapter first. The adapters get mHandler so they can ask for a reset,
 * and flag records which page onResume should reload.
 */
package com.norsalia.jj.client.activity.mainpage.shopping;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.norsalia.jj.client.activity.mainpage.shop.GoodsItemDetail;
import com.norsalia.jj.client.activity.mainpage.shop.ShopDetailInfo_New;
import com.norsalia.jj.client.activity.mainpage.shop.model.GoodsModel_New;
import com.norsalia.jj.client.activity.mainpage.shopping.adapter.MyOrderListAdapter;
import com.norsalia.jj.client.activity.mainpage.shopping.adapter.WaitPaymentListAdapter;
import com.norsalia.jj.client.activity.mainpage.shopping.analysis.MyOrderAnalysis;
import com.norsalia.jj.client.activity.mainpage.shopping.model.MyOrderListGoodsModel;
import com.norsalia.jj.client.activity.mainpage.user.adapter.UserFavViewAdapter;
import com.norsalia.jj.client.activity.mainpage.user.model.UserFavGoodsModel;
import com.norsalia.jj.client.activity.mainpage.user.model.UserShopCollectModel;
import com.norsalia.jj.client.common.BaseActivity;
import com.norsalia.jj.client.common.CommonApplication;
import com.norsalia.jj.client.common.XFJYUtils;
import com.norsalia.jj.client.common.XmlUtils;
import com.norsalia.jj.client.main.R;
import com.norsalia.jj.client.model.HeadModel;
import com.norsalia.jy.base.common.Common;
import com.norsalia.jy.base.common.view.PullToRefreshBase;
import com.norsalia.jy.base.common.view.PullToRefreshListView;
import com.norsalia.jy.base.utils.Tools;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * 我的订单列表
 */
@SuppressLint("InflateParams")
public class MyOrderListActivity_New extends BaseActivity implements
		View.OnClickListener
{
	private LayoutInflater mInflater; // 布局对象
	private Dialog loadingDialog;// 加载数据进度条对象
	private View waitpay_view, allorder_view;

	/**
	 * Holds the two inflated page views in ViewPager order: index 0 is the waiting-payment page
	 * and index 1 is the all-orders page.
	 */
	private ArrayList<View> views;

	private TextView waitPayGoodsText, allOrdersText;
	private ImageView cursor, cursor1;
	/**
	 * Left inset of the tab cursor, set in InitImageView, and also used to work out the distance
	 * between tabs in onPageSelected.
	 */
	private int offset = 0;
	private int bmpW;

	private PullToRefreshListView goodsPullToRefreshListView; // 待付款订单下拉刷新控件
	private PullToRefreshListView shopPullToRefreshListView; // 全部订单下拉刷新控件
	private ViewPager favViewPager;// 切换布局对象
	private ListView paymentList,orders_listView;// 待付款订单列表、全部订单列表
	private WaitPaymentListAdapter paymentListAdapter;
	private MyOrderListAdapter myOrderListAdapter;
	/**
	 * fromNum and toNum are shared by both request builders, and each call overwrites them, so
	 * they only hold the range of the most recent request.
	 */
	private int fromNum = 0;// 数据请求开始条数
	private int toNum = 0;// 数据请求结束条数
	private int pageNum = 10;// 每页显示条数
	private int currentPage = 0;// 当前数据请求多少页
	/**
	 * Each page counter counts pages that have already loaded; onPostExecute advances it only
	 * after a non-null result.
	 */
	private int orderCurrentPage = 0;// 全部订单当前数据请求多少页
	private ImageView waittingPayEmptyImg,myOrderEmptyImg;
	private int currentIndex = 0;
	/**
	 * Page whose list onResume reloads: 0 is waiting payment and 1 is all orders. It starts at 0
	 * and is changed only in onPageSelected.
	 */
	private int flag;
	/**
	 * Kept as a field, so a selection in which no branch builds a new animation replays the last
	 * one. It is null only until the first one is created.
	 */
	private Animation animation = null;
	private String appriseFlag="0";

	/**
	 * 列表适配器发来的消息：0 刷新待付款订单列表，1 刷新全部订单列表
	 */
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			// Both adapters get this handler, so a message from either list's rows can reset and
			// reload either list from its first page.
			switch (msg.what)
			{
				case 0:
					refreshList(true);
					break;
				case 1:
					refreshOrderList(true);
					break;
				default:
					break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Read before initView, because initView uses it to pick the starting page; a value of "1"
		// opens on the all-orders page.
		appriseFlag= getIntent().getExtras().getString("appriseFlag");
		// The layout has to be set before initBaseView and initView look up their views.
		setContentView(R.layout.my_order_list_new);
		setClickListener(this);
		initBaseView();
		initView();
	}

	/**
	 * 初始化页面控件
	 */
	private void initView()
	{
		loadingDialog = Common.LoadingDialog(this);
		views = new ArrayList<View>();
		mInflater = LayoutInflater.from(this);
		setTitleText("我的订单");
		showLeftImg(R.drawable.bbs_return);
		cursor = (ImageView) findViewById(R.id.cursor);
		cursor1= (ImageView) findViewById(R.id.cursor1);
		favViewPager = (ViewPager) findViewById(R.id.fav_vpager);
		// Both pages inflate the same fav_list layout, so each lookup below must run on its own
		// page view, not through the activity's findViewById, to get the right list and empty
		// image.
		waitpay_view = mInflater.inflate(R.layout.fav_list, null);
		allorder_view=mInflater.inflate(R.layout.fav_list,null);
		waittingPayEmptyImg=(ImageView) waitpay_view.findViewById(R.id.empty_img);
		myOrderEmptyImg=(ImageView) allorder_view.findViewById(R.id.empty_img);
		views.add(waitpay_view);
		views.add(allorder_view);
		favViewPager.setAdapter(new UserFavViewAdapter(views));
		goodsPullToRefreshListView = (PullToRefreshListView) waitpay_view.findViewById(R.id.fav_lsit);
		goodsPullToRefreshListView.setOnRefreshListener(new GoodsListViewRefresh());
		// Pull-up loading is off and scroll loading is on, so reaching the bottom fetches the next
		// page through onPullUpToRefresh.
		goodsPullToRefreshListView.setPullLoadEnabled(false);
		goodsPullToRefreshListView.setScrollLoadEnabled(true);
		shopPullToRefreshListView = (PullToRefreshListView) allorder_view.findViewById(R.id.fav_lsit);
		shopPullToRefreshListView.setOnRefreshListener(new ShopsListViewRefresh());
		shopPullToRefreshListView.setPullLoadEnabled(false);
		shopPullToRefreshListView.setScrollLoadEnabled(true);
		paymentList = goodsPullToRefreshListView.getRefreshableView();
		orders_listView=shopPullToRefreshListView.getRefreshableView();
		paymentList.setOnItemClickListener(new GoodsItemClick());
		// Both lists draw no divider and no selector highlight, so row spacing comes only from the
		// row layouts.
		paymentList.setDividerHeight(0);
		paymentList.setDivider(getResources().getDrawable(org.norsalia.xfjy.base.R.drawable.transparent));
		paymentList.setSelector(getResources().getDrawable(org.norsalia.xfjy.base.R.drawable.transparent));
		orders_listView.setOnItemClickListener(new ShopsItemClick());
		orders_listView.setDividerHeight(0);
		orders_listView.setDivider(getResources().getDrawable(org.norsalia.xfjy.base.R.drawable.transparent));
		orders_listView.setSelector(getResources().getDrawable(org.norsalia.xfjy.base.R.drawable.transparent));
		waitPayGoodsText = (TextView) findViewById(R.id.wait_payment);
		allOrdersText = (TextView) findViewById(R.id.all_orders);
		waitPayGoodsText.setOnClickListener(this);
		allOrdersText.setOnClickListener(this);
		if(appriseFlag.equals("1")){
			waitPayGoodsText.setTextColor(Color.BLACK);
			allOrdersText.setTextColor(Color.RED);
			favViewPager.setCurrentItem(1);
			cursor1.setVisibility(View.VISIBLE);
			cursor.setVisibility(View.GONE);
			// Only the all-orders list is loaded here. The waiting-payment list gets its first
			// load from onResume, which runs after onCreate while flag is still 0.
			refreshOrderList(true);
		}else{
			waitPayGoodsText.setTextColor(Color.RED);
			allOrdersText.setTextColor(Color.BLACK);
			favViewPager.setCurrentItem(0);
			cursor1.setVisibility(View.GONE);
			cursor.setVisibility(View.VISIBLE);
		} 
		// A limit of 2 keeps both page views alive, so each list keeps its rows and scroll
		// position while the user is on the other page.
		favViewPager.setOffscreenPageLimit(2);
		favViewPager.setOnPageChangeListener(new MyOnPageChangeListener());// 设置viewpage监听器
		InitImageView();
	}

	/**
	 * 获取待付款订单的请求信息
	 * 
	 * @return
	 */
	private String getWatiPayRequestStr()
	{
		// The range is one-based and inclusive. For example, currentPage 2 with pageNum 10 gives
		// fromNum 21 and toNum 30.
		fromNum = currentPage * pageNum + 1;
		toNum = fromNum + pageNum - 1;
		HeadModel headModel = new HeadModel(XFJYUtils.COMMENT_MODULAY, XFJYUtils.INTERFACE_PAYMENT_ORDER_LIST);
		// 设置其他参数
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("userkey", CommonApplication.USER_KEY);
		params.put("orderstatus", "0");
		// 获取订单列表请求信息字符串
		String requestStr = XmlUtils.createXML(headModel, params, true, true, String.valueOf(fromNum),
				String.valueOf(toNum));
		return requestStr;
	}
	
	private String getMyOrderListRequestStr()
	{
		// Uses orderCurrentPage instead of currentPage, so the two lists page through their data
		// independently.
		fromNum = orderCurrentPage * pageNum + 1;
		toNum = fromNum + pageNum - 1;
		HeadModel headModel = new HeadModel(XFJYUtils.COMMENT_MODULAY, XFJYUtils.INTERFACE_ORDER_LIST);
		// 设置其他参数
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("userkey", CommonApplication.USER_KEY);//用户key
		// Shop, status and comment filters are sent as empty strings, while the waiting-payment
		// request sends orderstatus "0".
		params.put("shopkey", "");//店铺key
		params.put("orderstatus","");//订单状态
		params.put("iscomment", "");//是否评价
		// 获取订单列表请求信息字符串
		String requestStr = XmlUtils.createXML(headModel, params, true, true, String.valueOf(fromNum),
				String.valueOf(toNum));
		return requestStr;
	}
	/**
	 * 初始化动画
	 */
	private void InitImageView()
	{
		cursor = (ImageView) findViewById(R.id.cursor);
		// The image width is read only to size the cursor; the decoded bitmap is not kept.
		bmpW = BitmapFactory.decodeResource(getResources(), R.drawable.banner_change).getWidth();// 获取图片宽度
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenW = dm.widthPixels;// 获取分辨率宽度
		// tempW is half the screen less 40 px. It is always used as the cursor's layout width, and
		// it replaces bmpW only when the image is wider than half the screen.
		int tempW=(screenW / 2)-40;
		if(bmpW>screenW/2){
			bmpW=tempW;
		}
		cursor.setLayoutParams(new LinearLayout.LayoutParams(tempW,Tools.dip2px(this, 2f)));
		// Centres the cursor inside one tab. For example, screenW 1080 with a 600 px image gives
		// bmpW 500 and offset (540 - 500) / 2 = 20; a 200 px image gives offset 170.
		offset = (screenW / 2 - bmpW) / 2;// 计算偏移量
		Matrix matrix = new Matrix();
		matrix.postTranslate(offset, 0);
		cursor.setImageMatrix(matrix);// 设置动画初始位置
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.title_left_img:
				finish();
				break;
			case R.id.wait_payment:
				// Selecting a page through the tab triggers MyOnPageChangeListener.onPageSelected,
				// which reloads that page's list.
				favViewPager.setCurrentItem(0, true);
				break;
			case R.id.all_orders:
				favViewPager.setCurrentItem(1, true);
				break;
			default:
				break;
		}

	}

	/**
	 * 下拉刷新控件，刷新完成后显示上次刷新时间
	 * 
	 * @param refreshView
	 */
	private void setLastUpdateTime(PullToRefreshListView refreshView)
	{
		String text = CommonApplication.formatDateTime();
		// 设置下拉控件刷新显示时间
		refreshView.setLastUpdatedLabel(text);
	}

	/**
	 * 刷新待付款订单列表
	 * 
	 * @param isRefresh
	 */
	private void refreshList(boolean isRefresh)
	{
		if (isRefresh)
		{
			// A reset goes back to page 0 and drops the adapter. The task's onPreExecute then
			// shows the loading dialog, and onPostExecute builds a new adapter from the first page
			// instead of adding rows to the old one.
			currentPage = 0;
			paymentListAdapter = null;
		}
		// The request string is built here on the UI thread, so the page counter is read before
		// the task runs.
		new GetWaitingPayGoods().execute(new String[] { getWatiPayRequestStr() });
	}
	
	private void refreshOrderList(boolean isRefresh)
	{
		if (isRefresh)
		{
			orderCurrentPage = 0;
			myOrderListAdapter = null;
		}
		new GetMyOrderList().execute(new String[] { getMyOrderListRequestStr() });
	}
    @Override
    protected void onResume()
    {
    	super.onResume();
    	// Reloads the visible page from its first row each time the activity resumes, including
    	// when the user returns from a detail screen opened from a row.
    	if (flag == 0)
		{
    		 refreshList(true);
		}
    	if(flag==1){
    		refreshOrderList(true);
    	}
    }
    /**
     * 页卡切换监听
     */
	class MyOnPageChangeListener implements ViewPager.OnPageChangeListener
	{
		@Override
		public void onPageScrollStateChanged(int arg0)
		{
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2)
		{
		}

		@Override
		public void onPageSelected(int arg0)
		{
			// The second cursor is shown only at start-up on the all-orders page. Any page change
			// hides it and moves the animated first cursor instead.
			cursor1.setVisibility(View.GONE);
			cursor.setVisibility(View.VISIBLE);
			// one is the width of one tab. With offset 20 and bmpW 500 it is 540, which is half of
			// a 1080 px screen.
			int one = offset * 2 + bmpW;// 页卡1 -> 页卡2 偏移量
			int two = one * 2;// 页卡1 -> 页卡3 偏移量
			switch (arg0)
			{
				case 0:
					flag=0;
					waitPayGoodsText.setTextColor(Color.RED);
					allOrdersText.setTextColor(Color.BLACK);
					if (currentIndex == 1)
					{
						animation = new TranslateAnimation(one, 0, 0, 0);
					}
					else if (currentIndex == 2)
					{
						animation = new TranslateAnimation(two, 0, 0, 0);
					}
					// Every switch to a page reloads that page from its first row, so its content
					// is refreshed, not kept from before.
					refreshList(true);// 刷新待付款订单列表
					break;
				case 1:
					flag=1;
					waitPayGoodsText.setTextColor(Color.BLACK);
					allOrdersText.setTextColor(Color.RED);
					if (currentIndex == 0)
					{
						animation = new TranslateAnimation(offset, one, 0, 0);
					}
					else if (currentIndex == 2)
					{
						animation = new TranslateAnimation(two, one, 0, 0);
					}
					refreshOrderList(true);// 刷新全部订单列表
					break;
				default:
					break;
			}
			// Must be updated after the switch, because the branches above read the previous page
			// from currentIndex to pick the animation's start.
			currentIndex = arg0;
			if (animation == null)
			{
				return;
			}
			// FillAfter keeps the cursor at the animation's end position; without it, the cursor
			// would jump back under the first tab after 300 ms.
			animation.setFillAfter(true);
			animation.setDuration(300);
			cursor.startAnimation(animation);
		}
	}

	/**
	 * 待付款订单列表下拉刷新控件监听器
	 * 
	 */
	class GoodsListViewRefresh implements PullToRefreshBase.OnRefreshListener<ListView>
	{
		@Override
		public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView)
		{
			// 刷新进度条对象启动线程
			refreshList(true);
		}

		@Override
		public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView)
		{
			// 刷新进度条对象启动线程
			refreshList(false);
		}

	}

	/**
	 * 全部订单列表下拉刷新控件监听器
	 * 
	 */
	class ShopsListViewRefresh implements PullToRefreshBase.OnRefreshListener<ListView>
	{
		@Override
		public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView)
		{
			refreshOrderList(true);
		}

		@Override
		public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView)
		{
			refreshOrderList(false);
		}

	}

	/**
	 * 获取待付款订单列表信息
	 * 
	 */
	class GetWaitingPayGoods extends AsyncTask<String, Void, ArrayList<MyOrderListGoodsModel>>
	{
		@Override
		protected ArrayList<MyOrderListGoodsModel> doInBackground(String... arg)
		{
			ArrayList<MyOrderListGoodsModel> shopGoodsMap = null;
			try
			{
				// If an IOException is thrown, the result stays null and onPostExecute leaves the
				// list, page counter and empty image as they were.
				String result = CommonApplication.getCartInfo(arg[0]);
				MyOrderAnalysis myOrderAnalysis =new MyOrderAnalysis(result);
				shopGoodsMap = myOrderAnalysis.getShopGoodsMap();
			}
			catch (IOException e)
			{
				e.printStackTrace();
			}
			return shopGoodsMap;
		}

		@Override
		protected void onPostExecute(ArrayList<MyOrderListGoodsModel> shopGoodsMap)
		{
			super.onPostExecute(shopGoodsMap);
			boolean hasMoreData = true;// 数据设置
			if (shopGoodsMap != null)
			{
				// The empty image is shown only when the first page returns no rows; an empty
				// later page keeps the rows already shown.
				if(shopGoodsMap.size()>0||currentPage>0){
					waittingPayEmptyImg.setVisibility(View.GONE);
				}else{
					waittingPayEmptyImg.setVisibility(View.VISIBLE);
				}
				// Advanced before the adapter is updated, so the next scroll load asks for the
				// following range.
				currentPage++;
				if (paymentListAdapter == null)
				{
					paymentListAdapter = new WaitPaymentListAdapter(MyOrderListActivity_New.this, shopGoodsMap, mHandler);
					paymentList.setAdapter(paymentListAdapter);
				}
				else
				{
					paymentListAdapter.refreshList(shopGoodsMap);
				}
				// A full page means more rows may exist. For example, 7 rows with pageNum 10 sets
				// hasMoreData to false and stops further scroll loads.
				if (shopGoodsMap.size() >= pageNum)
				{
					hasMoreData = true;
				}
				else
				{
					hasMoreData = false;
				}
			}
			// 停止刷新并设置加载更多按钮是否可见
			goodsPullToRefreshListView.onPullDownRefreshComplete();
			goodsPullToRefreshListView.onPullUpRefreshComplete();
			goodsPullToRefreshListView.setHasMoreData(hasMoreData);
			// 设置下拉刷新控件上次刷新的时间
			setLastUpdateTime(goodsPullToRefreshListView);
			// Both tasks share one dialog, so whichever task finishes first dismisses it.
			if (loadingDialog.isShowing())
			{
				loadingDialog.dismiss();
			}
		}

		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();
			// The dialog shows only when no adapter exists, that is on a first load or a reset,
			// not while loading more rows.
			if (paymentListAdapter == null)
			{
				loadingDialog.show();
			}
		}
	}
	
	
	class GetMyOrderList extends AsyncTask<String, Void, ArrayList<MyOrderListGoodsModel>>
	{
		@Override
		protected ArrayList<MyOrderListGoodsModel> doInBackground(String... arg)
		{
			ArrayList<MyOrderListGoodsModel> shopGoodsMap = null;
			try
			{
				String result = CommonApplication.getCartInfo(arg[0]);
				MyOrderAnalysis myOrderAnalysis =new MyOrderAnalysis(result);
				shopGoodsMap = myOrderAnalysis.getShopGoodsMap();
			}
			catch (IOException e)
			{
				e.printStackTrace();
			}
			return shopGoodsMap;
		}

		@Override
		protected void onPostExecute(ArrayList<MyOrderListGoodsModel> orderListGoodsModels)
		{
			super.onPostExecute(orderListGoodsModels);
			boolean hasMoreData = true;// 数据设置
			if (orderListGoodsModels != null)
			{
				// Mirrors the waiting-payment rule: the empty image is shown only when page 0 of
				// all orders comes back with no rows.
				if(orderListGoodsModels.size()==0&&orderCurrentPage==0){
					myOrderEmptyImg.setVisibility(View.VISIBLE);
				}else{
					myOrderEmptyImg.setVisibility(View.GONE);
				}
				orderCurrentPage++;
				if (myOrderListAdapter == null)
				{
					myOrderListAdapter = new MyOrderListAdapter(MyOrderListActivity_New.this, orderListGoodsModels, mHandler);
					orders_listView.setAdapter(myOrderListAdapter);
				}
				else
				{
					myOrderListAdapter.refreshList(orderListGoodsModels);
				}
				if (orderListGoodsModels.size() >= pageNum)
				{
					hasMoreData = true;
				}
				else
				{
					hasMoreData = false;
				}
			}
			// 停止刷新并设置加载更多按钮是否可见
			shopPullToRefreshListView.onPullDownRefreshComplete();
			shopPullToRefreshListView.onPullUpRefreshComplete();
			shopPullToRefreshListView.setHasMoreData(hasMoreData);
			// 设置下拉刷新控件上次刷新的时间
			setLastUpdateTime(shopPullToRefreshListView);
			if (loadingDialog.isShowing())
			{
				loadingDialog.dismiss();
			}
		}

		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();
			if (myOrderListAdapter == null)
			{
				loadingDialog.show();
			}
		}
	}

	/**
	 * 点击待付款订单列表条目跳转到商品详细页面
	 * 
	 */
	class GoodsItemClick implements AdapterView.OnItemClickListener
	{
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id)
		{
			// Each row yields a goods model built from its keys, name, picture, prices and type.
			// The model travels with the Intent along with the separate type, goods and shop keys.
			UserFavGoodsModel favGoodsModel = (UserFavGoodsModel) parent.getAdapter().getItem(position);
			GoodsModel_New goodsModel = new GoodsModel_New();
			goodsModel.setGoodsKey(favGoodsModel.getGoodskey());
			goodsModel.setShopKey(favGoodsModel.getShopKey());
			goodsModel.setGoodsName(favGoodsModel.getGoodsname());
			goodsModel.setGoodsPics(favGoodsModel.getGoodspic());
			goodsModel.setPriceOld(favGoodsModel.getOldPrice());
			goodsModel.setPriceLow(favGoodsModel.getPrice());
			goodsModel.setGoodsType(favGoodsModel.getTypekey());
			Intent goodsIntent = new Intent(MyOrderListActivity_New.this, GoodsItemDetail.class);
			goodsIntent.putExtra("key", favGoodsModel.getTypekey());
			goodsIntent.putExtra("goodsKey", favGoodsModel.getGoodskey());
			goodsIntent.putExtra("shopKey", favGoodsModel.getShopKey());
			goodsIntent.putExtra("goodsModel", goodsModel);
			// Opens the screen through the app's shared helper; the activity stays on the back
			// stack, and onResume reloads the current page when the user returns.
			CommonApplication.startActvityWithAnim(MyOrderListActivity_New.this, goodsIntent);
		}
	}

	/**
	 * 全部订单列表条目点击事件，跳转到店铺详细页面
	 * 
	 */
	class ShopsItemClick implements AdapterView.OnItemClickListener
	{
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id)
		{
			// Only the row's shop key is passed on, and the shop screen uses it to load its own
			// data.
			UserShopCollectModel favShopsModel = (UserShopCollectModel) parent.getAdapter().getItem(position);
			Intent shopsIntent = new Intent(MyOrderListActivity_New.this, ShopDetailInfo_New.class);
			shopsIntent.putExtra("shopKey", favShopsModel.getShopkey());
			CommonApplication.startActvityWithAnim(MyOrderListActivity_New.this, shopsIntent);
		}
	}

}
