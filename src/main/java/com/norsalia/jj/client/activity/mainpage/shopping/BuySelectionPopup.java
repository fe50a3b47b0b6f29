/*
 * Shows a full-screen popup where the shopper picks one value in each specification group and a
 * quantity, then either goes to order confirmation or adds the item to the cart. Checkbox
 * listeners record each group's picked value key in checkedVkeyForPkey. When every group has a
 * pick, the keys go to the SKU lookup, and its callback starts the stock and price lookups, which
 * update skuModel, the confirm button and the price labels. Tapping confirm runs the
 * purchase-limit query first; its callback calls buy(), which checks stock and then acts on flag.
 * setScaleModel must supply the groups before any selection can work.
 */
package com.norsalia.jj.client.activity.mainpage.shopping;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.norsalia.jj.client.activity.mainpage.BitmapCache;
import com.norsalia.jj.client.activity.mainpage.shop.model.GoodsModel_New;
import com.norsalia.jj.client.activity.mainpage.shop.model.GoodsVModel;
import com.norsalia.jj.client.activity.mainpage.shop.model.ScaleModel;
import com.norsalia.jj.client.activity.mainpage.shop.net.GetGoodsSkuByVkey;
import com.norsalia.jj.client.activity.mainpage.shopping.model.GoodsPriceModel;
import com.norsalia.jj.client.activity.mainpage.shopping.model.LimitResultModel;
import com.norsalia.jj.client.activity.mainpage.shopping.model.ShoppingCartGoodsModel;
import com.norsalia.jj.client.activity.mainpage.shopping.model.SkuModel;
import com.norsalia.jj.client.activity.mainpage.shopping.net.AddToCartAsyncTask;
import com.norsalia.jj.client.activity.mainpage.shopping.net.GetGoodsPriceFromNet;
import com.norsalia.jj.client.activity.mainpage.shopping.net.QueryGoodsLimitAsyncTask;
import com.norsalia.jj.client.activity.mainpage.user.model.GoodsInfoModel;
import com.norsalia.jj.client.common.CommonApplication;
import com.norsalia.jj.client.common.view.WordWrapView;
import com.norsalia.jj.client.main.R;
import com.norsalia.jy.base.common.Common;
import com.norsalia.jy.base.utils.Tools;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;
import java.util.TreeMap;

/**
 * Implements the listener interface of every async task it starts, so each network result comes
 * back to this instance and changes its shared selection, price and stock state.
 */
@SuppressLint({ "InflateParams", "UseSparseArrays" })
public class BuySelectionPopup extends PopupWindow implements QueryGoodsLimitAsyncTask.CheckLimitListener,
		GetGoodsPriceFromNet.GetGoodsPriceListener, View.OnClickListener, GetGoodsSkuByVkey.GetSkuListener,
		AddToCartAsyncTask.AddCartListener, GetSockNumberAsyncTask.GetSockNumberListener {

	// Host handler; it is used only to post a message after a successful add to cart.
	private Handler mHandler;
	private Context context;
	private LayoutInflater mInflater;
	private ArrayList<ScaleModel> scaleModels;
	private ArrayList<GoodsVModel> defaultSkuKeyModels;
	// Outer key is the group pkey and inner key is the vkey; getSkuByScaleInfo uses it to turn
	// picked keys back into display names.
	private Map<String, Map<String, GoodsVModel>> goodsVModelByVkeyAndPKey = new HashMap<String, Map<String, GoodsVModel>>();
	// All checkboxes of each group, in the order initScaleView creates them.
	private Map<String, ArrayList<CheckBox>> checkBoxForPKey = new HashMap<String, ArrayList<CheckBox>>();
	// The one box currently checked in each group; the check listener unchecks it when another box
	// in that group is checked, so each group acts like a radio group.
	private Map<String, CheckBox> checkedBoxMapForKey = new HashMap<String, CheckBox>();
	// Group models by pkey, used to look up group names when building checkSkuStr.
	private Map<String, ScaleModel> scaleModelMap = new HashMap<String, ScaleModel>();
	private TextView goodsPrice1, goodsOldPrice1;
	private ImageView closeImg, numUpBtn, numDownBtn;
	private Button gotoPayBtn;
	private TextView goodsName, totalPrice;
	private EditText num;
	private LinearLayout goodsScaleBaseLayout;
	private NetworkImageView goodsImg;
	private Dialog loadingDialog;
	private GoodsModel_New goodsModel;
	// Set by the host through setFlag: 1 makes buy() open order confirmation, 2 makes it add to
	// cart, and any other value makes it only dismiss the popup.
	private int flag;
	private BitmapCache bitmapCache;
	private ImageLoader imLoader;
	// Rebuilt on each SKU lookup as comma-terminated "pname:vname" pairs and passed to the order
	// screen as the specification text.
	private StringBuffer checkSkuStr;
	// Result of the latest SKU lookup; unchecking any pick sets it to null, so buy() has to look
	// the SKU up again.
	private SkuModel skuModel;
	// Maps each group's numeric order flag to a one-entry map of pkey to vkey; as a TreeMap it is
	// iterated by ascending order flag, so the vkey list sent to the server does not depend on the
	// order of the taps.
	private Map<Integer, Map<String, String>> checkedVkeyForPkey;
	// Set to false when the SKU lookup fails or the stock count is "0"; buy() then does nothing
	// while a SKU is known.
	private boolean isCanBuy = true;
	private View view;

	public BuySelectionPopup(Context context, final GoodsModel_New goodsModel, Handler handler) {
		setFocusable(true);
		setOutsideTouchable(true);
		this.context = context;
		this.goodsModel = goodsModel;
		mHandler = handler;
		loadingDialog = Common.LoadingDialog(context);
		bitmapCache = BitmapCache.getInstance(context);
		imLoader = new ImageLoader(CommonApplication.mQueue, bitmapCache);
		// The comparator gives the same ascending order as natural Integer ordering.
		checkedVkeyForPkey = new TreeMap<Integer, Map<String, String>>(new Comparator<Integer>() {

            @Override
            public int compare(Integer o1, Integer o2) {
	            return o1.compareTo(o2);
            }
        });
		mInflater = LayoutInflater.from(context);
		view = mInflater.inflate(R.layout.shopping_pay_dialog, null);
		setContentView(view);
		setWidth(LayoutParams.MATCH_PARENT);
		// Resize mode keeps the quantity field visible when the soft keyboard opens.
		setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		setBackgroundDrawable(context.getResources().getDrawable(org.norsalia.xfjy.base.R.drawable.half_transparent));
		setHeight(LayoutParams.MATCH_PARENT);
		initView(goodsModel);
	}

	// skuKeyModels is a list parallel to scaleModels that gives each group's default value by
	// index; the views are built here unless the layout already has children.
	public void setScaleModel(ArrayList<ScaleModel> scaleModels, ArrayList<GoodsVModel> skuKeyModels) {
		this.scaleModels = scaleModels;
		defaultSkuKeyModels = skuKeyModels;
		initScale();
	}

	public void initView(GoodsModel_New goodsModel) {
		num = (EditText) view.findViewById(R.id.goods_num);
		goodsImg = (NetworkImageView) view.findViewById(R.id.goods_img);
		numUpBtn = (ImageView) view.findViewById(R.id.num_up_img);
		numUpBtn.setOnClickListener(this);
		numDownBtn = (ImageView) view.findViewById(R.id.num_down_img);
		numDownBtn.setOnClickListener(this);
		closeImg = (ImageView) view.findViewById(R.id.close_img);
		closeImg.setOnClickListener(this);
		gotoPayBtn = (Button) view.findViewById(R.id.goto_pay);
		gotoPayBtn.setOnClickListener(this);
		goodsName = (TextView) view.findViewById(R.id.goods_name);
		goodsPrice1 = (TextView) view.findViewById(R.id.goods_price);
		goodsOldPrice1 = (TextView) view.findViewById(R.id.goods_old_price);
		goodsOldPrice1.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
		totalPrice = (TextView) view.findViewById(R.id.total_price);
		goodsScaleBaseLayout = (LinearLayout) view.findViewById(R.id.goods_scale_base_layout);

		// 图片
		String picUrl = goodsModel.getGoodsPics();
		// Null, empty and the literal text "null" all count as no picture, and the default image
		// is shown.
		if (null == picUrl || picUrl.equals("") || picUrl.equals("null")) {
			goodsImg.setImageResource(R.drawable.goods_shop_list_default_img);
		} else {
			goodsImg.setImageUrl(picUrl, imLoader);
		}
		goodsName.setText(goodsModel.getGoodsName());
		// The starting quantity is set before the watcher is attached, so this first setText does
		// not run the total calculation.
		num.setText("1");
		// Fetches the current price for the product's own SKU key; getGoodsPriceResult fills the
		// labels and the total.
		getPriceByKeyFromNet(goodsModel.getGoodsKey(), goodsModel.getSkukey());
		final TextView tempPrice = totalPrice;
		num.addTextChangedListener(new TextWatcher() {

			@Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            // Recomputes the total as priceLow times quantity; for example, priceLow "12.5" with
            // quantity "3" shows ¥ and Tools.formatFloatNumber(37.5). Empty text counts as 0. The
            // initScale call does nothing once the groups have been built.
            @Override
            public void afterTextChanged(Editable arg0) {
            	int currentNum = 0;
    			if(!num.getText().toString().equals("")){
    				currentNum = Integer.parseInt(num.getText().toString());
    			}
    			double price = Double.parseDouble(BuySelectionPopup.this.goodsModel.getPriceLow());
    			double price1 = price * currentNum;
    			tempPrice.setText(new StringBuilder("¥").append(Tools.formatFloatNumber(price1)).toString());
    			initScale();

            }
        });

	}

	public void initScale() {
		// Builds the groups only while the layout is empty, so repeated calls from the watcher and
		// the price callback add no duplicates.
		if (goodsScaleBaseLayout.getChildCount() == 0) {
			if (scaleModels != null) {
				for (int i = 0; i < scaleModels.size(); i++) {
					View view = mInflater.inflate(R.layout.goods_scale_layout, null);
					// A default applies only when the default list has at least as many entries as
					// there are groups and the entry at this index is not null; otherwise the
					// group starts with no pick.
					if(defaultSkuKeyModels != null && defaultSkuKeyModels.size() > 0 &&
					defaultSkuKeyModels.size() >= scaleModels.size() &&
					defaultSkuKeyModels.get(i) != null){
						initScaleView(view, scaleModels.get(i), defaultSkuKeyModels.get(i));
					}else{
						initScaleView(view, scaleModels.get(i),null);
					}

					goodsScaleBaseLayout.addView(view);
				}
			} else {
				// Reached when setScaleModel has not yet supplied the groups.
				Toast.makeText(context, "正在获取商品规格属性", Toast.LENGTH_SHORT).show();
			}
		}
	}

	// Prefixes the yuan sign to the text exactly as the server sent it.
	private void setPrice1(TextView textView, String showPrice) {
		textView.setText(new StringBuilder("¥").append(showPrice).toString());

	}

	private void getPriceByKeyFromNet(String goodsKey, String skuKey) {
		// Calls the price task with an empty third argument; the result arrives in
		// getGoodsPriceResult.
		GetGoodsPriceFromNet getGoodsPriceFromNet = new GetGoodsPriceFromNet(goodsKey, skuKey, "");
		getGoodsPriceFromNet.setGetGoodsPriceListener(this);
		getGoodsPriceFromNet.execute();
	}

	/**
	 * 初始化规格属性
	 * 
	 * @param scaleModel
	 *            规格实体对象
	 */
	private void initScaleView(View v, ScaleModel scaleModel, GoodsVModel defaultSkuModel) {
		// A new map is registered under the group's pkey only the first time that pkey is seen, so
		// the first group with a given pkey stays in the lookup maps.
		Map<String, GoodsVModel> goodVModelsMap = new HashMap<String, GoodsVModel>();
		ArrayList<GoodsVModel> vModels = scaleModel.getGoodsVModels();
		TextView pName = (TextView) v.findViewById(R.id.goods_pname);
		pName.setGravity(Gravity.CENTER);
		WordWrapView goods_vname_layout = (WordWrapView) v.findViewById(R.id.goods_vname_layout);
		// Each value box gets a 5 dp margin on its left and right sides.
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
		lp.setMargins(Tools.dip2px(context, 5), 0, Tools.dip2px(context, 5), 0);
		ArrayList<CheckBox> vCheckBoxs = new ArrayList<CheckBox>();
		final String pKey = scaleModel.getPkey();
		if (!checkBoxForPKey.containsKey(pKey)) {
			checkBoxForPKey.put(pKey, vCheckBoxs);
		}
		pName.setText(new StringBuilder(String.valueOf(scaleModel.getPname())).append(":").toString());
		if (!goodsVModelByVkeyAndPKey.containsKey(scaleModel.getPkey())) {
			goodsVModelByVkeyAndPKey.put(scaleModel.getPkey(), goodVModelsMap);
		}
		if (!scaleModelMap.containsKey(scaleModel.getPkey())) {
			scaleModelMap.put(scaleModel.getPkey(), scaleModel);
		}
		for (int i = 0; i < vModels.size(); i++) {
			GoodsVModel goodsVModel = vModels.get(i);
			if (!goodVModelsMap.containsKey(goodsVModel.getvKey())) {
				goodVModelsMap.put(goodsVModel.getvKey(), goodsVModel);
			}
			View checkView = mInflater.inflate(R.layout.guige_checkbox, null);
			final CheckBox checkBox = (CheckBox) checkView.findViewById(R.id.guige_check);
			checkBox.setText(goodsVModel.getvName());
			checkBox.setTag(goodsVModel);
			// The group's order flag is parsed as an int and becomes the key in
			// checkedVkeyForPkey, so each group needs a distinct numeric order flag; text that is
			// not a number throws NumberFormatException here.
			checkBox.setOnCheckedChangeListener(new VCheckListener(pKey, goodsVModel.getvKey(), Integer.parseInt(scaleModel
					.getOrderFlag())));
			// The listener is attached before this call, so checking the default records the pick
			// just as a tap would; when the last group's default is checked, all groups are
			// complete and the SKU lookup starts right away.
			if(defaultSkuModel != null && goodsVModel.getvKey().equals(defaultSkuModel.getvKey())){
				checkBox.setChecked(true);
			}
			vCheckBoxs.add(checkBox);
			checkView.setLayoutParams(lp);
			goods_vname_layout.addView(checkView);
		}
	}

	// One instance per value checkbox; it keeps the group key, the value key and the group's order
	// flag, so checked changes update the shared selection maps.
	private class VCheckListener implements CompoundButton.OnCheckedChangeListener {

		private String pkey;
		private String vKey;
		private int orderFalg;

		public VCheckListener(String pkey, String vKey, int orderFalg) {
			this.orderFalg = orderFalg;
			this.pkey = pkey;
			this.vKey = vKey;
		}

		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			CheckBox currentBox = (CheckBox) buttonView;
			// When another box in the same group is already checked, it is unchecked first. That
			// fires its own listener with false, which removes this group's entries and clears
			// skuModel, and only then are the new entries added. If the order were reversed, that
			// removal would delete the new pick.
			if (isChecked) {
				Map<String, String> pvKeyMap = new HashMap<String, String>();
				if (checkedBoxMapForKey.containsKey(pkey)) {
					CheckBox checkedBox = checkedBoxMapForKey.get(pkey);
					checkedBox.setChecked(false);
					checkedBoxMapForKey.put(pkey, currentBox);
					pvKeyMap.put(pkey, vKey);
					checkedVkeyForPkey.put(orderFalg, pvKeyMap);
				} else {
					checkedBoxMapForKey.put(pkey, currentBox);
					pvKeyMap.put(pkey, vKey);
					checkedVkeyForPkey.put(orderFalg, pvKeyMap);
				}
				// A SKU lookup runs only once the number of picks equals the number of groups.
				if (checkedVkeyForPkey.size() == scaleModels.size()) {
					getSkuByScaleInfo(goodsModel.getGoodsKey());
				}
			} else {
				// Unchecking the picked box, including a tap on the box that is already checked,
				// removes the group's pick and clears skuModel.
				if (checkedBoxMapForKey.containsKey(pkey)) {
					checkedBoxMapForKey.remove(pkey);
					checkedVkeyForPkey.remove(orderFalg);
					skuModel = null;
				}
			}
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.goto_pay:
			checkLimit();
			break;
		case R.id.num_down_img:
			// The quantity buttons work only once every group has a pick; otherwise a toast names
			// the first group, in list order, that has no pick.
			if (checkedVkeyForPkey.size() == scaleModels.size()) {
				if (!num.getText().toString().equals("")) {
					int currentNum = Integer.parseInt(num.getText().toString());
					// The quantity never goes below 1; at 1 or less the current value is written
					// back unchanged.
					if (currentNum <= 1) {
						num.setText(String.valueOf(currentNum));
						return;
					}
					num.setText(String.valueOf(currentNum - 1));
				}
			} else {
				for (int i = 0; i < scaleModels.size(); i++) {
					String pKey = scaleModels.get(i).getOrderFlag();
					if (!checkedVkeyForPkey.containsKey(Integer.parseInt(pKey))) {
						Toast.makeText(context, "请选择" + scaleModels.get(i).getPname(), Toast.LENGTH_SHORT).show();
						return;
					}
				}
			}
			break;
		case R.id.num_up_img:
			if (checkedVkeyForPkey.size() == scaleModels.size()) {
				if (!num.getText().toString().equals("")) {

					String limitCount = goodsModel.getLimitcount();
					// A missing limit becomes -1, meaning no limit; with limit "5" and quantity 5,
					// the plus button shows a toast and does not increase the quantity.
					if (null == limitCount || limitCount.equals("") || limitCount.equals("null")) {
						limitCount = "-1";
					}

					int currentNum = Integer.parseInt(num.getText().toString());
					if (Integer.parseInt(limitCount) != -1 && currentNum >= Integer.parseInt(limitCount)) {
						Toast.makeText(context, "抱歉,本商品每次最多购买" + limitCount + "件", Toast.LENGTH_SHORT).show();
						return;
					}
					num.setText(String.valueOf(Integer.parseInt(num.getText().toString()) + 1));
				} else {
					// An empty quantity field becomes 1 when the plus button is tapped.
					num.setText("1");
				}
			} else {
				for (int i = 0; i < scaleModels.size(); i++) {
					String pKey = scaleModels.get(i).getOrderFlag();
					if (!checkedVkeyForPkey.containsKey(Integer.parseInt(pKey))) {
						Toast.makeText(context, "请选择" + scaleModels.get(i).getPname(), Toast.LENGTH_SHORT).show();
						return;
					}
				}
			}

			break;
		case R.id.close_img:
			dismiss();
			break;
		default:
			break;
		}
	}

	// Called only from checkLimitResult, after the account limit check has passed.
	private void buy() {
		if (skuModel != null) {
			if (isCanBuy) {
				String buyNum = num.getText().toString();
				if (buyNum != null && !buyNum.equals("")) {
					// If the stock text does not parse, stocknumber stays 0, so the comparison
					// that follows refuses any positive quantity.
					long stocknumber = 0;
					try {
						stocknumber = Long.parseLong(skuModel.getStocknumber());
					} catch (Exception e) {
						Toast.makeText(context, "库存异常，请联系客服", Toast.LENGTH_SHORT).show();
						if (loadingDialog.isShowing()) {
							loadingDialog.dismiss();
						}
						e.printStackTrace();
					}
					try {
						// The quantity must not exceed the stock number that getSockNumberResult
						// last stored in skuModel.
						if (Long.parseLong(buyNum) <= stocknumber) {
							switch (getFlag()) {
							case 1:
								buyNow(skuModel.getSkuKey(), skuModel.getPrice(), skuModel.getSkupic());
								break;
							case 2:
								String picUrl = "";
								// The SKU picture is used when present; otherwise the product
								// picture is used, and an empty string is passed if that is null.
								if (skuModel.getSkupic() != null && !skuModel.getSkupic().equals("") && !skuModel.getSkupic().equals("null")) {
									picUrl = skuModel.getSkupic();
								} else if (goodsModel.getGoodsPics() != null) {
									picUrl = goodsModel.getGoodsPics();
								}
								addToCart(skuModel.getSkuKey(), skuModel.getPrice(), picUrl);
								break;
							default:
								break;
							}
						} else {
							Toast.makeText(context, "购买的数量超过库存量，请重新选择", Toast.LENGTH_SHORT).show();
							if (loadingDialog.isShowing()) {
								loadingDialog.dismiss();
							}
						}
					} catch (Exception e) {
						Toast.makeText(context, "购买的数量异常，请重新输入", Toast.LENGTH_SHORT).show();
						if (loadingDialog.isShowing()) {
							loadingDialog.dismiss();
						}
						e.printStackTrace();
					}
					// The popup is dismissed whatever the stock check and the flag decided, as
					// long as a quantity was entered.
					dismiss();
				} else {
					Toast.makeText(context, "请选择需要购买的数量", Toast.LENGTH_SHORT).show();
					if (loadingDialog.isShowing()) {
						loadingDialog.dismiss();
					}
				}
			}
		} else {
			// With no SKU yet, a full selection only starts the lookup; getSkuResult does not call
			// buy(), so the shopper must tap confirm again.
			if (scaleModels != null) {
				if (checkedVkeyForPkey.size() == scaleModels.size()) {
					getSkuByScaleInfo(goodsModel.getGoodsKey());
				} else {
					for (int i = 0; i < scaleModels.size(); i++) {
						String pKey = scaleModels.get(i).getOrderFlag();
						if (!checkedVkeyForPkey.containsKey(Integer.parseInt(pKey))) {
							Toast.makeText(context, "请选择" + scaleModels.get(i).getPname(), Toast.LENGTH_SHORT).show();
							return;
						}
					}
				}
			} else {
				Toast.makeText(context, "请选择商品属性", Toast.LENGTH_SHORT).show();
			}
			if (loadingDialog.isShowing()) {
				loadingDialog.dismiss();
			}
		}
	}

	// Builds a comma-terminated vkey list in ascending order-flag order, for example "v1,v2,", and
	// the matching "Color:Red,Size:M," text in checkSkuStr, then sends the product key and the
	// vkeys to the SKU task.
	private void getSkuByScaleInfo(String goodsKey) {
		checkSkuStr = null;
		checkSkuStr = new StringBuffer();
		StringBuffer buffer = new StringBuffer();
		Set<Entry<Integer, Map<String, String>>> entries = checkedVkeyForPkey.entrySet();
		for (Iterator<Entry<Integer, Map<String, String>>> iterator = entries.iterator(); iterator.hasNext();) {
			Entry<Integer, Map<String, String>> entry = iterator.next();
			Map<String, String> pvKeyMap = entry.getValue();
			Set<Entry<String, String>> entrys = pvKeyMap.entrySet();
			for (Iterator<Entry<String, String>> iterator2 = entrys.iterator(); iterator2.hasNext();) {
				Entry<String, String> entry2 = iterator2.next();
				String pKey = entry2.getKey();
				String vKey = entry2.getValue();
				buffer.append(new StringBuilder(String.valueOf(vKey)).append(",").toString());
				ScaleModel scaleModel = scaleModelMap.get(pKey);
				// If the group or its value map is not found, empty names are used, giving an
				// entry such as ":,".
				String pname = "";
				String vname = "";
				if (scaleModel != null) {
					pname = scaleModel.getPname();
					Map<String, GoodsVModel> checkedMap = goodsVModelByVkeyAndPKey.get(pKey);
					if (checkedMap != null) {
						GoodsVModel checkedVModel = checkedMap.get(vKey);
						vname = checkedVModel.getvName();
					}
				}
				checkSkuStr.append(new StringBuilder(String.valueOf(pname)).append(":").append(vname).append(",").toString());
			}
		}
		GetGoodsSkuByVkey getGoodsSkuByVkey = new GetGoodsSkuByVkey();
		String vkeys = buffer.toString();
		getGoodsSkuByVkey.setGetSkuListener(this);
		getGoodsSkuByVkey.execute(goodsKey, vkeys);
	}

	@Override
	public void getSkuResult(SkuModel skuModel) {
		this.skuModel = skuModel;
		if (skuModel.getResultCode().equals("0")) {
			isCanBuy = true;
			getSockNumber(skuModel.getSkuKey());
			getPriceByKeyFromNet(goodsModel.getGoodsKey(), skuModel.getSkuKey());
			if (skuModel.getSkupic() != null && !skuModel.getSkupic().equals("") && !skuModel.getSkupic().equals("null")) {
				goodsImg.setImageUrl(skuModel.getSkupic(), imLoader);
			}
		} else {
			isCanBuy = false;
			gotoPayBtn.setText("库存不足,无法购买");
			gotoPayBtn.setEnabled(false);
			gotoPayBtn.setBackgroundResource(R.drawable.no_buy);
		}
	}

	// Packages the selection as a one-item list and opens ShoppingOrderSureActivity_NEW with
	// orderType 0. context must be an Activity because of the cast. The unit price comes from
	// priceLow, which getGoodsPriceResult replaces with the latest current price.
	private void buyNow(String skukey, String price, String picurl) {
		loadingDialog.dismiss();
		String goodsNum = num.getText().toString();
		// An empty quantity or "0" returns without opening the order screen.
		if (goodsNum.equals("") || goodsNum.equals("0")) {
			return;
		}

		ArrayList<ShoppingCartGoodsModel> goodsList = new ArrayList<ShoppingCartGoodsModel>();
		Intent orderSureIntent = new Intent(context, ShoppingOrderSureActivity_NEW.class);
		ShoppingCartGoodsModel shoppingCartGoodsModel = new ShoppingCartGoodsModel();
		shoppingCartGoodsModel.setSkuKey(skukey);
		shoppingCartGoodsModel.setGoodskey(goodsModel.getGoodsKey());
		shoppingCartGoodsModel.setGoodsname(goodsModel.getGoodsName());
		shoppingCartGoodsModel.setGoodspice(goodsModel.getPriceLow());

		if (picurl != null && !picurl.equals("") && !picurl.equals("null")) {
			shoppingCartGoodsModel.setGoodspicurl(picurl);
		} else if (goodsModel.getGoodsPics() != null) {
			shoppingCartGoodsModel.setGoodspicurl(goodsModel.getGoodsPics());
		} else {
			shoppingCartGoodsModel.setGoodspicurl("");
		}
		shoppingCartGoodsModel.setNum(goodsNum);
		shoppingCartGoodsModel.setOldPrice(goodsModel.getPriceOld());
		shoppingCartGoodsModel.setShopKey(goodsModel.getShopKey());
		shoppingCartGoodsModel.setShopName(goodsModel.getShopName());
		shoppingCartGoodsModel.setSkuPrice(price);
		shoppingCartGoodsModel.setSpecification(checkSkuStr.toString());
		goodsList.add(shoppingCartGoodsModel);

		orderSureIntent.putExtra("goodsList", goodsList);
		orderSureIntent.putExtra("orderType", 0);
		CommonApplication.startActvityWithAnim((Activity) context, orderSureIntent);
		dismiss();
	}

	private void addToCart(String skukey, String price, String picurl) {
		// The quantity is parsed as an int for the cart task; the result arrives in addCartResult.
		String goodsNum = num.getText().toString();
		AddToCartAsyncTask addToCartAsyncTask = new AddToCartAsyncTask(context, goodsModel, Integer.parseInt(goodsNum), skukey, price,
				picurl);
		addToCartAsyncTask.setAddCartListener(this);
		addToCartAsyncTask.execute(new Void[] { null });
	}

	private void getSockNumber(String skuKey) {
		GetSockNumberAsyncTask getSockNumberAsyncTask = new GetSockNumberAsyncTask();
		getSockNumberAsyncTask.setGetSockNumberListener(this);
		getSockNumberAsyncTask.execute(skuKey);
	}

	@Override
	public void addCartResult(String resultCode) {
		if (resultCode != null && resultCode.equals("0")) {
			// tell the host that the cart changed
			mHandler.sendEmptyMessage(3);
		}
		// The loading dialog is hidden whatever the result code is.
		loadingDialog.dismiss();
	}

	public int getFlag() {
		return flag;
	}

	public void setFlag(int flag) {
		this.flag = flag;
	}

	@Override
	public void getSockNumberResult(String number) {
		if (number.equals("0")) {
			isCanBuy = false;
			gotoPayBtn.setText("库存不足,无法购买");
			gotoPayBtn.setEnabled(false);
			gotoPayBtn.setBackgroundResource(R.drawable.no_buy);
		} else {
			isCanBuy = true;
			gotoPayBtn.setText("确定");
			gotoPayBtn.setEnabled(true);
			gotoPayBtn.setBackgroundResource(R.drawable.login_btn_bg);
		}
		if (skuModel != null) {
			skuModel.setStocknumber(number);
		}
	}

	// The quantity must parse to a positive int. The loading dialog is shown only when every group
	// has a pick, and a one-item limit query starts whose result goes to checkLimitResult.
	private void checkLimit() {
		GoodsInfoModel goodsInfoModel = new GoodsInfoModel();
		final String buyNum = num.getText().toString();
		if (buyNum != null && !buyNum.equals("") && Integer.parseInt(buyNum) > 0) {
			goodsInfoModel.setGoodsNum(Integer.parseInt(buyNum));
			goodsInfoModel.setGoodsKey(goodsModel.getGoodsKey());
			ArrayList<GoodsInfoModel> goodsInfoModels = new ArrayList<GoodsInfoModel>();
			goodsInfoModels.add(goodsInfoModel);
			// 如果checkedVkeyForPkey的size和scaleModels的size相同那么就说明选择了规格属性了，这个时候就应该显示dialog
			// 如果checkedVkeyForPkey的size和scaleModels的size不相同那么就说明没有选择规格属性就不显示dialog
			if (checkedVkeyForPkey.size() != scaleModels.size()) {
				loadingDialog.dismiss();
			} else {
				loadingDialog.show();
			}
			QueryGoodsLimitAsyncTask queryGoodsLimitAsyncTask = new QueryGoodsLimitAsyncTask(goodsInfoModels);
			queryGoodsLimitAsyncTask.setCheckLimitListener(this);
			queryGoodsLimitAsyncTask.execute(new Void[] { null });
		} else {
			Toast.makeText(context, "请选择需要购买的数量", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void checkLimitResult(List<LimitResultModel> result) {
		if (result != null) {
			// Only the first result entry is checked: a residue of zero or more lets buy() go
			// ahead, and a negative residue shows a toast. A null result only hides the dialog.
			if (result.get(0).getResidue() >= 0) {
				buy();
			} else {
				loadingDialog.dismiss();
				Toast.makeText(context, "该账号超过购买数量", Toast.LENGTH_SHORT).show();
			}
		} else {
			loadingDialog.dismiss();
		}
	}

	@Override
	public void getGoodsPriceResult(GoodsPriceModel goodsPriceModel) {
		if (goodsPriceModel != null) {
			if (goodsPriceModel.getResultcode().equals("0")) {
				setPrice1(goodsPrice1, goodsPriceModel.getCurrentPrice());
				setPrice1(goodsOldPrice1, goodsPriceModel.getOriginalPrice());
				if (skuModel != null) {
					skuModel.setPrice(goodsPriceModel.getCurrentPrice());
				}
				goodsModel.setPriceLow(goodsPriceModel.getCurrentPrice());
				int currentNum = 0;
				if (!num.getText().toString().equals("")) {
					currentNum = Integer.parseInt(num.getText().toString());
				}
				double price = Double.parseDouble(goodsModel.getPriceLow());
				double price1 = price * currentNum;
				totalPrice.setText(new StringBuilder("¥").append(Tools.formatFloatNumber(price1)).toString());
				initScale();
			} else {
				Toast.makeText(context, goodsPriceModel.getResultdesc(), Toast.LENGTH_SHORT).show();
				dismiss();
			}
		} else {
			Toast.makeText(context, "价格获取失败，请重新获取", Toast.LENGTH_SHORT).show();
			dismiss();
		}
	}

}
