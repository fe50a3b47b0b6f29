/*
 * Shows reviews on the shop detail screen with the same data and row cache as the list adapter,
 * but with a different row layout, and builds each row's picture strip only once. Each position
 * inflates its own row into viewMaps on first draw and reuses that row afterwards, ignoring
 * convertView. The strip is filled only while it has no children, so later redraws of a cached row
 * leave the existing picture views in place. Text, rating and avatar are still rebound on every
 * call, and refreshList appends to the constructor's list before asking for a redraw.
 */
package com.norsalia.jj.client.activity.mainpage.shop.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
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
import com.norsalia.jj.client.activity.mainpage.shop.model.ShopAppraiseModel;
import com.norsalia.jj.client.common.CommonApplication;
import com.norsalia.jj.client.common.ImageLoaderUtils;
import com.norsalia.jj.client.common.view.ImagePagerActivity;
import com.norsalia.jj.client.main.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

@SuppressLint("InflateParams")
public class ShopDetailAppraiseAdapter extends BaseAdapter
{	
	private Context context;
	
	private LayoutInflater mInflater;
	
	private ArrayList<ShopAppraiseModel> shopAppraiseModels;
	
	/**
	 * Maps each position to its row for the adapter's lifetime. Because strips are built only on
	 * an empty layout, a row keeps the pictures it first received at that position.
	 */
	private Map<Integer, View> viewMaps;
	
	private BitmapCache bitmapCache;

	private ImageLoader imLoader;
	
	private class AppraiseViewHolder{
		TextView authorName;
		RatingBar ratingBar;

		TextView appraiseDetail;
		
		TextView appraiseTime;
		
		LinearLayout img_layout;
		
		ImageView friendHead;
	}
	
	@SuppressLint("UseSparseArrays")
	public ShopDetailAppraiseAdapter(Context context, ArrayList<ShopAppraiseModel> shopAppraiseModels){
		this.context = context;
		
		this.shopAppraiseModels = shopAppraiseModels;
		
		mInflater = LayoutInflater.from(context);	
		
		viewMaps = new HashMap<Integer, View>();
		
		bitmapCache = BitmapCache.getInstance(context);
		
		imLoader = new ImageLoader(CommonApplication.mQueue, bitmapCache);
	}
	
	/**
	 * Appends into the list passed to the constructor, so the caller's list grows too. Both the
	 * argument and the held list must be non-null.
	 */
	public void refreshList(ArrayList<ShopAppraiseModel> shopAppraiseModels){
		for(ShopAppraiseModel shopAppraiseModel : shopAppraiseModels){
			this.shopAppraiseModels.add(shopAppraiseModel);
		}
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount(){
		return shopAppraiseModels != null? shopAppraiseModels.size() : 0;
	}

	@Override
	public Object getItem(int position){
		if(shopAppraiseModels != null && shopAppraiseModels.size() > 0){
			return shopAppraiseModels.get(position);
		}else
			return null;
	}

	@Override
	public long getItemId(int position){
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent){
		AppraiseViewHolder viewHolder;
		
		View itemView;
		// The first draw of a position inflates detail_business_appraise_item and caches it. Later
		// draws read the row back from the map and its holder from the tag.
		if(viewMaps.get(position) == null){
			viewHolder = new AppraiseViewHolder();
			itemView = mInflater.inflate(R.layout.detail_business_appraise_item, null);
			
			viewHolder.authorName = (TextView) itemView.findViewById(R.id.business_nickname);
			
			viewHolder.appraiseTime = (TextView) itemView.findViewById(R.id.business_appraise_time);
			
			viewHolder.appraiseDetail = (TextView) itemView.findViewById(R.id.business_appraise_info);
			
			viewHolder.ratingBar = (RatingBar) itemView.findViewById(R.id.ratingBar2);
			
			viewHolder.img_layout=(LinearLayout) itemView.findViewById(R.id.img_layout);
			
			viewHolder.friendHead = (ImageView) itemView.findViewById(R.id.friend_head);
			
			itemView.setTag(viewHolder);
			
			viewMaps.put(position, itemView);
		}else{
			itemView = viewMaps.get(position);
			viewHolder = (AppraiseViewHolder) itemView.getTag();
		}
		
		ShopAppraiseModel shopAppraiseModel = shopAppraiseModels.get(position);
		String authorName = shopAppraiseModel.getNickname();
		String ratingBar = shopAppraiseModel.getGrade();
		String appraiseDetail = shopAppraiseModel.getCommentcontent();
		String appraiseTime = shopAppraiseModel.getCommenttime();
		String appraiseImg = shopAppraiseModel.getAffixurl();
		String friendHeadImg = shopAppraiseModel.getHeadportrait();
		// An empty grade, a null grade or the text "null" becomes 0 stars. Any other non-numeric
		// grade makes Float.parseFloat throw NumberFormatException.
		if(ratingBar == null || ratingBar.equals("") || ratingBar.equals("null")){
			ratingBar = "0";
		}
		
		// With no pictures the strip is hidden but not cleared, so a hidden row keeps any views it
		// already had.
		if(appraiseImg==null||appraiseImg.equals("")||appraiseImg.equals("null")){
			viewHolder.img_layout.setVisibility(View.GONE);
		}else if(viewHolder.img_layout.getChildCount()==0){// 缓存的项已有图片时不再重加（重加会再次请求布局，测量时又调 getView）
			viewHolder.img_layout.removeAllViews();
			viewHolder.img_layout.setVisibility(View.VISIBLE);
			// For example, "a.jpg,b.jpg,c.jpg" gives three fixed 100x100 pixel tiles, each with a
			// 10 pixel right margin.
			final String[] strs=appraiseImg.split(",");
			LinearLayout.LayoutParams lp;
			for(int i=0,len=strs.length;i<len;i++){
				final String url=strs[i];
				NetworkImageView imageView = new NetworkImageView(context);
				// Five or more tiles take weight 1 and share the row width. Fewer tiles keep their
				// fixed size.
				if(strs.length>=5){//不换行了
					lp = new LinearLayout.LayoutParams(100, 100, 1);
		        }else{
		        	lp = new LinearLayout.LayoutParams(100, 100);
		        }
				lp.setMargins(0, 0, 10, 0);
				imageView.setLayoutParams(lp);
				imageView.setScaleType(ImageView.ScaleType.FIT_XY);
				// The placeholder shows until each download finishes. It remains for an empty URL
				// piece, such as the middle of "a.jpg,,b.jpg".
				imageView.setImageResource(R.drawable.goods_shop_list_default_img);
				viewHolder.img_layout.addView(imageView);
				if(url!=null&&!url.equals("")){
					imageView.setImageUrl(url, imLoader);
				}else{
					imageView.setImageResource(R.drawable.goods_shop_list_default_img);
				}
			}
		}
		
		viewHolder.authorName.setText(authorName);
		
		viewHolder.appraiseTime.setText(appraiseTime);
		
		viewHolder.appraiseDetail.setText(CommonApplication.ToDBC(appraiseDetail));
		
		viewHolder.ratingBar.setRating(Float.parseFloat(ratingBar));
		
		ImageLoaderUtils.getInstance().setImageRoundBackground(friendHeadImg, viewHolder.friendHead);
		
		return itemView;
	}
	
	/**
	 * 查看大图监听
	 *
	 */
	class ShowDetailImgOnClick implements View.OnClickListener{
		int pos;
		String[] url;
		public ShowDetailImgOnClick(int pos, String[] url){
			this.pos=pos;
			this.url=url;
		}
		@Override
		public void onClick(View v) {
			// The context is cast to Activity, so an Activity context is required for the pager to
			// open. Any other Context type throws ClassCastException.
			Intent intent = new Intent(context, ImagePagerActivity.class);
	        // Sends every URL plus the tapped index, so the pager can start at that picture and
	        // swipe through the rest.
	        intent.putExtra("image_urls", url);
	        intent.putExtra("image_index", pos);
	        CommonApplication.startActvityWithAnim((Activity)context, intent);
		}
		
	}
}
