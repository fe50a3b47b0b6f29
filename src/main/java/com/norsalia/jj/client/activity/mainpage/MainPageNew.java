package com.norsalia.jj.client.activity.mainpage;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.norsalia.jj.client.activity.ChooseLoginRegistPage;
import com.norsalia.jj.client.activity.mainpage.adapter.AdViewPagerAdapter;
import com.norsalia.jj.client.activity.mainpage.adapter.GoodsTypeGirdAdapter;
import com.norsalia.jj.client.activity.mainpage.bbs.BBSHotDetailInfo;
import com.norsalia.jj.client.activity.mainpage.bbs.BBSLocalDiscountActivity;
import com.norsalia.jj.client.activity.mainpage.model.ActivityModel;
import com.norsalia.jj.client.activity.mainpage.model.MainClassifyModel;
import com.norsalia.jj.client.activity.mainpage.model.MainPageCommendModel;
import com.norsalia.jj.client.activity.mainpage.model.MainPagePicModel;
import com.norsalia.jj.client.activity.mainpage.model.ModuleModel;
import com.norsalia.jj.client.activity.mainpage.net.GetActivityFromNet;
import com.norsalia.jj.client.activity.mainpage.net.GetMainClassifyFromNet;
import com.norsalia.jj.client.activity.mainpage.net.GetMainPageGoodAsyncTask;
import com.norsalia.jj.client.activity.mainpage.net.GetMainPagePicAsyncTask;
import com.norsalia.jj.client.activity.mainpage.net.GetMainPagePicsAsyncTask_New;
import com.norsalia.jj.client.activity.mainpage.net.GetMainPageSpecicalInfo;
import com.norsalia.jj.client.activity.mainpage.net.GetModuleIsShowAsyncTask;
import com.norsalia.jj.client.activity.mainpage.shop.GoodsItemDetail;
import com.norsalia.jj.client.activity.mainpage.shop.JumpToGoodsShopWebView;
import com.norsalia.jj.client.activity.mainpage.shop.SearchActivity;
import com.norsalia.jj.client.activity.mainpage.shop.ShopDetailInfo;
import com.norsalia.jj.client.activity.mainpage.shop.ShopDetailInfo_New;
import com.norsalia.jj.client.activity.mainpage.shop.ShopItemList;
import com.norsalia.jj.client.activity.mainpage.shop.model.GoodsModel_New;
import com.norsalia.jj.client.activity.mainpage.shopping.GroupPurchaseListActivity;
import com.norsalia.jj.client.activity.mainpage.shopping.ShoppingPaymentType;
import com.norsalia.jj.client.activity.mainpage.user.message.MessageTypeActivity;
import com.norsalia.jj.client.activity.mainpage.user.model.NotReadNumModel;
import com.norsalia.jj.client.activity.mainpage.user.net.GetNotReadNewsNumFromNet_New;
import com.norsalia.jj.client.common.CommonApplication;
import com.norsalia.jj.client.main.R;
import com.norsalia.jj.client.mainpage.type.AllTypeActivity;
import com.norsalia.jy.base.common.view.PullToRefreshBase;
import com.norsalia.jy.base.common.view.PullToRefreshListView;
import com.norsalia.jy.base.utils.Tools;
import com.norsalia.jy.base.view.DefineGridView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/*
 * 主页
 */
@SuppressLint("HandlerLeak")
public class MainPageNew extends Activity implements PullToRefreshBase.OnRefreshListener<ListView>{
	private PullToRefreshListView refreshListView;
	private ListView main_page_goods_gird;
	private EditText search_input_edit; //搜索框
	private ImageView mSystemMessage;//系统消息
	private TextView newsNumber;//消息数字
	private ImageView backTopImg;//回到顶部
	private LinearLayout main_type_layout;//主类型布局
	private static final int COLUMN_COUNT =2;

	/*广告栏*/
	private ViewPager AdViewPager;
	private ImageView ad0,ad1,ad2,ad3,ad4,ad5,ad6,ad7,ad8,ad9;
	private LayoutInflater mInflater;
	private ViewGroup group;
	private ImageView[] imageViews = null;
	private ImageView imageView = null;
	/**
	 * Current banner page, written by the auto-play thread and by onPageSelected on the UI thread,
	 * hence atomic.
	 */
	private AtomicInteger what = new AtomicInteger(0);
	/**
	 * Cleared while the pager is being touched so auto-play stops moving pages under the user's
	 * finger.
	 */
	private boolean isContinue = true;
	/**
	 * Read by autoPlayThread and set in onDestroy, hence volatile.
	 */
	private volatile boolean isStopped = false;

	private GoodsTypeGirdAdapter goodsTypeGirdAdapter;//商品分类的适配器
	private DefineGridView goodTypeGrid; //商品分类的grid

	//主页特惠的业务
	private ViewPager tehuiAdViewPager;
	private ViewGroup group1;
	private TextView desc;
	public final int GET_TYPE_FLAG =1;

	private ImageView  mainPageCenterImg;//中间图片广告
	private ImageView mainPageAdvertImg;//消息中：广告
	private ImageView mainpageADImg;//活动图片
	private MainPageListAdapter mainPageListAdapter;

	private String advertUrl ="";//消息的广告链接
	private String advertImgUrl ="";//消息的广告图片链接
	private String advertTitle = "";//消息的广告标题

	private String topAdUrl ="";//顶部广告链接
	private String topAdImgUrl ="";//顶部广告图片链接
	private String topAdTitle = "";//顶部广告标题

	private int currentPage = 0;
	/**
	 * Page size. It also sets the threshold in getMainPageGoods for deciding whether more data
	 * exists.
	 */
	private int dataNum = 50;
	int fromNum;
	private int toNum =0;
	private boolean scrollFlag = false;// 标记是否滚动
	/**
	 * Compared with firstVisibleItem during a drag to tell scrolling down from scrolling up.
	 */
	private int lastVisibleItemPosition = 0;// 标记上次滚动位置

	@Override
	@SuppressLint("InflateParams")
	protected void onCreate(Bundle bl) {
		super.onCreate(bl);
		setContentView(R.layout.activity_main_page_new);

		mInflater = LayoutInflater.from(this);
		View headView = mInflater.inflate(R.layout.mainpage_head, null);

		refreshListView = (PullToRefreshListView)findViewById(R.id.main_page_goods_gird);
		refreshListView.setPullLoadEnabled(true);
		refreshListView.setScrollLoadEnabled(false);
		refreshListView.setOnRefreshListener(this);
		main_page_goods_gird = refreshListView.getRefreshableView();
		main_page_goods_gird.setDivider(getResources().getDrawable(org.norsalia.xfjy.base.R.drawable.transparent));
		main_page_goods_gird.setDividerHeight(Tools.dip2px(this, 5));
		// The header must be added before an adapter is set. The adapter is only set later, in the
		// goods callback.
		main_page_goods_gird.addHeaderView(headView);

		main_page_goods_gird.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView arg0, int scrollState) {
				switch (scrollState) {
				case AbsListView.OnScrollListener.SCROLL_STATE_IDLE://滚动停止
					scrollFlag = false;
					//判断是否滚到首部
					if(main_page_goods_gird.getFirstVisiblePosition() == 0){
						backTopImg.setVisibility(View.GONE);
					}else{
						backTopImg.setVisibility(View.VISIBLE);
					}
					break;
				case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL://滚动
					scrollFlag = true;
					break;
				case AbsListView.OnScrollListener.SCROLL_STATE_FLING://快速滚动
					scrollFlag = false;
					break;
				}
			}

			@Override
			public void onScroll(AbsListView arg0, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// The direction check runs only while the user drags and the list reaches the
				// bottom of the screen. When the first visible item is unchanged, it returns
				// without updating lastVisibleItemPosition.
				if(scrollFlag){
					if(ScreenUtil.getScreenViewBottomHeight(main_page_goods_gird) >= ScreenUtil.getScreenHeight(MainPageNew.this)){
						if(firstVisibleItem > lastVisibleItemPosition){
							backTopImg.setVisibility(View.VISIBLE);
						}else if(firstVisibleItem < lastVisibleItemPosition){
							backTopImg.setVisibility(View.GONE);
						}else{
							return;
						}
						lastVisibleItemPosition = firstVisibleItem;
					}
				}
			}
		});
		initView(headView);
		initData();
	}

	private void initData(){
		// The first load shows the loading indicator, while pull refreshes pass false.
		getMainPageGoods(true,true);
		getMainPageCommend();//获取商城首页推荐
		GetMainPageSpecicalInfo getMainPageSpecicalInfo=new GetMainPageSpecicalInfo(MainPageNew.this,tehuiAdViewPager,group1,desc);
		getMainPageSpecicalInfo.getSpecialInfoFromServer();
		getActivityFromNet();//获取活动
		GetMainPagePic();
		getModuleIsShow();//获取首页的模块显示隐藏
	}
	private void GetMainPagePic(){
		GetMainPagePicAsyncTask getMainPagePicAsyncTask=new GetMainPagePicAsyncTask();
		getMainPagePicAsyncTask.setGetPicListener(new GetMainPagePicAsyncTask.GetPicListener() {

			@Override
			public void getPicResult(ArrayList<MainPagePicModel> mainPagePicList) {
				for(MainPagePicModel mainPagePicModel:mainPagePicList){
					// Entries with a null sort are skipped. Sort "1", "2" and "3" fill the message
					// ad, the centre ad and the top ad. A later entry with the same sort
					// overwrites the URL and title kept by an earlier one.
					if(mainPagePicModel.getSort()!=null){
						if(mainPagePicModel.getSort().trim().equals("2")){
							mainPageCenterImg.setVisibility(View.VISIBLE);
							Picasso.with(MainPageNew.this).load(Tools.getSmallPicUrl(mainPagePicModel.getPicurl(), 1))
							.placeholder(R.drawable.banner_default).error(R.drawable.banner_default).into(mainPageCenterImg);
						}
						if(mainPagePicModel.getSort().trim().equals("1")){//消息中的广告位
							// These fields are read only when mainPageAdvertImg is clicked, so the
							// click opens whatever this callback last stored.
							advertUrl = mainPagePicModel.getVisiturl();
							advertImgUrl = mainPagePicModel.getPicurl();
							advertTitle = mainPagePicModel.getNewsdesc();
							mainPageAdvertImg.setVisibility(View.VISIBLE);
							Picasso.with(MainPageNew.this).load(Tools.getSmallPicUrl(mainPagePicModel.getPicurl(), 1))
							.placeholder(R.drawable.banner_default).error(R.drawable.banner_default).into(mainPageAdvertImg);
						}
						if(mainPagePicModel.getSort().trim().equals("3")){//顶部的广告位
							topAdUrl = mainPagePicModel.getVisiturl();
							topAdImgUrl = mainPagePicModel.getPicurl();
							topAdTitle = mainPagePicModel.getNewsdesc();
							mainpageADImg.setVisibility(View.VISIBLE);
							Picasso.with(MainPageNew.this).load(Tools.getSmallPicUrl(mainPagePicModel.getPicurl(), 1))
							.placeholder(R.drawable.banner_default).error(R.drawable.banner_default).into(mainpageADImg);
						}
					}
				}
			}
		});
		getMainPagePicAsyncTask.execute(new Void[]{null});
	}

	/**
	 * 获取活动
	 */
	private void getActivityFromNet(){
		GetActivityFromNet getActivityFromNet = new GetActivityFromNet();
		getActivityFromNet.setActivityListener(new GetActivityFromNet.ActivityListener() {

			@Override
			public void getActivitys(ArrayList<ActivityModel> objaList) {
				if(objaList != null){
					initAdViewPager(objaList);
				}
			}
		});
		getActivityFromNet.execute(new Void[]{null});
	}


	/**
	 * 初始化轮播图
	 * @param objaList
	 */
	@SuppressLint("ClickableViewAccessibility")
	private void initAdViewPager(ArrayList<ActivityModel> objaList) {
		List<View> advPics = new ArrayList<View>();
		ImageView networkImageView;
		for (int i = 0; i < objaList.size(); i++) {
			ActivityModel activityModel = objaList.get(i);
				networkImageView = new ImageView(this);
				networkImageView.setScaleType(ImageView.ScaleType.FIT_XY);
				networkImageView.setImageResource(R.drawable.banner_default);
				// A null entry keeps the default banner image but still gets a slot and a dot.
				if(activityModel != null){
					String newUrl = Tools.getSmallPicUrl(activityModel.getActivityPic(),1);//获取缩略图
					Picasso.with(this)
					.load(newUrl)
					.placeholder(R.drawable.banner_default)
					.error(R.drawable.banner_default)
					.into(networkImageView);
				}
				networkImageView.setOnClickListener(new AdViewOnClick(activityModel));
				advPics.add(networkImageView);
		}


		// One 10x10 dot per banner, with the first one focused to match page 0.
		imageViews = new ImageView[advPics.size()];
		for (int i = 0; i < advPics.size(); i++) {
			imageView = new ImageView(this);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(10, 10);
			lp.setMargins(5, 0, 5, 0);
			imageView.setLayoutParams(lp);
			imageViews[i] = imageView;
			if (i == 0) {
				imageViews[i].setImageResource(R.drawable.banner_dot_focus);
			} else {
				imageViews[i].setImageResource(R.drawable.banner_dot_custom);
			}
			group.addView(imageViews[i]);
		}

		AdViewPager.setAdapter(new AdViewPagerAdapter(advPics));
		AdViewPager.setOnPageChangeListener(new GuidePageChangeListener());

		// A Thread can be started only once, so this method must run at most once per activity; a
		// second call would throw IllegalThreadStateException here.
		autoPlayThread.start();
		// Touching the pager pauses auto-play, and lifting or cancelling resumes it. Returning
		// false leaves the event to the ViewPager, so swiping still works.
		AdViewPager.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View arg0, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
				case MotionEvent.ACTION_MOVE:
					isContinue = false;
					break;
				case MotionEvent.ACTION_UP:
					isContinue = true;
					break;
				default:
					isContinue = true;
					break;
				}
				return false;
			}
		});
	}

	private final Handler viewHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			AdViewPager.setCurrentItem(msg.what);
			super.handleMessage(msg);
		}
	};

	/**
	 * Runs off the UI thread, so it only posts the page index to viewHandler, which calls
	 * setCurrentItem on the main thread. It keeps running until onDestroy sets isStopped.
	 */
	private Thread autoPlayThread=new Thread(new Runnable() {
		@Override
		public void run() {
			while (!isStopped) {
				if (isContinue) {
					viewHandler.sendEmptyMessage(what.get());
					whatOption();
				}
			}
		}
	});

	/**
	 * Advances the auto-play page and wraps past the last one, then holds the loop for 5000 ms.
	 * With 3 banners the pages go 0, 1, 2, 0. An interrupt only cuts the sleep short; the loop in
	 * autoPlayThread stops on isStopped.
	 */
	private void whatOption() {
		what.incrementAndGet();
		if (what.get() > imageViews.length - 1) {
			what.set(0);
		}
		try {
			Thread.sleep(5000);
		} catch (InterruptedException e) {
		}
	}

	/**
	 * 轮播图点击事件
	 *
	 */
	private class AdViewOnClick implements View.OnClickListener{
		private ActivityModel activityModel;


		public AdViewOnClick(ActivityModel activityModel) {
			this.activityModel = activityModel;
		}

		@Override
		public void onClick(View arg0) {
			String userKey = "";
			if(CommonApplication.USER_KEY != null && !CommonApplication.USER_KEY.equals("")){
				userKey = CommonApplication.USER_KEY;
			}
			Intent phoneIntent = new Intent(MainPageNew.this, JumpToGoodsShopWebView.class);
			phoneIntent.putExtra("title", activityModel.getActivityName());
			phoneIntent.putExtra("flag", 1);
			phoneIntent.putExtra("sharePicUrl", activityModel.getActivityPic());
			phoneIntent.putExtra("activityKey", activityModel.getActivityKey());
			// Parameters are appended with "&", so the visit URL is expected to already carry a
			// query string. When logged out, userkey is sent empty.
			String url = activityModel.getVisitUrl() + "&infoType=6"+ "&mobile=" + CommonApplication.USER_NAME + "&userkey="
					+ userKey + "&activitykey=" + activityModel.getActivityKey() + "&appversion=" + CommonApplication.VERSION_NAME;
			String shareUrl = activityModel.getVisitUrl() + "&mobile=" + CommonApplication.USER_NAME + "&activitykey=" + activityModel.getActivityKey();
			phoneIntent.putExtra("url",url);
			phoneIntent.putExtra("shareUrl",shareUrl);
			CommonApplication.startActvityWithAnim(MainPageNew.this, phoneIntent);
		}
	}

	/**
	 * 定义ViewPager页内容更换时的监听事件类
	 *
	 */
	private final class GuidePageChangeListener implements
	ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		@Override
		public void onPageSelected(int arg0) {
			// Moves the auto-play index to the page the user picked, so auto-play carries on from
			// there instead of jumping back.
			what.getAndSet(arg0);
			for (int i = 0; i < imageViews.length; i++) {
				imageViews[arg0].setImageResource(R.drawable.banner_dot_focus);
				if (arg0 != i) {
					imageViews[i].setImageResource(R.drawable.banner_dot_custom);
				}
			}
		}
	}

	/**
	 * 获取首页推荐的广告位数据
	 */
	private void getMainPageCommend(){
		GetMainPagePicsAsyncTask_New getMainPagePicsAsyncTask = new GetMainPagePicsAsyncTask_New(this);
		getMainPagePicsAsyncTask.setGetCommendListListener(new GetMainPagePicsAsyncTask_New.GetCommendListListener() {
			@Override
			public void getCommendResult(ArrayList<MainPageCommendModel> objaList) {
				for (int i = 0; i < objaList.size(); i++) {//遍历数据返回的数据
					MainPageCommendModel commendModel = objaList.get(i);
					String url = Tools.getSmallPicUrl(commendModel.getDataPic(), 1);
					int orderflag = commendModel.getOrderflag();
					// orderflag picks one of the fixed slots ad0 to ad9. Any other value is
					// ignored, and a flag repeated in the list rebinds the same slot.
					switch (orderflag) {//根据标志加载对应广告位的图片
					case 0:
						Picasso.with(MainPageNew.this).load(url).placeholder(R.drawable.banner_default)
						.error(R.drawable.banner_default).into(ad0);
						ad0.setOnClickListener(new MainPageImageOnClick(commendModel));
						break;
					case 1:
						Picasso.with(MainPageNew.this).load(url).placeholder(R.drawable.banner_default)
						.error(R.drawable.banner_default).into(ad1);
						ad1.setOnClickListener(new MainPageImageOnClick(commendModel));
						break;
					case 2:
						Picasso.with(MainPageNew.this).load(url).placeholder(R.drawable.banner_default)
						.error(R.drawable.banner_default).into(ad2);
						ad2.setOnClickListener(new MainPageImageOnClick(commendModel));
						break;
					case 3:
						Picasso.with(MainPageNew.this).load(url).placeholder(R.drawable.banner_default)
						.error(R.drawable.banner_default).into(ad3);
						ad3.setOnClickListener(new MainPageImageOnClick(commendModel));
						break;
					case 4:
						Picasso.with(MainPageNew.this).load(url).placeholder(R.drawable.banner_default)
						.error(R.drawable.banner_default).into(ad4);
						ad4.setOnClickListener(new MainPageImageOnClick(commendModel));
						break;
					case 5:
						Picasso.with(MainPageNew.this).load(url).placeholder(R.drawable.banner_default)
						.error(R.drawable.banner_default).into(ad5);
						ad5.setOnClickListener(new MainPageImageOnClick(commendModel));
						break;
					case 6:
						Picasso.with(MainPageNew.this).load(url).placeholder(R.drawable.banner_default)
						.error(R.drawable.banner_default).into(ad6);
						ad6.setOnClickListener(new MainPageImageOnClick(commendModel));
						break;
					case 7:
						Picasso.with(MainPageNew.this).load(url).placeholder(R.drawable.banner_default)
						.error(R.drawable.banner_default).into(ad7);
						ad7.setOnClickListener(new MainPageImageOnClick(commendModel));
						break;
					case 8:
						Picasso.with(MainPageNew.this).load(url).placeholder(R.drawable.banner_default)
						.error(R.drawable.banner_default).into(ad8);
						ad8.setOnClickListener(new MainPageImageOnClick(commendModel));
						break;
					case 9:
						Picasso.with(MainPageNew.this).load(url).placeholder(R.drawable.banner_default)
						.error(R.drawable.banner_default).into(ad9);
						ad9.setOnClickListener(new MainPageImageOnClick(commendModel));
						break;
					default:
						break;
					}
				}
			}
		});
		getMainPagePicsAsyncTask.execute(new Void[]{null});
	}

	/**
	 * 图片点击事件
	 */
	private class MainPageImageOnClick implements View.OnClickListener {

		MainPageCommendModel mainPageCommendModel = null;

		public MainPageImageOnClick(MainPageCommendModel mainPageCommendModel) {
			this.mainPageCommendModel = mainPageCommendModel;
		}

		@Override
		public void onClick(View v) {
			if(mainPageCommendModel != null){
				// getDataType must hold an integer string, because Integer.parseInt throws on
				// anything else. 0 opens an activity page, 1 a goods item and 2 a shop; other
				// numbers do nothing.
				switch (Integer.parseInt(mainPageCommendModel.getDataType())) {
				case 0://活动
					Intent adIntent = new Intent(MainPageNew.this, JumpToGoodsShopWebView.class);
					String url = "";
					String shareUrl = "";
					// When logged in, the share link carries the user's mobile number. When logged
					// out, it ends with an empty "&mobile=".
					if(CommonApplication.USER_KEY != null && !CommonApplication.USER_KEY.equals("")){
						url =  mainPageCommendModel.getDataUrl()+ "&activitykey="
								+ mainPageCommendModel.getDatakey();
						shareUrl = mainPageCommendModel.getDataUrl()+ "&infoType=6"
								+ "&activitykey="+ mainPageCommendModel.getDatakey()+ "&mobile=" + CommonApplication.USER_NAME ;
					}else{
						url =mainPageCommendModel.getDataUrl()+"&activitykey="
								+ mainPageCommendModel.getDatakey();
						shareUrl =  mainPageCommendModel.getDataUrl()+"&activitykey="+ mainPageCommendModel.getDatakey()+"&mobile=" ;
					}
					adIntent.putExtra("url", url);
					adIntent.putExtra("title", mainPageCommendModel.getDataName());
					adIntent.putExtra("shareUrl", shareUrl);
					adIntent.putExtra("sharePicUrl", mainPageCommendModel.getDataPic());
					adIntent.putExtra("flag", 1);
					CommonApplication.startActvityWithAnim(MainPageNew.this, adIntent);
					break;
				case 1://商品
					if(mainPageCommendModel.getObjkey() != null){
						Intent goodsIntent = new Intent(MainPageNew.this, GoodsItemDetail.class);
						goodsIntent.putExtra("goodsKey", mainPageCommendModel.getObjkey());
						CommonApplication.startActvityWithAnim(MainPageNew.this, goodsIntent);
					}
					break;
				case 2://店铺
					if(mainPageCommendModel.getObjkey() != null){
						Intent shopIntent = new Intent(MainPageNew.this, ShopDetailInfo_New.class);
						shopIntent.putExtra("shopKey", mainPageCommendModel.getObjkey());
						CommonApplication.startActvityWithAnim(MainPageNew.this, shopIntent);
					}
					break;

				default:
					break;
				}
			}
		}
	}
	/**
	 * 初始化页面
	 * @param view
	 */
	@SuppressLint("ClickableViewAccessibility")
	private void initView(View view){
		tehuiAdViewPager = (ViewPager)view.findViewById(R.id.tehui_adv_pager);
		AdViewPager = (ViewPager)view.findViewById(R.id.adv_pager);

		group = (ViewGroup) view.findViewById(R.id.viewGroup);
		group1 = (ViewGroup) view.findViewById(R.id.viewGroup1);
		desc=(TextView) view.findViewById(R.id.desc);
		newsNumber = (TextView)findViewById(R.id.news_number);
		ad0 = (ImageView)view.findViewById(R.id.ad0);
		ad1 = (ImageView)view.findViewById(R.id.ad1);
		ad2 = (ImageView)view.findViewById(R.id.ad2);
		ad3 = (ImageView)view.findViewById(R.id.ad3);
		ad4 = (ImageView)view.findViewById(R.id.ad4);
		ad5 = (ImageView)view.findViewById(R.id.ad5);
		ad6 = (ImageView)view.findViewById(R.id.ad6);
		ad7 = (ImageView)view.findViewById(R.id.ad7);
		ad8 = (ImageView)view.findViewById(R.id.ad8);
		ad9 = (ImageView)view.findViewById(R.id.ad9);
		backTopImg = (ImageView)findViewById(R.id.back_top_img);//返回头部的图片
		backTopImg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				main_page_goods_gird.setSelection(0);
				backTopImg.setVisibility(View.GONE);
			}
		});

		/* 中间的广告位（团购） */
		mainPageCenterImg = (ImageView)view.findViewById(R.id.mainpage_centenr_ad_img);
		mainPageCenterImg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent adIntent = new Intent(MainPageNew.this, GroupPurchaseListActivity.class);
				CommonApplication.startActvityWithAnim(MainPageNew.this, adIntent);
			}
		});
		/* 消息的广告位 */
		mainPageAdvertImg = (ImageView)findViewById(R.id.mainpage_advert_ad_img);
		mainPageAdvertImg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent adIntent = new Intent(MainPageNew.this, JumpToGoodsShopWebView.class);
				adIntent.putExtra("url", advertUrl);
				// The share link is the ad URL plus "&infoType=6", so advertUrl is expected to
				// already carry a query string.
				adIntent.putExtra("shareUrl", advertUrl+"&infoType=6");
				adIntent.putExtra("title", advertTitle);
				adIntent.putExtra("sharePicUrl", advertImgUrl);
				adIntent.putExtra("flag", 1);
				CommonApplication.startActvityWithAnim(MainPageNew.this, adIntent);
			}
		});

		//系统消息点击事件
		mSystemMessage = (ImageView)findViewById(R.id.search_title_news);
		mSystemMessage.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if(CommonApplication.USER_KEY == null || CommonApplication.USER_KEY.equals("")){
					Intent loginIntent = new Intent(MainPageNew.this, ChooseLoginRegistPage.class);
					CommonApplication.startActvityResultWithAnim(MainPageNew.this, loginIntent, 1);
				}else{
					Intent intent = new Intent(MainPageNew.this, MessageTypeActivity.class);
					startActivity(intent);
				}
			}
		});

		main_type_layout = (LinearLayout)findViewById(R.id.main_type_layout);
		findViewById(R.id.all_type).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent searchIntent = new Intent(MainPageNew.this, AllTypeActivity.class);
				CommonApplication.startActvityWithAnim(MainPageNew.this, searchIntent);
			}
		});
		search_input_edit = (EditText)findViewById(R.id.search_input_edit);
		search_input_edit.setHint(CommonApplication.MAIN_SEARCH_HINTSTR);
		//搜索框的点击事件
		search_input_edit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent searchIntent = new Intent(MainPageNew.this, SearchActivity.class);
				searchIntent.putExtra("type", "");
				CommonApplication.startActvityWithAnim(MainPageNew.this, searchIntent);
			}
		});

		goodTypeGrid = (DefineGridView)findViewById(R.id.goods_type_grid);
		goodTypeGrid.setOnItemClickListener(new GoodTypeOnItemClickListener());

		/* 顶部的广告位 */
		mainpageADImg = (ImageView)findViewById(R.id.mainpage_activity_img);
		mainpageADImg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent adIntent = new Intent(MainPageNew.this, JumpToGoodsShopWebView.class);
				adIntent.putExtra("url", topAdUrl);
				adIntent.putExtra("shareUrl", topAdUrl+"&infoType=6");
				adIntent.putExtra("title", topAdTitle);
				adIntent.putExtra("sharePicUrl", topAdImgUrl);
				adIntent.putExtra("flag", 1);
				CommonApplication.startActvityWithAnim(MainPageNew.this, adIntent);
			}
		});
		initGoodsTypeGrid();
	}

	/**
	 * 商品的分类
	 */
	private void initGoodsTypeGrid() {
		GetMainClassifyFromNet getMainClassifyFromNet = new GetMainClassifyFromNet();
		getMainClassifyFromNet.setMainClassifyListener(new GetMainClassifyFromNet.MainClassifyListener() {

			@Override
			public void getMainClassifyModels(ArrayList<MainClassifyModel> objaList) {
				// The first non-null result creates the adapter and later ones only notify it. A
				// null result hides the whole classification block.
				if(objaList != null){
					if(goodsTypeGirdAdapter == null){
						goodsTypeGirdAdapter = new GoodsTypeGirdAdapter(MainPageNew.this, objaList);
						goodTypeGrid.setAdapter(goodsTypeGirdAdapter);
					}else{
						goodsTypeGirdAdapter.notifyDataSetChanged();
					}
				}else{
					main_type_layout.setVisibility(View.GONE);
				}
			}
		});
		getMainClassifyFromNet.execute(new Void[]{null});
	}

	/**
	 * 获取首页的模块展示或者隐藏
	 */
	private void getModuleIsShow(){
		GetModuleIsShowAsyncTask getModuleIsShowAsyncTask = new GetModuleIsShowAsyncTask(this,"");
		getModuleIsShowAsyncTask.setGetModuleShowListener(new GetModuleIsShowAsyncTask.GetModuleShowListener() {
			@Override
			public void getModuleShowListener(ArrayList<ModuleModel> objaList) {
				String adIsShow = "";
				String groupIsShow = "";
				String toAdIsShow = "";
				if(objaList != null){
					for (ModuleModel moduleModel : objaList) {
						if(moduleModel.getModuleKey() != null && moduleModel.getModuleKey().equals("home_middle_groupbuy")){
							groupIsShow = moduleModel.getIsShow();
						}else if(moduleModel.getModuleKey() != null && moduleModel.getModuleKey().equals("home_middle_ad")){
							adIsShow = moduleModel.getIsShow();
						}else if(moduleModel.getModuleKey() != null && moduleModel.getModuleKey().equals("home_top_ad")){
							toAdIsShow = moduleModel.getIsShow();
						}
					}

					// An isShow of "1" hides the module. Any other value, or a key missing from
					// the list, shows it. A null list leaves visibility as it is. This callback
					// and GetMainPagePic both set the same views, so the one that finishes last
					// decides.
					if(groupIsShow != null && groupIsShow.equals("1")){
						mainPageCenterImg.setVisibility(View.GONE);
					}else{
						mainPageCenterImg.setVisibility(View.VISIBLE);
					}

					if(adIsShow != null && adIsShow.equals("1")){
						mainPageAdvertImg.setVisibility(View.GONE);
					}else{
						mainPageAdvertImg.setVisibility(View.VISIBLE);
					}

					if(toAdIsShow != null && toAdIsShow.equals("1")){
						mainpageADImg.setVisibility(View.GONE);
					}else{
						mainpageADImg.setVisibility(View.VISIBLE);
					}
				}
			}
		});
		getModuleIsShowAsyncTask.execute(new Void[]{null});
	}

	/** 获取商品的信息
	 * @param isRefresh
	 * @param isShowLoading
	 */
	private void getMainPageGoods(boolean isRefresh,boolean isShowLoading){
		if(isRefresh){
			currentPage = 0;
			mainPageListAdapter = null;
		}
		// Requests a 1-based, inclusive range of dataNum items. Page 0 gives 1..50 and page 1
		// gives 51..100. currentPage only advances when a non-null list comes back, so a failed
		// load repeats the same range.
		fromNum = currentPage * dataNum + 1;
		toNum = fromNum + dataNum - 1;

		GetMainPageGoodAsyncTask getMainPageGoodAsyncTask = new GetMainPageGoodAsyncTask(this, isShowLoading,fromNum,toNum);
		getMainPageGoodAsyncTask.setGoodsListener(new GetMainPageGoodAsyncTask.GoodsListener() {
			@Override
			public void GetGoodsResult(ArrayList<GoodsModel_New> goodsList) {
				if(goodsList != null){
					currentPage += 1;
					ArrayList<ArrayList<GoodsModel_New>> goodsModelTeams = new ArrayList<ArrayList<GoodsModel_New>>();
					ArrayList<GoodsModel_New> goodsModels = new ArrayList<GoodsModel_New>();
					// Splits the flat list into rows of COLUMN_COUNT for the two-column list. Five
					// items become [a,b], [c,d], [e]; only the last row may be short, and an empty
					// list gives no rows.
					for (int i = 0; i < goodsList.size(); i++) {
						goodsModels.add(goodsList.get(i));
						if (goodsModels.size() == COLUMN_COUNT) {
							goodsModelTeams.add(goodsModels);
							goodsModels = new ArrayList<GoodsModel_New>();
						} else if (goodsModels.size() != COLUMN_COUNT && goodsList.size() == i + 1) {
							goodsModelTeams.add(goodsModels);
						}
					}

					// A refresh sets the adapter to null, so the first page replaces the whole
					// list; later pages are appended through loadMore.
					if(mainPageListAdapter == null){
						mainPageListAdapter = new MainPageListAdapter(MainPageNew.this, goodsModelTeams, "0");
						main_page_goods_gird.setAdapter(mainPageListAdapter);
					}else{
						mainPageListAdapter.loadMore(goodsModelTeams);
					}
				}
				boolean isHasMoreData = false;
				// A page shorter than dataNum, or a null result, is taken to mean there is nothing
				// more to load.
				if(goodsList != null && goodsList.size() >= dataNum){
					isHasMoreData = true;
				}
				setRefreshViewState(isHasMoreData);
			}
		});
		getMainPageGoodAsyncTask.execute(new Void[]{null});
	}

	/**
	 * Both pull directions are finished here whichever one started the load, so the header and
	 * footer never stay in the loading state.
	 */
	public void setRefreshViewState(boolean hasMoreData) {
		refreshListView.onPullDownRefreshComplete();
		refreshListView.onPullUpRefreshComplete();
		refreshListView.setHasMoreData(hasMoreData);
		refreshListView.setLastUpdatedLabel(CommonApplication.formatDateTime());
	}

	/**
	 * 商品分类的item点击事件
	 *
	 */
	class GoodTypeOnItemClickListener implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			MainClassifyModel mainClassifyModel = (MainClassifyModel)parent.getAdapter().getItem(position);
			String isgoodstype = mainClassifyModel.getIsgoodstype();
			// isgoodstype "0" opens the sub-category list and "1" opens its URL in the web view.
			// Other values do nothing, and a null value throws here.
			if (isgoodstype.equals("0")){//子菜单
				Intent intent = new Intent(MainPageNew.this, ShopItemList.class);
				intent.putExtra("key", mainClassifyModel.getGoodstypekey());
				intent.putExtra("isend", mainClassifyModel.getIsend());
				CommonApplication.startActvityWithAnim(MainPageNew.this, intent);
			}
			if (isgoodstype.equals("1")){//连接
				String url = mainClassifyModel.getUrl();
				Intent standardIntent = new Intent(MainPageNew.this, JumpToGoodsShopWebView.class);
				standardIntent.putExtra("url", url);
				standardIntent.putExtra("shareUrl", mainClassifyModel.getUrl() + "&infoType=6");
				standardIntent.putExtra("title", mainClassifyModel.getClassifyname());
				standardIntent.putExtra("sharePicUrl", mainClassifyModel.getPicurl());
				standardIntent.putExtra("flag", 1);
				CommonApplication.startActvityWithAnim(MainPageNew.this, standardIntent);
			}
		}
	}

	private void getNotReadNewsNum_New(){
		if(CommonApplication.USER_KEY != null && !CommonApplication.USER_KEY.equals("")){
			GetNotReadNewsNumFromNet_New getNotReadNewsNumFromNet_New = new GetNotReadNewsNumFromNet_New(CommonApplication.USER_KEY);
			getNotReadNewsNumFromNet_New.setGetNotReadNewsNumListener(new GetNotReadNewsNumFromNet_New.GetNotReadNewsNumListener() {

				@Override
				public void queryNotReadNewsNumResult(NotReadNumModel notReadNumModel) {
					String count = notReadNumModel.getCount();
					// The badge only shows or hides and never shows the count. It is hidden for a
					// null count, a "0" count, or when there is no user key.
					if(count != null && !count.equals("0")){
						newsNumber.setVisibility(View.VISIBLE);
					}else{
						newsNumber.setVisibility(View.GONE);
					}
				}
			});
			getNotReadNewsNumFromNet_New.execute(new Void[]{null});
		}else{
			newsNumber.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Rechecked on every resume, so the badge updates after returning from login or the
		// message pages.
		getNotReadNewsNum_New();
	}

	@Override
	protected void onDestroy() {
		// isStopped is set before the interrupt so that when the sleep in whatOption ends early,
		// the loop sees the flag and exits instead of posting another page.
		isStopped = true;
		autoPlayThread.interrupt();
		// Drops page-change messages already queued by autoPlayThread, so setCurrentItem does not
		// run after the activity is gone.
		viewHandler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	@Override
	public void onPullDownToRefresh(
			PullToRefreshBase<ListView> refreshView) {
		// Pull-down restarts from page 0 without the loading dialog. Pull-up keeps currentPage and
		// loads the next range.
		getMainPageGoods(true, false);
	}

	@Override
	public void onPullUpToRefresh(
			PullToRefreshBase<ListView> refreshView) {
		getMainPageGoods(false, false);
	}

	/**
	 * 统一跳转链接的过滤
	 * @param url
	 */
	private void urlFilter(String url){
		// Only URLs containing "jumptype" are routed. The path checks run in order, so
		// "jumptype=6" is reached only when none of the page paths match.
		if(url.contains("jumptype")){
			if(url.contains("/cate/food.do")){//商品详情页
				String goodsKey = "";
				// The key is the text after the first "=" in the "&"-separated part that contains
				// the name. For "...&goodkey=abc" it is "abc". If several parts match, the last
				// one wins; if none match, it stays empty.
				String[] strs = url.split("&");
				for (int i = 0; i < strs.length; i++) {
					if(strs[i].contains("goodkey=")){
						goodsKey = strs[i].substring(strs[i].indexOf("=")+1);
					}
				}
				Intent goodsIntent = new Intent(MainPageNew.this, GoodsItemDetail.class);
				goodsIntent.putExtra("goodsKey", goodsKey);
				CommonApplication.startActvityWithAnim(this, goodsIntent);
			}else if(url.contains("/shopInfo/queryShopInfo.do")){//店铺页面(有供货商)
				String shopkey = "";
				String[] strs = url.split("&");
				for (int i = 0; i < strs.length; i++) {
					if(strs[i].contains("shopkey=")){
						shopkey = strs[i].substring(strs[i].indexOf("=")+1);
					}
				}
				Intent appriseIntent = new Intent(this, ShopDetailInfo_New.class);
				appriseIntent.putExtra("shopKey", shopkey);
				CommonApplication.startActvityWithAnim(this, appriseIntent);
			}else if(url.contains("/shopInfo/showShopDetail.do")){//店铺页面(没有供货商)
				String shopkey = "";
				String[] strs = url.split("&");
				for (int i = 0; i < strs.length; i++) {
					if(strs[i].contains("shopkey=")){
						shopkey = strs[i].substring(strs[i].indexOf("=")+1);
					}
				}
				Intent appriseIntent = new Intent(this, ShopDetailInfo.class);
				appriseIntent.putExtra("shopKey", shopkey);
				CommonApplication.startActvityWithAnim(this, appriseIntent);
			}else if(url.contains("/payment/showPayPage.do")){//收银台页面
				String codeValue = "";
				String[] strs = url.split("&");
				for (int i = 0; i < strs.length; i++) {
					if(strs[i].contains("codeValue=")){
						codeValue = strs[i].substring(strs[i].indexOf("=")+1);
					}
				}
				Intent payIntent = new Intent(this, ShoppingPaymentType.class);
				payIntent.putExtra("orderValue", codeValue);
				CommonApplication.startActvityWithAnim(this, payIntent);
			}else if(url.contains("jumptype=6")){//跳到论坛页面
				// plateKey is tested before topicKey, so a URL carrying both opens the discount
				// board.
				if(url.contains("plateKey")){//本地优惠板块
					String plateKey = "";
					String[] strs = url.split("&");
					for (int i = 0; i < strs.length; i++) {
						if(strs[i].contains("plateKey=")){
							plateKey = strs[i].substring(strs[i].indexOf("=")+1);
						}
					}
					Intent payIntent = new Intent(this, BBSLocalDiscountActivity.class);
					payIntent.putExtra("plateKey", plateKey);
					CommonApplication.startActvityWithAnim(this, payIntent);

				}else if(url.contains("topicKey")){//帖子详情页

					String topicKey = "";
					String[] strs = url.split("&");
					for (int i = 0; i < strs.length; i++) {
						if(strs[i].contains("topicKey=")){
							topicKey = strs[i].substring(strs[i].indexOf("=")+1);
						}
					}
					Intent payIntent = new Intent(this, BBSHotDetailInfo.class);
					payIntent.putExtra("topic_key", topicKey);
					CommonApplication.startActvityWithAnim(this, payIntent);
				}
			}
		}
	}
}
