/*
 * Shows a themed dialog offering to take a photo or pick one from the gallery. The constructor
 * inflates its layout, taps on the cancel button and the two options are routed through this
 * class, and the two choices go on to a ChooseListener.
 */
package com.norsalia.jj.client.common.view;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.norsalia.jj.client.main.R;

@SuppressLint("InflateParams")
public class ChooseMediaDialog extends Dialog implements View.OnClickListener {

	private LayoutInflater mInflater;
	private View dialogView;
	private TextView dialogText;
	private ChooseListener chooseListener;

	public ChooseMediaDialog(Context context, int theme) {
		super(context, theme);
		mInflater = LayoutInflater.from(context);
		dialogView = mInflater.inflate(R.layout.choose_media_dialog,
				null);
		setContentView(dialogView);
		initView();
	}

	private void initView() {
		dialogView.findViewById(R.id.cancel_btn).setOnClickListener(this);
		dialogView.findViewById(R.id.dialog_take_photo_text).setOnClickListener(
				this);
		dialogView.findViewById(R.id.dialog_choose_photo_text).setOnClickListener(
				this);
		dialogText = (TextView) dialogView.findViewById(R.id.dialog_title);
	}

	public void setDialogTitle(String dialogTitle) {
		dialogText.setText(dialogTitle);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.cancel_btn:
			// Only cancel closes the dialog; the photo options leave it open, and with no listener
			// set they do nothing.
			this.dismiss();
			break;
		case R.id.dialog_take_photo_text:
			if (chooseListener != null) {
				//调用系统自带的拍照功能
				chooseListener.takePhoto();
			}
			break;
		case R.id.dialog_choose_photo_text:
			if (chooseListener != null) {
				//从相册中选择图片
				chooseListener.choosePhoto();
			}
			break;
		default:
			break;
		}

	}

	public ChooseListener getChooseListener() {
		return chooseListener;
	}

	public void setChooseListener(ChooseListener chooseListener) {
		this.chooseListener = chooseListener;
	}

	public interface ChooseListener {
		public void takePhoto();
		public void choosePhoto();
		
	}

}
