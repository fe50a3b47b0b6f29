/*
 * Shows the recently viewed posts list. Each row holds the post title, the author behind a fixed
 * caption, the board name and an elapsed-time label. Rows are recycled through a view holder kept
 * as the convertView tag, and refreshList appends more models to the list passed to the
 * constructor.
 */
package com.norsalia.jj.client.activity.mainpage.bbs.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norsalia.jj.client.activity.mainpage.bbs.model.BBSRecentScanTieModel;
import com.norsalia.jj.client.common.CommonApplication;
import com.norsalia.jj.client.main.R;

import java.util.ArrayList;

public class MyRecentScanAdapter extends BaseAdapter {

    private ArrayList<BBSRecentScanTieModel> myRecentTieModels = null;
    private LayoutInflater mInflater;

    public MyRecentScanAdapter(Context context,
                               ArrayList<BBSRecentScanTieModel> myRecentTieModels) {
        this.myRecentTieModels = myRecentTieModels;
        mInflater = LayoutInflater.from(context);
    }

    /**
     * Appends, so passing a page that is already shown adds its rows a second time. The argument
     * must not be null.
     */
    public void refreshList(ArrayList<BBSRecentScanTieModel> myRecentTieModels) {
        for (BBSRecentScanTieModel myRecentTieModel : myRecentTieModels) {
            this.myRecentTieModels.add(myRecentTieModel);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return myRecentTieModels != null ? myRecentTieModels.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // Null for a null or empty list; otherwise the position is passed straight to
        // ArrayList.get.
        return myRecentTieModels != null && myRecentTieModels.size() > 0 ?
                myRecentTieModels.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        RecentTieViewHolder recentViewHolder;
        // Inflates and finds the four text views only for a new row; a recycled row returns its
        // holder through getTag.
        if (convertView == null) {
            recentViewHolder = new RecentTieViewHolder();
            convertView = mInflater.inflate(R.layout.bbs_recent_scan_item, null);
            recentViewHolder.tieTitle = (TextView) convertView.findViewById(R.id.title_txt);
            recentViewHolder.tieWriter = (TextView) convertView.findViewById(R.id.topic_author);
            recentViewHolder.tieContent = (TextView) convertView.findViewById(R.id.tie_bolck);
            recentViewHolder.tieDate = (TextView) convertView.findViewById(R.id.tie_date);
            convertView.setTag(recentViewHolder);
        } else {
            recentViewHolder = (RecentTieViewHolder) convertView.getTag();
        }
        BBSRecentScanTieModel myRecentTieModel = myRecentTieModels.get(position);
        String systemTime = myRecentTieModel.getSystemTime();
        String addTime = myRecentTieModel.getAddTime();
        // The label is derived by CommonApplication.TimeDelay from the post's add time and the
        // model's system time.
        String delayTime = CommonApplication.TimeDelay(addTime, systemTime);
        String tieName = myRecentTieModel.getTopickTitle();
        String tieWriter = myRecentTieModel.getNickName();
        // The board name goes to the view held as tieContent, whose layout id is tie_bolck.
        String tieContent = myRecentTieModel.getPlateName();
        recentViewHolder.tieTitle.setText(tieName);
        // The author name is prefixed with a fixed caption and separator before display.
        recentViewHolder.tieWriter.setText("作者 : " + tieWriter);
        recentViewHolder.tieContent.setText(tieContent);
        recentViewHolder.tieDate.setText(delayTime);
        return convertView;
    }

    /**
     * Caches the four text views of bbs_recent_scan_item between binds of a recycled row.
     */
    private class RecentTieViewHolder {
        private TextView tieTitle;
        private TextView tieWriter;
        private TextView tieContent;
        private TextView tieDate;
    }
}
