/*
 * Shows a list in which each row is a grid of goods: each inner list is one row, fed to that row's
 * GoodsGridAdapter, and tapping a cell opens GoodsItemDetail with that goods key. The list given
 * to the constructor is kept and extended by loadMore, so the caller shares it, and flag goes
 * unchanged to every grid adapter.
 */
package com.norsalia.jj.client.activity.mainpage;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import com.norsalia.jj.client.activity.mainpage.shop.GoodsItemDetail;
import com.norsalia.jj.client.activity.mainpage.shop.adapter.GoodsGridAdapter;
import com.norsalia.jj.client.activity.mainpage.shop.model.GoodsModel_New;
import com.norsalia.jj.client.main.R;
import com.norsalia.jy.base.utils.Tools;
import com.norsalia.jy.base.view.DefineGridView;

import java.util.ArrayList;

@SuppressLint({ "InflateParams", "UseSparseArrays" })
public class MainPageListAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private Context context;
	// One inner list per row, and inner lists may differ in size.
	private ArrayList<ArrayList<GoodsModel_New>> goodsModelLists;
	private LinearLayout.LayoutParams lp;
	private String flag;
	
	public MainPageListAdapter(Context context,ArrayList<ArrayList<GoodsModel_New>> goodsModelLists,String flag) {
		this.context=context;
		this.goodsModelLists=goodsModelLists;
		this.mInflater = LayoutInflater.from(context);
		this.flag=flag;
		lp = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1.0f);
		lp.setMargins(Tools.dip2px(context, 5), Tools.dip2px(context, 5), Tools.dip2px(context, 5), Tools.dip2px(context, 5));
	}
	
	// Appends the new rows after the existing ones, then notifyDataSetChanged makes the list
	// redraw. An empty argument adds nothing but still triggers a redraw.
	public void loadMore(ArrayList<ArrayList<GoodsModel_New>> tempArrayList){
		for (ArrayList<GoodsModel_New> arrayList : tempArrayList) {
			goodsModelLists.add(arrayList);
		}
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		return goodsModelLists.size();
	}

	@Override
	public Object getItem(int arg0) {
		return goodsModelLists.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(int pos, View convertView, ViewGroup arg2) {
		ItemViewHolder itemViewHolder;
		if (convertView == null) {
			itemViewHolder = new ItemViewHolder();
	        convertView = mInflater.inflate(R.layout.main_page_goods_item, null);
	        
	        itemViewHolder.goods_grid = (DefineGridView) convertView.findViewById(R.id.goods_grid);
	        
	        // The grid adapter is built once per inflated view with the data of the position that
	        // first inflated it. Recycled views later show other rows, so the refresh below runs
	        // on every call.
	        itemViewHolder.goodsGridAdapter = new GoodsGridAdapter(context,goodsModelLists.get(pos),flag);
	        itemViewHolder.goods_grid.setAdapter(itemViewHolder.goodsGridAdapter);
	        
	        convertView.setTag(itemViewHolder);
		}else{
			itemViewHolder = (ItemViewHolder) convertView.getTag();
		}
				
		
		// 每行的商品数量不一定相同，始终按当前位置刷新表格数据
		ArrayList<GoodsModel_New> goodsModel_News = goodsModelLists.get(pos);
		itemViewHolder.goodsGridAdapter.refleash(goodsModel_News);
		// One shared listener serves all rows because it reads the tapped goods from the grid's
		// own adapter, not from goodsModelLists.
		itemViewHolder.goods_grid.setOnItemClickListener(goodsGridClick);
		
		return convertView;
	}
	
	private AdapterView.OnItemClickListener goodsGridClick = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View arg1, int pos,
				long arg3) {
			// pos is the cell index inside the tapped grid, not the row index.
			GoodsModel_New goodsModel_New = (GoodsModel_New) parent.getAdapter().getItem(pos);
			Intent goodsDetailIntent = new Intent(context,GoodsItemDetail.class);
			goodsDetailIntent.putExtra("goodsKey", goodsModel_New.getGoodsKey());
			context.startActivity(goodsDetailIntent);
		}
		
	};
	
	
	// Kept in the row view's tag so a recycled row skips findViewById and keeps its grid adapter.
	private class ItemViewHolder {
        DefineGridView goods_grid;
        GoodsGridAdapter goodsGridAdapter;
	}

}
