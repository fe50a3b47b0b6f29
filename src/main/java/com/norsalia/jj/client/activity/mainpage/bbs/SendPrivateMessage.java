/*
 * Lets the user write a private message to the user whose key arrives in the "toUserKey" extra,
 * and send it with the title bar's right-hand text. Sending runs in a SendPrivateAsyncTask, which
 * reports back through SendPrivateResult and closes the screen on success.
 */
package com.norsalia.jj.client.activity.mainpage.bbs;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.norsalia.jj.client.activity.mainpage.bbs.net.SendPrivateAsyncTask;
import com.norsalia.jj.client.common.BaseActivity;
import com.norsalia.jj.client.common.DefineTextWatcher;
import com.norsalia.jj.client.main.R;

public class SendPrivateMessage  extends BaseActivity implements View.OnClickListener,
		SendPrivateAsyncTask.SendPrivateListener {

	private EditText messageEdit;
	private SendPrivateAsyncTask sendPrivateAsyncTask;
	
	private String toUserKey;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// The activity must be started with extras holding "toUserKey"; if getExtras() returns
		// null, this line throws.
		toUserKey = getIntent().getExtras().getString("toUserKey");
		
		setContentView(R.layout.bbs_send_private_message);
		setClickListener(this);
		initBaseView();
		
		initView();
	}
	
	private void initView(){	
		
		setTitleText("私信");
		showLeftImgAndRightText(R.drawable.bbs_return, "发送");
		
		messageEdit = (EditText) findViewById(R.id.private_message_edit);
		messageEdit.addTextChangedListener(new DefineTextWatcher(this, messageEdit, -1));
	}
	
	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {
		case R.id.title_left_img:
			
			finish();

			break;
			
		case R.id.title_right_text:
			
			String content = messageEdit.getText().toString();
			// An empty message does nothing, while text of only spaces is still sent.
			if(!content.equals("")){

				// A new task is built only when there is none yet or the previous send has
				// finished, so a retry after a failure gets a fresh task.
				if(sendPrivateAsyncTask==null || sendPrivateAsyncTask.getStatus() == AsyncTask.Status.FINISHED){
					
					sendPrivateAsyncTask = new SendPrivateAsyncTask(this, content, toUserKey);
					sendPrivateAsyncTask.setSendPrivateListener(this);
				}

				// a task runs only once; taps while a send is in progress are ignored
				if(sendPrivateAsyncTask.getStatus() == AsyncTask.Status.PENDING){
					sendPrivateAsyncTask.execute((Void) null);
				}
			}
			
			break;
			
		default:
			break;
		}
	}

	@Override
	public void SendPrivateResult(String result) {

		// Only the result "0" counts as success; any other value shows a failure toast and leaves
		// the typed text in place for another try.
		if(result.equals("0")){
			
			Toast.makeText(this, "私信发送成功", Toast.LENGTH_SHORT).show();
			finish();
		}else{
			
			Toast.makeText(this, "私信发送失败", Toast.LENGTH_SHORT).show();
		}
	}

	
}
