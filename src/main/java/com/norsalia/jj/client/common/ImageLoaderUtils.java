/*
 * Builds one set of display options once, in the private constructor, and uses it to load an image
 * from a URL into an ImageView through the shared ImageLoader, drawn as a circle.
 */
package com.norsalia.jj.client.common;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.CircleBitmapDisplayer;

/**
 * Universal-Image-Loader 的封装：显示圆形网络图片(头像)
 * 
 * ImageLoader 还没有初始化时，第一次显示图片时用默认配置初始化。
 */
public class ImageLoaderUtils {

	private static ImageLoaderUtils imageLoaderUtils;

	/**
	 * 圆形图片的显示参数：内存、磁盘缓存
	 */
	private DisplayImageOptions roundOptions;

	private ImageLoaderUtils() {
		// RGB_565 uses half the memory per pixel of ARGB_8888 but has no alpha channel. The circle
		// is drawn by CircleBitmapDisplayer at display time, and considerExifParams applies the
		// photo's EXIF orientation.
		roundOptions = new DisplayImageOptions.Builder()
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.displayer(new CircleBitmapDisplayer())
				.build();
	}

	public static synchronized ImageLoaderUtils getInstance() {
		if (imageLoaderUtils == null) {
			imageLoaderUtils = new ImageLoaderUtils();
		}
		return imageLoaderUtils;
	}

	/**
	 * 把网络图片剪成圆形显示到ImageView上
	 * 
	 * @param url 图片地址，为空时不显示
	 * @param imageView
	 */
	public void setImageRoundBackground(String url, ImageView imageView) {
		// The literal text "null" is rejected along with the empty string, so a missing value that
		// was turned into text does not start a load.
		if (imageView == null || url == null || url.equals("") || url.equals("null")) {
			return;
		}
		ImageLoader.getInstance().displayImage(url, imageView, roundOptions);
	}
}
