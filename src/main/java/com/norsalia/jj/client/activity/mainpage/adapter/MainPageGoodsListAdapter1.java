/*
 * Adapter for a list where each row is one goods category: its name, optionally tinted with the
 * category's colour, a "more" link and an embedded grid of that category's goods. getView inflates
 * a row or reuses one through the view holder, fills it from the category at that position and
 * wires two click paths. A tap on a grid item opens the detail screen for that goods, and a tap on
 * "more" opens the category's full list, reading the category back from the view's tag. Both
 * handlers start activities through the stored context, so that context must be an Activity.
 */
package com.norsalia.jj.client.activity.mainpage.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norsalia.jj.client.activity.mainpage.model.MainPageTypeGoodsInside;
import com.norsalia.jj.client.activity.mainpage.shop.GoodsItemDetail;
import com.norsalia.jj.client.activity.mainpage.shop.ShopItemList;
import com.norsalia.jj.client.activity.mainpage.shop.model.GoodsModel_New;
import com.norsalia.jj.client.common.CommonApplication;
import com.norsalia.jj.client.main.R;
import com.norsalia.jy.base.view.DefineGridView;

import java.util.ArrayList;

/**
 * 主页商品列表适配器
 */
@SuppressLint("InflateParams")
public class MainPageGoodsListAdapter1 extends BaseAdapter{
	private Context context;
	private LayoutInflater mInflater;
	/**
	 * Backing data, one category per row, kept by reference; a null list gives zero rows rather
	 * than an error.
	 */
	private ArrayList<MainPageTypeGoodsInside> mainPageTypeGoodsInsides;
	
	public MainPageGoodsListAdapter1(Context context , 
			ArrayList<MainPageTypeGoodsInside> mainPageTypeGoodsInsides) {
		this.mainPageTypeGoodsInsides = mainPageTypeGoodsInsides;
		this.context = context;
		this.mInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return mainPageTypeGoodsInsides != null ? mainPageTypeGoodsInsides.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// Null is returned only for a null or empty list; a position past the end of a non-empty
		// list still throws from get.
		return mainPageTypeGoodsInsides != null && mainPageTypeGoodsInsides.size() > 0 ?
				mainPageTypeGoodsInsides.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		GoodsItemViewHolder itemViewHolder = null;		
		// With no row to recycle, a new row is inflated and its child views are looked up once and
		// cached in a holder kept as the tag; recycled rows take the holder back from the tag.
		if(convertView == null){
			itemViewHolder = new GoodsItemViewHolder();
			convertView = mInflater.inflate(R.layout.main_page_goods_list_item_new, null);
			itemViewHolder.typeText = (TextView) convertView.findViewById(R.id.goods_type_text);
			itemViewHolder.moreText = (TextView) convertView.findViewById(R.id.goods_type_more);
			itemViewHolder.goodsGird = (DefineGridView) convertView.findViewById(R.id.goods_grid);
			convertView.setTag(itemViewHolder);
		}else{
			itemViewHolder = (GoodsItemViewHolder) convertView.getTag();
		}
		
		// getView is only called for positions below getCount, so the list is non-null here.
		MainPageTypeGoodsInside mainPageTypeGoodsInside = mainPageTypeGoodsInsides.get(position);
		//设置类型名字
		itemViewHolder.typeText.setText(mainPageTypeGoodsInside.getTypeName());
		//设置各种类型的颜色
		String typeColor = mainPageTypeGoodsInside.getTypeColor();
		
		// Null or empty values are left as they are, and a value already holding '#' is kept;
		// anything else gets a '#' prefix, so "FF6600" becomes "#FF6600".
		if(typeColor == null || typeColor.equals("") || typeColor.contains("#")){
			
		}else{
			typeColor = "#" + typeColor;
		}
		
		// Only a non-empty value is applied; Color.parseColor throws IllegalArgumentException on a
		// string it cannot parse, and with null or empty the TextView keeps the colour it already
		// has.
		if(typeColor != null && !typeColor.equals("")){
			itemViewHolder.typeText.setTextColor(Color.parseColor(typeColor));
		}
		//获取商品列表
		ArrayList<GoodsModel_New> goodsModels = mainPageTypeGoodsInside.getGoodsModels();
		// The grid gets a new adapter and listener only when the category has goods; otherwise the
		// grid is not touched.
		if(goodsModels != null && goodsModels.size() > 0){
			//创建商品适配器
			MainPageGoodsGridAdapter mainPageGoodsGridAdapter = new MainPageGoodsGridAdapter(context, goodsModels);
			//设置onitem监听
			itemViewHolder.goodsGird.setOnItemClickListener(new GoodsGridItemClick());
			//设置适配器
			itemViewHolder.goodsGird.setAdapter(mainPageGoodsGridAdapter);
		}
		
		itemViewHolder.moreText.setOnClickListener(new MoreClickListener());
		// The shared MoreClickListener reads this tag to know which row's category was tapped.
		itemViewHolder.moreText.setTag(mainPageTypeGoodsInside);
		
		return convertView;
	}
	
	class GoodsItemViewHolder{
		TextView typeText;
		TextView moreText;
		private DefineGridView goodsGird;
	}
	
	/**
	 * 更多的点击事件
	 */
	class MoreClickListener implements OnClickListener{

		@Override
		public void onClick(View v) {
			MainPageTypeGoodsInside mainPageTypeGoodsInside = (MainPageTypeGoodsInside) v.getTag();
			Intent foodIntent = new Intent(context,
					ShopItemList.class);
			foodIntent.putExtra("key", mainPageTypeGoodsInside.getTypeKey());
			foodIntent.putExtra("isend", "1");
			foodIntent.putExtra("isshowfilter", 1);
			// The cast needs the adapter to have been built with an Activity; any other Context
			// throws ClassCastException here.
			CommonApplication.startActvityWithAnim((Activity) context, foodIntent);
		}
		
	}
	
	
	class GoodsGridItemClick implements OnItemClickListener{

		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			// The item comes from whatever adapter the tapped grid holds, so one listener class
			// serves every row; the model itself is also put in the intent, so GoodsModel_New must
			// be Serializable or Parcelable for this putExtra call to compile.
			GoodsModel_New goodsModel_New = (GoodsModel_New) ((Adapter)parent.getAdapter()).getItem(position);
			Intent goodsIntent = new Intent(context, GoodsItemDetail.class);
			goodsIntent.putExtra("goodsKey", goodsModel_New.getGoodsKey());
			goodsIntent.putExtra("typeStr", goodsModel_New.getGoodsType());
			goodsIntent.putExtra("shopKey", goodsModel_New.getShopKey());
			goodsIntent.putExtra("goodsModel", goodsModel_New);
			CommonApplication.startActvityWithAnim((Activity) context, goodsIntent);
		}
		
	}
}
