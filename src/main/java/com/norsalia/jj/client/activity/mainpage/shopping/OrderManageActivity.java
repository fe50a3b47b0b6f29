/*
 * Shows a shop's orders on two swipeable pages: orders waiting to be handled, and orders already
 * handled. A badge shows the count of unhandled orders. Each page holds a pull-to-refresh list.
 * Refreshing resets that page's paging counter and adapter, while scrolling on requests the next
 * block of pageNum rows. Both go through an AsyncTask that builds an XML request, fetches it with
 * CommonApplication.getCartInfo and parses it off the main thread. Choosing a page by tab or swipe
 * moves the underline cursor, recolours the labels, sets flag and reloads that page from its
 * start.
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
import com.norsalia.jj.client.activity.mainpage.shopping.adapter.AleadyDealListAdapter;
import com.norsalia.jj.client.activity.mainpage.shopping.adapter.WaitDealListAdapter;
import com.norsalia.jj.client.activity.mainpage.shopping.analysis.AlreadyDealOrderAnalysis;
import com.norsalia.jj.client.activity.mainpage.shopping.analysis.MyWaitDealOrderAnalysis;
import com.norsalia.jj.client.activity.mainpage.shopping.model.NoDealModel;
import com.norsalia.jj.client.activity.mainpage.shopping.model.WaitDealOrderModel;
import com.norsalia.jj.client.activity.mainpage.shopping.net.GetNoDealNumAsyncTask;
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
 * Implements GetNoDealNumListener so each GetNoDealNumAsyncTask it starts reports the
 * unhandled-order count back through getNoDealNum.
 */
public class OrderManageActivity extends BaseActivity implements View.OnClickListener, GetNoDealNumAsyncTask.GetNoDealNumListener{
	private ImageView cursor;
	private TextView waitPayGoodsText; 
	private PullToRefreshListView goodsPullToRefreshListView; 
	private ListView waitDealList; 
	private TextView allOrdersText;
	private PullToRefreshListView shopPullToRefreshListView;
	private ListView orders_listView;
	private LayoutInflater mInflater;
	private ViewPager favViewPager;
	private View waitpay_view;
	private View allorder_view;
	private Dialog loadingDialog;
	private ImageView waittingPayEmptyImg;
	private ImageView myOrderEmptyImg;
	private WaitDealListAdapter waitDealListAdapter;
	private AleadyDealListAdapter aleadyDealListAdapter;
	private TextView noDealNum;
	private ArrayList<View> views ; 
	private int offset = 0;// 动画图片偏移量   
    /**
     * Shared by both request builders, which overwrite them on every call, so they only hold the
     * range of the most recently built request.
     */
    private int fromNum = 0;
    private int toNum = 0;
    /**
     * Rows per page; used both to size the requested range and, after a load, to decide whether
     * another page may exist.
     */
    private int pageNum = 10;
    /**
     * Zero-based index of the next waiting-list page to request; reset to 0 on refresh and
     * incremented only when a load returns a non-null list.
     */
    private int currentPage = 0;
    /**
     * Same role as currentPage but for the handled-orders list, so each page keeps its own paging
     * position.
     */
    private int orderCurrentPage = 0;
	private int currentIndex = 0;// 当前页卡编号   
    private int bmpW;// 动画图片宽度   
    private int flag ;//根据flag的值判断当前显示页，并根据flag的值传递给刷新函数不同的参数，0表示待付款，1表示全部订单
    private Animation animation= null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.order_manage_main);
		setClickListener(this);
		initBaseView();
		initView();
	}
	@SuppressLint("InflateParams")
	private void initView() {
		loadingDialog = Common.LoadingDialog(this);
		views = new ArrayList<View>();
		mInflater = LayoutInflater.from(this);
		setTitleText("订单管理");
		showLeftImg(R.drawable.bbs_return);
		noDealNum = (TextView) findViewById(R.id.cart_goods_number);
		cursor = (ImageView) findViewById(R.id.cursor);
		favViewPager = (ViewPager) findViewById(R.id.fav_vpager);
		waitpay_view = mInflater.inflate(R.layout.fav_list, null);
		allorder_view = mInflater.inflate(R.layout.fav_list, null);
		waittingPayEmptyImg = (ImageView) waitpay_view.findViewById(R.id.empty_img);
		myOrderEmptyImg = (ImageView) allorder_view.findViewById(R.id.empty_img);
		views.add(waitpay_view);
		views.add(allorder_view);
		favViewPager.setAdapter(new UserFavViewAdapter(views));
		favViewPager.setCurrentItem(0);
		// Keeps both page views held by the pager, so neither list or its adapter is torn down
		// when the user swipes away.
		favViewPager.setOffscreenPageLimit(2);
		favViewPager.setOnPageChangeListener(new MyOnPageChangeListener());
		goodsPullToRefreshListView = (PullToRefreshListView) waitpay_view.findViewById(R.id.fav_lsit);
		goodsPullToRefreshListView.setOnRefreshListener(new GoodsListViewRefresh());
		// Pull-up loading is switched off and scroll loading on, so extra pages come from reaching
		// the end of the list rather than a pull-up gesture.
		goodsPullToRefreshListView.setPullLoadEnabled(false);
		goodsPullToRefreshListView.setScrollLoadEnabled(true);
		shopPullToRefreshListView = (PullToRefreshListView) allorder_view.findViewById(R.id.fav_lsit);
		shopPullToRefreshListView.setOnRefreshListener(new ShopsListViewRefresh());
		shopPullToRefreshListView.setPullLoadEnabled(false);
		shopPullToRefreshListView.setScrollLoadEnabled(true);
		waitDealList = goodsPullToRefreshListView.getRefreshableView();
		orders_listView = shopPullToRefreshListView.getRefreshableView();		
		waitDealList.setOnItemClickListener(new GoodsItemClick());
		waitDealList.setDividerHeight(0);
		waitDealList.setDivider(getResources().getDrawable(org.norsalia.xfjy.base.R.drawable.transparent));
		waitDealList.setSelector(getResources().getDrawable(org.norsalia.xfjy.base.R.drawable.transparent));

		orders_listView.setOnItemClickListener(new ShopsItemClick());
		orders_listView.setDividerHeight(0);
		orders_listView.setDivider(getResources().getDrawable(org.norsalia.xfjy.base.R.drawable.transparent));
		orders_listView.setSelector(getResources().getDrawable(org.norsalia.xfjy.base.R.drawable.transparent));
		waitPayGoodsText = (TextView) findViewById(R.id.wait_payment);
		allOrdersText = (TextView) findViewById(R.id.all_orders);
		waitPayGoodsText.setOnClickListener(this);
		allOrdersText.setOnClickListener(this);
		// The waiting tab starts red to match page 0, which setCurrentItem(0) selected above.
		waitPayGoodsText.setTextColor(Color.RED);
		InitImageView();
	}
	/**
	 * @Description:商家待处理订单列表
	 */
	private String getWatiDealRequestStr() {
		// Builds a 1-based inclusive row range: currentPage 0 gives rows 1 to 10, and currentPage
		// 2 gives rows 21 to 30.
		fromNum = currentPage * pageNum + 1;
		toNum = fromNum + pageNum - 1;
		HeadModel headModel = new HeadModel(XFJYUtils.WAIT_DEAL_MODULAY,XFJYUtils.WAIT_DEAL_LIST);
		HashMap<String, Object> params = new HashMap<>();
		params.put("shopkey", CommonApplication.SHOP_KEY);
		String requestStr = XmlUtils.createXML(headModel, params, false,true, String.valueOf(fromNum),String.valueOf(toNum));
		return requestStr;
	}
	/**
	 * @Description:商家已处理订单列表
	 */
	private String getMyOrderListRequestStr() {
		fromNum = orderCurrentPage * pageNum + 1;
		toNum = fromNum + pageNum - 1;
		// Same module and shop key as the waiting request, but with the handled-list id and its
		// own page counter.
		HeadModel headModel = new HeadModel(XFJYUtils.WAIT_DEAL_MODULAY,XFJYUtils.ALREADY_DEAL_LIST);
		HashMap<String, Object> params = new HashMap<>();
		params.put("shopkey", CommonApplication.SHOP_KEY);
		String requestStr = XmlUtils.createXML(headModel, params, true,true, String.valueOf(fromNum),String.valueOf(toNum));
		return requestStr;
	}

	/**
	 * 初始化标题背后游标Imageview并设置背景和长宽
	 *   
	 */
	private void InitImageView() {
		cursor = (ImageView) findViewById(R.id.cursor);
		bmpW = BitmapFactory.decodeResource(getResources(), R.drawable.banner_change).getWidth();// 获取图片宽度  
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenW = dm.widthPixels;// 获取分辨率宽度  
		// Worked example for a 1080 px wide screen: half is 540 and tempW is 500. A 600 px bitmap
		// is wider than 540, so bmpW becomes 500 and offset is (540 - 500) / 2 = 20. A 300 px
		// bitmap keeps bmpW 300 and offset 120. In both cases the cursor itself is laid out tempW
		// wide.
		int tempW = screenW / 2 - 40;
		if (bmpW > screenW / 2) {
			bmpW = tempW;
		}
		LinearLayout.LayoutParams cursorParams = new LinearLayout.LayoutParams(tempW, Tools.dip2px(this, 2));
		cursor.setLayoutParams(cursorParams);
		offset = (screenW / 2 - bmpW) / 2;// 计算偏移量  
		Matrix matrix = new Matrix();
		matrix.postTranslate(offset, 0);
		cursor.setImageMatrix(matrix);// 设置动画初始位置  
	}

	@Override
	public void onClick(View v) {
		// The tab labels only change the pager's page; the label colours, cursor animation and
		// reload all happen in onPageSelected.
		switch (v.getId()) {
		case R.id.title_left_img://返回按键监听
			finish();
			break;
		case R.id.wait_payment:
			favViewPager.setCurrentItem(0,true);
			break;
		case R.id.all_orders:
			favViewPager.setCurrentItem(1,true);
			break;
		default:
			break;

		}
	}
	/**
	 * Reacts only to page selection; the scroll callbacks are left empty.
	 */
	class MyOnPageChangeListener implements ViewPager.OnPageChangeListener{

		@Override
		public void onPageScrollStateChanged(int arg0) {
			
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		@Override
		public void onPageSelected(int arg0) {
			 // offset * 2 + bmpW equals half the screen width, up to integer rounding, which is
			 // the cursor's travel from one tab to the next; with the numbers above it is 20 * 2 +
			 // 500 = 540.
			 int one = offset * 2 + bmpW;// 页卡1 -> 页卡2 偏移量
	         int two = one * 2;// 页卡1 -> 页卡3 偏移量  
	         switch (arg0) {
			case 0:
				flag = 0;
				waitPayGoodsText.setTextColor(Color.RED);
				allOrdersText.setTextColor(Color.BLACK);
				if (currentIndex == 1) {
                    animation = new TranslateAnimation(one, 0, 0, 0);
                } else if (currentIndex == 2) {
                    animation = new TranslateAnimation(two, 0, 0, 0);
                }
				// Every selection reloads the chosen list from its first page and drops its
				// adapter, so rows paged in earlier are discarded when the user switches back.
				refreshList(true);
				break;
			case 1:
				flag = 1;
				waitPayGoodsText.setTextColor(Color.BLACK);
				allOrdersText.setTextColor(Color.RED);
				if (currentIndex == 0) {
                    animation = new TranslateAnimation(offset, one, 0, 0);
                } else if (currentIndex == 2) {
                    animation = new TranslateAnimation(two, one, 0, 0);
                }
				refreshOrderList(true);
				break;

			default:
				break;
			}
	         // Updated only after the animation is built, because the animation's start position
	         // depends on the page being left.
	         currentIndex = arg0;
	         if (animation != null) {
	        	 animation.setFillAfter(true);// True:图片停在动画结束位置  
	        	 animation.setDuration(300);
	        	 cursor.startAnimation(animation);
	         }
		}
		
	}
	
	/**
	 * 设置刷新时间
	 * 
	 * @param refreshView
	 */
	private void setLastUpdateTime(PullToRefreshListView refreshView) {
		String text = CommonApplication.formatDateTime();
		refreshView.setLastUpdatedLabel(text);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// onResume also runs right after onCreate, and flag is 0 by default, so the waiting list's
		// first load happens here. Returning from a detail screen reloads whichever page is
		// showing.
		if(flag == 0 ){
			refreshList(true);
		}
		if(flag == 1){
			refreshOrderList(true);
		}
		// A new task is built each time because an AsyncTask instance can be executed only once.
		GetNoDealNumAsyncTask getNoDealNumTask = new GetNoDealNumAsyncTask(CommonApplication.SHOP_KEY);
		getNoDealNumTask.setGetNoDealNumListener(this);
		getNoDealNumTask.execute(new Void[] { null });
	}
	/**
	 * 
	 * @param isRefresh
	 *      获取商家待处理列表数据
	 */
	@SuppressWarnings("unchecked")
	private void refreshList(boolean isRefresh) {
		// A refresh rewinds to page 0 and nulls the adapter. onPreExecute then shows the loading
		// dialog and onPostExecute builds a fresh adapter. Without a refresh the next page is
		// requested and handed to the existing adapter's refreshList.
		if (isRefresh) {
			currentPage = 0;
			waitDealListAdapter = null;
		}
		// 刷新列表内容
		new GetWaitingDealGoods().execute(getWatiDealRequestStr());
	}
	
	@SuppressWarnings("unchecked")
	private void refreshOrderList(boolean isRefresh) {
		if (isRefresh) {
			orderCurrentPage = 0;
			aleadyDealListAdapter = null;
		}
		// 刷新列表内容
		new GetMyOrderList().execute(getMyOrderListRequestStr());
	}
	
	/**
	 * Starts a fresh count request; the result arrives later in getNoDealNum on the main thread.
	 */
	private void refreshNum(){
		GetNoDealNumAsyncTask getNoDealNumTask = new GetNoDealNumAsyncTask(CommonApplication.SHOP_KEY);
		getNoDealNumTask.setGetNoDealNumListener(this);
		getNoDealNumTask.execute(new Void[] { null });
	}
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				refreshList(true);
				refreshNum();
				break;
			case 1:
				refreshOrderList(true);
				break;
			default:
				break;
			}
		}
	};
	
	class GetWaitingDealGoods extends
			AsyncTask<String, Void, ArrayList<WaitDealOrderModel>> {

		@Override
		protected ArrayList<WaitDealOrderModel> doInBackground(String... params) {
			String orderXmlContent;
			MyWaitDealOrderAnalysis myWaitDealOrderAnalysis;
			ArrayList<WaitDealOrderModel> waitDealGoodsMap = null;
			try {
				orderXmlContent = CommonApplication.getCartInfo(params[0]);
				myWaitDealOrderAnalysis = new MyWaitDealOrderAnalysis(
						orderXmlContent);
				waitDealGoodsMap = myWaitDealOrderAnalysis.getWaitDealGoodsMap();
			} catch (IOException e) {
				e.printStackTrace();
			}
			return waitDealGoodsMap;
		}

		@Override
		protected void onPostExecute(
				ArrayList<WaitDealOrderModel> myOrderListGoodsModels) {
			super.onPostExecute(myOrderListGoodsModels);
			boolean hasMoreData = true;
			// On a null result the list and page counter are left alone, but the refresh
			// indicators are still closed and hasMoreData stays true, so the user can try again.
			if (myOrderListGoodsModels != null) {
				// The empty image shows only when the very first page comes back empty. An empty
				// later page, for example with currentPage 1 and zero rows, keeps the existing
				// rows visible.
				if (myOrderListGoodsModels.size() > 0 || currentPage > 0) {
					waittingPayEmptyImg.setVisibility(View.GONE);
				} else {
					waittingPayEmptyImg.setVisibility(View.VISIBLE);
				}
				currentPage++;
				if (waitDealListAdapter == null) {
					waitDealListAdapter = new WaitDealListAdapter(
							OrderManageActivity.this, myOrderListGoodsModels,
							mHandler);
					waitDealList.setAdapter(waitDealListAdapter);
				} else {
					waitDealListAdapter.refreshList(myOrderListGoodsModels);
				}
				// A full page of 10 rows means another may exist, while 7 rows ends paging. When
				// the last page holds exactly 10 rows, one more request returns 0 rows before
				// paging stops.
				if (myOrderListGoodsModels.size() >= pageNum) {
					hasMoreData = true;
				} else {
					hasMoreData = false;
				}
			}
			// Both completion calls are made because this task serves both the refresh and the
			// load-more paths.
			goodsPullToRefreshListView.onPullDownRefreshComplete();
			goodsPullToRefreshListView.onPullUpRefreshComplete();
			goodsPullToRefreshListView.setHasMoreData(hasMoreData);
			setLastUpdateTime(goodsPullToRefreshListView);
			// The dialog is only shown by onPreExecute when there is no adapter yet, so it is
			// dismissed only when it is showing.
			if (loadingDialog.isShowing()) {
				loadingDialog.dismiss();
			}			
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			if (waitDealListAdapter == null) {
				loadingDialog.show();
			}
		}
	}
	
	/**
	 * Mirrors GetWaitingDealGoods for the handled list, parsing with AlreadyDealOrderAnalysis into
	 * the same model type.
	 */
	class GetMyOrderList extends AsyncTask<String, Void, ArrayList<WaitDealOrderModel>> {

		     @Override
		    protected ArrayList<WaitDealOrderModel> doInBackground(String... str) {
			 String orderXmlContent;
			 AlreadyDealOrderAnalysis myOrderAnalysis;
			 ArrayList<WaitDealOrderModel> alreadyDealGoodsMap = null;
		        try {
		        	orderXmlContent = CommonApplication.getCartInfo(str[0]);
		        	
		        	myOrderAnalysis = new AlreadyDealOrderAnalysis(orderXmlContent);
		        	alreadyDealGoodsMap = myOrderAnalysis.getAlreadyDealGoodsMap();
		        } catch (IOException e) {
		            e.printStackTrace();
		        }
				return alreadyDealGoodsMap;
		    }

		    @Override
		    protected void onPostExecute(ArrayList<WaitDealOrderModel> orderListGoodsModels) {	
		        super.onPostExecute(orderListGoodsModels);
		        boolean hasMoreData = true;
		        if (orderListGoodsModels != null) {
					// Written as the inverse of the waiting list's test, with the same effect: the
					// empty image shows only for an empty first page.
					if (orderListGoodsModels.size() == 0 && orderCurrentPage == 0) {
						myOrderEmptyImg.setVisibility(View.VISIBLE);
					} else {
						myOrderEmptyImg.setVisibility(View.GONE);
					}
					orderCurrentPage++;
					if(aleadyDealListAdapter == null){
						// Unlike the waiting-list adapter, this adapter gets no handler, so it
						// cannot trigger reloads.
						aleadyDealListAdapter = new AleadyDealListAdapter(OrderManageActivity.this, orderListGoodsModels);
						orders_listView.setAdapter(aleadyDealListAdapter);
					}else{
						aleadyDealListAdapter.refreshList(orderListGoodsModels);				
					}
					if (orderListGoodsModels.size() >= pageNum) {
						hasMoreData = true;
					} else {
						hasMoreData = false;
					}
				}
				shopPullToRefreshListView.onPullDownRefreshComplete();
				shopPullToRefreshListView.onPullUpRefreshComplete();
				shopPullToRefreshListView.setHasMoreData(hasMoreData);
				setLastUpdateTime(shopPullToRefreshListView);
				if (loadingDialog.isShowing()) {
					loadingDialog.dismiss();
				}
		    }

		    @Override
		    protected void onPreExecute() {
		        super.onPreExecute();
		        if(aleadyDealListAdapter==null){
					loadingDialog.show();
				}
		    }
		}
	/**
	 * Pull-down restarts the waiting list from page 0; pull-up appends its next page.
	 */
	class GoodsListViewRefresh implements PullToRefreshBase.OnRefreshListener<ListView>{
		@Override
		public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
			refreshList(true);
		}

		@Override
		public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
			 refreshList(false);
		}
		
	}
	
	/**
	 * Same routing as GoodsListViewRefresh, but for the handled-orders list.
	 */
	class ShopsListViewRefresh implements PullToRefreshBase.OnRefreshListener<ListView>{

		@Override
		public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
			refreshOrderList(true);
		}

		@Override
		public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
			refreshOrderList(false);
		}
		
	}

	class GoodsItemClick implements AdapterView.OnItemClickListener{

		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int position,
				long arg3) {
			// Copies the tapped item's keys, name, pictures, prices and type into a
			// GoodsModel_New. That model and the keys are passed to GoodsItemDetail as extras.
			UserFavGoodsModel favGoodsModel = (UserFavGoodsModel) arg0.getAdapter().getItem(position);
			GoodsModel_New goodsModel = new GoodsModel_New();
			goodsModel.setGoodsKey(favGoodsModel.getGoodskey());
			goodsModel.setShopKey(favGoodsModel.getShopKey());
			goodsModel.setGoodsName(favGoodsModel.getGoodsname());
			goodsModel.setGoodsPics(favGoodsModel.getGoodspic());
			goodsModel.setPriceOld(favGoodsModel.getOldPrice());
			goodsModel.setPriceLow(favGoodsModel.getPrice());
			goodsModel.setGoodsType(favGoodsModel.getTypekey());
			Intent goodsIntent = new Intent(OrderManageActivity.this, GoodsItemDetail.class);
			// The "key" extra carries the item's type key, the same value stored as the model's
			// goods type.
			goodsIntent.putExtra("key", favGoodsModel.getTypekey());
			goodsIntent.putExtra("goodsKey", favGoodsModel.getGoodskey());
			goodsIntent.putExtra("shopKey", favGoodsModel.getShopKey());
			goodsIntent.putExtra("goodsModel", goodsModel);
			CommonApplication.startActvityWithAnim(OrderManageActivity.this, goodsIntent);
			
		}
		
	}
	
	class ShopsItemClick implements AdapterView.OnItemClickListener{

		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int position,
				long arg3) {
			// Opens the shop detail screen, passing only the tapped item's shop key.
			UserShopCollectModel favShopsModel = (UserShopCollectModel) arg0.getAdapter().getItem(position);
			Intent shopsIntent = new Intent(OrderManageActivity.this,ShopDetailInfo_New.class);
			shopsIntent.putExtra("shopKey", favShopsModel.getShopkey());
			CommonApplication.startActvityWithAnim(OrderManageActivity.this, shopsIntent);
		}
		
	}
	@Override
	public void getNoDealNum(NoDealModel noDealModel) {
		// A null model leaves the badge as it was. The count is compared as text, so only the
		// exact string "0" hides it; any other value is shown as received.
		if(noDealModel != null){
			if(!(noDealModel.getNum().equals("0"))){
				noDealNum.setVisibility(View.VISIBLE);
				noDealNum.setText(noDealModel.getNum());
			}else{
				noDealNum.setVisibility(View.GONE);
			}
		}
		
	}
}
