/*
 * Lists every forum block handed over by the caller and opens a block's topic page when its row is
 * tapped. onCreate reads the serialized block list from the intent extras and registers this
 * activity as the title-bar click handler. It then builds the views, and the back image only
 * finishes the activity. A row tap takes the model from the adapter and passes only its key on.
 */
package com.norsalia.jj.client.activity.mainpage.bbs;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.norsalia.jj.client.activity.mainpage.bbs.adapter.BlockListAdapter;
import com.norsalia.jj.client.activity.mainpage.bbs.model.BBSBlockModel;
import com.norsalia.jj.client.common.BaseActivity;
import com.norsalia.jj.client.common.CommonApplication;
import com.norsalia.jj.client.main.R;

import java.util.ArrayList;

/**
 * 论坛全部板块
 */
public class BBSAllBlockActivity extends BaseActivity implements View.OnClickListener {

	private ListView blockListView;
	private ArrayList<BBSBlockModel> allBlockModels;
	
	@Override
	protected void onCreate(Bundle savedInstanteState) {
		
		super.onCreate(savedInstanteState);
		
		setContentView(R.layout.bbs_all_block_list);
		
		// The cast to ArrayList is unchecked; if no "allBlockModels" entry exists the field stays
		// null and initView skips the adapter.
		allBlockModels = (ArrayList<BBSBlockModel>) getIntent().getExtras().getSerializable("allBlockModels");
		
		setClickListener(this);
		
		initBaseView();
		
		initView();
		
		blockListView.setOnItemClickListener(new BlcokItemClick());
		
	}
	
	private void initView() {

		showLeftImg(R.drawable.bbs_return);
		
		setTitleText("全部版块");
		
		blockListView = (ListView) findViewById(R.id.block_list);
		
		// With a null list no adapter is set, so the screen shows an empty list.
		if (null != allBlockModels) {
			
			blockListView.setAdapter(new BlockListAdapter(this, allBlockModels));
			
		}
		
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
	/**
	 * 版块列表点击事件
	 *
	 */
	class BlcokItemClick implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {

			// The row is read from the adapter at the tapped position; the list has no header, so
			// positions map straight onto the adapter's items.
			BBSBlockModel bbsBlockModel = (BBSBlockModel) parent.getAdapter().getItem(pos);
			
			Intent blockIntent = new Intent(BBSAllBlockActivity.this, BBSLocalDiscountActivity.class);
			blockIntent.putExtra("plateKey", bbsBlockModel.getKey());
			
			CommonApplication.startActvityWithAnim(BBSAllBlockActivity.this, blockIntent);
			
		}
		
	}

}
