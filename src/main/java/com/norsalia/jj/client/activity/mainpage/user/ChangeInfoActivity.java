/*
 * Screen for editing one profile field, chosen by the integer extra changeType in the starting
 * Intent. initView sets the title and hint from that type, and caps nickname input at 12
 * characters. onClick validates the text for that type and, while flag is true, sends an
 * UpdateUserAsyncTask with the nickname, user key, ID number, name and address. The task reports
 * back through updateResult, which shows a toast and closes the screen on code "0", or shows a
 * failure toast otherwise.
 */
package com.norsalia.jj.client.activity.mainpage.user;

import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.norsalia.jj.client.activity.mainpage.user.net.UpdateUserAsyncTask;
import com.norsalia.jj.client.common.BaseActivity;
import com.norsalia.jj.client.common.CommonApplication;
import com.norsalia.jj.client.main.R;

import java.util.regex.Pattern;

/**
 * 修改用户信息
 */
public class ChangeInfoActivity extends BaseActivity implements View.OnClickListener,UpdateUserAsyncTask.UpdateInfoListener{

	private int changeType=0; //0:昵称   1：姓名   2：现居地址  3：身份证号  4：新密码
	private EditText infoEdit;
	private String idcard=null;//身份证
	private String address=null;//地址
	private String username =null;//姓名
	private String nickname=null;//昵称
	
	/**
	 * Result of the last validation; the address case leaves it unchanged, so an address save
	 * keeps the earlier value, which starts as true.
	 */
	private boolean flag=true;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Needs non-null extras; the type must be read before initView uses it.
		changeType=getIntent().getExtras().getInt("changeType");
		setContentView(R.layout.change_info_layout);
		setClickListener(this);
		initBaseView();
		initView();
	}

	private void initView() {
		
		infoEdit=(EditText)findViewById(R.id.info_edit);
		showLeftImg(R.drawable.bbs_return);
		switch (changeType) {
		case 0:
			setTitleText("修改昵称");
			InputFilter[] filters={new InputFilter.LengthFilter(12)};
			infoEdit.setFilters(filters);
			infoEdit.setHint("请输入您想要的昵称");
			break;
		case 1:
			setTitleText("修改姓名");
			infoEdit.setHint("可输入您的真实姓名");
			break;
		case 2:
			setTitleText("修改地址");
			infoEdit.setHint("可输入您的现居住地址");
			break;
		case 3:
			setTitleText("修改号码");
			infoEdit.setHint("可输入您的身份证号码");
			break;
		case 4:
			setTitleText("修改新密码");
			infoEdit.setHint("输入新密码");
			break;

		default:
			break;
		}
		
		findViewById(R.id.save_btn).setOnClickListener(this);
	}
	

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.save_btn:
			// Empty text stops here for every type, before any type-specific check.
			String changeInfo=infoEdit.getText().toString();
			if(changeInfo.equals("")){
				Toast.makeText(this, "修改内容不能为空", Toast.LENGTH_SHORT).show();
			}else{
				switch (changeType) {
					case 0:
						// Allows one or more basic-range CJK ideographs or word characters
						// (letters, digits, underscore); for example "ab_1" passes and "a b" fails
						// on the space.
						boolean isOk=Pattern.matches("[\u4e00-\u9fa5\\w]+", changeInfo);
						if(isOk){
							nickname=changeInfo;
							flag=true;
						}
						else{
							Toast.makeText(this, "昵称只允许15位输入汉字、字母或数字", Toast.LENGTH_SHORT).show();
							flag=false;
						}
						break;
					case 1:
						username=changeInfo;
						if(username.length()>15){
							flag=false;
							Toast.makeText(this, "姓名长度最多输入15位", Toast.LENGTH_SHORT).show();
						}else{
							flag=true;
						}
						break;
					case 2:
						address=changeInfo;
						break;
					case 3:
						idcard=changeInfo;
						// Only the length is checked: exactly 18 characters of any kind.
						if(changeInfo.length()!=18){
							Toast.makeText(ChangeInfoActivity.this, "请输入正确的身份证号码！", Toast.LENGTH_SHORT).show();
							flag=false;
						}else{
							flag=true;
						}
						break;
					
				default:
					break;
				}
				
				if(flag){
					updateUserInfo();
				}
			}
			break;
			
		case R.id.title_left_img:
			finish();
			break;

		default:
			break;
		}
		
	}
	
	
	
	private void updateUserInfo() {
			
			// Fields not assigned in onClick are sent as null.
			UpdateUserAsyncTask updateUserAsyncTask=new UpdateUserAsyncTask(this, -1, nickname, CommonApplication.USER_KEY, null, idcard, username, address);
			updateUserAsyncTask.setUpdateInfoListener(ChangeInfoActivity.this);
			updateUserAsyncTask.execute(new Void[]{null});
	
	}

	@Override
	public void updateResult(String  resultCode) {
		
		// Only the exact string "0" counts as success; any other code keeps the screen open.
		if(resultCode.equals("0")){
			switch (changeType) {
				case 0:
					Toast.makeText(ChangeInfoActivity.this, "昵称修改成功", Toast.LENGTH_SHORT).show();
					finish();
					break;
				case 1:
					Toast.makeText(ChangeInfoActivity.this, "姓名修改成功", Toast.LENGTH_SHORT).show();
					finish();
					break;
				case 2:
					Toast.makeText(ChangeInfoActivity.this, "居住地址修改成功", Toast.LENGTH_SHORT).show();
					finish();
					break;
				case 3:
					Toast.makeText(ChangeInfoActivity.this, "身份证修改成功", Toast.LENGTH_SHORT).show();
					finish();
					break;
			
			default:
				break;
			}
		}else{
			Toast.makeText(ChangeInfoActivity.this, "资料修改失败，请重试", Toast.LENGTH_SHORT).show();
			return;
		}
		
	}

	
}
