/*
 * Shows a user's comments as list rows with title, content, date, a rating bar and a strip of
 * network images. The images load through a Volley ImageLoader backed by the shared BitmapCache.
 * Rows are recycled through CommentViewHolder, so each getView call resets every bound field.
 * refreshMessageList appends a further batch to the list given at construction and redraws. The
 * index passed to the constructor decides which click listener the detail arrow gets.
 */
package com.norsalia.jj.client.activity.mainpage.user.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.norsalia.jj.client.activity.mainpage.BitmapCache;
import com.norsalia.jj.client.activity.mainpage.user.model.UserCommentModel;
import com.norsalia.jj.client.common.CommonApplication;
import com.norsalia.jj.client.main.R;

import java.util.ArrayList;

/**
 * 
 * 已评论列表适配器
 *
 */

public class UserCommentListAdapter extends BaseAdapter{


	private Context context;
	private ArrayList<UserCommentModel> mCommentModels;
	private LayoutInflater mInflater;
	private BitmapCache bitmapCache;
	private ImageLoader imLoader;
	/**
	 * A value of 2 gives the detail arrow a GoodDetailOnClick; any other value gives it a
	 * ShopDetailOnClick.
	 */
	private int index;


	public UserCommentListAdapter(Context context,ArrayList<UserCommentModel> mCommentModels,int index) {
		this.index = index;
		this.context = context;
		this.mCommentModels=mCommentModels;
		this.mInflater = LayoutInflater.from(context);
		this.bitmapCache = BitmapCache.getInstance(context);
		// Each adapter builds its own loader, but requests go through the app-wide
		// CommonApplication.mQueue and the shared bitmap cache.
		this.imLoader = new ImageLoader(CommonApplication.mQueue, bitmapCache);

	}


	/**
	 * Items are added to the same list instance the adapter was built with, so the caller's list
	 * grows too. A null argument throws NullPointerException in the for-each.
	 */
	public void refreshMessageList(ArrayList<UserCommentModel> mCommentModels){
		for(UserCommentModel mCommentModel : mCommentModels){
			this.mCommentModels.add(mCommentModel);
		}
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the list view asks for no rows.
		return mCommentModels != null ? mCommentModels.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// Returns null only for a null or empty list. An out-of-range position on a non-empty list
		// still throws.
		return mCommentModels != null && mCommentModels.size() > 0 ? mCommentModels.get(position):null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CommentViewHolder viewHodler;
		if(convertView == null) {
			viewHodler = new CommentViewHolder();
			convertView = mInflater.inflate(R.layout.user_already_comment_item, null);
			viewHodler.title = (TextView) convertView.findViewById(R.id.title);
			viewHodler.context = (TextView) convertView.findViewById(R.id.content);
			viewHodler.ratingBar = (RatingBar) convertView.findViewById(R.id.ratingBar);
			viewHodler.detailGo = (ImageView) convertView.findViewById(R.id.detail_go);
			viewHodler.date = (TextView) convertView.findViewById(R.id.comment_date);
			viewHodler.img_layout = (LinearLayout) convertView.findViewById(R.id.img_layout);
			convertView.setTag(viewHodler);
		} else {
			viewHodler = (CommentViewHolder) convertView.getTag();
		}
		UserCommentModel commentModel = mCommentModels.get(position);

		String title = commentModel.getTitle();
		String content = commentModel.getContent();
		String ratingBarNum = commentModel.getRatingBar();
		String date = commentModel.getDate();
		String picUrl = commentModel.getPicUrl();
		
		viewHodler.title.setText(title);
		viewHodler.context.setText(content);
		viewHodler.date.setText(date);
		// The arrow carries its comment as a tag, so a click handler can tell which item was
		// tapped.
		viewHodler.detailGo.setTag(commentModel);
		// A rating of null, empty or the literal text "null" shows zero stars. Otherwise the text
		// is parsed, so "3.5" shows three and a half stars, and non-numeric text throws
		// NumberFormatException.
		if(ratingBarNum==null||ratingBarNum.equals("")||ratingBarNum.equals("null")){
			viewHodler.ratingBar.setRating(0);
		}else{
			viewHodler.ratingBar.setRating(Float.parseFloat(ratingBarNum));
		}

		// clear images left over from a recycled row
		viewHodler.img_layout.removeAllViews();
		// The same null, empty and "null" rule applies here. A value such as "a.jpg,b.jpg" splits
		// into two image views, and "a.jpg,,b.jpg" gives three, the middle one keeping the
		// placeholder.
		if(picUrl!=null&&!picUrl.equals("")&&!picUrl.equals("null")){
			String[] strs = picUrl.split(",");
			for(String url:strs){
				NetworkImageView ivDownLoadTemp = new NetworkImageView(context);
				ivDownLoadTemp.setScaleType(ImageView.ScaleType.FIT_XY);
				ivDownLoadTemp.setImageResource(R.drawable.goods_shop_list_default_img);
				LinearLayout.LayoutParams lp;
				// With five or more URLs, each image also gets layout weight 1. Fewer URLs keep a
				// fixed 100 by 100 pixel size with no weight.
				if(strs.length>=5){
					lp = new LinearLayout.LayoutParams(100, 100,1);
				}else{
					lp = new LinearLayout.LayoutParams(100, 100);
				}
				lp.setMargins(0, 0, 10, 10);
				ivDownLoadTemp.setLayoutParams(lp);
				viewHodler.img_layout.addView(ivDownLoadTemp);
				// Every image view in the row is tagged with the whole URL array, not just its own
				// URL.
				ivDownLoadTemp.setTag(strs);
				if(url!=null&&!url.equals("")){
					ivDownLoadTemp.setImageUrl(url, imLoader);
				}else{
					ivDownLoadTemp.setImageResource(R.drawable.goods_shop_list_default_img);
				}
			}
		}

		// The listener is set again on every bind because a recycled row may have been bound under
		// the other index branch.
		if(index == 2){
			viewHodler.detailGo.setOnClickListener(new GoodDetailOnClick());
		}else {
			viewHodler.detailGo.setOnClickListener(new ShopDetailOnClick());
		}

		return convertView;

	}
	/**
	 * Caches one row's child views. The field named context holds the content text view.
	 */
	private class CommentViewHolder{
		TextView title;
		TextView context;
		RatingBar ratingBar;
		ImageView detailGo;
		TextView date;
		LinearLayout img_layout;
	}



	class GoodDetailOnClick implements View.OnClickListener{

		@Override
		public void onClick(View v) {
		}
	}

	class ShopDetailOnClick implements View.OnClickListener{

		@Override
		public void onClick(View v) {
		}
	}

}
