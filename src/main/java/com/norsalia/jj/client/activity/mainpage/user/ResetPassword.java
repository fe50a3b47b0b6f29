/*
 * Lets the user set a new password for the phone number passed in the starting intent. The two
 * entries are validated before ResetUserPassAsyncTask starts. The task reports back through
 * ResetResult, which closes the screen on success.
 */
package com.norsalia.jj.client.activity.mainpage.user;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.norsalia.jj.client.activity.mainpage.user.net.ResetUserPassAsyncTask;
import com.norsalia.jj.client.common.BaseActivity;
import com.norsalia.jj.client.main.R;
import com.norsalia.jy.base.utils.Tools;

public class ResetPassword extends BaseActivity implements View.OnClickListener ,ResetUserPassAsyncTask.ResetPassListener{
	private Button resetBtn;
	private EditText passEdit;
	private EditText rePassEdit;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_reset_pass);
		// The starting intent must carry extras with phonenumber; the value is kept for the reset
		// request.
		phonenumber = getIntent().getExtras().getString("phonenumber");
		setClickListener(this);
		initBaseView();
		initView();
	}
	private String phonenumber;
	private void initView() {
		showLeftImg(R.drawable.bbs_return);
		setTitleText("重置密码");
		resetBtn = (Button)findViewById(R.id.complete_btn);
		passEdit = (EditText)findViewById(R.id.password_edit);
		rePassEdit = (EditText)findViewById(R.id.re_password_edit);
		resetBtn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch(v.getId())
		{
		case R.id.title_left_img:
			finish();
			break;
		case R.id.complete_btn:
			checkReSet();
			break;
		}
	}
	
	
	private void checkReSet() {
		String password = passEdit.getText().toString();
		String repassword = rePassEdit.getText().toString();
		
		// The checks run in order, and the first one that fails shows its toast and stops, so the
		// request is sent only when every check passes.
		if(password.equals(""))
		{
			Toast.makeText(this, "请输入您的新密码", Toast.LENGTH_SHORT).show();
		}
		else if(!Tools.checkPass(password))
		{
			Toast.makeText(this, "密码为6~15位字母与数字的组合", Toast.LENGTH_SHORT).show();
		}
		else if(password.length() < 6)
		{
			Toast.makeText(this, "密码长度不得小于6位", Toast.LENGTH_SHORT).show();
		}
		else if(repassword.equals(""))
		{
			Toast.makeText(this, "请再一次输入您的密码", Toast.LENGTH_SHORT).show();
		}
		else if(!password.equals(repassword))
		{
			Toast.makeText(this, "您两次输入的密码不一致", Toast.LENGTH_SHORT).show();
		}
		else
		{
			ResetUserPassAsyncTask resetUserPassAsyncTask = new ResetUserPassAsyncTask(
					this, phonenumber, password);
			// The activity registers itself as the listener so that ResetResult receives the
			// task's return code.
			resetUserPassAsyncTask.setResetPassListener(this);
			resetUserPassAsyncTask.execute((Void) null);
		}
	}

	@Override
	public void ResetResult(String returnCode) {
		// Only the code "0" counts as success. Any other code shows the failure toast and leaves
		// the screen open for another try.
		if(returnCode.equals("0"))
		{
			Toast.makeText(this, "密码修改成功，请重新登录", Toast.LENGTH_SHORT).show();
			finish();
		}
		else
		{
			Toast.makeText(this, "密码重置失败", Toast.LENGTH_SHORT).show();
		}
	}

}
