/*
 * Shows one product's detail page: onCreate reads goodsKey from the launching intent and
 * GetGoodsDetailInfo loads the product record. On a success code, setGoodsInfo fills the page and
 * starts many background requests (banner images, SKU data, scores, sales, purchase limit,
 * delivery, comments, related goods, cart count), each reporting back through a listener method
 * this activity implements. Each callback only updates its own views or fields, so the replies may
 * come back in any order. parentGoodsModel, set once the load succeeds, is the shared record that
 * click handlers, sharing and the buy popup read; buy and add-to-cart also wait for scaleModels.
 * mHandler, which is handed to BuySelectionPopup, turns message 3 into a ball animation toward the
 * cart and a cart-count refresh.
 */
package com.norsalia.jj.client.activity.mainpage.shop;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.webkit.WebSettings;
import android.webkit.WebSettings.LayoutAlgorithm;
import android.webkit.WebSettings.ZoomDensity;
import android.webkit.WebView;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.picasso.Picasso;
import com.norsalia.jj.client.activity.ChooseLoginRegistPage;
import com.norsalia.jj.client.activity.mainpage.adapter.AdViewPagerAdapter;
import com.norsalia.jj.client.activity.mainpage.bbs.net.AddCollectAsyncTask;
import com.norsalia.jj.client.activity.mainpage.bbs.net.ISCollectAsyncTask;
import com.norsalia.jj.client.activity.mainpage.bianming.BiammingWebView;
import com.norsalia.jj.client.activity.mainpage.net.GetPeisongInfoFromNet;
import com.norsalia.jj.client.activity.mainpage.shop.adapter.AboutGoodsGridAdapter;
import com.norsalia.jj.client.activity.mainpage.shop.analysis.GoodAppraiseAnalysis;
import com.norsalia.jj.client.activity.mainpage.shop.analysis.GoodsDetailAnalysis;
import com.norsalia.jj.client.activity.mainpage.shop.analysis.ShopCancelAnalysis;
import com.norsalia.jj.client.activity.mainpage.shop.model.GoodAppraiseModel;
import com.norsalia.jj.client.activity.mainpage.shop.model.GoodSalesModel;
import com.norsalia.jj.client.activity.mainpage.shop.model.GoodsLimitModel;
import com.norsalia.jj.client.activity.mainpage.shop.model.GoodsModel;
import com.norsalia.jj.client.activity.mainpage.shop.model.GoodsModel_New;
import com.norsalia.jj.client.activity.mainpage.shop.model.GoodsVModel;
import com.norsalia.jj.client.activity.mainpage.shop.model.KindlyModel;
import com.norsalia.jj.client.activity.mainpage.shop.model.LikeGoodsModel;
import com.norsalia.jj.client.activity.mainpage.shop.model.ScaleModel;
import com.norsalia.jj.client.activity.mainpage.shop.model.ShopCommentScoreModel;
import com.norsalia.jj.client.activity.mainpage.shop.model.ShopLogisticsModel;
import com.norsalia.jj.client.activity.mainpage.shop.model.ShopModel;
import com.norsalia.jj.client.activity.mainpage.shop.model.TopGoodsModel;
import com.norsalia.jj.client.activity.mainpage.shop.net.AddGoodsCollectAsyncTask;
import com.norsalia.jj.client.activity.mainpage.shop.net.GetGoodIsCollectAsyncTask;
import com.norsalia.jj.client.activity.mainpage.shop.net.GetGoodsScaleAsyncTask;
import com.norsalia.jj.client.activity.mainpage.shop.net.GetKindlyInfoAsyncTask;
import com.norsalia.jj.client.activity.mainpage.shop.net.GetLikeGoodsFromNet;
import com.norsalia.jj.client.activity.mainpage.shop.net.GetMessageCountFromNet;
import com.norsalia.jj.client.activity.mainpage.shop.net.GetShopInfoFromNet;
import com.norsalia.jj.client.activity.mainpage.shop.net.GetShopLogisticsAsyncTask;
import com.norsalia.jj.client.activity.mainpage.shop.net.GetShopScoreAsyncTask;
import com.norsalia.jj.client.activity.mainpage.shop.net.GetSkuPropertyAsyncTask;
import com.norsalia.jj.client.activity.mainpage.shop.net.GetTopGoodsAsyncTask;
import com.norsalia.jj.client.activity.mainpage.shop.net.IsSurppotAddressAsyncTask;
import com.norsalia.jj.client.activity.mainpage.shop.net.QueryGoodsLimitFromNet;
import com.norsalia.jj.client.activity.mainpage.shop.net.ShopGoodsSalesAsyncTask;
import com.norsalia.jj.client.activity.mainpage.shopping.AreaList_New;
import com.norsalia.jj.client.activity.mainpage.shopping.BuySelectionPopup;
import com.norsalia.jj.client.activity.mainpage.shopping.ShoppingCartExpandableList;
import com.norsalia.jj.client.activity.mainpage.shopping.model.ReceiveAddressModel;
import com.norsalia.jj.client.activity.mainpage.shopping.net.GetCarCountFromNet;
import com.norsalia.jj.client.activity.mainpage.user.ConsultListActivity;
import com.norsalia.jj.client.common.CommonApplication;
import com.norsalia.jj.client.common.ShareUtils;
import com.norsalia.jj.client.common.XFJYUtils;
import com.norsalia.jj.client.common.XmlUtils;
import com.norsalia.jj.client.common.view.CancelCollectDialog;
import com.norsalia.jj.client.common.view.CustomDialog;
import com.norsalia.jj.client.common.view.ImagePagerActivity;
import com.norsalia.jj.client.common.view.NoticeDialog;
import com.norsalia.jj.client.main.R;
import com.norsalia.jj.client.model.HeadModel;
import com.norsalia.jy.base.common.Common;
import com.norsalia.jy.base.utils.JsonUtils;
import com.norsalia.jy.base.utils.Tools;
import com.norsalia.jy.base.view.DefineGridView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Implements the listener interface of every task it starts, so each task reports its result by
 * calling a method on this activity; many callbacks treat a null result by leaving views unchanged
 * or showing a fallback text.
 */
@SuppressLint({ "SetJavaScriptEnabled", "InflateParams", "ClickableViewAccessibility" })
public class GoodsItemDetail extends Activity implements GetPeisongInfoFromNet.GetPeisongListener,
		View.OnClickListener, GetShopInfoFromNet.ShopInfoListener,
		GetLikeGoodsFromNet.GetLikeGoodsResult,CustomDialog.ToDoListener,AddCollectAsyncTask.AddCollectListener,ISCollectAsyncTask.GetIsCollectListener,CancelCollectDialog.DoCancelListener,CancelCollectDialog.CancelBtnListener,ShopGoodsSalesAsyncTask.GoodsSalesListener, GetGoodIsCollectAsyncTask.GetIsCollectedListener,GetShopScoreAsyncTask.ShopScoreInfoListener,AddGoodsCollectAsyncTask.AddGoodsCollectListener,GetGoodsScaleAsyncTask.GetScaleListener, GetTopGoodsAsyncTask.GetTopGoodsListener, IsSurppotAddressAsyncTask.QueryIsSupportListener, GetMessageCountFromNet.GetMessageNumListener, GetKindlyInfoAsyncTask.GetKindlyDetailListener, GetCarCountFromNet.GetCartCountListener,QueryGoodsLimitFromNet.QueryGoodsLimitLisntener,GetShopLogisticsAsyncTask.ShopLogisticsListener,GetSkuPropertyAsyncTask.GetSkuPropertyListener {

	private TextView goodsSize     ,         //规格
			         shopName;
	private LinearLayout shop_layout ;
	private LinearLayout product_parameters_layout    ;
	private TextView currentShopName,      //商品所属商店名字
			dispatchStyle       ,
			peisong,            // 配送
			cartNumber,
			pleasedRate, apprise_num,serviceinfo        ;
	private TextView goodsName    ,        //商品名字
			goodsDesc                 ,          //商品描述
			shopAddress,                      // 商店地址
			message_text; 
	private LinearLayout standard_layout,good_appraise_layout,imagetext_detail_layout,messageLayout;
	private TextView satisfied_score,service_score,delivery_score; 
	
	private DefineGridView likeGoodsGrid;

	// Passes the parsed GoodsModel_New from GetGoodsDetailInfo's background step to its
	// onPostExecute under the key "goodsModel"; the key stays absent when the request threw
	// IOException, which the UI side reads as a network failure.
	private HashMap<String, Object> goodsDetailMap;
	// Product key from the launching intent; every request and URL on this page is built from it.
	private String goodsKey;
	private String phoneNum = ""; // 商店联系人电话
	// Incremented by mHandler for every message it handles, whatever its what code.
	private int completeInterface = 0; // 记录网络请求结束计数
	// Both buttons are disabled by isSupport when the chosen area is not served and re-enabled
	// when it is.
	private Button buy_button,add_cart_btn;
	// Title-bar menu holding share and collect; built once in initmPopupWindowView and toggled by
	// the right title image.
	private PopupWindow popupwindow;
	// Built on the first buy or add-to-cart tap that finds SKU data, then reused with only its
	// flag changed.
	private BuySelectionPopup buySelectionPopup;
	// Street and town picked in AreaList_New (result code 10); the street's area key drives the
	// delivery-support check.
	private ReceiveAddressModel streetModel;
	private ReceiveAddressModel zhenModel;
	
	// Menu label that mirrors isCollected; the collect callbacks rewrite its text.
	private TextView collectText;
	private LayoutInflater mInflater;
	// Default SKU property list from GetSkuPropertyAsyncTask, handed to BuySelectionPopup when it
	// is first built.
	private ArrayList<GoodsVModel> defaultSkuKeyModels; 
	
	// True when the server reports the product as already collected; decides between add and
	// cancel on the collect tap.
	private boolean isCollected = false;
	private TextView good_sale_num, goods_now_price,goods_old_price ,favourableContent,goods_limit ;
	private ViewPager goodsDetailViewPager;
	// Banner image views fed to AdViewPagerAdapter; initViewPager1 appends to this list.
	private ArrayList<View> views;
	private ViewGroup group;
	// One indicator dot per banner image, indexed the same as the pages.
	private ImageView[] dotImageViews = null;
	private ImageView dotImage = null;
	private CustomDialog takePhoneDialog;
	private CancelCollectDialog cancelCollectedDialog;
	private TextView shopCart;
	private ImageView backImg,operateImg;
	private WebView webView;
	private LinearLayout leaveMessage;
	private ImageView kindlyPic ,shopLogo;
	private String goodSales,appriseNum,gradenum ;
	// The loaded product; null until the detail request returns code "0", and read by many click
	// handlers.
	private GoodsModel_New parentGoodsModel;
	private LinearLayout apprise_layout,bottom_layout;
	private TextView gotoShop,bottom_now_price,bottom_old_price ;
	private View customView;
	// Screen size in pixels, read in initView; half of each gives the start point of the
	// add-to-cart ball.
	private int width ,height;
	private ShareUtils shareUtils1;
	private ScrollView goods_detail_scroll;
	private NoticeDialog noticeDialog;
	// Only used when building the share URL; getStringExtra returns null when the extra is absent,
	// which replaces this empty default.
	private String activityKey="";
	// Replaced by a fresh overlay on each setAnim call.
	private ViewGroup anim_mask_layout;//动画层  
	// Scale/SKU list from GetGoodsScaleAsyncTask; showSelectionPop will not open until it is
	// non-empty.
	private ArrayList<ScaleModel> scaleModels;
	// Holds the index of the banner page last selected.
	private AtomicInteger what = new AtomicInteger(0);
	
	
	// Reads the product key, sets the layout, binds views and starts the detail load; everything
	// else on the page follows from that load.
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mInflater = LayoutInflater.from(this);
		// getExtras() must be non-null; only goodsKey and activityKey are read from the intent, so
		// other extras that callers pass have no effect here.
		goodsKey = getIntent().getExtras().getString("goodsKey");
		activityKey = getIntent().getStringExtra("activityKey");
		setContentView(R.layout.main_page_food_detail_new);
		// permitAll lifts StrictMode's thread checks on API levels above 9, so disk or network
		// work done directly on this thread is not flagged or penalized.
		if (android.os.Build.VERSION.SDK_INT > 9) {
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
					.permitAll().build();
			StrictMode.setThreadPolicy(policy);
		}
		// Must exist before GetGoodsDetailInfo starts, because its background step writes into it.
		goodsDetailMap = new HashMap<String, Object>();
		// Runs before the detail request so the views and title menu that the task's callbacks
		// touch are already bound.
		initView();
		// Starts the chain: only a successful detail load calls setGoodsInfo, which starts the
		// follow-up requests.
		new GetGoodsDetailInfo().execute((Void) null);
	}
	
	// Asks for the per-ID purchase limit; the answer arrives in GetGoodsLimitResult.
	private void getGoodsLimit(){
		QueryGoodsLimitFromNet queryGoodsLimitFromNet =
				new QueryGoodsLimitFromNet(goodsKey);
		queryGoodsLimitFromNet.setQueryGoodsLimitLisntener(this);
		queryGoodsLimitFromNet.execute((Void) null);
	}
	
	// Fetches the product's scale/SKU list into scaleModels via getScaleResult; the parameter
	// shadows the field of the same name, and setGoodsInfo passes the field's value.
	private void getSku(String goodsKey){
		GetGoodsScaleAsyncTask getGoodsSkuAsyncTask =
				new GetGoodsScaleAsyncTask(goodsKey);
		getGoodsSkuAsyncTask.setGetScaleListener(this);
		getGoodsSkuAsyncTask.execute((Void)null);
	}

	// Fetches the delivery description shown in peisong; getPeisongResult falls back to a fixed
	// text when the reply is null.
	private void getPeisongStr(){
		GetPeisongInfoFromNet getPeisongInfoFromNet =
				new GetPeisongInfoFromNet();
		getPeisongInfoFromNet.setGetPeisongListener(this);
		getPeisongInfoFromNet.execute((Void) null);
	}

	// Binds every view, sets up the WebView and title menu, and hides the content until data
	// arrives; must finish before any network callback touches these fields.
	private void initView() {
		views = new ArrayList<View>();
		// Metrics are read once here; width and height later place the animation start point.
		DisplayMetrics metric = new DisplayMetrics();
		this.getWindowManager().getDefaultDisplay().getMetrics(metric);
		width = metric.widthPixels;
		height = metric.heightPixels; 
		// The overlay is attached to the decor view now, before any add-to-cart animation needs
		// it.
		anim_mask_layout = createAnimLayout();
		backImg =(ImageView) findViewById(R.id.title_left_img);
		operateImg =(ImageView) findViewById(R.id.title_right_img);
		goods_detail_scroll = (ScrollView) findViewById(R.id.goods_detail_scroll);
		// Hidden until setGoodsInfo fills the page, so a failed load never shows empty fields.
		goods_detail_scroll.setVisibility(View.INVISIBLE);
		backImg.setOnClickListener(this);
		goodsName =  (TextView) findViewById(R.id.item_title);
		goodsDesc =  (TextView) findViewById(R.id.item_desc);
		message_text = (TextView) findViewById(R.id.message_text);
		
		good_appraise_layout =  (LinearLayout) findViewById(R.id.good_appraise_layout);
		shopName =  (TextView) findViewById(R.id.shop_name);
		good_sale_num =  (TextView) findViewById(R.id.good_sale_num);
		apprise_num = (TextView) findViewById(R.id.apprise_num);
		currentShopName =  (TextView) findViewById(R.id.current_shop_name);
		dispatchStyle =  (TextView) findViewById(R.id.dispatch_style);
		shopLogo =  (ImageView) findViewById(R.id.shop_logo);
		likeGoodsGrid = (DefineGridView) findViewById(R.id.like_goods_grid);
		likeGoodsGrid.setOnItemClickListener(new LikeGoodsItemClickListener());
		
		// up
		goodsDetailViewPager = (ViewPager)findViewById(R.id.goods_img_viewpager);
		group = (ViewGroup)findViewById(R.id.news_top_viewgroup);
       apprise_layout =  (LinearLayout) findViewById(R.id.apprise_layout);
        bottom_now_price =  (TextView) findViewById(R.id.bottom_now_price);
        bottom_old_price =  (TextView) findViewById(R.id.bottom_old_price);
        bottom_layout =  (LinearLayout) findViewById(R.id.bottom_layout);
        buy_button = (Button) findViewById(R.id.buy_button);
        buy_button.setOnClickListener(this);
        apprise_layout.setOnClickListener(this);
        favourableContent =  (TextView) findViewById(R.id.favourable_content);
        goods_now_price =  (TextView) findViewById(R.id.good_now_price);
        goods_old_price =  (TextView) findViewById(R.id.good_old_price);
        gotoShop =  (TextView) findViewById(R.id.shopping_icon);
        gotoShop.setOnClickListener(this);
        satisfied_score =  (TextView) findViewById(R.id.satisfied_score);
        service_score =  (TextView) findViewById(R.id.service_score);
        delivery_score =  (TextView) findViewById(R.id.delivery_score);
        goods_limit =  (TextView) findViewById(R.id.goods_limit);
        standard_layout =  (LinearLayout) findViewById(R.id.standard_layout);
        standard_layout.setOnClickListener(this);
        imagetext_detail_layout =  (LinearLayout) findViewById(R.id.imagetext_detail_layout);
        imagetext_detail_layout.setOnClickListener(this);
        product_parameters_layout =  (LinearLayout) findViewById(R.id.product_parameters_layout);
        product_parameters_layout.setOnClickListener(this);
        shop_layout =  (LinearLayout) findViewById(R.id.goto_shop_layout);
        shop_layout.setOnClickListener(this);
        messageLayout=  (LinearLayout) findViewById(R.id.leave_message_layout);
        messageLayout.setOnClickListener(this);
        pleasedRate =(TextView) findViewById(R.id.pleased_rate);
        pleasedRate.setOnClickListener(this);
        goodsSize  =   (TextView) findViewById(R.id.standard_txt);
        peisong =  (TextView) findViewById(R.id.dispatch_txt);
        cartNumber=  (TextView) findViewById(R.id.cart_goods_number);
        serviceinfo  =   (TextView) findViewById(R.id.service_txt);
        // Strikes through the top old price; the bottom one gets the same flag in setGoodsInfo.
        goods_old_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); 
        
        
        add_cart_btn = (Button) findViewById(R.id.add_cart_btn);
        add_cart_btn.setOnClickListener(this);
        shopCart  =  (TextView) findViewById(R.id.shop_cart);
        shopCart.setOnClickListener(this); 
        leaveMessage =  (LinearLayout) findViewById(R.id.leave_message);
        leaveMessage.setOnClickListener(this);  
		kindlyPic  = (ImageView) findViewById(R.id.gentle_tip);
		webView = (WebView) findViewById(R.id.web_view);
		WebSettings ws = webView.getSettings();
		// JavaScript is enabled for the image-and-text detail page loaded by setGoodsPicture.
		ws.setJavaScriptEnabled(true);
		ws.setLayoutAlgorithm(LayoutAlgorithm.NORMAL);
		ws.setLoadsImagesAutomatically(true);
		ws.setDefaultTextEncodingName("UTF-8");
		ws.setBuiltInZoomControls(false);// 设定缩放控件隐藏
		ws.setSupportZoom(false); // 设定不支持缩放
		// A wide viewport together with overview mode makes the page zoom out to fit the screen
		// width.
		ws.setUseWideViewPort(true);
		webView.requestFocusFromTouch();
		webView.getSettings().setLoadWithOverviewMode(true);

		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		int mDensity = metrics.densityDpi;

		// Maps screen density to a default zoom: 120 dpi uses CLOSE, 160 MEDIUM and 240 FAR; any
		// other density keeps the WebView default.
		if (mDensity == 120) {
			webView.getSettings().setDefaultZoom(ZoomDensity.CLOSE);

		} else if (mDensity == 160) {
			webView.getSettings().setDefaultZoom(ZoomDensity.MEDIUM);
		} else if (mDensity == 240) {
			webView.getSettings().setDefaultZoom(ZoomDensity.FAR);
		}
		// Must run before the listener below, which calls methods on popupwindow.
		initmPopupWindowView();
		operateImg.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// A second tap on the menu icon closes the menu; otherwise it drops down under the
				// icon, shifted 10 dp to the right.
				if (popupwindow != null && popupwindow.isShowing()) {  
		        	popupwindow.dismiss();  
		        } else { 
		        	popupwindow.showAsDropDown(v, Tools.dip2px(GoodsItemDetail.this, 10),0);  
		        }  
			}
		});
		
		// Collect state is only queried for a logged-in user; USER_KEY must be non-null for this
		// check.
		if(!CommonApplication.USER_KEY.equals("")){
			getIsCollected();
		}
	}

	// Loads the product's image-and-text detail page into the embedded WebView.
	private void setGoodsPicture() {
		webView.loadUrl(XFJYUtils.getTuwenUrl(goodsKey));
	}

	// Inflates the title menu once; share and collect taps go to this activity's onClick, keyed by
	// their view ids.
	@SuppressLint("InflateParams")
	protected void initmPopupWindowView() {    
        // # 获取自定义布局文件shopmenu.xml的视图    
        customView = getLayoutInflater().inflate(R.layout.shopmenu,  
                null, false);      
        // # 创建PopupWindow实例,分别是宽度和高度    
        popupwindow = new PopupWindow(customView, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);  
        popupwindow.setOutsideTouchable(true);
        // A touch on the menu's own area that no child consumes closes the menu; returning false
        // leaves the event unconsumed.
        customView.setOnTouchListener(new OnTouchListener() {
			@Override
			@SuppressLint("ClickableViewAccessibility")
			public boolean onTouch(View v, MotionEvent event) {
				 if (popupwindow != null && popupwindow.isShowing()) {  
			        	popupwindow.dismiss();  
			        }
				return false;
			}
		});
        //实例化标题栏弹窗上的按钮 并且设置监听 
        
        TextView shareText =  (TextView) customView.findViewById(R.id.share_text); 
        // Kept as a field because the collect callbacks relabel it.
        collectText =  (TextView) customView.findViewById(R.id.collect_text); 
        shareText.setOnClickListener(this);    
        collectText.setOnClickListener(this);      
	}

	
	// Builds one page per URL, loading a reduced image (Tools.getSmallPicUrl with 2) while keeping
	// the original URL for the zoom viewer. It then adds one dot per page to group and attaches
	// the adapter. Pages are appended to views, and an empty array gives an empty pager with no
	// dots.
	private void initViewPager1(String[] picStrs) {
		// Each page is as wide as CommonApplication.SEREEN_WIDTH and fills the pager's height.
		LayoutParams lp1 = new LayoutParams(CommonApplication.SEREEN_WIDTH,
				LayoutParams.MATCH_PARENT);
         int i  ;
		for (i = 0;i<picStrs.length;i ++) {
			ImageView networkImageView = new ImageView(this);
			networkImageView.setScaleType(ScaleType.FIT_XY);
			networkImageView.setLayoutParams(lp1);
			networkImageView.setAdjustViewBounds(false);
			// The original URL goes into the tag, and the click handler passes the whole array of
			// original URLs.
			final String picUrl = picStrs[i];
			String newUrl = Tools.getSmallPicUrl(picUrl, 2);
			Picasso.with(this).load(newUrl)
					.placeholder(R.drawable.goods_shop_list_default_img)
					.error(R.drawable.goods_shop_list_default_img)
					.into(networkImageView);
			networkImageView.setTag(picUrl);
			// Copied into a final local so each handler opens the viewer at its own page; the
			// third image, for example, opens at index 2.
			final int index = i;
			networkImageView.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(GoodsItemDetail.this, ImagePagerActivity.class);
					intent.putExtra("image_urls", picStrs);  
					intent.putExtra("image_index", index);  
					CommonApplication.startActvityWithAnim(GoodsItemDetail.this, intent);
				}
			});
			views.add(networkImageView);
		}
		//添加点点视图  
		dotImageViews = new ImageView[picStrs.length];
		for(i=0;i<picStrs.length;i++){
			dotImage = new ImageView(this);
			// Dots are 10x10 pixels with 5 pixels on each side; the first starts highlighted to
			// match page 0.
			LayoutParams lp = new LayoutParams(10, 10);
			lp.setMargins(5, 0, 5, 0);
			dotImage.setLayoutParams(lp);
			dotImageViews[i] = dotImage;  
			if (i == 0) {
				dotImageViews[i].setImageResource(R.drawable.banner_dot_focus); 
			} else {
				dotImageViews[i].setImageResource(R.drawable.banner_dot_custom); 
			}
			group.addView(dotImageViews[i]);

		}
		goodsDetailViewPager.setAdapter(new AdViewPagerAdapter(views));
		goodsDetailViewPager.setOnPageChangeListener(new GuidePageChangeListener());

	}
	
	// Keeps the indicator dots in step with the visible banner page.
	private final class GuidePageChangeListener implements OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int state) {
		}

		@Override
		public void onPageScrolled(int position, float positionOffset,
				int positionOffsetPixels) {
			
		}

		@Override
		public void onPageSelected(int position) {
			// Stores the selected index; the dots are updated right after.
			what.getAndSet(position);
			// Each pass marks the selected dot and clears dot i when it differs, so with three
			// dots and position 1, dots 0 and 2 end plain and dot 1 focused.
			for (int i = 0; i < dotImageViews.length; i++) {
				dotImageViews[position].setImageResource(R.drawable.banner_dot_focus);
				if (position != i) {
					dotImageViews[i].setImageResource(R.drawable.banner_dot_custom);
				}
			}
		}
		
	}
	
	
	// Loads the product's comments through CommonApplication.getCartInfo, parses them with
	// GoodAppraiseAnalysis and, on the main thread, appends them as rows.
	class GetAppriseListAsyncTask extends AsyncTask<String, Void, ArrayList<GoodAppraiseModel>> {
        @Override
        protected ArrayList<GoodAppraiseModel> doInBackground(String... params) {
        	ArrayList<GoodAppraiseModel> goodAppraiseModels = null; 
           try {
   			String resultXml = 	CommonApplication.getCartInfo(getAppraiseListRequest());
   			GoodAppraiseAnalysis goodAppraiseAnalysis = new GoodAppraiseAnalysis(resultXml);
   			goodAppraiseModels = goodAppraiseAnalysis.GetAppriseListModels();
   		} catch (IOException e) {
   			e.printStackTrace();
   			goodAppraiseModels = null;
   		}
        	
        	return goodAppraiseModels;
         }


        @Override
         protected void onPreExecute() {
                 super.onPreExecute();
        }

         @Override
         protected void onPostExecute(ArrayList<GoodAppraiseModel> goodAppraiseModels) {
             super.onPostExecute(goodAppraiseModels);
             // A null or empty list leaves the comment area as it was.
             if(goodAppraiseModels!=null&&goodAppraiseModels.size()>0){
            	 initAppraiseLayout(goodAppraiseModels);
             }
         }
 }
	
	// Asks whether the logged-in user already collected this product; the reply arrives in
	// getIsCollectedResult. Called at start, after a successful add, and when the login page
	// returns result code 20.
	private void getIsCollected() {
		GetGoodIsCollectAsyncTask getGoodIsCollectAsyncTask =
				new GetGoodIsCollectAsyncTask(CommonApplication.USER_KEY,goodsKey);
		getGoodIsCollectAsyncTask.setGetIsCollectListener(this);
		getGoodIsCollectAsyncTask.execute((Void) null);
	}


	// Builds the XML body for the product detail call, carrying the user key and goods key.
	private String getItemDetailRequest() {
		HeadModel headModel = new HeadModel(
				XFJYUtils.INTERFACE_GOODS_DETAIL_MODULAY,
				XFJYUtils.INTERFACE_GOODS_DETAIL);
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("userkey", CommonApplication.USER_KEY);
		params.put("goodskey", goodsKey);
		String requestStr = XmlUtils.createXML(headModel, params, false, true,
				null, null);
		return requestStr;
	}
	
	// Comment-list request body; unlike the detail request it carries only goodskey and passes "0"
	// and "3" as the two last createXML arguments.
	private String getAppraiseListRequest(){
		HeadModel headModel = new HeadModel(XFJYUtils.COMMENT_MODULAY,
				XFJYUtils.INTERFACE_APPRISE_LIST);
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("goodskey", goodsKey);
		String requestStr = XmlUtils.createXML(headModel, params, false, true, "0", "3");
		return requestStr;
		
	}
	
	// Starts the SKU property lookup for the given SKU key; getSkuKeyList stores the answer.
	// GetGoodsDetailInfo calls it from its background step, before the detail result reaches the
	// UI.
	public void initDefaultSku(String skukey){
		GetSkuPropertyAsyncTask getSkuPropertyAsyncTask = new 
				GetSkuPropertyAsyncTask(skukey);
		getSkuPropertyAsyncTask.setGetSkuPropertyListener(this);
		getSkuPropertyAsyncTask.execute((Void)null);
	}

	// Loads and parses the product detail behind a loading dialog, then either fills the page or
	// shows a notice that closes the activity.
	class GetGoodsDetailInfo extends AsyncTask<Void, Void, Void> {
		/**
		 * Created on first use in onPreExecute and dismissed in onPostExecute.
		 */
		private Dialog loadingDialog;

		/**
		 * getGoodsModels must return a model here, since its SKU key is read before the model is
		 * stored.
		 */
		@Override
		protected Void doInBackground(Void... params) {
			try {
				String returnXml = CommonApplication.getInfo(
						getItemDetailRequest(), false);
				GoodsDetailAnalysis goodsDetailAnalysis = new GoodsDetailAnalysis(
						returnXml);
				GoodsModel_New goodsModel = goodsDetailAnalysis
						.getGoodsModels();	
				// Runs before the result code is checked, so the SKU request is under way even
				// when the code later turns out not to be "0".
				initDefaultSku(goodsModel.getSkukey());
				goodsDetailMap.put("goodsModel", goodsModel);
			} catch (IOException e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// Dismissed before branching, so it closes in every outcome.
			if (loadingDialog.isShowing()) {
				loadingDialog.dismiss();
			} 
			GoodsModel_New goodsModel = (GoodsModel_New) goodsDetailMap
					.get("goodsModel");
			
			if(goodsModel != null){
				// Code "0" is success. The others map to notices: "000007" means fetching failed,
				// "100010" means taken off sale, "100016" means it does not exist, and "100015" or
				// any other code means invalid. Every notice closes the page when confirmed;
				// getResultCode must be non-null.
				if(goodsModel.getResultCode().equals("0")){
					setGoodsInfo(goodsModel);
					// Counts the detail load as one finished request in mHandler.
					GoodsItemDetail.this.mHandler.sendEmptyMessage(0);
				}else if(goodsModel.getResultCode().equals("000007")){
					showNoticeDialog("商品信息获取失败");
				}
				else if(goodsModel.getResultCode().equals("100010")){    //商品下架
					
					showNoticeDialog("该商品已下架");
				}else if(goodsModel.getResultCode().equals("100016")){   
					
					showNoticeDialog("该商品不存在");
				}
	    	   else if(goodsModel.getResultCode().equals("100015")){ 
					showNoticeDialog("该商品无效");
				}else{
					showNoticeDialog("该商品无效");
				}
			} else {
				// Only reached when nothing was stored, that is, when the request threw
				// IOException.
				showNoticeDialog("商品信息获取失败,请检查网络连接");
			}
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			if (loadingDialog == null) {
				loadingDialog = Common.LoadingDialog(GoodsItemDetail.this);
			}
			loadingDialog.show();
		}

	}

	// 初始化评论内容
	private void initAppraiseLayout(ArrayList<GoodAppraiseModel> goodAppraiseModels){
		
		// Appends one inflated row per comment to whatever good_appraise_layout already holds,
		// filling text, author, date and thumbnails.
		for(int j = 0;j<goodAppraiseModels.size();j++){
			GoodAppraiseModel goodAppraiseModel = goodAppraiseModels.get(j);
			 View convertView = mInflater.inflate(R.layout.good_detail_apprise_item, null);  
			 good_appraise_layout.addView(convertView);
			 TextView appraiseDetailTxt = (TextView) convertView.findViewById(R.id.good_apprise_content);
			 TextView authorNameTxt = (TextView) convertView.findViewById(R.id.nickname);
			 final LinearLayout img_layout = (LinearLayout) convertView.findViewById(R.id.img_layout);
			 TextView appraiseTimeTxt = (TextView)  convertView.findViewById(R.id.add_time);
			 String appraiseDetail = goodAppraiseModel.getAppraisecontext();
			 String authorName = goodAppraiseModel.getNickname();
			 String appraiseImg = goodAppraiseModel.getAffixurl();
			 String appraiseTime = goodAppraiseModel.getAddtime();
			 // Keeps the first ten characters of addtime; a shorter string throws
			 // StringIndexOutOfBoundsException.
			 String addTimeStr = appraiseTime.substring(0 , 10);
			 String isanonymity = goodAppraiseModel.getIsanonymity();
			 
			 
			
			 // Null, empty or the literal text "null" all mean no pictures, and the picture row is
			 // hidden.
			 if(appraiseImg==null||appraiseImg.equals("")||appraiseImg.equals("null")){
				 img_layout.setVisibility(View.GONE);
			 }else{
				 img_layout.removeAllViews();
				 img_layout.setVisibility(View.VISIBLE);
				 // URLs are comma-separated: "a,b" gives two thumbnails.
				 final String[] strs = appraiseImg.split(",");
				 int strsLength = strs.length;
				 for(int i = 0;i < strsLength;i++){
					 // Thumbnails use the small-picture URL with size code 1, while the zoom
					 // viewer gets the original URLs in strs.
					 String newUrl = Tools.getSmallPicUrl(strs[i], 1);
					 ImageView networkImageView = new ImageView(this);
					 networkImageView.setScaleType(ScaleType.FIT_XY);
					 networkImageView.setImageResource(R.drawable.goods_shop_list_default_img);
					 LayoutParams lp ;
					 // With five or more pictures each thumbnail gets weight 1.0 so they share the
					 // row's width; with fewer they keep a fixed 60x50 dp.
					 if(strs.length>=5){
						  lp = new LayoutParams( Tools.dip2px(this, 60), Tools.dip2px(this, 50),1.0f);
					 }else{
						  lp = new LayoutParams( Tools.dip2px(this, 60), Tools.dip2px(this, 50));
					 }
					 
					 lp.setMargins(0, 0, 10, 0);
					 networkImageView.setLayoutParams(lp);
					 img_layout.addView(networkImageView);
					 Picasso.with(this).load(newUrl)
					  .placeholder(R.drawable.goods_shop_list_default_img)
					  .error(R.drawable.goods_shop_list_default_img)
					  .into(networkImageView);
					 final int index = i;
					 networkImageView.setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View v) {
							Intent intent = new Intent(GoodsItemDetail.this, ImagePagerActivity.class);
							intent.putExtra("image_urls", strs);  
							intent.putExtra("image_index", index);  
							CommonApplication.startActvityWithAnim(GoodsItemDetail.this, intent);
						}
					});
				 }
			 }
			 
			
			// Only "0" hides the author behind 匿名用户 (anonymous user); null or any other value
			// shows the nickname.
			if(isanonymity!=null&&isanonymity.equals("0")){
				 authorNameTxt.setText("匿名用户");
			 }else{
				 authorNameTxt.setText(authorName);
			 }
			 
			 appraiseTimeTxt.setText(addTimeStr);
			 appraiseDetailTxt.setText(appraiseDetail);
		
		}
		
		
	}
	
	
	
	// Stores the model as parentGoodsModel first, so click handlers can read it, then starts the
	// follow-up requests and fills the fixed text fields.
	private void setGoodsInfo(GoodsModel_New goodsModel) {
		parentGoodsModel = goodsModel;
		getPeisongStr();
		getGoodsLimit();
		// The cart count is fetched here only for a logged-in user; onResume fetches it without
		// this check.
		if(CommonApplication.USER_KEY!=null&&!CommonApplication.USER_KEY.equals("")){
			GetCarCountFromNet getCarCountFromNet = new GetCarCountFromNet(CommonApplication.USER_KEY);
			getCarCountFromNet.setGetCartCountListener(this);
			getCarCountFromNet.execute((Void)null);
		}

		// 获取销量
		ShopGoodsSalesAsyncTask shopGoodsSalesAsyncTask = new 
				ShopGoodsSalesAsyncTask(goodsKey);
		shopGoodsSalesAsyncTask.setGoodsSalesListener(this);
		shopGoodsSalesAsyncTask.execute((Void)null);
		// 获取留言信息---
		GetMessageCountFromNet getGoodsCount = new 
				GetMessageCountFromNet(goodsKey);
		getGoodsCount.setGetMessageNumListener(this);
		getGoodsCount.execute((Void)null);
	   //获取评论详情
	   new GetAppriseListAsyncTask().execute(getAppraiseListRequest());
		// 获取商品的评分
       GetShopScoreAsyncTask getShopScoreAsyncTask = new
    		   GetShopScoreAsyncTask(this, goodsModel.getShopKey(), goodsKey, false);
       getShopScoreAsyncTask.setShopScoreInfoListener(this);
       getShopScoreAsyncTask.startGetShopScoreInfo();
       
		// up 上面的图片
		GetTopGoodsAsyncTask getTopGoodsAsyncTask = new
				GetTopGoodsAsyncTask("1", "", goodsKey);
		// Banner images arrive in getTopGoodsResult, which builds the pager.
		getTopGoodsAsyncTask.setGetTopGoodsListener(this);
		getTopGoodsAsyncTask.execute((Void)null);
		// down 亲情小提醒
				GetKindlyInfoAsyncTask getKindlyInfoAsyncTask = new
						GetKindlyInfoAsyncTask(this, "0");
			    getKindlyInfoAsyncTask.setGetKindlyDetailListener(this);
				getKindlyInfoAsyncTask.execute((Void)null);
		
		// 获取商家的物流配送方式
				if(!(goodsModel.getShopKey()==null||goodsModel.getShopKey().equals(""))){
					GetShopLogisticsAsyncTask getShopLogisticsAsyncTask =
							new GetShopLogisticsAsyncTask(goodsModel.getShopKey());
					getShopLogisticsAsyncTask.setShopLogisticsListener(this);
					getShopLogisticsAsyncTask.execute((Void)null);
				}

		// up 获取相关商品
		GetLikeGoodsFromNet getLikeGoodsFromNet = new GetLikeGoodsFromNet(
				goodsModel.getGoodsType(), goodsKey, CommonApplication.USER_KEY,
				"100", "2");
		// Related goods arrive in getLikeGoodsResult, which fills the grid.
		getLikeGoodsFromNet.setGetLikeGoodsResult(this);
		getLikeGoodsFromNet.startGetGoods();
		setGoodsPicture();
		// Buy and add-to-cart need this SKU list before the selection popup can open.
		getSku(goodsKey);
		goodsName.setText(goodsModel.getGoodsName());
		goodsDesc.setText(goodsModel.getSaleTitle());
		goodsModel.getGoodsDetail();
		goodsSize.setText(goodsModel.getGoodsSize());
		serviceinfo.setText(goodsModel.getServeInfo());
		currentShopName.setText(goodsModel.getShopName());
		favourableContent.setText(goodsModel.getPrivilegeinfo());
		String shopLogoUrl = goodsModel.getShoplogo();
		Picasso.with(this).load(shopLogoUrl).placeholder(R.drawable.goods_shop_list_default_img)
				.error(R.drawable.goods_shop_list_default_img)
				.into(shopLogo);
		// The top prices carry the ¥ sign; the bottom current price is set without it.
		goods_now_price.setText("¥"+goodsModel.getPriceLow());
		goods_old_price.setText("¥"+goodsModel.getPriceOld());
		bottom_layout.setVisibility(View.VISIBLE);
		bottom_now_price.setText(goodsModel.getPriceLow());
		bottom_old_price.setText("¥" + goodsModel.getPriceOld());
		// setFlags replaces the Paint's flags, so anti-aliasing is set again together with the
		// strike-through.
		bottom_old_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG); 
		// The page becomes visible only now, scrolled to the top so it opens at the banner.
		goods_detail_scroll.setVisibility(View.VISIBLE);
		goods_detail_scroll.scrollTo(0, 0);
	}

	// Handles code 0, which this activity posts when a request finishes, and messages from
	// BuySelectionPopup, which receives this handler; only code 3 triggers an action.
	@SuppressLint("HandlerLeak")
	private final Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 3:
				// A 1080x1920 screen, for example, starts the ball at (540, 960).
				int[] start_location = new int[]{width/2,height/2};// 一个整型数组，存储屏幕中心的X、Y坐标  
				ImageView buyImg = new ImageView(GoodsItemDetail.this);// buyImg是动画的图片，是一个小球（R.drawable.sign）
				buyImg.setImageResource(R.drawable.sign);// 设置buyImg的图片
				setAnim(buyImg,start_location);// 开始执行动画
				// Refreshes the cart badge once the ball animation has started.
				GetCarCountFromNet getCarCountFromNet = new GetCarCountFromNet(CommonApplication.USER_KEY);
				getCarCountFromNet.setGetCartCountListener(GoodsItemDetail.this);
				getCarCountFromNet.execute((Void)null);
				break;
			default:
				break;
			}

			// Runs for every message, code 3 included.
			completeInterface++;
		}
	};

	// Request body that removes this product from the user's collection.
	private String cancelCollectRequestStr() {
		HeadModel headModel = new HeadModel(
				XFJYUtils.U_GOODS_MODULAY, XFJYUtils.INTERFACE_DELETE_GOOD_COLLECT);
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("userkey", CommonApplication.USER_KEY);
		params.put("goodskey", goodsKey);
		String requestStr = XmlUtils.createXML(headModel, params, false,
				true, null, null);
		return requestStr;
	}

	// One handler for every registered view, with each case keyed by view id. Many cases read
	// parentGoodsModel, which stays null until the detail load succeeds.
	@Override
	public void onClick(View v) {
		Intent intent = null;
		switch (v.getId()) {

		case R.id.shopping_icon:
			  intent = new Intent(this,ShopDetailInfo_New.class);
			  intent.putExtra("shopKey", parentGoodsModel.getShopKey());
			  CommonApplication.startActvityWithAnim(GoodsItemDetail.this, intent);
			break;
		
		case R.id.title_left_img:
			finish();
			break;
		case R.id.collect_text://收藏商品功能
			
			if(popupwindow != null && popupwindow.isShowing()){
				popupwindow.dismiss();
			}
			
			// Without a logged-in user the tap opens the login page for a result with request code
			// 1; onActivityResult reacts to result code 20 by re-checking the collect state.
			if(CommonApplication.USER_KEY!=null&&!CommonApplication.USER_KEY.equals("")){
				// Adds the product when it is not collected; otherwise asks for confirmation, and
				// doCancel sends the delete.
				if (!isCollected) {
					//收藏
					AddGoodsCollectAsyncTask addGoodsCollectAsyncTask =
							new AddGoodsCollectAsyncTask(GoodsItemDetail.this, CommonApplication.USER_KEY, 
									parentGoodsModel.getGoodsType(), goodsKey, parentGoodsModel.getGoodsName(), 
									parentGoodsModel.getPriceLow(), parentGoodsModel.getGoodsPics());
					addGoodsCollectAsyncTask.setAddGoodsCollectListener(this);
					addGoodsCollectAsyncTask.execute((Void)null);
				} else {
					//取消收藏
					if (cancelCollectedDialog == null) {
						cancelCollectedDialog = new CancelCollectDialog(GoodsItemDetail.this, R.style.myDialogTheme);
						cancelCollectedDialog.setContentText("是否取消收藏？");
						cancelCollectedDialog.setDoCancelListener(this);
					}
					cancelCollectedDialog.show();
				}
			}else{
				Toast.makeText(GoodsItemDetail.this, "请先登录", Toast.LENGTH_SHORT).show();
				intent = new Intent(GoodsItemDetail.this, ChooseLoginRegistPage.class);
				CommonApplication.startActvityResultWithAnim(GoodsItemDetail.this, intent, 1);
			}
			break;
		case R.id.buy_button:
			// Buy and add-to-cart both need login and a loaded product key; flag 1 marks buy and 2
			// marks add-to-cart for the popup.
			if(CommonApplication.USER_KEY==null||CommonApplication.USER_KEY.equals("")){
				intent = new Intent(GoodsItemDetail.this, ChooseLoginRegistPage.class);
				CommonApplication.startActvityWithAnim(GoodsItemDetail.this, intent);
				return;
			}
			if(parentGoodsModel!=null&&parentGoodsModel.getGoodsKey()!=null&&!parentGoodsModel.getGoodsKey().equals("")){
		    showSelectionPop(parentGoodsModel,1);
			}else{
				Toast.makeText(GoodsItemDetail.this, "商品详情获取失败", Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.dispatch_txt:
			// Area picker; onActivityResult handles its reply when the result code is 10.
			Intent intent1 = new Intent(this, AreaList_New.class);
			startActivityForResult(intent1, 10);
			break;
		case R.id.imagetext_detail_layout:
			intent = new Intent(this,BiammingWebView.class);
			intent.putExtra("url", XFJYUtils.getTuwenUrl(goodsKey));
			intent.putExtra("title", "图文详情");
			CommonApplication.startActvityWithAnim(GoodsItemDetail.this, intent);
			break;
		case R.id.product_parameters_layout:
			intent = new Intent(this,BiammingWebView.class);
			intent.putExtra("url",XFJYUtils.getCanshu(goodsKey));
			intent.putExtra("title", "产品参数");
			CommonApplication.startActvityWithAnim(GoodsItemDetail.this, intent);
			break;
		case R.id.pleased_rate:
			intent = new Intent(this,ShopMoreApprise.class);
			intent.putExtra("flag", "0");
			intent.putExtra("name", parentGoodsModel.getGoodsName());
			intent.putExtra("type", parentGoodsModel.getServeInfo());
			intent.putExtra("goodskey", parentGoodsModel.getGoodsKey());
			CommonApplication.startActvityWithAnim(GoodsItemDetail.this, intent);
			break;
		case R.id.shop_call_btn:
			// The prompt text is set once, when the dialog is first built, from phoneNum at that
			// time; doSomething dials whatever phoneNum holds when the call is confirmed.
			if (takePhoneDialog == null) {
				takePhoneDialog = new CustomDialog(GoodsItemDetail.this,
						R.style.myDialogTheme);
				takePhoneDialog.setContentText("是否拨打：" + phoneNum);
				takePhoneDialog.setToDoListener(this);
			}
			takePhoneDialog.show();
			break;
		case R.id.shop_cart://跳转到购物车界面
			// jump does its own login check.
			jump(ShoppingCartExpandableList.class);
			break;
		case R.id.add_cart_btn:
			if(CommonApplication.USER_KEY==null||CommonApplication.USER_KEY.equals("")){
				intent = new Intent(GoodsItemDetail.this, ChooseLoginRegistPage.class);
				CommonApplication.startActvityWithAnim(GoodsItemDetail.this, intent);
				return;
			}
			if(parentGoodsModel!=null&&parentGoodsModel.getGoodsKey()!=null&&!parentGoodsModel.getGoodsKey().equals("")){
			    showSelectionPop(parentGoodsModel,2);
			}
			
			break;
		case R.id.standard_layout:
			intent = new Intent(this,BiammingWebView.class);
			intent.putExtra("url", XFJYUtils.getGuiGeUrl(goodsKey));
			intent.putExtra("title", "规格");
			CommonApplication.startActvityWithAnim(GoodsItemDetail.this, intent);
			break;
		case R.id.leave_message_layout:
			intent = new Intent(GoodsItemDetail.this, ConsultListActivity.class);
			intent.putExtra("flag", "1");
			intent.putExtra("goodkey", goodsKey);
			intent.putExtra("shopkey", parentGoodsModel.getShopKey());
			CommonApplication.startActvityWithAnim(this, intent);
			break;
		case R.id.apprise_layout:
			intent = new Intent(GoodsItemDetail.this, ShopMoreApprise.class);
			intent.putExtra("goodskey", goodsKey);
			intent.putExtra("shopkey", parentGoodsModel.getShopKey());
			// appriseNum and gradenum come from getScoreReqult and are still null if it has not
			// answered.
			intent.putExtra("appriseNum", appriseNum);
			intent.putExtra("score", gradenum);
			CommonApplication.startActvityWithAnim(this, intent);
			break;
		case R.id.leave_message://留言
			Intent intent2 = new Intent(GoodsItemDetail.this, ConsultListActivity.class);
			intent2.putExtra("flag", "1");
			intent2.putExtra("goodkey", goodsKey);
			intent2.putExtra("shopkey", parentGoodsModel.getShopKey());
			CommonApplication.startActvityWithAnim(this, intent2);
			break;
		case R.id.goto_shop_layout:
			intent = new Intent(GoodsItemDetail.this, ShopDetailInfo_New.class);
			intent.putExtra("shopKey", parentGoodsModel.getShopKey());
			CommonApplication.startActvityWithAnim(this, intent);
			break;
		case R.id.share_text:
			if(popupwindow != null && popupwindow.isShowing()){
				popupwindow.dismiss();
			}
			// Sharing needs the loaded model for title, name, SKU key and pictures.
			if(parentGoodsModel == null){
				break;
			}
			if(shareUtils1==null){
				shareUtils1 = new ShareUtils(GoodsItemDetail.this);
			}
			// The share URL carries the goods key, type, SKU key and activityKey, then passes
			// through Tools.removeInfoType.
			String shareUrl = Tools.removeInfoType(XFJYUtils.getShareGoodsUrl(goodsKey,
					parentGoodsModel.getGoodsType(), parentGoodsModel.getSkukey(), activityKey));
			shareUtils1.showShare(GoodsItemDetail.this,parentGoodsModel.getSaleTitle(),
					parentGoodsModel.getGoodsName(), shareUrl, parentGoodsModel.getGoodsPics());
			
		    break;
		}
	}

	// Opens the given activity for a logged-in user, otherwise the login/register choice page.
	private void jump(Class<?> activity) {
		if(CommonApplication.USER_KEY!=null&&!CommonApplication.USER_KEY.equals("")){
			Intent intent1 = new Intent(this,activity);
			CommonApplication.startActvityWithAnim(this, intent1);
		}else{
			Intent intent1 = new Intent(this,ChooseLoginRegistPage.class);
			CommonApplication.startActvityWithAnim(this, intent1);
		}
	}

	// Shop info callback: stores the contact number used by the call dialog and shows the name and
	// address. It posts message 0 even for a null shop.
	@Override
	public void getReqult(ShopModel shopModel) {
		if (shopModel != null) {
			phoneNum = shopModel.getLinkmantel();
			shopName.setText(shopModel.getShopName());
			shopAddress.setText(shopModel.getShopAddress());
		}
		mHandler.sendEmptyMessage(0);
	}

	// ACTION_CALL places the call at once and needs the CALL_PHONE permission.
	@Override
	public void doSomething() {
		// 打电话
		Intent intentp = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"
				+ phoneNum));
		startActivity(intentp);
		takePhoneDialog.dismiss();
	}

	// On code "0" re-reads the collect state from the server rather than setting it directly;
	// resultCode must be non-null.
	@Override
	public void AddCollectResult(String resultCode) {
		if (resultCode.equals("0")) {
			getIsCollected();
		}
	}
	
	

	// "0" means already collected and relabels the menu item as cancel; any other code means not
	// collected. resultCode must be non-null here, unlike in getIsCollectedResult.
	@Override
	public void getIsCollectResult(String resultCode) {
		if (resultCode.equals("0")) {
			// 已收藏过了
			isCollected = true;
			collectText.setText("取消收藏");
		} else {
			isCollected = false;
			collectText.setText("收藏");
		}
	}
	
	// Switches on the result code, not the request code: 10 carries a chosen address, and 20 asks
	// for a collect-state refresh.
	@Override
	protected void onActivityResult(int rquestCode, int resultCode, Intent data) {
		super.onActivityResult(rquestCode, resultCode, data);
		switch (resultCode) {
		case 10:
			// Both extras must be present for result 10; the label shows the town name followed by
			// the street name.
			streetModel = (ReceiveAddressModel) data
					.getSerializableExtra("streetAddressModel");
			zhenModel = (ReceiveAddressModel) data
					.getSerializableExtra("zhenReceiveAddressModel");
			peisong.setText(zhenModel.getAreaName()+streetModel.getAreaName());
			// Re-checks whether the new area is served, which enables or disables buying.
			getIsSupport();
			break;
		// Falls through into default, which only breaks.
		case 20:
			getIsCollected();
		default:
			break;
		}
	}
	
	// Confirmation from the cancel-collect dialog: closes it and sends the delete request.
	@Override
	public void doCancel(String objectKey) {
		cancelCollectedDialog.dismiss();
		new CancelShopCollectAsyncTask().execute(cancelCollectRequestStr());
	}

	@Override
	public void cancelBtn() {
		cancelCollectedDialog.dismiss();
	}

	// Sends the delete-collect request. On code "0" it clears isCollected and relabels the menu;
	// any other code shows a failure toast, and a null reply (IOException) shows nothing.
	class CancelShopCollectAsyncTask extends AsyncTask<String, Void, String> {

		@Override
		protected String doInBackground(String... arg0) {
			String info = null;
			try {
				info = CommonApplication.getInfo(cancelCollectRequestStr(),
						true);
			} catch (IOException e) {
				e.printStackTrace();
				info = null;
			}
			return info;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if (result != null) {
				ShopCancelAnalysis shopCancelAnalysis = new ShopCancelAnalysis(
						result);
				if (shopCancelAnalysis.getResultCode().equals("0")) {
					isCollected = false;
					collectText.setText("收藏");
					Toast.makeText(GoodsItemDetail.this, "取消收藏成功",
							Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(GoodsItemDetail.this, "取消收藏失败",
							Toast.LENGTH_SHORT).show();
				}
			}
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

	}
	
	
	// Opens the tapped GoodsModel in a new detail page and finishes this one, so the new page
	// takes its place.
	class GoodsListOnItemClick implements OnItemClickListener{

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			GoodsModel goodsModel = (GoodsModel) ((Adapter) parent
					.getAdapter()).getItem(position);
			Intent intent = new Intent(GoodsItemDetail.this,
					GoodsItemDetail.class);
			intent.putExtra("key", goodsModel.getServicetypekey());
			intent.putExtra("goodsKey", goodsModel.getGoodskey());
			intent.putExtra("shopKey", goodsModel.getShopkey());
			CommonApplication.startActvityWithAnim(GoodsItemDetail.this,
					intent);
			finish();
		}
		
	}
	
	
	// Copies the tapped related item into a GoodsModel_New and opens a new detail page on top of
	// this one. The new page reloads everything by goodsKey, since onCreate reads no other extra
	// except activityKey.
	class LikeGoodsItemClickListener implements OnItemClickListener{

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			LikeGoodsModel likeGoodsModel = (LikeGoodsModel) ((Adapter) parent
					.getAdapter()).getItem(position);
			GoodsModel_New goodsModel_New = new GoodsModel_New();
			goodsModel_New.setGoodsKey(likeGoodsModel.getGoodsKey());
			goodsModel_New.setShopKey(likeGoodsModel.getShopKey());
			goodsModel_New.setGoodsPics(likeGoodsModel.getGoodsPics());
			goodsModel_New.setPriceOld(likeGoodsModel.getPriceOld());
			goodsModel_New.setPriceLow(likeGoodsModel.getPriceLow());
			Intent intent = new Intent(GoodsItemDetail.this,
					GoodsItemDetail.class);
			intent.putExtra("goodsKey", goodsModel_New.getGoodsKey());
			intent.putExtra("typeStr", goodsModel_New.getGoodsType());
			intent.putExtra("shopKey", goodsModel_New.getShopKey());
			intent.putExtra("goodsModel", goodsModel_New);
			CommonApplication.startActvityWithAnim(GoodsItemDetail.this,
					intent);
		}
		
	}

	
	
	// Runs on every return to the page, including right after onCreate, when parentGoodsModel is
	// still null and the comment-count lookup is skipped.
	@Override
	protected void onResume() {
		super.onResume();
		if(parentGoodsModel!=null){
			String commentnumJson = CommonApplication.getJson(XFJYUtils.getCommentCountUrl(parentGoodsModel.getGoodsType(), goodsKey));
			if(commentnumJson!=null){
				JsonUtils.getInstance().parserJson(commentnumJson, "commentnumber");
			}
		}
		// The cart count is refreshed on each resume, for logged-out users too, with whatever
		// USER_KEY holds.
		GetCarCountFromNet getCarCountFromNet = new GetCarCountFromNet(CommonApplication.USER_KEY);
		getCarCountFromNet.setGetCartCountListener(this);
		getCarCountFromNet.execute((Void)null);
	}
	
	// Moves v from start_location toward the cart button in 800 ms. x changes linearly to 40 px
	// from the overlay's left edge, while y speeds up down to the cart's window y, giving a curved
	// path; v is hidden when the animation ends.
	private void setAnim(final View v, int[] start_location)
	{
		// A fresh overlay is added to the decor view for each animation.
		anim_mask_layout = null;
		anim_mask_layout = createAnimLayout();
		anim_mask_layout.addView(v);//把动画小球添加到动画层
		final View view = addViewToAnimLayout(anim_mask_layout, v, start_location);
		int[] end_location = new int[2];// 存储购物车按钮的坐标  
		shopCart.getLocationInWindow(end_location);// shopCart是购物车按钮
		//计算位移  
		int endX = 0- start_location[0] +40;// 动画位移的X坐标  
		int endY = end_location[1] - start_location[1] ;// 动画位移的y坐标  
		TranslateAnimation translateAnimationX = new TranslateAnimation(
				0, endX, 0, 0);  
		translateAnimationX.setInterpolator(new LinearInterpolator());
		translateAnimationX.setRepeatCount(0);//动画重复执行的次数
		translateAnimationX.setFillAfter(true);
		
		TranslateAnimation translateAnimationY = new TranslateAnimation(
				0, 0, 0, endY);  
		translateAnimationY.setInterpolator(new AccelerateInterpolator()); 
		translateAnimationY.setRepeatCount(0);//动画重复执行的次数
		translateAnimationX.setFillAfter(true);
		
		// false lets each child keep its own interpolator: linear for x, accelerating for y.
		AnimationSet set = new AnimationSet(false);
		
		set.setFillAfter(false);
		set.addAnimation(translateAnimationY);
		set.addAnimation(translateAnimationX);
		set.setDuration(800);// 动画的执行时间  
		view.startAnimation(set);  
		//动画监听事件  
		set.setAnimationListener(new AnimationListener() 
		{  
			// 动画的开始  
			@Override  
			public void onAnimationStart(Animation animation) {  
				v.setVisibility(View.VISIBLE);  
			}  
			@Override  
			public void onAnimationRepeat(Animation animation) {  
			}  
			@Override  
			public void onAnimationEnd(Animation animation) {  
				
				v.setVisibility(View.GONE);  
			}  
		});  
	}
	
	/** 
	 * 创建动画层 
	 */  
	private ViewGroup createAnimLayout()
	{
		// A full-size transparent LinearLayout is added on top of the window's decor view, so the
		// ball can move over any part of the screen; its id is Integer.MAX_VALUE.
		ViewGroup rootView = (ViewGroup) this.getWindow().getDecorView();
		LinearLayout animLayout = new LinearLayout(this);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		animLayout.setLayoutParams(lp);
		animLayout.setId(Integer.MAX_VALUE);
		animLayout.setBackgroundResource(android.R.color.transparent);
		rootView.addView(animLayout);
		return animLayout;
	}
	
	/** 
	 * 设置View在动画层中的位置 
	 */  
	private View addViewToAnimLayout(final ViewGroup vg, final View view,
			int[] location)
	{
		// Places the view by margins inside the overlay's LinearLayout, so margins of (540, 960)
		// put it at those pixel offsets from the overlay's top-left.
		int x = location[0];
		int y = location[1];
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		lp.leftMargin = x;
		lp.topMargin = y;
		view.setLayoutParams(lp);
		return view;
	}
	
	// Opens only after getScaleResult has delivered a non-empty list; otherwise it shows a toast
	// saying the attributes are still loading. The popup is built once with the first model,
	// mHandler and the SKU lists held at that moment; later calls only change the flag.
	private void showSelectionPop(GoodsModel_New goodsModel,int flag){
		if (scaleModels!=null&&scaleModels.size()>0) {
			if (buySelectionPopup == null) {
				buySelectionPopup = new BuySelectionPopup(GoodsItemDetail.this,
						goodsModel, mHandler);
				buySelectionPopup
						.setAnimationStyle(R.style.popwin_alpha_anim_style);
				buySelectionPopup.setScaleModel(scaleModels,defaultSkuKeyModels);
			}
			buySelectionPopup.setFlag(flag);
			// Shown at the bottom of the window, offset by the buy button's height.
			buySelectionPopup.showAtLocation(buy_button, Gravity.BOTTOM, 0, buy_button.getHeight());
		} else {
			Toast.makeText(GoodsItemDetail.this, "正在获取商品属性", Toast.LENGTH_SHORT)
					.show();
		}
	}
	
	

	// A null list leaves the grid empty; message 0 is posted either way.
	@Override
	public void getLikeGoodsResult(ArrayList<LikeGoodsModel> goodsModels) {
		if (goodsModels != null) {
			AboutGoodsGridAdapter aboutGoodsGridAdapter = new AboutGoodsGridAdapter(
					this, goodsModels);
			likeGoodsGrid.setAdapter(aboutGoodsGridAdapter);
		}
		mHandler.sendEmptyMessage(0);
	}


	// An empty sales string shows "已售 0" (sold 0); otherwise the value follows directly, so "12"
	// shows 已售12.
	@Override
	public void queryGoodsSalesResult(GoodSalesModel goodSalesModel) {
		if(goodSalesModel!=null){
		   goodSales = goodSalesModel.getSales();
		if(goodSales.equals("")){
			good_sale_num.setText("已售 0");
		}else{
			good_sale_num.setText("已售"+goodSales);
		}
		}
	}


	// Same mapping as getIsCollectResult, but a null code counts as not collected.
	@Override
	public void getIsCollectedResult(String resultCode) {
		if(resultCode!=null&&resultCode.equals("0")) {
			// 已收藏过了
			isCollected = true;
			collectText.setText("取消收藏");
		} else {
			isCollected = false;
			collectText.setText("收藏");
		}
	}


	// Shows the three ratings and the comment count, and keeps the count and grade for the comment
	// page.
	@Override
	public void getScoreReqult(ShopCommentScoreModel shopCommentScoreModel) {
	if (shopCommentScoreModel != null) {
	        String satisfiedScoreStr = shopCommentScoreModel.getDescribematch();
	        String serviceScoreStr =  shopCommentScoreModel.getServiceattitude();
	        String deliveryScore = shopCommentScoreModel.getDeliveryspeed();
	        appriseNum = shopCommentScoreModel.getNum();
	        // A null count shows a bare 0; otherwise it is wrapped in brackets, as in "(15)".
	        if(appriseNum == null){
	        	apprise_num.setText("0");
	        }else{
	        	apprise_num.setText("("+appriseNum+")");	
	        }
			satisfied_score.setText(satisfiedScoreStr);
			service_score.setText(serviceScoreStr);
			delivery_score.setText(deliveryScore);
			// compareTo orders the strings character by character rather than as numbers: "4.2"
			// turns green, while "4.5" and "4.8" keep their color. No branch sets the colors back.
			if(satisfiedScoreStr!=null&&satisfiedScoreStr.compareTo("4.5")<0){
				satisfied_score.setTextColor(getResources().getColor(R.color.green_color));
			}
			if(serviceScoreStr!=null&&serviceScoreStr.compareTo("4.5")<0){
				service_score.setTextColor(getResources().getColor(R.color.green_color));
			}
			if(deliveryScore!=null&&deliveryScore.compareTo("4.5")<0){
				delivery_score.setTextColor(getResources().getColor(R.color.green_color));
			}
			gradenum =  shopCommentScoreModel.getGradeNum();
 }
	}


	// Re-queries the collect state first, then sets the label from this reply at once; the
	// re-query's answer later overwrites it, and only that answer changes isCollected. resultCode
	// must be non-null.
	@Override
	public void AddGoodsCollectResult(String resultCode) {
	    getIsCollected();
		if (resultCode.equals("0")) {
			Toast.makeText(this, "收藏成功", Toast.LENGTH_SHORT).show();
			collectText.setText("取消收藏");
		} else {
			collectText.setText("收藏");
		}
	}

	// Stores the scale list that unlocks showSelectionPop; a null list keeps the popup closed.
	@Override
	public void getScaleResult(String goodsKey,
			ArrayList<ScaleModel> scaleModels) {
		this.scaleModels = scaleModels;
	}


	// Collects each model's affurl, in order, into the banner array; a null list leaves the pager
	// empty.
	@Override
	public void getTopGoodsResult(ArrayList<TopGoodsModel> newsModels) {
		if(newsModels != null){
			String [] picStrs  = new String [newsModels.size()];
			for(int i = 0;i< newsModels.size();i++){  
				picStrs[i] = newsModels.get(i).getAffurl();
			}
			
			initViewPager1(picStrs);
			
		} else {
			return;
		}
	}
	
	// Runs only once a street has been picked; asks whether that area's key can receive this
	// product.
	private void getIsSupport(){
		if(streetModel!=null){
			IsSurppotAddressAsyncTask isSurppotAddressAsyncTask =
			new IsSurppotAddressAsyncTask(this, "goods", goodsKey, streetModel.getAreaKey());
			isSurppotAddressAsyncTask.setQueryIsSupportListener(this);
			isSurppotAddressAsyncTask.execute((Void)null);
		}
	}

	// "0" restores normal backgrounds and enables buy and add-to-cart; any other code disables
	// both, shows them with no_buy and toasts that the area is not served. resultCode must be
	// non-null.
	@Override
	public void isSupport(String resultCode) {
		if (resultCode.equals("0")) {
			buy_button.setBackgroundResource(R.drawable.buy_now_btn_bg);
			add_cart_btn.setBackgroundResource(R.drawable.add_cart_btn_bg);
			buy_button.setEnabled(true);
			add_cart_btn.setEnabled(true);
		}else{
			buy_button.setBackgroundResource(R.drawable.no_buy);
			add_cart_btn.setBackgroundResource(R.drawable.no_buy);
			buy_button.setEnabled(false);
			add_cart_btn.setEnabled(false);
			Toast.makeText(this, "抱歉,该地区不支持配送", Toast.LENGTH_SHORT).show();
		}
	}
	
	// The dialog and its text are set on the first call only, so later calls show it again with
	// the first text. Confirming finishes the activity.
	private void showNoticeDialog(String str){
		if (noticeDialog == null) {
			noticeDialog = new NoticeDialog(GoodsItemDetail.this,
					R.style.myDialogTheme);
			noticeDialog.setSureBtnListener(new NoticeDialog.SureBtnListener() {

				@Override
				public void sure() {
					GoodsItemDetail.this.finish();
					noticeDialog.dismiss();
				}
			});
			noticeDialog.setNoticeStr(str);
		}
		noticeDialog.show();
	}


	// A null reply shows a count of 0.
	@Override
	public void getMessageNumResult(String result) {
		if (result != null) {
			message_text.setText("留言/咨询（" + result + "）");
		}else{
			message_text.setText("留言/咨询（0）");
		}
		
	}

	// Loads the tip image at small-size code 2 only when a non-empty URL arrives; otherwise
	// kindlyPic keeps its layout image.
	@Override
	public void getLKindlyDetailResult(KindlyModel kindlyModel) {
		if (kindlyModel != null) {
			String picurl = kindlyModel.getKindlysrc();
			if(picurl != null && !picurl.equals("")){
				String newUrl = Tools.getSmallPicUrl(picurl, 2);
				Picasso.with(this).load(newUrl)
					.error(R.drawable.goods_shop_list_default_img)
					.placeholder(R.drawable.goods_shop_list_default_img)
					.into(kindlyPic);
			} else {
				return;
			}
		}
		
	}

	// The count must be an integer string, else Integer.parseInt throws NumberFormatException.
	// Subtracting 100 splits the cases: "7" gives -93 and shows 7, "0" hides the badge, and "150"
	// gives 50 and shows "···". Null or empty also hides the badge.
	@Override
	public void GetCartCountResult(String goodstypenum) {
		if(goodstypenum!=null&&!goodstypenum.equals("")){
			int number = (Integer.parseInt(goodstypenum)-100);
			if(number<0){
				if(!goodstypenum.equals("0")){
					cartNumber.setVisibility(View.VISIBLE);
					cartNumber.setText(goodstypenum);
				}else{
					cartNumber.setVisibility(View.GONE);
				}
			}else{
				cartNumber.setVisibility(View.VISIBLE);
				cartNumber.setText("···");
			}
		}else{
			cartNumber.setVisibility(View.GONE);
		}
	}


	// A null reply falls back to a fixed delivery text.
	@Override
	public void getPeisongResult(String peisongStr) {
		if (peisongStr != null) {
			peisong.setText(peisongStr);
		} else {
			peisong.setText("支付市区内全境配送");
		}
	}


	// A limit count shows the per-ID purchase cap, so 2 becomes 限购期间每个ID限购2份; a null count hides
	// it. Code "100017" hides it in either case, since that check runs last.
	@Override
	public void GetGoodsLimitResult(GoodsLimitModel goodsLimitModel) {
		if(goodsLimitModel!=null){
			String limitNum = goodsLimitModel.getLimitCount();
			String resultCode = goodsLimitModel.getResultcode();
			if(limitNum !=null){
				goods_limit.setText("限购期间每个ID限购"+limitNum+"份 ");
			}else{
				goods_limit.setVisibility(View.GONE);
			}
			if(resultCode!=null&&resultCode.equals("100017")){
				goods_limit.setVisibility(View.GONE);
			}
		}
		
		
	}


	// Shows the shop's delivery description; a null model leaves dispatchStyle unchanged.
	@Override
	public void shopLogisticsResult(
			ShopLogisticsModel shopLogisticsModel) {
		if(shopLogisticsModel!=null){
			dispatchStyle.setText(shopLogisticsModel.getResultdesc());
		}
	}
	// A null list keeps any earlier value; the popup receives only the value held when it is first
	// built.
	@Override
	public void getSkuKeyList(ArrayList<GoodsVModel> skuKeyModels) {
		if(skuKeyModels!=null){
			defaultSkuKeyModels = skuKeyModels;
		}
	}
}
