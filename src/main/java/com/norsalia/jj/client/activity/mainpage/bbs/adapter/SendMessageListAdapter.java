/*
 * Shows a list of sent messages, one text row each. A horizontal swipe on a row reveals its delete
 * button, and tapping that button removes the item from the adapter's list. The swipe state lives
 * in adapter fields shared by all rows, so at most one delete button stays visible at a time.
 */
package com.norsalia.jj.client.activity.mainpage.bbs.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.norsalia.jj.client.activity.mainpage.bbs.model.BBSMessageModel;
import com.norsalia.jj.client.main.R;

import java.util.ArrayList;

@SuppressLint("InflateParams") 
public class SendMessageListAdapter extends BaseAdapter{
	private ArrayList<BBSMessageModel> mMessageModels;
	private LayoutInflater mInflater;
	/**
	 * Touch x at ACTION_DOWN and at ACTION_UP; the gap between them decides whether the gesture
	 * was a swipe.
	 */
	private float x;
	private float ux;
	/**
	 * The delete button revealed most recently, which is hidden again on the next touch-down or
	 * delete.
	 */
	private ImageView curDel_btn;
	
	public SendMessageListAdapter(Context context,ArrayList<BBSMessageModel> mMessageModels){
		this.mMessageModels = mMessageModels;
		this.mInflater = LayoutInflater.from(context);
	}
	
	/**
	 * Appends the given items to the current list and redraws.
	 */
	public void refreshFriendsList(ArrayList<BBSMessageModel> mMessageModels){
		for(BBSMessageModel mMessageModel: mMessageModels){
			this.mMessageModels.add(mMessageModel);
		}
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		return mMessageModels != null? mMessageModels.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return mMessageModels != null && mMessageModels.size() > 0? mMessageModels.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;	
	}

	@SuppressLint("ClickableViewAccessibility") 
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		MessageViewHoder viewHoder;
		if(convertView == null){
			viewHoder = new MessageViewHoder();
			convertView = mInflater.inflate(R.layout.bbs_send_message_item, null);
			viewHoder.messageContent = (TextView)convertView.findViewById(R.id.item_content);
			viewHoder.btnDel = (ImageView)convertView.findViewById(R.id.del);
			convertView.setTag(viewHoder);
		}else{
			viewHoder = (MessageViewHoder)convertView.getTag();
		}
		convertView.setOnTouchListener(new View.OnTouchListener(){
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				MessageViewHoder viewHoder = (MessageViewHoder)v.getTag();
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					x = event.getX();
					if(curDel_btn != null){
						curDel_btn.setVisibility(View.GONE);
					}
				}else if(event.getAction()==MotionEvent.ACTION_UP){
					ux = event.getX();
					// A swipe needs more than 10 pixels of horizontal travel: down at 100 and up
					// at 85 gives 15 and shows the button, while up at 95 gives 5 and does not.
					if (viewHoder.btnDel != null && Math.abs(x-ux)>10){
						viewHoder.btnDel.setVisibility(View.VISIBLE);	
						curDel_btn = viewHoder.btnDel;
					}
				}else{
					event.getAction();
				}
				// Returning true consumes every touch event on the row.
				return true;				
			}
		});
		
		// Each bind starts with the button hidden, so a recycled row never carries a button
		// revealed for another item.
		viewHoder.btnDel.setVisibility(View.GONE);
		viewHoder.btnDel.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View arg0) {
				if (curDel_btn != null) {
					curDel_btn.setVisibility(View.GONE);
				}
				// Removes only from the local list, at the position this row had when it was
				// bound.
				mMessageModels.remove(position);	
				notifyDataSetChanged();
			}
			
		});

		BBSMessageModel mMessageModel = mMessageModels.get(position);
		String contentStr = mMessageModel.getMyMessage();
		viewHoder.messageContent.setText(contentStr);
		
		return convertView;
	}
	
	private class MessageViewHoder{
		TextView messageContent;
		ImageView btnDel;
	}
}
