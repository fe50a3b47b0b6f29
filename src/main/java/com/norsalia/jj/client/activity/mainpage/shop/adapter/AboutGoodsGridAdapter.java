/*
 * Feeds a grid with LikeGoodsModel entries, showing each one's picture, name, current price,
 * struck-through old price and sold count. It does not recycle convertView. The first time getView
 * is asked for a position, it inflates one row view and stores it in goodsViewMaps. Later calls
 * for that position return the same view and take its holder from the view's tag. The list is held
 * by reference and is never changed here.
 */
package com.norsalia.jj.client.activity.mainpage.shop.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.norsalia.jj.client.activity.mainpage.shop.model.LikeGoodsModel;
import com.norsalia.jj.client.main.R;
import com.norsalia.jy.base.utils.Tools;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * The lint suppressions cover inflating with a null parent and keying a HashMap by Integer
 * positions.
 */
@SuppressLint({ "InflateParams", "UseSparseArrays" })
public class AboutGoodsGridAdapter extends BaseAdapter {
    private ArrayList<LikeGoodsModel> goodsModels;
    private Context context;
    // Maps each position to its inflated row view; entries are added but never removed, so each
    // position is inflated at most once for the adapter's life.
    private Map<Integer, View> goodsViewMaps;
    private LayoutInflater mInflater;

    public AboutGoodsGridAdapter(Context context,
            ArrayList<LikeGoodsModel> goodsModels) {
        this.context = context;
        mInflater = LayoutInflater.from(context);
        goodsViewMaps = new HashMap<Integer, View>();
        this.goodsModels = goodsModels;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the grid shows no cells instead of failing.
        return goodsModels != null ? goodsModels.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // Returns null only when the list itself is null; an out-of-range position still reaches
        // get and throws.
        return goodsModels != null ? goodsModels.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        OtherGoodsViewHolder otherGoodsViewHolder = null;
        View view = null;

        // Only the cache decides whether to inflate. Example: the first call for position 3
        // inflates and stores a view, and every later call for 3 returns that view and rebinds its
        // data.
        if (goodsViewMaps.get(position) == null) {
            otherGoodsViewHolder = new OtherGoodsViewHolder();
            // Inflating with a null parent means the layout root's parameters are not resolved
            // against the grid.
            view = mInflater.inflate(R.layout.main_page_goods_grid_item, null);
            goodsViewMaps.put(position, view);
            otherGoodsViewHolder.goodsImg = (ImageView) view
                    .findViewById(R.id.item_img);
            otherGoodsViewHolder.goodsTitle = (TextView) view
                    .findViewById(R.id.item_title);
            otherGoodsViewHolder.goodsPrice = (TextView) view
                    .findViewById(R.id.item_now_price);
            otherGoodsViewHolder.goodsOldPrice = (TextView) view
                    .findViewById(R.id.item_old_price);
            otherGoodsViewHolder.saleCount = (TextView) view
                    .findViewById(R.id.item_sale_count);
            view.setTag(otherGoodsViewHolder);
        } else {
            view = goodsViewMaps.get(position);
            otherGoodsViewHolder = (OtherGoodsViewHolder) view.getTag();
        }

        LikeGoodsModel goodsModel = goodsModels.get(position);
        // A non-null picture string goes through Tools.getSmallPicUrl with 2 before Picasso loads
        // it, with the default image shown while loading and on error. A null string sets the
        // default image directly, so a rebound view does not keep an earlier picture.
        if(goodsModel.getGoodsPics() != null) {
            String newUrl = Tools.getSmallPicUrl(goodsModel.getGoodsPics(),2);
            Picasso.with(context)
                    .load(newUrl)
                    .placeholder(R.drawable.goods_shop_list_default_img)
                    .error(R.drawable.goods_shop_list_default_img)
                    .into(otherGoodsViewHolder.goodsImg);
        } else {
            otherGoodsViewHolder.goodsImg.setImageResource(R.drawable.goods_shop_list_default_img);
        }
        otherGoodsViewHolder.goodsTitle.setText(goodsModel.getGoodsName());
        otherGoodsViewHolder.goodsPrice.setText("¥"
                + goodsModel.getPriceLow());
        otherGoodsViewHolder.goodsOldPrice.setText("¥"
                + goodsModel.getPriceOld());
        // setFlags replaces the paint's whole flag set with strike-through plus anti-aliasing, so
        // the old price is drawn crossed out on every bind.
        otherGoodsViewHolder.goodsOldPrice.getPaint().setFlags(
                Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        // Prices and the sold count are concatenated straight from the model values after fixed
        // prefixes, with no number formatting here.
        otherGoodsViewHolder.saleCount.setText("已售：" + goodsModel.getSalenum());
        return view;
    }

    // Holds the five child views, looked up once at inflation, so rebinding skips findViewById.
    private class OtherGoodsViewHolder {
        private ImageView goodsImg;
        private TextView goodsTitle;
        private TextView goodsPrice;
        private TextView goodsOldPrice;
        private TextView saleCount;
    }

}
