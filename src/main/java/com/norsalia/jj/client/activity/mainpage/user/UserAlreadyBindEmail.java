/*
 * Shows the bound email address from the intent extras as a hint, with part of the name before the
 * @ masked by asterisks.
 */
package com.norsalia.jj.client.activity.mainpage.user;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.norsalia.jj.client.common.BaseActivity;
import com.norsalia.jj.client.main.R;

public class UserAlreadyBindEmail extends BaseActivity implements View.OnClickListener
{
	private TextView emailTxt;

	private String emailStr;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		emailStr = getIntent().getExtras().getString("email");

		setContentView(R.layout.user_already_bind_email);
		setClickListener(this);
		initBaseView();
		initView();

		setEditText();
	}

	private void initView()
	{
		showLeftImg(R.drawable.bbs_return);
		setTitleText("已绑定邮箱");

		emailTxt = (TextView) findViewById(R.id.emailText);
		// The full address is set first; setEditText replaces it only when the name part is longer
		// than three characters.
		emailTxt.setHint(emailStr);
	}

	// 用***隐藏邮箱用户名的部分字符
	private void setEditText()
	{
		String[] temp = emailStr.split("@");

		int tempNum = temp[0].length();

		if (tempNum <= 6 && tempNum > 3)
		{
			String temp2 = emailStr.substring(0, tempNum - 3);
			emailTxt.setHint(temp2 + "***@" + temp[1]);
		}

		if (tempNum > 6)
		{
			String temp3 = emailStr.substring(0, 3);
			String temp4 = emailStr.substring(tempNum - 3, tempNum);
			emailTxt.setHint(temp3 + "***" + temp4 + "@" + temp[1]);
		}

	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.title_left_img:
			finish();
			break;
		}
	}
}
