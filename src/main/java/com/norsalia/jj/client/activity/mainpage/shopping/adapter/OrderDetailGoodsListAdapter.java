/*
 * Renders each goods line of one order detail as a list row and wires up its refund and review
 * buttons. Rows are built once per position and kept in a map. Each getView call re-applies the
 * image, text and visibility from the goods model together with the order-level trade type and
 * status held in the shared order model. Refund-status codes set the refund button's label and
 * enabled state, and status "6" swaps the refund area for a refunded-amount area. Click listeners
 * read the goods model back from the button tag and start the return-application or review screen,
 * carrying the order code given to the constructor.
 */
package com.norsalia.jj.client.activity.mainpage.shopping.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.norsalia.jj.client.activity.ChooseLoginRegistPage;
import com.norsalia.jj.client.activity.mainpage.BitmapCache;
import com.norsalia.jj.client.activity.mainpage.shopping.ApplyReturnActivity;
import com.norsalia.jj.client.activity.mainpage.shopping.ShoppingGoodsApprise;
import com.norsalia.jj.client.activity.mainpage.shopping.model.MyOrderGoodsModel;
import com.norsalia.jj.client.activity.mainpage.shopping.model.ShoppingOrderDetailModel;
import com.norsalia.jj.client.common.CommonApplication;
import com.norsalia.jj.client.main.R;
import com.norsalia.jy.base.utils.Tools;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 订单详情中的商品适配器ListView
 */
public class OrderDetailGoodsListAdapter extends BaseAdapter {

	/**
	 * Volley loader built on the shared request queue and the app bitmap cache; NetworkImageView
	 * uses it to fetch goods pictures.
	 */
	private ImageLoader imLoader;
	private BitmapCache bitmapCache;
	private Context context;
	/**
	 * Backing list, held by reference, so refreshList appends to the same list the caller passed
	 * in.
	 */
	private ArrayList<MyOrderGoodsModel> myOrderGoodsModels;
	private LayoutInflater mInflater;
	/**
	 * Row views keyed by list position; once a position has a view, that view is reused for the
	 * position instead of convertView.
	 */
	private Map<Integer, View> viewMaps;
	/**
	 * Read on every bind for the trade type, the order status and the shop key sent to the next
	 * screens.
	 */
	private ShoppingOrderDetailModel shoppingOrderDetailInfoModel;// 当前订单的信息
	/**
	 * Order code passed to both the return and review screens under "ordercode".
	 */
	private String orderCode;

	@SuppressLint("UseSparseArrays")
	public OrderDetailGoodsListAdapter(Context context, ArrayList<MyOrderGoodsModel> myOrderGoodsModels,ShoppingOrderDetailModel shoppingOrderDetailInfoModel,String ordercode) {
		this.context = context;
		this.mInflater = LayoutInflater.from(context);
		bitmapCache = BitmapCache.getInstance(context);
		imLoader = new ImageLoader(CommonApplication.mQueue, bitmapCache);
		this.myOrderGoodsModels = myOrderGoodsModels;
		this.shoppingOrderDetailInfoModel = shoppingOrderDetailInfoModel;
		this.orderCode = ordercode;
		viewMaps = new HashMap<Integer, View>();
	}

	/**
	 * 更新ListView数据
	 * 
	 * @param myOrderGoodsModels
	 */
	public void refreshList(
			ArrayList<MyOrderGoodsModel> myOrderGoodsModels) {

		// Appends each new model after the existing ones, keeping their order; it does not call
		// notifyDataSetChanged, so the list redraws only once that is triggered elsewhere.
		for (MyOrderGoodsModel storeestablishedModel : myOrderGoodsModels) {

			this.myOrderGoodsModels.add(storeestablishedModel);
		}
	}

	@Override
	public int getCount() {

		return myOrderGoodsModels.size();
	}

	@Override
	public Object getItem(int position) {

		return myOrderGoodsModels.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	@SuppressLint("InflateParams")
	public View getView(int position, View convertView, ViewGroup parent) {
		ItemViewHolder itemViewHolder = null;
		View view = null;

		// A row is inflated and bound only the first time its position is shown. Later calls take
		// the cached view and its holder from the tag, so any visibility set on an earlier call
		// stays unless a branch below resets it.
		if (viewMaps.get(position) == null) {
			itemViewHolder = new ItemViewHolder();
			// Inflated without a parent, so the root's layout params from the XML are not applied.
			view = mInflater.inflate(R.layout.order_detail_list_item, null);
			itemViewHolder.itemImg = (NetworkImageView) view
					.findViewById(R.id.goods_img);
			itemViewHolder.itemName = (TextView) view
					.findViewById(R.id.goods_name);
			itemViewHolder.itemPrice = (TextView) view
					.findViewById(R.id.goods_price);
			itemViewHolder.itemNum = (TextView) view
					.findViewById(R.id.goods_num);
			itemViewHolder.goods_spec = (TextView) view
					.findViewById(R.id.goods_spec);
			itemViewHolder.return_layout = (LinearLayout)view.findViewById(R.id.return_layout);
			itemViewHolder.apprise_layout = (LinearLayout)view.findViewById(R.id.apprise_layout);
			itemViewHolder.return_success_layout = (LinearLayout)view.findViewById(R.id.return_success_layout);
			itemViewHolder.group_buy_img = (ImageView)view.findViewById(R.id.group_buy_img);
			itemViewHolder.return_goods_button =(TextView)view.findViewById(R.id.return_goods_button); 
			itemViewHolder.apprise_button = (TextView)view.findViewById(R.id.apprise_button);
			itemViewHolder.returnMoneyNum = (TextView)view.findViewById(R.id.return_money_num);
			
			view.setTag(itemViewHolder);
			viewMaps.put(position, view);
		} else {
			view = viewMaps.get(position);
			itemViewHolder = (ItemViewHolder) view.getTag();

		}
	
		// 设置控件值
		MyOrderGoodsModel myOrderGoodsModel = myOrderGoodsModels.get(position);
		String  tradeType = shoppingOrderDetailInfoModel.getTradetype();//交易类型,1为团购订单,0为其他订单.
		String orderStatus = shoppingOrderDetailInfoModel.getOrderstatus(); //订单状态
		String isComment = myOrderGoodsModel.getIscomment(); //是否已评价
		String refundStatus = myOrderGoodsModel.getRefundstatus(); //退款状态:null.未申请;0.已申请;1.退货核销中;2.核销完成3.退货审核中4.退货物流中5.退货完成6.退款成功;
		String	orderstatus  = shoppingOrderDetailInfoModel.getOrderstatus();//当前订单状态
		String goodsPicUrl = myOrderGoodsModel.getGoodspic();
		// A null or empty picture URL falls back to the bundled default image; otherwise Volley
		// loads the URL through imLoader.
		if (goodsPicUrl == null || goodsPicUrl.equals("")) {
			itemViewHolder.itemImg
					.setImageResource(R.drawable.goods_shop_list_default_img);
		} else {
			itemViewHolder.itemImg.setImageUrl(goodsPicUrl, imLoader);
		}
		
		itemViewHolder.goods_spec.setText(myOrderGoodsModel.getGoodsspec());
		itemViewHolder.itemNum.setText("数量:"+myOrderGoodsModel.getPurchasenum());
		itemViewHolder.itemName.setText(myOrderGoodsModel.getGoodsname());
		itemViewHolder.itemPrice.setText("￥"+myOrderGoodsModel.getTranamount());
		// Line total, used later to decide whether a partly refunded item can still be reviewed;
		// tranamount "12.5" with purchasenum "2" gives 25.0. Both strings must parse as numbers,
		// or getView throws NumberFormatException.
		Float totalPrice = (Float.parseFloat(myOrderGoodsModel.getTranamount()))*(Integer.parseInt(myOrderGoodsModel.getPurchasenum()));
		//团购订单不能退款
		if(tradeType!=null&&tradeType.equals("1")){
			// Group-buy rows show the badge and hide the refund area; the two status checks below
			// exclude trade type "1", so the area stays hidden for them.
			itemViewHolder.group_buy_img.setVisibility(View.VISIBLE);
			itemViewHolder.return_layout.setVisibility(View.GONE);	
			
		}
		//如果订单状态是已支付或配送中，如果订单不是团购订单，都可以申请退款
		if(orderstatus.equals("1")&&!"1".equals(tradeType)){
			// Order status "1" or "2" with a trade type other than group-buy shows the refund
			// area. Any other status leaves it as the layout or an earlier bind set it.
			itemViewHolder.return_layout.setVisibility(View.VISIBLE);		
		}
		//如果订单状态是已成功 ，如果订单不是团购订单，都可以申请退款
		if(orderstatus.equals("2")&&!"1".equals(tradeType)){
			itemViewHolder.return_layout.setVisibility(View.VISIBLE);	
		}
		
		//未申请退款
		if(refundStatus==null){
			// With no refund record yet, the button offers a new return/refund request.
			itemViewHolder.return_goods_button.setText("申请退货/退款");
			itemViewHolder.return_goods_button.setEnabled(true);
		}
		//0.已申请 
		if(refundStatus!=null&&refundStatus.equals("0")){
			// Codes "0" through "5" all show the same in-progress label and disable the button, so
			// a second request cannot be opened while one is pending.
			itemViewHolder.return_goods_button.setText("退款中");	
			itemViewHolder.return_goods_button.setEnabled(false);
		}
		//1.退货核销中
		if(refundStatus!=null&&refundStatus.equals("1")){
			itemViewHolder.return_goods_button.setText("退款中");	
			itemViewHolder.return_goods_button.setEnabled(false);
		}
		//2.核销完成
		if(refundStatus!=null&&refundStatus.equals("2")){
			itemViewHolder.return_goods_button.setText("退款中");	
			itemViewHolder.return_goods_button.setEnabled(false);
		}
		//3.退货审核中
		if(refundStatus!=null&&refundStatus.equals("3")){
			itemViewHolder.return_goods_button.setText("退款中");	
			itemViewHolder.return_goods_button.setEnabled(false);
		}
		//4.退货物流中
		if(refundStatus!=null&&refundStatus.equals("4")){
			itemViewHolder.return_goods_button.setText("退款中");	
			itemViewHolder.return_goods_button.setEnabled(false);
		}
		//5.退货完成
		if(refundStatus!=null&&refundStatus.equals("5")){
			itemViewHolder.return_goods_button.setText("退款中");	
			itemViewHolder.return_goods_button.setEnabled(false);
		}
		//6.退款完成，显示退款状态
		if(refundStatus!=null&&refundStatus.equals("6")){
			// Code "6" replaces the refund area with the refunded-amount area; a null or empty
			// refund amount prints zero.
			itemViewHolder.return_layout.setVisibility(View.GONE);	
			itemViewHolder.return_success_layout.setVisibility(View.VISIBLE);
			if(myOrderGoodsModel.getRefundmoney()!=null&&!myOrderGoodsModel.getRefundmoney().equals("")){
				itemViewHolder.returnMoneyNum.setText("￥"+myOrderGoodsModel.getRefundmoney());
			}else{
				itemViewHolder.returnMoneyNum.setText("￥  "+"0.00");	
			}
				
		}		
		//订单状态为4且isComment为1时，按退款状态决定是否显示评价入口
		if(orderStatus.equals("4")&&isComment.equals("1")){
			// Review entry for an order in status "4" with iscomment "1": it is shown when there
			// is no refund or the refund status is "7". orderStatus is checked first, so isComment
			// is read only for status "4".
			if(refundStatus==null||refundStatus.trim().equals("")||refundStatus.equals("7")){
				itemViewHolder.apprise_layout.setVisibility(View.VISIBLE);
			}else if(refundStatus!=null&&refundStatus.trim().equals("6")){
			
				itemViewHolder.return_layout.setVisibility(View.GONE);	
				itemViewHolder.return_success_layout.setVisibility(View.VISIBLE);
				if(myOrderGoodsModel.getRefundmoney()!=null&&!myOrderGoodsModel.getRefundmoney().equals("")){
				itemViewHolder.returnMoneyNum.setText("￥"+myOrderGoodsModel.getRefundmoney());
					// After a refund, review stays possible only for a partial refund: a refund of
					// "10" against a 25.0 line total shows the entry, while "25" or more hides it.
					if(Float.parseFloat(myOrderGoodsModel.getRefundmoney())<totalPrice){
					itemViewHolder.apprise_layout.setVisibility(View.VISIBLE);
				}else{
					itemViewHolder.apprise_layout.setVisibility(View.GONE);	
				}
					
			
				}else{
					itemViewHolder.returnMoneyNum.setText("￥  "+"0.00");	
				}

			}
			
		}
		
		// New listeners are attached on every bind, and the current goods model is stored as each
		// button's tag for the click handlers to read.
		itemViewHolder.return_goods_button.setOnClickListener(new ReturnGoodClickListener());
		itemViewHolder.return_goods_button.setTag(myOrderGoodsModel);
		itemViewHolder.apprise_button.setOnClickListener(new AppriseGoodClickListener());
		itemViewHolder.apprise_button.setTag(myOrderGoodsModel);
		return view;
	}

	/**
	 * Holds the row's child views so cached rows skip findViewById.
	 */
	private class ItemViewHolder {
		NetworkImageView itemImg;
		TextView itemName;
		TextView itemPrice;
		TextView itemNum;
		TextView goods_spec;
		LinearLayout return_layout;
		LinearLayout return_success_layout;
		LinearLayout apprise_layout;
		ImageView group_buy_img;
		TextView return_goods_button;
		TextView apprise_button;
		TextView returnMoneyNum;


	}
	/*退货/退款点击回调*/ 
	class ReturnGoodClickListener implements View.OnClickListener{

		@Override
		public void onClick(View arg0) {
			// A non-empty user key counts as logged in; otherwise the login/register page opens
			// instead.
			if (CommonApplication.USER_KEY != null
					&& !CommonApplication.USER_KEY.equals("")) {
				MyOrderGoodsModel myOrderGoodsModel= (MyOrderGoodsModel)arg0.getTag();
				// The maximum refund is quantity times unit price, e.g. 2 × 12.5 = 25.0, and is
				// passed through Tools.decimalPrice.
				float returnMoney =Integer.parseInt(myOrderGoodsModel.getPurchasenum())*Float.parseFloat(myOrderGoodsModel.getTranamount());
				Intent aboutIntent=new Intent(context, ApplyReturnActivity.class);
				aboutIntent.putExtra("flag", "0");
				aboutIntent.putExtra("refundstatus", "0");
				aboutIntent.putExtra("ordercode", orderCode);//总订单号
				aboutIntent.putExtra("goodsordercode", myOrderGoodsModel.getGoodskey());//商品订单号
				aboutIntent.putExtra("oredershopcode", shoppingOrderDetailInfoModel.getShopkey());
				aboutIntent.putExtra("refundMaxMoney", Tools.decimalPrice(returnMoney));
				aboutIntent.putExtra("skukey", myOrderGoodsModel.getSkukey());
				aboutIntent.putExtra("orderstatus", shoppingOrderDetailInfoModel.getOrderstatus());
				context.startActivity(aboutIntent);

			} else {
				Intent loginIntent = new Intent(context,
						ChooseLoginRegistPage.class);
				// The cast requires the adapter's context to be an Activity.
				CommonApplication.startActvityWithAnim((Activity) context,
						loginIntent);
			}
		
		}
		
	}
	/*评价跳转*/
	class AppriseGoodClickListener implements View.OnClickListener{

		@Override
		public void onClick(View arg0) {
			// The tag is the goods model set in getView, so the review screen receives that item's
			// keys, picture, name and spec.
			MyOrderGoodsModel myOrderGoodsModel= (MyOrderGoodsModel)arg0.getTag();
			Intent aboutIntent=new Intent(context, ShoppingGoodsApprise.class);
			aboutIntent.putExtra("ordercode", orderCode);//总订单号
			aboutIntent.putExtra("goodskey", myOrderGoodsModel.getGoodskey());//商品key
			aboutIntent.putExtra("skukey", myOrderGoodsModel.getSkukey());//规格key
			aboutIntent.putExtra("shopkey", shoppingOrderDetailInfoModel.getShopkey());//商铺key
			aboutIntent.putExtra("goodimg", myOrderGoodsModel.getGoodspic());
			aboutIntent.putExtra("goodname", myOrderGoodsModel.getGoodsname());
			aboutIntent.putExtra("goodspec", myOrderGoodsModel.getGoodsspec());			
			aboutIntent.putExtra("tradetype", shoppingOrderDetailInfoModel.getTradetype());	
			context.startActivity(aboutIntent);
		}
		
	}
}
