/*
 * ScrollView that never scrolls by itself to show a focused or requested child, since the scroll
 * delta it computes is always 0.
 */
package com.norsalia.jj.client.common;

import android.content.Context;
import android.graphics.Rect;
import android.widget.ScrollView;

public class DefineScrollView extends ScrollView {
	public DefineScrollView(Context context) {
		super(context);
	}

	@Override
	protected int computeScrollDeltaToGetChildRectOnScreen(Rect rect) {
		return 0;
	}
}
