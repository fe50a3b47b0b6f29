/*
 * Binds a list of MessageModel consultation entries to rows that show the asker's avatar,
 * nickname, question and time, plus either the shop's reply and its time or a no-answer label.
 * Each position gets one row, inflated on first request and kept in viewMaps. Later calls for that
 * position return the same View and only rebind its text and visibility. refreshList appends to
 * the list given to the constructor and asks the list to redraw.
 */
package com.norsalia.jj.client.activity.mainpage.user.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.norsalia.jj.client.activity.mainpage.user.model.MessageModel;
import com.norsalia.jj.client.common.ImageLoaderUtils;
import com.norsalia.jj.client.main.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ConsultListAdapter extends BaseAdapter {

	private List<MessageModel> messageModels = null;
	private Context context = null;
	/**
	 * Cache of inflated rows keyed by list position. Entries are never removed, so a row stays
	 * tied to its position for the adapter's whole life.
	 */
	@SuppressLint("UseSparseArrays")
	private Map<Integer, View> viewMaps = new HashMap<Integer, View>();

	public ConsultListAdapter(Context context, List<MessageModel> messageModels) {
		this.context = context;
		this.messageModels = messageModels;
	}

	/**
	 * Appends each item to the stored list, which is the same List object the constructor
	 * received, so the caller's list grows too. An empty argument only triggers a redraw.
	 */
	public void refreshList(ArrayList<MessageModel> messageModels) {
		for (MessageModel userSysMessageModel : messageModels) {
			this.messageModels.add(userSysMessageModel);
		}
		notifyDataSetChanged();
	}

	public int getCount() {
		return messageModels.size();
	}

	public Object getItem(int position) {
		return messageModels.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("InflateParams")
	public View getView(int position, View convertView, ViewGroup parent) {
		View view;
		ViewHolder holder;

		// convertView is not used. A position's row is inflated only on its first request, and
		// every later call reuses that exact View.
		if (viewMaps.get(position) == null) {
			// With a null parent, the layout root's own layout params are not applied.
			view = LayoutInflater.from(context).inflate(
					R.layout.consult_list_item, null);

			holder = new ViewHolder();
			holder.nickName = (TextView) view.findViewById(R.id.nickname);
			holder.userAsk = (TextView) view.findViewById(R.id.ask_content);
			holder.askTime = (TextView) view.findViewById(R.id.ask_time);
			holder.shopReply = (TextView) view
					.findViewById(R.id.answer_content);
			holder.replyTime = (TextView) view.findViewById(R.id.answer_time);
			holder.noAnswer = (TextView) view.findViewById(R.id.no_answer);
			holder.headImg = (ImageView) view.findViewById(R.id.head_img);
			holder.replyImg = (ImageView) view.findViewById(R.id.reply_icon);
			// The holder is kept as the view's tag so the else branch can get the child views back
			// without searching again.
			view.setTag(holder);

			viewMaps.put(position, view);
		} else {
			view = viewMaps.get(position);
			holder = (ViewHolder) view.getTag();
		}

		MessageModel messageModel = messageModels.get(position);
		String msginfo = messageModel.getMsginfo();
		String replyinfo = messageModel.getReplyinfo();
		String askTime = messageModel.getAddtime();
		String replyTime = messageModel.getReplytime();
		String replystatus = messageModel.getReplystatus();

		// The avatar is loaded only when a URL is present. Otherwise the image view keeps whatever
		// it showed before.
		if (messageModel.getHeadportrait() != null) {
			ImageLoaderUtils.getInstance().setImageRoundBackground(
					messageModel.getHeadportrait(), holder.headImg);
		}
		holder.nickName.setText(messageModel.getUsername());
		holder.userAsk.setText(msginfo);
		holder.shopReply.setText(replyinfo);
		// Both time strings must be non-null and at least 16 characters long, or substring throws.
		// For example, a 19-character time keeps characters 0 to 15 and drops the last three.
		holder.askTime.setText(askTime.substring(0, 16));
		holder.replyTime.setText(replyTime.substring(0, 16));
		// Only a reply status of exactly "0" shows the reply text, icon and time. Null or any
		// other value hides them and shows the no-answer label. Both branches set all four views,
		// so each call leaves them in a known state.
		if ((replystatus == null) || (!replystatus.equals("0"))) {
			holder.noAnswer.setVisibility(View.VISIBLE);
			holder.replyImg.setVisibility(View.GONE);
			holder.shopReply.setVisibility(View.GONE);
			holder.replyTime.setVisibility(View.GONE);
		} else {
			holder.noAnswer.setVisibility(View.GONE);
			holder.replyImg.setVisibility(View.VISIBLE);
			holder.shopReply.setVisibility(View.VISIBLE);
			holder.replyTime.setVisibility(View.VISIBLE);
		}

		return view;
	}

	/**
	 * Child views found once, when the row is inflated.
	 */
	final class ViewHolder {
		public ImageView headImg;// 头像
		public TextView nickName;// 昵称
		public TextView userAsk;// 用户发起的询问
		public TextView askTime;// 用户询问时间
		public TextView shopReply;// 商家回复
		public TextView replyTime;// 商家回复时间
		public TextView noAnswer;// 商家未回复
		public ImageView replyImg;
	}
}
