/*
 * Shows a themed dialog with a title and two actions aimed at another user: add as friend and send
 * a private message. Each tap is forwarded to a listener the caller registers. The layout is
 * inflated once in the constructor, its three buttons use this class as click handler, and the
 * target user id is kept in a field that is set separately.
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
public class ChooseFriendsDialog extends Dialog implements View.OnClickListener {

	private LayoutInflater mInflater;
	private View dialogView;
	private TextView dialogText;
	private ChooseFriendListener chooseFriendListener;
	private String toUserId;

	@SuppressLint("InflateParams")
	public ChooseFriendsDialog(Context context, int theme) {
		super(context, theme);
		mInflater = LayoutInflater.from(context);
		dialogView = mInflater.inflate(
				R.layout.choose_friend_meesgae_dialog, null);
		setContentView(dialogView);
		// Must run after setContentView, and setDialogTitle relies on it having stored the title
		// view.
		initView();
	}

	private void initView() {
		dialogView.findViewById(R.id.cancel_btn).setOnClickListener(this);
		dialogView.findViewById(R.id.add_friends_text).setOnClickListener(this);
		dialogView.findViewById(R.id.send_private_text).setOnClickListener(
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
			this.dismiss();
			break;
		// 添加好友
		case R.id.add_friends_text:
			if (chooseFriendListener != null) {
				// Passes whatever setToUserId last stored, or null if it was never called. Neither
				// action dismisses the dialog, so closing it is left to the listener's side.
				chooseFriendListener.addFriend(toUserId);
			}
			break;
		// 发送消息
		case R.id.send_private_text:
			if (chooseFriendListener != null) {
				chooseFriendListener.sendPrivate();
			}
			break;
		default:
			break;
		}

	}

	public ChooseFriendListener getChooseListener() {
		return chooseFriendListener;
	}

	public void setChooseFriendListener(
			ChooseFriendListener chooseFriendListener) {
		this.chooseFriendListener = chooseFriendListener;
	}

	public interface ChooseFriendListener {
		public void addFriend(String userId);

		public void sendPrivate();
	}

	public String getToUserId() {
		return toUserId;
	}

	public void setToUserId(String toUserId) {
		this.toUserId = toUserId;
	}

}
