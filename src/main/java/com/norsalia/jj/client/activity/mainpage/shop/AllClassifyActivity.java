/*
 * Shows a shop's goods categories. onCreate reads the shopKey extra, builds the title bar and
 * list, then starts QueryAllGoodsTypeAsyncTask, whose callback getGoodsTypeResult fills the
 * ListView through AllTypeFatherAdapter. The same shopKey goes to the task, to the adapter and to
 * the all-goods screen opened from the all_goods text.
 */
package com.norsalia.jj.client.activity.mainpage.shop;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.norsalia.jj.client.activity.mainpage.model.GoodsTypeModel;
import com.norsalia.jj.client.activity.mainpage.shop.adapter.AllTypeFatherAdapter;
import com.norsalia.jj.client.activity.mainpage.shop.net.QueryAllGoodsTypeAsyncTask;
import com.norsalia.jj.client.common.BaseActivity;
import com.norsalia.jj.client.main.R;

import java.util.ArrayList;

/****************************************
 * 功能说明: 商城全部分类界面Activity
 */
public class AllClassifyActivity extends BaseActivity implements
		View.OnClickListener, QueryAllGoodsTypeAsyncTask.GetGoodsTypeListListener {
	private TextView allGoodsText;
	private ListView goodsTypeList;
	private AllTypeFatherAdapter allTypeAdapter;
	private String shopKey;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The intent must carry extras. If it carries none, getExtras() returns null and this line
		// fails before the layout is set.
		shopKey = getIntent().getExtras().getString("shopKey");
		setContentView(R.layout.all_classify_main);
		// Registers this activity with the base class before the base views are set up; onClick
		// handles title_left_img, the back image shown in initView.
		setClickListener(this);
		initBaseView();
		initView();
		getGoodsTypeList();
	}

	private void getGoodsTypeList() {
		QueryAllGoodsTypeAsyncTask queryAllGoodsTypeAsyncTask = new QueryAllGoodsTypeAsyncTask(
				this, shopKey);
		queryAllGoodsTypeAsyncTask.setGetGoodsTypeListListener(this);
		queryAllGoodsTypeAsyncTask.execute();
	}

	private void initView() {
		setTitleText("全部分类");
		showLeftImg(R.drawable.bbs_return);
		allGoodsText = (TextView) findViewById(R.id.all_goods);
		allGoodsText.setOnClickListener(this);
		goodsTypeList = (ListView) findViewById(R.id.goods_type_list);
	}
	
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_left_img:
			finish();
			break;
		// 所有商品
		case R.id.all_goods:
			Intent allIntent = new Intent(this, AllGoodsActivity_New.class);
			allIntent.putExtra("shopKey", shopKey);
			startActivity(allIntent);
			break;
		default:
			break;
		}
	}

	@Override
	public void getGoodsTypeResult(ArrayList<GoodsTypeModel> goodsTypeModels) {
		if (goodsTypeModels != null && goodsTypeModels.size()>0) {
			// The adapter is created only once, so a later non-empty result does not replace the
			// list already shown.
			if (allTypeAdapter == null) {
				allTypeAdapter = new AllTypeFatherAdapter(this, goodsTypeModels,
						shopKey);
				goodsTypeList.setAdapter(allTypeAdapter);
			}
		} else {
			// A null list and an empty list are both reported as a failure to load the categories.
			Toast.makeText(this, "类别获取失败，请重试", Toast.LENGTH_SHORT)
					.show();
		}
	}
}
