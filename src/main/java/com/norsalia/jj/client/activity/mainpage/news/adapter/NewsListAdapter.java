/*
 * Shows the news list, each row holding the picture, title, summary, time and comment count from
 * one NewsModel. Rows are inflated once per position, cached in viewMaps, and rebound every time
 * getView runs. Pictures load through a Volley ImageLoader that shares the app-wide request queue
 * CommonApplication.mQueue and the BitmapCache singleton.
 */
package com.norsalia.jj.client.activity.mainpage.news.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.norsalia.jj.client.activity.mainpage.BitmapCache;
import com.norsalia.jj.client.activity.mainpage.news.model.NewsModel;
import com.norsalia.jj.client.common.CommonApplication;
import com.norsalia.jj.client.main.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 新闻列表
 */
@SuppressLint({ "InflateParams", "UseSparseArrays" })
public class NewsListAdapter extends BaseAdapter
{

	// One row view per position, kept for the adapter's life; convertView is not used.
	private Map<Integer, View> viewMaps;
	private LayoutInflater mInflater;
	private ArrayList<NewsModel> newsModels;
	private ImageLoader imLoader;
	private BitmapCache bitmapCache;

	public NewsListAdapter(Context context, ArrayList<NewsModel> newsModels)
	{
		this.mInflater = LayoutInflater.from(context);
		this.viewMaps = new HashMap<Integer, View>();
		this.newsModels = newsModels;
		bitmapCache = BitmapCache.getInstance(context);
		// Image requests go through the shared queue, and their results are cached in bitmapCache.
		this.imLoader = new ImageLoader(CommonApplication.mQueue, bitmapCache);
	}

	// Appends to the list passed to the constructor and redraws. The list is held by reference, so
	// the caller sees the additions.
	public void refreshList(ArrayList<NewsModel> newsModels)
	{
		for (NewsModel newsModel : newsModels)
		{
			this.newsModels.add(newsModel);
		}

		this.notifyDataSetChanged();
	}

	@Override
	public int getCount()
	{
		// There is no null check here, so the constructor needs a non-null list.
		return newsModels.size();
	}

	@Override
	public Object getItem(int position)
	{
		return newsModels.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		View retView = null;
		NewsViewHolder newsViewHolder;
		if (viewMaps.get(position) == null)
		{
			newsViewHolder = new NewsViewHolder();
			retView = mInflater.inflate(R.layout.news_list_item, null);
			newsViewHolder.newsImg = (NetworkImageView) retView
					.findViewById(R.id.news_item_img);
			newsViewHolder.newsTitle = (TextView) retView
					.findViewById(R.id.news_item_title);
			newsViewHolder.newsContent = (TextView) retView
					.findViewById(R.id.news_item_content);
			newsViewHolder.newsReadCount = (TextView) retView
					.findViewById(R.id.news_item_read_count);
			newsViewHolder.addTime = (TextView) retView
					.findViewById(R.id.news_time);
			retView.setTag(newsViewHolder);
			viewMaps.put(position, retView);
		} else
		{
			retView = viewMaps.get(position);
			newsViewHolder = (NewsViewHolder) retView.getTag();
		}

		NewsModel newsModel = newsModels.get(position);
		String newsPicUrl = newsModel.getNewsPic();
		// A null or empty URL shows the default picture instead of making a network request.
		if (newsPicUrl != null && !newsPicUrl.equals(""))
		{
			newsViewHolder.newsImg.setImageUrl(newsPicUrl, imLoader);
		} else
		{
			newsViewHolder.newsImg
					.setImageResource(R.drawable.goods_shop_list_default_img);
		}
		newsViewHolder.newsTitle.setText(newsModel.getNewsTitle());
		newsViewHolder.newsContent.setText(newsModel.getNewsinfo());
		newsViewHolder.addTime.setText(newsModel.getAddTime());
		// Shows viewsNum with a suffix, so "12" becomes "12人已评论".
		newsViewHolder.newsReadCount.setText(newsModel.getViewsNum()
				+ "人已评论");
		return retView;
	}

	private class NewsViewHolder
	{
		NetworkImageView newsImg;
		TextView newsTitle;
		TextView newsContent;
		TextView newsReadCount;
		TextView addTime;
	}
}
