/*
 * Themed dialog that only shows the change_points_dialog layout and registers no listeners of its
 * own, so whoever shows it must also dismiss it.
 */
package com.norsalia.jj.client.common.view;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;

import com.norsalia.jj.client.main.R;

/**
 * 积分变动的提示框（由 TimerController 定时关闭）
 */
@SuppressLint("InflateParams")
public class ChangePointsDialog extends Dialog {

	public ChangePointsDialog(Context context, int theme) {
		super(context, theme);
		setContentView(LayoutInflater.from(context).inflate(R.layout.change_points_dialog, null));
	}

}
