/*
 * Shows the user registration agreement screen: onCreate inflates the agreement layout, sets up
 * the shared title bar with a back icon and a fixed title, and sends clicks to onClick, which
 * closes the screen only when the back icon is tapped.
 */
package com.norsalia.jj.client.activity;

import android.os.Bundle;
import android.view.View;

import com.norsalia.jj.client.common.BaseActivity;
import com.norsalia.jj.client.main.R;

/**
 * 用户注册协议界面
 * 
 * 注册页点击《用户注册协议》打开，只显示协议内容，返回即关闭
 */
public class AgreeXieYi extends BaseActivity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.agree_xieyi);
		setClickListener(this);
		initBaseView();
		showLeftImg(R.drawable.bbs_return);
		setTitleText("用户注册协议");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// finish() pops this screen off the back stack, which returns to the page that opened it;
		// clicks on any other id fall through and do nothing.
		case R.id.title_left_img:
			finish();
			break;
		default:
			break;
		}
	}
}
