/*
 * Downloads images on a static pool of three threads and delivers each result on the main thread
 * to the calling activity through ImageCallback. A request first checks the static soft-reference
 * memory cache. It then decodes the saved file when file caching is on and the file exists, and
 * only after that fetches the URL, writing the bytes to disk if they decode. Each successful
 * bitmap goes into the memory cache under its URL, and all loader instances share the cache and
 * the pool.
 */
package com.norsalia.jy.base.utils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

/**
 * 异步图片加载
 * 
 * 在后台线程下载网络图片，下载完成后在主线程通过 {@link ImageCallback} 回调；
 * 已下载的图片保存在内存缓存(按图片地址，软引用)中，设置 cache2File 时同时保存到本地文件，下次先读本地文件。
 */
public class AsyncImageLoader {

	/**
	 * 内存缓存：图片地址 -> 图片
	 */
	private static final Map<String, SoftReference<Bitmap>> imageCache = new HashMap<String, SoftReference<Bitmap>>();

	/**
	 * 下载线程池
	 */
	private static final ExecutorService executorService = Executors.newFixedThreadPool(3);

	private static final int CONNECT_TIME_OUT = 10 * 1000;
	private static final int READ_TIME_OUT = 30 * 1000;

	private Context context;

	private Handler handler = new Handler(Looper.getMainLooper());

	/**
	 * 是否把图片缓存到本地文件(默认缓存)
	 */
	private boolean cache2File = true;

	public AsyncImageLoader(Context context) {
		this.context = context;
	}

	/**
	 * 设置是否把图片缓存到本地文件
	 * 
	 * @param cache2File
	 */
	public void setCache2File(boolean cache2File) {
		this.cache2File = cache2File;
	}

	/**
	 * 异步下载图片，完成后回调 activity(须实现 {@link ImageCallback})的 onImageLoaded；下载失败时回调的图片为null
	 * 
	 * @param imageUrl 图片地址
	 * @param activity 实现了ImageCallback的界面
	 * @param savePath 本地缓存路径(cache2File时使用)，可以为null
	 */
	public void downloadImage(final String imageUrl, Activity activity, final String savePath) {
		// An activity that does not implement ImageCallback still gets the download and caching,
		// but no result is delivered.
		final ImageCallback callback = activity instanceof ImageCallback ? (ImageCallback) activity : null;
		if (imageUrl == null || imageUrl.equals("")) {
			return;
		}

		Bitmap cached = getFromMemory(imageUrl);
		if (cached != null) {
			// Even a memory hit goes through the main-thread handler, so the callback never runs
			// inside this call.
			postResult(callback, cached, imageUrl, savePath);
			return;
		}

		executorService.submit(new Runnable() {

			@Override
			public void run() {
				Bitmap bitmap = null;
				try {
					// A saved file that fails to decode leaves bitmap null and falls through to
					// the network.
					if (cache2File && savePath != null && new File(savePath).exists()) {
						bitmap = BitmapFactory.decodeFile(savePath);
					}
					if (bitmap == null) {
						byte[] data = loadFromUrl(imageUrl);
						if (data != null && data.length > 0) {
							bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
							// Bytes are written only after they decode, so a response that is not
							// an image never reaches the cache file.
							if (bitmap != null && cache2File && savePath != null) {
								saveToFile(data, savePath);
							}
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
					// Any failure, including an IOException from the connection, ends as a null
					// bitmap that is still delivered to the callback.
					bitmap = null;
				}
				if (bitmap != null) {
					synchronized (imageCache) {
						imageCache.put(imageUrl, new SoftReference<Bitmap>(bitmap));
					}
				}
				postResult(callback, bitmap, imageUrl, savePath);
			}
		});
	}

	private Bitmap getFromMemory(String imageUrl) {
		synchronized (imageCache) {
			SoftReference<Bitmap> ref = imageCache.get(imageUrl);
			if (ref != null) {
				Bitmap bitmap = ref.get();
				// Entries whose bitmap the garbage collector cleared, or that were recycled, are
				// removed so the next request loads again.
				if (bitmap != null && !bitmap.isRecycled()) {
					return bitmap;
				}
				imageCache.remove(imageUrl);
			}
		}
		return null;
	}

	private void postResult(final ImageCallback callback, final Bitmap bitmap, final String imageUrl,
			final String savePath) {
		if (callback == null) {
			return;
		}
		handler.post(new Runnable() {

			@Override
			public void run() {
				// Checked at delivery time on the main thread, because the constructor's activity
				// may have started finishing while the download ran.
				if (context instanceof Activity && ((Activity) context).isFinishing()) {
					return;
				}
				callback.onImageLoaded(bitmap, imageUrl, savePath);
			}
		});
	}

	/**
	 * 下载图片的字节，状态码不是200时返回null
	 */
	public static byte[] loadFromUrl(String imageUrl) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(imageUrl).openConnection();
		try {
			conn.setConnectTimeout(CONNECT_TIME_OUT);
			conn.setReadTimeout(READ_TIME_OUT);
			conn.setDoInput(true);
			// getResponseCode performs the request; any status other than 200 returns null, which
			// downloadImage treats as a failed load.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			InputStream in = conn.getInputStream();
			try {
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				byte[] buf = new byte[4096];
				int n;
				while ((n = in.read(buf)) != -1) {
					out.write(buf, 0, n);
				}
				return out.toByteArray();
			} finally {
				in.close();
			}
		} finally {
			conn.disconnect();
		}
	}

	/**
	 * 把图片的字节保存到文件(没有的文件夹会新建)
	 */
	public static void saveToFile(byte[] data, String savePath) {
		FileOutputStream out = null;
		try {
			File file = new File(savePath);
			File parent = file.getParentFile();
			// Missing parent directories are created first; an IOException while writing is
			// printed and swallowed, so the caller sees no error.
			if (parent != null && !parent.exists()) {
				parent.mkdirs();
			}
			out = new FileOutputStream(file);
			out.write(data);
			out.flush();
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

	/**
	 * 图片下载完成的回调
	 */
	public interface ImageCallback {
		/**
		 * @param bitmap 下载的图片，失败时为null
		 * @param imageUrl 图片地址
		 * @param savePath 本地缓存路径
		 */
		void onImageLoaded(Bitmap bitmap, String imageUrl, String savePath);
	}
}
