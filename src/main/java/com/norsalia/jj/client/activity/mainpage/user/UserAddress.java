/*
 * Lists the user's saved receiving addresses as inflated rows inside a plain LinearLayout. The
 * list reloads whenever the screen resumes or a child screen returns result code 1.
 * GetUserAddressAsyncTask fetches the rows and calls getAddressResult, which rebuilds the whole
 * list. The jumpType extra decides what tapping a row does: with 1 it passes the address to
 * ShoppingAddressManage; otherwise it returns the address to the caller as the result and closes.
 */
package com.norsalia.jj.client.activity.mainpage.user;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norsalia.jj.client.activity.mainpage.shopping.AddReceiveAddress;
import com.norsalia.jj.client.activity.mainpage.shopping.ShoppingAddressManage;
import com.norsalia.jj.client.activity.mainpage.user.model.UserAddressModel;
import com.norsalia.jj.client.activity.mainpage.user.net.GetUserAddressAsyncTask;
import com.norsalia.jj.client.common.BaseActivity;
import com.norsalia.jj.client.common.CommonApplication;
import com.norsalia.jj.client.main.R;

import java.util.ArrayList;

@SuppressLint("InflateParams")
public class UserAddress extends BaseActivity implements View.OnClickListener, GetUserAddressAsyncTask.GetAddressListener
{
	private LinearLayout addressLayout;
	private Button addAddressBtn;

	private LayoutInflater mInflater;
	
	// 分页设置
	private int fromNum = 0; // 起始条数
	/**
	 * fromNum and toNum request rows 0 to 10000 in a single call, so the list is not paged.
	 */
	private int toNum = 10000; // 终止条数
	
	private int jumpType = 1; // 跳转方式 1正常跳转，否则以返回参数方式跳转

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_address);
		// The starting intent must carry extras; an absent jumpType reads as 0, which selects the
		// return-result behaviour.
		jumpType = getIntent().getExtras().getInt("jumpType");
		mInflater = LayoutInflater.from(this);
		setClickListener(this);
		initBaseView();
		initView();
	}

	/**
	 * 获取用户地址
	 */
	private void getUserAddress()
	{
		GetUserAddressAsyncTask getUserAddressAsyncTask = new GetUserAddressAsyncTask(this, -1, fromNum, toNum);
		getUserAddressAsyncTask.setGetAddressListener(this);
		getUserAddressAsyncTask.execute((Void) null);
	}
	
	private void initView()
	{
		setTitleText("收货地址");
		showLeftImg(R.drawable.bbs_return);
		addAddressBtn = (Button) findViewById(R.id.add_address_btn);
		addressLayout = (LinearLayout) findViewById(R.id.address_list_layout);
		addAddressBtn.setOnClickListener(this);
	}

	/**
	 * 设置地址列表
	 */
	public void setAddressList(ArrayList<UserAddressModel> addressModels)
	{
		// The layout is cleared first so that each reload replaces the rows instead of adding to
		// them.
		addressLayout.removeAllViews();
		
		// An empty result shows a centered placeholder text, and the loop below then adds nothing.
		if(addressModels.size() == 0)
		{
			TextView text = new TextView(this);
			text.setText(getResources().getString(R.string.no_address_text));
			int width = ViewGroup.LayoutParams.FILL_PARENT;  
	        int height = ViewGroup.LayoutParams.FILL_PARENT;  
	        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(width, height);  
			text.setLayoutParams(params);
			text.setGravity(Gravity.CENTER);
			addressLayout.addView(text);
		}
		
		for (int i = 0; i < addressModels.size(); i++)
		{
			final UserAddressModel userAddressModel = addressModels.get(i);
			View address_layout = mInflater.inflate(R.layout.address_item, null);
			address_layout.setId(0);
			address_layout.setTag(userAddressModel);
			TextView user_name = (TextView) address_layout.findViewById(R.id.user_name);
			TextView user_phone = (TextView) address_layout.findViewById(R.id.user_phone);
			TextView user_address = (TextView) address_layout.findViewById(R.id.user_address);
			CheckBox address_checkbox = (CheckBox)address_layout.findViewById(R.id.address_checkbox);
			user_name.setText(userAddressModel.getUserName());
			user_phone.setText(userAddressModel.getUserPhone());
			// An isDefaule value of "0" marks the default address: its checkbox is shown checked
			// and its text gets a default prefix. Other rows hide the checkbox but keep its space.
			if(userAddressModel.getIsDefaule().equals("0"))
			{
				address_checkbox.setVisibility(View.VISIBLE);
				address_checkbox.setChecked(true);
				user_address.setText("【默认】"+userAddressModel.getAreaName() + userAddressModel.getUserAddress());
			}
			else
			{
				address_checkbox.setVisibility(View.INVISIBLE);
				address_checkbox.setChecked(false);
				user_address.setText(userAddressModel.getAreaName() + userAddressModel.getUserAddress());
			}

			final UserAddressModel tempAddressModel = userAddressModel;
			address_layout.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					// With jumpType 1 the address is opened in ShoppingAddressManage with request
					// code 1. Otherwise the model is returned to the caller with result code 1 and
					// this screen closes.
					if(jumpType == 1)
					{
						Intent addAddressIntent = new Intent(UserAddress.this,ShoppingAddressManage.class);
						addAddressIntent.putExtra("userAddressModel", tempAddressModel);
						CommonApplication.startActvityResultWithAnim(UserAddress.this, addAddressIntent, 1);
					}
					else
					{
						Intent intent = new Intent();
						intent.putExtra("userAddressModel", tempAddressModel);
						setResult(1, intent);
						finish();
					}
				}
			});
			
			addressLayout.addView(address_layout);
			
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
		case R.id.title_right_text:
			Intent manageIntent = new Intent(this,ShoppingAddressManage.class);
			CommonApplication.startActvityWithAnim(this, manageIntent);
			break;
		case R.id.add_address_btn:
			Intent addAddressIntent = new Intent(this,AddReceiveAddress.class);
			CommonApplication.startActvityResultWithAnim(this, addAddressIntent, 1);
			break;

		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) 
	{      
        super.onActivityResult(requestCode, resultCode, data);      
        // The reload depends on the result code, not the request code, so any child screen that
        // returns 1 refreshes the list.
        switch (resultCode) 
        {      
            case 1: 
            	// 重新获取一遍地址
            	getUserAddress();
                break;      
        }    
    }
	
	@Override
	protected void onResume()
	{
		super.onResume();
		// Reloading here also covers the first display, since onCreate does not fetch anything.
		getUserAddress();
	}
	
	@Override
	public void getAddressResult(ArrayList<UserAddressModel> userAddressModels)
	{
		setAddressList(userAddressModels);
	}
}
