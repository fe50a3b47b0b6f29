/*
 * Lists the GoodsVModel values for one property so the user can pick one. The extras supply the
 * values, the property name used as the title, its pkey and the vKey already chosen, which goes to
 * GoodsVnameAdapter so it can mark that value. Tapping a row returns SELECT_SCALE_RESULT with the
 * chosen model and the same pkey, then finishes.
 */
package com.norsalia.jj.client.activity.mainpage.shop;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.norsalia.jj.client.activity.mainpage.shop.adapter.GoodsVnameAdapter;
import com.norsalia.jj.client.activity.mainpage.shop.model.GoodsVModel;
import com.norsalia.jj.client.common.BaseActivity;
import com.norsalia.jj.client.main.R;

import java.util.ArrayList;

public class GoodsScaleActivity extends BaseActivity implements
		View.OnClickListener {
	/**
	 * Result code that GoodsInfoSelectActivity checks in onActivityResult; the value 1 differs
	 * from the default canceled code 0.
	 */
	public static final int SELECT_SCALE_RESULT = 1;
	
	private String checkedVKey;
	private ListView vname_list;
	private String pName;
	private String pKey;
	private ArrayList<GoodsVModel> goodsVModels;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.scale_vname_list);
		
		// All four extras must be present; the model list cast is unchecked.
		checkedVKey = this.getIntent().getExtras().getString("checkedVkey");
		pName = this.getIntent().getExtras().getString("pName");
		pKey = this.getIntent().getExtras().getString("pkey");
		goodsVModels = (ArrayList<GoodsVModel>) this.getIntent().getExtras().getSerializable("goodsVModels");
		
		setClickListener(this);
		initBaseView();
		initView();
	}
	private void initView() {
		setTitleText(pName);
		showLeftImg(R.drawable.bbs_return);
		vname_list = (ListView) findViewById(R.id.vname_list);
		GoodsVnameAdapter goodsVnameAdapter = new GoodsVnameAdapter(this, goodsVModels, checkedVKey);
		vname_list.setAdapter(goodsVnameAdapter);
		vname_list.setOnItemClickListener(new VnameListOnItemClick());
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Leaving through the title image sets no result, so the caller keeps its previous pick.
		case R.id.title_left_img:
			finish();
			break;

		default:
			break;
		}
	}
	
	private class VnameListOnItemClick implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> v, View itemView, int pos,
				long id) {
			GoodsVModel goodsVModel = (GoodsVModel) v.getAdapter().getItem(pos);
			Intent intent = new Intent();
			intent.putExtra("checkedGoodsVModel", goodsVModel);
			// The key is echoed back unchanged so the caller knows which property row to update.
			intent.putExtra("pkey", pKey);
			setResult(SELECT_SCALE_RESULT, intent);
			finish();
		}
	}
	
}
