/*
 * Shows a full-width text popup below an anchor view and dismisses it after one second. show()
 * clears canShow and schedules a new task on the shared Timer. That task messages the handler,
 * which dismisses the popup on the handler's thread and re-enables showing, so a show() call while
 * a popup is pending does nothing.
 */
package com.norsalia.jy.base.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.Timer;
import java.util.TimerTask;

import org.norsalia.xfjy.base.R;

@SuppressLint("HandlerLeak")
public class PopupwindowDialog extends PopupWindow {
	private TextView popDialogText;
	private LayoutInflater mInflater;
	private Timer timer;
	/**
	 * Cleared by show() and set back only by the handler after dismissal, so overlapping shows are
	 * ignored.
	 */
	private boolean canShow = true;

	@SuppressLint("InflateParams")
	public PopupwindowDialog(Context context) {
		mInflater = LayoutInflater.from(context);
		View popDialogRootView = mInflater.inflate(
				R.layout.pop_dialog_layout, null);
		popDialogText = (TextView) popDialogRootView
				.findViewById(R.id.pop_dialog_text);
		this.setWidth(LayoutParams.MATCH_PARENT);
		this.setHeight(LayoutParams.WRAP_CONTENT);
		this.setContentView(popDialogRootView);
		timer = new Timer();
	}

	public void setTextStr(String str) {
		popDialogText.setText(str);
	}

	public void show(View view) {
		if (canShow) {
			this.showAsDropDown(view);
			canShow = false;
			// a TimerTask can only be scheduled once
			timerTask = newDismissTask();
			// The delay is in milliseconds, so the popup stays visible for 1000 ms.
			timer.schedule(timerTask, 1000);
		}
	}

	private TimerTask newDismissTask() {
		return new TimerTask() {

			@Override
			public void run() {
				handler.sendEmptyMessage(0);
			}
		};
	}

	private TimerTask timerTask = newDismissTask();
	
	// dismisses the popup on the main thread after the timer fires
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			PopupwindowDialog.this.dismiss();
			// Reset only after dismiss so the next show() can display again.
			canShow = true;
		};
	};
}
