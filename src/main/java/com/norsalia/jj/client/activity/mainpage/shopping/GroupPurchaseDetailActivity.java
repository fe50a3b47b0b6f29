/*
 * Shows one group-buy offer, loaded by the "groupkey" intent extra, and lets the user share it,
 * collect it, pick a delivery area and start an order. onCreate starts the detail request and the
 * delivery-tip request before initView. Both results arrive on the main thread only after onCreate
 * returns, so the views are bound by then. setGroupBuyDetail fills the page and then starts four
 * follow-up tasks (score, shop detail, tip picture, stock), whose listener callbacks further
 * update the views and the buy button. The collected state comes from a server query, and the
 * collect menu item either adds the offer or asks to cancel.
 */
package com.norsalia.jj.client.activity.mainpage.shopping;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.norsalia.jj.client.activity.ChooseLoginRegistPage;
import com.norsalia.jj.client.activity.mainpage.BitmapCache;
import com.norsalia.jj.client.activity.mainpage.net.GetPeisongInfoFromNet;
import com.norsalia.jj.client.activity.mainpage.shop.ShopDetailInfo_New;
import com.norsalia.jj.client.activity.mainpage.shop.ShopMoreApprise;
import com.norsalia.jj.client.activity.mainpage.shop.model.KindlyModel;
import com.norsalia.jj.client.activity.mainpage.shop.model.ShopCommentScoreModel;
import com.norsalia.jj.client.activity.mainpage.shop.model.ShopModel;
import com.norsalia.jj.client.activity.mainpage.shop.net.GetKindlyInfoAsyncTask;
import com.norsalia.jj.client.activity.mainpage.shop.net.GetShopDetailAsyncTask;
import com.norsalia.jj.client.activity.mainpage.shop.net.GetShopScoreAsyncTask;
import com.norsalia.jj.client.activity.mainpage.shop.net.IsSurppotAddressAsyncTask;
import com.norsalia.jj.client.activity.mainpage.shopping.adapter.GroupBuyGoodsListAdapter;
import com.norsalia.jj.client.activity.mainpage.shopping.analysis.GetGroupBuyDetailAnalysis;
import com.norsalia.jj.client.activity.mainpage.shopping.model.GroupBuyDetailInfoModel;
import com.norsalia.jj.client.activity.mainpage.shopping.model.GroupBuyGoodsModel;
import com.norsalia.jj.client.activity.mainpage.shopping.model.ReceiveAddressModel;
import com.norsalia.jj.client.activity.mainpage.shopping.model.ShoppingCartGoodsModel;
import com.norsalia.jj.client.activity.mainpage.shopping.net.AddGroupCollectAsyncTask;
import com.norsalia.jj.client.activity.mainpage.shopping.net.CancelGroupCollectAsyncTask;
import com.norsalia.jj.client.activity.mainpage.shopping.net.GetGroupStockAsyncTask;
import com.norsalia.jj.client.activity.mainpage.shopping.net.ISGroupCollectAsyncTask;
import com.norsalia.jj.client.common.CommonApplication;
import com.norsalia.jj.client.common.ShareUtils;
import com.norsalia.jj.client.common.XFJYUtils;
import com.norsalia.jj.client.common.XmlUtils;
import com.norsalia.jj.client.common.view.CancelCollectDialog;
import com.norsalia.jj.client.main.R;
import com.norsalia.jj.client.model.HeadModel;
import com.norsalia.jy.base.utils.Tools;
import com.norsalia.jy.base.view.DefineListView;

import java.io.IOException;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 *
 * 团购详细信息
 *
 */

public class GroupPurchaseDetailActivity extends Activity implements View.OnClickListener,
		GetShopScoreAsyncTask.ShopScoreInfoListener, AddGroupCollectAsyncTask.AddGroupCollectListener,
		CancelCollectDialog.DoCancelListener, CancelCollectDialog.CancelBtnListener,
		CancelGroupCollectAsyncTask.CancelGroupCollectListener, ISGroupCollectAsyncTask.GetIsGroupCollectListener,
		GetShopDetailAsyncTask.GetShopDetailListener, GetGroupStockAsyncTask.GetGroupStockListener,
		IsSurppotAddressAsyncTask.QueryIsSupportListener, GetKindlyInfoAsyncTask.GetKindlyDetailListener,
		GetPeisongInfoFromNet.GetPeisongListener{

	/**
	 * backImg closes the page; operateImg toggles the share/collect popup built in
	 * initmPopupWindowView.
	 */
	private ImageView backImg, operateImg;

	private TextView titleText;

	// 商品图品类,名称,延迟时间.销量
	private NetworkImageView goodImg;

	/**
	 * dispatchText opens the area picker and later shows the chosen area; appriseNum opens the
	 * full comment list.
	 */
	private TextView groupName, delayTime, saledNum, appriseNum,dispatchText;

	// 商家logo,小贴士图片,商家名称，优惠信息，评价分数,商家送货小贴士
	private NetworkImageView shopImg, kindlyPic;

	/**
	 * The three score fields and scoreText are filled by getScoreReqult, peisongText by
	 * getPeisongResult, and shopName by getShopDetailResult.
	 */
	private TextView shopName, discountTxt, scoreText, peisongText,
			saveMoney, satisfiedScore, serviceScore, deliveryScore;

	// 底部价格
	private TextView nowPrice, oldPrice;

	/**
	 * Shows the offer's description page, loaded by URL in setGroupBuyDetail with JavaScript
	 * enabled.
	 */
	private WebView content_webview;

	// 评分星星
	private RatingBar scoreRatingBar;

	// 列表中的价格
	private TextView list_now_price, list_old_price;

	// 底部购买按钮
	private Button buyButton;

	// 加载图片的缓存类
	private BitmapCache bitmapCache;

	// 加载图片
	private ImageLoader imLoader;

	// 团购详细对象
	private GroupBuyDetailInfoModel groupBuyDetailInfoModel;

	// 团购的商品列表的adapter
	private GroupBuyGoodsListAdapter groupBuyGoodsListAdapter;

	// 团购的商品列表
	private DefineListView groupBuyGoodsListView;

	// 团购商品列表
	private ArrayList<GroupBuyGoodsModel> groupBuyGoodsModels = new ArrayList<GroupBuyGoodsModel>();

	/**
	 * Tapping this block opens the shop's detail page for the offer's shopkey.
	 */
	private LinearLayout shop_detail_layout;

	/**
	 * Read once from the intent extras and used as the key for the detail, stock, collect, support
	 * and share requests.
	 */
	private String groupkey;

	/**
	 * Starts false and is set only by getIsGroupCollectResult or a successful cancel; it decides
	 * whether the collect item adds or asks to cancel.
	 */
	private boolean isCollected = false;

	// 是否已结束标识
	private String overTime;

	/**
	 * Belongs to the popup's layout, not the activity layout, so it is null until
	 * initmPopupWindowView has run.
	 */
	private TextView collectText;

	// 菜单
	private PopupWindow popupwindow;
	// 菜单布局
	private View customView;
	// 取消收藏的确认对话框
	private CancelCollectDialog cancelCollectedDialog;

	// 分享
	private ShareUtils shareUtils1;

	// 用户评论详细信息回调值
	private String numStr = "";
	/**
	 * Holds "" until the score callback arrives, and is passed along with numStr when the comment
	 * list is opened.
	 */
	private String scoreStr = "";

	/**
	 * begintime, endtime and oldprice are cached from the detail model so the collect request can
	 * send them.
	 */
	private String begintime ;
	private String endtime ;
	private String oldprice;

	// 配送至
	private ReceiveAddressModel streetModel;
	/**
	 * Filled with streetModel from the area picker's result; their area names are joined for
	 * dispatchText, and only the street's area key is used for the support query.
	 */
	private ReceiveAddressModel zhenModel;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.group_purchase_detail_main);
		// getExtras() is dereferenced directly, so this activity must be started with extras
		// holding "groupkey".
		groupkey = getIntent().getExtras().getString("groupkey");
		// The model passed by the caller is used until the background task replaces it with the
		// fetched one.
		groupBuyDetailInfoModel = (GroupBuyDetailInfoModel) getIntent()
				.getExtras().getSerializable("groupBuyDetailInfoModel");
		bitmapCache = BitmapCache.getInstance(GroupPurchaseDetailActivity.this);
		// Images are requested through the application-wide Volley queue and cached in the shared
		// BitmapCache.
		imLoader = new ImageLoader(CommonApplication.mQueue, bitmapCache);
		new GroupBuyDetailInfoAsyncTask()
				.execute(getGroupBuyRequestStr());
		getPeisongStr();
		// Runs after both requests are started, which still works because their results are
		// delivered on the main thread only after onCreate finishes.
		initView();
	}

	/**
	 * 页面控件初始化
	 */
	@SuppressLint("SetJavaScriptEnabled")
	private void initView() {
		titleText = (TextView) findViewById(R.id.title_text);
		titleText.setText("详情");
		groupBuyGoodsListView = (DefineListView) findViewById(R.id.group_buy_goods_list);
		backImg = (ImageView) findViewById(R.id.title_left_img);
		operateImg = (ImageView) findViewById(R.id.title_right_img);
		backImg.setOnClickListener(this);
		content_webview = (WebView) findViewById(R.id.content_webview);
		// JavaScript is enabled because the description page is loaded from a URL into this
		// WebView.
		content_webview.getSettings().setJavaScriptEnabled(true);
		content_webview.setVerticalScrollBarEnabled(false);
		content_webview.setHorizontalScrollBarEnabled(false);
		goodImg = (NetworkImageView) findViewById(R.id.good_img);
		groupName = (TextView) findViewById(R.id.item_title);
		delayTime = (TextView) findViewById(R.id.delay_time);
		saledNum = (TextView) findViewById(R.id.good_sale_num);
		appriseNum = (TextView) findViewById(R.id.apprise_num);
		dispatchText =(TextView) findViewById(R.id.dispatch_txt);		
		dispatchText.setOnClickListener(this);
		appriseNum.setOnClickListener(this);
		shopImg = (NetworkImageView) findViewById(R.id.shop_img);
		kindlyPic = (NetworkImageView) findViewById(R.id.gentle_tip);
		shopName = (TextView) findViewById(R.id.current_shop_name);
		discountTxt = (TextView) findViewById(R.id.discount);
		scoreText = (TextView) findViewById(R.id.score_text);
		saveMoney = (TextView) findViewById(R.id.save_money);
		satisfiedScore = (TextView) findViewById(R.id.satisfied_score);
		serviceScore = (TextView) findViewById(R.id.service_score);
		deliveryScore = (TextView) findViewById(R.id.delivery_score);
		nowPrice = (TextView) findViewById(R.id.bottom_now_price);
		oldPrice = (TextView) findViewById(R.id.bottom_old_price);
		peisongText= (TextView) findViewById(R.id.peisong_text);
		scoreRatingBar = (RatingBar) findViewById(R.id.ratingBar);
		list_now_price = (TextView) findViewById(R.id.list_now_price);
		list_old_price = (TextView) findViewById(R.id.list_old_price);
		shop_detail_layout = (LinearLayout) findViewById(R.id.shop_detail_layout);
		shop_detail_layout.setOnClickListener(this);
		buyButton = (Button) findViewById(R.id.buy_button);
		buyButton.setOnClickListener(this);
		// Must come before the operateImg listener is used and before getIsCollected, because both
		// touch popupwindow and collectText.
		initmPopupWindowView();
		operateImg.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (popupwindow != null && popupwindow.isShowing()) {
					popupwindow.dismiss();
				} else {
					// Anchors the menu below the tapped title icon with no offset.
					popupwindow.showAsDropDown(v, 0, 0);
				}
			}
		});

		// The collected state is queried only for a logged-in user; otherwise the popup keeps its
		// layout text and isCollected stays false.
		if (!CommonApplication.USER_KEY.equals("")) {
			getIsCollected();
		}
	}
	// 商户送餐小贴士
	private void getPeisongStr(){
		// Its result comes back through getPeisongResult, which sets the delivery-tip text.
		GetPeisongInfoFromNet getPeisongInfoFromNet =new GetPeisongInfoFromNet();
		getPeisongInfoFromNet.setGetPeisongListener(this);
		getPeisongInfoFromNet.execute((Void) null);
	}

	@SuppressLint("InflateParams")
	protected void initmPopupWindowView() {
		// 获取自定义菜单布局文件的视图
		customView = getLayoutInflater().inflate(R.layout.shopmenu, null,
				false);
		// 创建PopupWindow实例,宽高自适应内容
		popupwindow = new PopupWindow(customView, LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		// Lets a touch outside the popup dismiss it.
		popupwindow.setOutsideTouchable(true);
		// Any touch on the menu closes it; returning false leaves the touch unconsumed, so the
		// normal touch handling of the view continues.
		customView.setOnTouchListener(new View.OnTouchListener() {

			@SuppressLint("ClickableViewAccessibility")
			@Override
			public boolean onTouch(View arg0, MotionEvent arg1) {
				if (popupwindow != null && popupwindow.isShowing()) {
					popupwindow.dismiss();
				}
				return false;
			}
		});

		TextView shareText = (TextView) customView
				.findViewById(R.id.share_text);
		collectText = (TextView) customView.findViewById(R.id.collect_text);
		shareText.setOnClickListener(this);
		collectText.setOnClickListener(this);
	}

	/**
	 * The server answer arrives in getIsGroupCollectResult, which sets isCollected and the menu
	 * label.
	 */
	private void getIsCollected() {
		ISGroupCollectAsyncTask getShopIsCollectedAsyncTask = new ISGroupCollectAsyncTask(
				CommonApplication.USER_KEY, groupkey);
		getShopIsCollectedAsyncTask.setGetIsGroupCollectListener(this);
		getShopIsCollectedAsyncTask.execute((Void) null);
	}

	/**
	 * 获取团购详情的请求报文
	 */
	private String getGroupBuyRequestStr() {
		// Builds the XML request for the group-buy detail interface with a single parameter,
		// groupkey.
		HeadModel headModel = new HeadModel(
				XFJYUtils.INTERFACE_GROUP_BUY_MODULAR,
				XFJYUtils.INTERFACE_GROUP_BUY_DETAIL);
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("groupkey", groupkey);
		String requestStr = XmlUtils.createXML(headModel, params, false, true,
				null, null);
		return requestStr;
	}

	/**
	 * 团购信息异步类
	 *
	 */
	class GroupBuyDetailInfoAsyncTask extends
			AsyncTask<String, Void, GroupBuyDetailInfoModel> {

		/**
		 * When a response comes back, the parsed model also replaces the activity's
		 * groupBuyDetailInfoModel field, so later clicks use the fetched data. A null response or
		 * an IOException returns null, and onPostExecute then shows a failure toast.
		 */
		@Override
		protected GroupBuyDetailInfoModel doInBackground(String... arg0) {
			GroupBuyDetailInfoModel model = null;
			try {
				String resultXml = CommonApplication.getInfo(
						getGroupBuyRequestStr(), false);
				if (resultXml != null) {
					GetGroupBuyDetailAnalysis groupBuyDetailAnalysis = new GetGroupBuyDetailAnalysis(
							resultXml);
					groupBuyDetailInfoModel = groupBuyDetailAnalysis
							.GetGroupBuyDetail();
					model = groupBuyDetailInfoModel;
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
			return model;
		}

		/**
		 * Runs on the main thread, so setGroupBuyDetail may touch views directly.
		 */
		@Override
		protected void onPostExecute(GroupBuyDetailInfoModel groupBuyDetailInfoModel) {
			super.onPostExecute(groupBuyDetailInfoModel);
			if (groupBuyDetailInfoModel != null) {
				try {
					setGroupBuyDetail(groupBuyDetailInfoModel);
				} catch (ParseException e) {
					e.printStackTrace();
				}
			} else {
				Toast.makeText(GroupPurchaseDetailActivity.this, "团购信息获取失败", Toast.LENGTH_SHORT)
						.show();
			}
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

	}

	/**
	 * Parses both strings as "yyyy-MM-dd HH:mm:ss" and returns 1 when DATE1 is later, -1 when
	 * earlier, and 0 when they are equal or either one fails to parse.
	 */
	@SuppressLint("SimpleDateFormat")
	public static int compare_date(String DATE1, String DATE2) {

		DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		try {
			Date dt1 = df.parse(DATE1);
			Date dt2 = df.parse(DATE2);
			if (dt1.getTime() > dt2.getTime()) {
				System.out.println("dt1 在dt2前");
				return 1;
			} else if (dt1.getTime() < dt2.getTime()) {
				System.out.println("dt1在dt2后");
				return -1;
			} else {
				return 0;
			}
		} catch (Exception exception) {
			exception.printStackTrace();
		}
		return 0;
	}

	/**
	 * 设置团购详细信息
	 */
	@SuppressLint("SimpleDateFormat")
	public void setGroupBuyDetail(
			GroupBuyDetailInfoModel groupBuyInfoModel) throws ParseException {
		// Fills every price, time, image and list view from the model, then starts the score, shop
		// detail, tip and stock tasks for the model's shop and groupkey.
		groupBuyGoodsModels = groupBuyInfoModel.getGroupBuyGoodsModels();
		if (groupBuyInfoModel != null) {
			String groupNameStr = groupBuyInfoModel.getGroupname();
			begintime = groupBuyInfoModel.getBegintime();
			endtime = groupBuyInfoModel.getEndtime();
			oldprice = groupBuyInfoModel.getOldprice();
			overTime = groupBuyInfoModel.getOverTime();
			String groupprice = groupBuyInfoModel.getGroupprice();
			groupName.setText(groupNameStr);

			String timestamp = groupBuyInfoModel.getTimestamp();
			// Splits the first 14 characters at offsets 4, 6, 8, 10 and 12 into "yyyy-MM-dd
			// HH:mm:ss" so compare_date can parse the server time; a string shorter than 14
			// characters throws StringIndexOutOfBoundsException.
			timestamp = timestamp.substring(0, 4)+"-"+timestamp.substring(4, 6)+"-"+timestamp.substring(6, 8)+" "+timestamp.substring(8, 10)+":"+timestamp.substring(10, 12)+":"+timestamp.substring(12, 14);
			if(!groupBuyInfoModel.getStock().equals("0")){
				buyButton.setBackgroundResource(R.drawable.other_type_bg);
				buyButton.setTextColor(getResources().getColor(org.norsalia.xfjy.base.R.color.light_gray));
				buyButton.setText("库存不足");
				buyButton.setClickable(false);
			}
			// If begintime is after the server time, the offer has not started and the button is
			// made unclickable. If begintime is before it, endtime decides between a countdown and
			// "ended". When compare_date returns 0 (equal or unparsable), neither branch changes
			// the page.
			if(compare_date(begintime ,timestamp)==1){
				delayTime.setText("团购还未开始");
				buyButton.setBackgroundResource(R.drawable.other_type_bg);
				buyButton.setClickable(false);
			}else if (compare_date(begintime ,timestamp)==-1) {
				if(compare_date(endtime ,timestamp)==1){
					// The text between the server time and the end time is produced by
					// CommonApplication.dateDiff.
					String delayTimeStr = CommonApplication.dateDiff(timestamp, endtime, "yyyy-MM-dd hh:mm:ss");
					delayTime.setText(delayTimeStr);
				}else if (compare_date(endtime ,timestamp)==-1) {
					delayTime.setText("团购已结束");
					buyButton.setBackgroundResource(R.drawable.other_type_bg);
					buyButton.setText("团购已结束");
					buyButton.setTextColor(getResources().getColor(org.norsalia.xfjy.base.R.color.light_gray));
					buyButton.setClickable(false);
				}
			}

			oldPrice.setText("￥" + groupBuyInfoModel.getOldprice());
			// Strikes through the original price, keeping anti-aliasing on.
			oldPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
			nowPrice.setText("￥" + groupBuyInfoModel.getGroupprice());
			saledNum.setText("已售" + groupBuyInfoModel.getGroupcount());
			float discountNum = 0;
			float saveFloat = 0;
			if (groupprice != null && oldprice != null
					) {
				try {
					if(oldprice!=null){
						// The discount is the price ratio scaled to tenths. For example, 35
						// against 50 gives 7.0, and the saving is 15. Any parse failure leaves
						// both values at 0.
						discountNum = (Float
								.valueOf(groupprice) / Float.valueOf(oldprice)) * 10;// 折扣
						float old = Float.valueOf(oldprice);
						;
						float now = Float
								.valueOf(groupprice);
						saveFloat = old - now;
					}else{
						discountNum =0;
						saveFloat =0;
					}

				} catch (Exception e) {
					Toast.makeText(GroupPurchaseDetailActivity.this, "", Toast.LENGTH_SHORT).show();
					e.printStackTrace();
				}
			}
			// Formats to one decimal and drops a trailing ".0": 7.0 is shown as "7折", while 7.2
			// stays "7.2折".
			DecimalFormat df = new DecimalFormat("0.0");
			String discountStr = df.format(discountNum);
			if(discountStr.endsWith(".0")){
				discountTxt.setText(discountStr.subSequence(0, discountStr.lastIndexOf("."))+"折");
			}else{
				discountTxt.setText(discountStr+"折");
			}
			saveMoney.setText("￥" + Tools.decimalPrice(saveFloat));
			list_old_price.setText("￥" + groupBuyInfoModel.getOldprice());
			list_old_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
			list_now_price.setText("￥" + groupBuyInfoModel.getGroupprice());
			content_webview
					.loadUrl(XFJYUtils.getGroupTwUrl(groupBuyInfoModel
							.getGroupkey()));

			//是否已结束
			if((overTime != null ) && overTime.equals("1")){
				buyButton.setBackgroundResource(R.drawable.other_type_bg);
				buyButton.setClickable(false);
			}
			
			//团购图片
			String imgUrl = groupBuyInfoModel.getGrouppic();
			// An empty URL or the literal text "null" falls back to the default goods picture.
			if (imgUrl != null && !imgUrl.equals("") && !imgUrl.equals("null")) {
				goodImg.setImageUrl(imgUrl, imLoader);
			} else {
				goodImg.setImageResource(R.drawable.goods_shop_list_default_img);
			}
			// The list adapter is set only when the model carries a goods list.
			if (groupBuyGoodsModels != null) {
				groupBuyGoodsListAdapter = new GroupBuyGoodsListAdapter(
						GroupPurchaseDetailActivity.this, groupBuyGoodsModels);
				groupBuyGoodsListView.setAdapter(groupBuyGoodsListAdapter);
			}
		}

		// The final argument true and the groupkey are passed through to the score task; its
		// result arrives in getScoreReqult.
		GetShopScoreAsyncTask getShopScoreAsyncTask = new GetShopScoreAsyncTask(
				GroupPurchaseDetailActivity.this, groupBuyInfoModel.getShopkey(),
						groupkey,true);
		getShopScoreAsyncTask.setShopScoreInfoListener(this);
		getShopScoreAsyncTask.startGetShopScoreInfo();

		GetShopDetailAsyncTask getShopDetailAsyncTask = new GetShopDetailAsyncTask(
				GroupPurchaseDetailActivity.this, groupBuyInfoModel.getShopkey());
		getShopDetailAsyncTask.setGetShopDetailListener(this);
		getShopDetailAsyncTask.execute((Void) null);
		
		GetKindlyInfoAsyncTask getKindlyInfoAsyncTask =new GetKindlyInfoAsyncTask(GroupPurchaseDetailActivity.this,"1");
		getKindlyInfoAsyncTask.setGetKindlyDetailListener(this);
		getKindlyInfoAsyncTask.execute((Void) null);

		// The stock count arrives in getGroupStocResult, which can still disable the buy button
		// after the checks above.
		GetGroupStockAsyncTask getGroupStockAsyncTask = new GetGroupStockAsyncTask(groupkey);
		getGroupStockAsyncTask.setGetGroupStockListener(this);
		getGroupStockAsyncTask.execute((Void) null);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_left_img:
			finish();
			break;

		case R.id.collect_text:
			if (popupwindow != null && popupwindow.isShowing()) {
				popupwindow.dismiss();
			}
			// Collecting needs a logged-in user; without a non-empty USER_KEY the login/register
			// page opens instead.
			if ((CommonApplication.USER_KEY != null )
					&& !CommonApplication.USER_KEY.equals("")) {
				if (!isCollected) {
					// The offer's name, price, picture, old price and times are sent with the
					// collect request. The result comes back in addGroupCollectResult.
					AddGroupCollectAsyncTask addGroupCollectAsyncTask = new AddGroupCollectAsyncTask(
							GroupPurchaseDetailActivity.this,
							CommonApplication.USER_KEY, "M43444", groupkey,
							groupBuyDetailInfoModel.getGroupname(),
							groupBuyDetailInfoModel.getGroupprice(),
							groupBuyDetailInfoModel.getGrouppic(),oldprice,begintime,endtime);
					addGroupCollectAsyncTask
							.setAddGroupCollectListener(GroupPurchaseDetailActivity.this);
					addGroupCollectAsyncTask.execute((Void) null);
				} else {
					// The confirmation dialog is created on first use and reused afterwards. Its
					// confirm button calls doCancel and its cancel button calls cancelBtn.
					if (cancelCollectedDialog == null) {
						cancelCollectedDialog = new CancelCollectDialog(
								GroupPurchaseDetailActivity.this, R.style.myDialogTheme);
						cancelCollectedDialog.setContentText("是否取消收藏？");
						cancelCollectedDialog
								.setDoCancelListener(GroupPurchaseDetailActivity.this);
					}
					cancelCollectedDialog.show();
				}
			} else {
				Intent intent = new Intent(GroupPurchaseDetailActivity.this,
						ChooseLoginRegistPage.class);
				CommonApplication.startActvityWithAnim(
						GroupPurchaseDetailActivity.this, intent);
			}
			break;

		case R.id.buy_button:
			if ((CommonApplication.USER_KEY != null )
					&& !CommonApplication.USER_KEY.equals("")) {
				// Buying always sends a one-item list with quantity "1", an empty SKU key and the
				// group price as both SKU and goods price. The order page also gets groupkey,
				// orderType 0, tradetype 1 and the offer's purchase limit.
				ArrayList<ShoppingCartGoodsModel> goodsList = new ArrayList<ShoppingCartGoodsModel>();
				Intent intent = new Intent(
						GroupPurchaseDetailActivity.this,
						ShoppingOrderSureActivity_NEW.class);
				ShoppingCartGoodsModel shoppingCartGoodsModel = new ShoppingCartGoodsModel();
				shoppingCartGoodsModel.setSkuKey("");
				shoppingCartGoodsModel.setGoodskey(groupBuyDetailInfoModel.getGroupkey());
				shoppingCartGoodsModel.setGoodsname(groupBuyDetailInfoModel.getGroupname());
				shoppingCartGoodsModel.setSkuPrice(groupBuyDetailInfoModel.getGroupprice());
				shoppingCartGoodsModel.setGoodspice(groupBuyDetailInfoModel.getGroupprice());
				shoppingCartGoodsModel.setGoodspicurl(groupBuyDetailInfoModel.getGrouppic());
				shoppingCartGoodsModel.setOldPrice(groupBuyDetailInfoModel.getOldprice());
				shoppingCartGoodsModel.setShopKey(groupBuyDetailInfoModel.getShopkey());
				// Taken from the displayed text, so it holds the shop name only once
				// getShopDetailResult has run.
				shoppingCartGoodsModel.setShopName(shopName.getText().toString());
				shoppingCartGoodsModel.setNum("1");
				goodsList.add(shoppingCartGoodsModel);
				intent.putExtra("goodsList", goodsList);
				intent.putExtra("groupkey", groupkey);
				intent.putExtra("orderType", 0);
				intent.putExtra("tradetype", 1);
				intent.putExtra("limitcount", groupBuyDetailInfoModel.getLimitcount());

				CommonApplication.startActvityWithAnim(GroupPurchaseDetailActivity.this,
						intent);
			} else {
				Intent intent = new Intent(GroupPurchaseDetailActivity.this,
						ChooseLoginRegistPage.class);
				CommonApplication.startActvityWithAnim(GroupPurchaseDetailActivity.this,
						intent);
			}
			break;
		case R.id.apprise_num:// 全部评论
			Intent it = new Intent(GroupPurchaseDetailActivity.this, ShopMoreApprise.class);
			it.putExtra("goodskey", groupkey);
			it.putExtra("shopkey", groupBuyDetailInfoModel.getShopkey());
			// numStr and scoreStr are still "" if the score callback has not arrived yet.
			it.putExtra("appriseNum", numStr);
			it.putExtra("score", scoreStr);
			CommonApplication.startActvityWithAnim(this, it);
			break;
		case R.id.dispatch_txt:
			Intent intent = new Intent(this,AreaList_New.class);
			// Opens the area picker with request code 10; the choice is read in onActivityResult.
			startActivityForResult(intent, 10);
			break;
		case R.id.shop_detail_layout:
			Intent intent1=new Intent(GroupPurchaseDetailActivity.this,ShopDetailInfo_New.class);
			intent1.putExtra("shopKey", groupBuyDetailInfoModel.getShopkey());
			CommonApplication.startActvityWithAnim(GroupPurchaseDetailActivity.this, intent1);
			break;
		case R.id.share_text:
			if (popupwindow != null && popupwindow.isShowing()){
				popupwindow.dismiss();
			}
			// Sharing is skipped while no detail model is available.
			if (groupBuyDetailInfoModel == null) {
				break;
			}

			// The share link is built from groupkey and passed through Tools.removeInfoType before
			// use.
			String shareUrl = Tools.removeInfoType(XFJYUtils.getGroupShreUrl(groupkey));
			if (shareUtils1 == null) {
				shareUtils1 = new ShareUtils(GroupPurchaseDetailActivity.this);
			}
			shareUtils1.showShare(this, groupBuyDetailInfoModel.getGroupname(),
					groupBuyDetailInfoModel.getGroupname(), shareUrl, groupBuyDetailInfoModel.getGrouppic());
			break;
		default:
			break;
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// 镇    街道的选择
		if (resultCode == 10) {
			streetModel = (ReceiveAddressModel) data
					.getSerializableExtra("streetAddressModel");
			zhenModel = (ReceiveAddressModel) data
					.getSerializableExtra("zhenReceiveAddressModel");
			dispatchText.setText(zhenModel.getAreaName()+streetModel.getAreaName());
			getIsSupport();
		}

	}
	//判断片区是否支持购买
	private void getIsSupport() {
		// The support query runs only when a street has been chosen, and sends the type "group",
		// the groupkey and the street's area key.
		if (streetModel != null) {
			IsSurppotAddressAsyncTask isSurppotAddressAsyncTask=new IsSurppotAddressAsyncTask(this, "group",groupkey, streetModel
					.getAreaKey());
			isSurppotAddressAsyncTask.setQueryIsSupportListener(this);
			isSurppotAddressAsyncTask.execute((Void) null);
		}
	}
	@Override
	public void getScoreReqult(ShopCommentScoreModel shopCommentScoreModel) {
		if(shopCommentScoreModel!=null){
			String satisfiedScoreStr = shopCommentScoreModel.getDescribematch();
			String serviceScoreStr = shopCommentScoreModel.getServiceattitude();
			String deliveryScoreStr = shopCommentScoreModel.getDeliveryspeed();
			numStr = shopCommentScoreModel.getNum();
			scoreStr = shopCommentScoreModel.getGradeNum();
			satisfiedScore.setText(satisfiedScoreStr);
			serviceScore.setText(serviceScoreStr);
			deliveryScore.setText(deliveryScoreStr);
			// Sub-scores are compared as strings, one character at a time; for example "4.3" sorts
			// before "4.5" and turns green, while "4.8" keeps its default color.
			if(satisfiedScoreStr!=null && satisfiedScoreStr.compareTo("4.5")<0){
				satisfiedScore.setTextColor(getResources().getColor(R.color.green_color));
			}
			if(serviceScoreStr!=null && serviceScoreStr.compareTo("4.5")<0){
				serviceScore.setTextColor(getResources().getColor(R.color.green_color));
			}
			if(deliveryScoreStr!=null && deliveryScoreStr.compareTo("4.5")<0){
				deliveryScore.setTextColor(getResources().getColor(R.color.green_color));
			}
			// A missing grade shows "0分" with an empty rating bar.
			if(scoreStr!=null){
				scoreText.setText(scoreStr+"分");
				scoreRatingBar.setRating(Float.parseFloat(scoreStr));
			}else{
				scoreText.setText("0分");
				scoreRatingBar.setRating(0);
			}
			if(numStr!=null){
				appriseNum.setText(numStr+"个评论");
			}else{
				appriseNum.setText("0 条评论");
			}
		}
	}

	@Override
	public void addGroupCollectResult(String resultCode) {
		getIsCollected();
		if(resultCode.equals("0")){
			collectText.setText("取消收藏");
			Toast.makeText(GroupPurchaseDetailActivity.this, "收藏成功", Toast.LENGTH_SHORT).show();
		}else{
			collectText.setText("收藏");
		}
	}

	@Override
	public void cancelBtn() {
		// Closes the confirmation without cancelling anything.
		cancelCollectedDialog.dismiss();
	}

	@Override
	public void doCancel(String objectKey) {
		// The cancel request is sent for the current user and this page's groupkey.
		cancelCollectedDialog.dismiss();
		CancelGroupCollectAsyncTask cancelGroupCollectAsyncTask = new CancelGroupCollectAsyncTask(
				GroupPurchaseDetailActivity.this, CommonApplication.USER_KEY,
				groupkey);
		cancelGroupCollectAsyncTask.setCancelGroupCollectListener(GroupPurchaseDetailActivity.this);
		cancelGroupCollectAsyncTask.execute((Void) null);

	}

	@Override
	public void cancelGroupCollectResult(String resultCode) {
		// A result code of "0" means the cancel worked and clears isCollected; any other code
		// leaves the label reading "cancel collect".
		if(resultCode.equals("0")){
			isCollected = false;
			collectText.setText("收藏");
			Toast.makeText(GroupPurchaseDetailActivity.this, "取消收藏成功", Toast.LENGTH_SHORT).show();
		}else{
			collectText.setText("取消收藏");
			Toast.makeText(GroupPurchaseDetailActivity.this, "取消收藏失败", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void getIsGroupCollectResult(String resultCode) {
		// Only "0" counts as collected; null or any other code is treated as not collected.
		if(resultCode != null && resultCode.equals("0")){
			isCollected = true;
			collectText.setText("取消收藏");
		}else{
			isCollected = false;
			collectText.setText("收藏");
		}
	}

	@Override
	public void getShopDetailResult(ShopModel shopModel) {
		// A missing logo, empty or the literal text "null", shows the default picture.
		String imgUrl = shopModel.getShopLogo();
		if (imgUrl != null && !imgUrl.equals("") && !imgUrl.equals("null")) {
			shopImg.setImageUrl(imgUrl, imLoader);
		} else {
			shopImg.setImageResource(R.drawable.goods_shop_list_default_img);
		}
		shopName.setText(shopModel.getShopName());
	}

	@Override
	public void getGroupStocResult(String resultCode) {
		// The stock task returns a count as text; zero or less shows "库存不足" and makes the button
		// unclickable.
		int count =Integer.parseInt(resultCode);
		if(count<=0)
		{
			buyButton.setBackgroundResource(R.drawable.other_type_bg);
			buyButton.setText("库存不足");
			buyButton.setTextColor(getResources().getColor(org.norsalia.xfjy.base.R.color.light_gray));
			buyButton.setClickable(false);
		}
	}

	@Override
	public void isSupport(String resultCode) {
		// A result code of "0" means the chosen area can buy this offer and re-enables the button.
		// Any other code disables it and shows a toast.
		if (resultCode.equals("0")) {
			buyButton.setBackgroundResource(R.drawable.buy_now_btn_bg);
			buyButton.setEnabled(true);
		} else {
			buyButton.setBackgroundResource(R.drawable.no_buy);
			buyButton.setEnabled(false);
			Toast.makeText(this, "抱歉,该地区不支持购买", Toast.LENGTH_SHORT).show();

		}
	}

	@Override
	public void getLKindlyDetailResult(KindlyModel kindlyModel) {
		// The tip picture is loaded only when the task returned a model.
		if(kindlyModel!=null){
           String picurl =kindlyModel.getKindlysrc();
           kindlyPic.setImageUrl(picurl, imLoader);
		}
	}

	@Override
	public void getPeisongResult(String peisongStr) {
		// A null result leaves the delivery-tip text as the layout set it.
		if(peisongStr!=null){
			peisongText.setText(peisongStr);
		}

	}

}
