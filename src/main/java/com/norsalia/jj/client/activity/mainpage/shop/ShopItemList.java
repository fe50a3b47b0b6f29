/*
 * Lists the goods of the category in the "key" extra as a grid or a list, or lists its shops. It
 * switches between GoodsGridShowView, GoodsListShowView and ShopListShowView inside
 * content_layout, creating each view once and reusing it. The goods views reload when the sort
 * column or direction changes, when the display mode is toggled, or when the filter screen returns
 * result code 5. Sort choices, key and isend are kept in public static fields. The filter screen
 * opens only after GetSalesScaleAsyncTask has delivered its scale models.
 */
package com.norsalia.jj.client.activity.mainpage.shop;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import com.norsalia.jj.client.activity.mainpage.news.net.GetSalesScaleAsyncTask;
import com.norsalia.jj.client.activity.mainpage.shop.model.ScaleModel;
import com.norsalia.jj.client.common.CommonApplication;
import com.norsalia.jj.client.main.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

@SuppressWarnings("unused")
@SuppressLint({ "InlinedApi", "InflateParams", "SimpleDateFormat" })
public class ShopItemList extends Activity implements View.OnClickListener,
		RadioGroup.OnCheckedChangeListener, GetSalesScaleAsyncTask.GetSaleScaleListener {
	public static String key;
	public static String isend;
	private RadioGroup titleRadioGroup;
	private LinearLayout priceLayout;
	private LinearLayout saleLayout;
	private LinearLayout selectFilterLayout;
	private ImageView price_jt_img, sale_jt_img, show_type_img;
	private LinearLayout contentLayout;
	private GoodsGridShowView goodsGridShowView;
	private GoodsListShowView goodsListShowView;
	private ShopListShowView shopListShowView;
	private LinearLayout filterLayout;
	private ImageView titleRightImg;
	private LinearLayout show_type_layout;
	public static String sortcol = "";
	public static String sortnum = "";
	private int isShowFilter;//是否显示条件筛选栏
	// Static, so it outlives any one instance; onDestroy clears it.
	public static Map<String, String> pListMaps = new HashMap<String, String>();
	// Null until getSaleScaleResult delivers the async result.
	ArrayList<ScaleModel> scaleModels;
    private int queryShopType;
    

	private String selectTypeName="";

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		key = this.getIntent().getStringExtra("key");
		isend = this.getIntent().getStringExtra("isend");
		queryShopType=this.getIntent().getIntExtra("queryShopType", 2);
		selectTypeName=getIntent().getExtras().getString("selectTypeName");
		isShowFilter = getIntent().getIntExtra("isshowfilter", 2);
		setContentView(R.layout.main_page_shop_list);
		initView();
	}

	private void initView() {
		findViewById(R.id.title_left_img).setOnClickListener(this);
		titleRadioGroup = (RadioGroup) findViewById(R.id.shop_title_group);
		titleRadioGroup.setOnCheckedChangeListener(this);
		priceLayout = (LinearLayout) findViewById(R.id.price_layout);
		priceLayout.setOnClickListener(this);
		saleLayout = (LinearLayout) findViewById(R.id.sale_layout);
		saleLayout.setOnClickListener(this);
		selectFilterLayout = (LinearLayout) findViewById(R.id.select_filter_layout);
		// A value of 1 hides the filter bar and leaves it without a click listener; any other
		// value, including the default 2, makes it clickable.
		if(isShowFilter==1){
			selectFilterLayout.setVisibility(View.GONE);
		}else{
			selectFilterLayout.setOnClickListener(this);
		}
		show_type_layout = (LinearLayout) findViewById(R.id.show_type_layout);
		show_type_layout.setOnClickListener(this);
		filterLayout = (LinearLayout) findViewById(R.id.filter_layout);
		price_jt_img = (ImageView) findViewById(R.id.price_jt_img);
		sale_jt_img = (ImageView) findViewById(R.id.sale_jt_img);
		show_type_img = (ImageView) findViewById(R.id.show_type_img);
		contentLayout = (LinearLayout) findViewById(R.id.content_layout);
		titleRightImg =(ImageView)findViewById(R.id.title_right_img);
		titleRightImg.setOnClickListener(this);
		// isend must be present: null throws here, and setShopList also needs it to parse as an
		// integer. This check runs after the isShowFilter check, so "0" makes the bar visible
		// again even if that check hid it.
		if(isend.equals("0")){
			selectFilterLayout.setVisibility(View.VISIBLE);
		}else if(isend.equals("1")){
			selectFilterLayout.setVisibility(View.GONE);
		}
			if (selectTypeName != null) {
				if (!selectTypeName.equals("")){
				}
			}	
			// The goods grid is the starting view, matching current_show_type's initial value of
			// 2.
			setGoodsGrid();
			this.getSaleProperty();
	}
	
	private void getSaleProperty(){
		GetSalesScaleAsyncTask getSalesScaleAsyncTask =new GetSalesScaleAsyncTask();
		getSalesScaleAsyncTask.setGetSaleScaleListener(this);
		getSalesScaleAsyncTask.execute(new String[]{key,"1"});
	}

	// The price and sales fields hold the direction the next tap will apply, not the current one.
	private int current_price_sort = 1;
	private int current_sale_count_sort = 2;//点击时显示的是什么，不是当前状态
	// 当前点击时按照销量多少进行排序
	private int current_show_type = 2;// 当前显示列表模式化商品

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.price_layout:// 点击按照价格进行排序
			sortcol = "1";
			// Price starts at 1, so the first tap shows the up arrow and sends sortnum "1", the
			// second shows the down arrow and sends "0", and so on.
			if (current_price_sort == 1) {
				// 需要降序
				price_jt_img.setImageResource(R.drawable.goods_list_jt_up);
				current_price_sort = 2;
				sortnum = "1";
			} else {
				// 需要升序排列
				price_jt_img.setImageResource(R.drawable.goods_list_jt_down);
				current_price_sort = 1;
				sortnum = "0";
			}
			// Only the goods view for the current mode reloads; a view not yet created is skipped.
			if (current_show_type == 2) {
				if (goodsGridShowView != null) {
					goodsGridShowView.showGoodsGrid(true, true);
				}
			} else {
				if (goodsListShowView != null) {
					goodsListShowView.showGoodsList(true, true);
				}
			}

			break;
		case R.id.sale_layout:// 点击按销量进行排序
			sortcol = "0";
			// Sales starts at 2, so its first tap sends sortnum "0" with the down arrow, the
			// opposite of price.
			if (current_sale_count_sort == 1) {
				// 降序
				sale_jt_img.setImageResource(R.drawable.goods_list_jt_up);
				current_sale_count_sort = 2;
				sortnum = "1";
			} else {
				// 升序
				sale_jt_img.setImageResource(R.drawable.goods_list_jt_down);
				current_sale_count_sort = 1;
				sortnum = "0";
			}
			if (current_show_type == 2) {
				if (goodsGridShowView != null) {
					goodsGridShowView.showGoodsGrid(true, true);
				}
			} else {
				if (goodsListShowView != null) {
					goodsListShowView.showGoodsList(true, true);
				}
			}
			break;
		case R.id.title_left_img:// 标题栏左点击
			ShopItemList.this.finish();
			break;
		case R.id.title_right_img:
			Intent searchIntent =new Intent(this,SearchActivity.class);
			searchIntent.putExtra("type", key);
			CommonApplication.startActvityWithAnim(this, searchIntent);
			break;
		case R.id.select_filter_layout://条件筛选栏
			// Until the scale models have arrived, tapping the filter bar does nothing.
			if(scaleModels!=null){
				Intent filterIntent= new Intent(this,GoodsInfoSelectActivity.class);
				filterIntent.putExtra("typekey", key);
				filterIntent.putExtra("flag", "2");
				filterIntent.putExtra("scaleModels", scaleModels);
    			// Request code 0; onActivityResult checks only the result code.
    			CommonApplication.startActvityResultWithAnim(this, filterIntent,0);
			}
			break;
		case R.id.show_type_layout://点击切换按钮点击事件
			if (current_show_type == 1) {//当前显示商品列表，点击切换为商品grid
				// 显示商品gridview
				this.setGoodsGrid();

			} else {//当前为商品grid，点击切换为商品列表
				// 显示商品listview
				this.setGoodsList();

			}
			break;
		}
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		switch (checkedId) {
		case R.id.radio_goods:
			filterLayout.setVisibility(View.VISIBLE);
			 // setShopList leaves current_show_type alone, so returning to goods restores
			 // whichever of grid or list was last shown.
			 if(current_show_type==1){//上次为商品列表模式，切换回商品列表
				 	this.setGoodsList();
			 } else{
				//显示商品grid
				 	this.setGoodsGrid();
			 }
			break;
		case R.id.radio_shop:
			filterLayout.setVisibility(View.GONE);
			this.setShopList();
			break;
		}
	}

	private void setGoodsList() {
		if(goodsListShowView==null){
			goodsListShowView=new GoodsListShowView(this);
		}
		current_show_type = 1;
		// The icon shows the mode a tap will switch to, so list mode shows the grid icon.
		show_type_img.setImageResource(R.drawable.goods_grid_show);
		// The old view is removed first so content_layout holds only one child.
		contentLayout.removeAllViews();
		goodsListShowView.showGoodsList(true, true);
		contentLayout.addView(goodsListShowView, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT));
	}

	//显示商品grid
	private void setGoodsGrid() {
		if(goodsGridShowView==null){
			goodsGridShowView=new GoodsGridShowView(this);
		}
		current_show_type = 2;
		show_type_img.setImageResource(R.drawable.goods_list_show);
		contentLayout.removeAllViews();
		goodsGridShowView.showGoodsGrid(true, true);
		contentLayout.addView(goodsGridShowView, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT));
	}

	private void setShopList() {
		if(shopListShowView==null){
			// Created once with key and with isend parsed as an integer.
			shopListShowView=new ShopListShowView(this,key,Integer.parseInt(isend));
		}
		contentLayout.removeAllViews();
		contentLayout.addView(shopListShowView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT));

	}

	@Override
	public void getSaleScaleResult(String typeKey,
			ArrayList<ScaleModel> result) {
		scaleModels=result;
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Switches on resultCode, not requestCode; 5 reloads the visible goods view with the
		// current sort.
		switch (resultCode) {
		case 5:
			if (current_show_type == 2) {
				if (goodsGridShowView != null) {
					goodsGridShowView.showGoodsGrid(true, true);
				}
			} else {
				if (goodsListShowView != null) {
					goodsListShowView.showGoodsList(true, true);
				}
			}
			break;

		default:
			break;
		}
		
	}

	@Override
    protected void onDestroy() {
    	super.onDestroy();
    	pListMaps.clear();
	}
	
	
}
