package com.norsalia.jj.client.common.view;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.norsalia.jj.client.main.R;

/**
 * 确认收货的提示框
 */
@SuppressLint("InflateParams")
public class SureReceiveDialog extends Dialog implements View.OnClickListener {

	private LayoutInflater mInflater;
	private View dialogView;
	private TextView contentText;
	/** 点击确定的监听 */
	private DoCancelListeners doCancelListeners;

	public SureReceiveDialog(Context context, int theme) {
		super(context, theme);
		mInflater = LayoutInflater.from(context);
		dialogView = mInflater.inflate(R.layout.sure_receive_dialog, null);
		setContentView(dialogView);
		// Views are looked up on the inflated dialogView, so this works before or after
		// setContentView.
		initView();
	}

	private void initView() {
		contentText = (TextView) dialogView.findViewById(R.id.sure_receive_dialog_content);
		dialogView.findViewById(R.id.sure_receive_dialog_ok).setOnClickListener(this);
		dialogView.findViewById(R.id.sure_receive_dialog_cancel).setOnClickListener(this);
	}

	/**
	 * 设置提示内容
	 */
	public void setContentText(String content) {
		// contentText is bound in the constructor, so this may be called before show().
		contentText.setText(content);
	}

	/**
	 * 设置确认收货的监听
	 */
	public void setDoCancelListener(DoCancelListeners doCancelListeners) {
		this.doCancelListeners = doCancelListeners;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 确定收货
		case R.id.sure_receive_dialog_ok:
			// With a listener set, OK leaves the dialog open; the listener decides when to
			// dismiss.
			if (doCancelListeners != null) {
				doCancelListeners.doCancels();
			} else {
				dismiss();
			}
			break;
		// 取消
		case R.id.sure_receive_dialog_cancel:
			// Cancel always dismisses, whether or not any listener exists.
			dismiss();
			break;
		default:
			break;
		}
	}

	/**
	 * 点击确定（确认收货）的回调
	 */
	public interface DoCancelListeners {
		public void doCancels();
	}

	/**
	 * 点击取消的回调
	 */
	public interface CancelBtnListeners {
		public void cancelBtns();
	}

}
