/*
 * Shows delivery reminder messages as rows with title, send time, content, image and a read
 * marker, and deletes a message after the user confirms in a dialog. Each row's delete icon is
 * hidden on every bind, and getDelView exposes it by position to callers. A click on the icon
 * stores the message's send way and numeric id in the shared CustomDialog. Confirming calls
 * doSomething, which runs DeleteMessageAsyncTask, and the task reports back through
 * deleteMessageResult. On success the adapter shows a toast and sends empty message 0 to its
 * handler; it never changes its list here.
 */
package com.norsalia.jj.client.activity.mainpage.user.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.picasso.Picasso;
import com.norsalia.jj.client.activity.mainpage.model.MainMessageModel;
import com.norsalia.jj.client.activity.mainpage.net.DeleteMessageAsyncTask;
import com.norsalia.jj.client.common.CommonApplication;
import com.norsalia.jj.client.common.view.CustomDialog;
import com.norsalia.jj.client.main.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DeliveryRemindAdapter extends BaseAdapter implements CustomDialog.ToDoListener, DeleteMessageAsyncTask.DeleteMessageListener {

	private List<MainMessageModel> userSysMessageModels = null;
	private Context context = null;
	private Handler mHandler;
	private CustomDialog customDialog;
	/**
	 * Maps a position to the delete icon of the row last bound to it. Because rows are recycled,
	 * one icon can be stored under several positions, and only the latest binding describes what
	 * it shows.
	 */
	private Map<Integer, View> delViewMaps;

	/**
	 * One dialog is created per adapter and reused for every delete. This adapter is its confirm
	 * listener, so the dialog's stored key and pos are the only record of which message is being
	 * deleted.
	 */
	@SuppressLint("UseSparseArrays")
	public DeliveryRemindAdapter(Context context, List<MainMessageModel> userSysMessageModels, Handler mHandler) {
		this.context = context;
		this.mHandler = mHandler;
		delViewMaps = new HashMap<>();
		this.userSysMessageModels = userSysMessageModels;
		customDialog = new CustomDialog(context, R.style.myDialogTheme);
		customDialog.setToDoListener(this);
		customDialog.setContentText("确定要删除该消息？");
	}

	/**
	 * Appends to the same List object the constructor received, so the caller's list grows too,
	 * then redraws.
	 */
	public void refreshList(ArrayList<MainMessageModel> userSysMessageModels) {
		for (MainMessageModel userSysMessageModel : userSysMessageModels) {
			this.userSysMessageModels.add(userSysMessageModel);
		}
		notifyDataSetChanged();
	}

	public int getCount() {
		return userSysMessageModels.size();
	}

	public Object getItem(int position) {
		return userSysMessageModels.get(position);
	}

	public long getItemId(int position) {
		return position;
	}
	
	/**
	 * Returns null for a position never bound. Otherwise it returns the icon of the row last bound
	 * there, which may now be showing another position.
	 */
	public View getDelView(int pos) {
		return delViewMaps.get(pos);
	}

	@SuppressLint("InflateParams")
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;

		// A new row is inflated only when the list has none to reuse. The holder tag saves
		// repeated findViewById calls.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.delivery_remind_main_item, null);

			holder = new ViewHolder();
			holder.title = (TextView) convertView.findViewById(R.id.title_txt);
			holder.date = (TextView) convertView.findViewById(R.id.time_txt);
			holder.content = (TextView) convertView
					.findViewById(R.id.content_txt);
			holder.image = (ImageView) convertView.findViewById(R.id.item_img);
			holder.deleteIcon = (TextView) convertView.findViewById(R.id.delete_icon);
			holder.isLook = (TextView) convertView.findViewById(R.id.is_look);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		if (delViewMaps.get(position) != holder.deleteIcon) {
			delViewMaps.put(position, holder.deleteIcon);
		}
		
		// Hidden on every bind, so an icon revealed for one position does not show on the row when
		// it is reused for another.
		holder.deleteIcon.setVisibility(View.GONE);
		
		MainMessageModel userSysMessageModel = userSysMessageModels
				.get(position);
		String titleStr = userSysMessageModel.getTitle();
		String date = userSysMessageModel.getSendtime();
		String msgDes = userSysMessageModel.getContent();
		String imgUrl = userSysMessageModel.getPciurl();
		String isLook = userSysMessageModel.getIslookup();

		holder.title.setText(titleStr);
		// The send time must be non-null and at least 16 characters, or substring throws.
		holder.date.setText(date.substring(0, 16));
		holder.content.setText(msgDes);
		// islookup must not be null. "1" shows the read marker and any other value hides it.
		if (isLook.equals("1")) {
			holder.isLook.setVisibility(View.VISIBLE);
		}else{
			holder.isLook.setVisibility(View.GONE);
		}
		// Picasso shows the default image while loading and also when loading fails. Calling into
		// on a reused ImageView replaces that view's earlier request.
		Picasso.with(context).load(imgUrl)
				.placeholder(R.drawable.goods_shop_list_default_img)
				.error(R.drawable.goods_shop_list_default_img).into(holder.image);
		
		holder.deleteIcon.setTag(position);
		// A new listener on each bind captures this position's model, so a click acts on the
		// message the row was last bound to.
		holder.deleteIcon.setOnClickListener(new DeleteOnClickListener(userSysMessageModel));
		
		return convertView;
	}
	
	class DeleteOnClickListener implements View.OnClickListener {
		MainMessageModel userSysMessageModel;
		
		public DeleteOnClickListener(MainMessageModel userSysMessageModel) {
			this.userSysMessageModel = userSysMessageModel;
		}

		@Override
		public void onClick(View v) {
			// The icon hides itself before the dialog opens. getMessageid must parse as an
			// integer, or Integer.valueOf throws NumberFormatException. The id goes into the
			// dialog's pos slot and is not a list position.
			v.setVisibility(View.GONE);
			customDialog.setObjectKey(userSysMessageModel.getSendway());
			customDialog.setPos(Integer.valueOf(userSysMessageModel.getMessageid()));
			customDialog.show();
		}
	}

	final class ViewHolder {
		private TextView title;// 标题
		private TextView date;// 日期
		private TextView content;// 内容
		private ImageView image;// 图片
		private TextView deleteIcon;
		private TextView isLook;
	}

	@Override
	public void doSomething() {
		customDialog.dismiss();
		DeleteMessageAsyncTask deleteMessageAsyncTask = new DeleteMessageAsyncTask(
				CommonApplication.USER_KEY, String.valueOf(customDialog.getPos()), customDialog.getObjectKey());
		deleteMessageAsyncTask.setDeleteMessageListener(this);
		// execute runs the task asynchronously, so this method returns before the result arrives.
		deleteMessageAsyncTask.execute(new Void[]{null});
	}

	@Override
	public void deleteMessageResult(String resultCode) {
		if ((resultCode == null) || (!resultCode.equals("0"))) {
			Toast.makeText(context, "消息删除失败", Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(context, "消息删除成功", Toast.LENGTH_SHORT).show();
			mHandler.sendEmptyMessage(0);
		}
	}
}
