/*
 * Shows the message categories fetched by GetMessageTypeFromNet and sends a tapped category to the
 * screen that lists its messages. The fetch runs in onResume, so the categories reload each time
 * the screen is shown. getMessageTypeResult replaces the adapter with one built from the new list.
 * A tap passes the category's sendway and typeid as extras, which the opened screen reads in its
 * onCreate.
 */
package com.norsalia.jj.client.activity.mainpage.user.message;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.norsalia.jj.client.activity.mainpage.net.GetMessageTypeFromNet;
import com.norsalia.jj.client.activity.mainpage.user.adapter.MessageTypeAdapter;
import com.norsalia.jj.client.activity.mainpage.user.model.MessageTypeModel;
import com.norsalia.jj.client.common.BaseActivity;
import com.norsalia.jj.client.common.CommonApplication;
import com.norsalia.jj.client.main.R;
import com.norsalia.jy.base.view.DefineListView;

import java.util.ArrayList;

/***
 * 消息类别
 * 
 *
 */
public class MessageTypeActivity extends BaseActivity implements View.OnClickListener, GetMessageTypeFromNet.MessageTypeListener{
	
	private DefineListView messageTypeListView;
	private MessageTypeAdapter messageTypeAdapter;
	
	
	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.message_type_main);
		setClickListener(this);
		
		initBaseView();
		initView();
		
	}
	
	private void initView() {
		showLeftImg(R.drawable.bbs_return);
		setTitleText("消息");
		
		messageTypeListView = (DefineListView) findViewById(R.id.message_type_list);
		
		messageTypeListView.setOnItemClickListener(new MessageTypeOnClickListener());
		
		
	}
	
	
	private void getMessageType(){
		GetMessageTypeFromNet getMessageTypeFromNet = new GetMessageTypeFromNet(MessageTypeActivity.this, CommonApplication.USER_KEY);
		getMessageTypeFromNet.setMessageTypeListener(this);
		// The list arrives later through getMessageTypeResult, which this activity registered for
		// above.
		getMessageTypeFromNet.execute(new Void[]{null});
	}
	
	

	@Override
	protected void onResume() {
		super.onResume();
		
		// Reloading here means the categories refresh after returning from a message list.
		getMessageType();
		
	}

	
	
	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.title_left_img:
			finish();
			break;
		default:
			break;
		}

	}
	
	class MessageTypeOnClickListener implements android.widget.AdapterView.OnItemClickListener{

		@Override
		public void onItemClick(AdapterView<?> parent, View v, int position,
				long id) {
			
			MessageTypeModel messageTypeModel = (MessageTypeModel) parent.getAdapter().getItem(position);
			
			
			String sendway = messageTypeModel.getSendway();
			String typeid = messageTypeModel.getTypeid();
			
			// sendway picks the screen: "0" opens UserSystemMessage, "1" BbsMessageActivity, "2"
			// DeliveryRemindActivity; any other value opens nothing.
			if(sendway.equals("0")){
				
				Intent intent = new Intent(MessageTypeActivity.this, UserSystemMessage.class);
				intent.putExtra("sendway", sendway);
				intent.putExtra("typeid", typeid);
				startActivity(intent);
			}
			
			if(sendway.equals("1")){
				Intent bbsIntent = new Intent(MessageTypeActivity.this, BbsMessageActivity.class);
				bbsIntent.putExtra("sendway", sendway);
				bbsIntent.putExtra("typeid", typeid);
				startActivity(bbsIntent);
			}
			
			if(sendway.equals("2")){
				Intent deliverIntent = new Intent(MessageTypeActivity.this, DeliveryRemindActivity.class);
				deliverIntent.putExtra("sendway", sendway);
				deliverIntent.putExtra("typeid", typeid);
				startActivity(deliverIntent);
			}
		}
		
	}



	@Override
	public void getMessageTypeResult(ArrayList<MessageTypeModel> mainClassifyModels) {
		// A null result keeps whatever list is already shown, and a non-null one gets a new
		// adapter each time.
		if(mainClassifyModels != null){
			messageTypeAdapter = new MessageTypeAdapter(MessageTypeActivity.this, mainClassifyModels);
			messageTypeListView.setAdapter(messageTypeAdapter);
		}
		
	}

}
