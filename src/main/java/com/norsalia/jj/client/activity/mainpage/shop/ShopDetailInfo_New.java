/*
 * Displays one shop's page: header images, name and description, category links, up to three
 * recommended goods, a grid of featured goods, and a popup menu for sharing and favoriting.
 * onCreate reads the shop key from the intent, and getShopDetailInfo starts four background
 * requests whose results come back through the listener methods this activity implements, each
 * filling its own part of the layout. The detail result is kept in baseShopModel, and the share
 * and favorite actions do nothing until it is set. The favorite state lives in isCollected and the
 * popup's collectText label; both are refreshed from the server in initView and in each onResume
 * when a user key is present.
 */
package com.norsalia.jj.client.activity.mainpage.shop;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.picasso.Picasso;
import com.norsalia.jj.client.activity.ChooseLoginRegistPage;
import com.norsalia.jj.client.activity.mainpage.model.GoodsTypeModel;
import com.norsalia.jj.client.activity.mainpage.shop.adapter.GoodsGridAdapter;
import com.norsalia.jj.client.activity.mainpage.shop.adapter.RecommentGridAdapter;
import com.norsalia.jj.client.activity.mainpage.shop.analysis.GoodsListAnalysis_New;
import com.norsalia.jj.client.activity.mainpage.shop.model.GoodsModel_New;
import com.norsalia.jj.client.activity.mainpage.shop.model.ShopModel;
import com.norsalia.jj.client.activity.mainpage.shop.net.AddShopsCollectAsyncTask;
import com.norsalia.jj.client.activity.mainpage.shop.net.DeleteShopsCollectAsyncTask;
import com.norsalia.jj.client.activity.mainpage.shop.net.GetGoodsListByShopType;
import com.norsalia.jj.client.activity.mainpage.shop.net.GetRecommentGoodsAsyncTask;
import com.norsalia.jj.client.activity.mainpage.shop.net.GetShopDetailAsyncTask;
import com.norsalia.jj.client.activity.mainpage.shop.net.GetShopIsCollectAsyncTask;
import com.norsalia.jj.client.activity.mainpage.shop.net.GetShopTypesByShopKey;
import com.norsalia.jj.client.common.CommonApplication;
import com.norsalia.jj.client.common.ImageLoaderUtils;
import com.norsalia.jj.client.common.ShareUtils;
import com.norsalia.jj.client.common.XFJYUtils;
import com.norsalia.jj.client.common.XmlUtils;
import com.norsalia.jj.client.common.view.CancelCollectDialog;
import com.norsalia.jj.client.common.view.NoticeDialog;
import com.norsalia.jj.client.main.R;
import com.norsalia.jj.client.model.HeadModel;
import com.norsalia.jy.base.utils.Tools;
import com.norsalia.jy.base.view.DefineGridView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Implements each request's listener interface so every background task reports straight back into
 * this instance, which routes each result to the views it owns.
 */
public class ShopDetailInfo_New extends Activity implements View.OnClickListener,
		GetGoodsListByShopType.GetGoodsListListener, GetShopTypesByShopKey.GetTypeByShopKeyListener,
		GetShopDetailAsyncTask.GetShopDetailListener, GetShopIsCollectAsyncTask.GetIsShopCollectedListener,
		CancelCollectDialog.DoCancelListener, CancelCollectDialog.CancelBtnListener,
		AddShopsCollectAsyncTask.AddShopsCollectListener,
		DeleteShopsCollectAsyncTask.DeleteShopsCollectListener, GetRecommentGoodsAsyncTask.GetRecommentListener {
	/**
	 * Read from the "shopKey" extra in onCreate, sent with every request, and forwarded to every
	 * page opened from here.
	 */
	private String shopKey;
	/**
	 * Picks the branch of the collect_text click: false adds a favorite, true asks for
	 * confirmation to remove it; set by getIsShopCollectedResult and cleared by a successful
	 * delete.
	 */
	private boolean isCollected = false;
	private TextView titleText;
	private ImageView shop_logo;
	private ImageView shop_head_img;
	private TextView shop_name;
	private ImageView collectImg;
	private ImageView shop_detail;
	private TextView shopDesc;
	private ImageView all_goods;
	private ImageView backImg, operateImg,shareShopImg;
	private NoticeDialog noticeDialog;
	private View customView;
	private PopupWindow popupwindow;
	/**
	 * Belongs to the popup layout, so it exists only after initmPopupWindowView has run; the
	 * collect callbacks write to it.
	 */
	private TextView collectText;// 收藏布局
	private LayoutInflater mInflater;
	private DefineGridView allGoodsGirdView;
	/**
	 * Null until getShopDetailResult runs; the share and collect branches of onClick stop early
	 * while it is null.
	 */
	private ShopModel baseShopModel;
	/**
	 * Built on the first request to remove a favorite and reused for later ones.
	 */
	private CancelCollectDialog cancelCollectedDialog;// 取消收藏框
	/**
	 * Created on the first share tap and reused afterwards.
	 */
	private ShareUtils shareUtils1;
	/** 推荐商品 */
	private LinearLayout recomment_layout1;// 包含一个商品的布局
	private FrameLayout recomment_layout2, recomment_layout3;// 2、3个商品布局
	private LinearLayout recomment_layout;//传入商品数量ArrayList数量为0时隐藏
	private LinearLayout chuchaung_layout;//设计馆布局
	private TextView goodDesc1, goodDesc2, goodDesc3;
	private ImageView good_img1, good_img2, good_img3;
	/**
	 * Goods shown in the three recommendation slots; RecommentOnClick reads them to build the
	 * detail intent for the tapped slot.
	 */
	private GoodsModel_New recommendGoodsModel1 = null, recommendGoodsModel2 = null,
			recommendGoodsModel3 = null;
	/**
	 * Created from the first non-empty featured goods result; later results do not replace it.
	 */
	private RecommentGridAdapter recommentGridAdapter;// 推荐品区域商品适配器
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The shop key must be read before getShopDetailInfo, since every request is built from
		// it.
		Bundle extras = getIntent().getExtras();
		shopKey = extras.getString("shopKey");
		// The layout has to be set before initView, because findViewById returns views only from
		// the current content view.
		setContentView(R.layout.shop_detail_main);
		initView();
		// Runs after initView so that the callbacks find every view they write into.
		getShopDetailInfo();
	}

	private void getShopDetailInfo() {
		// Passes this activity as context; the shop model comes back through getShopDetailResult.
		GetShopDetailAsyncTask getShopDetailAsyncTask = new GetShopDetailAsyncTask(
				this, shopKey);
		getShopDetailAsyncTask.setGetShopDetailListener(this);
		getShopDetailAsyncTask.execute((Void) null);
		// 商品推荐推荐商品后台接口

		GetRecommentGoodsAsyncTask GetRecommentGoodsAsyncTask = new GetRecommentGoodsAsyncTask(
				shopKey, "0");
		// Sent with the shop key and the string "0"; the list comes back through the one-argument
		// getGoodsResult.
		GetRecommentGoodsAsyncTask.setGetRecommentListener(this);
		GetRecommentGoodsAsyncTask.execute((Void) null);
		// 店铺商品分类
		GetShopTypesByShopKey getShopTypesByShopKey = new GetShopTypesByShopKey();
		getShopTypesByShopKey.setGetTypeByShopKeyListener(this);
		// Unlike the other tasks, this one takes the shop key as its execute argument; categories
		// arrive in getTypeResult. The featured goods task started next receives the XML body from
		// getGoodsRequest.
		getShopTypesByShopKey.execute(shopKey);
		//设计馆
		new GetGoodsListAsyncTask().execute(getGoodsRequest());
	}
	
	/**
	 * Builds the featured goods request body: a head naming the shop module and the
	 * recommended-collection interface, plus the params shopkey and isshow "1".
	 */
	private String getGoodsRequest(){
		HeadModel headModel=new HeadModel(XFJYUtils.U_SHOP_MODULAY,XFJYUtils.INTERFACE_SHOP_RECOMMENT_COLLECTION);
		Map<String,Object> params=new HashMap<String,Object>();
		params.put("shopkey", shopKey);
		params.put("isshow", "1");
		// The two boolean flags and the strings "0" and "10" are handed to XmlUtils.createXML
		// together with the head and params.
		return XmlUtils.createXML(headModel, params, false, true,"0", "10");
		
	}

	@SuppressLint({ "InflateParams", "CutPasteId" })
	private void initView() {
		mInflater = LayoutInflater.from(this);
		titleText = (TextView) findViewById(R.id.title_text);
		titleText.setText("卖家店铺");
		shop_logo = (ImageView) findViewById(R.id.shop_logo);
		shop_head_img = (ImageView) findViewById(R.id.shop_head);
		shop_name = (TextView) findViewById(R.id.shop_name);
		
		collectImg = (ImageView) findViewById(R.id.title_collect_img);
		collectImg.setOnClickListener(this);
		
		// This field and operateImg below are looked up by the same id, so both refer to one view.
		shareShopImg = (ImageView) findViewById(R.id.title_right_img);
		shareShopImg.setOnClickListener(this);
		
		
		shop_detail = (ImageView) findViewById(R.id.shop_detail);
		shop_detail.setOnClickListener(this);
		shopDesc = (TextView) findViewById(R.id.shop_desc);
		all_goods = (ImageView) findViewById(R.id.all_goods);
		all_goods.setOnClickListener(this);
		
		/** 推荐商品布局 */
		goodDesc1 = (TextView) findViewById(R.id.good_detail1);
		goodDesc2 = (TextView) findViewById(R.id.good_detail2);
		goodDesc3 = (TextView) findViewById(R.id.good_detail3);

		good_img1 = (ImageView) findViewById(R.id.good_img1);
		good_img2 = (ImageView) findViewById(R.id.good_img2);
		good_img3 = (ImageView) findViewById(R.id.good_img3);

		// 返回按钮
		backImg = (ImageView) findViewById(R.id.title_left_img);
		// Because setOnClickListener keeps only the last listener, the anonymous listener set
		// below replaces the one set on shareShopImg, and tapping this view toggles the popup
		// menu.
		operateImg = (ImageView) findViewById(R.id.title_right_img);
		chuchaung_layout=(LinearLayout)findViewById(R.id.chuchaung_layout);

		backImg.setOnClickListener(this);
		recomment_layout1 = (LinearLayout) findViewById(R.id.recomment_layout1);
		recomment_layout2 = (FrameLayout) findViewById(R.id.recomment_layout2);
		recomment_layout3 = (FrameLayout) findViewById(R.id.recomment_layout3);
		allGoodsGirdView = (DefineGridView) findViewById(R.id.goods_girdview);
		RecommentOnClick reOnClick = new RecommentOnClick();
		recomment_layout1.setOnClickListener(reOnClick);
		recomment_layout2.setOnClickListener(reOnClick);
		recomment_layout3.setOnClickListener(reOnClick);
		allGoodsGirdView.setOnItemClickListener(new GoodsGridItemOnClick());
		recomment_layout = (LinearLayout) findViewById(R.id.recomment_layout);
		// Must run before the listener below uses popupwindow and before getIsShopCollected, whose
		// callback writes collectText.
		initmPopupWindowView();

		operateImg.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Toggles the menu: a tap while it is open closes it, otherwise it opens under the
				// tapped view with no offset.
				if (popupwindow != null && popupwindow.isShowing()) {
					popupwindow.dismiss();
				} else {
					popupwindow.showAsDropDown(v, 0, 0);
				}
			}
		});
		// 是否收藏店铺
		if (!CommonApplication.USER_KEY.equals("")) {
			// An empty user key is treated as logged out elsewhere in this class, so the favorite
			// state is fetched only when one is present.
			getIsShopCollected();
		}
	}

	/**
	 * 
	 * 文字: 创建弹出菜单
	 */
	@SuppressLint("InflateParams")
	protected void initmPopupWindowView() {

		// Inflated without a parent; its size comes from the WRAP_CONTENT values given to the
		// PopupWindow.
		customView = getLayoutInflater().inflate(R.layout.shopmenu, null, false);
		popupwindow = new PopupWindow(customView, LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		popupwindow.setOutsideTouchable(true);
		// A touch that reaches the menu's root view closes the menu; returning false leaves the
		// event unconsumed.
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
		TextView shareText = (TextView) customView.findViewById(R.id.share_text);
		collectText = (TextView) customView.findViewById(R.id.collect_text);

		// Both menu entries go to this activity's onClick, which tells them apart by view id.
		shareText.setOnClickListener(this);
		collectText.setOnClickListener(this);

	}

	/**
	 * 是否收藏店铺
	 */
	private void getIsShopCollected() {

		// Needs both the user key and the shop key; the answer arrives in
		// getIsShopCollectedResult.
		GetShopIsCollectAsyncTask getShopIsCollectAsyncTask = new GetShopIsCollectAsyncTask(
				CommonApplication.USER_KEY, shopKey);
		getShopIsCollectAsyncTask.setGetIsShopCollectListener(this);
		getShopIsCollectAsyncTask.execute((Void) null);
	}

	@Override
	public void onClick(View v) {
		// Dispatches by view id; a view whose id has no case here does nothing.
		switch (v.getId()) {
		case R.id.all_goods:
			Intent allGoodsIntent = new Intent(this,
					AllGoodsActivity_New.class);
			allGoodsIntent.putExtra("shopKey", shopKey);
			startActivity(allGoodsIntent);
			break;
		case R.id.title_left_img:
			finish();
			break;
		// Favorite flow: close the menu, require a login, require loaded shop details, then either
		// add the favorite or ask before removing it.
		case R.id.collect_text:
			if (popupwindow != null && popupwindow.isShowing()) {
				popupwindow.dismiss();
			}
			// With no user key the login page is opened with request code 1; when the user
			// returns, onResume asks for the favorite state again.
			if (CommonApplication.USER_KEY == null || CommonApplication.USER_KEY.equals("")) {
				Toast.makeText(this, "请先登录", Toast.LENGTH_SHORT).show();
				Intent loginIntent = new Intent(this,
						ChooseLoginRegistPage.class);
				CommonApplication.startActvityResultWithAnim(this, loginIntent, 1);
				return;
			}

			// Leaves without a request while the detail callback has not yet delivered a model.
			if (baseShopModel == null) {
				break;
			}
			if (!isCollected) {
				// Sends the type key, shop key, name and picture of the loaded shop; the outcome
				// arrives in AddShopsCollectResult.
				AddShopsCollectAsyncTask addShopsCollectAsyncTask = new AddShopsCollectAsyncTask(
						this, CommonApplication.USER_KEY,
						baseShopModel.getTwotypekey(),
						baseShopModel.getShopKey(),
						baseShopModel.getShopName(),
						baseShopModel.getShopPic());
				addShopsCollectAsyncTask.setAddShopsCollectListener(this);
				addShopsCollectAsyncTask.execute((Void) null);
			} else {
				// Built once with its confirm listener; confirming goes to doCancel, which sends
				// the delete request.
				if (cancelCollectedDialog == null) {
					cancelCollectedDialog = new CancelCollectDialog(this,
							R.style.myDialogTheme);
					cancelCollectedDialog.setContentText("是否取消收藏？");
					cancelCollectedDialog.setDoCancelListener(this);
				}
				cancelCollectedDialog.show();
			}

			break;
		case R.id.shop_detail:
			Intent intent = new Intent(this, ShoppingDetailInfo.class);
			intent.putExtra("shopKey", shopKey);
			startActivity(intent);
			break;
		case R.id.share_text://店铺分享
			if (popupwindow != null && popupwindow.isShowing()) {
				popupwindow.dismiss();
			}
			// Created before the null check on baseShopModel, so it is ready even when this tap
			// shares nothing.
			if (shareUtils1 == null) {
				shareUtils1 = new ShareUtils(this);
			}
			if (baseShopModel == null) {
				break;
			}
			// The share link is built from the shop key and the shop's sub-service type key, then
			// passed through Tools.removeInfoType; the shop name serves as both title and text and
			// the shop picture as the image.
			String shareUrl=Tools.removeInfoType(XFJYUtils.getShareShopUrl(shopKey, baseShopModel.getSubservicetypekey()));
			shareUtils1.showShare(this, baseShopModel.getShopName(),
					baseShopModel.getShopName(), shareUrl,
					baseShopModel.getShopPic());
			break;
		}
	}

	/**
	 * A null model shows a failure notice; result code "0" fills the header views; code "090001"
	 * shows a notice. Every notice closes this activity when confirmed.
	 */
	private void setShopDetail(ShopModel shopModel) {
		if (shopModel != null) {
			if (shopModel.getResultCode().equals("0")) {
				shop_name.setText(shopModel.getShopName());

				shopDesc.setText(shopModel.getShopDesc());

				String shopHeadImgPic = shopModel.getHeadPic();

				// The head picture is loaded into shop_logo at size variant 2, and the default
				// image is shown while loading and on error.
				Picasso.with(this).load(Tools.getSmallPicUrl(shopHeadImgPic, 2))
						.placeholder(R.drawable.goods_shop_list_default_img)
						.error(R.drawable.goods_shop_list_default_img)
						.into(shop_logo);
				String shopLogoPic = shopModel.getShopLogo();
				// A null or empty logo gets the default user icon; otherwise the size 1 thumbnail
				// is loaded as a rounded background into shop_head_img.
				if (shopLogoPic != null && !shopLogoPic.equals("")) {
					//缩略图
					String newPic = Tools.getSmallPicUrl(shopLogoPic, 1);
					ImageLoaderUtils.getInstance().setImageRoundBackground(newPic, shop_head_img);
				}else{
					shop_head_img.setImageResource(R.drawable.user_icon_default);
				}

			} else if (shopModel.getResultCode().equals("090001")) {
				showDialog("找不到该商家");
			} else if (shopModel.getResultCode().equals("090001")) {
				showDialog("该商家已失效");
			}
			// Checked after the result code, so a status of "1" shows its notice even when the
			// views were already filled.
			if (shopModel.getStatus() != null
					&& shopModel.getStatus().equals("1")) {
				showDialog("该商家已失效");
			}
		} else {
			showDialog("店铺信息获取失败");
		}
	}

	private void showDialog(String noticeStr) {

		// The dialog is built on first use and reused; its confirm button finishes this activity.
		if (noticeDialog == null) {
			noticeDialog = new NoticeDialog(ShopDetailInfo_New.this,
					R.style.myDialogTheme);
			noticeDialog.setSureBtnListener(new NoticeDialog.SureBtnListener() {

				@Override
				public void sure() {
					ShopDetailInfo_New.this.finish();
					noticeDialog.dismiss();
				}
			});
			noticeDialog.setNoticeStr(noticeStr);
		}
		noticeDialog.show();

	}

	@Override
	public void getShopDetailResult(ShopModel shopModel) {
		// Stored as delivered, even when null or carrying an error code; the guards in onClick
		// test only for null.
		baseShopModel = shopModel;
		setShopDetail(shopModel);
	}

	@SuppressLint({ "InflateParams" })
	@Override
	public void getTypeResult(ArrayList<GoodsTypeModel> typeModels) {
		// A null list adds nothing; otherwise one inflated row per category is appended to
		// shop_type_layout in list order.
		if (typeModels != null) {
			for (int i = 0; i < typeModels.size(); i++) {
				final GoodsTypeModel typeModel = typeModels.get(i);
				View typeItem = mInflater.inflate(R.layout.shop_type_list_item,
						null);
				TextView typeNameVie = (TextView) typeItem
						.findViewById(R.id.type_name);
				typeNameVie.setText(typeModel.getTypename());
				String typeColor = typeModel.getTypecolor();
				// A color is parsed only when it is non-empty and contains no "#";
				// Color.parseColor then accepts a color name such as "red", and any other value
				// throws IllegalArgumentException, which is caught and shown in a toast. Missing,
				// empty or "#" values get the default dark color.
				if (typeColor != null && !typeColor.equals("")
						&& !typeColor.contains("#")) {
					try {
						typeNameVie.setTextColor(Color.parseColor(typeColor));
					} catch (IllegalArgumentException e) {
						Toast.makeText(this, "类别颜色解析错误" + typeColor,
								Toast.LENGTH_SHORT).show();
						e.printStackTrace();
					}
				} else {
					typeNameVie.setTextColor(getResources().getColor(
							R.color.main_page_item_darker));
				}
				// The listener captures this iteration's final typeModel, so each row opens
				// GoodsListByShop with its own type key and name plus this shop's key.
				typeNameVie.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent goodsListIntent = new Intent(
								ShopDetailInfo_New.this, GoodsListByShop.class);
						goodsListIntent.putExtra("typeKey",
								typeModel.getTypeKey());
						goodsListIntent.putExtra("typeName",
								typeModel.getTypename());
						goodsListIntent.putExtra("shopKey", shopKey);
						startActivity(goodsListIntent);
					}
				});
				((LinearLayout) findViewById(R.id.shop_type_layout)).addView(typeItem);
			}
		}

	}

	/**
	 * Two-argument callback of GetGoodsListByShopType: binds a new GoodsGridAdapter to whichever
	 * grid the task passes in, and a null list leaves that grid unchanged.
	 */
	@Override
	public void getGoodsResult(ArrayList<GoodsModel_New> result,
			DefineGridView gridView) {
		if (result != null) {
			GoodsGridAdapter goodsGridAdapter = new GoodsGridAdapter(this,
					result);
			gridView.setAdapter(goodsGridAdapter);
		}

	}

	@Override
	public void getIsShopCollectedResult(String resultCode) {
		// Only "0" counts as collected; null or any other code sets the not-collected state and
		// label.
		if (resultCode != null && resultCode.equals("0")) {
			isCollected = true;
			collectText.setText("取消收藏");
		} else {
			isCollected = false;
			collectText.setText("收藏");
		}

	}

	/**
	 * 取消收藏按钮
	 */
	@Override
	public void cancelBtn() {
		// Closes the confirmation without sending a request, leaving isCollected as it was.
		cancelCollectedDialog.dismiss();

	}

	/**
	 * 确定取消收藏
	 */
	@Override
	public void doCancel(String objectKey) {
		// The objectKey argument is not used; the shop key comes from baseShopModel, which is
		// non-null here because the dialog is reached only past the null check in onClick.
		cancelCollectedDialog.dismiss();
		DeleteShopsCollectAsyncTask deleteShopsCollectAsyncTask = new DeleteShopsCollectAsyncTask(
				this, CommonApplication.USER_KEY,
				baseShopModel.getShopKey());
		deleteShopsCollectAsyncTask.setDeleteShopsCollectListener(this);
		deleteShopsCollectAsyncTask.execute((Void) null);
	}

	/**
	 * 添加收藏店铺回调
	 */
	@Override
	public void AddShopsCollectResult(String resultCode) {
		// The label is set at once from the result code, while the query sent first updates
		// isCollected when its answer arrives.
		getIsShopCollected();
		if (resultCode.equals("0")) {
			Toast.makeText(this, "收藏成功", Toast.LENGTH_SHORT).show();
			collectText.setText("取消收藏");
		} else {
			collectText.setText("收藏");
		}

	}

	/**
	 * 删除收藏店铺回调
	 */
	@Override
	public void deleteShopsCollectResult(String resultCode) {
		// Only "0" clears isCollected; on any other code the label keeps offering removal and a
		// failure toast is shown.
		if (resultCode.equals("0")) {
			isCollected = false;
			collectText.setText("收藏");
			Toast.makeText(this, "取消收藏成功", Toast.LENGTH_SHORT).show();
		} else {
			collectText.setText("取消收藏");
			Toast.makeText(this, "取消收藏失败", Toast.LENGTH_SHORT).show();

		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Also runs right after onCreate, so on first open a logged-in user's favorite state is
		// requested from both places; it also refreshes the state after returning from the login
		// page.
		if (!CommonApplication.USER_KEY.equals("")) {
			getIsShopCollected();
		}
	}

	/**
	 * 
	 * 文字: 推荐商品请求回调
	 */
	@Override
	public void getGoodsResult(ArrayList<GoodsModel_New> recommendGoodsModels) {
		// A null or empty list hides the whole section. Slots are filled only when the list holds
		// exactly one, two or three entries; with four or more the section is shown and the slots
		// keep their layout contents.
		if (recommendGoodsModels != null && recommendGoodsModels.size() != 0) {
			recomment_layout.setVisibility(View.VISIBLE);
			if (recommendGoodsModels.size() == 1) {
				// Unused slots are set INVISIBLE, not GONE, so they keep their space in the row.
				// With two goods, for example, slots 1 and 2 show items 0 and 1 and slot 3 stays
				// blank.
				recomment_layout1.setVisibility(View.VISIBLE);
				recomment_layout2.setVisibility(View.INVISIBLE);
				recomment_layout3.setVisibility(View.INVISIBLE);
				recommendGoodsModel1 = recommendGoodsModels.get(0);
				if (recommendGoodsModel1 != null) {
					goodDesc1.setText(recommendGoodsModel1.getGoodsName());
					String goodsPic1 = recommendGoodsModel1.getGoodspic();
					Picasso.with(this)
							.load(goodsPic1)
							.placeholder(R.drawable.goods_shop_list_default_img)
							.error(R.drawable.goods_shop_list_default_img)
							.into(good_img1);
				}
			}
			if (recommendGoodsModels.size() == 2) {
				recomment_layout1.setVisibility(View.VISIBLE);
				recomment_layout2.setVisibility(View.VISIBLE);
				recomment_layout3.setVisibility(View.INVISIBLE);
				recommendGoodsModel2 = recommendGoodsModels.get(1);
				recommendGoodsModel1 = recommendGoodsModels.get(0);
				if (recommendGoodsModel1 != null) {
					goodDesc1.setText(recommendGoodsModel1.getGoodsName());
					String goodsPic1 = recommendGoodsModel1.getGoodspic();
					Picasso.with(this)
							.load(goodsPic1)
							.placeholder(R.drawable.goods_shop_list_default_img)
							.error(R.drawable.goods_shop_list_default_img)
							.into(good_img1);
				}
				if (recommendGoodsModel2 != null) {
					goodDesc2.setText(recommendGoodsModel2.getGoodsName());
					String goodsPic2 = recommendGoodsModel2.getGoodspic();
					Picasso.with(this)
							.load(goodsPic2)
							.placeholder(R.drawable.goods_shop_list_default_img)
							.error(R.drawable.goods_shop_list_default_img)
							.into(good_img2);
				}

			}

			if (recommendGoodsModels.size() == 3) {
				recomment_layout1.setVisibility(View.VISIBLE);
				recomment_layout2.setVisibility(View.VISIBLE);
				recomment_layout3.setVisibility(View.VISIBLE);
				recommendGoodsModel3 = recommendGoodsModels.get(2);
				recommendGoodsModel2 = recommendGoodsModels.get(1);
				recommendGoodsModel1 = recommendGoodsModels.get(0);
				if (recommendGoodsModel1 != null) {
					goodDesc1.setText(recommendGoodsModel1.getGoodsName());
					String goodsPic1 = recommendGoodsModel1.getGoodspic();
					Picasso.with(this)
							.load(goodsPic1)
							.placeholder(R.drawable.goods_shop_list_default_img)
							.error(R.drawable.goods_shop_list_default_img)
							.into(good_img1);
				}
				if (recommendGoodsModel2 != null) {
					goodDesc2.setText(recommendGoodsModel2.getGoodsName());
					String goodsPic2 = recommendGoodsModel2.getGoodspic();
					Picasso.with(this)
							.load(goodsPic2)
							.placeholder(R.drawable.goods_shop_list_default_img)
							.error(R.drawable.goods_shop_list_default_img)
							.into(good_img2);
				}
				if (recommendGoodsModel3 != null) {
					goodDesc3.setText(recommendGoodsModel3.getGoodsName());
					String goodsPic3 = recommendGoodsModel3.getGoodspic();
					Picasso.with(this)
							.load(goodsPic3)
							.placeholder(R.drawable.goods_shop_list_default_img)
							.error(R.drawable.goods_shop_list_default_img)
							.into(good_img3);
				}

			}
			
		} else {
			recomment_layout.setVisibility(View.GONE);
		}
	}

	/**
	 * Each slot opens GoodsItemDetail with the slot's goods key, this page's shop key and the
	 * serialized model under "goodsModel"; invisible slots receive no touches, so only filled
	 * slots are tapped.
	 */
	class RecommentOnClick implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.recomment_layout1:
				Intent goodsIntent = new Intent(ShopDetailInfo_New.this,
						GoodsItemDetail.class);
				goodsIntent.putExtra("goodsKey",
						recommendGoodsModel1.getGoodsKey());
				goodsIntent.putExtra("shopKey", shopKey);
				Bundle bundle = new Bundle();
				bundle.putSerializable("goodsModel", recommendGoodsModel1);
				goodsIntent.putExtras(bundle);
				CommonApplication.startActvityWithAnim(ShopDetailInfo_New.this,
						goodsIntent);
				break;
			case R.id.recomment_layout2:
				Intent goodsIntent1 = new Intent(ShopDetailInfo_New.this,
						GoodsItemDetail.class);
				goodsIntent1.putExtra("goodsKey",
						recommendGoodsModel2.getGoodsKey());
				goodsIntent1.putExtra("shopKey", shopKey);
				Bundle bundle1 = new Bundle();
				bundle1.putSerializable("goodsModel", recommendGoodsModel2);
				goodsIntent1.putExtras(bundle1);
				CommonApplication.startActvityWithAnim(ShopDetailInfo_New.this,
						goodsIntent1);
				break;
			case R.id.recomment_layout3:
				Intent goodsIntent2 = new Intent(ShopDetailInfo_New.this,
						GoodsItemDetail.class);
				goodsIntent2.putExtra("goodsKey",
						recommendGoodsModel3.getGoodsKey());
				goodsIntent2.putExtra("shopKey", shopKey);
				Bundle bundle2 = new Bundle();
				bundle2.putSerializable("goodsModel", recommendGoodsModel3);
				goodsIntent2.putExtras(bundle2);
				CommonApplication.startActvityWithAnim(ShopDetailInfo_New.this,
						goodsIntent2);
				break;

			}
		}
	}

	/**
	 * The tapped item is read from the grid's own adapter by position and cast to GoodsModel_New;
	 * its shop key comes from the goods model, not from this page's shopKey.
	 */
	class GoodsGridItemOnClick implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> v, View arg1, int pos, long arg3) {
			GoodsModel_New goodsModel = (GoodsModel_New) (v.getAdapter()
					.getItem(pos));
			Intent goodsIntent = new Intent(ShopDetailInfo_New.this,
					GoodsItemDetail.class);
			goodsIntent.putExtra("goodsKey", goodsModel.getGoodsKey());
			goodsIntent.putExtra("shopKey", goodsModel.getShopKey());
			Bundle bundle = new Bundle();
			bundle.putSerializable("goodsModel", goodsModel);
			goodsIntent.putExtras(bundle);
			CommonApplication.startActvityWithAnim(ShopDetailInfo_New.this, goodsIntent);
		}
	}

	/**
	 * 获取相关设计馆
	 * 
	 */
	class GetGoodsListAsyncTask extends
	AsyncTask<String, Void, ArrayList<GoodsModel_New>> {
		@Override
		protected ArrayList<GoodsModel_New> doInBackground(String... arg0) {
			ArrayList<GoodsModel_New> goodsModels;
			try {
				// arg0[0] is the XML built by getGoodsRequest; the reply is parsed by
				// GoodsListAnalysis_New.
				String resultXml = CommonApplication.getInfo(arg0[0],false);
				GoodsListAnalysis_New goodsListAnalysis = new GoodsListAnalysis_New(resultXml);
				goodsModels = goodsListAnalysis.getGoodsModels();
			} catch (IOException e) {
				// A network failure yields null, which onPostExecute treats like an empty list and
				// hides the section.
				goodsModels = null;
				e.printStackTrace();
			}
			
			return goodsModels;
		}

		@Override
		protected void onPostExecute(ArrayList<GoodsModel_New> goodModels) {
			super.onPostExecute(goodModels);
			// A non-empty list shows the section and binds the featured grid, but only on the
			// first result, because an existing adapter is kept.
			if (goodModels != null && goodModels.size() > 0) {
				chuchaung_layout.setVisibility(View.VISIBLE);
				if (recommentGridAdapter == null) {
					recommentGridAdapter = new RecommentGridAdapter(
							ShopDetailInfo_New.this, goodModels);
					allGoodsGirdView.setAdapter(recommentGridAdapter);
				}
			}else{
				chuchaung_layout.setVisibility(View.GONE);
			}
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

	}
}
