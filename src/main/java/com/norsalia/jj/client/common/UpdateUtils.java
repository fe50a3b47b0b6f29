/*
 * Downloads an update package from a given URL on a background thread while an Activity shows a
 * progress dialog, then launches the system installer. showDownloadDialog builds the dialog and
 * then starts downloadApk. The worker thread writes the progress field and checks the volatile
 * cancel flag, and it posts DOWN_UPDATE, DOWN_OVER or DOWN_FAILED to a Handler so that all UI work
 * runs on the thread that created the object. The Cancel button sets the flag, which ends the read
 * loop and makes the worker delete the partial file.
 */
package com.norsalia.jj.client.common;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

/**
 * 版本更新：下载服务器给出的安装包并显示下载进度，下载完成后打开安装界面
 * 
 * 用户取消下载或下载失败时回调 {@link DownloadListener#downloadCancel()}。
 */
public class UpdateUtils {

	/**
	 * Message codes that the worker thread posts to mHandler; none of the messages carries data,
	 * and the handler reads the shared fields instead.
	 */
	private static final int DOWN_UPDATE = 1;
	private static final int DOWN_OVER = 2;
	private static final int DOWN_FAILED = 3;

	/**
	 * Both timeouts are in milliseconds: 10 s to connect and 30 s between reads.
	 */
	private static final int CONNECT_TIME_OUT = 10 * 1000;
	private static final int READ_TIME_OUT = 30 * 1000;

	private Activity mContext;

	/**
	 * 安装包下载地址
	 */
	private String apkUrl;

	/**
	 * 下载进度对话框
	 */
	private Dialog downloadDialog;
	private ProgressBar mProgress;
	private TextView mProgressText;

	/**
	 * 下载进度(0-100)
	 */
	private int progress;

	/**
	 * 是否取消下载
	 */
	private volatile boolean interceptFlag = false;

	/**
	 * 安装包保存路径
	 */
	private File apkFile;

	private DownloadListener downloadListener;

	/**
	 * The no-argument Handler constructor binds to the Looper of the thread that constructs
	 * UpdateUtils, so the object must be created on the main thread for the dialog updates below
	 * to work.
	 */
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case DOWN_UPDATE:
				if (mProgress != null) {
					// The message only signals a change, so the bar shows whatever progress holds
					// when the message is handled, which may already be newer than the value that
					// triggered it.
					mProgress.setProgress(progress);
				}
				if (mProgressText != null) {
					mProgressText.setText(progress + "%");
				}
				break;
			case DOWN_OVER:
				dismissDialog();
				installApk();
				break;
			case DOWN_FAILED:
				dismissDialog();
				// After a user cancel the Cancel button has already notified the listener, so a
				// failure reported after that shows no toast and makes no second callback.
				if (!interceptFlag) {
					Toast.makeText(mContext, "下载失败", Toast.LENGTH_SHORT).show();
					if (downloadListener != null) {
						downloadListener.downloadCancel();
					}
				}
				break;
			default:
				break;
			}
		}
	};

	/**
	 * @param context 当前界面
	 * @param apkUrl 安装包下载地址
	 */
	public UpdateUtils(Activity context, String apkUrl) {
		this.mContext = context;
		this.apkUrl = apkUrl;
	}

	/**
	 * 设置下载监听
	 * 
	 * @param downloadListener
	 */
	public void setDownlaodListener(DownloadListener downloadListener) {
		this.downloadListener = downloadListener;
	}

	/**
	 * 显示下载进度对话框并开始下载
	 */
	public void showDownloadDialog() {
		LinearLayout layout = new LinearLayout(mContext);
		layout.setOrientation(LinearLayout.VERTICAL);
		// Converts 16 dp to pixels; for example, at density 2.0 the padding is 32 px.
		int padding = (int) (16 * mContext.getResources().getDisplayMetrics().density);
		layout.setPadding(padding, padding, padding, padding);

		mProgress = new ProgressBar(mContext, null, android.R.attr.progressBarStyleHorizontal);
		mProgress.setMax(100);
		mProgress.setProgress(0);
		layout.addView(mProgress, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));

		mProgressText = new TextView(mContext);
		mProgressText.setGravity(Gravity.RIGHT);
		mProgressText.setText("0%");
		layout.addView(mProgressText, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));

		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setTitle("正在下载新版本");
		builder.setView(layout);
		// The back key and taps outside the dialog cannot close it, so the Cancel button is the
		// only way out while the download runs.
		builder.setCancelable(false);
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// The flag is set before the dialog is dismissed, and the worker checks it before
				// each read, so at most the read already in progress finishes.
				interceptFlag = true;
				dialog.dismiss();
				if (downloadListener != null) {
					downloadListener.downloadCancel();
				}
			}
		});
		downloadDialog = builder.create();
		downloadDialog.show();

		// The download starts only after mProgress and mProgressText exist, because the progress
		// messages update them.
		downloadApk();
	}

	private void dismissDialog() {
		if (downloadDialog != null && downloadDialog.isShowing()) {
			// dismiss can throw if the Activity window is already gone; the error is only logged.
			try {
				downloadDialog.dismiss();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 在后台线程下载安装包
	 */
	private void downloadApk() {
		// The flag is reset so that calling showDownloadDialog again after a cancel downloads
		// again instead of stopping at once.
		interceptFlag = false;
		apkFile = getApkFile();
		new Thread(new Runnable() {
			@Override
			public void run() {
				HttpURLConnection conn = null;
				FileOutputStream fos = null;
				try {
					conn = (HttpURLConnection) new URL(apkUrl).openConnection();
					conn.setConnectTimeout(CONNECT_TIME_OUT);
					conn.setReadTimeout(READ_TIME_OUT);
					// Any status other than 200, redirects included, counts as failure, and no
					// file is created.
					if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
						mHandler.sendEmptyMessage(DOWN_FAILED);
						return;
					}
					// getContentLength returns -1 when the server sends no length; progress then
					// stays at 0 until the end.
					int length = conn.getContentLength();
					InputStream is = conn.getInputStream();
					try {
						fos = new FileOutputStream(apkFile);
						int count = 0;
						byte[] buf = new byte[4096];
						int numread;
						while (!interceptFlag && (numread = is.read(buf)) != -1) {
							fos.write(buf, 0, numread);
							count += numread;
							// The percentage comes from bytes read; for example, 1,500,000 of
							// 6,000,000 gives 25. The float cast avoids integer division, which
							// would give 0 until the end. A message is posted only when the whole
							// percent changes, about 101 at most, rather than one per 4 KB buffer.
							int p = length > 0 ? (int) (((float) count / length) * 100) : 0;
							if (p != progress) {
								progress = p;
								mHandler.sendEmptyMessage(DOWN_UPDATE);
							}
						}
					} finally {
						// The input stream is closed even if writing throws; fos is closed by the
						// outer finally.
						is.close();
					}
					// The flag is checked after the loop to tell a cancel apart from reaching the
					// end of the stream.
					if (interceptFlag) {
						// 取消下载，删除下载了一半的文件
						fos.close();
						// fos is set to null so the outer finally does not close it a second time.
						fos = null;
						apkFile.delete();
					} else {
						// Set to 100 so the bar reads full even when the length was unknown.
						progress = 100;
						mHandler.sendEmptyMessage(DOWN_UPDATE);
						// DOWN_UPDATE is queued before DOWN_OVER, so the handler shows 100% before
						// it closes the dialog and opens the installer.
						mHandler.sendEmptyMessage(DOWN_OVER);
					}
				} catch (Exception e) {
					// Any exception, including timeouts, a malformed URL or a file that cannot be
					// opened, ends as DOWN_FAILED.
					e.printStackTrace();
					mHandler.sendEmptyMessage(DOWN_FAILED);
				} finally {
					if (fos != null) {
						try {
							fos.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
					if (conn != null) {
						conn.disconnect();
					}
				}
			}
		}).start();
	}

	/**
	 * 安装包保存位置：缓存根目录下的 update/，文件名取自下载地址
	 */
	private File getApkFile() {
		String name = apkUrl == null ? "" : apkUrl;
		int end = name.indexOf('?');
		if (end >= 0) {
			name = name.substring(0, end);
		}
		name = name.substring(name.lastIndexOf('/') + 1);
		if (name.equals("")) {
			name = "update";
		}
		if (!name.toLowerCase().endsWith(".apk")) {
			name = name + ".apk";
		}
		File dir = new File(XFJYUtils.ROOT_DIR + "update/");
		// If update/ under the cache root is missing and cannot be created, the app's internal
		// files directory is used instead.
		if (!dir.exists() && !dir.mkdirs()) {
			dir = mContext.getFilesDir();
		}
		return new File(dir, name);
	}

	/**
	 * 打开安装界面
	 */
	private void installApk() {
		// Does nothing if the file is absent, for example when it was deleted after the download.
		if (apkFile == null || !apkFile.exists()) {
			return;
		}
		try {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			// A file Uri with the package MIME type asks the system installer to open the file. If
			// starting the activity throws, the catch shows the saved path so the user can install
			// the file by hand.
			intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			mContext.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(mContext, "安装包已下载到：" + apkFile.getAbsolutePath(), Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * 下载监听
	 */
	public interface DownloadListener {
		/**
		 * 取消下载(或下载失败)
		 */
		void downloadCancel();
	}
}
