/*
 * Shows the goods categories in two side-by-side lists: top-level types on the left and the
 * children of the selected type on the right. onCreate sets up the views and then starts
 * QueryTypeListAsyncTask, whose result fills the left list and shows the children of the first
 * type. Tapping a left row marks it selected in FatherTypeListAdapter and swaps the right list's
 * adapter to that type's children.
 */
package com.norsalia.jj.client.mainpage.type;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.norsalia.jj.client.activity.mainpage.model.GoodsTypeModel;
import com.norsalia.jj.client.activity.mainpage.net.QueryTypeListAsyncTask;
import com.norsalia.jj.client.common.BaseActivity;
import com.norsalia.jj.client.main.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class AllTypeActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
	private ListView fatherTypeList;
	private ListView childTypeList;
	private Map<String, SecondTypeListAdapter> secondTypeListMap;
	private FatherTypeListAdapter fatherTypeListAdapter;
	
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.alltype_activity);
		setClickListener(this);
		initBaseView();
		initView();
		// The query starts last, after initView has found both lists, because its callback sets
		// adapters on them.
		getTypeList();
	}


	
	private void getTypeList() {
		QueryTypeListAsyncTask queryTypeListAsyncTask = new QueryTypeListAsyncTask(this);
		queryTypeListAsyncTask.setGetTypeListListener(new QueryTypeListAsyncTask.GetTypeListListener() {
			
			@Override
			public void getTypeListResult(ArrayList<GoodsTypeModel> goodsTypeModels) {
				if (goodsTypeModels != null) {
					// The first type's children are shown at once, matching FatherTypeListAdapter,
					// whose selection starts at row 0.
					if (goodsTypeModels.size() > 0) {
						setSecondTypeList(goodsTypeModels.get(0));
					}
					// The left adapter is created only once; a non-null list with no entries still
					// gets one and leaves the left list empty.
					if (fatherTypeListAdapter == null) {
						fatherTypeListAdapter = new FatherTypeListAdapter(AllTypeActivity.this, goodsTypeModels);
						fatherTypeList.setAdapter(fatherTypeListAdapter);
					}else {
						Toast.makeText(AllTypeActivity.this, "类别获取失败，请重试", Toast.LENGTH_SHORT).show();
					}
				}
			}
		});
		queryTypeListAsyncTask.execute();
	}



	private void initView() {
		showNull();
		setTitleText("全部分类");
		secondTypeListMap = new HashMap<String, SecondTypeListAdapter>();
		fatherTypeList = (ListView) findViewById(R.id.father_type_list);
		fatherTypeList.setOnItemClickListener(this);
		childTypeList = (ListView) findViewById(R.id.child_type_list);
	}



	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_left_img:
			finish();
			break;

		default:
			break;
		}
	}



	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Reachable only once the adapter exists, because the left list has no rows before the
		// first result.
		fatherTypeListAdapter.setSelectPos(position);
		GoodsTypeModel goodsTypeModel = (GoodsTypeModel) fatherTypeListAdapter.getItem(position);
		setSecondTypeList(goodsTypeModel);
		
	}



	private void setSecondTypeList(GoodsTypeModel goodsTypeModel) {
		String typeKey = goodsTypeModel.getTypeKey();
		// Looks up an adapter for this type key and, when none is found, builds one from the
		// type's child list; either way it becomes the right list's adapter.
		SecondTypeListAdapter secondTypeListAdapter = secondTypeListMap.get(typeKey);
		if (secondTypeListAdapter == null) {
			secondTypeListAdapter = new SecondTypeListAdapter(AllTypeActivity.this, goodsTypeModel.getChileGoodsTypes());
			childTypeList.setAdapter(secondTypeListAdapter);
		}else {
			childTypeList.setAdapter(secondTypeListAdapter);
		}
	}
}
