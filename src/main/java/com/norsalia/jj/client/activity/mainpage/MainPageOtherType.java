/*
 * Shows a screen that loads the full list of goods categories in the background and displays them
 * in a ListView through AllTypeListAdapter. onCreate sets the layout and title bar, then starts
 * the fetch. The async callback binds the adapter once, or shows a short toast when the result is
 * null. Tapping the title bar's left image closes the screen.
 */
package com.norsalia.jj.client.activity.mainpage;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import com.norsalia.jj.client.activity.mainpage.adapter.AllTypeListAdapter;
import com.norsalia.jj.client.activity.mainpage.model.GoodsTypeModel;
import com.norsalia.jj.client.activity.mainpage.net.QueryTypeListAsyncTask;
import com.norsalia.jj.client.common.BaseActivity;
import com.norsalia.jj.client.main.R;

import java.util.ArrayList;

public class MainPageOtherType extends BaseActivity implements View.OnClickListener {

	private ListView typeList;
	private AllTypeListAdapter allTypeListAdapter = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_page_other_type);
		
		setClickListener(this);
		initBaseView();
		
		// initView must run before getTypeList, because the result callback writes to typeList.
		initView();
		getTypeList();
	}

	private void getTypeList(){
		
		QueryTypeListAsyncTask queryTypeListAsyncTask = new QueryTypeListAsyncTask(this);
		queryTypeListAsyncTask.setGetTypeListListener(new QueryTypeListAsyncTask.GetTypeListListener() {
			
			@Override
			public void getTypeListResult(ArrayList<GoodsTypeModel> goodsTypeModels) {
				
				if(goodsTypeModels != null){
					
					// Only the first non-null result is bound; once an adapter exists, later
					// results are ignored.
					if(allTypeListAdapter == null){
						
						allTypeListAdapter = new AllTypeListAdapter(MainPageOtherType.this,goodsTypeModels);
						typeList.setAdapter(allTypeListAdapter);
					}
				}else{
					Toast.makeText(MainPageOtherType.this, "类别获取失败，请重试", Toast.LENGTH_SHORT).show();
				}
			}
		});
		queryTypeListAsyncTask.execute();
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
	
	private void initView() {
		
		showLeftImg(R.drawable.bbs_return);
		setTitleText("全部分类");
		
		typeList=(ListView)findViewById(R.id.type_list);
	}
}
