package com.norsalia.jj.client.common.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.norsalia.jj.client.main.R;

/**
 * 版本更新提示框（也用作一般的确定/取消提示）
 */
@SuppressLint("InflateParams")
public class UpdateDialog extends Dialog implements View.OnClickListener {

	private LayoutInflater mInflater;
	private View dialogView;
	private TextView contentText;
	/** 新版本的下载地址 */
	private String url;
	/** 点击确定（更新）的监听 */
	private ToUpdaterListener toUpdaterListener;
	/** 点击取消的监听 */
	private CancelListener cancelListener;

	/**
	 * Takes an Activity, not any Context, so the dialog has a window to attach to.
	 */
	public UpdateDialog(Activity context, int theme) {
		super(context, theme);
		mInflater = LayoutInflater.from(context);
		dialogView = mInflater.inflate(R.layout.update_dialog, null);
		setContentView(dialogView);
		initView();
	}

	private void initView() {
		contentText = (TextView) dialogView.findViewById(R.id.update_dialog_content);
		dialogView.findViewById(R.id.update_dialog_ok).setOnClickListener(this);
		dialogView.findViewById(R.id.update_dialog_cancel).setOnClickListener(this);
	}

	/**
	 * 设置提示内容
	 */
	public void setContentText(String content) {
		contentText.setText(content);
	}

	public String getUrl() {
		return url;
	}

	/**
	 * Only stored for callers; onClick never reads it.
	 */
	public void setUrl(String url) {
		this.url = url;
	}

	public void setToUpdaterListener(ToUpdaterListener toUpdaterListener) {
		this.toUpdaterListener = toUpdaterListener;
	}

	public void setCancelListener(CancelListener cancelListener) {
		this.cancelListener = cancelListener;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 确定
		case R.id.update_dialog_ok:
			// A listener replaces the default dismiss, so it must dismiss the dialog itself if it
			// should close.
			if (toUpdaterListener != null) {
				toUpdaterListener.doUpdate();
			} else {
				dismiss();
			}
			break;
		// 取消
		case R.id.update_dialog_cancel:
			// Same rule as OK: once a cancel listener is set, closing the dialog is its job.
			if (cancelListener != null) {
				cancelListener.updateCancel();
			} else {
				dismiss();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 点击确定（更新）的回调
	 */
	public interface ToUpdaterListener {
		public void doUpdate();
	}

	/**
	 * 点击取消的回调
	 */
	public interface CancelListener {
		public void updateCancel();
	}

}
