/*
 * Shows a themed dialog with a title and male and female choices, built from one layout inflated
 * in the constructor. This class handles the three button taps and passes the choice to a
 * ChooseSexListener.
 */
package com.norsalia.jj.client.common.view;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.norsalia.jj.client.main.R;

public class ChooseSexDialog extends Dialog implements View.OnClickListener {

	private LayoutInflater mInflater;
	private View dialogView;
	private TextView dialogText;
	private ChooseSexListener chooseSexListener;

	/**
	 * The lint suppression covers inflating with a null parent, which the dialog's content view
	 * needs.
	 */
	@SuppressLint("InflateParams")
	public ChooseSexDialog(Context context, int theme) {
		super(context, theme);
		mInflater = LayoutInflater.from(context);
		dialogView = mInflater.inflate(R.layout.choose_sex_dialog, null);
		setContentView(dialogView);
		initView();
	}

	private void initView() {
		dialogView.findViewById(R.id.cancel_btn).setOnClickListener(this);
		dialogView.findViewById(R.id.man).setOnClickListener(this);
		dialogView.findViewById(R.id.woman).setOnClickListener(this);
		// Kept so that setDialogTitle can change the heading after construction.
		dialogText = (TextView) dialogView.findViewById(R.id.dialog_title);
	}

	public void setDialogTitle(String dialogTitle) {
		dialogText.setText(dialogTitle);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.cancel_btn:
			this.dismiss();
			break;
		// 选择男
		case R.id.man:
			// Without a listener the choice is dropped silently, and in either case the dialog
			// stays open until the caller or the cancel button dismisses it.
			if (chooseSexListener != null) {
				chooseSexListener.chooseMan();
			}
			break;
		// 选择女
		case R.id.woman:
			if (chooseSexListener != null) {
				chooseSexListener.chooseWoman();
			}
			break;
		default:
			break;
		}

	}

	public ChooseSexListener getChooseSexListener() {
		return chooseSexListener;
	}

	public void setChooseSexListener(ChooseSexListener chooseSexListener) {
		this.chooseSexListener = chooseSexListener;
	}

	public interface ChooseSexListener {
		public void chooseMan();

		public void chooseWoman();
	}

}
