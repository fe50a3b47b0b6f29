/*
 * Lets the user enter a new delivery address, pick the town and street from an area screen and a
 * place from a map screen, and saves it through AddOrModifyAddressAsyncTask. Picker results come
 * back in onActivityResult and are kept in fields; the save button validates the form, checks
 * login and starts the task. The task result comes back to addAddressResult, which on success
 * reports result 1 and closes the screen.
 */
package com.norsalia.jj.client.activity.mainpage.shopping;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.norsalia.jj.client.activity.mainpage.shopping.model.ReceiveAddressModel;
import com.norsalia.jj.client.activity.mainpage.shopping.net.AddOrModifyAddressAsyncTask;
import com.norsalia.jj.client.activity.mainpage.user.ChooseStreetActivity;
import com.norsalia.jj.client.activity.mainpage.user.model.AddAddressModel;
import com.norsalia.jj.client.activity.mainpage.user.model.LocationBean;
import com.norsalia.jj.client.common.BaseActivity;
import com.norsalia.jj.client.common.CommonApplication;
import com.norsalia.jj.client.common.XFJYUtils;
import com.norsalia.jj.client.main.R;
import com.norsalia.jy.base.utils.Tools;

/**
 * 新增收货地址
 */
public class AddReceiveAddress extends BaseActivity implements View.OnClickListener,
		AddOrModifyAddressAsyncTask.AddAddresssListener {

	/**
	 * 选择配送区域(镇、街道)
	 */
	private static final int CHOOSE_AREA_REQUEST = 10;
	/**
	 * 在地图上选择小区/街道
	 */
	private static final int CHOOSE_STREET_REQUEST = 17;

	private EditText nameEdit;
	private EditText phoneEdit;
	private TextView areaText;
	private TextView streetText;
	private EditText detailEdit;
	private EditText codeEdit;
	private TextView saveBtn;

	/**
	 * zhenModel and streetModel are set together from the area picker; both must be non-null
	 * before saving.
	 */
	private ReceiveAddressModel zhenModel;
	private ReceiveAddressModel streetModel;
	/**
	 * The map-picked place; its name, when present, is put in front of the typed detail address.
	 */
	private LocationBean locationBean;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.add_receive_address);
		// onClick below handles title_left_img, which initView does not wire up, so that click is
		// expected to arrive through this registration.
		setClickListener(this);
		initBaseView();
		initView();
	}

	private void initView() {
		showLeftImg(R.drawable.bbs_return);
		setTitleText("新增收货地址");
		nameEdit = (EditText) findViewById(R.id.receive_name_edit);
		phoneEdit = (EditText) findViewById(R.id.receive_phone_edit);
		areaText = (TextView) findViewById(R.id.receive_area_text);
		streetText = (TextView) findViewById(R.id.receive_street_text);
		detailEdit = (EditText) findViewById(R.id.receive_detail_edit);
		codeEdit = (EditText) findViewById(R.id.receive_code_edit);
		saveBtn = (TextView) findViewById(R.id.save_btn);
		areaText.setOnClickListener(this);
		streetText.setOnClickListener(this);
		saveBtn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_left_img:
			finish();
			break;
		case R.id.receive_area_text:
			Intent areaIntent = new Intent(this, AreaList_New.class);
			// The area picker's answer comes back in onActivityResult, which matches on result
			// code 10.
			startActivityForResult(areaIntent, CHOOSE_AREA_REQUEST);
			break;
		case R.id.receive_street_text:
			Intent streetIntent = new Intent(this, ChooseStreetActivity.class);
			streetIntent.putExtra("from", 0);
			// The map picker's answer comes back in onActivityResult, which matches on result code
			// 17.
			startActivityForResult(streetIntent, CHOOSE_STREET_REQUEST);
			break;
		case R.id.save_btn:
			addAddress();
			break;
		default:
			break;
		}
	}

	/**
	 * 检查并保存地址
	 */
	private void addAddress() {
		String nameEditStr = nameEdit.getText().toString().trim();
		String telPhone = phoneEdit.getText().toString().trim();
		String detailStr = detailEdit.getText().toString().trim();
		String areaCodeStr = codeEdit.getText().toString().trim();
		// With no map pick the street name is empty, so the typed detail alone can satisfy the
		// detail check below.
		String streetName = locationBean != null && locationBean.getName() != null ? locationBean.getName() : "";
		// Joined without a separator; e.g. place "Garden" and detail "Bldg 3" give "GardenBldg 3".
		String addressDetailStr = streetName + detailStr;
		String info = null;
		// Checks run in order and only the first failing message is shown; e.g. a missing name is
		// reported even when the phone is also empty.
		if (nameEditStr.equals("")) {
			info = "请输入收货人姓名";
		} else if (telPhone.equals("")) {
			info = "请输入收货人电话";
		} else if (!Tools.checkPhone(telPhone)) {
			info = "手机号码格式不正确";
		} else if (zhenModel == null || streetModel == null) {
			info = "请选择配送区域";
		} else if (addressDetailStr.equals("")) {
			info = "请输入详细地址";
		} else if (!areaCodeStr.equals("") && areaCodeStr.length() != 6) {
			info = "邮政编码为6位数字";
		}
		if (info != null) {
			Toast.makeText(this, info, Toast.LENGTH_SHORT).show();
			return;
		}
		// Login is checked after the form checks, so field errors are shown first.
		if (CommonApplication.USER_KEY == null || CommonApplication.USER_KEY.equals("")) {
			Toast.makeText(this, "请先登录", Toast.LENGTH_SHORT).show();
			return;
		}
		// Province, city and area names and codes come from the shared XFJYUtils values, not from
		// this form; only town and street come from the picker.
		AddOrModifyAddressAsyncTask addAddressAsyncTask = new AddOrModifyAddressAsyncTask(
				this, telPhone, areaCodeStr, addressDetailStr, nameEditStr,
				XFJYUtils.PROVICE_NAME, XFJYUtils.CITY_NAME,
				XFJYUtils.AREA_NAME, XFJYUtils.PROVICE_CODE,
				XFJYUtils.CITY_CODE, XFJYUtils.AREA_CODE, 1, "",
				zhenModel.getAreaKey(), zhenModel.getAreaName(),
				streetModel.getAreaKey(), streetModel.getAreaName());
		addAddressAsyncTask.setAddAddressListener(this);
		addAddressAsyncTask.execute((Void) null);
	}

	@Override
	public void addAddressResult(AddAddressModel addAddressModel) {
		// Only result code "0" counts as success; any other code, including null, takes the
		// failure branch.
		if (addAddressModel.getResultcode() != null && addAddressModel.getResultcode().equals("0")) {
			Toast.makeText(this, "地址添加成功！", Toast.LENGTH_SHORT).show();
			// Result 1 tells the launching screen that an address was added.
			setResult(1);
			finish();
		} else {
			String resultDesc = addAddressModel.getResultdes();
			// Falls back to a fixed failure text when the server gives no description.
			if (resultDesc == null || resultDesc.equals("")) {
				resultDesc = "地址添加失败！";
			}
			Toast.makeText(this, resultDesc, Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Null data, such as a picker closed without choosing, leaves all earlier selections in
		// place.
		if (data == null) {
			return;
		}
		// Matches on resultCode, not requestCode, so the pickers must return 10 and 17 as their
		// own result codes.
		switch (resultCode) {
		case 10:// 镇、街道
			// Both models are overwritten even when missing from the intent, so an incomplete
			// reply clears an earlier area choice and blocks saving.
			streetModel = (ReceiveAddressModel) data.getSerializableExtra("streetAddressModel");
			zhenModel = (ReceiveAddressModel) data.getSerializableExtra("zhenReceiveAddressModel");
			if (zhenModel != null && streetModel != null) {
				// Town and street names are shown joined without a separator.
				areaText.setText(zhenModel.getAreaName() + streetModel.getAreaName());
			}
			break;
		case 17:// 小区/街道
			locationBean = (LocationBean) data.getSerializableExtra("poiInfo");
			if (locationBean != null) {
				// Only the field and the label change here; the name is joined to the detail
				// address when saving.
				streetText.setText(locationBean.getName());
			}
			break;
		default:
			break;
		}
	}
}
