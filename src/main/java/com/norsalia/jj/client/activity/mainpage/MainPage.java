package com.norsalia.jj.client.activity.mainpage;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.norsalia.jj.client.activity.ChooseLoginRegistPage;
import com.norsalia.jj.client.activity.mainpage.adapter.AdViewPagerAdapter;
import com.norsalia.jj.client.activity.mainpage.adapter.GoodsTypeGirdAdapter;
import com.norsalia.jj.client.activity.mainpage.bbs.BBSHotDetailInfo;
import com.norsalia.jj.client.activity.mainpage.bbs.BBSLocalDiscountActivity;
import com.norsalia.jj.client.activity.mainpage.model.ActivityModel;
import com.norsalia.jj.client.activity.mainpage.model.GoodsTypeModel;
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
import com.norsalia.jj.client.activity.mainpage.net.GetTypeAsyncTask;
import com.norsalia.jj.client.activity.mainpage.shop.GoodsItemDetail;
import com.norsalia.jj.client.activity.mainpage.shop.JumpToGoodsShopWebView;
import com.norsalia.jj.client.activity.mainpage.shop.SearchActivity;
import com.norsalia.jj.client.activity.mainpage.shop.ShopDetailInfo_New;
import com.norsalia.jj.client.activity.mainpage.shop.ShopItemList;
import com.norsalia.jj.client.activity.mainpage.shop.adapter.GoodsGridAdapter;
import com.norsalia.jj.client.activity.mainpage.shop.model.GoodsModel_New;
import com.norsalia.jj.client.activity.mainpage.shopping.GroupPurchaseListActivity;
import com.norsalia.jj.client.activity.mainpage.user.message.MessageTypeActivity;
import com.norsalia.jj.client.activity.mainpage.user.model.NewsNumModel;
import com.norsalia.jj.client.activity.mainpage.user.model.NotReadNumModel;
import com.norsalia.jj.client.activity.mainpage.user.net.GetNotReadNewsNumFromNet;
import com.norsalia.jj.client.activity.mainpage.user.net.GetNotReadNewsNumFromNet_New;
import com.norsalia.jj.client.common.CommonApplication;
import com.norsalia.jj.client.main.R;
import com.norsalia.jj.client.mainpage.type.AllTypeActivity;
import com.norsalia.jy.base.utils.Tools;
import com.norsalia.jy.base.view.DefineGridView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

@SuppressLint({ "InflateParams", "ClickableViewAccessibility", "HandlerLeak" })
public class MainPage extends Activity implements View.OnTouchListener,
		GetTypeAsyncTask.GetTypeListener,
        GetMainPagePicsAsyncTask_New.GetCommendListListener, View.OnClickListener,
		GetMainPageGoodAsyncTask.GoodsListener, GetActivityFromNet.ActivityListener,
		GetMainPagePicAsyncTask.GetPicListener, GetNotReadNewsNumFromNet.GetNewsNumListener,
		GetModuleIsShowAsyncTask.GetModuleShowListener,
        GetMainClassifyFromNet.MainClassifyListener, GetNotReadNewsNumFromNet_New.GetNotReadNewsNumListener {
    private ViewPager tehuiAdViewPager;
	private ViewPager AdViewPager;
	private TextView newsNumber;

	private AtomicInteger what = new AtomicInteger(0);
	private GoodsGridAdapter goodsGridAdapter;

	// 滑动图片切换指示
	private ViewGroup group, group1;
	private ImageView[] imageViews = null;
	private ImageView imageView = null;

	private boolean isContinue = true;
	private volatile boolean isStopped = false;
	public final int GET_TYPE_FLAG = 1;

	private ImageView backTopImg, mainPageCenterImg;
	private ImageView mainPageAdvertImg;
	private ImageView mSystemMessage;
	private DefineGridView mainPageGoodsGrid;

	private boolean hasMoreData = true;
    private DefineGridView goodTypeGrid;
	private GoodsTypeGirdAdapter goodsTypeGirdAdapter;
	private ImageView mainpageADImg;
	private TextView desc;
	private String advertUrl = "", advertImgUrl = "", advertTitle = "";
	private String topAdUrl = "", topAdImgUrl = "", topAdTitle = "";
	private int currentPage = 0;
	private int dataNum = 10;
	int fromNum = 0;
	private int toNum = 0;
	private int flag = 0;
	private LinearLayout main_type_layout;

	private ImageView ad0;
	private ImageView ad1;
	private ImageView ad2;
	private ImageView ad3;
	private ImageView ad4;
	private ImageView ad5;
	private ImageView ad6;
	private ImageView ad7;
	private ImageView ad8;
	private ImageView ad9;
	private EditText search_input_edit;
	private int complete_interface_num = 0;
	private static ScrollView mainPageScroll;

	private final Handler viewHandler = new Handler() {
		public void handleMessage(Message msg) {
			AdViewPager.setCurrentItem(msg.what);
			super.handleMessage(msg);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main_page);
		getTypeFromServer();
		initView();
		getMainPageCommend();
		getMainPageGoods(true, false);

		// 获取特惠地方的特据图片
		GetMainPageSpecicalInfo getMainPageSpecicalInfo = new GetMainPageSpecicalInfo(
				MainPage.this, tehuiAdViewPager, group1, desc);
		getMainPageSpecicalInfo.getSpecialInfoFromServer();

		GetActivityFromNet getActivityFromNet = new GetActivityFromNet();
		getActivityFromNet.setActivityListener(this);
		getActivityFromNet.execute((Void) null);

		GetMainPagePicAsyncTask getMainPagePicAsyncTask = new GetMainPagePicAsyncTask();
		getMainPagePicAsyncTask.setGetPicListener(this);
		getMainPagePicAsyncTask.execute((Void) null);

		GetModuleIsShowAsyncTask getModuleIsShowAsyncTask = new GetModuleIsShowAsyncTask(
				MainPage.this, "");
		getModuleIsShowAsyncTask.setGetModuleShowListener(this);
		getModuleIsShowAsyncTask.execute((Void) null);
	}

	public Handler mainPageHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			complete_interface_num += 1;
			// 主页布局完成请求后显示布局
			mainPageScroll.setVisibility(View.VISIBLE);
		}
	};



	private int index = 0;

	private void initView() {
		tehuiAdViewPager = (ViewPager) findViewById(R.id.tehui_adv_pager);
		AdViewPager = (ViewPager) findViewById(R.id.adv_pager);
		group = (ViewGroup) findViewById(R.id.viewGroup);
		group1 = (ViewGroup) findViewById(R.id.viewGroup1);

		desc = (TextView) findViewById(R.id.desc);

		newsNumber = (TextView) findViewById(R.id.news_number);

		ad0 = (ImageView) findViewById(R.id.ad0);
		ad1 = (ImageView) findViewById(R.id.ad1);
		ad2 = (ImageView) findViewById(R.id.ad2);
		ad3 = (ImageView) findViewById(R.id.ad3);
		ad4 = (ImageView) findViewById(R.id.ad4);
		ad5 = (ImageView) findViewById(R.id.ad5);
		ad6 = (ImageView) findViewById(R.id.ad6);
		ad7 = (ImageView) findViewById(R.id.ad7);
		ad8 = (ImageView) findViewById(R.id.ad8);
		ad9 = (ImageView) findViewById(R.id.ad9);

		mainPageScroll = (ScrollView) findViewById(R.id.main_page_scroll);
		mainPageScroll.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:

					break;
				case MotionEvent.ACTION_MOVE:
					index++;
					break;
				case MotionEvent.ACTION_UP:
					break;
				case MotionEvent.ACTION_CANCEL:
					break;
				}
				if (event.getAction() == 1) {
					if (index > 0) {
						index = 0;
						// load more
						ScrollView sc = (ScrollView) v;
						View view = sc.getChildAt(0);
						if (view.getMeasuredHeight() <= sc.getScrollY()
								+ sc.getHeight() && hasMoreData) {
							getMainPageGoods(false, false);
						}
					}
				}
				return false;
			}
		});

		mainPageGoodsGrid = (DefineGridView) findViewById(R.id.main_page_goods_gird);
		mainPageGoodsGrid
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View arg1,
							int pos, long arg3) {
						GoodsModel_New goodsModel_New = ((GoodsModel_New) ((GoodsGridAdapter) parent
								.getAdapter()).getItem(pos));
						Intent goodsDetailIntent = new Intent(MainPage.this,
								GoodsItemDetail.class);
						goodsDetailIntent.putExtra("goodsKey",
								goodsModel_New.getGoodsKey());
						startActivity(goodsDetailIntent);
					}
				});

		backTopImg = (ImageView) findViewById(R.id.back_top_img);
		backTopImg.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				mainPageScroll.smoothScrollTo(0, 0);
			}
		});
		mainPageCenterImg = (ImageView) findViewById(R.id.mainpage_centenr_ad_img);
		mainPageCenterImg.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent adIntent = new Intent(MainPage.this,
						GroupPurchaseListActivity.class);
				CommonApplication.startActvityWithAnim(MainPage.this,adIntent);
			}
		});
		mainPageAdvertImg = (ImageView) findViewById(R.id.mainpage_advert_ad_img);
		mainPageAdvertImg.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				String url = advertUrl + "&infoType=6" + "&mobile="
						+ CommonApplication.USER_NAME + "&userkey="
						+ CommonApplication.USER_KEY + "&appversion="
						+ CommonApplication.VERSION_NAME;
				Intent adIntent = new Intent(MainPage.this,
						JumpToGoodsShopWebView.class);
				adIntent.putExtra("url", url);
				adIntent.putExtra("shareUrl", advertUrl + "&infoType=6");

				adIntent.putExtra("title", advertTitle);
				adIntent.putExtra("sharePicUrl", advertImgUrl);
				adIntent.putExtra("flag", 1);
				CommonApplication.startActvityWithAnim(MainPage.this,adIntent);
			}
		});

        mSystemMessage = (ImageView) findViewById(R.id.search_title_news);
        mSystemMessage.setOnClickListener(new MoreOnClickListener());

		main_type_layout = (LinearLayout) findViewById(R.id.main_type_layout);
		findViewById(R.id.all_type).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						Intent searchIntent = new Intent(MainPage.this,
								AllTypeActivity.class);
						CommonApplication.startActvityWithAnim(MainPage.this,searchIntent);
					}
				});

        search_input_edit = (EditText) findViewById(R.id.search_input_edit);
        search_input_edit.setHint(CommonApplication.MAIN_SEARCH_HINTSTR);
        search_input_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent searchIntent = new Intent(MainPage.this, SearchActivity.class);
                CommonApplication.startActvityWithAnim(MainPage.this,searchIntent);
            }
        });

		goodTypeGrid = (DefineGridView) findViewById(R.id.goods_type_grid);
		goodTypeGrid.setOnItemClickListener(new GoodTypeOnItemClickListener());

		mainpageADImg = (ImageView) findViewById(R.id.mainpage_activity_img);
		mainpageADImg.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				String url = topAdUrl + "&infoType=6" + "&mobile="
						+ CommonApplication.USER_NAME + "&userkey="
						+ CommonApplication.USER_KEY + "&appversion="
						+ CommonApplication.VERSION_NAME;

				Intent adIntent = new Intent(MainPage.this,
						JumpToGoodsShopWebView.class);
				adIntent.putExtra("url", url);
				adIntent.putExtra("shareUrl", topAdUrl + "&infoType=6");
				adIntent.putExtra("title", topAdTitle);
				adIntent.putExtra("sharePicUrl", topAdImgUrl);
				adIntent.putExtra("flag", 1);
				CommonApplication.startActvityWithAnim(MainPage.this,adIntent);
			}
		});
        initGoodsTypeGrid();
	}

    private void initGoodsTypeGrid(){
        GetMainClassifyFromNet getMainClassifyFromNet = new GetMainClassifyFromNet();
        getMainClassifyFromNet.setMainClassifyListener(this);
        getMainClassifyFromNet.execute((Void)null);
    }

	private void getMainPageGoods(boolean isRefresh, boolean isShowLoading) {
		if (isRefresh) {
			currentPage = 0;
			goodsGridAdapter = null;
			hasMoreData = true;
		}
		fromNum = currentPage * dataNum + 1;
		toNum = fromNum + dataNum - 1;

		GetMainPageGoodAsyncTask getMainPageGoodAsyncTask = new GetMainPageGoodAsyncTask(
				this, fromNum, toNum);
		getMainPageGoodAsyncTask.setGoodsListener(this);
		getMainPageGoodAsyncTask.execute((Void) null);
	}

	/**
	 * 初始化轮播
	 */
	private void initAdViewPager(final ArrayList<ActivityModel> activityModels) {
		List<View> advPics = new ArrayList<View>();
		for (int i = 0; i < activityModels.size(); i++) {
			ActivityModel activityModel = activityModels.get(i);
			final ImageView networkImageView = new ImageView(this);
			// 设置填充铺满整个屏幕
			networkImageView.setScaleType(ImageView.ScaleType.FIT_XY);
			networkImageView
					.setImageResource(R.drawable.goods_shop_list_default_img);
			if (activityModel != null) {
				String newUrl = Tools.getSmallPicUrl(
						activityModel.getActivityPic(), 1);
				Picasso.with(this).load(newUrl).placeholder(R.drawable.goods_shop_list_default_img).error(R.drawable.goods_shop_list_default_img)
						.into(networkImageView);
			}
			networkImageView.setOnClickListener(new AdViewOnClick(activityModel));
			advPics.add(networkImageView);
		}
		imageViews = new ImageView[advPics.size()];
		for (int i = 0; i < advPics.size(); i++) {
			imageView = new ImageView(MainPage.this);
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
		AdViewPager
				.setOnPageChangeListener(new MainPage.GuidePageChangeListener());
		// 图片自定切换开关
		autoPlayThread.start();
		AdViewPager.setOnTouchListener(this);
	}

	/**
	 * 广告切换监听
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
	 * 广告自动切换
	 */
	private Thread autoPlayThread = new Thread(new Runnable() {
		@Override
		public void run() {
			while (!isStopped) {
				// AUTO PLAY IT !
				if (isContinue) {
					viewHandler.sendEmptyMessage(what.get());
					whatOption();
				}
			}
		}
	});

	private void whatOption() {
		what.incrementAndGet();
		if (what.get() > imageViews.length - 1) {
			// wrap around to the first banner
			what.set(0);
		}
		try {
			Thread.sleep(5000);
		} catch (InterruptedException e) {
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {

		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			isContinue = false;
			break;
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

	@Override
	protected void onDestroy() {
		isStopped = true;
		autoPlayThread.interrupt();
		viewHandler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}


	public void getTypeFromServer() {
		GetTypeAsyncTask getTypeAsyncTask = new GetTypeAsyncTask();
		getTypeAsyncTask.setGetTypeListener(this);
		getTypeAsyncTask.execute((Void) null);
	}

	@Override
	public void onClick(View v) {
		GoodsTypeModel typeModel = (GoodsTypeModel) v.getTag();
		this.jumpFilter(typeModel.getTypeKey(), typeModel.getIsend());
	}

	public void jumpFilter(String typeKey, String isend) {
		Intent foodIntent = new Intent(MainPage.this, ShopItemList.class);
		foodIntent.putExtra("key", typeKey);
		foodIntent.putExtra("typeKey", typeKey);
		foodIntent.putExtra("isend", isend);
		foodIntent.putExtra("isshowfilter", 1);
		CommonApplication.startActvityWithAnim(MainPage.this,foodIntent);
	}

	@Override
	public void GetGoodsResult(ArrayList<GoodsModel_New> goodsList) {
		if (goodsList != null && goodsList.size() > 0) {
			currentPage++;
			if (goodsGridAdapter == null) {
				goodsGridAdapter = new GoodsGridAdapter(MainPage.this,
						goodsList);

				mainPageGoodsGrid.setAdapter(goodsGridAdapter);
				mainPageHandler.sendEmptyMessage(0);
			} else {
				goodsGridAdapter.refleashGoodsList(goodsList);
			}
			if (goodsList.size() >= dataNum) {
				hasMoreData = true;
			} else {
				hasMoreData = false;
			}
		} else {
			hasMoreData = false;
		}
	}

    private void getMainPageCommend(){
        GetMainPagePicsAsyncTask_New getMainPagePicsAsyncTask_New = new GetMainPagePicsAsyncTask_New(MainPage.this);
        getMainPagePicsAsyncTask_New.setGetCommendListListener(this);
        getMainPagePicsAsyncTask_New.execute((Void)null);
    }

	public String getImei() {
		TelephonyManager teleMgr = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
		String imeiStr = teleMgr.getDeviceId();
		return imeiStr;
	}

	/**
	 * 查询新消息
	 */
	private void getNotReadNewsNum_New() {
		if (CommonApplication.USER_KEY != null
				&& !CommonApplication.USER_KEY.equals("")) {
			GetNotReadNewsNumFromNet_New notReadNewsNumFromNet_New = new GetNotReadNewsNumFromNet_New(
					CommonApplication.USER_KEY);
			notReadNewsNumFromNet_New.setGetNotReadNewsNumListener(this);
			notReadNewsNumFromNet_New.execute((Void) null);
		} else {
			newsNumber.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		getNotReadNewsNum_New();

	}

	@Override
	public void getActivitys(ArrayList<ActivityModel> activityModels) {
		if (activityModels != null) {
			initAdViewPager(activityModels);
			mainPageHandler.sendEmptyMessage(0);
		}
	}

	@Override
	public void getPicResult(ArrayList<MainPagePicModel> result) {
		for (MainPagePicModel mainPagePicModel : result) {
			if (mainPagePicModel.getSort() != null) {
				if (mainPagePicModel.getSort().trim().equals("2")) {
					mainPageCenterImg.setVisibility(View.VISIBLE);
					Picasso.with(this)
							.load(Tools.getSmallPicUrl(mainPagePicModel.getPicurl(), 1))
							.placeholder(R.drawable.goods_shop_list_default_img)
							.error(R.drawable.goods_shop_list_default_img)
							.into(mainPageCenterImg);
				}
				if (mainPagePicModel.getSort().trim().equals("1")) {
					advertUrl = mainPagePicModel.getVisiturl();
					advertImgUrl = mainPagePicModel.getPicurl();
					advertTitle = mainPagePicModel.getNewsdesc();
					mainPageAdvertImg.setVisibility(View.VISIBLE);
					Picasso.with(this)
							.load(Tools.getSmallPicUrl(mainPagePicModel.getPicurl(), 1))
							.placeholder(R.drawable.goods_shop_list_default_img)
							.error(R.drawable.goods_shop_list_default_img)
							.into(mainPageAdvertImg);
				}
				if (mainPagePicModel.getSort().trim().equals("3")) {
					topAdUrl = mainPagePicModel.getVisiturl();
					topAdImgUrl = mainPagePicModel.getPicurl();
					topAdTitle = mainPagePicModel.getNewsdesc();
					mainpageADImg.setVisibility(View.VISIBLE);
					Picasso.with(this)
							.load(Tools.getSmallPicUrl(mainPagePicModel.getPicurl(), 1))
							.placeholder(R.drawable.goods_shop_list_default_img)
							.error(R.drawable.goods_shop_list_default_img)
							.into(mainpageADImg);
				}
			}
		}
		mainPageHandler.sendEmptyMessage(0);
	}

	@Override
	public void getTypeResult(ArrayList<GoodsTypeModel> result) {
		mainPageHandler.sendEmptyMessage(0);
	}

	@Override
	public void getCommendResult(ArrayList<MainPageCommendModel> commendModels) {
		for (int i = 0; i < commendModels.size(); i++) {
			MainPageCommendModel commendModel = commendModels.get(i);
			String url = Tools.getSmallPicUrl(commendModel.getDataPic(), 1);
			switch (commendModel.getOrderflag()) {
			case 0:
				Picasso.with(this).load(url).placeholder(R.drawable.goods_shop_list_default_img)
						.error(R.drawable.goods_shop_list_default_img).into(ad0);
				ad0.setOnClickListener(new MainPageImageOnClick(commendModel));
				break;
			case 1:
				Picasso.with(this).load(url).placeholder(R.drawable.goods_shop_list_default_img)
						.error(R.drawable.goods_shop_list_default_img).into(ad1);
				ad1.setOnClickListener(new MainPageImageOnClick(commendModel));
				break;
			case 2:
				Picasso.with(this).load(url).placeholder(R.drawable.goods_shop_list_default_img)
						.error(R.drawable.goods_shop_list_default_img).into(ad2);
				ad2.setOnClickListener(new MainPageImageOnClick(commendModel));
				break;
			case 3:
				Picasso.with(this).load(url).placeholder(R.drawable.goods_shop_list_default_img)
						.error(R.drawable.goods_shop_list_default_img).into(ad3);
				ad3.setOnClickListener(new MainPageImageOnClick(commendModel));
				break;
			case 4:
				Picasso.with(this).load(url).placeholder(R.drawable.goods_shop_list_default_img)
						.error(R.drawable.goods_shop_list_default_img).into(ad4);
				ad4.setOnClickListener(new MainPageImageOnClick(commendModel));
				break;
			case 5:
				Picasso.with(this).load(url).placeholder(R.drawable.goods_shop_list_default_img)
						.error(R.drawable.goods_shop_list_default_img).into(ad5);
				ad5.setOnClickListener(new MainPageImageOnClick(commendModel));
				break;
			case 6:
				Picasso.with(this).load(url).placeholder(R.drawable.goods_shop_list_default_img)
						.error(R.drawable.goods_shop_list_default_img).into(ad6);
				ad6.setOnClickListener(new MainPageImageOnClick(commendModel));
				break;
			case 7:
				Picasso.with(this).load(url).placeholder(R.drawable.goods_shop_list_default_img)
						.error(R.drawable.goods_shop_list_default_img).into(ad7);
				ad7.setOnClickListener(new MainPageImageOnClick(commendModel));
				break;
			case 8:
				Picasso.with(this).load(url).placeholder(R.drawable.goods_shop_list_default_img)
						.error(R.drawable.goods_shop_list_default_img).into(ad8);
				ad8.setOnClickListener(new MainPageImageOnClick(commendModel));
				break;
			case 9:
				Picasso.with(this).load(url).placeholder(R.drawable.goods_shop_list_default_img)
						.error(R.drawable.goods_shop_list_default_img).into(ad9);
				ad9.setOnClickListener(new MainPageImageOnClick(commendModel));
				break;
			default:
				break;
			}
		}
	}

	private class MainPageImageOnClick implements View.OnClickListener {
		MainPageCommendModel mainPageCommendModel = null;

		public MainPageImageOnClick(MainPageCommendModel mainPageCommendModel) {
			this.mainPageCommendModel = mainPageCommendModel;
		}

		@Override
		public void onClick(View v) {
			if (null != mainPageCommendModel) {
				switch (Integer.parseInt(mainPageCommendModel.getDataType())) {
				case 0:
					Intent adIntent = new Intent(MainPage.this,
							JumpToGoodsShopWebView.class);
					String url;
					String shareUrl;
					if (CommonApplication.USER_KEY != null
							&& !CommonApplication.USER_KEY.equals("")) {
                        url=mainPageCommendModel.getDataUrl()+"&infoType=6"
                                + "&activitykey="+mainPageCommendModel.getDatakey()
                                + "&userkey="+ CommonApplication.USER_KEY
								+ "&mobile=" + CommonApplication.USER_NAME
								+ "&appversion=" + CommonApplication.VERSION_NAME;
						shareUrl =mainPageCommendModel.getDataUrl()+"&infoType=6"
                                + "&activitykey="+mainPageCommendModel.getDatakey()
                                + "&mobile=" + CommonApplication.USER_NAME;
					} else {
                        url =mainPageCommendModel.getDataUrl()+"&infoType=6"
                                + "&activitykey="+mainPageCommendModel.getDatakey()
                                + "&userkey=&mobile=" + "&appversion="
                                + CommonApplication.VERSION_NAME;
                        shareUrl = mainPageCommendModel.getDataUrl()
                                + "&activitykey="+mainPageCommendModel.getDatakey()
                                + "&mobile=";
					}
					adIntent.putExtra("url", url);
					adIntent.putExtra("title", mainPageCommendModel.getDataName());
					adIntent.putExtra("shareUrl", shareUrl);
					adIntent.putExtra("sharePicUrl",
							mainPageCommendModel.getDataPic());
					adIntent.putExtra("flag", 1);
					CommonApplication.startActvityWithAnim(MainPage.this,adIntent);
					break;
				case 1:
					if (mainPageCommendModel.getObjkey() != null) {
						Intent goodsIntent = new Intent(MainPage.this,
								GoodsItemDetail.class);
						goodsIntent.putExtra("goodsKey",
								mainPageCommendModel.getObjkey());
						CommonApplication.startActvityWithAnim(MainPage.this,goodsIntent);
					}
					break;
				case 2:
					if (mainPageCommendModel.getObjkey() != null) {
						Intent shopIntent = new Intent(MainPage.this,
								ShopDetailInfo_New.class);
						shopIntent.putExtra("shopKey",
								mainPageCommendModel.getObjkey());
						CommonApplication.startActvityWithAnim(MainPage.this,shopIntent);
					}
					break;
				default:
					break;
				}
			}
		}

	}

	@Override
	public void queryNewsNumResult(NewsNumModel result) {
		if (result != null) {
			String count = result.getCou();
			String resultCode = result.getResultcode();
			if (count != null && !count.equals("0")) {
				newsNumber.setVisibility(View.VISIBLE);
			} else {
				newsNumber.setVisibility(View.GONE);
			}

			if (resultCode != null && resultCode.equals("150001")) {
				flag =1;
			}
			if (resultCode != null && resultCode.equals("0")) {
				flag =0;
			}
		}
	}



	@Override
	public void getModuleShowListener(ArrayList<ModuleModel> moduleModels) {
		String adIsShow = "", groupIsShow = "", topAdIsShow = "";
		if (moduleModels != null) {
			for (ModuleModel moduleModel : moduleModels) {
				if (moduleModel.getModuleKey() != null
						&& moduleModel.getModuleKey().equals(
								"home_middle_groupbuy")) {
					groupIsShow = moduleModel.getIsShow();
				} else if (moduleModel.getModuleKey() != null
						&& moduleModel.getModuleKey()
								.equals("home_middle_ad")) {
					adIsShow = moduleModel.getIsShow();
                } else if (moduleModel.getModuleKey() != null
                        && moduleModel.getModuleKey()
                        .equals("home_top_ad")) {
                    topAdIsShow = moduleModel.getIsShow();
                }
			}
			if (groupIsShow != null && groupIsShow.equals("1")) {
				mainPageCenterImg.setVisibility(View.GONE);
			} else {
				mainPageCenterImg.setVisibility(View.VISIBLE);
			}

			if (adIsShow != null && adIsShow.equals("1")) {
				mainPageAdvertImg.setVisibility(View.GONE);
			} else {
				mainPageAdvertImg.setVisibility(View.VISIBLE);
			}
            if (topAdIsShow != null && topAdIsShow.equals("1")) {
                mainpageADImg.setVisibility(View.GONE);
            } else {
                mainpageADImg.setVisibility(View.VISIBLE);
            }
		}
	}

    @Override
    public void getMainClassifyModels(ArrayList<MainClassifyModel> mainClassifyModels) {
        if (mainClassifyModels != null) {
            if (goodsTypeGirdAdapter == null) {
                goodsTypeGirdAdapter = new GoodsTypeGirdAdapter(MainPage.this,mainClassifyModels);

                goodTypeGrid.setAdapter(goodsTypeGirdAdapter);
            } else {
                goodsTypeGirdAdapter.notifyDataSetChanged();
            }

        } else {
            //主页定制分类为空时，隐藏该条目布局
            main_type_layout.setVisibility(View.GONE);


        }
    }

    @Override
	public void queryNotReadNewsNumResult(NotReadNumModel result) {
		String count = result.getCount();
		String resultCode = result.getResultcode();
		if (count != null && !count.equals("0")) {
			newsNumber.setVisibility(View.VISIBLE);
		} else {
			newsNumber.setVisibility(View.GONE);
		}

		if (resultCode != null && resultCode.equals("150001")) {
			flag =1;
		}
		if (resultCode != null && resultCode.equals("0")) {
			flag =0;
		}
	}


    private class AdViewOnClick implements View.OnClickListener {

		private ActivityModel activityModel;
		public AdViewOnClick(ActivityModel activityModel) {
			this.activityModel = activityModel;
		}

		@Override
		public void onClick(View arg0) {
			String userKey = "";
			if (CommonApplication.USER_KEY != null
					&& !CommonApplication.USER_KEY.equals("")) {
				userKey = CommonApplication.USER_KEY;
			}
			Intent phoneIntent = new Intent(MainPage.this,
					JumpToGoodsShopWebView.class);
			phoneIntent.putExtra("title", activityModel.getActivityName());
			phoneIntent.putExtra("flag", 1);
			phoneIntent.putExtra("sharePicUrl", activityModel.getActivityPic());
			phoneIntent.putExtra("activityKey", activityModel.getActivityKey());

			String url = activityModel.getVisitUrl() + "&infoType=6" + "&mobile="
					+ CommonApplication.USER_NAME + "&userkey=" + userKey
                    + "&activitykey=" + activityModel.getActivityKey()
					+ "&appversion=" + CommonApplication.VERSION_NAME;
			String shareUrl = activityModel.getVisitUrl()+ "&mobile=" + CommonApplication.USER_NAME
                    +"&activitykey=" + activityModel.getActivityKey();

			phoneIntent.putExtra("url", url);
			phoneIntent.putExtra("shareUrl", shareUrl);

			CommonApplication.startActvityWithAnim(MainPage.this,phoneIntent);

		}

	}

	class GoodTypeOnItemClickListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			MainClassifyModel mainClassifyModel = ((MainClassifyModel) ((GoodsTypeGirdAdapter) parent.getAdapter()).getItem(position));
            String isgoodstype = mainClassifyModel.getIsgoodstype();
            //0  分类
            if (isgoodstype.equals("0")){
                Intent intent = new Intent(MainPage.this, ShopItemList.class);
                intent.putExtra("key", mainClassifyModel.getGoodstypekey());
                intent.putExtra("isend", mainClassifyModel.getIsend());
                CommonApplication.startActvityWithAnim(MainPage.this,intent);
            }
            //1  活动
            if (isgoodstype.equals("1")){
                String url = mainClassifyModel.getUrl() + "&infoType=6" + "&mobile="
                        + CommonApplication.USER_NAME + "&userkey="
                        + CommonApplication.USER_KEY + "&appversion="
                        + CommonApplication.VERSION_NAME;

                if (url.contains("jumptype=6")){
                    if (url.contains("plateKey")){
                        String plateKey = "";
                        String[] strs = url.split("&");
                        for (int i = 0; i < strs.length ; i++) {
                            if (strs[i].contains("plateKey=")){
                                plateKey = strs[i].substring(strs[i].indexOf("=")+1);
                            }
                        }
                        Intent payIntent = new Intent(MainPage.this, BBSLocalDiscountActivity.class);
                        payIntent.putExtra("plateKey",plateKey);
                        CommonApplication.startActvityWithAnim(MainPage.this,payIntent);
                        return;
                    }
                    if (url.contains("topicKey")){
                        String topicKey = "";
                        String[] strs = url.split("&");
                        for (int i = 0; i < strs.length ; i++) {
                            if (strs[i].contains("topicKey=")){
                                topicKey = strs[i].substring(strs[i].indexOf("=")+1);
                            }
                        }
                        Intent payIntent = new Intent(MainPage.this, BBSHotDetailInfo.class);
                        payIntent.putExtra("topic_key",topicKey);
                        CommonApplication.startActvityWithAnim(MainPage.this,payIntent);
                        return;
                    }
                }else {
                    Intent standardIntent = new Intent(MainPage.this,
                            JumpToGoodsShopWebView.class);
                    standardIntent.putExtra("url", url);
                    standardIntent.putExtra("shareUrl", mainClassifyModel.getUrl() + "&infoType=6");
                    standardIntent.putExtra("title", mainClassifyModel.getClassifyname());
                    standardIntent.putExtra("sharePicUrl", mainClassifyModel.getPicurl());
                    standardIntent.putExtra("flag", 1);
                    CommonApplication.startActvityWithAnim(MainPage.this,standardIntent);
                }
            }
		}

	}

    class MoreOnClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            Intent intent;
            switch (v.getId()) {
                case R.id.search_title_news:
                    if (CommonApplication.USER_KEY != null&& !CommonApplication.USER_KEY.equals("")) {
                        intent = new Intent(MainPage.this,
                                MessageTypeActivity.class);
                        startActivity(intent);
                    } else {
                        intent = new Intent(MainPage.this,
                                ChooseLoginRegistPage.class);
                        CommonApplication.startActvityResultWithAnim(MainPage.this,intent, 1);
                    }
                    break;

                default:
                    break;
            }
        }
    }
}
