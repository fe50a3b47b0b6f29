/*
 * Lists goods reviews, each with reviewer name, time, text and an optional row of thumbnails built
 * from a comma-separated picture string. Row views are kept per position in viewMaps rather than
 * recycled through convertView, and refreshList appends further reviews to the held list. Tapping
 * a thumbnail opens ImagePagerActivity with all of that review's picture strings and the tapped
 * index. The activity is started through CommonApplication.startActvityWithAnim, so the adapter's
 * Context must be an Activity.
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
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.norsalia.jj.client.activity.mainpage.shop.model.GoodAppraiseModel;
import com.norsalia.jj.client.common.CommonApplication;
import com.norsalia.jj.client.common.view.ImagePagerActivity;
import com.norsalia.jj.client.main.R;
import com.norsalia.jy.base.utils.Tools;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class GoodDetailAppraiseAdapter extends BaseAdapter {

    private ArrayList<GoodAppraiseModel> goodAppraiseModels;
    private Context context;
    private LayoutInflater mInflater;
    /**
     * Maps each position to the row view first inflated for it; entries are never removed.
     */
    private Map<Integer, View> viewMaps;

    @SuppressLint("UseSparseArrays")
	public GoodDetailAppraiseAdapter(Context context,ArrayList<GoodAppraiseModel> goodAppraiseModels,String isShow) {
        this.context = context;
        this.goodAppraiseModels = goodAppraiseModels;
        mInflater = LayoutInflater.from(context);
        viewMaps = new HashMap<Integer, View>();
    }

    /**
     * Adds to the list given at construction, which must be non-null and mutable. Existing reviews
     * keep their positions, so their cached views stay matched.
     */
    public void refreshList(ArrayList<GoodAppraiseModel> goodAppraiseModels) {
        for(GoodAppraiseModel goodAppraiseModel : goodAppraiseModels) {
            this.goodAppraiseModels.add(goodAppraiseModel);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return goodAppraiseModels != null ? goodAppraiseModels.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // A null or empty list yields null; any other out-of-range position still throws from get.
        return goodAppraiseModels != null && goodAppraiseModels.size() > 0 ? goodAppraiseModels.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        View view = null;
        AppraiseViewHolder viewHolder = null;
        // The same position always gets back the view first inflated for it, rebound with the
        // current model.
        if(viewMaps.get(position) == null) {
            viewHolder = new AppraiseViewHolder();
            view = mInflater.inflate(R.layout.good_detail_apprise_item,null);
            viewHolder.appraiseDetail = (TextView) view.findViewById(R.id.good_apprise_content);
            viewHolder.authorName = (TextView) view.findViewById(R.id.nickname);
            viewHolder.img_layout = (LinearLayout) view.findViewById(R.id.img_layout);
            viewHolder.appraiseTime = (TextView) view.findViewById(R.id.add_time);
            view.setTag(viewHolder);
            viewMaps.put(position,view);
        } else {
            view = viewMaps.get(position);
            viewHolder = (AppraiseViewHolder) view.getTag();
        }
        GoodAppraiseModel goodAppraiseModel = goodAppraiseModels.get(position);
        final String appraiseDetail = goodAppraiseModel.getAppraisecontext();
        final String authorName = goodAppraiseModel.getNickname();
        final String appraiseImg = goodAppraiseModel.getAffixurl();
        final String appraiseTime = goodAppraiseModel.getAddtime();
        final String isanonymity = goodAppraiseModel.getIsanonymity();

        // The literal text "null" is treated like a missing or empty string, and all three hide
        // the image row.
        if(appraiseImg != null && !appraiseImg.equals("") && !appraiseImg.equals("null")) {
            // Clearing first stops thumbnails from an earlier bind of this cached view from piling
            // up.
            viewHolder.img_layout.removeAllViews();
            viewHolder.img_layout.setVisibility(View.VISIBLE);
            // Each comma-separated piece becomes one thumbnail; for example "a,b,c" gives three.
            final String[] strs = appraiseImg.split(",");
            for(int i=0,strsLength=strs.length;i<strsLength;i++) {
                String url = strs[i];
                ImageView imageView = new ImageView(context);
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                imageView.setImageResource(R.drawable.goods_shop_list_default_img);
                LinearLayout.LayoutParams lp = null;
                // With five or more pictures, each view is 100 by 100 pixels with weight 1, so the
                // views share the row. With fewer, each is a square one fifth of the stored screen
                // width; for example, a width of 1080 gives 216 pixels.
                if(strs.length >= 5) {
                    lp = new LinearLayout.LayoutParams(100,100,1);
                } else {
                    lp = new LinearLayout.LayoutParams(CommonApplication.SEREEN_WIDTH/5,CommonApplication.SEREEN_WIDTH/5);
                }
                // Every thumbnail gets a 10 pixel right margin.
                lp.setMargins(0, 0, 10, 0);
                imageView.setLayoutParams(lp);
                viewHolder.img_layout.addView(imageView);
                // The thumbnail loads the URL from Tools.getSmallPicUrl with 1, while the pager
                // receives the unmodified strings.
                String newUrl = Tools.getSmallPicUrl(url,1);
                Picasso.with(context)
                       .load(newUrl)
                       .placeholder(R.drawable.goods_shop_list_default_img)
                       .error(R.drawable.goods_shop_list_default_img)
                       .into(imageView);
                // Copied to a final local so each anonymous listener captures its own loop index.
                final int index = i;
                imageView.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						 Intent intent = new Intent(context, ImagePagerActivity.class);
			                // The whole array goes to the pager, so it can swipe through every
			                // picture of this review, starting at the tapped one.
			                intent.putExtra("image_urls", strs);
			                intent.putExtra("image_index", index);
			                CommonApplication.startActvityWithAnim((Activity)GoodDetailAppraiseAdapter.this.context, intent);
					}
				});
            }

        } else {
            viewHolder.img_layout.setVisibility(View.GONE);
        }
        // An isanonymity of "0" replaces the nickname with the fixed label; null or any other
        // value shows the nickname.
        if(isanonymity != null && isanonymity.equals("0")) {
            viewHolder.authorName.setText("匿名用户");
        } else {
            viewHolder.authorName.setText(authorName);
        }
        viewHolder.appraiseTime.setText(appraiseTime);
        viewHolder.appraiseDetail.setText(appraiseDetail);
        return view;
    }

    private class AppraiseViewHolder {
         TextView  appraiseDetail;
         TextView  authorName;
         TextView  appraiseTime;
         LinearLayout img_layout;
    }
    
    /**
     * A click handler that opens the same image pager as the inline listeners, with the picture
     * array and start index fixed at construction. It casts the outer context to Activity.
     */
    class ShowDetailImgOnClick implements View.OnClickListener {

    	private String[] urls;
    	private int pos;
    	
		public ShowDetailImgOnClick(int pos,String[] urls) {
			this.pos  = pos;
			this.urls = urls;
		}

		@Override
		public void onClick(View v) {
			Intent intent = new Intent(context, ImagePagerActivity.class);
			intent.putExtra("image_urls", urls);
			intent.putExtra("image_index", pos);
			CommonApplication.startActvityWithAnim((Activity)GoodDetailAppraiseAdapter.this.context, intent);
		}
    	
    }
}
