/*
 * Binds each message category row with a recycled view holder. The row's text comes from the
 * model, with fallbacks for missing values. The send time is cut to its first 16 characters. The
 * unread count is parsed, hidden when zero and capped at "99+". The icon is loaded by Picasso when
 * a URL exists.
 */
package com.norsalia.jj.client.activity.mainpage.user.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.norsalia.jj.client.activity.mainpage.user.model.MessageTypeModel;
import com.norsalia.jj.client.main.R;

import java.util.ArrayList;

/**
 * 消息类别列表适配器
 * 
 * 每一项显示类别图标、类别名称、最新一条消息的标题和时间以及未读数
 */
@SuppressLint("InflateParams")
public class MessageTypeAdapter extends BaseAdapter {

	private ArrayList<MessageTypeModel> messageTypeModels;
	private Context context;
	private LayoutInflater mInflater;

	public MessageTypeAdapter(Activity context, ArrayList<MessageTypeModel> messageTypeModels) {
		this.context = context;
		// A null list is replaced by an empty one, so getCount returns 0 instead of throwing.
		this.messageTypeModels = messageTypeModels != null ? messageTypeModels : new ArrayList<MessageTypeModel>();
		this.mInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return messageTypeModels.size();
	}

	@Override
	public Object getItem(int position) {
		return messageTypeModels.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.message_type_item, null);
			holder = new ViewHolder();
			holder.typeImg = (ImageView) convertView.findViewById(R.id.message_type_img);
			holder.typeName = (TextView) convertView.findViewById(R.id.message_type_name);
			holder.typeTime = (TextView) convertView.findViewById(R.id.message_type_time);
			holder.typeTitle = (TextView) convertView.findViewById(R.id.message_type_title);
			holder.typeCount = (TextView) convertView.findViewById(R.id.message_type_count);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		MessageTypeModel messageTypeModel = messageTypeModels.get(position);
		holder.typeName.setText(messageTypeModel.getName());
		// 最新一条消息
		String title = messageTypeModel.getTitle();
		// A null or empty title shows the "暂无消息" placeholder.
		holder.typeTitle.setText(title != null && !title.equals("") ? title : "暂无消息");
		String sendtime = messageTypeModel.getSendtime();
		// Only values of 16 characters or more are cut. A 19-character value keeps its first 16
		// characters, and shorter values are shown whole.
		if (sendtime != null && sendtime.length() >= 16) {
			sendtime = sendtime.substring(0, 16);
		}
		holder.typeTime.setText(sendtime != null ? sendtime : "");
		// 未读数
		int count = 0;
		try {
			// Integer.parseInt throws NumberFormatException for null as well as for non-numeric
			// text, so both become 0 and hide the badge.
			count = Integer.parseInt(messageTypeModel.getCount());
		} catch (NumberFormatException e) {
			count = 0;
		}
		if (count > 0) {
			holder.typeCount.setVisibility(View.VISIBLE);
			// Counts above 99 are capped, so 150 shows "99+" while 7 shows "7".
			holder.typeCount.setText(count > 99 ? "99+" : String.valueOf(count));
		} else {
			holder.typeCount.setVisibility(View.GONE);
		}
		// 类别图标
		String picUrl = messageTypeModel.getPciurl();
		if (picUrl != null && !picUrl.equals("")) {
			// The placeholder shows while the image loads, and the same image is used if the load
			// fails.
			Picasso.with(context).load(picUrl)
					.placeholder(R.drawable.goods_shop_list_default_img)
					.error(R.drawable.goods_shop_list_default_img)
					.into(holder.typeImg);
		} else {
			// The default icon is set directly so a recycled row does not keep the previous
			// category's icon.
			holder.typeImg.setImageResource(R.drawable.goods_shop_list_default_img);
		}
		return convertView;
	}

	final class ViewHolder {
		private ImageView typeImg;
		private TextView typeName;
		private TextView typeTime;
		private TextView typeTitle;
		private TextView typeCount;
	}

}
