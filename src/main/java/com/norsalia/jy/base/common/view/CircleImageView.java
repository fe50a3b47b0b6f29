package com.norsalia.jy.base.common.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;

import com.android.volley.toolbox.NetworkImageView;

/**
 * 圆形的网络图片（头像）：Volley 的 NetworkImageView，画的时候裁成圆形
 */
public class CircleImageView extends NetworkImageView {

	private final Path mClipPath = new Path();

	public CircleImageView(Context context) {
		super(context);
	}

	public CircleImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CircleImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int width = getWidth();
		int height = getHeight();
		// Before layout there is no size to clip to, so draw unclipped.
		if (width == 0 || height == 0) {
			super.onDraw(canvas);
			return;
		}
		mClipPath.reset();
		// The circle is centered with radius half the shorter side, e.g. 100x80 gives center (50,
		// 40) and radius 40.
		mClipPath.addCircle(width / 2f, height / 2f, Math.min(width, height) / 2f,
				Path.Direction.CW);
		// Saving and restoring keeps the clip from affecting anything drawn after this view.
		int saveCount = canvas.save();
		canvas.clipPath(mClipPath);
		super.onDraw(canvas);
		canvas.restoreToCount(saveCount);
	}
}
