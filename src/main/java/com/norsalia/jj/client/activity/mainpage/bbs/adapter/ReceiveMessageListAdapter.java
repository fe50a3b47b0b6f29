/*
 * Backs a list of received board messages, one row per BBSMessageModel in a list it shares with
 * the caller. getView fills each row and wires its clicks: tapping the content shows the full
 * text, and the reply link opens SendPrivateMessage for the row's user key. In delete mode the
 * delete icon opens a confirmation dialog. Confirming starts a DeleteMessageAsyncTask under a
 * fresh request id, and its result comes back to delMsgResult, which drops the model only when the
 * code is "0".
 */
package com.norsalia.jj.client.activity.mainpage.bbs.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.norsalia.jj.client.activity.mainpage.bbs.SendPrivateMessage;
import com.norsalia.jj.client.activity.mainpage.bbs.model.BBSMessageModel;
import com.norsalia.jj.client.activity.mainpage.bbs.net.DeleteMessageAsyncTask;
import com.norsalia.jj.client.common.CommonApplication;
import com.norsalia.jj.client.common.view.CustomDialog;
import com.norsalia.jj.client.main.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ReceiveMessageListAdapter extends BaseAdapter implements CustomDialog.ToDoListener,DeleteMessageAsyncTask.DelMessageListener{
	private Context context;
	private ArrayList<BBSMessageModel> mMessageModels;
	private LayoutInflater mInflater;
	private int index;
	private boolean isDelete = false;
	private CustomDialog customDialog;
	/**
	 * Holds one inflated row per position, so getView reuses these views and ignores the
	 * convertView the list passes in.
	 */
	private Map<Integer, View> viewMaps = new HashMap<Integer, View>();
	private int delRequestId = 0;
	/**
	 * Maps each delete request id to the model it targets, so the result removes that exact object
	 * even if positions have shifted meanwhile.
	 */
	private Map<Integer, BBSMessageModel> pendingDeletes = new HashMap<Integer, BBSMessageModel>();
	
	@SuppressLint("UseSparseArrays") 
	public ReceiveMessageListAdapter(Context context,ArrayList<BBSMessageModel> mMessageModels,int index){
		this.index = index;
		this.context = context;
		this.mMessageModels = mMessageModels;
		this.mInflater = LayoutInflater.from(context);
		customDialog = new CustomDialog(context, R.style.myDialogTheme);
		customDialog.setContentText("是否删除此条消息?");
		customDialog.setToDoListener(this);
	}
	
	/**
	 * Appends to the existing list instead of replacing it; because the constructor keeps the
	 * caller's list, the caller sees the new items too.
	 */
	public void refreshMessageList(ArrayList<BBSMessageModel> mMessageModels){
		for(BBSMessageModel mMessageModel: mMessageModels){
			this.mMessageModels.add(mMessageModel);
		}
		notifyDataSetChanged();
	}
	
	public void setIsDelete(boolean isDelete){
		this.isDelete = isDelete;
		notifyDataSetChanged();		
	}
	
	@Override
	public int getCount() {
		return mMessageModels != null? mMessageModels.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// An empty or null list gives null, but a position past the end of a non-empty list throws
		// from ArrayList.get.
		return mMessageModels != null && mMessageModels.size() > 0? mMessageModels.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;	
	}

	@SuppressLint("InflateParams") 
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		MessageViewHoder viewHoder;
		if(viewMaps.get(position) == null){
			viewHoder = new MessageViewHoder();
			convertView = mInflater.inflate(R.layout.bbs_receive_message_item, null);
			viewHoder.nickname = (TextView)convertView.findViewById(R.id.nickname);
			viewHoder.messageReply = (TextView)convertView.findViewById(R.id.item_reply);
			viewHoder.messageContent = (TextView)convertView.findViewById(R.id.item_content);
			viewHoder.messageDate = (TextView)convertView.findViewById(R.id.item_date);
			viewHoder.deleteImg   = (ImageView)convertView.findViewById(R.id.delete_img);
			convertView.setTag(viewHoder);
			viewMaps.put(position, convertView);
		}else{
			convertView = viewMaps.get(position);
			viewHoder = (MessageViewHoder)convertView.getTag();
		}		
		
		if(isDelete){
			viewHoder.deleteImg.setVisibility(View.VISIBLE);
			// The position rides on the icon's tag so the shared click listener knows which row to
			// delete.
			viewHoder.deleteImg.setTag(position);
			viewHoder.deleteImg.setOnClickListener(new DeleteImgOnClcik());
		} else {
			viewHoder.deleteImg.setVisibility(View.GONE);
		}

		BBSMessageModel mMessageModel = mMessageModels.get(position);
		String contentStr = mMessageModel.getMyMessage();
		String systemTime = mMessageModel.getSystemTime();
		String addTime    = mMessageModel.getAddTimeStr();
		// The date text shown comes from the message's add time and the timestamp of the same
		// reply, passed to CommonApplication.TimeDelay.
		String delayTime  = CommonApplication.TimeDelay(addTime, systemTime);
		viewHoder.messageContent.setText(contentStr);
		viewHoder.nickname.setText(mMessageModel.getNickName());
		viewHoder.messageDate.setText(delayTime);
		viewHoder.messageContent.setOnClickListener(new MessageOnClick());
		// The reply link carries the message's myUserKey as its tag, and SendPrivateOnClick reads
		// it back as the recipient.
		viewHoder.messageReply.setTag(mMessageModel.getMyUserKey());
		viewHoder.messageReply.setOnClickListener(new SendPrivateOnClick());
		// Reply links are shown only when the adapter was created with index 2.
		if (index == 2) {
			viewHoder.messageReply.setVisibility(View.VISIBLE);
		} else {
			viewHoder.messageReply.setVisibility(View.GONE);
		}
		
		return convertView;
	}
	
	/**
	 * 发送私信点击事件
	 */
	class SendPrivateOnClick implements View.OnClickListener{
		@Override
		public void onClick(View v) {
			String toUserKey = (String) v.getTag();
			Intent sendPrivateIntent = new Intent(context,SendPrivateMessage.class);
			sendPrivateIntent.putExtra("toUserKey", toUserKey);
			// The context is cast here, so the adapter must be built with an Activity for this
			// click to work.
			CommonApplication.startActvityWithAnim((Activity)context, sendPrivateIntent);			
		}	
	}
	
	class MessageOnClick implements View.OnClickListener{
		@Override
		public void onClick(View v) {
			TextView tempText = (TextView)v;
			// Clearing ellipsize and single-line mode shows the whole message, and nothing
			// collapses it again.
			tempText.setEllipsize(null);
			tempText.setSingleLine(false);
		}
	}

	class DeleteImgOnClcik implements View.OnClickListener{
		@Override
		public void onClick(View v) {
			int pos = (Integer) v.getTag();
			customDialog.setPos(pos);
			customDialog.show();
		}
	}
	
	@Override
	public void doSomething() {
		int pos = customDialog.getPos();
		BBSMessageModel bbsMessageModel = mMessageModels.get(pos);			
		// The post-increment hands out 0, 1, 2 and so on, so each pending delete has its own key.
		int requestId = delRequestId++;
		pendingDeletes.put(requestId, bbsMessageModel);
		DeleteMessageAsyncTask deleteMessageAsyncTask = new DeleteMessageAsyncTask(context,requestId);
		deleteMessageAsyncTask.setDelMessageListener(this);
		// The server is asked to delete by message key, and the row stays until the result
		// arrives.
		deleteMessageAsyncTask.execute(bbsMessageModel.getMyMessageKey());
		customDialog.dismiss();
	}

	@Override
	public void delMsgResult(String resultCode, int pos) {
		// The entry is removed on success and on failure so the map does not grow; an unknown id
		// yields null, and removing null leaves the list unchanged.
		BBSMessageModel deletedModel = pendingDeletes.remove(pos);
		// Only the code "0" counts as success; anything else shows a failure toast and keeps the
		// row.
		if(resultCode.equals("0")){
			mMessageModels.remove(deletedModel);
			notifyDataSetChanged();				
		} else {
			Toast.makeText(context, "消息删除失败", Toast.LENGTH_SHORT).show();
		}	
	}
	
	private class MessageViewHoder{
		TextView nickname;
		TextView messageContent;
		TextView messageReply;
		TextView messageDate;
		ImageView deleteImg;
	}
}
