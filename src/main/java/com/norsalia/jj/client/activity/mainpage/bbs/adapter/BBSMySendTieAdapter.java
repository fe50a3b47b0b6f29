/*
 * Displays the user's own posts as a list, one row per BBSMySendTieModel. Each row shows the
 * title, praise and comment counts, board name and an elapsed-time label. Rows are recycled
 * through a view holder kept as the row's tag, and refreshFriendsList appends further pages to the
 * list held from the constructor.
 */
package com.norsalia.jj.client.activity.mainpage.bbs.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norsalia.jj.client.activity.mainpage.bbs.model.BBSMySendTieModel;
import com.norsalia.jj.client.common.CommonApplication;
import com.norsalia.jj.client.main.R;

import java.util.ArrayList;

public class BBSMySendTieAdapter extends BaseAdapter {
    private ArrayList<BBSMySendTieModel> mySendTieModels;

    private LayoutInflater mInflater;

    public BBSMySendTieAdapter(Context context,
                               ArrayList<BBSMySendTieModel> mySendTieModels) {
        this.mySendTieModels = mySendTieModels;
        mInflater = LayoutInflater.from(context);
    }

    /**
     * Adds each model to the held list instead of replacing it, then notifies the ListView. A null
     * argument or a null held list throws NullPointerException.
     */
    public void refreshFriendsList(ArrayList<BBSMySendTieModel> mySendTieModels) {
        for (BBSMySendTieModel mySendTieModel : mySendTieModels) {
            this.mySendTieModels.add(mySendTieModel);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mySendTieModels != null ? mySendTieModels.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // Returns null when the list is null or empty instead of indexing into it.
        return mySendTieModels != null && mySendTieModels.size() > 0 ? mySendTieModels
                .get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MySendTieViewHolder tieViewHolder;
        // Views are inflated and looked up once per new row; a recycled convertView supplies its
        // holder through getTag.
        if (convertView == null) {
            tieViewHolder = new MySendTieViewHolder();
            convertView = mInflater.inflate(
                    R.layout.bbs_my_write_item, null);
            tieViewHolder.tieName = (TextView) convertView
                    .findViewById(R.id.tie_title);
            tieViewHolder.tieZan = (TextView) convertView
                    .findViewById(R.id.tie_zan_count);
            tieViewHolder.tieComment = (TextView) convertView
                    .findViewById(R.id.tie_comment_count);
            tieViewHolder.tieBoard = (TextView) convertView
                    .findViewById(R.id.tie_broad);
            tieViewHolder.tieAddTime = (TextView) convertView
                    .findViewById(R.id.date_time);
            convertView.setTag(tieViewHolder);
        } else {
            tieViewHolder = (MySendTieViewHolder) convertView.getTag();
        }
        BBSMySendTieModel mySendTieModel = mySendTieModels.get(position);
        String systemTime = mySendTieModel.getSystemTime();
        String addTime = mySendTieModel.getAddtime();
        // The displayed time comes from CommonApplication.TimeDelay, which is given the post's add
        // time and the system time, both read from the model.
        String delayTime = CommonApplication.TimeDelay(addTime, systemTime);
        String tieName = mySendTieModel.getTitle();
        String tieZan = mySendTieModel.getPraisenum();
        String tieComment = mySendTieModel
                .getCommentsnum();
        String tieBoard = mySendTieModel.getPlatekeyname();
        // Every text view is set on each bind, so a recycled row keeps nothing from its previous
        // position. Counts are shown as the strings the model returns.
        tieViewHolder.tieName.setText(tieName);
        tieViewHolder.tieZan.setText(tieZan);
        tieViewHolder.tieComment.setText(tieComment);
        tieViewHolder.tieBoard.setText(tieBoard);
        tieViewHolder.tieAddTime.setText(delayTime);
        return convertView;
    }

    /**
     * Caches the five text views of bbs_my_write_item so that each bind skips findViewById.
     */
    private class MySendTieViewHolder {
        private TextView tieName;
        private TextView tieZan;
        private TextView tieComment;
        private TextView tieBoard;
        private TextView tieAddTime;
    }
}
