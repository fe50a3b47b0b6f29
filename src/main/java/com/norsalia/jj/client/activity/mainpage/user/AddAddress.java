/*
 * Collects a delivery address through three linked province, city and area spinners filled from
 * the local area database, then checks the form and posts it as an XML request on a background
 * task. Choosing a province reloads the city list, and choosing a city reloads the area list; each
 * selection listener stores the chosen id and name in fields that the checks and the request
 * builder read later. Whether a level's layout is visible decides if that level needs a choice. On
 * result code "0" the activity sets result 1 and finishes; otherwise it shows the server's
 * description.
 */
package com.norsalia.jj.client.activity.mainpage.user;

import android.app.Dialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Toast;

import com.norsalia.jj.client.activity.mainpage.user.adapter.UserAddressSpinnerAdapter;
import com.norsalia.jj.client.activity.mainpage.user.analysis.GetAddAddressAnalysis;
import com.norsalia.jj.client.activity.mainpage.user.analysis.GetAreaListAnalysis;
import com.norsalia.jj.client.activity.mainpage.user.model.AddAddressModel;
import com.norsalia.jj.client.common.BaseActivity;
import com.norsalia.jj.client.common.CommonApplication;
import com.norsalia.jj.client.common.DBHelper;
import com.norsalia.jj.client.common.XFJYUtils;
import com.norsalia.jj.client.common.XmlUtils;
import com.norsalia.jj.client.main.R;
import com.norsalia.jj.client.model.HeadModel;
import com.norsalia.jy.base.common.Common;
import com.norsalia.jy.base.model.AreaInfoModel;
import com.norsalia.jy.base.utils.Tools;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * 新增收获地址
 */
public class AddAddress extends BaseActivity implements View.OnClickListener {

	private EditText nameEdit;
	private EditText telEdit;
	private EditText codeEdit;
	private EditText addressEdit;
	
	/**本地数据库帮助类*/
	private DBHelper dbHelper;
	
	private Spinner proviceSpinner;
	private Spinner citySpinner;
	private Spinner areaSpinner;
	
	private LinearLayout proviceLayout;
	private LinearLayout cityLayout;
	private LinearLayout areaLayout;
	
	/**选择的省份信息*/
	private String proviceCode = "";
	private String proviceName = "";
	/**选择的城市信息*/
	private String cityCode = "";
	private String cityName = "";
	/**选择的区域信息*/
	private String areaCode = "";
	private String areaName = "";
	
	/**
	 * Shared by both background tasks: each shows it in onPreExecute and dismisses it in
	 * onPostExecute.
	 */
	private Dialog loadingDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.add_address);
		
		setClickListener(this);
		initBaseView();
		initView();
	}
	
	/**
	 * Builds an area-list request asking for the fixed areaid "0000", in the same XML form as the
	 * add-address request.
	 */
	public String getRequestStr1() {
		HeadModel headModel = new HeadModel(
				XFJYUtils.INTERFACE_AREA_LIST_MODULAY,XFJYUtils.INTERFACE_AREA_LIST);
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("areaid", "0000");
		String requestStr = XmlUtils.createXML(headModel, params, false, true, null, null);
		return requestStr;
	}

	private void initView(){
		dbHelper = new DBHelper(this);
		loadingDialog = Common.LoadingDialog(this);
		
		setTitleText("添加地址");
		showLeftImgAndRightText(R.drawable.bbs_return, "保存");
		
		proviceSpinner =  (Spinner) findViewById(R.id.provice_spinner);
		// The listeners are attached before initSpinner sets any adapter, so the first selection a
		// Spinner reports after layout also fills the code and name fields.
		proviceSpinner.setOnItemSelectedListener(new ProviceOnItemSelected());
		citySpinner = (Spinner) findViewById(R.id.city_spinner);
		citySpinner.setOnItemSelectedListener(new CityOnItemSelected());
		areaSpinner = (Spinner) findViewById(R.id.area_spinner);
		areaSpinner.setOnItemSelectedListener(new AreaSpinnerOnItemSelected());
		
		proviceLayout = (LinearLayout) findViewById(R.id.provice_layout);
		cityLayout = (LinearLayout) findViewById(R.id.city_layout);
		areaLayout = (LinearLayout) findViewById(R.id.area_layout);
		
		initSpinner();
		
		nameEdit = (EditText) findViewById(R.id.address_user_name_edit);
		telEdit = (EditText) findViewById(R.id.address_user_tel_edit);
		codeEdit = (EditText) findViewById(R.id.address_user_ecode_edit);
		addressEdit = (EditText) findViewById(R.id.address_user_detail_edit);
	}
	
	/**
	 * 初始化地址信息，区域地址信息从本地数据库获取
	 */
	private void initSpinner(){
		// Fills one level at a time from the database: cities for the first province's id, then
		// areas for that first city's id. getCityByPID serves both lower levels by looking up
		// children of a parent id. If there are no provinces, only the province layout is hidden
		// here.
		ArrayList<AreaInfoModel> proviceModels = dbHelper.getProvice();
		if(proviceModels.size() > 0){
			proviceLayout.setVisibility(View.VISIBLE);
			
			ArrayList<AreaInfoModel> cityModels = dbHelper.getCityByPID(proviceModels.get(0).getId());
			if (cityModels.size() > 0) {
				citySpinner.setAdapter(new UserAddressSpinnerAdapter(this,cityModels));
				
				cityLayout.setVisibility(View.VISIBLE);
				
				ArrayList<AreaInfoModel> areaModels = dbHelper.getCityByPID(cityModels.get(0).getId());
				if (areaModels.size() > 0) {
					areaLayout.setVisibility(View.VISIBLE);
					areaSpinner.setAdapter(new UserAddressSpinnerAdapter(this,areaModels));
				}else{
					areaLayout.setVisibility(View.GONE);
				}
			}else{
				cityLayout.setVisibility(View.GONE);
			}
			// The province adapter is set last. Its listener then calls refreshCitySpinner for the
			// selected province, which rebuilds the city and area adapters set above.
			proviceSpinner.setAdapter(new UserAddressSpinnerAdapter(this,proviceModels));
		}else{
			proviceLayout.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Called for every province selection. When a province has no cities, both lower layouts are
	 * hidden and their codes and names are cleared, so an old city or area is neither checked nor
	 * sent.
	 */
	private void refreshCitySpinner(String ProviceId){
		ArrayList<AreaInfoModel> cityModels = dbHelper.getCityByPID(ProviceId);
		if(cityModels.size() > 0){
			cityLayout.setVisibility(View.VISIBLE);
			citySpinner.setAdapter(new UserAddressSpinnerAdapter(this,cityModels));
			
			// A new city adapter starts at position 0, so areas are loaded for the first city; the
			// city listener reloads them for whichever city is actually chosen.
			ArrayList<AreaInfoModel> areaModels = dbHelper.getCityByPID(cityModels.get(0).getId());
			if (areaModels.size() > 0) {
				areaLayout.setVisibility(View.VISIBLE);
				areaSpinner.setAdapter(new UserAddressSpinnerAdapter(this,areaModels));
			}else{
				areaLayout.setVisibility(View.GONE);
				areaCode = "";
				areaName = "";
			}
		}else{
			cityLayout.setVisibility(View.GONE);
			areaLayout.setVisibility(View.GONE);
			areaCode = "";
			areaName = "";
			cityCode = "";
			cityName = "";
		}
	}
	
	/**
	 * Same pattern one level down. Clearing areaCode when no areas exist lets checkAdd pass,
	 * because the area layout is then gone.
	 */
	private void refreshAreaSpinner(String cityId){
		ArrayList<AreaInfoModel> areaModels = dbHelper.getCityByPID(cityId);
		if (areaModels.size() > 0) {
			areaLayout.setVisibility(View.VISIBLE);
			areaSpinner.setAdapter(new UserAddressSpinnerAdapter(this,areaModels));
		}else{
			areaLayout.setVisibility(View.GONE);
			areaCode = "";
			areaName = "";
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_left_img:
			finish();
			break;
		case R.id.title_right_text:
			checkAdd();
			break;
		default:
			break;
		}
	}
	
	/**
	 * 检查添加的地址信息是否正常
	 */
	private void checkAdd(){
		// The checks run in a fixed order and only the first failure is shown, e.g. an empty name
		// hides a bad phone number. The fields are not trimmed, so a value of only spaces passes
		// the emptiness checks.
		String name = nameEdit.getText().toString();
		String telStr = telEdit.getText().toString();
		String code = codeEdit.getText().toString();
		String addressStr = addressEdit.getText().toString();
		
		String info = null;
		if(name.equals("")){
			info = "请输入收货人姓名";
		}else{
			if(telStr.equals("")){
				info = "请输入收货人电话";
			}else{
				if(!Tools.checkPhone(telStr)){
					info = "手机号码格式不正确";
				}else{
					// isShown also requires every parent to be visible and the view to be
					// attached, while the area check below looks only at the view's own
					// visibility.
					if(proviceLayout.isShown() && proviceCode.equals("")){
						info = "请选择省份";
					}else{
						if(cityLayout.isShown() && cityCode.equals("")){
							info = "请选择城市";
						}else{
							if(areaLayout.getVisibility() == View.VISIBLE && areaCode.equals("")){
								info = "请选择区域信息";
							}else{
								if(code.equals("")){
									info = "请输入邮政编码";
								}else{
									if(addressStr.equals("")){
										info = "请输入详细地址";
									}
								}
							}
						}
						
					}
				}
			}
		}
		
		if(info != null && !info.equals("")){
			Toast.makeText(this, info, Toast.LENGTH_SHORT).show();
		}else{
			// Names are joined without separators and empty ones drop out: province "A", city "B",
			// no area and detail "Road 1" give "ABRoad 1".
			String detailAddress = new StringBuilder().append(proviceName)
					.append(cityName).append(areaName).append(addressStr).toString();
			
			// The request is built on the UI thread; only the network call runs in
			// AddAddressAsync.
			new AddAddressAsync().execute(getAddRequest(name, telStr, code, detailAddress));
		}
	}
	
	/**
	 * 获取添加地址请求信息
	 */
	private String getAddRequest(String peopleName,String peopleTel,String emailCode,String detailAddress){
		// The codes go as separate parameters, and the names only inside peopleaddress; a hidden
		// level sends an empty code.
		HeadModel headModel = new HeadModel(XFJYUtils.INTERFACE_USER_CENTER_MODULAY,XFJYUtils.INTERFACE_ADD_ADDRESS);
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("userkey", CommonApplication.USER_KEY);
		params.put("peoplename", peopleName);
		params.put("peoplephone", peopleTel);
		params.put("postcode", emailCode);
		params.put("peopleaddress", detailAddress);
		params.put("peopleprovince", proviceCode);
		params.put("peoplecity", cityCode);
		params.put("peoplecounty", areaCode);
		String requestXml = XmlUtils.createXML(headModel, params, false, true, null, null);
		return requestXml;
	}
	
	class CityOnItemSelected implements AdapterView.OnItemSelectedListener{

		@Override
		public void onItemSelected(AdapterView<?> parent, View view,
				int position, long id) {
			// The cast holds because every spinner here gets a UserAddressSpinnerAdapter, whose
			// items are read as AreaInfoModel.
			UserAddressSpinnerAdapter userAddressSpinnerAdapter = (UserAddressSpinnerAdapter) parent.getAdapter();
			AreaInfoModel areaInfoModel = (AreaInfoModel) userAddressSpinnerAdapter.getItem(position);
			cityCode = areaInfoModel.getId();
			cityName = areaInfoModel.getAreaName();
			
			// Selecting a city clears nothing itself; refreshAreaSpinner clears the area fields
			// only when the new city has no areas.
			refreshAreaSpinner(areaInfoModel.getId());
		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) {
			
		}
		
	}
	
	class ProviceOnItemSelected implements AdapterView.OnItemSelectedListener{

		@Override
		public void onItemSelected(AdapterView<?> parent, View view,
				int position, long id) {
			UserAddressSpinnerAdapter userAddressSpinnerAdapter = (UserAddressSpinnerAdapter) parent.getAdapter();
			AreaInfoModel areaInfoModel = (AreaInfoModel) userAddressSpinnerAdapter.getItem(position);
			proviceCode = areaInfoModel.getId();
			proviceName = areaInfoModel.getAreaName();

			// Reloading cities also reloads areas, so one province change resets both lower
			// spinners.
			refreshCitySpinner(areaInfoModel.getId());
			
		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) {
			
		}
	}
	
	class AreaSpinnerOnItemSelected implements AdapterView.OnItemSelectedListener{

		@Override
		public void onItemSelected(AdapterView<?> parent, View view,
				int position, long id) {
			UserAddressSpinnerAdapter userAddressSpinnerAdapter = (UserAddressSpinnerAdapter) parent.getAdapter();
			AreaInfoModel areaInfoModel = (AreaInfoModel) userAddressSpinnerAdapter.getItem(position);
			// Deepest level, so only the stored fields change.
			areaCode = areaInfoModel.getId();
			areaName = areaInfoModel.getAreaName();
		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) {
			
		}
		
	}
	
	/**
	 * Downloads the area list, parses it and inserts it into the local database, all off the UI
	 * thread. On IOException it returns null and nothing is inserted. onPostExecute only dismisses
	 * the dialog and does not rebuild the spinners.
	 */
	class GetAreaInfoThread1 extends AsyncTask<String, Void, ArrayList<AreaInfoModel>>{
		@Override
		protected ArrayList<AreaInfoModel> doInBackground(String... params) {
			ArrayList<AreaInfoModel> areaInfoModels = null;
			
			try {
				InputStream stream = CommonApplication.getInfoInputStream(params[0], false);
				
				GetAreaListAnalysis getAreaListAnalysis = new GetAreaListAnalysis(stream);
				areaInfoModels = getAreaListAnalysis.getAreaInfoModels();
				
				dbHelper.insertToAreaInfo(areaInfoModels);
				
			} catch (IOException e) {
				e.printStackTrace();
			}
			
			return areaInfoModels;
		}

		@Override
		protected void onPostExecute(ArrayList<AreaInfoModel> result) {
			super.onPostExecute(result);
			
			if (loadingDialog.isShowing()) {
				loadingDialog.dismiss();
			}
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			
			loadingDialog.show();
		}
		
		
	}
	
	class AddAddressAsync extends AsyncTask<String, Void, String>{
		@Override
		protected String doInBackground(String... params) {
			String info = null;
			
			try {
				// An IOException leaves info null, which onPostExecute treats as no response.
				info = CommonApplication.getInfo(params[0], true);
			} catch (IOException e) {
				e.printStackTrace();
			}
			return info;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// A null result shows no message; the dialog is still dismissed below.
			if (result != null) {
				GetAddAddressAnalysis getResultCodeAnalysis = new GetAddAddressAnalysis(result);
				AddAddressModel addAddressModel = getResultCodeAnalysis.getResultCode();
				
				String resultCode = addAddressModel.getResultcode();
				String resultDesc = addAddressModel.getResultdes();
				// Result code "0" means success; setResult(1) tells the calling activity an
				// address was added.
				if(resultCode != null && resultCode.equals("0")){
					setResult(1);
					finish();
				}else{
					Toast.makeText(AddAddress.this, resultDesc, Toast.LENGTH_SHORT).show();
				}
			}
			
			if (loadingDialog.isShowing()) {
				loadingDialog.dismiss();
			}
		}
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			loadingDialog.show();
		}
		
	}
}
