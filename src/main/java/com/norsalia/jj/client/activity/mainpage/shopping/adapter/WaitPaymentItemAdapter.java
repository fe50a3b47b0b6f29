/*
 * Binds the goods of one order into rows for a nested list, showing picture, name, spec, quantity
 * and amount for each item. A group-buy badge is taken from the order as a whole rather than from
 * each item. Row views are built once per position and reused. Images load through a Volley
 * ImageLoader backed by the request queue on CommonApplication and a BitmapCache.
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
import com.norsalia.jj.client.activity.mainpage.shopping.model.MyOrderGoodsModel;
import com.norsalia.jj.client.activity.mainpage.shopping.model.MyOrderListGoodsModel;
import com.norsalia.jj.client.common.CommonApplication;
import com.norsalia.jj.client.main.R;
import com.norsalia.jy.base.utils.Tools;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class WaitPaymentItemAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater mInflater;
    private ArrayList<MyOrderGoodsModel> myOrderGoodsModels;
    /**
     * The parent order, whose trade type is read on each bind and applies to every row of this
     * adapter.
     */
    private MyOrderListGoodsModel myOrderListGoodsModel;
    // Row views are kept per position rather than recycled
    private Map<Integer, View> viewMaps;
    /**
     * Filled with each position's image view the first time that position is bound; later binds
     * keep the first entry.
     */
    private Map<Integer, NetworkImageView> imageViewMaps;
    private BitmapCache bitmapCache;
    private ImageLoader imLoader;

    @SuppressLint("UseSparseArrays")
    public WaitPaymentItemAdapter(Context context,
                                  ArrayList<MyOrderGoodsModel> myOrderGoodsModels,
                                  MyOrderListGoodsModel myOrderListGoodsModel) {
        this.context = context;
        this.mInflater = LayoutInflater.from(context);
        this.myOrderGoodsModels = myOrderGoodsModels;
        this.myOrderListGoodsModel = myOrderListGoodsModel;
        viewMaps = new HashMap<Integer, View>();
        imageViewMaps = new HashMap<Integer, NetworkImageView>();
        bitmapCache = BitmapCache.getInstance(context);
        // Each adapter gets its own ImageLoader, built on the static request queue and the cache
        // from BitmapCache.getInstance. BitmapCache must therefore implement
        // ImageLoader.ImageCache.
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

    @Override
    @SuppressLint("InflateParams")
    public View getView(int position, View convertView, ViewGroup parent) {
        ItemViewHolder itemViewHolder;
        View itemView;
        // As in the order list, convertView is ignored and a row is inflated only when none is
        // cached for this position.
        if (viewMaps.get(position) == null) {
            itemViewHolder = new ItemViewHolder();
            itemView = mInflater.inflate(R.layout.waiting_payment_list_item,
                    null);
            itemViewHolder.itemImg = (NetworkImageView) itemView
                    .findViewById(R.id.goods_img);
            itemViewHolder.itemName = (TextView) itemView
                    .findViewById(R.id.goods_name);
            itemViewHolder.itemPrice = (TextView) itemView
                    .findViewById(R.id.goods_price);
            itemViewHolder.itemNum = (TextView) itemView
                    .findViewById(R.id.goods_num);

            itemViewHolder.itemSpec = (TextView) itemView
                    .findViewById(R.id.goods_spec);

            itemViewHolder.group_buy_img = (ImageView) itemView
                    .findViewById(R.id.group_buy_img);
            itemView.setTag(itemViewHolder);
            viewMaps.put(position, itemView);
        } else {
            itemView = viewMaps.get(position);
            itemViewHolder = (ItemViewHolder) itemView.getTag();
        }

        if (!imageViewMaps.containsKey(position)) {
            imageViewMaps.put(position, itemViewHolder.itemImg);
        }

        MyOrderGoodsModel myOrderGoodsModel = myOrderGoodsModels.get(position);
        String tradeType = myOrderListGoodsModel.getTradetype();
        // Trade type "1" shows the badge, and the null check covers an order with no trade type.
        // No branch hides the badge, so in every other case it keeps the layout's visibility.
        if (null != tradeType && tradeType.equals("1")) {
            itemViewHolder.group_buy_img.setVisibility(View.VISIBLE);
        }
        String goodsPicUrl = myOrderGoodsModel.getGoodspic();
        // The same placeholder is shown while the image loads and if loading fails; both are set
        // before setImageUrl so they apply to this request.
        itemViewHolder
                .itemImg
                .setDefaultImageResId(R.drawable.goods_shop_list_default_img);
        itemViewHolder
                .itemImg
                .setErrorImageResId(R.drawable.goods_shop_list_default_img);

        //商品图片
        String newUrl = Tools.getSmallPicUrl(goodsPicUrl, 1);
        // Called on every bind; NetworkImageView skips reloading when the URL is unchanged and
        // cancels the older request when it differs.
        itemViewHolder.itemImg.setImageUrl(newUrl, imLoader);

        // A null spec shows the fixed no-spec label instead, while an empty string is shown as it
        // is.
        if (null != myOrderGoodsModel.getGoodsspec()) {
            //商品规格
            itemViewHolder.itemSpec.setText(myOrderGoodsModel.getGoodsspec());
        } else {
            itemViewHolder.itemSpec.setText("无规格");
        }
        //购买数量
        itemViewHolder.itemNum.setText("数量:"
                + myOrderGoodsModel.getPurchasenum());
        //商品名称
        itemViewHolder.itemName.setText(myOrderGoodsModel.getGoodsname());
        //交易金额
        itemViewHolder.itemPrice.setText("¥"
                + myOrderGoodsModel.getTranamount());

        // Returns the cached view for this position, never convertView.
        return itemView;
    }

    private class ItemViewHolder {
        NetworkImageView itemImg;
        TextView itemName, itemPrice, itemNum, itemSpec;

        ImageView group_buy_img;

    }

}
