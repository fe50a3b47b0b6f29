package com.norsalia.jj.client.common.view;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.norsalia.jj.client.main.R;

/**
 * 退货确认框（是/否）
 */
@SuppressLint("InflateParams")
public class ReturnDialog extends Dialog implements View.OnClickListener {

	private LayoutInflater mInflater;
	private View dialogView;

	public ReturnDialog(Context context, int theme) {
		super(context, theme);
		mInflater = LayoutInflater.from(context);
		dialogView = mInflater.inflate(R.layout.return_dialog, null);
		setContentView(dialogView);
		dialogView.findViewById(R.id.return_dialog_ok).setOnClickListener(this);
		dialogView.findViewById(R.id.return_dialog_cancel).setOnClickListener(this);
	}

	/**
	 * Every click on either button only dismisses the dialog.
	 */
	@Override
	public void onClick(View v) {
		dismiss();
	}

	/**
	 * 点击“是”的回调，参数为订单号
	 */
	public interface YesListener {
		/**
		 * The order code is passed so one listener can serve several orders.
		 */
		public void YesCancel(String orderCode);
	}

	/**
	 * 点击“否”的回调
	 */
	public interface NoListener {
		public void noCancel();
	}

}
