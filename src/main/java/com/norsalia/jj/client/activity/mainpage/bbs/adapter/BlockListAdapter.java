/*
 * Lists forum boards, each row showing an image, the name with an optional name colour, today's
 * and total post counts, and a description. getView ignores the ListView's convertView and keeps
 * its own map from position to inflated row. As a result, each position is inflated once and
 * always gets back the same View object. Board images are fetched through a Volley ImageLoader
 * backed by the shared BitmapCache.
 */
package com.norsalia.jj.client.activity.mainpage.bbs.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.norsalia.jj.client.activity.mainpage.BitmapCache;
import com.norsalia.jj.client.activity.mainpage.bbs.model.BBSBlockModel;
import com.norsalia.jj.client.common.CommonApplication;
import com.norsalia.jj.client.main.R;

import java.util.ArrayList;
import java.util.HashMap;

@SuppressLint({"InflateParams", "UseSparseArrays"})
public class BlockListAdapter extends BaseAdapter {
    private LayoutInflater mInflater;
    ArrayList<BBSBlockModel> blockModels;
    // Holds one row per position for the adapter's lifetime. Nothing in this class removes
    // entries, so the map grows with the number of distinct positions shown.
    private HashMap<Integer, View> viewMaps;
    private ImageLoader imLoader;
    private BitmapCache bitmapCache;

    public BlockListAdapter(Context context, ArrayList<BBSBlockModel> blockModels) {
        super();
        mInflater = LayoutInflater.from(context);
        this.blockModels = blockModels;
        viewMaps = new HashMap<Integer, View>();
        bitmapCache = BitmapCache.getInstance(context);
        imLoader = new ImageLoader(CommonApplication.mQueue, bitmapCache);
    }

    @Override
    public int getCount() {
        // Zero for a null or empty list, otherwise its size.
        return (blockModels != null && blockModels.size() > 0) ? blockModels.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return blockModels != null && blockModels.size() > 0 ?
                blockModels.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BlockItemViewHolder blockItemViewHolder;
        // The row comes from the position cache: a position seen before reuses its row and holder,
        // and a new one is inflated and stored under its position.
        if (viewMaps.get(position) == null) {
            blockItemViewHolder = new BlockItemViewHolder();
            convertView = mInflater.inflate(R.layout.bbs_block_list_item, null);
            blockItemViewHolder.blockImg = (NetworkImageView) convertView.findViewById(R.id.block_item_img);
            blockItemViewHolder.blockNameText = (TextView) convertView.findViewById(R.id.block_item_name);
            blockItemViewHolder.allNumText = (TextView) convertView.findViewById(R.id.all_tie_count);
            blockItemViewHolder.todayNumText = (TextView) convertView.findViewById(R.id.tie_today_count);
            blockItemViewHolder.desc = (TextView) convertView.findViewById(R.id.block_item_desc);
            convertView.setTag(blockItemViewHolder);
            viewMaps.put(position, convertView);
        } else {
            convertView = viewMaps.get(position);
            blockItemViewHolder = (BlockItemViewHolder) convertView.getTag();
        }
        BBSBlockModel blockModel = blockModels.get(position);
        String blockImgUrl = blockModel.getImgUrl();
        // A null or empty URL shows the bundled default image and starts no network request.
        if (blockImgUrl == null || blockImgUrl.equals("")) {
            blockItemViewHolder.blockImg.setImageResource(R.drawable.goods_shop_list_default_img);
        } else {
            blockItemViewHolder.blockImg.setImageUrl(blockImgUrl, imLoader);
        }
        blockItemViewHolder.blockNameText.setText(blockModel.getName());
        // The stored colour has no leading #, so "FF6600" becomes "#FF6600". Color.parseColor
        // throws IllegalArgumentException on a malformed value. When no colour is given, the text
        // keeps the colour the row view already has.
        if (blockModel.getNameColor() != null && !blockModel.getNameColor().equals("")) {
            blockItemViewHolder.blockNameText.setTextColor(Color.parseColor("#" + blockModel.getNameColor()));
        }
        blockItemViewHolder.todayNumText.setText(blockModel.getTodayForNum());
        blockItemViewHolder.allNumText.setText(blockModel.getAllForNum());
        blockItemViewHolder.desc.setText(blockModel.getDesc());
        return convertView;
    }

    // Holds the row's views; it is stored as the row's tag and read back when the cached row is
    // reused.
    private class BlockItemViewHolder {
        private NetworkImageView blockImg;
        private TextView blockNameText;
        private TextView allNumText;
        private TextView todayNumText;
        private TextView desc;
    }
}
