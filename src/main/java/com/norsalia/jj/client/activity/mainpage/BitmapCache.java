/*
 * Holds decoded images in memory so repeated image requests for the same URL can be served without
 * another download, sized by bitmap bytes and capped at one eighth of the heap limit; one shared
 * instance is handed out through getInstance.
 */
package com.norsalia.jj.client.activity.mainpage;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.LruCache;

import com.android.volley.toolbox.ImageLoader.ImageCache;

/**
 * Volley图片加载的内存缓存(全局一个，按图片大小计算，最多占用可用内存的1/8)
 * 
 * 用法：new ImageLoader(CommonApplication.mQueue, BitmapCache.getInstance(context))
 */
public class BitmapCache implements ImageCache {

	/**
	 * The single shared instance, created on the first getInstance call and kept for the life of
	 * the process.
	 */
	private static BitmapCache bitmapCache;

	private LruCache<String, Bitmap> mCache;

	private BitmapCache() {
		// maxMemory() is in bytes, so the cap is in bytes too; with a 256 MB heap limit the cache
		// may hold about 32 MB of bitmaps.
		int maxSize = (int) (Runtime.getRuntime().maxMemory() / 8);
		mCache = new LruCache<String, Bitmap>(maxSize) {
			@Override
			protected int sizeOf(String key, Bitmap bitmap) {
				// Counts each entry by its pixel bytes so it matches the byte cap; a 100x200
				// ARGB_8888 bitmap has 400 row bytes, giving 400 * 200 = 80000.
				return bitmap.getRowBytes() * bitmap.getHeight();
			}
		};
	}

	/**
	 * 获取全局的图片缓存
	 * 
	 * @param context
	 * @return
	 */
	public static synchronized BitmapCache getInstance(Context context) {
		// The method is synchronized, so two threads calling at once still get the same instance
		// rather than two separate caches.
		if (bitmapCache == null) {
			bitmapCache = new BitmapCache();
		}
		return bitmapCache;
	}

	@Override
	public Bitmap getBitmap(String url) {
		// Returns null on a miss; the least recently used entries are evicted once the byte total
		// passes the cap.
		return mCache.get(url);
	}

	@Override
	public void putBitmap(String url, Bitmap bitmap) {
		// LruCache rejects null keys and values with a NullPointerException, so such pairs are
		// silently skipped instead of being stored.
		if (url != null && bitmap != null) {
			mCache.put(url, bitmap);
		}
	}
}
