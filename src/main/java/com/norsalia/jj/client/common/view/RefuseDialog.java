package com.norsalia.jj.client.common.view;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.norsalia.jj.client.activity.mainpage.user.model.MessageModel;
import com.norsalia.jj.client.main.R;

/**
 * 输入内容的对话框：type 为 1 时填写拒绝理由，其他（如 2）时回复咨询
 * 点击确定时把输入的内容回传给 ToDoListenerRefuse
 */
@SuppressLint("InflateParams")
public class RefuseDialog extends Dialog implements View.OnClickListener {

	/** 填写拒绝理由 */
	private static final int TYPE_REFUSE = 1;

	private LayoutInflater mInflater;
	private View dialogView;
	private EditText contentEdit;
	/** 对应的咨询消息 */
	private MessageModel messageModel;
	/** 点击确定的监听 */
	private ToDoListenerRefuse toDoListenerRefuse;

	/**
	 * type 1 replaces the layout's title and hint with the refuse wording; any other type keeps
	 * whatever the layout defines.
	 */
	public RefuseDialog(Context context, int theme, int type) {
		super(context, theme);
		mInflater = LayoutInflater.from(context);
		dialogView = mInflater.inflate(R.layout.refuse_dialog, null);
		setContentView(dialogView);
		contentEdit = (EditText) dialogView.findViewById(R.id.refuse_dialog_edit);
		if (type == TYPE_REFUSE) {
			((TextView) dialogView.findViewById(R.id.refuse_dialog_title)).setText("拒绝理由");
			contentEdit.setHint("请输入拒绝理由");
		}
		dialogView.findViewById(R.id.refuse_dialog_ok).setOnClickListener(this);
		dialogView.findViewById(R.id.refuse_dialog_cancel).setOnClickListener(this);
	}

	public MessageModel getMessageModel() {
		return messageModel;
	}

	/**
	 * 设置要回复的消息，同时清空上次输入的内容
	 */
	public void setMessageModel(MessageModel messageModel) {
		this.messageModel = messageModel;
		// Clearing here means a dialog reused for another message never shows the text typed for
		// the previous one.
		contentEdit.setText("");
	}

	public void setToDoListenerRefuse(ToDoListenerRefuse toDoListenerRefuse) {
		this.toDoListenerRefuse = toDoListenerRefuse;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 确定
		case R.id.refuse_dialog_ok:
			// With a listener set, OK does not dismiss; the listener must call dismiss() itself.
			// The text is trimmed, so input of only spaces arrives as "".
			if (toDoListenerRefuse != null) {
				toDoListenerRefuse.doSomething(contentEdit.getText().toString().trim());
			} else {
				dismiss();
			}
			break;
		// 取消
		case R.id.refuse_dialog_cancel:
			// Cancel always dismisses and calls no listener.
			dismiss();
			break;
		default:
			break;
		}
	}

	/**
	 * 点击确定的回调，参数为输入的内容
	 */
	public interface ToDoListenerRefuse {
		public void doSomething(String refuseReasonStr);
	}

}
