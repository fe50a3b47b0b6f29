/*
 * Shows a filter screen built from the ScaleModel list passed in the launching intent, with one
 * row per model that shows its name and a value label. Each row is keyed by its pkey. Tapping the
 * value label opens GoodsScaleActivity with that key's GoodsVModel list and the current choice.
 * The choice that comes back is written into the static ShopItemList.pListMaps and shown on the
 * row. GoodsListShowView reads that same map when it builds its list request. Confirm returns
 * FILTER_FLAG as the result code, and cancel clears the map before finishing.
 */
package com.norsalia.jj.client.activity.mainpage.shop;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norsalia.jj.client.activity.mainpage.shop.model.GoodsVModel;
import com.norsalia.jj.client.activity.mainpage.shop.model.ScaleModel;
import com.norsalia.jj.client.common.BaseActivity;
import com.norsalia.jj.client.common.CommonApplication;
import com.norsalia.jj.client.main.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

@SuppressLint("InflateParams")
public class GoodsInfoSelectActivity extends BaseActivity implements
		View.OnClickListener{
	/**
	 * Result code set by the confirm button; the cancel path finishes without setting a result, so
	 * the caller sees the default canceled code instead.
	 */
	public static final int FILTER_FLAG = 5;
	
	private LinearLayout scaleLayout;
	private Button confirmBtn;
	private LayoutInflater mInflater;
	private ArrayList<ScaleModel> scaleModels;
	/**
	 * The maps below are keyed by pkey and filled once in initData, then read when a row is tapped
	 * or a pick comes back.
	 */
	private Map<String, ArrayList<GoodsVModel>> goodsVModelMap;
	private Map<String, String> pNameMap;
	/**
	 * Holds the value TextView of each row, so a result from GoodsScaleActivity can relabel the
	 * row for the returned key.
	 */
	private Map<String, View> viewMapForPKey;
	
	private Dialog selectTypeDialog;
	private View view;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		goodsVModelMap = new HashMap<String, ArrayList<GoodsVModel>>();
		pNameMap = new HashMap<String, String>();
		viewMapForPKey = new HashMap<String, View>();
		// The extras must be present and hold an ArrayList of ScaleModel under this name; the cast
		// is unchecked.
		scaleModels = (ArrayList<ScaleModel>) getIntent().getExtras().getSerializable("scaleModels");
		setContentView(R.layout.shop_select_info);
		
		mInflater = LayoutInflater.from(this);
		
		setClickListener(this);
		initBaseView();
		initView();
		// Runs after initView because rows are appended to scaleLayout, which initView looks up.
		initData(scaleModels);
	}

	private void initView() {
		showRightText("取消");
		setTitleText("筛选");
		scaleLayout = (LinearLayout) findViewById(R.id.scale_layout);
		confirmBtn= (Button) findViewById(R.id.confirm_btn);
		confirmBtn.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_right_text:
			// Cancel discards every pick, including ones from earlier visits, because the map is
			// static and shared with the goods list request.
			ShopItemList.pListMaps.clear();
			finish();
			break;
		case R.id.scale_vname:
			String pkey = (String) v.getTag();
			
			// This key is sent when nothing has been picked for the property yet; otherwise the
			// previously chosen vKey is sent so the next screen can mark it.
			String checkedVKey = "0";
			if (ShopItemList.pListMaps.containsKey(pkey)) {
				checkedVKey = ShopItemList.pListMaps.get(pkey);
			}
			Intent intent = new Intent(this, GoodsScaleActivity.class);
			intent.putExtra("goodsVModels", goodsVModelMap.get(pkey));
			intent.putExtra("pName", pNameMap.get(pkey));
			intent.putExtra("pkey", pkey);
			intent.putExtra("checkedVkey", checkedVKey);
			// Request code 0 is not checked on return; onActivityResult switches on the result
			// code only.
			CommonApplication.startActvityResultWithAnim(this, intent, 0);
			break;
		case R.id.confirm_btn:
			setResult(FILTER_FLAG);
			finish();
			break;
		default:
			break;
		}
	}
	
	/**
	 * 初始化
	 * @param result
	 */
	private void initData(ArrayList<ScaleModel> result) {
		for (int i = 0; i < result.size(); i++) {
			View view = mInflater.inflate(R.layout.sale_scale_item_layout, null);
			TextView scalePname = (TextView) view.findViewById(R.id.scale_pname);
			TextView scaleVname = (TextView) view.findViewById(R.id.scale_vname);
			
			String pname = result.get(i).getPname();
			scalePname.setText(pname);
			scaleVname.setText("全部");
			
			ArrayList<GoodsVModel> goodsVModels = result.get(i).getGoodsVModels();
			String pKey = result.get(i).getPkey();
			// Only the first model with a given pkey fills the three maps; a later duplicate still
			// gets its own row and tag, but results for that key relabel only the first row.
			if (!goodsVModelMap.containsKey(pKey)) {
				goodsVModelMap.put(pKey, goodsVModels);
			}
			if(!pNameMap.containsKey(pKey)) {
				pNameMap.put(pKey, pname);
			}
			if (!viewMapForPKey.containsKey(pKey)) {
				viewMapForPKey.put(pKey, scaleVname);
			}
			
			scalePname.setTag(pKey);
			scalePname.setOnClickListener(this);
			scaleVname.setTag(pKey);
			scaleVname.setOnClickListener(this);
			scaleLayout.addView(view);
		}
		
	}
	
	@SuppressLint("InflateParams")
	private void showTypeDialog() {
		view = mInflater.inflate(R.layout.refund_type_pop_layout, null);
		selectTypeDialog = new Dialog(this, R.style.myDialogTheme);
		selectTypeDialog.setContentView(view);
		
		view.findViewById(R.id.return_goods).setOnClickListener(this);
		view.findViewById(R.id.return_money).setOnClickListener(this);
		
		selectTypeDialog.show();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (resultCode) {
		// Only a pick from GoodsScaleActivity is handled; backing out of that screen gives another
		// code and leaves the row and map untouched.
		case GoodsScaleActivity.SELECT_SCALE_RESULT:
			GoodsVModel goodsVModel = (GoodsVModel) data.getSerializableExtra("checkedGoodsVModel");
			String pkey = data.getExtras().getString("pkey");
			// Overwrites any earlier pick for the same property; this map is what the goods list
			// request later sends.
			ShopItemList.pListMaps.put(pkey, goodsVModel.getvKey());
			
			TextView scaleVname = (TextView) viewMapForPKey.get(pkey);
			scaleVname.setText(goodsVModel.getvName());
			scaleVname.setTextColor(getResources().getColor(R.color.title_bar_bg));
			break;
		default:
			break;
		}
	}
}
