/*
 * Adapts a list of map points of interest to rows that show each point's name and address,
 * optionally flagging the first row as the current location. The adapter keeps the list it was
 * given rather than a copy, so loadMore appends to the caller's list and refreshes the view.
 * getView recycles rows through a view holder.
 */
package com.norsalia.jj.client.activity.mainpage.user;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.baidu.mapapi.search.core.PoiInfo;
import com.norsalia.jj.client.main.R;

import java.util.List;

/**
 * 选择地址
 */
public class PoiListAdapter extends BaseAdapter {

    private List<PoiInfo> pois ;
    private LayoutInflater mInflater;
    private boolean isShowCurrent;
    /**
     * pois must be non-null, and for loadMore it must also support add.
     */
    public PoiListAdapter(Context context, List<PoiInfo> pois, boolean isShowCurrent) {
        this.pois = pois;
        this.mInflater = LayoutInflater.from(context);
        this.isShowCurrent = isShowCurrent;
    }

    /**
     * Adds the items in order to the shared list, then notifies once so the list view redraws;
     * tempPois must be non-null.
     */
    public void loadMore(List<PoiInfo> tempPois) {
        for (PoiInfo poiInfo : tempPois) {
            pois.add(poiInfo);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return pois.size();
    }

    @Override
    public Object getItem(int position) {
        return pois.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id; loadMore only appends, so existing rows keep their ids.
        return position;
    }

    @SuppressLint("InflateParams") @Override
    public View getView(int pos, View convertView, ViewGroup parent) {
        ItemViewHolder itemViewHolder;
        if (convertView == null) {
            // Inflated without a parent, hence the lint suppression; the holder is stored as the
            // tag so recycled rows skip findViewById.
            convertView = mInflater.inflate(R.layout.poi_item, null);
            itemViewHolder = new ItemViewHolder();
            itemViewHolder.current_loc_txt = (TextView) convertView.findViewById(R.id.current_loc_txt);
            itemViewHolder.location_name_txt = (TextView) convertView.findViewById(R.id.location_name_txt);
            itemViewHolder.location_addr_txt = (TextView) convertView.findViewById(R.id.location_addr_txt);
            convertView.setTag(itemViewHolder);
        } else {
            itemViewHolder = (ItemViewHolder) convertView.getTag();
        }
        PoiInfo poi = pois.get(pos);
        if(pos == 0 && isShowCurrent){
            itemViewHolder.current_loc_txt.setVisibility(View.VISIBLE);
        }else{
            itemViewHolder.current_loc_txt.setVisibility(View.GONE);
        }

        itemViewHolder.location_name_txt.setText(poi.name);
        itemViewHolder.location_addr_txt.setText(poi.address);
        return convertView;
    }

    private class ItemViewHolder{
        private TextView current_loc_txt;
        private TextView location_name_txt;
        private TextView location_addr_txt;
    }
}
