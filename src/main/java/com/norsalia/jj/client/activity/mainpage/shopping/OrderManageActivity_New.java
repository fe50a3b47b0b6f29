package com.norsalia.jj.client.activity.mainpage.shopping;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.LocalActivityManager;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.norsalia.jj.client.activity.mainpage.shopping.model.NoDealModel;
import com.norsalia.jj.client.activity.mainpage.shopping.net.GetNoDealNumAsyncTask;
import com.norsalia.jj.client.common.CommonApplication;
import com.norsalia.jj.client.common.view.OrderManageListView;
import com.norsalia.jj.client.main.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OrderManageActivity_New extends Activity implements View.OnClickListener,GetNoDealNumAsyncTask.GetNoDealNumListener{
	/**页面标题对应layout*/
	private LinearLayout layout;
	/**选中后的游标*/
	private ImageView mImageView;
	/**放置View*/
	private ViewPager mViewPager;
	/**标题布局*/
	private HorizontalScrollView mHorizontalScrollView;
	private ArrayList<View> mViews;
	private OrderManageListView orderListView;
	/**当前选中RadioButton的左边位置*/
	private float mCurrentCheckedRadioLeft;
	private RadioGroup myRadioGroup;
	private int radioButtonId;
	LocalActivityManager manager = null;
	private ImageView backImg,searchImg;
	private TextView titleText;
	private int _id = 1000;
	private String refund_num = "";
	private String send_num = "";
	@SuppressLint("UseSparseArrays")
	private Map<Integer, View> viewMaps = new HashMap<Integer, View>();
	private Boolean flag = true;
	private List<Map<String, Object>> titleList = new ArrayList<Map<String,Object>>();
	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.order_new);
         manager = new LocalActivityManager(this, true);
         manager.dispatchCreate(savedInstanceState);
         getTitleInfo();
	
	}
	@Override
	protected void onResume() {
		super.onResume();
		
		GetNoDealNumAsyncTask GetNoDealNumAsyncTask = new GetNoDealNumAsyncTask(CommonApplication.SHOP_KEY);
		GetNoDealNumAsyncTask.setGetNoDealNumListener(this);
		GetNoDealNumAsyncTask.execute(new Void[]{null});
	}
	
	private void getTitleInfo() {
		backImg = (ImageView) findViewById(R.id.title_left_img);
		searchImg = (ImageView) findViewById(R.id.title_right_img);
		searchImg.setVisibility(View.INVISIBLE);
		titleText = (TextView) findViewById(R.id.title_text);
		backImg.setOnClickListener(this);
		searchImg.setOnClickListener(this);
		titleText.setText("订单管理");
		
		Map<String, Object> map0 = new HashMap<String, Object>();
		map0.put("id", 0);
		map0.put("title", "全部");
		titleList.add(map0);
		Map<String, Object> map1 = new HashMap<String, Object>();
		map1.put("id", 1);
		map1.put("title", "待付款");
		titleList.add(map1);
		Map<String, Object> map2 = new HashMap<String, Object>();
		map2.put("id", 2);
		map2.put("title", "待接单");
		titleList.add(map2);
		Map<String, Object> map3 = new HashMap<String, Object>();
		map3.put("id", 3);
		map3.put("title", "待退款");
		titleList.add(map3);
		Map<String, Object> map4 = new HashMap<String, Object>();
		map4.put("id", 4);
		map4.put("title", "已接单");
		titleList.add(map4);
		Map<String, Object> map5 = new HashMap<String, Object>();
		map5.put("id", 5);
		map5.put("title", "已完成");
		titleList.add(map5);
		Map<String, Object> map6 = new HashMap<String, Object>();
		map6.put("id", 6);
		map6.put("title", "已关闭");
		titleList.add(map6);
		
	}
	@SuppressLint("InflateParams")
	private void initGroup() {
		layout = (LinearLayout) findViewById(R.id.lay);
		layout.setBackgroundColor(Color.WHITE);
		mImageView = (ImageView) findViewById(R.id.img1);
		mHorizontalScrollView = (HorizontalScrollView) findViewById(R.id.horizontalScrollView);
		mViewPager = (ViewPager) findViewById(R.id.pager);
		myRadioGroup = new RadioGroup(OrderManageActivity_New.this);
		myRadioGroup.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		myRadioGroup.setOrientation(LinearLayout.HORIZONTAL);
		layout.addView(myRadioGroup);
		for (int i = 0; i < titleList.size(); i++) {
			Map<String, Object> map0 = titleList.get(i);
			RadioButton radio0 = new RadioButton(OrderManageActivity_New.this);
			radio0.setBackgroundResource(R.drawable.radiobtn_selector);
			if(i == 2){
				if(send_num != null){
					if(!send_num.equals("") && !send_num.equals("0")){
						Drawable drawable= getResources().getDrawable(R.drawable.red_dot_top);
						drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
						radio0.setCompoundDrawables(null, null, drawable, null);
					}
				}
			}
			if(i == 3){
				if(refund_num != null){
					if(!refund_num.equals("") && !refund_num.equals("0")){
						Drawable drawable= getResources().getDrawable(R.drawable.red_dot_top);
						drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
						radio0.setCompoundDrawables(null, null, drawable, null);
					}
				}
			}

			radio0.setButtonDrawable(android.R.color.transparent);
			LinearLayout.LayoutParams l = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT, 17);
			radio0.setLayoutParams(l);
			radio0.setGravity(Gravity.CENTER);
			radio0.setPadding(41, 30, 41, 30);
			radio0.setId(_id + i);
			radio0.setText(map0.get("title") + "");
			radio0.setTextColor(getResources().getColor(org.norsalia.xfjy.base.R.color.drak_gray));
			radio0.setTag(map0);

			if (i == 0) {
				radio0.setChecked(true);
				radio0.setTextColor(Color.RED);
				int itemWidth = (int) radio0.getPaint().measureText(
						map0.get("title") + "");
				mImageView.setLayoutParams(new LinearLayout.LayoutParams(itemWidth
						+ radio0.getPaddingLeft() + radio0.getPaddingRight(), 4));
			}
			
			// the buttons are only added on the first call
			if(flag){
				myRadioGroup.addView(radio0);
			}
			
			if(i == titleList.size() - 1){
				flag = false;
			}
			
		}
		
		myRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {

				radioButtonId = group.getCheckedRadioButtonId();
				RadioButton rb = (RadioButton) findViewById(radioButtonId);
				AnimationSet animationSet = new AnimationSet(true);
				TranslateAnimation translateAnimation = new TranslateAnimation(
						mCurrentCheckedRadioLeft, rb.getLeft(), 0f, 0f);
				animationSet.addAnimation(translateAnimation);
				animationSet.setFillBefore(true);
				animationSet.setFillAfter(true);
				animationSet.setDuration(300);
				mImageView.startAnimation(animationSet);
				mViewPager.setCurrentItem(radioButtonId - _id);

				mCurrentCheckedRadioLeft = rb.getLeft();
				mHorizontalScrollView.smoothScrollTo(
						(int) mCurrentCheckedRadioLeft
								- (int) getResources().getDimension(R.dimen.rdo2),
						0);
				mImageView
						.setLayoutParams(new LinearLayout.LayoutParams(rb.getRight()
								- rb.getLeft(), 4));
			}
		});
	}

	private void iniVariable() {
		mViews = new ArrayList<View>();
		for (int i = 0; i < titleList.size(); i++) {
			orderListView = new OrderManageListView(OrderManageActivity_New.this);
			if(Integer.parseInt(titleList.get(i).get("id").toString()) == 0){
				orderListView.setType(Integer.parseInt(titleList.get(i).get("id").toString()));
				viewMaps.put(Integer.parseInt(titleList.get(i).get("id").toString()), orderListView);				
			}
			mViews.add(orderListView);
		}
		mViewPager.setAdapter(new MyPagerAdapter());
	}

	private void iniListener() {
		mViewPager.setOnPageChangeListener(new MyPagerOnPageChangeListener());
	}

	private class MyPagerAdapter extends PagerAdapter {

		@Override
		public void destroyItem(View container, int position, Object obj) {
			((ViewPager) container).removeView(mViews.get(position));
		}

		@Override
		public void finishUpdate(View arg0) {
		}

		@Override
		public int getCount() {
			return mViews.size();
		}

		@Override
		public Object instantiateItem(View container, int position) {
			((ViewPager) container).addView(mViews.get(position));
			return mViews.get(position);
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}

		@Override
		public void restoreState(Parcelable arg0, ClassLoader arg1) {

		}

		@Override
		public Parcelable saveState() {
			return null;
		}

		@Override
		public void startUpdate(View container) {

		}

	}

	private class MyPagerOnPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageSelected(int position) {
			RadioButton radioButton = (RadioButton) findViewById(_id + position);
			radioButton.performClick();
			
			if(position == 0){
				RadioButton radioButton0 = (RadioButton) findViewById(_id + 0);
				radioButton0.setTextColor(Color.RED);
				RadioButton radioButton1 = (RadioButton) findViewById(_id + 1);
				radioButton1.setTextColor(Color.BLACK);
				RadioButton radioButton2 = (RadioButton) findViewById(_id + 2);
				radioButton2.setTextColor(Color.BLACK);
				RadioButton radioButton3 = (RadioButton) findViewById(_id + 3);
				radioButton3.setTextColor(Color.BLACK);
				RadioButton radioButton4 = (RadioButton) findViewById(_id + 4);
				radioButton4.setTextColor(Color.BLACK);
				RadioButton radioButton5 = (RadioButton) findViewById(_id + 5);
				radioButton5.setTextColor(Color.BLACK);
				RadioButton radioButton6 = (RadioButton) findViewById(_id + 6);
				radioButton6.setTextColor(Color.BLACK);
			}
			if(position == 1){
				RadioButton radioButton0 = (RadioButton) findViewById(_id + 0);
				radioButton0.setTextColor(Color.BLACK);
				RadioButton radioButton1 = (RadioButton) findViewById(_id + 1);
				radioButton1.setTextColor(Color.RED);
				RadioButton radioButton2 = (RadioButton) findViewById(_id + 2);
				radioButton2.setTextColor(Color.BLACK);
				RadioButton radioButton3 = (RadioButton) findViewById(_id + 3);
				radioButton3.setTextColor(Color.BLACK);
				RadioButton radioButton4 = (RadioButton) findViewById(_id + 4);
				radioButton4.setTextColor(Color.BLACK);
				RadioButton radioButton5 = (RadioButton) findViewById(_id + 5);
				radioButton5.setTextColor(Color.BLACK);
				RadioButton radioButton6 = (RadioButton) findViewById(_id + 6);
				radioButton6.setTextColor(Color.BLACK);
			}
			if(position == 2){
				RadioButton radioButton0 = (RadioButton) findViewById(_id + 0);
				radioButton0.setTextColor(Color.BLACK);
				RadioButton radioButton1 = (RadioButton) findViewById(_id + 1);
				radioButton1.setTextColor(Color.BLACK);
				RadioButton radioButton2 = (RadioButton) findViewById(_id + 2);
				radioButton2.setTextColor(Color.RED);
				RadioButton radioButton3 = (RadioButton) findViewById(_id + 3);
				radioButton3.setTextColor(Color.BLACK);
				RadioButton radioButton4 = (RadioButton) findViewById(_id + 4);
				radioButton4.setTextColor(Color.BLACK);
				RadioButton radioButton5 = (RadioButton) findViewById(_id + 5);
				radioButton5.setTextColor(Color.BLACK);
				RadioButton radioButton6 = (RadioButton) findViewById(_id + 6);
				radioButton6.setTextColor(Color.BLACK);
			}
			if(position == 3){
				RadioButton radioButton0 = (RadioButton) findViewById(_id + 0);
				radioButton0.setTextColor(Color.BLACK);
				RadioButton radioButton1 = (RadioButton) findViewById(_id + 1);
				radioButton1.setTextColor(Color.BLACK);
				RadioButton radioButton2 = (RadioButton) findViewById(_id + 2);
				radioButton2.setTextColor(Color.BLACK);
				RadioButton radioButton3 = (RadioButton) findViewById(_id + 3);
				radioButton3.setTextColor(Color.RED);
				RadioButton radioButton4 = (RadioButton) findViewById(_id + 4);
				radioButton4.setTextColor(Color.BLACK);
				RadioButton radioButton5 = (RadioButton) findViewById(_id + 5);
				radioButton5.setTextColor(Color.BLACK);
				RadioButton radioButton6 = (RadioButton) findViewById(_id + 6);
				radioButton6.setTextColor(Color.BLACK);
			}
			if(position == 4){
				RadioButton radioButton0 = (RadioButton) findViewById(_id + 0);
				radioButton0.setTextColor(Color.BLACK);
				RadioButton radioButton1 = (RadioButton) findViewById(_id + 1);
				radioButton1.setTextColor(Color.BLACK);
				RadioButton radioButton2 = (RadioButton) findViewById(_id + 2);
				radioButton2.setTextColor(Color.BLACK);
				RadioButton radioButton3 = (RadioButton) findViewById(_id + 3);
				radioButton3.setTextColor(Color.BLACK);
				RadioButton radioButton4 = (RadioButton) findViewById(_id + 4);
				radioButton4.setTextColor(Color.RED);
				RadioButton radioButton5 = (RadioButton) findViewById(_id + 5);
				radioButton5.setTextColor(Color.BLACK);
				RadioButton radioButton6 = (RadioButton) findViewById(_id + 6);
				radioButton6.setTextColor(Color.BLACK);
			}
			if(position == 5){
				RadioButton radioButton0 = (RadioButton) findViewById(_id + 0);
				radioButton0.setTextColor(Color.BLACK);
				RadioButton radioButton1 = (RadioButton) findViewById(_id + 1);
				radioButton1.setTextColor(Color.BLACK);
				RadioButton radioButton2 = (RadioButton) findViewById(_id + 2);
				radioButton2.setTextColor(Color.BLACK);
				RadioButton radioButton3 = (RadioButton) findViewById(_id + 3);
				radioButton3.setTextColor(Color.BLACK);
				RadioButton radioButton4 = (RadioButton) findViewById(_id + 4);
				radioButton4.setTextColor(Color.BLACK);
				RadioButton radioButton5 = (RadioButton) findViewById(_id + 5);
				radioButton5.setTextColor(Color.RED);
				RadioButton radioButton6 = (RadioButton) findViewById(_id + 6);
				radioButton6.setTextColor(Color.BLACK);
			}
			if(position == 6){
				RadioButton radioButton0 = (RadioButton) findViewById(_id + 0);
				radioButton0.setTextColor(Color.BLACK);
				RadioButton radioButton1 = (RadioButton) findViewById(_id + 1);
				radioButton1.setTextColor(Color.BLACK);
				RadioButton radioButton2 = (RadioButton) findViewById(_id + 2);
				radioButton2.setTextColor(Color.BLACK);
				RadioButton radioButton3 = (RadioButton) findViewById(_id + 3);
				radioButton3.setTextColor(Color.BLACK);
				RadioButton radioButton4 = (RadioButton) findViewById(_id + 4);
				radioButton4.setTextColor(Color.BLACK);
				RadioButton radioButton5 = (RadioButton) findViewById(_id + 5);
				radioButton5.setTextColor(Color.BLACK);
				RadioButton radioButton6 = (RadioButton) findViewById(_id + 6);
				radioButton6.setTextColor(Color.RED);
			}
			Map<String, Object> listM = titleList.get(position);
			OrderManageListView view01 = (OrderManageListView) mViews.get(position);
			// pages other than the first get their type on first selection
			if(view01.getType() == -1){
				
				view01.setType(Integer.parseInt(listM.get("id").toString()));
			}
			
		}
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_left_img:
			finish();
			break;
		}
		
	}
	@Override
	public void getNoDealNum(NoDealModel num) {
		if(num != null){
			refund_num = num.getRefund_num();
			send_num = num.getSend_num();
		}
		initGroup();
		iniListener();
		iniVariable();
		mViewPager.setCurrentItem(radioButtonId - _id);
	}

}
