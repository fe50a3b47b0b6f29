/*
 * Screen with no layout of its own that launches the system camera to write a photo to a chosen
 * file and returns that file's path. onCreate decides the path, records the file's current
 * modification time and starts the capture intent. onActivityResult compares that time to see
 * whether the camera wrote the file, saves the returned thumbnail if it did not, and finishes with
 * RESULT_TAKE_PHOTO or RESULT_CANCELED. The path and the time are kept in onSaveInstanceState so a
 * recreated activity can still handle the camera's result.
 */
package com.norsalia.jy.base.view;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

/**
 * 拍照页面(无界面)
 * 打开系统相机，照片保存到调用者传入的路径(extra "img_path")；
 * 拍照成功返回结果码16，extra "image_path"为照片路径；取消返回RESULT_CANCELED
 */
public class UseCameraActivity extends Activity {

	/** 拍照成功的返回码 */
	public static final int RESULT_TAKE_PHOTO = 16;
	/** 调用者传入的照片保存路径 */
	public static final String EXTRA_IMG_PATH = "img_path";
	/** 返回给调用者的照片路径 */
	public static final String EXTRA_IMAGE_PATH = "image_path";

	private static final int CAMERA_REQUEST = 1;
	private static final String STATE_PATH = "state_path";
	private static final String STATE_MODIFIED = "state_modified";

	private String imgPath;
	/** 打开相机前照片文件的修改时间，用来判断相机是否写入了文件 */
	private long oldModified;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState != null) {
			// 相机打开期间页面被回收重建，继续等待相机的结果
			imgPath = savedInstanceState.getString(STATE_PATH);
			oldModified = savedInstanceState.getLong(STATE_MODIFIED);
			// Returning here avoids launching the camera a second time after recreation.
			return;
		}
		imgPath = getIntent().getStringExtra(EXTRA_IMG_PATH);
		// Without a path from the caller, a timestamped JPEG in the external cache is used, or in
		// the internal cache if the external one is unavailable.
		if (imgPath == null || imgPath.length() == 0) {
			File dir = getExternalCacheDir() != null ? getExternalCacheDir() : getCacheDir();
			imgPath = new File(dir, "camera_" + System.currentTimeMillis() + ".jpg").getAbsolutePath();
		}
		File file = new File(imgPath);
		if (file.getParentFile() != null) {
			// Creates the parent folders so the camera can write the target file.
			file.getParentFile().mkdirs();
		}
		// lastModified is 0 for a file that does not exist yet, so any write by the camera changes
		// the value.
		oldModified = file.lastModified();
		Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
		try {
			// Caught so that a device without a camera app returns cancelled instead of crashing.
			startActivityForResult(cameraIntent, CAMERA_REQUEST);
		} catch (ActivityNotFoundException e) {
			// 没有相机应用
			setResult(RESULT_CANCELED);
			finish();
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString(STATE_PATH, imgPath);
		outState.putLong(STATE_MODIFIED, oldModified);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode != CAMERA_REQUEST) {
			return;
		}
		File file = new File(imgPath);
		// The Bitmap under "data" is written as a quality-90 JPEG only when the result is OK, the
		// file was left untouched and the intent actually carries a Bitmap.
		if (resultCode == RESULT_OK && data != null
				&& file.lastModified() == oldModified
				&& data.getParcelableExtra("data") instanceof Bitmap) {
			// 部分相机不理会EXTRA_OUTPUT，只返回缩略图，保存到指定路径
			saveBitmap((Bitmap) data.getParcelableExtra("data"), file);
		}
		// Success needs RESULT_OK and an existing file; a cancelled capture returns
		// RESULT_CANCELED even if an older file exists at the path.
		if (resultCode == RESULT_OK && file.exists()) {
			Intent result = new Intent();
			result.putExtra(EXTRA_IMAGE_PATH, imgPath);
			setResult(RESULT_TAKE_PHOTO, result);
		} else {
			setResult(RESULT_CANCELED);
		}
		finish();
	}

	private void saveBitmap(Bitmap bitmap, File file) {
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(file);
			// Write failures are only logged; onActivityResult then decides by whether the file
			// exists.
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
}
