/*
 * Lists a shop's goods grouped by category. initView fetches the category list with
 * GetShopTypesByShopKey. For each category, getTypeResult inflates a section with a title, a
 * view-more link and a DefineGridView, appends it to shop_goods_list, and then starts a separate
 * GetGoodsListByShopType request that carries that grid, so getGoodsResult can fill the matching
 * section. Tapping a goods cell opens GoodsItemDetail, the view-more link opens GoodsListByShop
 * for that category, and the title's right image opens the shop search.
 */
package com.norsalia.jj.client.activity.mainpage.shop;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norsalia.jj.client.activity.mainpage.model.GoodsTypeModel;
import com.norsalia.jj.client.activity.mainpage.shop.adapter.GoodsGridAdapter;
import com.norsalia.jj.client.activity.mainpage.shop.model.GoodsModel_New;
import com.norsalia.jj.client.activity.mainpage.shop.net.GetGoodsListByShopType;
import com.norsalia.jj.client.activity.mainpage.shop.net.GetShopTypesByShopKey;
import com.norsalia.jj.client.common.BaseActivity;
import com.norsalia.jj.client.common.CommonApplication;
import com.norsalia.jj.client.main.R;
import com.norsalia.jy.base.view.DefineGridView;

import java.util.ArrayList;

/****************************************
 * 功能说明: 全部商品界面Activity
 */
public class AllGoodsActivity extends BaseActivity implements View.OnClickListener,GetShopTypesByShopKey.GetTypeByShopKeyListener,GetGoodsListByShopType.GetGoodsListListener{

	/**
	 * Set in initView and used in getTypeResult, so initView must run before the category result
	 * arrives.
	 */
	private LayoutInflater mInflater;
	private LinearLayout shop_goods_list;
	private String shopKey;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		shopKey = getIntent().getExtras().getString("shopKey");
		setContentView(R.layout.all_goods_main);
		setClickListener(this);
		initBaseView();
		initView();
	}
	
	private void initView() {
		setTitleText("全部商品");
		showLeftRightImg(R.drawable.bbs_return,R.drawable.goods_search);
		mInflater = LayoutInflater.from(this);
		shop_goods_list = (LinearLayout) findViewById(R.id.shop_goods_list);
		// The request starts only after mInflater and shop_goods_list are assigned, because the
		// callback needs both.
		getShopTypeByShopKey(shopKey);
	}
	
	private void getShopTypeByShopKey(String shopKey){
		GetShopTypesByShopKey getShopTypesByShopKey = new GetShopTypesByShopKey();
		getShopTypesByShopKey.setGetTypeByShopKeyListener(this);
		getShopTypesByShopKey.execute(shopKey);
	}
	
	private void getGoodsListByShopType(String shopKey,String typeKey,DefineGridView gridView){
		// Every category uses the same fixed range strings "0" and "4". The grid is handed to the
		// task and returned in the callback to identify which section to fill.
		GetGoodsListByShopType getGoodsListByShopType = new GetGoodsListByShopType(gridView, "0", "4");
		getGoodsListByShopType.setGetGoodsListListener(this);
		getGoodsListByShopType.execute(shopKey,typeKey);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_left_img:
			finish();
			break;
		// 搜索
		case R.id.title_right_img:
			Intent intent = new Intent(this, ShopSearchActivity.class);
			intent.putExtra("shopKey", shopKey);
			intent.putExtra("typeKey", "");
			CommonApplication.startActvityWithAnim(this, intent);
			break;
		default:
			break;
		}
	}

	@Override
	public void getGoodsResult(ArrayList<GoodsModel_New> result,DefineGridView gridView) {
		// A null result leaves that section's grid without an adapter, while its header and
		// view-more link stay visible.
		if(result!=null){
			GoodsGridAdapter goodsGridAdapter = new GoodsGridAdapter(this, result);
			gridView.setAdapter(goodsGridAdapter);
		}
	}

	@SuppressLint("InflateParams")
	@Override
	public void getTypeResult(ArrayList<GoodsTypeModel> typeModels) {
		if (typeModels != null) {
			for (int i=0;i<typeModels.size();i++) {
				// Declared final so the view-more listener below captures this iteration's
				// category rather than a later one.
				final GoodsTypeModel typeModel = typeModels.get(i);
				// Inflated with no parent, so the item root's own layout attributes are not
				// applied; addView below attaches it with default params.
				View view = mInflater.inflate(R.layout.shop_type_list_item, null);
				LinearLayout viewMore = (LinearLayout) view.findViewById(R.id.view_more_layout);
				TextView typeNameVie = (TextView) view.findViewById(R.id.type_name);
				typeNameVie.setText(typeModel.getTypename());
				viewMore.setOnClickListener(new View.OnClickListener(){
					@Override
					public void onClick(View v) {
						Intent goodsListIntent = new Intent(AllGoodsActivity.this,GoodsListByShop.class);
						goodsListIntent.putExtra("typeKey",typeModel.getTypeKey());
						goodsListIntent.putExtra("typeName", typeModel.getTypename());
						goodsListIntent.putExtra("shopKey", shopKey);
						startActivity(goodsListIntent);
					}
				});
				DefineGridView defineGridView = (DefineGridView) view.findViewById(R.id.shop_goods_grid);
				defineGridView.setOnItemClickListener(new GoodsGridItemOnClick());
				shop_goods_list.addView(view);
				// Each callback receives its own grid, so sections are filled independently of
				// which result arrives first.
				getGoodsListByShopType(shopKey,typeModel.getTypeKey(),defineGridView);
			}
		}
	}
	/**
	 * Reads the tapped cell's model from the adapter of whichever grid was clicked, so the same
	 * listener class serves every category section.
	 */
	class GoodsGridItemOnClick implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> v, View arg1, int pos, long arg3) {
			// Assumes the grid's adapter holds GoodsModel_New items, as set by getGoodsResult.
			GoodsModel_New goodsModel = (GoodsModel_New) v.getAdapter().getItem(pos);
			Intent goodsIntent = new Intent(AllGoodsActivity.this,
					GoodsItemDetail.class);
			goodsIntent.putExtra("goodsKey", goodsModel.getGoodsKey());
			goodsIntent.putExtra("shopKey", goodsModel.getShopKey());
			Bundle bundle = new Bundle();
			bundle.putSerializable("goodsModel", goodsModel);
			goodsIntent.putExtras(bundle);
			CommonApplication.startActvityWithAnim(AllGoodsActivity.this, goodsIntent);
		}
	}	
}
