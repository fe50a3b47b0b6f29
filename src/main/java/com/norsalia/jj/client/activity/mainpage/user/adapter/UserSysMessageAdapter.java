/*
 * Shows system messages with title, send time, content and a read marker, and drives their
 * deletion. Each row has a hidden delete icon, and delViewMaps records which icon belongs to which
 * position so outside code can reveal it through getDelView. Clicking an icon stores that
 * message's send way and id in a single shared CustomDialog and shows it. Confirming calls
 * doSomething, which starts a DeleteMessageAsyncTask. deleteMessageResult then shows a toast and,
 * only on code "0", sends empty message 0 to the caller's handler.
 */
package com.norsalia.jj.client.activity.mainpage.user.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.norsalia.jj.client.activity.mainpage.model.MainMessageModel;
import com.norsalia.jj.client.activity.mainpage.net.DeleteMessageAsyncTask;
import com.norsalia.jj.client.common.CommonApplication;
import com.norsalia.jj.client.common.view.CustomDialog;
import com.norsalia.jj.client.main.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 
 * 系统消息列表适配器
 *
 *
 */
@SuppressLint("InflateParams")
public class UserSysMessageAdapter extends BaseAdapter implements CustomDialog.ToDoListener,DeleteMessageAsyncTask.DeleteMessageListener {

	private List<MainMessageModel> userSysMessageModels = null;
	private Context context = null;
	private Handler mHandler;
	private CustomDialog customDialog;
	/**
	 * Maps each bound position to its delete icon. getView keeps each icon under at most one
	 * position.
	 */
	private Map<Integer, View> delViewMaps;
	
	@SuppressLint("UseSparseArrays")
	public UserSysMessageAdapter(Context context, List<MainMessageModel> userSysMessageModels,Handler mHandler) {
		this.context = context;
		this.mHandler = mHandler;
		this.userSysMessageModels = userSysMessageModels;
		this.delViewMaps = new HashMap<Integer, View>();
		// One dialog serves every row, and each click overwrites the id and send way stored in it.
		// doSomething therefore acts on the most recently clicked message.
		customDialog = new CustomDialog(context,R.style.myDialogTheme);
		customDialog.setToDoListener(this);
		customDialog.setContentText("确定要删除该消息？");
	}

	/**
	 * Appends to the list passed in at construction and redraws. A null argument throws.
	 */
	public void refreshList(ArrayList<MainMessageModel> userSysMessageModels){
		for(MainMessageModel userSysMessageModel : userSysMessageModels){
			this.userSysMessageModels.add(userSysMessageModel);
		}
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		return userSysMessageModels.size();
	}

	@Override
	public Object getItem(int position) {
		return userSysMessageModels.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	/**
	 * Returns null for a position with no bound row, including one whose icon has since been
	 * rebound to another position.
	 */
	public View getDelView(int pos){
		return delViewMaps.get(pos);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if(convertView == null){
			convertView = LayoutInflater.from(context).inflate(R.layout.user_system_message_item, null);
			holder = new ViewHolder();
			holder.title = (TextView) convertView.findViewById(R.id.title_txt);
			holder.date = (TextView) convertView.findViewById(R.id.time_txt);
			holder.content = (TextView) convertView.findViewById(R.id.content_txt);
			holder.deleteIcon = (TextView) convertView.findViewById(R.id.delete_icon);
			holder.isLookUp = (TextView) convertView.findViewById(R.id.is_look);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		// Removes the entry that still points at this recycled icon before re-adding it. An icon
		// that was under position 3 and is now bound to 12 ends up only under 12.
		delViewMaps.values().remove(holder.deleteIcon);
		delViewMaps.put(position, holder.deleteIcon);
		// Every bind hides the icon again, so a reveal does not carry over to the item a recycled
		// row shows next.
		holder.deleteIcon.setVisibility(View.GONE);
		MainMessageModel userSysMessageModel = userSysMessageModels.get(position);
		String title = userSysMessageModel.getTitle();
		String date = userSysMessageModel.getSendtime();
		String content = userSysMessageModel.getContent();
		String isLookUp = userSysMessageModel.getIslookup();
		holder.title.setText(title);
		// Only the first 16 characters of the send time are shown. A shorter string throws
		// StringIndexOutOfBoundsException, and null throws NullPointerException.
		holder.date.setText(date.substring(0, 16));
		holder.content.setText(content);
		holder.deleteIcon.setTag(userSysMessageModel);
		// A new listener per bind captures this message, so a recycled row never targets the item
		// it showed before.
		holder.deleteIcon.setOnClickListener(new DeleteOnClickListener(userSysMessageModel));
		// Only "1" shows the marker. Any other value hides it, and a null value throws here.
		if(isLookUp.equals("1")){
			holder.isLookUp.setVisibility(View.VISIBLE);
		}else{
			holder.isLookUp.setVisibility(View.GONE);
		}
		return convertView;
	}
	
	final class ViewHolder {
		private TextView title;
		private TextView date;
		private TextView content;
		private TextView deleteIcon;
		private TextView isLookUp;
		
	}

	class DeleteOnClickListener implements View.OnClickListener{
		MainMessageModel userSysMessageModel;
		
		
		public DeleteOnClickListener(MainMessageModel userSysMessageModel) {
			this.userSysMessageModel = userSysMessageModel;
		}


		@Override
		public void onClick(View v) {
			v.setVisibility(View.GONE);
			customDialog.setObjectKey(userSysMessageModel.getSendway());
			// The message id is parsed to an int for the dialog's pos slot and turned back into a
			// string in doSomething. Non-numeric ids throw NumberFormatException.
			customDialog.setPos(Integer.valueOf(userSysMessageModel.getMessageid()));
			customDialog.show();
		}
	}

	@Override
	public void doSomething() {
		customDialog.dismiss();
		// The task gets the static user key, the message id and the send way, in that order.
		DeleteMessageAsyncTask deleteMessageAsyncTask = new DeleteMessageAsyncTask(CommonApplication.USER_KEY,String.valueOf(customDialog.getPos()),customDialog.getObjectKey());
		deleteMessageAsyncTask.setDeleteMessageListener(this);
		// The task runs asynchronously and reports back through deleteMessageResult, since this
		// adapter registers as its listener.
		deleteMessageAsyncTask.execute((Void)null);
	}

	@Override
	public void deleteMessageResult(String resultCode) {
		// Only "0" counts as success. Null or any other code shows the failure toast and sends
		// nothing to the handler.
		if(resultCode != null && resultCode.equals("0")){
			Toast.makeText(context, "消息删除成功", Toast.LENGTH_SHORT).show();
			mHandler.sendEmptyMessage(0);
		}else{
			Toast.makeText(context, "消息删除失败", Toast.LENGTH_SHORT).show();
		}
	}
	
}
