/*
 * Binds the goods of a single order, one row per goods item, showing picture, name, spec, count
 * and price. A group-buy marker is taken from the parent order, and a comment button appears on
 * goods flagged for it. getView inflates each position's row once, caches it in viewMaps with an
 * ItemViewHolder as its tag, and rebinds the fields from the goods model on every call. The
 * comment button carries its goods model as a tag, and AppriseClickListener joins that model with
 * the parent order to start ShoppingGoodsApprise.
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
import com.norsalia.jy.base.utils.Tools;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class WaitingAppriseItemAdapter extends BaseAdapter {
	
	private Context context;
    private LayoutInflater mInflater;
    private BitmapCache bitmapCache;  
    private ImageLoader imLoader;  
    private ArrayList<MyOrderGoodsModel> myOrderGoodsModels;
    /**
     * Parent order of every goods item here; its trade type, order code and shop key apply to all
     * rows.
     */
    private MyOrderListGoodsModel  myOrderListGoodsModel;
    /**
     * Position-to-row cache, so each position is inflated once and its view reused on later calls;
     * convertView is not used.
     */
    private Map<Integer, View> viewMaps;
    
    @SuppressLint("UseSparseArrays")
	public WaitingAppriseItemAdapter(Context context, ArrayList<MyOrderGoodsModel> myOrderGoodsModels, MyOrderListGoodsModel myOrderListGoodsModel){
		this.context = context;
		bitmapCache = BitmapCache.getInstance(context);
		imLoader = new ImageLoader(CommonApplication.mQueue, bitmapCache);
		mInflater = LayoutInflater.from(context);
		this.myOrderGoodsModels = myOrderGoodsModels;
		this.myOrderListGoodsModel = myOrderListGoodsModel;
		viewMaps = new HashMap<Integer, View>(); 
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
		View itemView = null;
		// On first display the row is inflated, its views are stored in a holder used as the row
		// tag, and the placeholder is set for the loading and error states; later calls read the
		// holder back from the cached view.
		if(viewMaps.get(Integer.valueOf(position)) == null)
		{
			itemViewHolder = new ItemViewHolder();
			itemView = mInflater.inflate(R.layout.waiting_apprise_list_item, null);
			itemViewHolder.itemImg = (NetworkImageView) itemView.findViewById(R.id.goods_img);
			itemViewHolder.itemImg.setErrorImageResId(R.drawable.goods_shop_list_default_img);
			itemViewHolder.itemImg.setDefaultImageResId(R.drawable.goods_shop_list_default_img);
			itemViewHolder.itemName = (TextView) itemView.findViewById(R.id.goods_name);
			itemViewHolder.itemPrice = (TextView) itemView.findViewById(R.id.goods_price);
			itemViewHolder.itemNum = (TextView) itemView.findViewById(R.id.goods_num);
			itemViewHolder.appriseImg = (TextView) itemView.findViewById(R.id.goto_apprise);
			itemViewHolder.goodsSpec = (TextView) itemView.findViewById(R.id.goods_spec);
			itemViewHolder.group_buy_img = (ImageView) itemView.findViewById(R.id.group_buy_img);
			itemView.setTag(itemViewHolder);
			viewMaps.put(position, itemView);
 
		}
		else
		{
			itemView = viewMaps.get(position);
			itemViewHolder = (ItemViewHolder) itemView.getTag();
		}

		MyOrderGoodsModel myOrderGoodsModel = myOrderGoodsModels.get(position);
		String tradeType = myOrderListGoodsModel.getTradetype();
		String isComment = myOrderGoodsModel.getIscomment();
		// The comment button shows only when iscomment is exactly "1" and is set GONE otherwise,
		// so a reused row never keeps a button from an earlier bind.
		if(isComment != null && isComment.equals("1")){
			itemViewHolder.appriseImg.setVisibility(View.VISIBLE);
		}else{
			itemViewHolder.appriseImg.setVisibility(View.GONE);
		}
		
		// trade type "1" marks a group-buy order
		if(tradeType != null && tradeType.equals("1")){
			itemViewHolder.group_buy_img.setVisibility(View.VISIBLE);
		}
		String goodsPicUrl = myOrderGoodsModel.getGoodspic();
		// A non-empty URL goes through Tools.getSmallPicUrl with argument 1 and is loaded through
		// Volley; a null or empty URL shows the placeholder with no request.
		if (goodsPicUrl != null && !goodsPicUrl.equals("")) {
			String newUrl = Tools.getSmallPicUrl(goodsPicUrl, 1);
			itemViewHolder.itemImg.setImageUrl(newUrl, imLoader);
		} else {
			itemViewHolder.itemImg.setImageResource(R.drawable.goods_shop_list_default_img);
		}
		itemViewHolder.itemNum.setText("数量:" + myOrderGoodsModel.getPurchasenum());
		itemViewHolder.itemName.setText(myOrderGoodsModel.getGoodsname());
		itemViewHolder.goodsSpec.setText(myOrderGoodsModel.getGoodsspec());
		itemViewHolder.itemPrice.setText("¥" + myOrderGoodsModel.getTranamount());
		// A new listener is attached on each bind; the click reads the tag set next, so it always
		// uses the goods model bound most recently.
		itemViewHolder.appriseImg.setOnClickListener(new AppriseClickListener());
		// The tag must be a MyOrderGoodsModel, since AppriseClickListener casts it back without a
		// check.
		itemViewHolder.appriseImg.setTag(myOrderGoodsModel);
		return itemView;
	}
	
	/**
	 * Starts ShoppingGoodsApprise for the tapped goods. It takes the goods key, SKU key, picture,
	 * name and spec from the button's tag, and the order code, shop key and trade type from the
	 * shared parent order. Values are passed exactly as the getters return them.
	 */
	class AppriseClickListener implements View.OnClickListener{
		@Override
		public void onClick(View arg0) {
			MyOrderGoodsModel myOrderGoodsModel = (MyOrderGoodsModel) arg0.getTag();
			Intent appriseIntent = new Intent(context, ShoppingGoodsApprise.class);
			appriseIntent.putExtra("ordercode",myOrderListGoodsModel.getOrdercode());
			appriseIntent.putExtra("goodskey", myOrderGoodsModel.getGoodskey());
			appriseIntent.putExtra("skukey", myOrderGoodsModel.getSkukey());
			appriseIntent.putExtra("shopkey", myOrderListGoodsModel.getShopkey());
			appriseIntent.putExtra("goodimg", myOrderGoodsModel.getGoodspic());
			appriseIntent.putExtra("goodname", myOrderGoodsModel.getGoodsname());
			appriseIntent.putExtra("goodspec",myOrderGoodsModel.getGoodsspec());
			appriseIntent.putExtra("tradetype", myOrderListGoodsModel.getTradetype());
			context.startActivity(appriseIntent);
		}
	}

	/**
	 * Views of one goods row, looked up once at inflation and reused through the row tag.
	 */
	private class ItemViewHolder {
		NetworkImageView itemImg;
		TextView itemName;
		TextView itemPrice;
		TextView goodsSpec;
		TextView itemNum;
		TextView appriseImg;
		ImageView group_buy_img;
	}
}
