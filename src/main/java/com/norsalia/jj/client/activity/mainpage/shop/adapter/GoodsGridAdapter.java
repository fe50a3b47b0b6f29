/*
 * Grid of GoodsModel_New entries showing picture, name, lowest price and sold count, with standard
 * convertView recycling. refleash swaps in a different list object, while refleashGoodsList
 * appends to the current one; both then notify the grid.
 */
package com.norsalia.jj.client.activity.mainpage.shop.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.norsalia.jj.client.activity.mainpage.shop.model.GoodsModel_New;
import com.norsalia.jj.client.main.R;
import com.norsalia.jy.base.utils.Tools;

import java.util.ArrayList;

/**
 * 商品列表适配器
 */
public class GoodsGridAdapter extends BaseAdapter {

    private ArrayList<GoodsModel_New> goodsModels;
    private Context context;
    private LayoutInflater mInflater;

    public GoodsGridAdapter(Context context, ArrayList<GoodsModel_New> goodsModels) {
        this.context = context;
        this.goodsModels = goodsModels;
        mInflater = LayoutInflater.from(context);
    }

    /** flag: 是否显示距离("0"不显示)；本列表不显示距离 */
    public GoodsGridAdapter(Context context, ArrayList<GoodsModel_New> goodsModels, String flag) {
        this(context, goodsModels);
    }

    /** 替换为另一组商品并刷新 */
    public void refleash(ArrayList<GoodsModel_New> goodsModels) {
        // The given list is held by reference, so later appends through refleashGoodsList change
        // the caller's list. Passing null empties the grid, since getCount treats null as zero.
        this.goodsModels = goodsModels;
        notifyDataSetChanged();
    }

    public void refleashGoodsList(ArrayList<GoodsModel_New> goodsModels) {
        // The current list must be non-null and mutable, so call this only after a non-null list
        // has been set.
        for (GoodsModel_New goodsModel : goodsModels) {
            this.goodsModels.add(goodsModel);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return goodsModels != null ? goodsModels.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // A null or empty list yields null; any other out-of-range position still throws from get.
        return goodsModels != null && goodsModels.size() > 0 ? goodsModels.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ItemViewHolder itemViewHolder;
        // Only a fresh inflation looks up child views; a recycled view reuses the holder in its
        // tag, so every field below is rebound on each call.
        if (convertView == null) {
            itemViewHolder = new ItemViewHolder();
            convertView = mInflater.inflate(R.layout.main_page_goods_grid_item, null);
            itemViewHolder.itemImg = (ImageView) convertView.findViewById(R.id.item_img);
            itemViewHolder.itemTitle = (TextView) convertView.findViewById(R.id.item_title);
            itemViewHolder.itemPrice = (TextView) convertView.findViewById(R.id.item_now_price);
            itemViewHolder.itemSaleCount = (TextView) convertView.findViewById(R.id.item_sale_count);
            convertView.setTag(itemViewHolder);
        } else {
            itemViewHolder = (ItemViewHolder) convertView.getTag();
        }
        GoodsModel_New goodsModel = goodsModels.get(position);
        String goodsPicUrl = goodsModel.getGoodsPics();
        // The picture string goes through Tools.getSmallPicUrl with 1 before Picasso loads it,
        // with the default image shown while loading and on failure. Picasso cancels an earlier
        // request on the same recycled ImageView.
        Picasso.with(context)
                .load(Tools.getSmallPicUrl(goodsPicUrl,1))
                .placeholder(R.drawable.goods_shop_list_default_img)
                .error(R.drawable.goods_shop_list_default_img)
                .into(itemViewHolder.itemImg);
        // Prefixing an empty string makes the name text even when the getter does not return a
        // String.
        itemViewHolder.itemTitle.setText("" + goodsModel.getGoodsName());
        itemViewHolder.itemPrice.setText("¥" + goodsModel.getPriceLow());
        itemViewHolder.itemSaleCount.setText("已售:" + goodsModel.getSaleNum());
        return convertView;
    }

    /**
     * Holds the four child views bound per cell, found once when the cell is inflated.
     */
    private class ItemViewHolder {
        ImageView itemImg;
        TextView itemTitle;
        TextView itemPrice;
        TextView itemSaleCount;
    }
}
