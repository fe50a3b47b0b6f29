package com.norsalia.jj.client.activity.mainpage.user.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

/**
 * 页卡切换的ViewPager适配器(收藏、消息、订单、登录注册等页面共用)
 * 
 * 每一页就是调用者传入的一个View
 */
public class UserFavViewAdapter extends PagerAdapter {

	/**
	 * 各页卡的视图
	 */
	private ArrayList<View> views;

	public UserFavViewAdapter(ArrayList<View> views) {
		if (views == null) {
			views = new ArrayList<View>();
		}
		this.views = views;
	}

	@Override
	public int getCount() {
		return views.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View view = views.get(position);
		if (view.getParent() != null) {
			((ViewGroup) view.getParent()).removeView(view);
		}
		container.addView(view);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

}
