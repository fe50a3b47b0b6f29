/*
 * Shows one merchant's detail page. onCreate reads the keys from the launching Intent and asks
 * GetShopInfoFromNet for the merchant. getReqult hands the result to setShopDetailInfo, which
 * fills the views, stores the model in shopModel and starts background tasks for the comment
 * count, the grade, the nearby merchant grid and the first appraisals. shopModel is shared state:
 * click handlers, share code and tasks read it, and the count and grade tasks write fresh values
 * back so later Intents carry them. Collect state lives in isCollected, and the dialog callbacks
 * for calling, problem reports and the closed-shop confirmation return here through the listener
 * interfaces the class implements.
 */
package com.norsalia.jj.client.activity.mainpage.shop;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.norsalia.jj.client.activity.ChooseLoginRegistPage;
import com.norsalia.jj.client.activity.mainpage.bbs.net.AddCollectAsyncTask;
import com.norsalia.jj.client.activity.mainpage.bbs.net.ISCollectAsyncTask;
import com.norsalia.jj.client.activity.mainpage.shop.adapter.OtherShopAdapter;
import com.norsalia.jj.client.activity.mainpage.shop.adapter.ShopDetailAppraiseAdapter;
import com.norsalia.jj.client.activity.mainpage.shop.adapter.ShopOtherGoodsAdapter;
import com.norsalia.jj.client.activity.mainpage.shop.analysis.ShopAppraiseAnalysis;
import com.norsalia.jj.client.activity.mainpage.shop.analysis.ShopCancelAnalysis;
import com.norsalia.jj.client.activity.mainpage.shop.analysis.ShopListAnalysis;
import com.norsalia.jj.client.activity.mainpage.shop.model.GoodsModel;
import com.norsalia.jj.client.activity.mainpage.shop.model.ShopAppraiseModel;
import com.norsalia.jj.client.activity.mainpage.shop.model.ShopModel;
import com.norsalia.jj.client.activity.mainpage.shop.net.GetShopInfoFromNet;
import com.norsalia.jj.client.common.CommonApplication;
import com.norsalia.jj.client.common.ShareUtils;
import com.norsalia.jj.client.common.XFJYUtils;
import com.norsalia.jj.client.common.XmlUtils;
import com.norsalia.jj.client.common.view.CancelCollectDialog;
import com.norsalia.jj.client.common.view.ChooseShareDialog;
import com.norsalia.jj.client.common.view.CustomDialog;
import com.norsalia.jj.client.common.view.ImagePagerActivity;
import com.norsalia.jj.client.common.view.ShopProblemDialog;
import com.norsalia.jj.client.common.view.UpdateDialog;
import com.norsalia.jj.client.main.R;
import com.norsalia.jj.client.model.HeadModel;
import com.norsalia.jy.base.utils.JsonUtils;
import com.norsalia.jy.base.utils.Tools;
import com.norsalia.jy.base.view.DefineGridView;
import com.norsalia.jy.base.view.DefineListView;
import com.squareup.picasso.Picasso;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 
 * @ClassName: ShopDetailInfo
 * @Description: 商家详情
 */
public class ShopDetailInfo extends Activity implements View.OnClickListener, GetShopInfoFromNet.ShopInfoListener,
		AddCollectAsyncTask.AddCollectListener, ISCollectAsyncTask.GetIsCollectListener, CustomDialog.ToDoListener,
		ChooseShareDialog.ShareItemOnClickListener, ShopProblemDialog.ChooseProblemListener,
		CancelCollectDialog.DoCancelListener, CancelCollectDialog.CancelBtnListener, UpdateDialog.CancelListener,
		UpdateDialog.ToUpdaterListener {
	/**
	 * Stays null until the first non-null merchant result reaches setShopDetailInfo. The share and
	 * collect branches of onClick skip their work while it is null.
	 */
	private ShopModel shopModel = null;       // 商家信息实体
	
	private TextView titleText;               // 标题
	private ImageView shopImg;                // 商家头像
	private TextView shopName;                // 商家名称
	private TextView shopAddress;             // 商家地址
	private TextView shopScore;               // 商家分数
	private TextView shopCommentNum;          // 商家评论数量
	private ScrollView shopDetailScroll;      // scrollview
	private RatingBar scoreRatingBar;         // 分数的RatingBar
	private LinearLayout imgLayout;           // 放商家图片的layout
	
	// 该商家的其他商品 标签
	private DefineListView goodList;          // 商品列表
	private LinearLayout otherGoodsLayout;    // 其他商品的layout
	
	// 评论 标签
	private DefineListView appraiseList;      // 评论列表 
	private TextView businessCommentNum;      // 更多评论的TextView
	
	// 热门商家 标签
	private DefineGridView otherShopGrid;     // 热门商家的Grid
	
	private CustomDialog takePhoneDialog;     // 自定义打电话的dialog
	private LinearLayout problemLayout;       // 商家问题的layout
	private ImageView shopCall;               // 打电话
	private ShopProblemDialog shopProblemDialog;  // 问题商家的dialog
	private CancelCollectDialog cancelCollectedDialog;  // 取消收藏 的dialog
	/**
	 * Starts empty and is replaced only when the merchant has a contact number. The call dialog
	 * copies it into its text once, when that dialog is first built.
	 */
	private String phoneNum = "";             // 电话号码
	private ShopOtherGoodsAdapter goodsListAdapter = null; // 商家其他商品的adapter
	private ShopDetailAppraiseAdapter appraiseAdapter = null; // 商家评论的adapter
	private OtherShopAdapter otherShopAdapter = null;         // 热门商家的adapter
	/**
	 * Sent as the typekey filter of the nearby-merchant request when non-empty, and forwarded
	 * unchanged to the goods and merchant screens opened from here.
	 */
	private String typeStr = "";              // 商品详情过来的typekey     
	/**
	 * Sent as servicetypekey in the merchant list request, passed to AddCollectAsyncTask, and
	 * forwarded when another merchant is opened so the category stays the same.
	 */
	private String key;                       // key
	private String shopKey;                   // 商家的key
	private ShareUtils shareUtils1;           // 分享的工具类
	
	/**
	 * Drives the title collect icon. When false, a tap adds a collection; when true, a tap opens
	 * the cancel dialog. getIsCollectResult and CancelShopCollectAsyncTask keep it in step with
	 * the icon image.
	 */
	private boolean isCollected = false;      // 是否收藏     默认是没有收藏
	private ImageView collectImg;             // 收藏的图片
	private ImageView wifiImg;                // 无线的图片
	private ImageView parkImg;                // 停车的图片
	private ImageView cardImg;                // 刷卡的图片
	private TextView canCard;                 // 刷卡
	private TextView haveWifi;                // 有wifi
	private TextView canPark;                 // 可以停车
	private TextView weixin;                  // 微信支付
	private TextView workTime;                // 工作时间
	private TextView writeComment;            // 我要评论
	private ChooseShareDialog chooseShareDialog;   // 选择分享的dialog
	/**
	 * A new instance is built on each shopClosed call rather than reused.
	 */
	private UpdateDialog closeShopDialog;     // 停业的dialog

	/**
	 * The keys must be read before initView runs, because initView may call getIsCollected, which
	 * sends shopKey. initView must also finish before the merchant request starts, so the views
	 * exist when getReqult fills them.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.businessmen_detail_main);
		// 允许在主线程中进行网络请求
		if (Build.VERSION.SDK_INT > 9) {
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
					.permitAll().build();
			StrictMode.setThreadPolicy(policy);
		}
		// key is read straight from the Intent, while the other two keys are read through its
		// extras Bundle. ShopListOnItemClick supplies all three when this screen opens itself for
		// another merchant.
		key = getIntent().getStringExtra("key");
		typeStr = getIntent().getExtras().getString("typeKey");
		shopKey = getIntent().getExtras().getString("shopKey");
		initView();
		GetShopInfoFromNet net = new GetShopInfoFromNet(this, shopKey,true);
		net.setShopInfoListener(this);
		net.startGetShopInfo();
	}

	/**
	 * 
	 * @Title: initView
	 * @Description: 初始化控件
	 */
	private void initView() {
		// 顶部标签
		titleText = (TextView) findViewById(R.id.title_text);
		titleText.setText("商家详情");
		findViewById(R.id.title_back_img).setOnClickListener(this);     // 返回图片
		findViewById(R.id.title_share_img).setOnClickListener(this);    // 分享图片
		collectImg = (ImageView) findViewById(R.id.title_collect_img);
		collectImg.setOnClickListener(this);                            // 收藏图片
		
		// 商家详情
		shopDetailScroll = (ScrollView) findViewById(R.id.shop_detail_scroll);
		// Kept hidden so a half-filled page is not shown; setShopDetailInfo makes it visible after
		// filling it.
		shopDetailScroll.setVisibility(View.GONE);
		problemLayout = (LinearLayout) findViewById(R.id.problem_layout);
		problemLayout.setOnClickListener(this);                         // 问题商家的layout
		weixin = (TextView) findViewById(R.id.weixin);
		weixin.setOnClickListener(this);
		canPark = (TextView) findViewById(R.id.can_park);
		haveWifi = (TextView) findViewById(R.id.have_wifi);
		canCard = (TextView) findViewById(R.id.can_card);
		parkImg = (ImageView) findViewById(R.id.park_img);
		wifiImg = (ImageView) findViewById(R.id.wifi_img);
		cardImg = (ImageView) findViewById(R.id.card_img);
		workTime = (TextView) findViewById(R.id.work_time);
		writeComment = (TextView) findViewById(R.id.user_write_comment);
		writeComment.setOnClickListener(this);
		shopImg = (ImageView) findViewById(R.id.business_img);
		shopCall = (ImageView) findViewById(R.id.business_food_call);
		shopCall.setOnClickListener(this);             // 打电话
		shopName = (TextView) findViewById(R.id.business_name);
		shopAddress = (TextView) findViewById(R.id.business_address);
		shopScore = (TextView) findViewById(R.id.score_num);
		shopCommentNum = (TextView) findViewById(R.id.comment_num);
		
		// 其他商品的listview
		goodList = (DefineListView) findViewById(R.id.businessmen_other_goods_list);
		goodList.setOnItemClickListener(new GoodListOnItemClickListener());  //其他商品的监听
		otherGoodsLayout = (LinearLayout) findViewById(R.id.other_goods_layout);  // 其他商品的layout
		// 评论
		appraiseList = (DefineListView) findViewById(R.id.business_appraise_list);
		businessCommentNum = (TextView) findViewById(R.id.business_comment_num);
		businessCommentNum.setOnClickListener(this);
		// 热门商家
		otherShopGrid = (DefineGridView) findViewById(R.id.other_business_gridview);
		otherShopGrid.setOnItemClickListener(new ShopListOnItemClick());
		scoreRatingBar = (RatingBar) findViewById(R.id.ratingBar);
		imgLayout = (LinearLayout) findViewById(R.id.imgs_layout);
		shopCommentNum.setOnClickListener(this);           // 评论数量
		// 查看该是否已经被收藏 
		if(!CommonApplication.USER_KEY.equals("")){
			getIsCollected();  // 如果用户的key不为空就去请求是否收藏该商家
		}
	}
	
	/**
	 * 
	 * @Title:getIsCollected
	 * @Description:获取是否已经被收藏
	 */
	private void getIsCollected(){
		// The answer arrives in getIsCollectResult. This method is called again after a successful
		// add and after a login returns.
		ISCollectAsyncTask iSCollectAsyncTask = new ISCollectAsyncTask("merchant", CommonApplication.USER_KEY, shopKey);
		iSCollectAsyncTask.setGetIsCollectListener(this);
		iSCollectAsyncTask.execute(new Void[]{null});
	}
	
	/**
	 * 
	 * @Title: getAppraiseListRequest
	 * @Description: 请求商家评论的请求XML
	 * @return
	 */
	private String getAppraiseListRequest() {
		HeadModel headModel = new HeadModel(XFJYUtils.INTERFACE_USER_CENTER_MODULAY,
				XFJYUtils.INTERFACE_APPRISE_LIST);
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("type", "merchant");  // 商家的type
		// This needs shopModel to be set already; it is only called from setShopDetailInfo after
		// the field is assigned.
		map.put("objectkey", shopModel.getShopKey());
		String requestStr = XmlUtils.createXML(headModel, map, false, true,
				"0", "3");  // 获取前三个评论
		return requestStr;
	}
	
	/**
	 * 
	 * @Title: setShopDetailInfo
	 * @Description: 将网络请求返回来的商家信息显示在当前界面
	 * @param shopModel  商家实体
	 */
	private void setShopDetailInfo(ShopModel shopModel) {

		// A null model leaves the whole scroll view hidden.
		if (shopModel != null) {
			// The field is stored before any task starts because every background task and click
			// handler reads this.shopModel, not the parameter.
			this.shopModel = shopModel;   // 保存商家信息
			// 获取评论数量和评分
			new GetShopCommentsJson().execute(new Void[]{null});
			// Both counters are fetched separately from the merchant record, so the values shown
			// from the model below are later overwritten by their onPostExecute methods.
			new GetShopGradeJson().execute(new Void[]{null});
			
			if (shopModel.getShopName() != null) {
				shopName.setText(CommonApplication.ToDBC(shopModel.getShopName()));  // 商家名称
			}
			if (shopModel.getShopAddress() != null) {
				shopAddress.setText(CommonApplication.ToDBC(shopModel.getShopAddress()));  // 商家地址
			}
			if (shopModel.getBusinesshours() != null) {
				workTime.setText(shopModel.getBusinesshours());  // 工作时间
			}else{
				workTime.setVisibility(View.GONE);
			}
			// Only the flag "0" shows the feature. A null or any other value hides both the icon
			// and its text, and the same rule applies to wifi and card payment below.
			if (shopModel.getIsstop() != null
					&& shopModel.getIsstop().equals("0")) {
				canPark.setText("可停车");
			} else {
				parkImg.setVisibility(View.GONE);
				canPark.setVisibility(View.GONE);
			}
			if (shopModel.getIswifi() != null
					&& shopModel.getIswifi().equals("0")) {
				haveWifi.setText("有Wifi");
			} else {
				wifiImg.setVisibility(View.GONE);
				haveWifi.setVisibility(View.GONE);
			}
			if (shopModel.getIspunch() != null
					&& shopModel.getIspunch().equals("0")) {
				canCard.setText("可刷卡");
			} else {
				cardImg.setVisibility(View.GONE);
				canCard.setVisibility(View.GONE);
			}
			
			String score = shopModel.getShopScore();
			// A null score, an empty score and the literal text "null" all show zero. For example,
			// "4.5" sets the rating bar to 4.5 and the label to "4.5分".
			if (score!=null&&!score.equals("")&&!score.equals("null")) {
				scoreRatingBar.setRating(Float.parseFloat(score)); // 评分
				shopScore.setText(score + "分");
			} else {
				scoreRatingBar.setRating(0.0f);
				shopScore.setText("0分");
			}
			if (shopModel.getLinkmantel() != null) {
				phoneNum = shopModel.getLinkmantel();  // 获取商家的电话号码
			}

			// Without a picture URL, the default image is set as the background instead of loading
			// through Picasso.
			if(shopModel.getShopPic()==null) {
				shopImg.setBackgroundResource(R.drawable.goods_shop_list_default_img);
			} else {
				Picasso.with(this).load(shopModel.getShopPic()).into(shopImg);
			}

			// 调用接口获取热门商家
			new GetShopListAsyncTask().execute(new String[]{getShopListRequestStr(typeStr)});
			// 请求评论
			new GetAppriseListAsyncTask().execute(new String[]{getAppraiseListRequest()});
			
			// 显示商家列表图片
			final ArrayList<String> shoppicUrls = shopModel.getPicUrls();
			// The array is sized to the URL list, or 0 when there is none. Every thumbnail
			// listener shares this one array, which the loop has filled completely before any tap
			// can happen.
			final String[] imgUrlStrs = new String[shoppicUrls != null ? shoppicUrls.size() : 0];
			if(shoppicUrls!=null) {
				for (int i = 0; i < shoppicUrls.size(); i++ ) {
					final String imgUrl = shoppicUrls.get(i);
					imgUrlStrs[i] = imgUrl;

					// Each thumbnail is 200 by 150 pixels with 10 and 15 pixel margins, scaled to
					// fit inside without cropping.
					ImageView itemImageView = new ImageView(this);
					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(200, 150);
					params.setMargins(10, 15, 10, 15);
					itemImageView.setLayoutParams(params);
					itemImageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
					Picasso.with(this).load(imgUrl).into(itemImageView);
					imgLayout.addView(itemImageView);
					// The tag holds the loop index so a tap can open the pager at the right
					// picture. For example, the third thumbnail has tag 2 and opens with
					// image_index 2.
					itemImageView.setTag(i);
					itemImageView.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent intent = new Intent(ShopDetailInfo.this, ImagePagerActivity.class);
							intent.putExtra("image_urls", imgUrlStrs);
							intent.putExtra("image_index", (Integer)v.getTag());
							startActivity(intent);
						}
					});
				}
			}
			//将界面显示出来
			shopDetailScroll.setVisibility(View.VISIBLE);
		}
	}
	
	/** 
	 * 
	 * @Title: cancelCollectRequestStr
	 * @Description: 取消收藏的请求XML
	 * @return
	 */
	private String cancelCollectRequestStr(){
		HeadModel headModel = new HeadModel(XFJYUtils.INTERFACE_USER_CENTER_MODULAY,
				XFJYUtils.INTERFACE_DELETE_SHOP_COLLECT);
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("type", "merchant");
		map.put("userkey", CommonApplication.USER_KEY);
		// It uses shopKey from the Intent rather than the loaded model, and it sends no paging
		// values.
		map.put("objectkey", shopKey);
		String requestStr = XmlUtils.createXML(headModel, map, false, true, null, null);
		return requestStr;
	}
	
	/**
	 * 
	 * @Title:getShopListRequestStr
	 * @Description:获取商家列表的请求XML
	 * @param typeKey  类型的key
	 * @return
	 */
	private String getShopListRequestStr(String typeKey){
		HeadModel headModel = new HeadModel(XFJYUtils.INTERFACE_MAIN_SHOP_MODULAY,
				XFJYUtils.INTERFACE_MAIN_SHOP_LIST);
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("servicetypekey", key);
		// Coordinates are only sent when a location has been obtained. typekey is only sent when
		// non-empty, so a missing filter widens the list rather than sending an empty value.
		if (CommonApplication.baseLocation != null) {
			map.put("longitude", CommonApplication.baseLocation.getLongitude());// 经度
			map.put("latitude", CommonApplication.baseLocation.getLatitude());// 纬度
		}
		if (typeKey != null&&!typeKey.equals("")) {
			map.put("typekey", typeKey);
		}
		// GetShopListAsyncTask later drops the current merchant from this page, so the grid can
		// show fewer than the seven requested.
		String requestStr = XmlUtils.createXML(headModel, map, true,
				true, String.valueOf(0), String.valueOf(7));  // 查询前7
		return requestStr;
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_back_img:   // 返回
			this.finish();
			break;
		case R.id.title_share_img: // 分享
			// Taps before the merchant has loaded are ignored, because the share URL needs its key
			// and type.
			if (shopModel == null) {
				break;
			}
			String pageUrl = Tools.removeInfoType(XFJYUtils.getShareShopUrl(shopModel.getShopKey(), shopModel.getShoptype()));
			if (shareUtils1 == null) {
				shareUtils1 = new ShareUtils(this);
			}
			shareUtils1.showShare(this, shopModel.getShopName(),shopModel.getShopName(), pageUrl, shopModel.getShopPic());
			break;
		case R.id.title_collect_img:  // 收藏
			// Login opens with request code 1. onActivityResult then reacts to result code 20 by
			// querying the collect state again.
			if (CommonApplication.USER_KEY == null || CommonApplication.USER_KEY.equals("")) {
				Toast.makeText(this, "请先登录", Toast.LENGTH_SHORT).show();
				Intent intent = new Intent(this, ChooseLoginRegistPage.class);
				CommonApplication.startActvityResultWithAnim(this, intent, 1);
			}else{
				if (!isCollected) {
					if (shopModel == null) {
						break;
					}
					// The outcome arrives in AddCollectResult, which re-queries the state instead
					// of setting isCollected directly.
					AddCollectAsyncTask addCollectAsyncTask = new AddCollectAsyncTask(this, "merchant", shopModel.getShopName(), 
							shopModel.getShopDesc(), "", key, shopModel.getTwotypekey(), CommonApplication.USER_KEY, shopModel.getShopKey(), 
							shopModel.getShopPic(), "", "", "", shopModel.getShopAddress(), "", shopModel.getThreetypekey(), shopModel.getTwotypekey(), shopModel.getTwotypekeyname());
					addCollectAsyncTask.setAddCollectListener(this);
					addCollectAsyncTask.execute(new Void[]{null});
				}else{
					// The dialog is built once and reused. Its confirm button calls doCancel and
					// its cancel button calls cancelBtn.
					if (cancelCollectedDialog == null) {
						cancelCollectedDialog = new CancelCollectDialog(this, R.style.myDialogTheme);
						cancelCollectedDialog.setContentText("是否取消收藏？");
						cancelCollectedDialog.setDoCancelListener(this);
					}
					cancelCollectedDialog.show();
				}
			}
			break;
		case R.id.problem_layout: // 问题商家
			if(shopProblemDialog==null){
				shopProblemDialog = new ShopProblemDialog(this, R.style.myDialogTheme);
				shopProblemDialog.setChooseProblemListener(this);
			}
			shopProblemDialog.show();
			break;
		case R.id.business_food_call:  // 打电话
			// Built once, so its text keeps the number that phoneNum held at the first tap.
			// Confirming calls doSomething.
			if (takePhoneDialog == null) {
				takePhoneDialog = new CustomDialog(this, R.style.myDialogTheme);
				takePhoneDialog.setContentText("是否拨打：" + phoneNum);
				takePhoneDialog.setToDoListener(this);
			}
			takePhoneDialog.show();
			break;
		// This case and the "more comments" case open the same screen and differ only in the flag
		// ("0" here, "1" there). commentNum and score come from the model values the background
		// tasks last wrote.
		case R.id.comment_num: // 评论
			Intent intent2 = new Intent(this, ShopMoreApprise.class);
			intent2.putExtra("flag", "0");
			intent2.putExtra("type", "merchant");
			intent2.putExtra("commentNum", shopModel.getShopCommentNum());
			intent2.putExtra("shopKey", shopModel.getShopKey());
			intent2.putExtra("name", shopModel.getShopName());
			intent2.putExtra("score", shopModel.getShopScore());
			CommonApplication.startActvityWithAnim(this, intent2);
			break;
		case R.id.user_write_comment:  // 我要评论
			// A user who is not logged in is sent to login. A logged-in user opens the comment
			// writer with flag "1" and the merchant key as commentobjectkey.
			if (CommonApplication.USER_KEY == null || CommonApplication.USER_KEY.equals("")) {
				Intent intent = new Intent(this,ChooseLoginRegistPage.class);
				CommonApplication.startActvityWithAnim(this, intent);
			}else{
				Intent intent = new Intent(this,ShopWriteComment.class);
				intent.putExtra("flag", "1");
				intent.putExtra("type", "merchant");
				intent.putExtra("commentobjectkey", shopModel.getShopKey());
				intent.putExtra("name", shopModel.getShopName());
				CommonApplication.startActvityWithAnim(this, intent);
			}
			break;
		case R.id.business_comment_num: // 更多评论
			Intent intent3 = new Intent(this, ShopMoreApprise.class);
			intent3.putExtra("flag", "1");
			intent3.putExtra("type", "merchant");
			intent3.putExtra("commentNum", shopModel.getShopCommentNum());
			intent3.putExtra("shopKey", shopModel.getShopKey());
			intent3.putExtra("name", shopModel.getShopName());
			intent3.putExtra("score", shopModel.getShopScore());
			CommonApplication.startActvityWithAnim(this, intent3);
			break;
		}
	}

	@Override
	public void getReqult(ShopModel shopModel) {
		// A null result is ignored, so the page stays hidden.
		if (shopModel != null) {
			setShopDetailInfo(shopModel);
		}
	}

	@Override
	public void AddCollectResult(String resultCode) {
		// Only code "0" triggers the re-query. Any other code leaves the icon and isCollected
		// unchanged.
		if (resultCode.equals("0")) {
			getIsCollected();
		}
	}

	@Override
	public void getIsCollectResult(String resultCode) {
		// Code "0" means collected. Every other code, including an error, is shown as not
		// collected.
		if(resultCode.equals("0")){
			isCollected = true;
			collectImg.setImageResource(R.drawable.bbs_yes_collect);
		}else{
			isCollected = false;
			collectImg.setImageResource(R.drawable.bbs_not_collect);
		}
	}

	@Override
	public void doSomething() {
		// ACTION_CALL dials immediately without showing the dialer, which on Android requires the
		// CALL_PHONE permission.
		Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"+phoneNum));
		startActivity(intent);
		takePhoneDialog.dismiss();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The switch tests the result code, not the request code, so any screen started for a
		// result that returns 20 re-queries the collect state.
		switch (resultCode) {
		case 20:  // 登录成功返回
			getIsCollected();
			break;

		default:
			break;
		}
	}

	@Override
	public void shareToZoneClick() {
		// This builds the same share as the title share button. It reads shopModel, which
		// setShopDetailInfo sets.
		String pageUrl = Tools.removeInfoType(XFJYUtils.getShareShopUrl(shopModel.getShopKey(), shopModel.getShoptype()));
		
		if (shareUtils1 == null) {
			shareUtils1 = new ShareUtils(this);
		}
		shareUtils1.showShare(this, shopModel.getShopName(),shopModel.getShopName(), pageUrl, shopModel.getShopPic());
	}

	@Override
	public void shareFriendClick() {
	}
	

	@Override
	public void shopInfo() {
		// 商家信息有误
		shopProblemDialog.dismiss();
		// Three of the four problem choices open the report screen directly with their reporttype
		// (1, 2 or 4). The "closed" choice first asks for confirmation and sends 3 from doUpdate.
		Intent intent = new Intent(this,ShopErrorSubmit.class);
		intent.putExtra("reporttype", "1");
		CommonApplication.startActvityWithAnim(this, intent);
		
	}

	@Override
	public void placeInfo() {
		// 位置信息有误
		shopProblemDialog.dismiss();
		Intent intent = new Intent(this,ShopErrorSubmit.class);
		intent.putExtra("reporttype", "2");
		CommonApplication.startActvityWithAnim(this, intent);
	}

	@Override
	public void shopClosed() {
		// 商家停业
		shopProblemDialog.dismiss();
		// The dialog cannot be dismissed by tapping outside it, so the user must choose confirm
		// (doUpdate) or cancel (updateCancel).
		closeShopDialog = new UpdateDialog(this, R.style.myDialogTheme);
		closeShopDialog.setContentText("确定店铺已关?");
		closeShopDialog.setToUpdaterListener(this);
		closeShopDialog.setCanceledOnTouchOutside(false);
		closeShopDialog.setCancelListener(this);
		closeShopDialog.show();
	}

	@Override
	public void shopRepeat() {
		// 商家重复
		shopProblemDialog.dismiss();
		Intent intent = new Intent(this,ShopErrorSubmit.class);
		intent.putExtra("reporttype", "4");
		CommonApplication.startActvityWithAnim(this, intent);
	}

	@Override
	public void doCancel(String objectKey) {
		// The dialog is dismissed first, then the request is built from shopKey and sent in the
		// background. The result is handled in CancelShopCollectAsyncTask.onPostExecute.
		cancelCollectedDialog.dismiss();
		// 取消收藏
		new CancelShopCollectAsyncTask().execute(new String[]{cancelCollectRequestStr()});
	}

	@Override
	public void cancelBtn() {
		cancelCollectedDialog.dismiss();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// This refreshes the count after returning, for example from the comment writer. It is
		// skipped until the first merchant result has set shopModel.
		if (shopModel != null) {
			// 在后台刷新评论数量
			new GetShopCommentsJson().execute(new Void[]{null});
		}
		
	}

	/**
	 * 
	 * @ClassName: GetShopCommentsJson
	 * @Description:获取评论的数量
	 */
	class GetShopCommentsJson extends AsyncTask<Void, Void, String> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(Void... params) {
			// 请求所有评论
			String commentnumjson = CommonApplication.getJson(XFJYUtils.getCommentCountUrl("merchant", shopModel.getShopKey()));
			String commentstr = JsonUtils.getInstance().parserJson(commentnumjson, "commentnumber");
			if (commentstr==null) {
				commentstr = "0";
			}
			return commentstr;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// Both labels and the model get the same value. For example, "12" shows "12个评论" twice
			// and stores "12" for the Intents built in onClick.
			if(result!=null&&!result.equals("")&&!result.equals("null")){
				shopCommentNum.setText(result+"个评论");
				businessCommentNum.setText(result+"个评论");
				shopModel.setShopCommentNum(result);
			}else{
				shopCommentNum.setText("0个评论");
				businessCommentNum.setText("0个评论");
				shopModel.setShopCommentNum("0");
			}
			
		}
	}

	/**
	 * 
	 * @ClassName: GetShopGradeJson
	 * @Description: 获取商家的分数
	 */
	class GetShopGradeJson extends AsyncTask<Void, Void, String> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(Void... params) {
			// 请求所有分数
			String gradejson = CommonApplication.getJson(XFJYUtils.getGradeCountUrl("merchant", shopModel.getShopKey()));
			// This replaces the score shown from the merchant record with the grade service value.
			// A missing grade field becomes "0".
			String gradestr = JsonUtils.getInstance().parserJson(gradejson, "grade");
			if (gradestr==null) {
				gradestr = "0";
			}
			return gradestr;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// For example, "3.5" shows "3.5分", sets the rating bar to 3.5 and stores "3.5" in the
			// model for the comment screens.
			if(result!=null&&!result.equals("")&&!result.equals("null")){
				shopScore.setText(result+"分");
				scoreRatingBar.setRating(Float.parseFloat(result));
				shopModel.setShopScore(result);
			}else{
				shopScore.setText("0分");
				scoreRatingBar.setRating(0);
				shopModel.setShopScore("0");
			}
			
		}
	}
	
	/**
	 * 
	 * @ClassName: GetAppriseListAsyncTask
	 * @Description: 获取评论列表的异步请求
	 */
	 class GetAppriseListAsyncTask extends
			AsyncTask<String, Void, ArrayList<ShopAppraiseModel>> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected ArrayList<ShopAppraiseModel> doInBackground(String... param) {
			ArrayList<ShopAppraiseModel> appraiseModels = null;
			try {
				// An IOException is printed and the task returns null. In onPostExecute, both null
				// and an empty list leave the appraise list without an adapter.
				String resultXml = CommonApplication.getInfo(param[0], false);
				ShopAppraiseAnalysis shopAppraiseAnalysis = new ShopAppraiseAnalysis(resultXml);
				appraiseModels = shopAppraiseAnalysis.GetAppriseListModels();
			} catch (IOException e) {
				e.printStackTrace();
			}
			return appraiseModels;
		}

		@Override
		protected void onPostExecute(ArrayList<ShopAppraiseModel> shopAppraiseModels) {
			super.onPostExecute(shopAppraiseModels);
			if (shopAppraiseModels != null && shopAppraiseModels.size() > 0) {
				appraiseAdapter = new ShopDetailAppraiseAdapter(ShopDetailInfo.this, shopAppraiseModels);
				appraiseList.setAdapter(appraiseAdapter);
			}
		}
	}

	@Override
	public void updateCancel() {
		closeShopDialog.dismiss();
	}

	@Override
	public void doUpdate() {
		// 商家已经停业
		closeShopDialog.dismiss();
		Intent intent = new Intent(this,ShopErrorSubmit.class);
		intent.putExtra("reporttype", "3");
		CommonApplication.startActvityWithAnim(this, intent);
	}
	
	/**
	 * 
	 * @ClassName: ShopListOnItemClick
	 * @Description: 热门商家的监听事件
	 */
	class ShopListOnItemClick implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			ShopModel shopModel = (ShopModel) parent.getAdapter().getItem(position);
			if (shopModel!=null) {
				// 将key和typeKey传给下一个界面
				Intent intent = new Intent(ShopDetailInfo.this, ShopDetailInfo.class);
				intent.putExtra("key", key);
				intent.putExtra("typeKey",typeStr);
				intent.putExtra("shopKey", shopModel.getShopKey());
				intent.putExtra("shopModel", shopModel);
				CommonApplication.startActvityWithAnim(ShopDetailInfo.this, intent);
			}
		}
	}

	/**
	 * 
	 * @ClassName: GetShopListAsyncTask
	 * @Description: 获取商家列表的异步请求
	 */
	class GetShopListAsyncTask extends
			AsyncTask<String, Void, ArrayList<ShopModel>> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected ArrayList<ShopModel> doInBackground(String... param) {
			try {
				String resultXml = CommonApplication.getInfo(param[0], false);
				ShopListAnalysis shopListAnalysis = new ShopListAnalysis(resultXml);
				ArrayList<ShopModel> shopModels = shopListAnalysis.getShopModels();
				// 删除自己
				for (int i = 0; i < shopModels.size(); i++) {
					ShopModel tempShopModel = shopModels.get(i);
					// Entries whose key equals the displayed merchant's key are removed, so the
					// grid does not list the current merchant.
					if (tempShopModel.getShopKey().equals(shopModel.getShopKey())) { // 如果是自己就删除自己
						shopModels.remove(i);
					}
				}
				return shopModels;
			} catch (IOException e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(ArrayList<ShopModel> shopModels) {
			super.onPostExecute(shopModels);
			if (shopModels != null) {
				// The adapter is created only once, so a later result does not replace a grid that
				// is already filled.
				if(otherShopAdapter==null){
					otherShopAdapter  = new OtherShopAdapter(ShopDetailInfo.this, shopModels);
					otherShopGrid.setAdapter(otherShopAdapter);
				}
			}
		}
	}

	/**
	 * 
	 * @ClassName: CancelShopCollectAsyncTask
	 * @Description: 取消收藏的异步
	 */
	class CancelShopCollectAsyncTask extends AsyncTask<String, Void, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(String... param) {
			String result = null;
			try {
				// The request string is built again from shopKey here. An IOException leaves
				// result null, and onPostExecute then does nothing.
				result = CommonApplication.getInfo(cancelCollectRequestStr(), true);
			} catch (IOException e) {
				e.printStackTrace();
			}
			return result;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if (result != null) {
				ShopCancelAnalysis shopCancelAnalysis = new ShopCancelAnalysis(result);
				String resultCode = shopCancelAnalysis.getResultCode();
				// Only code "0" clears isCollected and resets the icon. Any other code leaves the
				// merchant shown as collected.
				if (resultCode.equals("0")) {
					isCollected = false;
					collectImg.setImageResource(R.drawable.bbs_not_collect);
					Toast.makeText(ShopDetailInfo.this, "取消收藏成功", Toast.LENGTH_SHORT).show();
				}
			}
		}
	}

	/**
	 * 
	 * @ClassName: GoodListOnItemClickListener
	 * @Description:该店铺下的其他商品列表的监听
	 */
	class GoodListOnItemClickListener implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			
				GoodsModel goodsModel = (GoodsModel) parent.getAdapter().getItem(position);
				if (goodsModel!=null) {
					Intent intent = new Intent(ShopDetailInfo.this, GoodsItemDetail.class);
					// The goods screen gets the service type key and merchant key from the tapped
					// goods item, not from this activity's fields. Only typeStr comes from here.
					intent.putExtra("key", goodsModel.getServicetypekey());
					intent.putExtra("goodsKey", goodsModel.getGoodskey());
					intent.putExtra("shopKey", goodsModel.getShopkey());
					intent.putExtra("typeKey",typeStr);
					CommonApplication.startActvityWithAnim(ShopDetailInfo.this, intent);
				}
				
			
		}
	}
	
}
