/*
 * A Toast that shows a custom layout centred on screen; its message is set through setContentText
 * on the layout's content TextView.
 */
package com.norsalia.jj.client.activity.mainpage.bbs;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.norsalia.jj.client.main.R;

public class ChangePointsToast extends Toast {
	private LayoutInflater mInflater;
	private View dialogView;
	private TextView contentView;

	@SuppressLint("InflateParams")
	public ChangePointsToast(Context context) {
		super(context);
		mInflater = LayoutInflater.from(context);
		// Inflated with no parent because a toast view is not attached to any view group.
		dialogView = mInflater.inflate(R.layout.bbs_change_points_dialog, null);
		this.setView(dialogView);
		this.setGravity(Gravity.CENTER, 0, 0);
		this.setDuration(1000);
		initView();
	}

	private void initView() {
		contentView = (TextView) dialogView
				.findViewById(R.id.dialog_content_text);
	}

	/**
	 * contentView is found in the constructor, so this can be called at any time after
	 * construction.
	 */
	public void setContentText(String content) {
		contentView.setText(content);
	}
}
