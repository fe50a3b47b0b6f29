/*
 * Backs a list of the goods in one order that are waiting to be rated, showing each item's
 * picture, name, spec, quantity and unit price. getView decides per row whether the rate button is
 * visible, using the item's comment flag, refund status and refund amount, and the order-level
 * trade type decides the group-buy badge. Rows are built once per position and kept in viewMaps.
 * Tapping a visible rate button opens ShoppingGoodsApprise with keys taken from both the row's
 * goods model and the shared order model.
 */
package com.norsalia.jj.client.activity.mainpage.shopping.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.norsalia.jj.client.activity.mainpage.BitmapCache;
import com.norsalia.jj.client.activity.mainpage.shopping.ShoppingGoodsApprise;
import com.norsalia.jj.client.activity.mainpage.shopping.model.MyOrderGoodsModel;
import com.norsalia.jj.client.activity.mainpage.shopping.model.MyOrderListGoodsModel;
import com.norsalia.jj.client.common.CommonApplication;
import com.norsalia.jj.client.main.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 待评价列表适配器
 */
public class MyOrderListAppriseAdapter extends BaseAdapter{
	private LayoutInflater mInflater;
	private ArrayList<MyOrderGoodsModel> myOrderGoodsModels;
	private Context context;
	private MyOrderListGoodsModel myOrderListGoodsModel;
	/**
	 * Maps a list position to the row view built for it; getView consults this instead of
	 * convertView, so each position keeps its own view and holder for as long as the adapter
	 * lives.
	 */
	private Map<Integer,View> viewMaps;
	private BitmapCache bitmapCache;
	private ImageLoader imLoader;
	@SuppressLint("UseSparseArrays")
	public MyOrderListAppriseAdapter(Context context,ArrayList<MyOrderGoodsModel> shoppingCartGoodsModels,MyOrderListGoodsModel myOrderListGoodsModel){
		this.context = context;
		mInflater = LayoutInflater.from(context);
		myOrderGoodsModels = shoppingCartGoodsModels;
		this.myOrderListGoodsModel = myOrderListGoodsModel;
		viewMaps = new HashMap<Integer,View>();
		bitmapCache = BitmapCache.getInstance(context);
		imLoader = new ImageLoader(CommonApplication.mQueue, bitmapCache);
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

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ItemViewHolder itemViewHolder = null;
		View rootView = null;
		// The first request for a position inflates the row and stores its holder in the view's
		// tag; any later request for that position reuses the same view and holder.
		if(viewMaps.get(position) == null){
			itemViewHolder = new ItemViewHolder();
			rootView = mInflater.inflate(R.layout.waiting_apprise_list_item, null);
			itemViewHolder.itemImg = (NetworkImageView) rootView.findViewById(R.id.goods_img);
			itemViewHolder.itemName = (TextView) rootView.findViewById(R.id.goods_name);
			itemViewHolder.itemPrice = (TextView) rootView.findViewById(R.id.goods_price);
			itemViewHolder.itemNum = (TextView) rootView.findViewById(R.id.goods_num);
			itemViewHolder.appriseImg  = (TextView) rootView.findViewById(R.id.goto_apprise);
			itemViewHolder.goodsSpec = (TextView) rootView.findViewById(R.id.goods_spec);
			itemViewHolder.group_buy_img = (ImageView) rootView.findViewById(R.id.group_buy_img);
			rootView.setTag(itemViewHolder);
			viewMaps.put(position, rootView);
		} else {
			rootView = viewMaps.get(position);
			itemViewHolder = (ItemViewHolder) rootView.getTag();
		}
		MyOrderGoodsModel myOrderGoodsModel = myOrderGoodsModels.get(position);
		String tradeType = myOrderListGoodsModel.getTradetype();
		//是否评价（0已评价，1未评价）
		String isComment = myOrderGoodsModel.getIscomment();
		//退款总金额
		String refundMoney = myOrderGoodsModel.getRefundmoney();
		//退款状态
		String refundStatus = myOrderGoodsModel.getRefundstatus();
		// Line total used for the refund check, e.g. tranamount "12.5" with purchasenum "3" gives
		// 37.5; either string not being numeric makes the parse throw.
		float totalPrice = Float.parseFloat(myOrderGoodsModel.getTranamount()) * Integer.parseInt(myOrderGoodsModel.getPurchasenum());
		// A null, blank or "7" status is handled as no refund; "6" as refund succeeded; any other
		// status leaves the button's visibility as it already was.
		if(refundStatus == null || refundStatus.trim().equals("") || refundStatus.equals("7")){
			//未进行退款操作
			if(isComment != null && isComment.equals("1")){
				itemViewHolder.appriseImg.setVisibility(View.VISIBLE);
			} else {
				itemViewHolder.appriseImg.setVisibility(View.GONE);
			}
		} else if(refundStatus.equals("6")){
			//退款成功
			if(isComment != null && isComment.equals("1")){
				// With a blank refund amount the button's visibility is left unchanged.
				if(refundMoney == null || refundMoney.trim().equals("")){
					
				} else {
					// The button stays only while part of the line remains unrefunded, e.g. refund
					// 20 against a total of 37.5 shows it, refund 37.5 hides it.
					if(Float.parseFloat(refundMoney) < totalPrice){
						itemViewHolder.appriseImg.setVisibility(View.VISIBLE);
					} else {
						itemViewHolder.appriseImg.setVisibility(View.GONE);
					}
				}
			} else {
				itemViewHolder.appriseImg.setVisibility(View.GONE);
			}
		}
		// The badge is only ever made visible here, never hidden; its state otherwise comes from
		// the layout.
		if(tradeType != null && tradeType.equals("1")){
			itemViewHolder.group_buy_img.setVisibility(View.VISIBLE);
		}
		//首张图片地址
		String goodsPicUrl = myOrderGoodsModel.getGoodspic();
		if(goodsPicUrl == null || goodsPicUrl.equals("")){
			
			itemViewHolder.itemImg.setImageResource(R.drawable.goods_shop_list_default_img);
		} else {
			itemViewHolder.itemImg.setImageUrl(goodsPicUrl, imLoader);
		}
		itemViewHolder.itemNum.setText("数量:" + myOrderGoodsModel.getPurchasenum());
		itemViewHolder.itemName.setText(myOrderGoodsModel.getGoodsname());
		itemViewHolder.goodsSpec.setText(myOrderGoodsModel.getGoodsspec());
		itemViewHolder.itemPrice.setText("￥" + myOrderGoodsModel.getTranamount());
		// The row's goods model rides on the button's tag so the shared listener knows which item
		// was tapped.
		itemViewHolder.appriseImg.setOnClickListener(new AppriseClickListener());
		itemViewHolder.appriseImg.setTag(myOrderGoodsModel);
		
		return rootView;
	}
	class ItemViewHolder{
		NetworkImageView itemImg;
		TextView itemName, itemPrice,goodsSpec,itemNum,appriseImg;
		ImageView group_buy_img;

	}
	/**
	 * 前往评价
	 */
	class AppriseClickListener implements View.OnClickListener{
		@Override
		public void onClick(View v) {
			// Item-level keys come from the tapped row's model, while the order code and shop key
			// come from the one order model shared by every row.
			MyOrderGoodsModel myOrderGoodsModel = (MyOrderGoodsModel) v.getTag();
			Intent intent = new Intent(context,ShoppingGoodsApprise.class);
			intent.putExtra("ordercode", myOrderListGoodsModel.getOrdercode());
			intent.putExtra("goodskey", myOrderGoodsModel.getGoodskey());
			intent.putExtra("skukey", myOrderGoodsModel.getSkukey());
			intent.putExtra("shopkey", myOrderListGoodsModel.getShopkey());
			intent.putExtra("goodimg", myOrderGoodsModel.getGoodspic());
			
			intent.putExtra("goodname", myOrderGoodsModel.getGoodsname());
			intent.putExtra("goodspec", myOrderGoodsModel.getGoodsspec());
			context.startActivity(intent);
		}
		
	}
}
