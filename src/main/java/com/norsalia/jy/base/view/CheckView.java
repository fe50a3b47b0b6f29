/*
 * Custom view that paints the digits held in checkNum, spread evenly across its width, then draws
 * LINE_NUM random gray lines and POINT_NUM random dots from CheckUtil on top. setCheckNum only
 * stores the array; the caller must then call invaliChenkNum, which invalidates the view so onDraw
 * repaints.
 */
package com.norsalia.jy.base.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 图形验证码：画出 CheckUtil 生成的数字，加上干扰线和干扰点。
 * 用法：setCheckNum(CheckUtil.getCheckNum()) 之后 invaliChenkNum() 重画
 */
public class CheckView extends View {

	/**
	 * Null until setCheckNum is called; onDraw paints nothing while it is null.
	 */
	private int[] checkNum = null;
	private final Paint mTextPaint = new Paint();
	private final Paint mLinePaint = new Paint();
	private final Paint mPointPaint = new Paint();

	public CheckView(Context context) {
		super(context);
		init();
	}

	public CheckView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		mTextPaint.setAntiAlias(true);
		mTextPaint.setColor(Color.rgb(0x33, 0x66, 0xCC));
		mTextPaint.setFakeBoldText(true);
		mLinePaint.setAntiAlias(true);
		mLinePaint.setStrokeWidth(2);
		mLinePaint.setColor(Color.GRAY);
		mPointPaint.setAntiAlias(true);
		mPointPaint.setStrokeWidth(3);
		mPointPaint.setColor(Color.DKGRAY);
		setBackgroundColor(Color.rgb(0xEE, 0xEE, 0xEE));
	}

	/**
	 * 设置要显示的验证码
	 */
	public void setCheckNum(int[] checkNum) {
		this.checkNum = checkNum;
	}

	/**
	 * 验证码变了，重画
	 */
	public void invaliChenkNum() {
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int width = getWidth();
		int height = getHeight();
		// Skips drawing until both a code and a laid-out size exist.
		if (checkNum == null || width == 0 || height == 0) {
			return;
		}
		// 数字：平分宽度，高低略有错开
		mTextPaint.setTextSize(height * 0.6f);
		// Each digit gets an equal cell and is centred in it by its measured width. For example, a
		// width of 200 with four digits gives 50 px cells, so a 30 px glyph starts 10 px into its
		// cell. Even-indexed digits sit at 70% of the height and odd ones at 80%.
		float cellWidth = width / (float) checkNum.length;
		for (int i = 0; i < checkNum.length; i++) {
			String text = String.valueOf(checkNum[i]);
			float x = cellWidth * i + (cellWidth - mTextPaint.measureText(text)) / 2;
			float y = height * ((i % 2 == 0) ? 0.7f : 0.8f);
			canvas.drawText(text, x, y, mTextPaint);
		}
		// 干扰线
		for (int i = 0; i < CheckUtil.LINE_NUM; i++) {
			int[] line = CheckUtil.getLine(height, width);
			canvas.drawLine(line[0], line[1], line[2], line[3], mLinePaint);
		}
		// 干扰点
		for (int i = 0; i < CheckUtil.POINT_NUM; i++) {
			int[] point = CheckUtil.getPoint(height, width);
			canvas.drawPoint(point[0], point[1], mPointPaint);
		}
	}
}
