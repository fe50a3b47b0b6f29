/*
 * Shows the user's saved goods, shops and group-buy items as three pages of a ViewPager, each a
 * pull-to-refresh list filled from the server in pages of pageNum rows. Switching pages, by swipe
 * or by tapping one of the three labels, recolors the labels, slides the underline cursor and
 * reloads that page's list from its first row; onResume reloads whichever page flag names. Each
 * list has three parts: a builder that turns its page counter into request XML with a row range,
 * an AsyncTask that fetches and parses off the main thread, and onPostExecute, which either
 * creates the list's adapter or passes the rows to the existing one. Adapters receive mHandler,
 * and a message whose what is 0, 1 or 2 reloads the goods, shop or group list.
 */
package com.norsalia.jj.client.activity.mainpage.user;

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
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.norsalia.jj.client.activity.mainpage.shop.GoodsItemDetail;
import com.norsalia.jj.client.activity.mainpage.shop.ShopDetailInfo_New;
import com.norsalia.jj.client.activity.mainpage.shop.model.GoodsModel_New;
import com.norsalia.jj.client.activity.mainpage.shopping.GroupPurchaseDetailActivity;
import com.norsalia.jj.client.activity.mainpage.shopping.model.GroupBuyDetailInfoModel;
import com.norsalia.jj.client.activity.mainpage.user.adapter.GoodsCollectListAdapter;
import com.norsalia.jj.client.activity.mainpage.user.adapter.GroupCollectListAdapter;
import com.norsalia.jj.client.activity.mainpage.user.adapter.ShopCollectAdapter;
import com.norsalia.jj.client.activity.mainpage.user.adapter.UserFavViewAdapter;
import com.norsalia.jj.client.activity.mainpage.user.analysis.GetFavGoodsAnalysis;
import com.norsalia.jj.client.activity.mainpage.user.analysis.GetFavShopsAnalysis;
import com.norsalia.jj.client.activity.mainpage.user.analysis.GetGroupGoodsAnalysis;
import com.norsalia.jj.client.activity.mainpage.user.model.UserFavGoodsModel;
import com.norsalia.jj.client.activity.mainpage.user.model.UserGroupGoodModel;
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
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * 我的收藏
 */
@SuppressLint({ "InflateParams", "SimpleDateFormat" })
public class UserFavActivity extends BaseActivity implements
		View.OnClickListener {

	// One wrapper per page; the ListViews below are taken from these wrappers with
	// getRefreshableView, so click and divider settings go on the inner list.
	private PullToRefreshListView goodsPullToRefreshListView;
	private PullToRefreshListView shopPullToRefreshListView;
	private PullToRefreshListView groupPullToRefreshListView;
	private TextView mCollectGoods, mCollectShops, mCollectGroups;
	private ListView goods_listView;
	private ListView shops_listView;
	private ListView groups_listView;
	// A null adapter marks a list as needing a fresh start: the next load shows the loading dialog
	// and builds a new adapter. Full reloads set these back to null before fetching.
	private GoodsCollectListAdapter goodsCollectListAdapter;
	private ShopCollectAdapter shopCollectAdapter;
	private GroupCollectListAdapter groupCollectListAdapter;
	// One dialog is shared by all three loaders, and any finishing task dismisses it if it is
	// showing, even when a different task showed it.
	private Dialog loadingDialog;
	/**
	 * 各页卡视图
	 */
	private View shop_view, goods_view,group_view;
	private LayoutInflater mInflater;
	// Pages are added in the order goods, shop, group, so index 0, 1, 2 means the same list in the
	// ViewPager, flag, currentIndex and mHandler's msg.what.
	private ArrayList<View> views;
	/**
	 * 页卡内容
	 */
	private ViewPager favViewPager;

	// Horizontal gap in pixels between the start of a screen third and the cursor image, set by
	// InitImageView and used for slide distances.
	private int offset = 0;
	// Scratch values shared by all three request builders. Each call overwrites them, so they only
	// hold the range of the most recent request.
	private int fromNum = 0;
	private int toNum = 0;
	// Cursor image width, possibly clamped in InitImageView; together with offset it gives the
	// distance between tab positions.
	private int bmpW;
	/* 动画图片 */
	private ImageView cursor;
	// Rows per request, and also the threshold for "more data": a response with fewer rows ends
	// scroll loading. The three counters below count pages already loaded for each list. They
	// reset to 0 on a full reload and advance only when a response parses to a non-null list.
	private int pageNum = 20;
	private int currentPage = 0;
	private int shopPage = 0;
	private int groupPage = 0;
	/**
	 * 当前页卡编号
	 */
	private int currentIndex = 0;
	/**
	 * 动画
	 */
	private Animation animation = null;
	// Last selected page, read by onResume to decide which list to reload. It starts at 0, so the
	// first onResume loads goods.
	private int flag;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout must be set before initBaseView and initView, which look views up in it.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_fav);
		setClickListener(this);
		initBaseView();
		initView();
	}
	// Builds the three pages from one layout, fav_list, so every page has a view with id fav_lsit.
	// Each lookup must go through that page's own root view, not the activity.
	private void initView(){
		loadingDialog = Common.LoadingDialog(this);
		views = new ArrayList<View>();
		mInflater = LayoutInflater.from(this);
		setTitleText("收藏");
		showLeftImg(R.drawable.bbs_return);
		cursor = (ImageView) findViewById(R.id.cursor);
		// 将要分页显示的View装入数组中
		favViewPager = (ViewPager) findViewById(R.id.fav_vpager);
		// Inflated without a parent; the ViewPager adapter attaches each page when it is shown.
		shop_view = mInflater.inflate(R.layout.fav_list, null);
		goods_view = mInflater.inflate(R.layout.fav_list, null);
		group_view = mInflater.inflate(R.layout.fav_list, null);
		views.add(goods_view);
		views.add(shop_view);
		views.add(group_view);
		// 设置ViewPager适配器
		favViewPager.setAdapter(new UserFavViewAdapter(views));
		// 设置ViewPager当前页
		favViewPager.setCurrentItem(0);
		// A limit of 2 keeps all three pages alive, so switching tabs does not destroy the lists
		// or their adapters.
		favViewPager.setOffscreenPageLimit(2);
		// 添加页卡切换监听器
		favViewPager.setOnPageChangeListener(new MyOnPageChangeListener());
		goodsPullToRefreshListView = (PullToRefreshListView) goods_view.findViewById(R.id.fav_lsit);
		goodsPullToRefreshListView.setOnRefreshListener(new GoodsListViewRefresh());
		// Pull-load is off and scroll-load is on. The listener's pull-down callback reloads from
		// the start, and its pull-up callback asks for the next page.
		goodsPullToRefreshListView.setPullLoadEnabled(false);
		goodsPullToRefreshListView.setScrollLoadEnabled(true);
		
		shopPullToRefreshListView=(PullToRefreshListView) shop_view.findViewById(R.id.fav_lsit);
		shopPullToRefreshListView.setOnRefreshListener(new ShopsListViewRefresh());
		shopPullToRefreshListView.setPullLoadEnabled(false);
		shopPullToRefreshListView.setScrollLoadEnabled(true);
		
		groupPullToRefreshListView=(PullToRefreshListView) group_view.findViewById(R.id.fav_lsit);
		groupPullToRefreshListView.setOnRefreshListener(new GroupListViewRefresh());
		groupPullToRefreshListView.setPullLoadEnabled(false);
		groupPullToRefreshListView.setScrollLoadEnabled(true);
		goods_listView=goodsPullToRefreshListView.getRefreshableView();
		shops_listView=shopPullToRefreshListView.getRefreshableView();
		shops_listView.setOnItemLongClickListener(new ShopListOnItemLongClick());
		groups_listView=groupPullToRefreshListView.getRefreshableView();
		goods_listView.setOnItemClickListener(new GoodsItemClick());
		//去掉每项之间的分隔线
		goods_listView.setDividerHeight(0);
		goods_listView.setOnItemLongClickListener(new GoodsListOnItemLongClick());
		goods_listView.setDivider(getResources().getDrawable(org.norsalia.xfjy.base.R.drawable.transparent));
		// A transparent selector hides the pressed-row highlight in addition to the removed
		// dividers.
		goods_listView.setSelector(getResources().getDrawable(org.norsalia.xfjy.base.R.drawable.transparent));
		shops_listView.setOnItemClickListener(new ShopsItemClick());
		shops_listView.setDividerHeight(0);
		shops_listView.setDivider(getResources().getDrawable(org.norsalia.xfjy.base.R.drawable.transparent));
		shops_listView.setSelector(getResources().getDrawable(org.norsalia.xfjy.base.R.drawable.transparent));
		groups_listView.setOnItemClickListener(new GroupItemClick());
		groups_listView.setOnItemLongClickListener(new goodsGroupOnItemLongClick());
		groups_listView.setDividerHeight(0);
		groups_listView.setDivider(getResources().getDrawable(org.norsalia.xfjy.base.R.drawable.transparent));
		groups_listView.setSelector(getResources().getDrawable(org.norsalia.xfjy.base.R.drawable.transparent));
		mCollectGoods = (TextView) findViewById(R.id.fav_goods);
		mCollectShops = (TextView) findViewById(R.id.fav_shops);
		mCollectGroups = (TextView) findViewById(R.id.fav_groups);
		mCollectGoods.setOnClickListener(this);
		mCollectShops.setOnClickListener(this);
		mCollectGroups.setOnClickListener(this);
		// Page 0 is shown first, so its label starts in the selected color.
		mCollectGoods.setTextColor(Color.RED);
		InitImageView();
	}
	// Computes an inclusive 1-based row range from shopPage, e.g. shopPage 0 gives rows 1 to 20
	// and shopPage 2 gives 41 to 60 with pageNum 20. The request carries the user key and the shop
	// module name.
	private String getFavShopRequestStr(String requestname) {
		fromNum = shopPage * pageNum + 1;
		toNum = fromNum + pageNum - 1;
		HeadModel headModel = new HeadModel(XFJYUtils.U_SHOP_MODULAY,
				requestname);
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("userkey", CommonApplication.USER_KEY);
		String requestStr = XmlUtils.createXML(headModel, params, false, true,
				String.valueOf(fromNum), String.valueOf(toNum));
		return requestStr;
	}
	// Same range rule as the shop builder, but driven by currentPage and sent to the goods module.
	private String getFavGoodsRequestStr(String requestname) {
		fromNum = currentPage * pageNum + 1;
		toNum = fromNum + pageNum - 1;
		HeadModel headModel = new HeadModel(XFJYUtils.INTERFACE_GOODS_MODULAY,
				requestname);
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("userkey", CommonApplication.USER_KEY);
		String requestStr = XmlUtils.createXML(headModel, params, false, true,
				String.valueOf(fromNum), String.valueOf(toNum));
		return requestStr;
	}

	// Same range rule, driven by groupPage and sent to the group-buy module.
	private String getGroupRequestStr(String requestname){
		fromNum = groupPage * pageNum + 1;
		toNum = fromNum + pageNum - 1;
		HeadModel headModel = new HeadModel(XFJYUtils.INTERFACE_GROUP_BUY_MODULAR,
				requestname);
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("userkey", CommonApplication.USER_KEY);
		String requestStr = XmlUtils.createXML(headModel, params, false, true,
				String.valueOf(fromNum), String.valueOf(toNum));
		return requestStr;

	}
	/**
	 * 初始化动画
	 */
	private void InitImageView() {
		cursor = (ImageView) findViewById(R.id.cursor);
		bmpW = BitmapFactory.decodeResource(getResources(), R.drawable.banner_change).getWidth();// 获取图片宽度
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenW = dm.widthPixels;// 获取分辨率宽度
		// Example: a 1080-pixel-wide screen gives thirds of 360 and tempW 320. A 400-pixel bitmap
		// is clamped to bmpW 320, so offset is (360 - 320) / 2 = 20.
		int tempW = screenW / 3 - 40;
		if(bmpW > screenW / 3) {
			bmpW = tempW;
		}
		// The cursor view is always tempW wide and 2dp tall, whatever bmpW ends up as.
		cursor.setLayoutParams(new LinearLayout.LayoutParams(tempW, Tools.dip2px(this, 2)));
		
		offset = (screenW / 3 - bmpW) / 2;// 计算偏移量
		Matrix matrix = new Matrix();
		// The matrix only shifts the drawing inside the ImageView; later slides are done by the
		// TranslateAnimations in onPageSelected.
		matrix.postTranslate(offset, 0);
		cursor.setImageMatrix(matrix);// 设置动画初始位置
	}
	@Override
	public void onClick(View v) {
		// Tapping a label only moves the pager with smooth scrolling. The reload and the cursor
		// slide then happen in onPageSelected, and the left title image closes the screen.
		switch (v.getId()) {
		case R.id.title_left_img:
			finish();
			break;
		case R.id.fav_goods:
			favViewPager.setCurrentItem(0, true);
			break;
		case R.id.fav_shops:
			favViewPager.setCurrentItem(1, true);
			break;
		case R.id.fav_groups:
			favViewPager.setCurrentItem(2, true);
		default:
			break;
		}
	}
	/**
	 * 给刷新的listview设置刷新时间
	 */
	private void setLastUpdateTime(PullToRefreshListView refreshView) {
		// The label comes from CommonApplication.formatDateTime and is set after every finished
		// load, successful or not.
		String text = CommonApplication.formatDateTime();

		refreshView.setLastUpdatedLabel(text);
	}

	// With isRefresh true, the counter goes back to 0 and the adapter is dropped, so the response
	// builds a new adapter. With false, the current counter picks the next range. Because the
	// counter only advances in onPostExecute, two loads started before either finishes ask for the
	// same range.
	private void refreshList(boolean isRefresh) {
		if (isRefresh) {
			currentPage = 0;
			goodsCollectListAdapter = null;
		}
		new GetFavGoods().execute(getFavGoodsRequestStr(XFJYUtils.INTERFACE_USER_FAV));
	}

	private void refreshShopList(boolean isRefresh) {
		if (isRefresh) {
			shopPage = 0;
			shopCollectAdapter = null;
		}
		new GetShopCollectAsyncTask().execute(getFavShopRequestStr(XFJYUtils.INTERFACE_USER_SHOP_COLLECT));
	}
	
	//刷新团购
	private void refreshGroupList(boolean isRefresh){
		// Same reset rule as refreshList, applied to the group-buy page counter and adapter.
		if (isRefresh) {
			groupPage = 0;
			groupCollectListAdapter = null;
		}
		new GetGroupFavGoods().execute(getGroupRequestStr(XFJYUtils.INTERFACE_USER_GROUP_COLLECT));
	}

	/**
	 * 商品收藏界面下拉刷新
	 */
	class GoodsListViewRefresh implements PullToRefreshBase.OnRefreshListener<ListView> {
		
		/**
		 * Pull-down always restarts the goods list from the first row.
		 */
		@Override
		public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
			refreshList(true);
		}

		@Override
		public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
			// Scrolling to the end requests the next page using currentPage.
			refreshList(false);
		}
	}
	/**
	 * 商铺收藏界面下拉刷新
	 */
	class ShopsListViewRefresh implements PullToRefreshBase.OnRefreshListener<ListView>{
		@Override
		public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
			// Pull-down restarts the shop list from its first row.
			refreshShopList(true);
		}

		@Override
		public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
			// Scrolling to the end asks for the next shop page using shopPage.
			refreshShopList(false);
		}
	}
	
	/**
	 * 团购收藏界面下拉刷新
	 */
	class GroupListViewRefresh implements PullToRefreshBase.OnRefreshListener<ListView>{
		@Override
		public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
			// Pull-down restarts the group-buy list from its first row.
			refreshGroupList(true);
		}

		@Override
		public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
			// Scrolling to the end asks for the next group page using groupPage.
			refreshGroupList(false);
		}
	}
	
	/**
	 * ViewPager切换监听方法
	 */
	class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageSelected(int pageIndex) {
			// With offset 20 and bmpW 320, one is 360 and two is 720, the cursor distances to the
			// second and third tabs. Each animation starts at the position of the tab in
			// currentIndex, the page being left.
			int one = offset * 2 + bmpW;// 页卡1 -> 页卡2 偏移量
			int two = one * 2;// 页卡1 -> 页卡3 偏移量
			switch (pageIndex) {
			case 0:
				flag = 0;
				mCollectGoods.setTextColor(Color.RED);
				mCollectShops.setTextColor(Color.BLACK);
				mCollectGroups.setTextColor(Color.BLACK);
				if (currentIndex == 1) {
					animation = new TranslateAnimation(one, 0, 0, 0);
				} else if (currentIndex == 2) {
					animation = new TranslateAnimation(two, 0, 0, 0);
				}
				// Every selection reloads that page from its first row, even if it was loaded
				// before.
				refreshList(true);
				break;
			case 1:
				flag = 1;
				mCollectGoods.setTextColor(Color.BLACK);
				mCollectShops.setTextColor(Color.RED);
				mCollectGroups.setTextColor(Color.BLACK);
				if (currentIndex == 0) {
					animation = new TranslateAnimation(offset, one, 0, 0);
				} else if (currentIndex == 2) {
					animation = new TranslateAnimation(two, one, 0, 0);
				}
				refreshShopList(true);
				break;

			case 2:
				flag = 2;
				mCollectGoods.setTextColor(Color.BLACK);
				mCollectShops.setTextColor(Color.BLACK);
				mCollectGroups.setTextColor(Color.RED);
				if (currentIndex == 0) {
					animation = new TranslateAnimation(offset, two, 0, 0);
				} else if(currentIndex == 1) {
					animation = new TranslateAnimation(one, two, 0, 0);
				}
				refreshGroupList(true);
			}
			// Updated only after the switch, because the branches above need the old page to pick
			// the animation's start.
			currentIndex = pageIndex;
			if(animation != null) {
				// Each new animation replaces the previous one on the cursor, and fill-after keeps
				// the cursor at the new tab between switches.
				animation.setFillAfter(true);// True:图片停在动画结束位置
				animation.setDuration(300);
				cursor.startAnimation(animation);
			}
		}
	}

	class ShopListOnItemLongClick implements AdapterView.OnItemLongClickListener{

		@Override
		public boolean onItemLongClick(AdapterView<?> arg0, View arg1,
									   int position, long arg3) {
			// Before the first successful load there is no adapter, so nothing is shown. Returning
			// true still consumes the long press.
			if (shopCollectAdapter == null) {
				return true;
			}
			// Only reveals the adapter's delete view for that row; the deletion itself is handled
			// by the adapter.
			shopCollectAdapter.getDelView(position).setVisibility(View.VISIBLE);
			return true;
		}

	}

	class goodsGroupOnItemLongClick implements AdapterView.OnItemLongClickListener{

		@Override
		public boolean onItemLongClick(AdapterView<?> arg0, View arg1,
									   int position, long arg3) {
			if (groupCollectListAdapter == null) {
				return true;
			}
			groupCollectListAdapter.getDelView(position).setVisibility(View.VISIBLE);
			return true;
		}

	}

	/**
	 * 商品收藏listview逻辑控制
	 * @ClassName: GoodsItemClick 
	 */
	class GoodsItemClick implements AdapterView.OnItemClickListener {
		@SuppressWarnings("rawtypes")
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long arg3) {
			// The row model comes from the list's adapter at the clicked position.
			UserFavGoodsModel favGoodsModel = (UserFavGoodsModel) ((Adapter) parent
					.getAdapter()).getItem(position);
			// Copies the saved item's fields into a GoodsModel_New so the detail screen gets a
			// full model as the "goodsModel" extra, alongside the separate keys.
			GoodsModel_New goodsModel = new GoodsModel_New();
			goodsModel.setGoodsKey(favGoodsModel.getGoodskey());
			goodsModel.setShopKey(favGoodsModel.getShopKey());
			goodsModel.setGoodsName(favGoodsModel.getGoodsname());
			goodsModel.setGoodsPics(favGoodsModel.getGoodspic());
			goodsModel.setPriceOld(favGoodsModel.getOldPrice());
			goodsModel.setPriceLow(favGoodsModel.getPrice());
			goodsModel.setGoodsType(favGoodsModel.getTypekey());

			Intent goodsIntent = new Intent(UserFavActivity.this,
					GoodsItemDetail.class);
			// The "key" extra carries the item's type key, the same value stored as the goods type
			// above.
			goodsIntent.putExtra("key", favGoodsModel.getTypekey());
			goodsIntent.putExtra("goodsKey", favGoodsModel.getGoodskey());
			goodsIntent.putExtra("shopKey", favGoodsModel.getShopKey());
			goodsIntent.putExtra("goodsModel", goodsModel);
			CommonApplication.startActvityWithAnim(UserFavActivity.this,
					goodsIntent);
		}
	}

	class GoodsListOnItemLongClick implements AdapterView.OnItemLongClickListener{

		@Override
		public boolean onItemLongClick(AdapterView<?> arg0, View arg1,
									   int position, long arg3) {
			if (goodsCollectListAdapter == null) {
				return true;
			}
			goodsCollectListAdapter.getDelView(position).setVisibility(View.VISIBLE);
			return true;
		}

	}
	
	/**
	 * 商铺收藏逻辑
	 * @ClassName: ShopsItemClick 
	 */
	class ShopsItemClick implements AdapterView.OnItemClickListener{
		@SuppressWarnings("rawtypes")
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long arg3) {
			// Only the shop key is passed on; the detail screen gets nothing else from this row.
			UserShopCollectModel favShopsModel = (UserShopCollectModel) ((Adapter) parent
					.getAdapter()).getItem(position);
			Intent shopsIntent = new Intent(UserFavActivity.this,
					ShopDetailInfo_New.class);
			shopsIntent.putExtra("shopKey", favShopsModel.getShopkey());
			CommonApplication.startActvityWithAnim(UserFavActivity.this,
					shopsIntent);
		}
	}
	
	/**
	 * 团购详情页面
	 * @ClassName: GroupItemClick 
	 */
	class GroupItemClick implements AdapterView.OnItemClickListener{
		@SuppressWarnings("rawtypes")
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long arg3) {
			UserGroupGoodModel userGroupGoodModel = (UserGroupGoodModel) ((Adapter) parent
					.getAdapter()).getItem(position);
			// The model is built only to carry the group key, which is all the detail screen
			// receives.
			GroupBuyDetailInfoModel groupBuyDetailInfoModel = new GroupBuyDetailInfoModel();
			groupBuyDetailInfoModel.setGroupkey(userGroupGoodModel.getGroupkey());
			Intent adIntent = new Intent(UserFavActivity.this,
					GroupPurchaseDetailActivity.class);
			adIntent.putExtra("groupkey", groupBuyDetailInfoModel.getGroupkey());
		    CommonApplication.startActvityWithAnim(UserFavActivity.this, adIntent);
		}		
	}
	
	/**
	 * 商品收藏异步加载
	 * @ClassName: GetFavGoods <br>
	 */
	class GetFavGoods extends AsyncTask<String, Void, ArrayList<UserFavGoodsModel>> {

		@Override
		protected ArrayList<UserFavGoodsModel> doInBackground(String... params) {
			// Runs off the main thread. An IOException is printed and turns into a null result;
			// exceptions of other types from the parser are not caught here.
			InputStream inputStream;
			ArrayList<UserFavGoodsModel> UserFavGoodsModels = null;
			try {
				inputStream = CommonApplication
						.getInfoInputStream(params[0], false);
				GetFavGoodsAnalysis getFavGoodsAnalysis = new GetFavGoodsAnalysis(
						inputStream);
				UserFavGoodsModels = getFavGoodsAnalysis
						.getUserFavGoodsModels();
			} catch (IOException e) {
				e.printStackTrace();
			}
			return UserFavGoodsModels;
		}

		@Override
		protected void onPostExecute(
				ArrayList<UserFavGoodsModel> UserFavGoodsModels) {
			super.onPostExecute(UserFavGoodsModels);
			// Stays true unless a response has fewer than pageNum rows: 20 rows keep scroll
			// loading on, 7 rows turn it off. A null result also leaves it true, so a failed load
			// can be retried by scrolling.
			boolean hasMoreData = true;
			if (UserFavGoodsModels != null) {
				// Adding to an existing adapter keeps the rows already shown, and the counter
				// moves on so the next scroll asks for the following range.
				currentPage++;
				if (goodsCollectListAdapter == null) {
					goodsCollectListAdapter = new GoodsCollectListAdapter(
							UserFavActivity.this, UserFavGoodsModels,mHandler);
					goods_listView.setAdapter(goodsCollectListAdapter);
				} else {
					goodsCollectListAdapter.refleashList(UserFavGoodsModels);
				}
				if (UserFavGoodsModels.size() < pageNum) {
					hasMoreData = false;
				}
			}
			// Both completion calls run whichever gesture started the load, so either indicator is
			// always cleared, including after a failure.
			goodsPullToRefreshListView.onPullDownRefreshComplete();
			goodsPullToRefreshListView.onPullUpRefreshComplete();
			goodsPullToRefreshListView.setHasMoreData(hasMoreData);
			setLastUpdateTime(goodsPullToRefreshListView);
			if (loadingDialog.isShowing()) {
				loadingDialog.dismiss();
			}
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The dialog appears only when no adapter exists, that is, on a first load or a full
			// reload; next-page loads show no dialog.
			if (goodsCollectListAdapter == null) {
				loadingDialog.show();
			}
		}
	}
	
	/**
	 * 商铺收藏异步加载
	 * @ClassName: GetShopCollectAsyncTask <br>
	 */
	class GetShopCollectAsyncTask extends AsyncTask<String, Void, ArrayList<UserShopCollectModel>>{
		@Override
		protected ArrayList<UserShopCollectModel> doInBackground(String... params) {
			String resultXml;
			ArrayList<UserShopCollectModel> userFavShopModels = null;
			try {
				// Unlike the goods loader, shops are fetched as a string and parsed from that
				// string.
				resultXml = CommonApplication.getInfo(params[0], false);
				GetFavShopsAnalysis shopAnalysis = new GetFavShopsAnalysis(resultXml);
				userFavShopModels = shopAnalysis.getUserFavShopModels();
			} catch (IOException e) {
				e.printStackTrace();
			}
			return userFavShopModels;
		}
		
		@Override
		protected void onPostExecute(ArrayList<UserShopCollectModel> userFavShopModels) {
			super.onPostExecute(userFavShopModels);
			boolean hasMoreData = true;
			if(userFavShopModels != null) {
				// Same success path as the goods loader: advance shopPage, then create or feed the
				// adapter.
				shopPage ++;
				if(shopCollectAdapter == null) {
					shopCollectAdapter = new ShopCollectAdapter(UserFavActivity.this,userFavShopModels,mHandler);
					shops_listView.setAdapter(shopCollectAdapter);
				} else {
					shopCollectAdapter.refleashList(userFavShopModels);
				}
				// Fewer than pageNum shops means the end has been reached and scroll loading
				// stops.
				if(userFavShopModels.size() < pageNum) {
					hasMoreData = false;
				}
			}
			shopPullToRefreshListView.onPullDownRefreshComplete();
			shopPullToRefreshListView.onPullUpRefreshComplete();
			shopPullToRefreshListView.setHasMoreData(hasMoreData);
			setLastUpdateTime(shopPullToRefreshListView);
			if(loadingDialog.isShowing()) {
				loadingDialog.dismiss();
			}
		}
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			if(shopCollectAdapter == null) {
				loadingDialog.show();
			}
		}
	}
	
	/**
	 * 团购收藏异步加载
	 * @ClassName: GetGroupFavGoods <br>
	 */
	class GetGroupFavGoods extends AsyncTask<String, Void, ArrayList<UserGroupGoodModel>>{

		@Override
		protected ArrayList<UserGroupGoodModel> doInBackground(String... params) {
			String inputStream;
			ArrayList<UserGroupGoodModel> UserGroupGoodModels = null;
			try {
				// Group-buy items are also fetched as a string before parsing.
				inputStream = CommonApplication.getInfo(params[0], false);
				GetGroupGoodsAnalysis groupBuyListAnalysis = new GetGroupGoodsAnalysis(inputStream);
				UserGroupGoodModels = groupBuyListAnalysis.GetGroupBuyListModels();
			} catch (IOException e) {
				e.printStackTrace();
			}
			return UserGroupGoodModels;
		}
		@Override
		protected void onPostExecute(
				ArrayList<UserGroupGoodModel> UserFavGoodsModels) {
			super.onPostExecute(UserFavGoodsModels);
			boolean hasMoreData = true;
			if (UserFavGoodsModels != null) {
				// Same rules as the other loaders, applied to groupPage and the group adapter.
				groupPage++;
				if (groupCollectListAdapter == null) {
					groupCollectListAdapter = new GroupCollectListAdapter(
							UserFavActivity.this, UserFavGoodsModels,mHandler);
					groups_listView.setAdapter(groupCollectListAdapter);
				} else {
					groupCollectListAdapter.refleashList(UserFavGoodsModels);
				}
				if (UserFavGoodsModels.size() < pageNum) {
					hasMoreData = false;
				}
			}
			groupPullToRefreshListView.onPullDownRefreshComplete();
			groupPullToRefreshListView.onPullUpRefreshComplete();
			groupPullToRefreshListView.setHasMoreData(hasMoreData);
			setLastUpdateTime(groupPullToRefreshListView);
			if (loadingDialog.isShowing()) {
				loadingDialog.dismiss();
			}
		}
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			if (groupCollectListAdapter == null) {
				loadingDialog.show();
			}
		}
	}
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			//根据消息刷新对应列表
			switch (msg.what) {
			case 0:
				refreshList(true);
				break;
			case 1:
				refreshShopList(true);
				break;
			case 2:
				refreshGroupList(true);
			default:
				break;
			}
		}
	};
	@Override
		protected void onResume() {
			super.onResume();
			if (flag==0) {
				refreshList(true);
			}
			if(flag==1){
				refreshShopList(true);
			}
			if(flag==2){
				refreshGroupList(true);
			}
		}
}
