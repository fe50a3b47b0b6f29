/*
 * Feeds a list of past searches into a list view, showing each entry's name beside an icon chosen
 * by its search type. The list is held by reference: refreshListView swaps in a new list and asks
 * the view to redraw, and getView then reads rows from it by position. Rows are recycled through
 * convertView, with a ViewHolder stored as the view's tag so the child lookups run once per
 * inflated row.
 */
package com.norsalia.jj.client.activity.mainpage.shop.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.norsalia.jj.client.main.R;
import com.norsalia.jy.base.model.SearchModel;

import java.util.ArrayList;

/**
 * 搜索历史适配器
 */
public class SearchHistoryListAdapter extends BaseAdapter 
{

	ArrayList<SearchModel> searchHistoryStrs;
	
	Context context;
	
	LayoutInflater mInflater;
	
	private class ViewHolder
	{
		TextView textView;
		
		ImageView searchImg;
	}
	
	public SearchHistoryListAdapter(Context context, ArrayList<SearchModel> searchHistoryStrs)
	{
		this.searchHistoryStrs = searchHistoryStrs;
		mInflater = LayoutInflater.from(context);
		this.context = context;
	}
	/**
	 * Replaces the held list instead of copying into it, so later changes to the passed list
	 * appear on the next redraw.
	 */
	public void refreshListView(ArrayList<SearchModel> searchHistoryStrs)
	{
		this.searchHistoryStrs = searchHistoryStrs;
		
		notifyDataSetChanged();
	}
	@Override
	public int getCount() 
	{
		return searchHistoryStrs.size();
	}

	@Override
	public Object getItem(int position) 
	{
		// A null or empty list returns null here instead of raising an index error.
		if(searchHistoryStrs != null && searchHistoryStrs.size() > 0)
			return searchHistoryStrs.get(position);
		else
			return null;
	}

	@Override
	public long getItemId(int position) 
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) 
	{
		ViewHolder viewHolder;
		// A null convertView means no recycled row is available, so a new row is inflated and its
		// children are cached in a holder tag. Otherwise the holder is read back from the tag.
		if(convertView == null)
		{
			viewHolder = new ViewHolder();
			
			convertView = mInflater.inflate(R.layout.shop_serach_his_list_item, null);

			viewHolder.textView = (TextView) convertView.findViewById(R.id.search_text);

			viewHolder.searchImg = (ImageView) convertView.findViewById(R.id.search_img);

			convertView.setTag(viewHolder);
		}
		else
		{
			viewHolder = (ViewHolder) convertView.getTag();
		}
		int searchInt=searchHistoryStrs.get(position).getSearch_type();
		viewHolder.textView.setText(searchHistoryStrs.get(position).getSearch_name());
		// Only type 0 gets the goods icon; any other value, such as 1, shows the shop icon.
		if(searchInt==0){//商品
			viewHolder.searchImg.setImageResource(R.drawable.search_goods_img);
		}else{
			viewHolder.searchImg.setImageResource(R.drawable.search_shop_img);
		}
		return convertView;
	}

}
