/*
 * Adapter for the goods of a single order that is waiting to be handled, with one row per goods
 * item showing its image, name, specification, quantity and price, plus a group-buy badge. The
 * badge depends on the order-level trade type, so every row shows it or none do. Rows are inflated
 * once per position and kept in a map, then bound again from the model on each getView call.
 */
package com.norsalia.jj.client.activity.mainpage.shopping.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.norsalia.jj.client.activity.mainpage.BitmapCache;
import com.norsalia.jj.client.activity.mainpage.shopping.model.WaitDealGoodsModel;
import com.norsalia.jj.client.activity.mainpage.shopping.model.WaitDealOrderModel;
import com.norsalia.jj.client.common.CommonApplication;
import com.norsalia.jj.client.main.R;
import com.norsalia.jy.base.utils.Tools;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class WaitDealItemAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater mInflater;
	private ArrayList<WaitDealGoodsModel> myOrderGoodsModels;
	private WaitDealOrderModel myOrderListGoodsModel;
	/**
	 * Keeps the row view built for each position; getView returns it in place of convertView.
	 */
	private Map<Integer, View> viewMaps;
	/**
	 * Records the image view of each position's row, filled as rows are first bound.
	 */
	private Map<Integer, NetworkImageView> imageViewMaps;
	private BitmapCache bitmapCache;
	private ImageLoader imLoader;
	
	@SuppressLint("UseSparseArrays")
	public WaitDealItemAdapter(Context context,ArrayList<WaitDealGoodsModel> myOrderGoodsModels,WaitDealOrderModel myOrderListGoodsModel) {
		this.context = context;
		this.mInflater = LayoutInflater.from(this.context);
		this.myOrderGoodsModels = myOrderGoodsModels;
		this.myOrderListGoodsModel = myOrderListGoodsModel;
		this.viewMaps = new HashMap<Integer, View>();
		this.imageViewMaps = new HashMap<Integer, NetworkImageView>();
		
		bitmapCache = BitmapCache.getInstance(this.context);
		imLoader = new ImageLoader(CommonApplication.mQueue,bitmapCache);
		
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		
		ItemViewHolder itemViewHolder;
		View itemView;
		// A position seen before reuses its stored row and the holder kept in that row's tag.
		if(viewMaps.get(position) == null){
			itemViewHolder = new ItemViewHolder();
			itemView = mInflater.inflate(R.layout.waiting_deal_list_item, null);
			itemViewHolder.itemImg = (NetworkImageView)itemView.findViewById(R.id.goods_img);
			itemViewHolder.itemName = (TextView)itemView.findViewById(R.id.goods_name);
			itemViewHolder.itemPrice = (TextView)itemView.findViewById(R.id.goods_price);
			itemViewHolder.itemNum = (TextView)itemView.findViewById(R.id.goods_num);
			itemViewHolder.itemSpec = (TextView)itemView.findViewById(R.id.goods_spec);
			itemViewHolder.group_buy_img = (ImageView)itemView.findViewById(R.id.group_buy_img);
			itemView.setTag(itemViewHolder);
			
			viewMaps.put(position, itemView);
		}else{
			itemView = viewMaps.get(position);
			itemViewHolder = (ItemViewHolder) itemView.getTag();
		}
		// Only the first image view registered for a position is kept, so a later bind does not
		// replace it.
		if(!imageViewMaps.containsKey(position)){
			imageViewMaps.put(position, itemViewHolder.itemImg);
		}
		
		
		WaitDealGoodsModel myOrderGoodsModel = myOrderGoodsModels.get(position);
		
		String goodsPicUrl = myOrderGoodsModel.getGoodspic();
		String tradeType = myOrderListGoodsModel.getTradetype();
		// The default drawable shows until the network image arrives; an empty or null URL sets it
		// directly and skips the loader.
		itemViewHolder.itemImg.setDefaultImageResId(R.drawable.goods_shop_list_default_img);
		if (goodsPicUrl != null && !goodsPicUrl.equals("")) {
			String newUrl = Tools.getSmallPicUrl(goodsPicUrl, 1);
			itemViewHolder.itemImg.setImageUrl(newUrl,imLoader);
		} else {
			itemViewHolder.itemImg.setImageResource(R.drawable.goods_shop_list_default_img);
		}

		// A null specification shows a fixed placeholder text in place of an empty field.
		if(myOrderGoodsModel.getGoodsspec() != null) {
			itemViewHolder.itemSpec.setText(myOrderGoodsModel.getGoodsspec());
		} else {
			itemViewHolder.itemSpec.setText("无规格");
		}
		// Placing the literal first means a null trade type simply hides the badge, and both
		// branches set visibility so a reused row never keeps a stale state.
		if ("1".equals(tradeType)) {
			itemViewHolder.group_buy_img.setVisibility(View.VISIBLE);
		} else {
			itemViewHolder.group_buy_img.setVisibility(View.GONE);
		}
		itemViewHolder.itemNum.setText("数量:" + myOrderGoodsModel.getPurchasenum());
		itemViewHolder.itemName.setText(myOrderGoodsModel.getGoodsname());
		
		
		itemViewHolder.itemPrice.setText("¥"+myOrderGoodsModel.getTranamount());
		
		return itemView;
	}
	
	/**
	 * Holds the subviews of one goods row, found once at inflation and reused on every bind.
	 */
	private class ItemViewHolder{
		NetworkImageView itemImg;
		TextView itemName;
		TextView itemPrice;
		TextView itemNum;
		TextView itemSpec;
		ImageView group_buy_img;
	}
	

}
