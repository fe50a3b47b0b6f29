/*
 * Backs a list of local discount posts. Each row binds title, HTML-rendered body, author, praise
 * and comment counts, source, last-post time, pin and hot markers, and up to three thumbnails from
 * a comma-separated picture field. Rows are reused through a view holder stored in each row's tag,
 * and each bind reads the adapter's list by position. refreshTopicList appends to that list
 * instead of replacing it. Thumbnails are sized once from the screen width and loaded with Picasso
 * under the Wi-Fi setting; tapping one opens ImagePagerActivity at that index.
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
 * @Desc:本地优惠帖 adapter
 */
@SuppressLint({ "UseSparseArrays", "NewApi", "InflateParams" })
public class BBSLocalDiscountAdapter extends BaseAdapter {

	private LayoutInflater	mInflater;
	private Context			context;
	// The caller's list object itself; appends made through refreshTopicList land in it directly.
	private ArrayList<BBSTopicModel> topicModels;
	/**图片的宽度*/
	private int						imgWidth		= 0;


	public BBSLocalDiscountAdapter(Context context, ArrayList<BBSTopicModel> topicModels) {
		this.context = context;
		this.topicModels = topicModels;
		mInflater = LayoutInflater.from(context);
		// Each thumbnail side is a third of the screen width left after two 15 dp margins; at 1080
		// pixels with a 45 pixel margin that is (1080 - 90) / 3 = 330.
		imgWidth = (CommonApplication.SEREEN_WIDTH - Tools.dip2px(context, 15) * 2) / 3;
	}
	// Adds each incoming topic after the existing ones and never clears, so passing the same page
	// twice shows its rows twice; a null argument throws NullPointerException at the loop.
	public void refreshTopicList(ArrayList<BBSTopicModel> topicModels){
		for(BBSTopicModel topicModel : topicModels){
			this.topicModels.add(topicModel);
		}
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// A null list counts as empty.
		return topicModels != null ? topicModels.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// Returns null when the list is null or empty; otherwise a position outside the list
		// throws from ArrayList.get.
		if (topicModels != null && topicModels.size() > 0) {
			return topicModels.get(position);
		}
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HotViewHoder hotViewHoder;
		// Only a new row inflates the layout and looks up its children; a recycled row reads the
		// holder back from its tag.
		if (convertView == null) {
			hotViewHoder = new HotViewHoder();
			convertView = mInflater.inflate(R.layout.bbs_local_discount_item, null);
			hotViewHoder.isTopImg = (ImageView) convertView.findViewById(R.id.istop_img);
			hotViewHoder.title = (TextView) convertView.findViewById(R.id.title_txt);
			hotViewHoder.contentText = (TextView) convertView.findViewById(R.id.context_txt);
			hotViewHoder.nickName = (TextView) convertView.findViewById(R.id.author_txt);

			hotViewHoder.praiseNum = (TextView) convertView.findViewById(R.id.zan);
			hotViewHoder.commentsNum = (TextView) convertView.findViewById(R.id.replay);
			hotViewHoder.comefrom = (TextView) convertView.findViewById(R.id.from_txt);
			hotViewHoder.hot_gifview = (ImageView) convertView.findViewById(R.id.hot_gifview);
			hotViewHoder.addtime = (TextView) convertView.findViewById(R.id.date_txt);
			hotViewHoder.img_num_txt = (TextView) convertView.findViewById(R.id.img_num_txt);
			hotViewHoder.img_layout = (LinearLayout) convertView.findViewById(R.id.img_layout);
			convertView.setTag(hotViewHoder);
		} else {
			hotViewHoder = (HotViewHoder) convertView.getTag();
		}
		BBSTopicModel topicModel = topicModels.get(position);
		String content = topicModel.getContent();
		String title = topicModel.getTitle();
		String topicPic = topicModel.getTopicpic();
		String nickName = topicModel.getNickname();
		String praiseNum = topicModel.getPraisenum();
		String commentsNum = topicModel.getCommentsnum();
		String fromtype = topicModel.getFromtype();
		String updateTime = topicModel.getUpdatetime();
		String systemTime = topicModel.getSystemTime();
		String delayTime = CommonApplication
				.TimeDelay(updateTime, systemTime);
		String isTop = topicModel.getIstop();
		// The pin marker shows only when istop is exactly the string 0; null or any other value
		// hides it, which also clears the marker on a recycled row that showed it before.
		if (isTop != null && isTop.equals("0")) {
			hotViewHoder.isTopImg.setVisibility(View.VISIBLE);
		} else {
			hotViewHoder.isTopImg.setVisibility(View.GONE);
		}
		String isHot = topicModel.getIshot();
		// Same rule for the hot marker: ishot equal to 0 shows it, and any other value, null
		// included, hides it.
		if (isHot != null && isHot.equals("0")) {
			hotViewHoder.hot_gifview.setVisibility(View.VISIBLE);
		} else {
			hotViewHoder.hot_gifview.setVisibility(View.GONE);
		}
		// Null, empty and the literal text null all mean the post has no pictures.
		if(topicPic  != null && !topicPic.equals("") && !topicPic.equals("null")){
			hotViewHoder.img_layout.setVisibility(View.VISIBLE);
			final String[] topics = topicPic.split(",");
			// Past three URLs the total is shown, since only three are drawn; six URLs give the
			// label 共6张 and three thumbnails.
			if(topics.length > 3){
				hotViewHoder.img_num_txt.setVisibility(View.VISIBLE);
				hotViewHoder.img_num_txt.setText("共"+topics.length+"张");
			}else{
				hotViewHoder.img_num_txt.setVisibility(View.GONE);
			}
			int strsLength = topics.length;
			// String.split drops trailing empty strings, so a field such as "," yields zero URLs,
			// and that case hides the strip and label just as a missing field does.
			if(strsLength > 0){
				// Old thumbnails are removed only when new ones will be drawn; rows without
				// pictures hide the layout instead, which keeps any previous thumbnails out of
				// sight.
				hotViewHoder.img_layout.removeAllViews();
				for (int i = 0; i < strsLength; i++) {
					if (i < 3) {

						String newurl = Tools.getSmallPicUrl(topics[i], 1);

						ImageView networkImageView = new ImageView(context);
						LinearLayout.LayoutParams lp;

						// With five or more URLs each drawn thumbnail also gets weight 1 and
						// shares spare row space; otherwise it stays a fixed imgWidth square.
						if (strsLength >= 5) {
							lp = new LinearLayout.LayoutParams(imgWidth, imgWidth, 1);
						} else {
							lp = new LinearLayout.LayoutParams(imgWidth, imgWidth);
						}
						lp.setMargins(0, 0, 10, 0);
						networkImageView.setLayoutParams(lp);
						networkImageView.setScaleType(ImageView.ScaleType.FIT_XY);

						networkImageView.setImageResource(R.drawable.goods_shop_list_default_img);
						hotViewHoder.img_layout.addView(networkImageView);
						// Off Wi-Fi, pictures load only while ISSHOWIMGINWIFI is false, and the
						// default image stays otherwise; on Wi-Fi Picasso loads them in every
						// case.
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
						// A final copy of the loop index lets each listener open the viewer at its
						// own picture within the full URL array.
						final int index = i;
						networkImageView.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								Intent intent = new Intent(context, ImagePagerActivity.class);
								intent.putExtra("image_urls", topics);
								intent.putExtra("image_index", index);
								// The cast requires the adapter to have been built with an
								// Activity context.
								CommonApplication
										.startActvityWithAnim((Activity) context, intent);
							}
						});
					}
				}
			}else{
				hotViewHoder.img_layout.setVisibility(View.GONE);
				hotViewHoder.img_num_txt.setVisibility(View.GONE);
			}
		}else{
			hotViewHoder.img_layout.setVisibility(View.GONE);
			hotViewHoder.img_num_txt.setVisibility(View.GONE);
		}

		// Text fields are set on every bind, after the picture strip, so a recycled row never
		// keeps the previous post's texts.
		hotViewHoder.title.setText(title);
		hotViewHoder.contentText.setText(Html.fromHtml(content));
		hotViewHoder.nickName.setText("作者：" + nickName);
		hotViewHoder.praiseNum.setText(praiseNum);
		hotViewHoder.commentsNum.setText(commentsNum);
		hotViewHoder.comefrom.setText("来自于" + fromtype);
		hotViewHoder.addtime.setText("最后发表:" + delayTime);
		return convertView;
	}

	// Child views cached at inflation and reused by every later bind of the same row.
	private class HotViewHoder {
		ImageView isTopImg;
		TextView title;
		TextView contentText;
		TextView nickName;
		TextView praiseNum;
		TextView commentsNum;
		TextView comefrom;
		ImageView hot_gifview;
		TextView addtime;
		TextView img_num_txt;
		LinearLayout img_layout;
	}

	// Opens the viewer at the first picture when the clicked view's id is goods_img; other ids do
	// nothing. Unlike the thumbnail listeners, it calls startActivity directly.
	class ImageViewClick implements View.OnClickListener {
		String[] urls;

		public ImageViewClick(String[] urls) {
			this.urls = urls;
		}

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.goods_img:
				Intent intent = new Intent(context, ImagePagerActivity.class);
				intent.putExtra("image_urls", urls);
				intent.putExtra("image_index", 0);
				context.startActivity(intent);
				break;

			default:
				break;
			}

		}
	}
}
