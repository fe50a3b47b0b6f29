/*
 * Edits or deletes one saved delivery address, which arrives as the serializable extra
 * "userAddressModel" and pre-fills the form. Save validates the fields, then sends
 * AddOrModifyAddressAsyncTask with the existing address key. Delete sends DeleteAddressAsyncTask
 * unless the address is the default. Each task reports back through the matching listener method
 * here. After a successful save, a checked default box on a non-default address starts
 * ModifyDefaulAddressAsyncTask, and the screen then closes.
 */
package com.norsalia.jj.client.activity.mainpage.shopping;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.norsalia.jj.client.activity.mainpage.shopping.model.ReceiveAddressModel;
import com.norsalia.jj.client.activity.mainpage.shopping.net.AddOrModifyAddressAsyncTask;
import com.norsalia.jj.client.activity.mainpage.shopping.net.DeleteAddressAsyncTask;
import com.norsalia.jj.client.activity.mainpage.shopping.net.ModifyDefaulAddressAsyncTask;
import com.norsalia.jj.client.activity.mainpage.user.model.AddAddressModel;
import com.norsalia.jj.client.activity.mainpage.user.model.UserAddressModel;
import com.norsalia.jj.client.common.BaseActivity;
import com.norsalia.jj.client.common.XFJYUtils;
import com.norsalia.jj.client.main.R;
import com.norsalia.jy.base.utils.Tools;

public class ShoppingAddressManage extends BaseActivity implements
		View.OnClickListener, DeleteAddressAsyncTask.DeleteAddresssListener,
		ModifyDefaulAddressAsyncTask.ModifyAddressListener,
		AddOrModifyAddressAsyncTask.AddAddresssListener {
	private EditText nameEdit, mobile_number, address_detail, email_code;
	private TextView deleteAddress;
	private TextView provice_info;
	private TextView save_btn;

	private CheckBox default_address_check;
	/**
	 * An isDefaule value of "0" marks the current default address; the initial setup, delete and
	 * save-result checks all test for it.
	 */
	private UserAddressModel userAddressModel;
	
	/**
	 * Set only in onActivityResult when the result code is 10.
	 */
	private ReceiveAddressModel zhenModel;
	private ReceiveAddressModel streetModel;


	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		userAddressModel = (UserAddressModel) getIntent().getExtras()
				.getSerializable("userAddressModel");
		setContentView(R.layout.shopping_address_manage);
		setClickListener(this);
		initBaseView();
		initView();
	}

	private void initView() {
		showLeftImg(R.drawable.bbs_return);
		setTitleText("收货地址管理");
		nameEdit = (EditText) findViewById(R.id.name);
		mobile_number = (EditText) findViewById(R.id.mobile_number);
		provice_info = (TextView) findViewById(R.id.provice_info);
		email_code = (EditText) findViewById(R.id.email_code);
		address_detail = (EditText) findViewById(R.id.address_detail);
		save_btn = (TextView) findViewById(R.id.save_btn);
		deleteAddress = (TextView) findViewById(R.id.delete);
		default_address_check = (CheckBox) findViewById(R.id.default_address_check);
		// For the current default address the box is locked checked, so it cannot be unset here.
		if (userAddressModel.getIsDefaule().equals("0")) {
			default_address_check.setChecked(true);
			default_address_check.setText("当前为默认地址");
			default_address_check.setEnabled(false);
		}
		save_btn.setOnClickListener(this);
		deleteAddress.setOnClickListener(this);
		nameEdit.setText(userAddressModel.getUserName());
		mobile_number.setText(userAddressModel.getUserPhone());
		// The saved area comes from the XFJYUtils province, city and area constants, not from this
		// field's text.
		provice_info.setEnabled(false);
		email_code.setText(userAddressModel.getUserCode());
		address_detail.setText(userAddressModel.getUserAddress());
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.save_btn:
			modifyAddress();
			break;
		case R.id.title_left_img:
			finish();
			break;
		// 删除地址
		case R.id.delete:
			deleteAddress();
			break;
		default:
			break;
		}
	}

	/**
	 * Asks the server to make this address the default; the outcome arrives in
	 * modifyAddressResult.
	 */
	private void defaultAddress() {
		ModifyDefaulAddressAsyncTask defaulAddressAsyncTask = new ModifyDefaulAddressAsyncTask(
				userAddressModel.getAddressKey());
		defaulAddressAsyncTask.setModifyAddressListener(this);
		defaulAddressAsyncTask.execute((Void) null);
	}

	// 删除地址
	private void deleteAddress() {
		// The default address cannot be deleted; every other address goes straight to the delete
		// task.
		if (!userAddressModel.getIsDefaule().equals("0")) {
			DeleteAddressAsyncTask deleteAddressAsyncTask = new DeleteAddressAsyncTask(
					userAddressModel.getAddressKey());
			deleteAddressAsyncTask.setDeleteAddressListener(this);
			deleteAddressAsyncTask.execute((Void) null);
		} else {
			Toast.makeText(this, "不允许删除默认收货地址", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Checks run in order and only the first failure is shown: an empty name with a bad phone
	 * reports just the name. The postal code may be empty; otherwise it must have exactly 6
	 * characters. The detail address is not checked.
	 */
	private void modifyAddress() {
		String telPhone = mobile_number.getText().toString();
		String areaCodeStr = email_code.getText().toString();
		String nameEditStr = nameEdit.getText().toString();
		String addressDetailStr = address_detail.getText().toString();
		String info = null;
		if (nameEditStr.equals("")) {
			info = "请输入收货人姓名";
		} else if (telPhone.equals("")) {
			info = "请输入收货人电话";
		} else if (!Tools.checkPhone(telPhone)) {
			info = "手机号码格式不正确";
		} else if (!areaCodeStr.equals("") && areaCodeStr.length() != 6) {
			info = "邮政编码为6位数字";
		}
		if (info != null && !info.equals("")) {
			Toast.makeText(this, info, Toast.LENGTH_SHORT).show();
		} else {
			// The value 2 and the existing address key are passed unchanged, and the last four
			// arguments are empty strings.
			AddOrModifyAddressAsyncTask addAddressAsyncTask = new AddOrModifyAddressAsyncTask(
					this, telPhone, areaCodeStr, addressDetailStr, nameEditStr,
					XFJYUtils.PROVICE_NAME, XFJYUtils.CITY_NAME,
					XFJYUtils.AREA_NAME, XFJYUtils.PROVICE_CODE,
					XFJYUtils.CITY_CODE, XFJYUtils.AREA_CODE, 2,
					userAddressModel.getAddressKey(), "","","","");
			addAddressAsyncTask.setAddAddressListener(this);
			addAddressAsyncTask.execute((Void) null);
		}
	}

	/**
	 * "0" means the delete succeeded and the screen closes; any other code keeps it open.
	 */
	public void deleteAddressResult(String resultCode) {
		if (resultCode.equals("0")) {
			Toast.makeText(this, "地址删除成功！", Toast.LENGTH_SHORT).show();
			finish();
		} else {
			Toast.makeText(this, "地址删除失败！", Toast.LENGTH_SHORT).show();
		}

	}

	/**
	 * On success, result code 1 is set for the caller before the screen closes.
	 */
	public void modifyAddressResult(String resultCode) {
		if (resultCode.equals("0")) {
			Toast.makeText(this, "设置默认地址成功！",
					Toast.LENGTH_SHORT).show();
			setResult(1);
			finish();
		} else {
			Toast.makeText(this, "设置默认地址失败！",
					Toast.LENGTH_SHORT).show();
		}

	}

	@Override
	public void addAddressResult(AddAddressModel addAddressModel) {
		// Any result code other than "0" leaves the screen open with no message.
		if (addAddressModel.getResultcode().equals("0")) {
			// The default-address task is started and the screen finishes at once without waiting;
			// the result arrives later in modifyAddressResult.
			if (default_address_check.isChecked()
					&& !userAddressModel.getIsDefaule().equals("0")) {
				defaultAddress();
			}
			finish();
		}
	}

	/**
	 * Result code 10 must carry both area extras; their names are joined, town first and street
	 * second, into the region field.
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == 10) {
			streetModel = (ReceiveAddressModel) data
					.getSerializableExtra("streetAddressModel");
			zhenModel = (ReceiveAddressModel) data
					.getSerializableExtra("zhenReceiveAddressModel");
			provice_info.setText(zhenModel.getAreaName()
							+ streetModel.getAreaName());
		}
	}
}
