/*
 * Creates or updates an address on the server on a background thread and hands the parsed
 * AddAddressModel to a listener. The integer flag picks the operation: 1 sends ADD_ADDRESS, and
 * any other value sends UPDATE_ADDRESS together with addresskey. The reply is parsed inside
 * doInBackground with GetAddAddressAnalysis, so onPostExecute receives a ready model and forwards
 * it only when it is not null. The loading dialog is shown in onPreExecute and dismissed in
 * onPostExecute.
 */
package com.norsalia.jj.client.activity.mainpage.shopping.net;

import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;

import com.norsalia.jj.client.activity.mainpage.user.analysis.GetAddAddressAnalysis;
import com.norsalia.jj.client.activity.mainpage.user.model.AddAddressModel;
import com.norsalia.jj.client.common.CommonApplication;
import com.norsalia.jj.client.common.XFJYUtils;
import com.norsalia.jj.client.common.XmlUtils;
import com.norsalia.jj.client.model.HeadModel;
import com.norsalia.jy.base.common.Common;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * 添加或者修改地址
 * 
 */
public class AddOrModifyAddressAsyncTask extends
		AsyncTask<Void, Void, AddAddressModel> {

	/**
	 * 1 means add. Every other value, for example 0 or 2, means update, so an update caller must
	 * also pass the addresskey of the address to change.
	 */
	private int flag;
	private String addresskey;
	private String usertel;
	private String usercode;
	private String useraddress;
	private String username;
	private String town;
	private String townname;
	private String street;
	private String streetname;
	private String proviceKey;
	private String proviceName;
	private String cityKey;
	private String cityName;
	private String areaKey;
	private String areaName;
	private AddAddresssListener addAddressListener;
	private Dialog loadingDialog;

	public interface AddAddresssListener {
		public void addAddressResult(AddAddressModel addAddressModel);
	}

	/**
	 * The parameter order differs from the field order. Province, city and area names come before
	 * their keys, then flag and addresskey, then the town and street pairs. Swapping two adjacent
	 * String arguments still compiles but sends the values under the wrong keys.
	 */
	public AddOrModifyAddressAsyncTask(Context context, String usertel,
			String usercode, String useraddress, String username,
			String proviceName, String cityName, String areaName,
			String proviceKey, String cityKey, String areaKey, int flag,
			String addresskey, String town, String townname, String street,
			String streetname) {
		this.usertel = usertel;
		this.usercode = usercode;
		this.useraddress = useraddress;
		this.username = username;
		this.proviceName = proviceName;
		this.cityName = cityName;
		this.areaName = areaName;
		this.proviceKey = proviceKey;
		this.cityKey = cityKey;
		this.areaKey = areaKey;
		this.flag = flag;
		this.addresskey = addresskey;
		this.town = town;
		this.townname = townname;
		this.street = street;
		this.streetname = streetname;
		loadingDialog = Common.LoadingDialog(context);
	}

	public String addorModifyAddress() {
		HeadModel headModel;
		Map<String, Object> params = new HashMap<String, Object>();
		if (flag == 1) {// 添加
			headModel = new HeadModel(XFJYUtils.ADDRESS_MODULAY,
					XFJYUtils.ADD_ADDRESS);
		} else {// 更新
			headModel = new HeadModel(XFJYUtils.ADDRESS_MODULAY,
					XFJYUtils.UPDATE_ADDRESS);
			// addresskey goes into the request only on the update path. On add it is ignored even
			// when it is not null.
			params.put("addresskey", addresskey);
		}
		// The user key comes from CommonApplication at the moment the request is built, not from a
		// constructor argument.
		params.put("userkey", CommonApplication.USER_KEY);
		params.put("usertel", usertel);
		params.put("usercode", usercode);
		params.put("useraddress", useraddress);
		params.put("username", username);
		// Each level is sent twice: the key fields under provice, city and area, and the names
		// under provicename, cityname and areaname.
		params.put("provice", proviceKey);
		params.put("city", cityKey);
		params.put("area", areaKey);
		params.put("provicename", proviceName);
		params.put("cityname", cityName);
		params.put("areaname", areaName);
		params.put("town", town);
		params.put("townname", townname);
		params.put("street", street);
		params.put("streetname", streetname);

		return XmlUtils.createXML(headModel, params, false, true, null, null);
	}

	@Override
	protected AddAddressModel doInBackground(Void... params) {
		AddAddressModel result = null;
		try {
			String addorModifyAddress = addorModifyAddress();
			String resultXml = CommonApplication
					.getCartInfo(addorModifyAddress);

			// Parsing happens here on the background thread, so onPostExecute receives the
			// AddAddressModel rather than the raw XML.
			GetAddAddressAnalysis getResultCodeAnalysis = new GetAddAddressAnalysis(
					resultXml);
			result = getResultCodeAnalysis.getResultCode();
		} catch (IOException e) {
			// An IOException leaves result null, so onPostExecute skips the listener and only
			// dismisses the dialog.
			e.printStackTrace();
		}
		return result;
	}

	@Override
	protected void onPostExecute(AddAddressModel result) {
		super.onPostExecute(result);
		if (result != null) {
			if (addAddressListener != null) {
				addAddressListener.addAddressResult(result);
			}
		}
		// Runs on both paths, after any listener call, so the dialog always closes once the task
		// completes.
		loadingDialog.dismiss();
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		loadingDialog.show();
	}

	public AddAddresssListener getAddAddressListener() {
		return addAddressListener;
	}

	public void setAddAddressListener(AddAddresssListener addAddressListener) {
		this.addAddressListener = addAddressListener;
	}

}
