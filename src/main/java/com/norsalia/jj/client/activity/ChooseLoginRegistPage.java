/*
 * An activity that hosts a two-page ViewPager, with the login form at index 0 and the registration
 * form at index 1. The two tab labels switch between the pages. Selecting a page recolors the
 * labels and slides a cursor image across half the screen width. When registration succeeds, the
 * listener callback returns the pager to the login page, and the back image closes the activity.
 * InitImageView must run before any page is selected, because it sets the screenW value that the
 * slide animations use.
 */
package com.norsalia.jj.client.activity;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.norsalia.jj.client.activity.mainpage.user.adapter.UserFavViewAdapter;
import com.norsalia.jj.client.main.R;

import java.util.ArrayList;

public class ChooseLoginRegistPage extends Activity implements RegistView.RegistResultListener, View.OnClickListener {
	private ViewPager loginViewPager;
	private LoginView loginView;
	private RegistView registView;
	private TextView loginText, registText;
	private ArrayList<View> views;
	private ImageView cursor;
	/**
	 * screenW holds the display width in pixels; half of it is the distance the cursor moves
	 * between the two tabs.
	 */
	private int offset = 0, bmpW,screenW;
	private ImageView back_img;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.choose_login_regist_page);
		views=new ArrayList<View>();
		initView();
	}
	
	private void initView() {
		loginViewPager = (ViewPager) findViewById(R.id.login_viewpager);
		loginText = (TextView) findViewById(R.id.login_text);
		registText = (TextView) findViewById(R.id.regist_text);
		back_img=(ImageView)findViewById(R.id.back_img);
		back_img.setOnClickListener(this);
		InitImageView();
		loginView=new LoginView(this);
		registView=new RegistView(this);
		registView.setRegistResultListener(this);
		
		// These indices must match the 0 and 1 used in onClick, in registResult and in the
		// onPageSelected cases.
		views.add(0, loginView);
		views.add(1, registView);
		loginViewPager.setAdapter(new UserFavViewAdapter(views));
		loginViewPager.setOnPageChangeListener(new MyOnPageChangeListener());
		loginText.setOnClickListener(this);
		registText.setOnClickListener(this);
		
	}
	private void InitImageView() {
		cursor = (ImageView) findViewById(R.id.cursor);
		// The whole drawable is decoded as a bitmap just to read its pixel width.
		bmpW = BitmapFactory.decodeResource(getResources(), R.drawable.jiao).getWidth();// 获取图片宽度
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		screenW = dm.widthPixels;// 获取分辨率宽度
		// For a 1080 px screen and a 100 px image, this gives offset = (540 - 100) / 2 = 220.
		offset = (screenW / 2 - bmpW) / 2;// 计算偏移量
		Matrix matrix = new Matrix();
		// This translates the image content, not the view, by half the screen width (540 px on a
		// 1080 px display). The page animations then move the view itself.
		matrix.postTranslate(screenW / 2, 0);// 将图片移动到能够呈现的屏幕位置
		cursor.setImageMatrix(matrix);// 设置动画的初始位置
	}
	
	@Override
	public void registResult(boolean isSuccess,String accountPhone) {
		// A failed registration leaves the current page unchanged, and accountPhone is not used
		// here.
		if(isSuccess){
			//注册成功自动跳转到登录
			loginViewPager.setCurrentItem(0, true);
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_img:
			finish();
			break;
		case R.id.login_text:
			loginViewPager.setCurrentItem(0, true);
            break;
		case R.id.regist_text:
			loginViewPager.setCurrentItem(1, true);
            break;
		default:
			break;
		}
	}
	
	class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageSelected(int index) {
			Animation animation = null;
			switch (index) {
			case 0:
				loginText.setTextColor(getResources().getColor(R.color.user_center_login_color));
				registText.setTextColor(getResources().getColor(R.color.change_login_color));
				// The movement is relative to the view's laid-out position. Page 0 slides the
				// cursor from half the width back to 0, and page 1 slides it the other way.
				animation = new TranslateAnimation(screenW / 2, 0, 0, 0);
				break;
			case 1:
				registText.setTextColor(getResources().getColor(R.color.user_center_login_color));
				loginText.setTextColor(getResources().getColor(R.color.change_login_color));
				animation = new TranslateAnimation(0, screenW / 2, 0, 0);
				
				break;
			}
			// Fill-after keeps the cursor at its end offset once the 300 ms animation finishes;
			// without it the cursor would jump back to its start.
			animation.setFillAfter(true);
			animation.setDuration(300);
			cursor.startAnimation(animation);
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}
	}
}
