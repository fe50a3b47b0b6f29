/*
 * General confirm dialog on the custom_dialog layout, with a settable message and button labels.
 * Each button calls its own listener if one is set and otherwise dismisses, so a registered
 * listener takes over closing the dialog. The extra fields are plain carriers: a caller stores the
 * key, positions, user key or phone number before showing, and the listener reads them back
 * through the getters, since the callbacks take no arguments.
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
 * 通用的确认提示框（确定/取消）
 * 可携带一个对象的标识（objectKey、pos、groupPos、userKey、phoneNumber），在回调中取回
 */
@SuppressLint("InflateParams")
public class CustomDialog extends Dialog implements View.OnClickListener {

	private LayoutInflater mInflater;
	private View dialogView;
	private TextView contentText;
	private TextView okBtn;
	private TextView cancelBtn;
	/** 点击确定的监听 */
	private ToDoListener toDoListener;
	/** 点击取消的监听 */
	private CancelBtnListener cancelBtnListener;

	/** 要操作对象的标识 */
	private String objectKey;
	/** 要操作对象的位置 */
	private int pos;
	/** 要操作对象所在组的位置 */
	private int groupPos;
	/** 用户的key */
	private String userKey;
	/** 要拨打的电话号码 */
	private String phoneNumber;

	public CustomDialog(Context context, int theme) {
		super(context, theme);
		mInflater = LayoutInflater.from(context);
		dialogView = mInflater.inflate(R.layout.custom_dialog, null);
		setContentView(dialogView);
		initView();
	}

	private void initView() {
		contentText = (TextView) dialogView.findViewById(R.id.custom_dialog_content);
		okBtn = (TextView) dialogView.findViewById(R.id.custom_dialog_ok);
		cancelBtn = (TextView) dialogView.findViewById(R.id.custom_dialog_cancel);
		// Both buttons share this class as their click handler, and onClick routes by view id.
		okBtn.setOnClickListener(this);
		cancelBtn.setOnClickListener(this);
	}

	/**
	 * 设置提示内容
	 */
	public void setContentText(String content) {
		contentText.setText(content);
	}

	/**
	 * 设置确定、取消按钮的文字
	 */
	public void setOkCancelBtnText(String okStr, String cancelStr) {
		okBtn.setText(okStr);
		cancelBtn.setText(cancelStr);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 确定
		case R.id.custom_dialog_ok:
			// With a listener set, the dialog stays open until the listener dismisses it.
			if (toDoListener != null) {
				toDoListener.doSomething();
			} else {
				dismiss();
			}
			break;
		// 取消
		case R.id.custom_dialog_cancel:
			// Cancel follows the same rule as OK here, unlike the other confirm dialogs, where
			// cancel always dismisses.
			if (cancelBtnListener != null) {
				cancelBtnListener.cancel();
			} else {
				dismiss();
			}
			break;
		default:
			break;
		}
	}

	public void setToDoListener(ToDoListener toDoListener) {
		this.toDoListener = toDoListener;
	}

	public void setCancelBtnListener(CancelBtnListener cancelBtnListener) {
		this.cancelBtnListener = cancelBtnListener;
	}

	public String getObjectKey() {
		return objectKey;
	}

	public void setObjectKey(String objectKey) {
		this.objectKey = objectKey;
	}

	/**
	 * The position fields are ints defaulting to 0, so an unset position reads the same as
	 * position 0.
	 */
	public int getPos() {
		return pos;
	}

	public void setPos(int pos) {
		this.pos = pos;
	}

	public int getGroupPos() {
		return groupPos;
	}

	public void setGroupPos(int groupPos) {
		this.groupPos = groupPos;
	}

	public String getUserKey() {
		return userKey;
	}

	public void setUserKey(String userKey) {
		this.userKey = userKey;
	}

	public String getPhoneNumber() {
		return phoneNumber;
	}

	public void setPhoneNumber(String phoneNumber) {
		this.phoneNumber = phoneNumber;
	}

	/**
	 * 点击确定的回调
	 */
	public interface ToDoListener {
		public void doSomething();
	}

	/**
	 * 点击取消的回调
	 */
	public interface CancelBtnListener {
		public void cancel();
	}

}
