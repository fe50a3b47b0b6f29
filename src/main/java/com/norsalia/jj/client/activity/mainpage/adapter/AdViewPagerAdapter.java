/*
 * Serves a fixed list of ready-made views as ViewPager pages: each page is the view at that index,
 * added to the pager when the pager asks for it and removed again when the pager drops it, so the
 * same view objects are reused for the life of the adapter.
 */
package com.norsalia.jj.client.activity.mainpage.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * 广告位(轮播图)、引导页的ViewPager适配器
 * 
 * 每一页就是调用者传入的一个View(图片或加载好的布局)
 */
public class AdViewPagerAdapter extends PagerAdapter {

	/**
	 * 各页的视图
	 */
	private List<View> adViews;

	public AdViewPagerAdapter(List<View> adViews) {
		// A null list becomes an empty one, so getCount returns 0 and no page is built rather than
		// failing on size().
		if (adViews == null) {
			adViews = new ArrayList<View>();
		}
		this.adViews = adViews;
	}

	@Override
	public int getCount() {
		return adViews.size();
	}

	/**
	 * 取得某一页的视图
	 * 
	 * @param position 页码
	 * @return 该页的视图，页码越界时返回null
	 */
	public View getItemView(int position) {
		// Unlike instantiateItem, this accessor checks bounds; a list of 3 views returns null for
		// -1 and for 3.
		if (position < 0 || position >= adViews.size()) {
			return null;
		}
		return adViews.get(position);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// instantiateItem returns the page view itself as its key, so an identity check is enough
		// to match a page to its key.
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// No bounds check here; the pager passes positions from 0 to getCount() - 1.
		View view = adViews.get(position);
		// 视图已经在别的容器中时先移除，避免重复添加
		if (view.getParent() != null) {
			((ViewGroup) view.getParent()).removeView(view);
		}
		container.addView(view);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// The view stays in the list after removal, so a later instantiateItem for the same
		// position adds the very same object back.
		container.removeView((View) object);
	}

}
