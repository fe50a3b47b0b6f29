/*
 * Shows the share-account binding screen with a back image that finishes the activity. The layout
 * row found in initView is given the same click handler, and that handler acts on the back image's
 * id alone.
 */
package com.norsalia.jj.client.activity.mainpage.user;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.norsalia.jj.client.common.BaseActivity;
import com.norsalia.jj.client.main.R;

public class UserBindShare extends BaseActivity implements View.OnClickListener {

	private LinearLayout weichatLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_bind_share);
		setClickListener(this);
		initBaseView();
		initView();
	}

	private void initView() {
		setTitleText("绑定分享账号");
		showLeftImg(R.drawable.bbs_return);

		weichatLayout = (LinearLayout) findViewById(R.id.wei_chat_layout);
		weichatLayout.setOnClickListener(this);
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
}
