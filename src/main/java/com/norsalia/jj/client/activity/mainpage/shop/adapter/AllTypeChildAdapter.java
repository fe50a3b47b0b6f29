/*
 * Lists child goods types as a grid of names, each with a foreground image made visible. It
 * ignores convertView and keeps one inflated view per position in viewMaps, rebinding the name on
 * every call.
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

import com.norsalia.jj.client.activity.mainpage.model.GoodsTypeModel;
import com.norsalia.jj.client.main.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class AllTypeChildAdapter extends BaseAdapter {

    private LayoutInflater mInflater;
    private ArrayList<GoodsTypeModel> threeTypeModels;
    /**
     * Maps each position to its row view; it is filled lazily by getView and never cleared, so a
     * position keeps its first view.
     */
    private Map<Integer,View> viewMaps = new HashMap<Integer, View>();

    @SuppressLint("UseSparseArrays")
    public AllTypeChildAdapter(Context context,ArrayList<GoodsTypeModel> threeTypeModels) {
        mInflater = LayoutInflater.from(context);
        this.threeTypeModels = threeTypeModels;
    }

    @Override
    public int getCount() {
        // There is no null check, so the list passed in must not be null.
        return threeTypeModels.size();
    }

    @Override
    public Object getItem(int position) {
        return threeTypeModels.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View view = null;
        ItemViewHolder itemViewHolder = null;
        // A position seen before returns its stored view, with the holder read back from the tag,
        // instead of inflating again.
        if(viewMaps.get(position) == null){
            itemViewHolder = new ItemViewHolder();
            view = mInflater.inflate(R.layout.type_gridview_item,null);
            itemViewHolder.typeText = (TextView) view.findViewById(R.id.child_type_name);
            itemViewHolder.type_fg_img = (ImageView) view.findViewById(R.id.type_fg_img);
            view.setTag(itemViewHolder);
            viewMaps.put(position, view);
        } else {
            view = viewMaps.get(position);
            itemViewHolder = (ItemViewHolder) view.getTag();
        }

        GoodsTypeModel threeTypeModel = threeTypeModels.get(position);
        itemViewHolder.typeText.setText(threeTypeModel.getTypename());
        // Set to visible on every bind; nothing in this class hides it.
        itemViewHolder.type_fg_img.setVisibility(View.VISIBLE);
        return view;
    }

    /**
     * Holds the two child views of one cell, found once at inflation.
     */
    private class ItemViewHolder {
         TextView typeText;
         ImageView type_fg_img;
    }
}
