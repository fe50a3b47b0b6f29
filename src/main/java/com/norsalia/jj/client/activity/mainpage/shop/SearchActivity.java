/*
 * Search screen for goods or shops. Pressing Enter, tapping a history row or choosing goods or
 * shop in the drop-down popup sets goodsName and the search kind, then calls showSearchResult.
 * showSearchResult saves the keyword to the database history and puts one of three lazily built
 * result views into searchContentLayout. Goods results appear as a grid or a list depending on
 * currentShowType, and the price and sales sort toggles are pushed into the view that is showing.
 * The history list is reloaded on every onResume and after the clear-history dialog is confirmed.
 */
package com.norsalia.jj.client.activity.mainpage.shop;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.norsalia.jj.client.activity.mainpage.shop.adapter.HotSearchGridAdapter;
import com.norsalia.jj.client.activity.mainpage.shop.adapter.SearchHistoryListAdapter;
import com.norsalia.jj.client.common.DBHelper;
import com.norsalia.jj.client.common.view.CustomDialog;
import com.norsalia.jj.client.main.R;
import com.norsalia.jy.base.model.SearchModel;
import com.norsalia.jy.base.utils.Tools;
import com.norsalia.jy.base.view.DefineListView;

import java.util.ArrayList;

public class SearchActivity extends Activity implements View.OnClickListener,AdapterView.OnItemSelectedListener, CustomDialog.ToDoListener{

	private EditText goodName;
	private TextView cancel;
	private TextView searchText;
	private DefineListView searchHistoryList;
	private SearchHistoryListAdapter searchHistoryListAdapter;
	private HotSearchGridAdapter hotSearchGridAdapter;
	private Button clearSearchBtn;
	private DBHelper dbHelper;
	private LinearLayout searchContentLayout;
	private Spinner searchTypeSpinner;
	/**
	 * "商品" (goods) or "商家" (shops); this choice decides which result view showSearchResult builds.
	 * The popup and history handlers set it together with searchType.
	 */
	private String spinnerValue;
	/**
	 * Intent extra "type", passed to result views only when it is non-null.
	 */
	private String type;
	private LinearLayout searchHistoryLayout;
	private LinearLayout filter_layout;
	
	
	private CustomDialog commonDialog;
	
	//过滤
	private LinearLayout price_layout;
	private LinearLayout sale_layout;
	private ImageView price_jt_img;
	private ImageView sale_jt_img;
	/**
	 * "1" sorts by price and "0" by sales.
	 */
	private String sortCol="";
	/**
	 * Toggles between "1" and "0" and starts empty, so the first tap gives "1". Both columns share
	 * it: a price tap sets "1", then a sales tap flips it to "0" (down arrow).
	 */
	private String sortNum="";
	
	private ImageView show_type_img;	//显示类型
	/**
	 * 1 is grid and 2 is list; showSearchResult and the sort handlers read this value.
	 */
	private int currentShowType=1;		//当前显示类型默认为1网格

	/**
	 * Each result view is created on first use and reused for later searches.
	 */
	private GoodsSearchGridShowView	goodsSearchGridShowView;
	private GoodsSearchListShowView	goodsSearchListShowView;
	private ShopSearchListShowView	shopSearchListShowView;
	
	/**
	 * Keyword read by showSearchResult; every search path sets it first.
	 */
	private String goodsName;
	/**
	 * 0 for goods, 1 for shops; stored with each history entry.
	 */
	private int searchType;
	
	//搜索标题栏
	private TextView search_name;
	private PopupWindow popupwindow;
	private View customView;
	private TextView shopText;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before initView looks up its views.
		setContentView(R.layout.shop_serach);
		initView();
		searchHistoryLayout.setVisibility(View.VISIBLE);
	}

	private void initView() {
		// Read once here; null when the launching intent has no "type" extra.
		type= getIntent().getStringExtra("type");
		dbHelper = new DBHelper(this);
		goodName = (EditText) findViewById(R.id.search_input_edit);
		goodName.setOnKeyListener(onKeyListener);
		cancel = (TextView) findViewById(R.id.cancel);
		searchText = (TextView) findViewById(R.id.history_text);
		cancel.setOnClickListener(this);
		searchHistoryList = (DefineListView) findViewById(R.id.search_history_list);
		searchHistoryList.setOnItemClickListener(searchListItemClick);
		clearSearchBtn = (Button) findViewById(R.id.clear_seach_cache_btn);
		clearSearchBtn.setOnClickListener(this);
		searchContentLayout = (LinearLayout) findViewById(R.id.search_content_layout);
		searchHistoryLayout = (LinearLayout)findViewById(R.id.history_layout);
		
		//过滤
		filter_layout= (LinearLayout)findViewById(R.id.filter_layout);
		price_layout = (LinearLayout)findViewById(R.id.price_layout);
		price_layout.setOnClickListener(this);
		sale_layout = (LinearLayout)findViewById(R.id.sale_layout);
		sale_layout.setOnClickListener(this);
		price_jt_img=(ImageView)findViewById(R.id.price_jt_img);
		sale_jt_img=(ImageView)findViewById(R.id.sale_jt_img);
		
		show_type_img=(ImageView)findViewById(R.id.show_type_img);
		show_type_img.setOnClickListener(this);
		
		search_name = (TextView)findViewById(R.id.search_name);
		// Built before the title listener below, which shows this popup and needs it to exist.
		initmPopupWindowView();
		search_name.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (popupwindow != null && popupwindow.isShowing()) {
					popupwindow.dismiss();
				} else {
					// Drops the popup below the title, shifted 10dp to the right and converted to
					// pixels.
					popupwindow.showAsDropDown(v,Tools.dip2px(SearchActivity.this, 10),0);
				}
				
			}
		});
		
		// The screen starts in goods mode, matching searchType 0 below.
		spinnerValue = "商品";
		
		searchType = 0;
		
	}
	@SuppressLint("InflateParams") private void initmPopupWindowView() {
		// 获取自定义布局文件的视图
		customView = getLayoutInflater().inflate(R.layout.search_popmenu,
				null, false);
		// 创建PopupWindow实例，宽度和高度均为自适应
		popupwindow = new PopupWindow(customView, LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		popupwindow.setOutsideTouchable(true);
		TextView goodText = (TextView) customView.findViewById(R.id.good_text);
		shopText = (TextView) customView.findViewById(R.id.shop_text);
		// Both popup choices are handled by this activity's onClick.
		goodText.setOnClickListener(this);
		shopText.setOnClickListener(this);
		 
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Reloading here makes entries saved by searches appear when the user returns to this
		// screen.
		initSearchHistoryList();

	}
	
	/**
	 * The first call builds both adapters from a fresh database query; later calls refresh them
	 * with a new query result.
	 */
	private void initSearchHistoryList() {
		ArrayList<SearchModel> searchModels = dbHelper.getSearchHistory();
		if (searchHistoryListAdapter == null) {
			searchHistoryListAdapter = new SearchHistoryListAdapter(
					SearchActivity.this, searchModels);
			hotSearchGridAdapter = new HotSearchGridAdapter(SearchActivity.this, searchModels);
			searchHistoryList.setAdapter(searchHistoryListAdapter);
		} else {
			searchHistoryListAdapter.refreshListView(searchModels);
			hotSearchGridAdapter.refreshListView(searchModels);
		}
	}
	
	private AdapterView.OnItemClickListener searchListItemClick = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
				long arg3) {
			// Rows come from the history adapter, and their stored type restores goods or shop
			// mode.
			SearchModel searchModel = (SearchModel)arg0.getAdapter().getItem(arg2);
			searchType = searchModel.getSearch_type();
			goodsName = searchModel.getSearch_name();
			// 去掉空格
			goodsName = goodsName.replaceAll(" ", "");
			goodName.setText(goodsName);
			// Any type other than 0 or 1 leaves the current mode unchanged.
			if (searchType == 0) {
				spinnerValue = "商品";
				search_name.setText("商品");
			} else if (searchType == 1) {
				search_name.setText("商家");
				spinnerValue = "商家";
			}
			showSearchResult();
		}
	};
	
	private View.OnKeyListener onKeyListener = new View.OnKeyListener() {

		@Override
		public boolean onKey(View v, int keyCode, KeyEvent event) {

			// Checking ACTION_DOWN runs one search per Enter press. Returning false lets the
			// EditText still handle the key.
			if (keyCode == KeyEvent.KEYCODE_ENTER
					&& event.getAction() == KeyEvent.ACTION_DOWN) {
				
				//强制关闭键盘
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(
				      SearchActivity.this.getCurrentFocus().getWindowToken(),
				      InputMethodManager.HIDE_NOT_ALWAYS);
				// A keyword made only of spaces is not "", so it still passes the check in
				// showSearchResult.
				goodsName = goodName.getText().toString();
				showSearchResult();
			}    
			return false;
		}
	};
	
	private void showSearchResult() {
		// An empty keyword only shows a toast; nothing is saved or shown.
		if (!goodsName.equals("")) {
			// 将输入的关键字值保存起来
			dbHelper.insertToSearchHistory("", goodsName, searchType);
			// 搜索结果数据显示在列表里面
			
			
			if (spinnerValue.equals("商品")) {
				if(currentShowType==1){
					//网格式
					if (goodsSearchGridShowView == null) {
						goodsSearchGridShowView = new GoodsSearchGridShowView(this);
						goodsSearchGridShowView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
					}
					// A null type is not passed, so the view keeps any earlier value.
					if (type != null) {
						goodsSearchGridShowView.setType(type);
					}
					goodsSearchGridShowView.setSearchName(goodsName);
					// Clearing first keeps exactly one result view in the container.
					searchContentLayout.removeAllViews();
					searchContentLayout.addView(goodsSearchGridShowView);
				}else{
					//列表式
					if (goodsSearchListShowView == null) {
						goodsSearchListShowView = new GoodsSearchListShowView(this);
						goodsSearchListShowView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
					}
					if (type != null) {
						goodsSearchListShowView.setType(type);
					}
					goodsSearchListShowView.setSearchName(goodsName);
					searchContentLayout.removeAllViews();
					searchContentLayout.addView(goodsSearchListShowView);
				}
				
				// Goods mode shows the sort bar and hides the history.
				searchContentLayout.setVisibility(View.VISIBLE);
				filter_layout.setVisibility(View.VISIBLE);
				searchHistoryLayout.setVisibility(View.GONE);
				searchText.setVisibility(View.GONE);
			} else {
				if (shopSearchListShowView == null) {
					shopSearchListShowView = new ShopSearchListShowView(this);
					shopSearchListShowView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
				}
				if (type != null) {
					shopSearchListShowView.setType(type);
				}
				shopSearchListShowView.setNameordesc(goodsName);
				searchContentLayout.removeAllViews();
				searchContentLayout.addView(shopSearchListShowView);
				searchContentLayout.setVisibility(View.VISIBLE);
				// Shop results cannot be sorted, so the sort bar is hidden.
				filter_layout.setVisibility(View.GONE);
				searchHistoryLayout.setVisibility(View.GONE);
				searchText.setVisibility(View.GONE);
			}
		} else {
			Toast.makeText(SearchActivity.this, "输入要搜索的关键字", Toast.LENGTH_SHORT).show();
		}
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.price_layout://价格
			sortCol="1";
			// Each tap flips the direction and swaps the arrow icon.
			if(sortNum.equals("1")){
				sortNum = "0";
				price_jt_img.setImageResource(R.drawable.goods_list_jt_down);
			}else{
				sortNum = "1";
				price_jt_img.setImageResource(R.drawable.goods_list_jt_up);
			}
			
			// The sort goes only to the view for the current display type, and only if it exists.
			// Before any goods search, only the stored state and the icon change.
			if(currentShowType==1){
				if(goodsSearchGridShowView!=null){
					goodsSearchGridShowView.setSortColAndNum(sortCol, sortNum);
				}
			}else{
				if(goodsSearchListShowView!=null){
					goodsSearchListShowView.setSortColAndNum(sortCol, sortNum);
				}
			}
			break;
		case R.id.sale_layout://热销
			sortCol="0";
			if(sortNum.equals("1")){
				sortNum="0";
				sale_jt_img.setImageResource(R.drawable.goods_list_jt_down);
			}else{
				sortNum="1";
				sale_jt_img.setImageResource(R.drawable.goods_list_jt_up);
			}
			
			if(currentShowType==1){
				if(goodsSearchGridShowView!=null){
					goodsSearchGridShowView.setSortColAndNum(sortCol, sortNum);
				}
			}else{
				if(goodsSearchListShowView!=null){
					goodsSearchListShowView.setSortColAndNum(sortCol, sortNum);
				}
			}
			break;
		case R.id.cancel:
			finish();
			break;
		case R.id.show_type_img://显示方式
			// Switches between 1 and 2, then searches again so the other kind of view replaces the
			// current one.
			if(currentShowType==1){
				show_type_img.setImageResource(R.drawable.goods_grid_show);
				currentShowType=2;
			}else{
				show_type_img.setImageResource(R.drawable.goods_list_show);
				currentShowType=1;
			}
			showSearchResult();
			break;
		// Re-reads the text box so switching mode runs a search on whatever is typed.
		case R.id.good_text://商品
			popupwindow.dismiss();
			search_name.setText("商品");
			spinnerValue = "商品";
			searchType = 0;
			goodsName = goodName.getText().toString();
			showSearchResult();
			break;
		case R.id.shop_text:
			popupwindow.dismiss();
			search_name.setText("商家");
			spinnerValue = "商家";
			searchType = 1;
			goodsName = goodName.getText().toString();
			showSearchResult();
			break;
		case R.id.clear_seach_cache_btn:
			// The dialog is built once and shown again on later taps.
			if (commonDialog == null) {
				commonDialog = new CustomDialog(this, R.style.myDialogTheme);
				commonDialog.setContentText("删除搜索历史记录？");
				commonDialog.setToDoListener(this);
			}
			commonDialog.show();
			break;
		default:
			break;
		}
	}

	@Override
	public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2,
			long arg3) {
		// Changes only spinnerValue; searchType keeps its earlier value.
		String spinnerId = (String)searchTypeSpinner.getItemAtPosition(arg2);
		spinnerValue = spinnerId;
	}

	@Override
	public void onNothingSelected(AdapterView<?> arg0) {
		
	}

	/**
	 * Called by CustomDialog on confirmation. It clears the database, refreshes the existing
	 * adapters from the now-empty query, then closes the dialog.
	 */
	@Override
	public void doSomething() {
		//清除数据库记录
		dbHelper.deleteSearchCache();
		//刷新原来界面
		initSearchHistoryList();
		commonDialog.dismiss();
	}
}
