/*
 * Base activity that manages a title bar with a left image, left text, right image, right text and
 * a centre title. A subclass sets a content view holding those ids, optionally calls
 * setClickListener, then calls initBaseView to look the views up. The show methods and
 * setTitleText may run only after that, because until then the view fields are null. Each show
 * method sets the visibility of all four corner views, so the last call decides the layout.
 */
package com.norsalia.jj.client.common;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.norsalia.jj.client.main.R;

public class BaseActivity extends Activity {

	private ImageView leftImg;
	private TextView leftText;
	private ImageView rightImg;
	private TextView rightText;
	private TextView titleText;
	/**
	 * Read only once, inside initBaseView, so changing it afterwards does not rewire the title
	 * views.
	 */
	private View.OnClickListener clickListener;

	public void initBaseView() {
		rightImg = (ImageView) findViewById(R.id.title_right_img);
		rightText = (TextView) findViewById(R.id.title_right_text);
		leftImg = (ImageView) findViewById(R.id.title_left_img);
		leftText = (TextView) findViewById(R.id.title_left_text);
		titleText = (TextView) findViewById(R.id.title_text);
		// With a listener set, the layout must contain all four corner ids, or these calls hit a
		// null view. The centre title is never given the listener.
		if (getClickListener() != null) {
			leftImg.setOnClickListener(getClickListener());
			leftText.setOnClickListener(getClickListener());
			rightImg.setOnClickListener(getClickListener());
			rightText.setOnClickListener(getClickListener());
		}
	}

	/**
	 * 显示左侧文字
	 * 
	 * @param leftTextStr
	 */
	public void showLeftText(String leftTextStr) {
		leftText.setVisibility(View.VISIBLE);
		leftText.setText(leftTextStr);
		leftImg.setVisibility(View.GONE);
		rightImg.setVisibility(View.GONE);
		// INVISIBLE keeps layout space where GONE would not, so giving the hidden right text the
		// same string reserves the same width on both sides.
		rightText.setVisibility(View.INVISIBLE);
		rightText.setText(leftTextStr);
	}

	/**
	 * 显示右侧文字
	 * 
	 * @param rightTextStr
	 */
	public void showRightText(String rightTextStr) {
		// Mirror of showLeftText: the invisible left text copies the string so it matches the
		// width of the right side.
		leftText.setVisibility(View.INVISIBLE);
		leftText.setText(rightTextStr);
		leftImg.setVisibility(View.GONE);
		rightImg.setVisibility(View.GONE);
		rightText.setVisibility(View.VISIBLE);
		rightText.setText(rightTextStr);
	}

	/**
	 * 显示左侧图片
	 * 
	 * @param leftImgId
	 */
	public void showLeftImg(int leftImgId) {
		leftText.setVisibility(View.GONE);
		leftImg.setVisibility(View.VISIBLE);
		leftImg.setImageResource(leftImgId);
		// The invisible right image holds the same drawable, so it takes the same space as the
		// visible left one.
		rightImg.setVisibility(View.INVISIBLE);
		rightImg.setImageResource(leftImgId);
		rightText.setVisibility(View.GONE);
	}
	/**
	 * 显示左右两侧图片
	 * 
	 * @param leftImgId
	 */
	public void showLeftRightImg(int leftImgId,int rightResID) {
		leftText.setVisibility(View.GONE);
		leftImg.setVisibility(View.VISIBLE);
		leftImg.setImageResource(leftImgId);
		rightImg.setVisibility(View.VISIBLE);
		rightImg.setImageResource(rightResID);
		rightText.setVisibility(View.GONE);
	}
	/**
	 * 显示左侧有图标，右侧有文字
	 * 
	 * @param leftImgId
	 */
	public void showLeftImgAndRightText(int leftImgId,String rightTextStr) {
		leftText.setVisibility(View.GONE);
		leftText.setText(rightTextStr);
		leftImg.setVisibility(View.VISIBLE);
		leftImg.setImageResource(leftImgId);
		rightImg.setVisibility(View.GONE);
		rightImg.setImageResource(leftImgId);
		rightText.setVisibility(View.VISIBLE);
		rightText.setText(rightTextStr);
	}
	/**
	 * 显示左侧有图标，右侧有文字和图标
	 * 
	 * @param leftImgId
	 */
	public void showLeftImgAndRightTextAndRightImg(int leftImgId,String rightTextStr,int rightImgId) {
		// The invisible left text copies the right text so the space on each side matches.
		leftText.setVisibility(View.INVISIBLE);
		leftText.setText(rightTextStr);
		leftImg.setVisibility(View.VISIBLE);
		leftImg.setImageResource(leftImgId);
		rightImg.setVisibility(View.VISIBLE);
		rightImg.setImageResource(rightImgId);
		rightText.setVisibility(View.VISIBLE);
		rightText.setText(rightTextStr);
	}

	/**
	 * 显示右侧图片
	 * 
	 * @param rightImgId
	 */
	public void showRightImg(int rightImgId) {
		leftText.setVisibility(View.GONE);
		// Same balancing as showLeftImg, with the invisible copy on the left.
		leftImg.setVisibility(View.INVISIBLE);
		leftImg.setImageResource(rightImgId);
		rightImg.setVisibility(View.VISIBLE);
		rightImg.setImageResource(rightImgId);
		rightText.setVisibility(View.GONE);
	}
	
	/**
	 * Sets all four corner views to GONE so they take no space; the title text is left unchanged.
	 */
	public void showNull() {
		leftText.setVisibility(View.GONE);
		leftImg.setVisibility(View.GONE);
		rightImg.setVisibility(View.GONE);
		rightText.setVisibility(View.GONE);
	}
	
	/**
	 * 设置标题的文字
	 * 
	 * @param titleTextStr
	 */
	public void setTitleText(String titleTextStr) {
		titleText.setText(titleTextStr);
	}


	public View.OnClickListener getClickListener() {
		return clickListener;
	}

	public void setClickListener(View.OnClickListener clickListener) {
		this.clickListener = clickListener;
	}

}
