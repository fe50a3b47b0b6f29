/*
 * Dismisses a ChangePointsDialog when scheduled on a java.util.Timer. run() executes on the
 * timer's thread, so it only posts an empty message, and the Handler then calls dismiss on its own
 * thread.
 */
package com.norsalia.jj.client.common.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

import java.util.TimerTask;

/**
 * 自定义Timer
 */
@SuppressLint("HandlerLeak")
public class TimerController extends TimerTask{

	ChangePointsDialog changePointsDialog;
	Context context;
	public TimerController(Context context,ChangePointsDialog changePointsDialog) {
		this.changePointsDialog = changePointsDialog;
		}
	@Override
	public void run() {
		mHandler.sendEmptyMessage(0);
	}

	/**
	 * This field is initialised during construction without a Looper argument, so it binds to the
	 * constructing thread's Looper; construct on the main thread so that dismiss runs there.
	 */
	private Handler mHandler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			changePointsDialog.dismiss();
		};	
	};
	
}
