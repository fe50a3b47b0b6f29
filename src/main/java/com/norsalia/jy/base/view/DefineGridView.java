/*
 * GridView that lays out every row at full height, so a surrounding scroll container does the
 * scrolling instead of the grid.
 */
package com.norsalia.jy.base.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * 放在 ScrollView 里的 GridView：不自己滚动，高度撑开显示全部的行
 */
public class DefineGridView extends GridView {

	public DefineGridView(Context context) {
		super(context);
	}

	public DefineGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public DefineGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// AT_MOST with a very large bound lets the grid measure all its children and take their
		// total height; the shift keeps the size clear of the bits MeasureSpec reserves for the
		// mode.
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
				MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
}
