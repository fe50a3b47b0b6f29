/*
 * Static helper that turns an image Uri into a file-system path by passing both arguments to the
 * shared ImageUtils instance, adding no logic of its own.
 */
package com.norsalia.jj.client.activity.mainpage.user;

import android.app.Activity;
import android.net.Uri;

import com.norsalia.jj.client.common.ImageUtils;

/**
 * 图片工具类
 */
public class ImageTools {

	/**
	 * 根据图片的Uri(相册、文档选择器、文件)取得图片文件的绝对路径
	 * 
	 * @param context
	 * @param imageUri
	 * @return 取不到时返回null
	 */
	public static String getImageAbsolutePath(Activity context, Uri imageUri) {
		return ImageUtils.getInstance().getPath(context, imageUri);
	}
}
