package com.norsalia.jy.base.common;

import android.app.Dialog;
import android.content.Context;

import org.norsalia.xfjy.base.R;

/**
 * 公共方法
 */
public class Common {

	/**
	 * 创建加载对话框(转圈 + "正在加载…")
	 * 调用者自己控制 show()/dismiss()；按返回键可以关闭，点击对话框外部不关闭
	 * 
	 * @param context
	 * @return Dialog
	 */
	public static Dialog LoadingDialog(Context context) {
		// Each call builds a new dialog; the caller must keep this reference to dismiss it.
		Dialog loadingDialog = new Dialog(context, R.style.loading_dialog);
		loadingDialog.setContentView(R.layout.loading_dialog_layout);
		loadingDialog.setCancelable(true);
		loadingDialog.setCanceledOnTouchOutside(false);
		return loadingDialog;
	}
}
