/*
 * Confirm-and-callback dialog on the cancel_return_dialog layout: the caller sets the message and
 * object key, OK passes the key to CancelReturnListeners without dismissing when such a listener
 * is registered, and cancel simply dismisses.
 */
package com.norsalia.jj.client.common.view;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.norsalia.jj.client.main.R;

/**
 * 确认框（取消订单、拨打电话等）
 * 点击确定时把对象的标识回传给 CancelReturnListeners
 */
@SuppressLint("InflateParams")
public class CancelReturnDialog extends Dialog implements View.OnClickListener {

	private LayoutInflater mInflater;
	private View dialogView;
	private TextView contentText;
	/** 点击确定的监听 */
	private CancelReturnListeners cancelReturnListeners;
	/** 要操作对象的标识 */
	private String objectKey;

	public CancelReturnDialog(Context context, int theme) {
		super(context, theme);
		mInflater = LayoutInflater.from(context);
		// Inflated with no parent and attached through setContentView, so root layout params from
		// the layout file are not applied.
		dialogView = mInflater.inflate(R.layout.cancel_return_dialog, null);
		setContentView(dialogView);
		initView();
	}

	private void initView() {
		contentText = (TextView) dialogView.findViewById(R.id.cancel_return_dialog_content);
		dialogView.findViewById(R.id.cancel_return_dialog_ok).setOnClickListener(this);
		dialogView.findViewById(R.id.cancel_return_dialog_cancel).setOnClickListener(this);
	}

	/**
	 * 设置提示内容
	 */
	public void setContentText(String content) {
		contentText.setText(content);
	}

	public void setObjectKey(String objectKey) {
		this.objectKey = objectKey;
	}

	public void setCancelReturnListeners(CancelReturnListeners cancelReturnListeners) {
		this.cancelReturnListeners = cancelReturnListeners;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 确定
		case R.id.cancel_return_dialog_ok:
			if (cancelReturnListeners != null) {
				// Closing the dialog is then up to the listener, which receives the stored key, or
				// null if none was set.
				cancelReturnListeners.cancelReturn(objectKey);
			} else {
				dismiss();
			}
			break;
		// 取消
		case R.id.cancel_return_dialog_cancel:
			dismiss();
			break;
		default:
			break;
		}
	}

	/**
	 * 点击确定的回调，参数为对象的标识
	 */
	public interface CancelReturnListeners {
		/**
		 * Despite the parameter name, it receives whatever objectKey the dialog was given.
		 */
		public void cancelReturn(String orderCode);
	}

	/**
	 * 点击取消的回调
	 */
	public interface CancelDialogListeners {
		public void cancelDialog();
	}

}
