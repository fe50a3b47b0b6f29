/*
 * An onboarding activity with four image pages in a ViewPager, plus a row of dot indicators that
 * follows the selected page. Only the last page shows an enter image. Tapping it sets the static
 * login state to 2, opens MainTabActivity with a slide-in transition and finishes this activity.
 * Every time the activity is created it records through SharedPerfenceUtils that the guide has
 * been shown.
 */
package com.norsalia.jj.client.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.norsalia.jj.client.activity.mainpage.adapter.AdViewPagerAdapter;
import com.norsalia.jj.client.common.CommonApplication;
import com.norsalia.jj.client.common.SharedPerfenceUtils;
import com.norsalia.jj.client.main.R;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class GuidePageActivity extends Activity implements View.OnClickListener {
	private ViewPager guideViewPager;
	private ViewGroup group;
	private List<View> views;
	private ImageView[] imageViews = null;
	private ImageView imageView = null;
	// 分别为四个引导页图片
	private int[] imgResources = { R.drawable.guide_one, R.drawable.guide_two, R.drawable.guide_three,
			R.drawable.guide_four };
	/**
	 * what is an AtomicInteger that onPageSelected overwrites with the newly selected page index.
	 */
	private AtomicInteger what = new AtomicInteger(0);
	private LayoutInflater mInflater;
	private SharedPerfenceUtils sp;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.guide_page);
		initView();
		// sp is only created inside initView, so this call must come after it; otherwise sp would
		// be null.
		sp.saveGuide();
		
	}

	@SuppressLint("InflateParams")
	private void initView() {
		sp=new SharedPerfenceUtils(this);
		mInflater = LayoutInflater.from(this);
		guideViewPager = (ViewPager) findViewById(R.id.guide_view_pager);
		group = (ViewGroup) findViewById(R.id.guide_viewgroup);
		views = new ArrayList<View>();
		for (int i = 0; i < imgResources.length; i++) {
			// The inflate call passes no parent, so the root layout params in guide_item_img are
			// not applied. That is why the lint suppression is on this method.
			View view = mInflater.inflate(R.layout.guide_item_img, null);
			ImageView imageView = (ImageView) view.findViewById(R.id.guide_img);
			ImageView guide_in_img = (ImageView) view.findViewById(R.id.guide_in_img);
			imageView.setBackgroundResource(imgResources[i]);
			// With four resources, only the page at index 3 shows the enter image. The listener is
			// attached to every page, but the GONE images cannot be tapped.
			if(i==imgResources.length-1){
				guide_in_img.setVisibility(View.VISIBLE);
			}else{
				guide_in_img.setVisibility(View.GONE);
			}
			guide_in_img.setOnClickListener(this);
			views.add(view);
		}
		// There is one dot per page, so the dot count always equals imgResources.length.
		imageViews = new ImageView[views.size()];
		for (int i = 0; i < views.size(); i++) {
			imageView = new ImageView(this);
			// LayoutParams takes pixels here, so each dot is 10 × 10 px with 5 px on each side,
			// taking 20 px of width per dot.
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(10, 10);
			lp.setMargins(5, 0, 5, 0);
			imageView.setLayoutParams(lp);
			imageViews[i] = imageView;
			if (i == 0) {
				// 初始状态选中第一个
				imageViews[i].setImageResource(R.drawable.guide_dot_focused);
			} else {
				imageViews[i].setImageResource(R.drawable.guide_dot_no_focus);
			}
			group.addView(imageViews[i]);
		}
		guideViewPager.setAdapter(new AdViewPagerAdapter(views));
		guideViewPager.setOnPageChangeListener(new GuidePageChangeListener());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.guide_in_img:
			CommonApplication.USER_LOGIN_STATE=2;
			startActivity(new Intent(GuidePageActivity.this,MainTabActivity.class));
			// The transition animations come from the base library's resources, not from this
			// module's R.
			overridePendingTransition(org.norsalia.xfjy.base.R.anim.push_left_in,
					org.norsalia.xfjy.base.R.anim.push_left_out);
			finish();
			break;

		default:
			break;
		}
	}
	
	private final class GuidePageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageSelected(int pos) {
			what.getAndSet(pos);
			// The selected dot is set inside the loop, and every other index is reset. For pos =
			// 2, dot 2 ends focused and dots 0, 1 and 3 end unfocused.
			for (int i = 0; i < imageViews.length; i++) {
				imageViews[pos].setImageResource(R.drawable.guide_dot_focused);
				if (pos != i) {
					imageViews[i].setImageResource(R.drawable.guide_dot_no_focus);
				}
			}
		}

	}
}
