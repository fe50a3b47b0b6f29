/*
 * Builds the order confirmation screen from a list of cart goods passed in the launching intent.
 * The goods are grouped by shop key, and each shop gets an inflated section with its goods rows, a
 * remark field and its own item count and subtotal. Quantity buttons on a row change that goods
 * model's count, then recompute both the shop subtotal and the order total at the bottom, which is
 * kept in basetotalPrice. A default delivery address is fetched on start and can be replaced
 * through the address page via an activity result. Submitting runs a group-buy or ordinary
 * validation task depending on tradetype; a "0" result sends the order XML, and a returned order
 * value opens the payment page.
 */
package com.norsalia.jj.client.activity.mainpage.shopping;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.picasso.Picasso;
import com.norsalia.jj.client.activity.ChooseLoginRegistPage;
import com.norsalia.jj.client.activity.mainpage.shopping.adapter.ShoppingOrderListAdapter;
import com.norsalia.jj.client.activity.mainpage.shopping.model.ShoppingCartGoodsModel;
import com.norsalia.jj.client.activity.mainpage.shopping.net.AddOrderInfoAsyncTask;
import com.norsalia.jj.client.activity.mainpage.shopping.net.CheckOrderGoodsIsOkAsyncTask;
import com.norsalia.jj.client.activity.mainpage.shopping.net.CheckOrderGroupIsOkAsyncTask;
import com.norsalia.jj.client.activity.mainpage.user.UserAddress;
import com.norsalia.jj.client.activity.mainpage.user.model.CheckResultModel;
import com.norsalia.jj.client.activity.mainpage.user.model.UserAddressModel;
import com.norsalia.jj.client.activity.mainpage.user.net.GetUserAddressAsyncTask;
import com.norsalia.jj.client.common.BaseActivity;
import com.norsalia.jj.client.common.CommonApplication;
import com.norsalia.jj.client.common.XFJYUtils;
import com.norsalia.jj.client.common.XmlUtils;
import com.norsalia.jj.client.main.R;
import com.norsalia.jj.client.model.HeadModel;
import com.norsalia.jy.base.utils.Tools;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ShoppingOrderSureActivity_NEW extends BaseActivity implements View.OnClickListener,
		CheckOrderGoodsIsOkAsyncTask.CheckOrderGoodsListener, ShoppingOrderListAdapter.SureOrderListener,
		AddOrderInfoAsyncTask.GetOrderValueListener,
		GetUserAddressAsyncTask.GetAddressListener,CheckOrderGroupIsOkAsyncTask.CheckOrderGroupsListener {
	/**
	 * Used both as the request code when opening the address page and as the result code matched
	 * in onActivityResult, so the address page must finish with result code 1 for a choice to be
	 * applied.
	 */
	public static final int CHOOSE_ADDRESS_RESULT = 1;
	private TextView submitOrders; // 提交订单
	private LinearLayout addressLayout; // 选择收货地址布局
	private TextView bottomTotalPrice; // 显示合计价格
	private TextView receive_address_text; // 收货地址
	private TextView receive_user_phone;
	private TextView receive_user_name;
	private LinearLayout receive_user_info_layout;
	private TextView receive_user_address;
	private UserAddressModel userAddressModel = null;
	private LinearLayout ordrListLayout;

	/**
	 * Order total, the sum of price times count over every goods item, rebuilt from scratch by
	 * each setPriceAndNum call; it gates submission and is formatted into the order request.
	 */
	double basetotalPrice = 0;
	private int orderType = 0;
	ArrayList<ShoppingCartGoodsModel> goodsList;
	/**
	 * Maps each shop key to that shop's goods and is filled by initData; keyList holds the same
	 * keys in the order they first appear in goodsList, because HashMap iteration does not follow
	 * insertion order.
	 */
	Map<String,ArrayList<ShoppingCartGoodsModel>> shoppingCartGoodsMap;
	/**
	 * Points at whichever map setPriceAndNum last received, from this activity or from the adapter
	 * callback, and is the goods map written into the order XML.
	 */
	Map<String,ArrayList<ShoppingCartGoodsModel>> checkedShoppingCartGoodsMap;
	ArrayList<String> keyList;
	private LayoutInflater mInflater;
	
	/**
	 * Maps each shop key to that shop's remark field; the XML builder receives the whole map.
	 */
	private Map<String, EditText> editTextMap;
	
	private String groupkey;
	/**
	 * A value of 1 selects the group-buy validation and order parameters; any other value,
	 * including the default 0, takes the ordinary path.
	 */
	private int tradetype;
	/**
	 * Only shown in the group-buy purchase limit message.
	 */
	private int limitcount=0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mInflater=LayoutInflater.from(this);
		editTextMap=new HashMap<String, EditText>();
		
		// Expects the intent to carry extras with a serializable goodsList; groupkey is read from
		// the same bundle and is null when the intent does not carry it.
		goodsList = (ArrayList<ShoppingCartGoodsModel>) getIntent().getExtras()
				.getSerializable("goodsList");
		orderType = getIntent().getIntExtra("orderType", 0);
		groupkey=getIntent().getExtras().getString("groupkey");
		tradetype=getIntent().getIntExtra("tradetype", 0);
		limitcount=getIntent().getIntExtra("limitcount", 0);
		
		setContentView(R.layout.shopping_order_sure_new);
		setClickListener(this);
		initBaseView();
		// initView must follow setContentView, since all its lookups search the inflated layout.
		initView();
		
		// Runs asynchronously; the address arrives later in getAddressResult, so userAddressModel
		// may still be null when the screen first shows.
		getUserDefaultAddress();
	}

	/**
	 * Looks up the fixed views, wires the three click targets, then groups the goods and builds
	 * one section per shop.
	 */
	@SuppressLint("InflateParams")
	private void initView() {
		keyList=new ArrayList<String>();
		shoppingCartGoodsMap=new HashMap<String, ArrayList<ShoppingCartGoodsModel>>();
		showLeftImg(R.drawable.bbs_return);
		setTitleText("确认订单");
		submitOrders = (TextView) findViewById(R.id.buy_button);
		addressLayout = (LinearLayout) findViewById(R.id.address_layout);
		bottomTotalPrice = (TextView) findViewById(R.id.bottom_total_price);

		receive_address_text = (TextView) findViewById(R.id.receive_address_text);

		// 地址跟用户
		receive_user_phone = (TextView) findViewById(R.id.receive_user_phone);
		receive_user_name = (TextView) findViewById(R.id.receive_user_name);
		receive_user_address = (TextView) findViewById(R.id.receive_user_address);
		receive_user_info_layout = (LinearLayout) findViewById(R.id.receive_user_info_layout);
		
		ordrListLayout=(LinearLayout) findViewById(R.id.order_layout);

		submitOrders.setOnClickListener(this);
		addressLayout.setOnClickListener(this);
		receive_address_text.setOnClickListener(this);
		//筛选出店铺，列表显示店铺，和购物车列表一样显示
		initData();
		initOrderList();
	}
	
	/**
	 * Inflates one section per shop key, fills its goods rows and computes its subtotal; each
	 * section's remark field is recorded for the order XML.
	 */
	@SuppressLint("InflateParams")
	private void initOrderList(){
		// Walking keyList rather than the map keeps shop sections in the order the shops first
		// occur in goodsList.
		for (int i = 0; i < keyList.size(); i++) {
			String shopKey=keyList.get(i);
			View orderView=mInflater.inflate(R.layout.order_shop_list_item, null);
			TextView shopName=(TextView) orderView.findViewById(R.id.shop_name);
			ordrListLayout.addView(orderView);
			
			ArrayList<ShoppingCartGoodsModel> shoppingCartGoodsModels=shoppingCartGoodsMap.get(shopKey);
			// The shop name comes from the first goods item; every list holds at least one entry,
			// because initData creates a list only when it is about to add to it.
			shopName.setText(shoppingCartGoodsModels.get(0).getShopName());
			LinearLayout childGoodsLayout=(LinearLayout) orderView.findViewById(R.id.goods_content_layout);
			TextView goodsNumTxt=(TextView)orderView.findViewById(R.id.goods_number);
			TextView goodsPriceTxt=(TextView)orderView.findViewById(R.id.goods_price);
			
			// Besides the shop labels, this also refreshes the bottom total for the whole order.
			getTotalPrice(shoppingCartGoodsModels, goodsNumTxt, goodsPriceTxt);
			EditText remarkEditText=(EditText)orderView.findViewById(R.id.remark_edit);
			
			if(!editTextMap.containsKey(shopKey)){
				editTextMap.put(shopKey, remarkEditText);
			}
			
			for (int j = 0; j < shoppingCartGoodsModels.size(); j++) {
				View goodsView = mInflater.inflate(R.layout.shopping_cart_item_detail, null);
				// The shop's count and price labels go to each row so that its quantity buttons
				// can refresh this shop's subtotal.
				initGoodsViewData(goodsView, shoppingCartGoodsModels.get(j), i,shopKey,goodsNumTxt,goodsPriceTxt);
				childGoodsLayout.addView(goodsView);
			}
		}
	}
	
	/**
	 * Fills one goods row from its model: image, name, price, count and optional specification. It
	 * then attaches quantity listeners that share this model and the shop labels.
	 */
	private void initGoodsViewData(View view, ShoppingCartGoodsModel shoppingCartGoodsModel, int pos, String shopKey,TextView goodsNumTxt,TextView goodsPriceTxt) {
		CheckBox checkBox=(CheckBox)view.findViewById(R.id.check_box);
		// The row layout carries a selection box that has no role on this screen.
		checkBox.setVisibility(View.GONE);
		ImageView itemImg = (ImageView) view.findViewById(R.id.item_img);
		TextView itemName = (TextView) view.findViewById(R.id.item_title);
		TextView itemPrice = (TextView) view.findViewById(R.id.item_price);
		TextView itemNum = (TextView) view.findViewById(R.id.edit_num);
		ImageView NumDecrease = (ImageView) view.findViewById(R.id.edit_num_down);
		ImageView numIncrease = (ImageView) view.findViewById(R.id.edit_num_up);
		TextView guigeText=(TextView) view.findViewById(R.id.guige_text);
		
		if(shoppingCartGoodsModel.getSpecification()!=null){
			guigeText.setVisibility(View.VISIBLE);
			guigeText.setText(shoppingCartGoodsModel.getSpecification()+"");
		}else{
			guigeText.setVisibility(View.GONE);
		}
		
		// Each button gets its own listener instance over the same model; onClick tells them apart
		// by view id.
		NumDecrease.setOnClickListener(new NumChangeOnClickListener(shopKey, pos, shoppingCartGoodsModel, itemNum, goodsNumTxt, goodsPriceTxt));
		numIncrease.setOnClickListener(new NumChangeOnClickListener(shopKey, pos, shoppingCartGoodsModel, itemNum, goodsNumTxt, goodsPriceTxt));
		
		// Picasso shows the default image while loading and on error; without a URL, the default
		// is set as the background instead.
		if (shoppingCartGoodsModel.getGoodspicurl() != null) {
			Picasso.with(ShoppingOrderSureActivity_NEW.this)
					.load(shoppingCartGoodsModel.getGoodspicurl())
					.placeholder(R.drawable.goods_shop_list_default_img)
					.error(R.drawable.goods_shop_list_default_img)
					.into(itemImg);
		} else {
			itemImg.setBackgroundResource(R.drawable.goods_shop_list_default_img);
		}
		itemNum.setText(shoppingCartGoodsModel.getNum());
		itemName.setText(shoppingCartGoodsModel.getGoodsname());
		itemPrice.setText(shoppingCartGoodsModel.getSkuPrice());
	}
	
	/**
	 * Sums count, and count times price, over one shop's goods, skipping items whose count is null
	 * or empty. For example, prices "12.5" and "3" with counts "2" and "1" give 3 items and 28.0,
	 * formatted by Tools.formatFloatNumber. It then recomputes the order total over every shop.
	 */
	private void getTotalPrice(ArrayList<ShoppingCartGoodsModel> shoppingCartGoodsModels,TextView goodNumTxt,TextView goodsPriceTxt) {
		int totalNum = 0;
		double totalPrice = 0;
		for (int i = 0; i < shoppingCartGoodsModels.size(); i++) {
			ShoppingCartGoodsModel shoppingCartGoodsModel = shoppingCartGoodsModels.get(i);
			double price = Double.parseDouble(shoppingCartGoodsModel.getSkuPrice());
			String numStr = shoppingCartGoodsModel.getNum();
			if (numStr != null && !numStr.equals("")) {
				int num = Integer.parseInt(numStr);
				totalNum += num;
				totalPrice += num * price;
			}
		}
		goodNumTxt.setText("总共" + totalNum + "件商品");
		goodsPriceTxt.setText("合计:¥" + Tools.formatFloatNumber(totalPrice));
		
		setPriceAndNum(shoppingCartGoodsMap);
	}
	
	/**
	 * Groups goodsList by shop key, keeping each shop's goods in list order; the map lists hold
	 * the same model objects as goodsList.
	 */
	private void initData(){
		for (int i = 0; i < goodsList.size(); i++) {
			ShoppingCartGoodsModel shoppingCartGoodsModel = goodsList.get(i);
			String shopKey=shoppingCartGoodsModel.getShopKey();
			if(!shoppingCartGoodsMap.containsKey(shopKey)){
				keyList.add(shopKey);
				ArrayList<ShoppingCartGoodsModel> shoppingCartGoodsModels=new ArrayList<ShoppingCartGoodsModel>();
				shoppingCartGoodsMap.put(shopKey, shoppingCartGoodsModels);
			}
			
			// Runs before the current item is added, so after the loop the total still leaves out
			// the last item; the full total is set when initOrderList calls getTotalPrice.
			setPriceAndNum(shoppingCartGoodsMap);
			
			ArrayList<ShoppingCartGoodsModel> shoppingCartGoodsModels=shoppingCartGoodsMap.get(shopKey);
			shoppingCartGoodsModels.add(shoppingCartGoodsModel);
		}
	}

	/**
	 * Handles the back arrow, submission and the two address entry points.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_left_img:
			finish();
			break;
		case R.id.buy_button:
			// Checks run in order: logged in, address chosen, then total under the cap. Validation
			// starts only when all three pass; without a login key, the login page opens instead.
			if (CommonApplication.USER_KEY != null
					&& !CommonApplication.USER_KEY.equals("")) {
				if (userAddressModel != null) {
					// Totals of 10,000,000 or more show a toast and are not submitted.
					if(basetotalPrice<10000000.00){
						checkOrderGoods();
					}else{
						Toast.makeText(this, "金额过大，无法提交", Toast.LENGTH_SHORT).show();
					}
				} else {
					Toast.makeText(this, "请选择收货地址", Toast.LENGTH_SHORT).show();
				}
			} else {
				Intent loginIntent = new Intent(this,
						ChooseLoginRegistPage.class);
				CommonApplication.startActvityWithAnim(this, loginIntent);
			}
			break;
		
		case R.id.address_layout:
			Intent addressIntent = new Intent(this, UserAddress.class);
			addressIntent.putExtra("jumpType", 2);
			CommonApplication.startActvityResultWithAnim(this, addressIntent,
					CHOOSE_ADDRESS_RESULT);
			break;
		// Same as the address layout: the address page is opened for a result with jumpType 2.
		case R.id.receive_address_text:
			Intent addressIntent1 = new Intent(this, UserAddress.class);
			addressIntent1.putExtra("jumpType", 2);
			CommonApplication.startActvityResultWithAnim(this, addressIntent1,
					CHOOSE_ADDRESS_RESULT);
			break;

		default:
			break;
		}
	}

	/**
	 * 选择的商品结果，并计算金额赋值
	 */
	@Override
	public void sureResult(Map<String, ArrayList<ShoppingCartGoodsModel>> shoppingCartGoodsMap) {
		// Adapter callback; the received map replaces the one used for the total and for the order
		// XML.
		setPriceAndNum(shoppingCartGoodsMap);			
	}

	/**
	 * 根据商品计算出数量和金额
	 */
	private void setPriceAndNum(Map<String,ArrayList<ShoppingCartGoodsModel>> shoppingCartGoodsMap){
		// Keeps a reference to the given map, then resets and rebuilds the total. For example, two
		// shops holding 2 × "10" and 1 × "5.5" give 25.5. Every count must parse as an integer
		// here.
		checkedShoppingCartGoodsMap =shoppingCartGoodsMap;
		
		basetotalPrice = 0;
		for (String key : shoppingCartGoodsMap.keySet()) {
			ArrayList<ShoppingCartGoodsModel> shoppingCartGoodsModels=shoppingCartGoodsMap.get(key);
			for (int i = 0; i < shoppingCartGoodsModels.size(); i++) {
				ShoppingCartGoodsModel shoppingCartGoodsModel = shoppingCartGoodsModels.get(i);
				int num = Integer.parseInt(shoppingCartGoodsModel.getNum());
				double price = Double.parseDouble(shoppingCartGoodsModel.getSkuPrice()) * num;
				basetotalPrice += price;
			}
		}
		// A zero total leaves the label's previous text in place.
		if (basetotalPrice != 0) {
			bottomTotalPrice.setText("合计:¥"
					+ Tools.formatFloatNumber(basetotalPrice));
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Matches on resultCode, not requestCode; a result of 1 must carry data with a
		// serializable userAddressModel.
		switch (resultCode) {
		case CHOOSE_ADDRESS_RESULT:
			userAddressModel = (UserAddressModel) data.getExtras()
					.getSerializable("userAddressModel");
			setUserAddress(userAddressModel);
			break;

		default:
			break;
		}
	}
	/**
	 * 显示收货地址
	 */
	private void setUserAddress(UserAddressModel addressModel) {
		String userAddress = addressModel.getUserAddress();
		String userName = addressModel.getUserName();
		String userPhone = addressModel.getUserPhone();
		receive_address_text.setVisibility(View.GONE);
		receive_user_info_layout.setVisibility(View.VISIBLE);
		receive_user_name.setText(userName);
		receive_user_phone.setText(userPhone);
		// The area name and the address text are joined with no separator.
		receive_user_address.setText(addressModel.getAreaName() + userAddress);
	}

	/**
	 * 获取网络请求参数
	 */
	private String getAddOrderInfoRequest() {
		// Builds the add-order XML from the checked goods map, the formatted total, the order
		// type, the chosen address and the remark fields.
		HeadModel headModel = new HeadModel(XFJYUtils.COMMENT_MODULAY, XFJYUtils.ADD_ORDER_INFO);
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("totalmoney", Tools.formatFloatNumber(basetotalPrice));
		params.put("ordertype", orderType);
		params.put("checkedGoodsMap", checkedShoppingCartGoodsMap);
		
		String xml;
		// Group buys pass flag 1 with groupkey; other orders pass 0 with an empty key.
		if(tradetype==1){
			xml=XmlUtils.createAddOrderInfoXML(headModel, 
					checkedShoppingCartGoodsMap, 
					String.valueOf(Tools.formatFloatNumber(basetotalPrice)), 
					orderType,1,groupkey,userAddressModel,editTextMap,true);
		}else{
			xml=XmlUtils.createAddOrderInfoXML(headModel, 
					checkedShoppingCartGoodsMap, 
					String.valueOf(Tools.formatFloatNumber(basetotalPrice)), 
					orderType,0,"",userAddressModel,editTextMap,true);
		}
		
		return xml;
	}

	/**
	 * A null order value means the request produced no order.
	 */
	@Override
	public void getOrderValueResult(String orderValue) {
		// The goods list and order value go to the payment page, and this screen finishes so back
		// navigation skips it.
		if (orderValue != null) {
			Intent butIntent = new Intent(this, ShoppingPaymentType.class);
			butIntent.putExtra("goodsList", goodsList);
			butIntent.putExtra("orderValue", orderValue);
			CommonApplication.startActvityWithAnim(this, butIntent);
			finish();
		} else {
			Toast.makeText(this, "订单编号获取失败，请检查网络是否正常", Toast.LENGTH_SHORT)
					.show();
		}
	}
	
	/**
	 * 获取用户默认收获地址
	 */
	private void getUserDefaultAddress() {
		GetUserAddressAsyncTask getUserAddressAsyncTask = new GetUserAddressAsyncTask(ShoppingOrderSureActivity_NEW.this, 0, 0,1);
		getUserAddressAsyncTask.setGetAddressListener(this);
		getUserAddressAsyncTask.execute((Void) null);
	}
	
	@Override
	public void getAddressResult(ArrayList<UserAddressModel> userAddressModels) {
			// The first returned address becomes the default; an empty or null list leaves
			// userAddressModel unset, so submitting asks for an address.
			if (userAddressModels != null && userAddressModels.size() > 0) {
				userAddressModel=userAddressModels.get(0);
				setUserAddress(userAddressModel);
			}
	}
	
	/**
	 * 校验订单商品（团购或普通商品）
	 */
	private void checkOrderGoods() {
	// Group buys send only the group key, the address street and the count of the first goods
	// item; other orders send the full goods list and address. Because the row models are shared
	// with goodsList, counts edited on this screen are what get validated.
	if(tradetype==1){
		CheckOrderGroupIsOkAsyncTask checkOrderGroupIsOkAsyncTask=new CheckOrderGroupIsOkAsyncTask(groupkey, userAddressModel.getStreet(), goodsList.get(0).getNum());
		checkOrderGroupIsOkAsyncTask.setCheckOrderGroupsListener(this);
		checkOrderGroupIsOkAsyncTask.execute((Void)null);
	}else{
		CheckOrderGoodsIsOkAsyncTask checkOrderGoodsIsOkAsyncTask = new CheckOrderGoodsIsOkAsyncTask(this, goodsList,userAddressModel);
		checkOrderGoodsIsOkAsyncTask.setCheckOrderGoodsListener(this);
		checkOrderGoodsIsOkAsyncTask.execute((Void) null);
	}
		
	}

	/**
	 * Each entry of the result map is handled on its own: key "0" submits the order, and any other
	 * key shows a message from the first result in that entry. A map holding both kinds of key
	 * does both.
	 */
	@Override
	public void checkResult(
			Map<String, ArrayList<CheckResultModel>> checkResultModelMaps) {
		if (checkResultModelMaps != null) {
			for (Map.Entry<String, ArrayList<CheckResultModel>> entry : checkResultModelMaps
					.entrySet()) {
				if (entry.getKey().equals("0")) {
					// 增加订单
					AddOrderInfoAsyncTask addOrderInfoAsyncTask = new AddOrderInfoAsyncTask(
							this);
					addOrderInfoAsyncTask.setGetOrderValueListener(this);
					addOrderInfoAsyncTask
							.execute(new String[] { getAddOrderInfoRequest() });
				} else {
					ArrayList<CheckResultModel> checkResultModels=entry.getValue();
						CheckResultModel checkResultModel=checkResultModels.get(0);
						// Result fields are tested in a fixed order, and only the first matching
						// code shows a toast; an entry with no matching code shows nothing.
						if(checkResultModel.getLimitresult().equals("100012")){
							Toast.makeText(this, checkResultModel.getGoodsname()+"超过限购数量", Toast.LENGTH_SHORT).show();
						}else if(checkResultModel.getArearesult().equals("100011")){
							Toast.makeText(this, checkResultModel.getGoodsname()+"不支持配送到该地址", Toast.LENGTH_SHORT).show();
                        }else if(checkResultModel.getNumresult().equals("100013")){
                        	 Toast.makeText(this,  checkResultModel.getGoodsname()+"购买数量超过库存数量", Toast.LENGTH_SHORT).show();
						}else if(checkResultModel.getOnsale().equals("100015")){
							Toast.makeText(this, "商品"+checkResultModel.getGoodsname()+"已下架", Toast.LENGTH_SHORT).show();						
						}else if(checkResultModel.getStatus().equals("100010")){
							Toast.makeText(this, "商品"+checkResultModel.getGoodsname()+"已下架", Toast.LENGTH_SHORT).show();						
						}
					
				}
			}
		} else {
			// A null map is treated as a network failure.
			Toast.makeText(this, "订单校验失败，请检查网络是否正常", Toast.LENGTH_SHORT)
					.show();
		}
	}

	/**
	 * Click handler for one row's down and up buttons, bound to that row's model, its count label,
	 * and its shop's count and price labels.
	 */
	class NumChangeOnClickListener implements View.OnClickListener{
		int pos;
		TextView itemNum;
		ShoppingCartGoodsModel shoppingCartGoodsModel;
		String shopKey;
		TextView goodsNumTxt;
		TextView goodsPriceTxt;
		
		public NumChangeOnClickListener(String shopKey,int pos, ShoppingCartGoodsModel shoppingCartGoodsModel,TextView itemNum,TextView goodsNumTxt,TextView goodsPriceTxt) {
			this.shoppingCartGoodsModel = shoppingCartGoodsModel;
			this.itemNum = itemNum;
			this.pos = pos;
			this.shopKey=shopKey;
			this.goodsNumTxt=goodsNumTxt;
			this.goodsPriceTxt=goodsPriceTxt;
		}
		
		@Override
		public void onClick(View v) {
			// Reads the current count from the model rather than the label, so both stay in step
			// after each click.
			int goodsNum = Integer.parseInt(shoppingCartGoodsModel.getNum());
			Message msg = new Message();
			switch (v.getId()) {
			case R.id.edit_num_down:
				// Down stops at 1: a count of 1 stays 1, while 3 becomes 2. Up has no ceiling
				// here, so limits are left to the validation tasks.
				if (goodsNum != 1) {
					goodsNum--;
					msg.arg2 = 2;
				}
				break;
			case R.id.edit_num_up:
				goodsNum++;
				msg.arg2 = 1;
				break;
			}
			itemNum.setText(String.valueOf(goodsNum));
			// The model is changed in place; it is the same object held in shoppingCartGoodsMap
			// and goodsList, so the recomputed totals, the validation and the order XML all see
			// the new count.
			shoppingCartGoodsModel.setNum(String.valueOf(goodsNum));
			ArrayList<ShoppingCartGoodsModel> shoppingCartGoodsModels=shoppingCartGoodsMap.get(shopKey);
			// 重新计算店铺及订单合计
			getTotalPrice(shoppingCartGoodsModels,goodsNumTxt,goodsPriceTxt);
		}
	}

	/**
	 * Group-buy validation callback: result "0" submits the order, and other known codes show a
	 * matching toast, the purchase limit one quoting limitcount. An unknown code shows nothing.
	 */
	@Override
	public void checkGroupResult(CheckResultModel checkResultModel) {
	   String resultStr=checkResultModel.getResult();
       if(resultStr.equals("0")){
    		// 增加订单
			AddOrderInfoAsyncTask addOrderInfoAsyncTask = new AddOrderInfoAsyncTask(
					this);
			addOrderInfoAsyncTask.setGetOrderValueListener(this);
			addOrderInfoAsyncTask
					.execute(new String[] { getAddOrderInfoRequest() });
		}else if(resultStr.equals("100014")){
			Toast.makeText(this, "不在团购时间", Toast.LENGTH_SHORT).show();
		}else if(resultStr.equals("100011")){
			Toast.makeText(this, "该地址不支持配送", Toast.LENGTH_SHORT).show();
		}else if(resultStr.equals("100013")){
			Toast.makeText(this, "库存不足", Toast.LENGTH_SHORT).show();
		}else if(resultStr.equals("100012")){
			Toast.makeText(this, "超出限购数量,每次最多购买"+limitcount+"个", Toast.LENGTH_SHORT).show();
		}else if(resultStr.equals("100010")){
			Toast.makeText(this, "商品已下架", Toast.LENGTH_SHORT).show();
		}else if(resultStr.equals("100015")){
			Toast.makeText(this, "商品已下架", Toast.LENGTH_SHORT).show();
		}
		
	}
}
