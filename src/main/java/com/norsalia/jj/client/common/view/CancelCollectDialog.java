/*
 * Confirmation dialog built from the cancel_collect_dialog layout; callers set the message, the
 * object key and a DoCancelListener before showing it. The OK button hands the stored key to the
 * listener and leaves dismissal to that listener, dismissing on its own only when no listener is
 * set, while the cancel button always dismisses.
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
 * 取消收藏（撤销订单）的确认框
 * 点击确定时把对象的标识回传给 DoCancelListener
 */
@SuppressLint("InflateParams")
public class CancelCollectDialog extends Dialog implements View.OnClickListener {

	private LayoutInflater mInflater;
	private View dialogView;
	private TextView contentText;
	/** 点击确定的监听 */
	private DoCancelListener doCancelListener;
	/** 要操作对象的标识 */
	private String objectKey;

	public CancelCollectDialog(Context context, int theme) {
		super(context, theme);
		mInflater = LayoutInflater.from(context);
		// Inflating with a null parent means layout params on the root of the layout file are not
		// applied.
		dialogView = mInflater.inflate(R.layout.cancel_collect_dialog, null);
		setContentView(dialogView);
		initView();
	}

	private void initView() {
		contentText = (TextView) dialogView.findViewById(R.id.cancel_collect_dialog_content);
		dialogView.findViewById(R.id.cancel_collect_dialog_ok).setOnClickListener(this);
		dialogView.findViewById(R.id.cancel_collect_dialog_cancel).setOnClickListener(this);
	}

	/**
	 * 设置提示内容
	 */
	public void setContentText(String content) {
		// Works at any time after construction, since initView has already looked up the text
		// view.
		contentText.setText(content);
	}

	public void setObjectKey(String objectKey) {
		this.objectKey = objectKey;
	}

	public void setDoCancelListener(DoCancelListener doCancelListener) {
		this.doCancelListener = doCancelListener;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 确定
		case R.id.cancel_collect_dialog_ok:
			if (doCancelListener != null) {
				// The key is whatever setObjectKey last stored, or null if it was never called,
				// and the dialog stays open.
				doCancelListener.doCancel(objectKey);
			} else {
				dismiss();
			}
			break;
		// 取消
		case R.id.cancel_collect_dialog_cancel:
			dismiss();
			break;
		default:
			break;
		}
	}

	/**
	 * 点击取消的回调
	 */
	public interface CancelBtnListener {
		public void cancelBtn();
	}

	/**
	 * 点击确定的回调，参数为对象的标识
	 */
	public interface DoCancelListener {
		public void doCancel(String objectKey);
	}

}
