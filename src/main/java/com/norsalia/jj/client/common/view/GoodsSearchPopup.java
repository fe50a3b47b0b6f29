/*
 * Shows a full-screen list of goods search results and reports the row the user picks. The
 * constructor inflates the layout and calls initView, which wraps the supplied queryModels in a
 * SearchResultAdapter. Tapping a row sends that row's type name to the given Handler as message 1
 * and closes the popup.
 */
package com.norsalia.jj.client.common.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.PopupWindow;

import com.norsalia.jj.client.activity.mainpage.adapter.SearchResultAdapter;
import com.norsalia.jj.client.activity.mainpage.model.QueryGoodsModel;
import com.norsalia.jj.client.main.R;
import com.norsalia.jy.base.view.DefineListView;

import java.util.ArrayList;

public class GoodsSearchPopup extends PopupWindow {
	private LayoutInflater mInflater;
	private View view;
	private Context context;
	private DefineListView searchListView;
	private ArrayList<QueryGoodsModel> queryModels;
	private SearchResultAdapter searchResultAdapter;
	private String searchName;
	private Handler mHandler;

	@SuppressLint("InflateParams")
	public GoodsSearchPopup(Context context,
			ArrayList<QueryGoodsModel> queryModels, Handler mHandler) {
		this.setOutsideTouchable(true);
		this.context = context;
		this.mHandler = mHandler;
		// The caller's list is passed straight to the adapter.
		this.queryModels = queryModels;
		mInflater = LayoutInflater.from(context);
		view = mInflater.inflate(R.layout.search_pupop_main, null);
		this.setContentView(view);
		this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		this.setBackgroundDrawable(context.getResources().getDrawable(
				org.norsalia.xfjy.base.R.drawable.half_transparent));
		this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
		initView();
	}

	private void initView() {
		searchListView = (DefineListView) view
				.findViewById(R.id.search_listview);
		searchResultAdapter = new SearchResultAdapter(context, queryModels);
		searchListView.setAdapter(searchResultAdapter);
		searchListView
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> adapterView, View itemView,
							int position, long id) {
						// The row is read back through the adapter, so the position maps to the
						// model the list actually shows.
						QueryGoodsModel queryModel = (QueryGoodsModel) adapterView
								.getAdapter().getItem(position);
						searchName = queryModel.getType_name();
						// The message has what set to 1 and obj set to the type name string;
						// mHandler must be non-null, and the message is sent before the popup
						// dismisses.
						mHandler.obtainMessage(1, searchName).sendToTarget();
						dismiss();
					}
				});
	}
}
