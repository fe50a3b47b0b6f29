/*
 * Backs a list of hot forum posts. Each row shows a post's title, HTML-rendered body, board,
 * author, praise and comment counts, a last-post time, and up to three thumbnails taken from its
 * comma-separated picture field. The adapter keeps one list, handed in by the constructor and
 * refilled in place by refreshList. getView reads that list by position through a view holder
 * cached in each row's tag, so recycled rows skip the findViewById lookups. Tapping a thumbnail
 * opens ImagePagerActivity on the full URL list at that picture's index.
 */
package com.norsalia.jj.client.activity.mainpage.bbs.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.norsalia.jj.client.activity.mainpage.bbs.model.BBSTopicModel;
import com.norsalia.jj.client.common.CommonApplication;
import com.norsalia.jj.client.common.view.ImagePagerActivity;
import com.norsalia.jj.client.main.R;
import com.norsalia.jy.base.utils.Tools;

import java.util.ArrayList;

/**
 * @Desc:本地热帖 adapter
 */
@SuppressLint("InflateParams")
public class BBSHotTieListAdapter extends BaseAdapter {

	private LayoutInflater			mInflater;
	/**
	 * The caller's list itself is stored, and refreshList clears and refills this same object.
	 */
	ArrayList<BBSTopicModel>		tieModels;

	private Context					context;

	/** 图片的宽度 */
	private int						imgWidth		= 0;

	public BBSHotTieListAdapter(Context context, ArrayList<BBSTopicModel> tieModels) {
		mInflater = LayoutInflater.from(context);
		this.tieModels = tieModels;
		this.context = context;
		// Splits the screen width, less 15 dp of margin on each side, into three equal thumbnail
		// sides; e.g. SEREEN_WIDTH 1080 with dip2px returning 45 gives (1080 - 90) / 3 = 330
		// pixels, computed once per adapter.
		imgWidth = (CommonApplication.SEREEN_WIDTH - Tools.dip2px(context, 15) * 2) / 3;
	}

	/**
	 * Replaces the contents rather than the reference, so the adapter and the constructor's caller
	 * keep sharing one list; notifyDataSetChanged then makes the list view rebind its rows.
	 */
	public void refreshList(ArrayList<BBSTopicModel> tempModel) {
		tieModels.clear();
		for (int i = 0; i < tempModel.size(); i++) {
			tieModels.add(tempModel.get(i));
		}
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// Null and empty lists both report zero rows.
		if (tieModels != null && tieModels.size() > 0) {
			return tieModels.size();
		}
		return 0;
	}

	@Override
	public Object getItem(int position) {
		// With a null or empty list this returns the boxed Integer 0 rather than a BBSTopicModel,
		// so code casting the result has to allow for that.
		if (tieModels != null && tieModels.size() > 0) {
			return tieModels.get(position);
		}

		return 0;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HotTieViewHolder hotTieViewHolder;
		// A new row inflates the layout and stores its child views in a holder set as the tag; a
		// recycled convertView already carries that holder, so the else branch only reads it back.
		if (convertView == null) {
			hotTieViewHolder = new HotTieViewHolder();

			convertView = mInflater.inflate(R.layout.bbs_hot_replay_item, null);

			hotTieViewHolder.tieName = (TextView) convertView
					.findViewById(R.id.tie_name);
			hotTieViewHolder.tieTime = (TextView) convertView
					.findViewById(R.id.tie_time);
			hotTieViewHolder.tieBroad = (TextView) convertView
					.findViewById(R.id.tie_broad);
			hotTieViewHolder.tieZanCount = (TextView) convertView
					.findViewById(R.id.tie_zan_count);
			hotTieViewHolder.imgLayout = (LinearLayout) convertView
					.findViewById(R.id.img_layout);
			hotTieViewHolder.tieCommentCount = (TextView) convertView
					.findViewById(R.id.tie_comment_count);
			hotTieViewHolder.tieContent = (TextView) convertView
					.findViewById(R.id.tie_content);
			hotTieViewHolder.img_num_txt = (TextView) convertView.findViewById(R.id.img_num_txt);
			hotTieViewHolder.tie_author = (TextView) convertView.findViewById(R.id.tie_author);

			convertView.setTag(hotTieViewHolder);
		} else {
			hotTieViewHolder = (HotTieViewHolder) convertView.getTag();
		}

		BBSTopicModel tieModel = tieModels.get(position);

		String systemTime = tieModel.getSystemTime();
		String plateName = tieModel.getPlatekeyname();
		String addTime = tieModel.getAddtime();
		String updateTime = tieModel.getUpdatetime();
		/** 图片 */
		String appraiseImg = tieModel.getTopicpic();

		// TimeDelay builds a relative label from the update time and server time; when it yields
		// null, the row falls back to the raw add time below.
		String delayTime = CommonApplication
				.TimeDelay(updateTime, systemTime);

		hotTieViewHolder.tieName.setText(tieModel.getTitle());
		// The body is parsed as HTML so markup in the post renders as styled text.
		hotTieViewHolder.tieContent.setText(Html.fromHtml(tieModel.getContent()));

		if (delayTime != null) {
			hotTieViewHolder.tieTime.setText("最后发表:" + delayTime);
		} else {
			hotTieViewHolder.tieTime.setText("最后发表:" + addTime);
		}

		hotTieViewHolder.tieBroad.setText("版块:" + plateName);
		hotTieViewHolder.tieZanCount.setText(tieModel.getPraisenum());
		hotTieViewHolder.tieCommentCount.setText(tieModel.getCommentsnum());
		hotTieViewHolder.tie_author.setText(tieModel.getNickname());

		// The picture field is a comma-separated URL list; null, empty and the literal text null
		// all mean no pictures, which hides both the strip and the count label.
		if (appraiseImg != null && !appraiseImg.equals("") && !appraiseImg.equals("null")) {
			// Recycled rows still hold the previous post's thumbnails, so those are removed before
			// new ones are added.
			hotTieViewHolder.imgLayout.removeAllViews();
			hotTieViewHolder.imgLayout.setVisibility(View.VISIBLE);
			final String[] strs = appraiseImg.split(",");
			// Only three thumbnails are drawn, so the total is shown when there are more:
			// "a,b,c,d" gives four URLs, the label 共4张, and views for a, b and c.
			if (strs.length > 3) {
				hotTieViewHolder.img_num_txt.setVisibility(View.VISIBLE);
				hotTieViewHolder.img_num_txt.setText("共" + strs.length + "张");
			} else {
				hotTieViewHolder.img_num_txt.setVisibility(View.GONE);
			}

			int strsLength = strs.length;
			for (int i = 0; i < strsLength; i++) {
				if (i < 3) {
					// Each thumbnail loads the small-picture form of its URL, while the click
					// handler still passes the unmodified URLs.
					String newurl = Tools.getSmallPicUrl(strs[i], 1);

					ImageView networkImageView = new ImageView(context);
					LinearLayout.LayoutParams lp;

					// From five URLs upward each of the three thumbnails also gets layout weight
					// 1, so spare space in the strip is shared among them; with fewer URLs they
					// keep the fixed square size.
					if (strs.length >= 5) {
						lp = new LinearLayout.LayoutParams(imgWidth, imgWidth, 1);
					} else {
						lp = new LinearLayout.LayoutParams(imgWidth, imgWidth);
					}
					lp.setMargins(0, 0, 10, 0);
					networkImageView.setLayoutParams(lp);
					networkImageView.setScaleType(ImageView.ScaleType.FIT_XY);
					networkImageView.setImageResource(R.drawable.goods_shop_list_default_img);
					hotTieViewHolder.imgLayout.addView(networkImageView);

					//加载图片
					if (!Tools.isWifiActive(context)) {
						if (!CommonApplication.ISSHOWIMGINWIFI) {
							Picasso.with(context).load(newurl)
									.placeholder(R.drawable.goods_shop_list_default_img)
									.error(R.drawable.goods_shop_list_default_img).into(networkImageView);
						} else {
							networkImageView.setImageResource(R.drawable.goods_shop_list_default_img);
						}
					} else {
						Picasso.with(context).load(newurl)
								.placeholder(R.drawable.goods_shop_list_default_img)
								.error(R.drawable.goods_shop_list_default_img).into(networkImageView);
					}

					// The loop index is copied into a final local so the listener keeps this
					// thumbnail's position; the viewer gets every URL, including those past the
					// third.
					final int index = i;
					networkImageView.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							Intent intent = new Intent(context, ImagePagerActivity.class);
							intent.putExtra("image_urls", strs);
							intent.putExtra("image_index", index);
							// The context is cast to Activity here, so the adapter must be built
							// with an Activity context or the tap throws ClassCastException.
							CommonApplication
									.startActvityWithAnim((Activity) context, intent);
						}
					});
				}
			}
		} else {
			hotTieViewHolder.imgLayout.setVisibility(View.GONE);
			hotTieViewHolder.img_num_txt.setVisibility(View.GONE);
		}

		return convertView;
	}

	/**
	 * Child views found once at inflation, so each bind can set them without searching the
	 * hierarchy again.
	 */
	private class HotTieViewHolder {
		private TextView	tieName;
		private TextView	tieTime;
		private TextView	tieBroad;
		private TextView	tieZanCount;
		private LinearLayout			imgLayout;
		private TextView	tieCommentCount;
		private TextView	tieContent;
		private TextView 	img_num_txt;
		private TextView 	tie_author;
	}
}
