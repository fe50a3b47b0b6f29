/*
 * Image view for cropping a square out of a picture. It computes a centred square clip rectangle,
 * fits the image so it just covers that square, and lets one finger pan and two fingers pinch.
 * checkBorder pulls the image back whenever one of its edges would move inside the square. All
 * movement goes through the single mMatrix, which is pushed to the view with setImageMatrix after
 * each change. initMatrix fits the image only while mNeedInitMatrix is set (on a new drawable or a
 * size change), and only once the view has a size and the drawable has an intrinsic size. clip
 * renders the same matrix into a bitmap the size of the square.
 */
package com.norsalia.jy.base.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * 裁剪头像：中间一个正方形的裁剪框，框外蒙一层半透明的黑色；
 * 图片可以单指拖动、双指缩放，但始终盖满裁剪框。clip() 取出框里的图片。
 */
public class ClipImageView extends ImageView implements
		ScaleGestureDetector.OnScaleGestureListener {

	/** 裁剪框左右留出的宽度（dp） */
	private static final int HORIZONTAL_PADDING_DP = 20;
	/** 最大能放大到刚好盖满裁剪框时的几倍 */
	private static final float MAX_SCALE_TIMES = 4.0f;

	private final Matrix mMatrix = new Matrix();
	private final Rect mClipRect = new Rect();
	private final Paint mMaskPaint = new Paint();
	private final Paint mBorderPaint = new Paint();
	/**
	 * Created in init and given every touch event before panning is handled.
	 */
	private ScaleGestureDetector mScaleDetector;
	private int mHorizontalPadding;
	/** 刚好盖满裁剪框时的缩放比例 */
	private float mMinScale = 1.0f;
	/**
	 * Set whenever the image or the view size changes, and cleared once initMatrix has actually
	 * fitted the image, so later draws keep the user's pan and zoom.
	 */
	private boolean mNeedInitMatrix = true;
	private float mLastX;
	private float mLastY;
	/**
	 * Pointer count seen at the last touch event; when it changes, mLastX and mLastY are reset so
	 * adding or lifting a finger does not make the image jump.
	 */
	private int mLastPointerCount;

	public ClipImageView(Context context) {
		super(context);
		init(context);
	}

	public ClipImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		// The MATRIX scale type makes ImageView draw with the matrix given to setImageMatrix.
		setScaleType(ScaleType.MATRIX);
		mScaleDetector = new ScaleGestureDetector(context, this);
		// Converts the 20 dp side margin to pixels for the screen density.
		mHorizontalPadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
				HORIZONTAL_PADDING_DP, getResources().getDisplayMetrics());
		mMaskPaint.setColor(Color.argb(0xAA, 0, 0, 0));
		mBorderPaint.setColor(Color.WHITE);
		mBorderPaint.setStyle(Paint.Style.STROKE);
		mBorderPaint.setStrokeWidth(2);
		mBorderPaint.setAntiAlias(true);
	}

	@Override
	public void setImageDrawable(Drawable drawable) {
		super.setImageDrawable(drawable);
		mNeedInitMatrix = true;
		// Before layout, initMatrix returns without clearing the flag, so onSizeChanged or the
		// next onDraw does the fitting.
		initMatrix();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		mNeedInitMatrix = true;
		initMatrix();
	}

	/**
	 * 裁剪框：宽度减去左右留白的正方形，放在正中
	 */
	private void computeClipRect() {
		int width = getWidth();
		int height = getHeight();
		// The side is the width minus both margins, capped by the height; for example, a 1080x1920
		// view with 60 px margins gives a 960 px square whose top-left corner is at (60, 480).
		int side = Math.min(width - 2 * mHorizontalPadding, height);
		// When the margins leave no room, falls back to the smaller view dimension, with a minimum
		// of 1, so the rectangle and clip's bitmap are never empty.
		if (side <= 0) {
			side = Math.max(Math.min(width, height), 1);
		}
		int left = (width - side) / 2;
		int top = (height - side) / 2;
		mClipRect.set(left, top, left + side, top + side);
	}

	/**
	 * 图片缩放到刚好盖满裁剪框，居中
	 */
	private void initMatrix() {
		Drawable drawable = getDrawable();
		if (!mNeedInitMatrix || drawable == null || getWidth() == 0 || getHeight() == 0) {
			return;
		}
		int dw = drawable.getIntrinsicWidth();
		int dh = drawable.getIntrinsicHeight();
		if (dw <= 0 || dh <= 0) {
			return;
		}
		mNeedInitMatrix = false;
		computeClipRect();
		// The larger of the two ratios makes the image cover the square in both directions; for
		// example, a 2000x1000 picture and a 960 px square give max(0.48, 0.96) = 0.96, so the
		// image is shown at 1920x960.
		mMinScale = Math.max(mClipRect.width() / (float) dw, mClipRect.height() / (float) dh);
		mMatrix.reset();
		mMatrix.postScale(mMinScale, mMinScale);
		// Centres the scaled image in the view, which also centres it on the square.
		mMatrix.postTranslate((getWidth() - dw * mMinScale) / 2,
				(getHeight() - dh * mMinScale) / 2);
		setImageMatrix(mMatrix);
	}

	/**
	 * Reads the x scale from the matrix; every scale applied here uses the same factor on both
	 * axes, so this value stands for both.
	 */
	private float getCurrentScale() {
		float[] values = new float[9];
		mMatrix.getValues(values);
		return values[Matrix.MSCALE_X];
	}

	/**
	 * 图片的边不能进到裁剪框里
	 */
	private void checkBorder() {
		Drawable drawable = getDrawable();
		if (drawable == null) {
			return;
		}
		// Maps the image bounds through the current matrix to get the image's on-screen rectangle.
		RectF rect = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
		mMatrix.mapRect(rect);
		float dx = 0;
		float dy = 0;
		// If the left edge has moved inside the square, the image shifts left by the gap;
		// otherwise, if the right edge is inside, it shifts right. The vertical axis is handled
		// the same way.
		if (rect.left > mClipRect.left) {
			dx = mClipRect.left - rect.left;
		} else if (rect.right < mClipRect.right) {
			dx = mClipRect.right - rect.right;
		}
		if (rect.top > mClipRect.top) {
			dy = mClipRect.top - rect.top;
		} else if (rect.bottom < mClipRect.bottom) {
			dy = mClipRect.bottom - rect.bottom;
		}
		mMatrix.postTranslate(dx, dy);
	}

	@Override
	public boolean onScale(ScaleGestureDetector detector) {
		if (getDrawable() == null) {
			return true;
		}
		float scale = getCurrentScale();
		float factor = detector.getScaleFactor();
		float target = scale * factor;
		// Clamps the factor so the resulting scale stays between mMinScale and four times
		// mMinScale. For example, at scale 1.0 with mMinScale 0.5, a pinch factor of 3 would reach
		// 3.0, so it is cut to 2.0 / 1.0 = 2.
		if (target < mMinScale) {
			factor = mMinScale / scale;
		} else if (target > mMinScale * MAX_SCALE_TIMES) {
			factor = mMinScale * MAX_SCALE_TIMES / scale;
		}
		// Scaling around the pinch focus keeps the point under the fingers in place; checkBorder
		// then closes any gap that zooming out opened at an edge.
		mMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
		checkBorder();
		setImageMatrix(mMatrix);
		return true;
	}

	@Override
	public boolean onScaleBegin(ScaleGestureDetector detector) {
		// Returning true lets the detector go on to deliver onScale events.
		return true;
	}

	@Override
	public void onScaleEnd(ScaleGestureDetector detector) {
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The detector sees every event first; the code below still pans by the centre of the
		// fingers, so a pinch can also move the image.
		mScaleDetector.onTouchEvent(event);
		// 多个手指时取它们的中点
		float x = 0;
		float y = 0;
		int pointerCount = event.getPointerCount();
		for (int i = 0; i < pointerCount; i++) {
			x += event.getX(i);
			y += event.getY(i);
		}
		// Average of all pointer positions.
		x = x / pointerCount;
		y = y / pointerCount;
		if (pointerCount != mLastPointerCount) {
			mLastX = x;
			mLastY = y;
			mLastPointerCount = pointerCount;
		}
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_MOVE:
			if (getDrawable() != null) {
				// Pans by how far the finger centre moved since the previous event, then
				// checkBorder keeps the square covered.
				mMatrix.postTranslate(x - mLastX, y - mLastY);
				checkBorder();
				setImageMatrix(mMatrix);
			}
			mLastX = x;
			mLastY = y;
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// Reset so that the first event of the next gesture sets a new starting position.
			mLastPointerCount = 0;
			break;
		default:
			break;
		}
		// Consumes every event so the view keeps receiving the rest of the gesture.
		return true;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Tries the fit again in case it could not run before layout.
		initMatrix();
		super.onDraw(canvas);
		// Recomputed on each draw so the overlay follows the current size.
		computeClipRect();
		int width = getWidth();
		int height = getHeight();
		// 框外的蒙层：上、下、左、右
		canvas.drawRect(0, 0, width, mClipRect.top, mMaskPaint);
		canvas.drawRect(0, mClipRect.bottom, width, height, mMaskPaint);
		canvas.drawRect(0, mClipRect.top, mClipRect.left, mClipRect.bottom, mMaskPaint);
		canvas.drawRect(mClipRect.right, mClipRect.top, width, mClipRect.bottom, mMaskPaint);
		canvas.drawRect(mClipRect, mBorderPaint);
	}

	/**
	 * 取出裁剪框里的图片
	 */
	public Bitmap clip() {
		initMatrix();
		// The bitmap is exactly the size of the square, and it is filled white first so any area
		// the image does not cover comes out white.
		computeClipRect();
		Bitmap bitmap = Bitmap.createBitmap(mClipRect.width(), mClipRect.height(),
				Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		canvas.drawColor(Color.WHITE);
		Drawable drawable = getDrawable();
		if (drawable != null) {
			// Shifting by the square's top-left corner and then applying the view matrix draws the
			// image exactly as it appears on screen, so the square's content lands at the bitmap
			// origin.
			canvas.translate(-mClipRect.left, -mClipRect.top);
			canvas.concat(mMatrix);
			// The bounds are set to the intrinsic size because the matrix was computed for that
			// size.
			drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
			drawable.draw(canvas);
		}
		return bitmap;
	}
}
