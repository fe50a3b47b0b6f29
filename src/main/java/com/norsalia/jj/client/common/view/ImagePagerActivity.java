/*
 * Full-screen image browser. The starting index and an array of image URLs arrive as intent
 * extras, each URL is swapped for a smaller variant, and a paging adapter builds one
 * ImageDetailFragment per URL. A text indicator shows the current page as a 1-based position over
 * the total and updates on every page change. The current page survives recreation through the
 * saved state.
 */
package com.norsalia.jj.client.common.view;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.norsalia.jj.client.main.R;
import com.norsalia.jy.base.imageview.HackyViewPager;
import com.norsalia.jy.base.imageview.ImageDetailFragment;
import com.norsalia.jy.base.utils.Tools;

public class ImagePagerActivity extends FragmentActivity implements View.OnClickListener {
	/**
	 * Bundle key for the page index saved across recreation.
	 */
	private static final String STATE_POSITION = "STATE_POSITION";
	public static final String EXTRA_IMAGE_INDEX = "image_index";
	public static final String EXTRA_IMAGE_URLS = "image_urls";

	private HackyViewPager mPager;
	private int pagerPosition;
	private TextView indicator;
	//标题
	private TextView title_text;
	//返回按钮
	private ImageView title_left_img;
	private ImageView title_right_img;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.image_detail_pager);
		title_left_img=(ImageView) findViewById(R.id.title_left_img);
		title_left_img.setImageResource(R.drawable.bbs_return);
		title_left_img.setOnClickListener(this);
		title_left_img.setVisibility(View.VISIBLE);
		findViewById(R.id.title_left_text).setVisibility(View.GONE);
		findViewById(R.id.title_right_text).setVisibility(View.GONE);
		title_right_img=(ImageView) findViewById(R.id.title_right_img);
		// INVISIBLE keeps the right image's space in the title bar while hiding it.
		title_right_img.setVisibility(View.INVISIBLE);
		title_right_img.setImageResource(R.drawable.bbs_return);
		title_text=(TextView) findViewById(R.id.title_text);
		title_text.setText("图片");
		pagerPosition = getIntent().getIntExtra(EXTRA_IMAGE_INDEX, 0);
		// The caller must supply this array; without it urls is null and the length lookup below
		// throws.
		String[] urls = getIntent().getStringArrayExtra(EXTRA_IMAGE_URLS);
		//获取小图片
		String[] newurls=new String[urls.length];
		for(int i=0;i<newurls.length;i++)
		{
			String newpicurl=Tools.getSmallPicUrl(urls[i], 3);
			newurls[i]=newpicurl;
		}

		mPager = (HackyViewPager) findViewById(R.id.pager);
		ImagePagerAdapter mAdapter = new ImagePagerAdapter(getSupportFragmentManager(), newurls);
		mPager.setAdapter(mAdapter);
		indicator = (TextView) findViewById(R.id.indicator);

		// Always starts at page 1, and if the start page differs, setCurrentItem below fires
		// onPageSelected, which corrects it. For example, with 5 URLs and index 2 the format first
		// gets 1 and 5, then 3 and 5.
		CharSequence text = getString(org.norsalia.xfjy.base.R.string.viewpager_indicator, 1, mPager.getAdapter().getCount());
		indicator.setText(text);
		// 更新下标
		mPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrollStateChanged(int arg0) {
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageSelected(int arg0) {
				CharSequence text = getString(org.norsalia.xfjy.base.R.string.viewpager_indicator, arg0 + 1, mPager.getAdapter()
						.getCount());
				indicator.setText(text);
			}

		});
		// A position saved before recreation overrides the intent's index.
		if (savedInstanceState != null) {
			pagerPosition = savedInstanceState.getInt(STATE_POSITION);
		}

		mPager.setCurrentItem(pagerPosition);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		outState.putInt(STATE_POSITION, mPager.getCurrentItem());
	}

	/**
	 * FragmentStatePagerAdapter may destroy off-screen fragments and keep only their saved state,
	 * so memory does not grow with the number of images.
	 */
	private class ImagePagerAdapter extends FragmentStatePagerAdapter {

		public String[] fileList;

		public ImagePagerAdapter(FragmentManager fm, String[] fileList) {
			super(fm);
			this.fileList = fileList;
		}

		@Override
		public int getCount() {
			// A null array yields zero pages instead of failing.
			return fileList == null ? 0 : fileList.length;
		}

		@Override
		public Fragment getItem(int position) {
			String url = fileList[position];
			return ImageDetailFragment.newInstance(url);
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 返回按钮
		case R.id.title_left_img:
			this.finish();
			break;
		}

	}
}
