/*
 * Renders the replies under a post as one styled line each, made of the sender, a reply marker,
 * the recipient, the content and an elapsed-time label. Rows are cached per position in viewMaps
 * rather than recycled. Every bind rebuilds a SpannableString whose three TextAppearanceSpans are
 * placed by searching for the full-width colon and the last space. refreshList appends a page to
 * the list held from the constructor.
 */
package com.norsalia.jj.client.activity.mainpage.bbs.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.TextAppearanceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norsalia.jj.client.activity.mainpage.bbs.model.ChildReplyModel;
import com.norsalia.jj.client.common.CommonApplication;
import com.norsalia.jj.client.main.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

@SuppressLint("InflateParams")
public class ChildReplyListAdapter extends BaseAdapter {
    private Context context;
    /**
     * Maps a position to its row View; an entry is made the first time a position is shown and is
     * kept for the adapter's lifetime.
     */
    private Map<Integer, View> viewMaps;
    private LayoutInflater mInflater;
    private ArrayList<ChildReplyModel> childReplyModels;

    @SuppressLint("UseSparseArrays")
    public ChildReplyListAdapter(Context context, ArrayList<ChildReplyModel> childReplyModels) {
        this.context = context;
        this.viewMaps = new HashMap<Integer, View>();
        this.mInflater = LayoutInflater.from(context);
        this.childReplyModels = childReplyModels;
    }

    /**
     * Appends instead of replacing. Cached rows for existing positions are bound again with their
     * data on the next getView.
     */
    public void refreshList(ArrayList<ChildReplyModel> childReplyModels) {
        for (ChildReplyModel childReplyModel : childReplyModels) {
            this.childReplyModels.add(childReplyModel);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return childReplyModels != null ? childReplyModels.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return childReplyModels != null ? childReplyModels.get(position)
                : 0;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ChildItemViewHolder childItemViewHolder;
        // convertView is not used. A position seen before gets back its cached row and holder;
        // otherwise a row is inflated and cached before its views are looked up.
        if (viewMaps.get(position) == null) {
            childItemViewHolder = new ChildItemViewHolder();
            convertView = mInflater.inflate(R.layout.bbs_child_reply_item, null);
            viewMaps.put(position, convertView);
            childItemViewHolder.replyName = (TextView) convertView.findViewById(R.id.reply_name);
            childItemViewHolder.replyContent = (TextView) convertView.findViewById(R.id.reply_content);
            childItemViewHolder.replyTime = (TextView) convertView.findViewById(R.id.reply_time);
            convertView.setTag(childItemViewHolder);
        } else {
            convertView = viewMaps.get(position);
            childItemViewHolder = (ChildItemViewHolder) convertView.getTag();
        }
        ChildReplyModel childReplyModel = childReplyModels.get(position);
        String systemTime = childReplyModel.getSystemTime();
        String addTime = childReplyModel.getAddtime();
        // The elapsed-time label is computed from the reply's add time and the model's system
        // time, and is placed after the last space of content.
        String delayTime = CommonApplication.TimeDelay(addTime, systemTime);
        childItemViewHolder.replyName.
                setText(childReplyModel.getFromusername() + ":");
        // The full-width colon ： separates the parts, and the span offsets below search for it.
        // The reply text goes through CommonApplication.ToDBC before it is joined in.
        String content = childReplyModel.getFromusername() + "：回复"
                + childReplyModel.getTousername()
                + "：" + CommonApplication.ToDBC(childReplyModel.getReplycontent())
                + " " + delayTime;
        SpannableString styledText = new SpannableString(content);
        // style2 covers from the start through the first full-width colon, that is the sender name
        // and its colon. A full-width colon inside the name would end this span at that point.
        styledText.setSpan(new TextAppearanceSpan(context, R.style.style2), 0,
                content.indexOf("：") + 1,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // style0 starts two characters after the first full-width colon and ends one character
        // before the last space. That space is the separator before the time label, so a space
        // inside the label moves the end.
        styledText.setSpan(
                new TextAppearanceSpan(context, R.style.style0),
                content.indexOf("：") + 2,
                content.lastIndexOf(" ") - 1,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // style1 runs from the last space to the end of the string, covering the time label.
        styledText.setSpan(new TextAppearanceSpan(context, R.style.style1),
                content.lastIndexOf(" "), content.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // BufferType.SPANNABLE keeps the applied spans on the displayed text.
        childItemViewHolder.replyContent
                .setText(styledText, TextView.BufferType.SPANNABLE);
        return convertView;
    }

    private class ChildItemViewHolder {
        TextView replyName;
        TextView replyContent;
        TextView replyTime;
    }
}
