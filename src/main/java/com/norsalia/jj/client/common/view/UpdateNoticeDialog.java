package com.norsalia.jj.client.common.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.norsalia.jj.client.main.R;

/**
 * 启动时的新版本提示框（立即更新/以后再说）
 */
@SuppressLint("InflateParams")
public class UpdateNoticeDialog extends Dialog implements View.OnClickListener {

	private LayoutInflater mInflater;
	private View dialogView;
	private TextView titleText;
	private TextView contentText;
	/** 新版本的下载地址 */
	private String url;
	/** 点击立即更新的监听 */
	private ToDoListener toDoListener;
	/** 点击以后再说的监听 */
	private CancelBtnListener cancelBtnListener;

	/**
	 * Takes an Activity, not any Context, so the dialog has a window to attach to.
	 */
	public UpdateNoticeDialog(Activity context, int theme) {
		super(context, theme);
		mInflater = LayoutInflater.from(context);
		dialogView = mInflater.inflate(R.layout.update_notice_dialog, null);
		setContentView(dialogView);
		initView();
	}

	private void initView() {
		titleText = (TextView) dialogView.findViewById(R.id.update_notice_dialog_title);
		contentText = (TextView) dialogView.findViewById(R.id.update_notice_dialog_content);
		dialogView.findViewById(R.id.update_notice_dialog_ok).setOnClickListener(this);
		dialogView.findViewById(R.id.update_notice_dialog_cancel).setOnClickListener(this);
	}

	/**
	 * 设置新版本的说明和版本号
	 * @param content 版本说明
	 * @param versionCode 版本号
	 */
	public void setContentText(String content, String versionCode) {
		// A null versionCode leaves the title as "发现新版本" with nothing appended.
		titleText.setText("发现新版本" + (versionCode == null ? "" : versionCode));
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

	public void setToDoListener(ToDoListener toDoListener) {
		this.toDoListener = toDoListener;
	}

	public void setCancelBtnListener(CancelBtnListener cancelBtnListener) {
		this.cancelBtnListener = cancelBtnListener;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 立即更新
		case R.id.update_notice_dialog_ok:
			// A listener replaces the default dismiss, so the dialog stays open unless the
			// listener closes it.
			if (toDoListener != null) {
				toDoListener.doSomething();
			} else {
				dismiss();
			}
			break;
		// 以后再说
		case R.id.update_notice_dialog_cancel:
			// Unlike OK, "later" always dismisses first and then notifies; the listener is
			// optional.
			dismiss();
			if (cancelBtnListener != null) {
				cancelBtnListener.cancel();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 点击立即更新的回调
	 */
	public interface ToDoListener {
		public void doSomething();
	}

	/**
	 * 点击以后再说的回调
	 */
	public interface CancelBtnListener {
		public void cancel();
	}

}
