/*
 * Converts between image files, byte arrays, URLs, content Uris and Bitmaps. Two decode paths
 * limit memory, and both first read only the image bounds and then decode. revitionImageSize
 * halves the size by powers of two until both sides fit within 1000 pixels. getSmallBitmap picks a
 * sample size from the ratio to 480x800. getPath maps document, content and file Uris to a file
 * path, using MediaStore queries through getDataColumn. The remaining methods encode to Base64
 * JPEG, write PNG or JPEG files, download through AsyncImageLoader, or cut a centred circle.
 */
package com.norsalia.jj.client.common;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.util.Base64;

import com.norsalia.jy.base.utils.AsyncImageLoader;

/**
 * 图片工具类：读取、压缩、保存、下载图片，取相册图片路径，圆形图片
 */
public class ImageUtils {

	private static ImageUtils imageUtils;

	/**
	 * revitionImageSize 压缩后的最大边长(像素)
	 */
	private static final int MAX_SIZE = 1000;

	/**
	 * getSmallBitmap 压缩后的目标宽高(像素)
	 */
	private static final int SMALL_WIDTH = 480;
	private static final int SMALL_HEIGHT = 800;


	private ImageUtils() {
	}

	public static synchronized ImageUtils getInstance() {
		if (imageUtils == null) {
			imageUtils = new ImageUtils();
		}
		return imageUtils;
	}

	/**
	 * 读取图片文件并按2的倍数缩小，直到宽高都不超过1000像素
	 * 
	 * @param path 图片文件路径
	 * @return
	 * @throws IOException 文件读取失败或不是图片
	 */
	public static Bitmap revitionImageSize(String path) throws IOException {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// Bounds-only pass: it fills outWidth and outHeight without allocating pixels. The stream
		// is therefore closed here and opened again for the real decode.
		options.inJustDecodeBounds = true;
		InputStream in = new BufferedInputStream(new FileInputStream(new File(path)));
		try {
			BitmapFactory.decodeStream(in, null, options);
		} finally {
			in.close();
		}
		// Finds the smallest shift i where both sides shifted right by i are at most 1000. For
		// example, 3000x2000 needs i=2 (750x500), which gives inSampleSize 4. If the file is not
		// an image, the bounds are -1 and the loop stops at i=0.
		int i = 0;
		while (true) {
			if ((options.outWidth >> i <= MAX_SIZE) && (options.outHeight >> i <= MAX_SIZE)) {
				break;
			}
			i += 1;
		}
		options.inSampleSize = (int) Math.pow(2.0D, i);
		options.inJustDecodeBounds = false;
		Bitmap bitmap;
		in = new BufferedInputStream(new FileInputStream(new File(path)));
		try {
			bitmap = BitmapFactory.decodeStream(in, null, options);
		} finally {
			in.close();
		}
		// A null decode is turned into an IOException, so callers deal with a single failure type.
		if (bitmap == null) {
			throw new IOException("不是图片文件：" + path);
		}
		return bitmap;
	}

	/**
	 * 字节数组转图片
	 * 
	 * @param b
	 * @return 数组为空时返回null
	 */
	public Bitmap Bytes2Bimap(byte[] b) {
		// A null or empty array returns null without calling the decoder. Other bytes that cannot
		// be decoded also give null, from decodeByteArray.
		if (b == null || b.length == 0) {
			return null;
		}
		return BitmapFactory.decodeByteArray(b, 0, b.length);
	}

	/**
	 * 下载图片并保存到本地
	 * 
	 * @param url 图片地址
	 * @param path 保存路径
	 * @return 下载的图片，失败时返回null
	 */
	public Bitmap downloadImage(String url, String path) {
		if (url == null || url.equals("")) {
			return null;
		}
		try {
			// Runs on the caller's thread; ShareUtils calls it from a background thread.
			byte[] data = AsyncImageLoader.loadFromUrl(url);
			Bitmap bitmap = Bytes2Bimap(data);
			// The raw downloaded bytes are written unchanged. This happens only when they decode
			// as an image and a non-empty path was given.
			if (bitmap != null && path != null && !path.equals("")) {
				AsyncImageLoader.saveToFile(data, path);
			}
			return bitmap;
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * 读取本地图片
	 * 
	 * @param path
	 * @return 不存在或不是图片时返回null
	 */
	public Bitmap getImageByPath(String path) {
		// A missing file returns null before any decode is attempted.
		if (path == null || path.equals("") || !new File(path).exists()) {
			return null;
		}
		return BitmapFactory.decodeFile(path);
	}

	/**
	 * 根据图片的Uri(相册、文档选择器、文件)取得图片文件的绝对路径
	 * 
	 * @param context
	 * @param uri
	 * @return 取不到时返回null
	 */
	@SuppressLint("NewApi")
	public String getPath(Activity context, Uri uri) {
		if (context == null || uri == null) {
			return null;
		}
		// Document Uris exist only from KitKat on. Older systems and non-document Uris fall
		// through to the content and file scheme checks below.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && DocumentsContract.isDocumentUri(context, uri)) {
			String authority = uri.getAuthority();
			if ("com.android.externalstorage.documents".equals(authority)) {
				// Ids look like "primary:DCIM/a.jpg", which maps to the external storage directory
				// plus "/DCIM/a.jpg". Volumes other than primary return null.
				String[] split = DocumentsContract.getDocumentId(uri).split(":");
				if (split.length > 1 && "primary".equalsIgnoreCase(split[0])) {
					return Environment.getExternalStorageDirectory() + "/" + split[1];
				}
			} else if ("com.android.providers.downloads.documents".equals(authority)) {
				String id = DocumentsContract.getDocumentId(uri);
				try {
					// Download ids must be numeric. A non-numeric id makes Long.valueOf throw, and
					// null is returned.
					Uri contentUri = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"),
							Long.valueOf(id));
					return getDataColumn(context, contentUri, null, null);
				} catch (NumberFormatException e) {
					return null;
				}
			} else if ("com.android.providers.media.documents".equals(authority)) {
				// Ids look like "image:42": the prefix chooses the MediaStore table and the number
				// selects the row by _ID. Any other prefix returns null.
				String[] split = DocumentsContract.getDocumentId(uri).split(":");
				if (split.length < 2) {
					return null;
				}
				Uri contentUri = null;
				if ("image".equals(split[0])) {
					contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
				} else if ("video".equals(split[0])) {
					contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
				} else if ("audio".equals(split[0])) {
					contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
				}
				if (contentUri == null) {
					return null;
				}
				return getDataColumn(context, contentUri, MediaStore.MediaColumns._ID + "=?",
						new String[] { split[1] });
			}
			// Document Uris from any other provider, or an external storage id that did not match,
			// give null.
			return null;
		}
		if ("content".equalsIgnoreCase(uri.getScheme())) {
			return getDataColumn(context, uri, null, null);
		}
		if ("file".equalsIgnoreCase(uri.getScheme())) {
			return uri.getPath();
		}
		return null;
	}

	/**
	 * Queries only the DATA column and returns it from the first row. Any query error is logged
	 * and gives null, and the cursor is closed on every path.
	 */
	private static String getDataColumn(Context context, Uri uri, String selection, String[] selectionArgs) {
		Cursor cursor = null;
		String column = MediaStore.MediaColumns.DATA;
		try {
			cursor = context.getContentResolver().query(uri, new String[] { column }, selection, selectionArgs,
					null);
			if (cursor != null && cursor.moveToFirst()) {
				int index = cursor.getColumnIndex(column);
				if (index >= 0) {
					return cursor.getString(index);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return null;
	}

	/**
	 * 把图片压缩后转成Base64字符串
	 * 
	 * @param bitmap
	 * @return 图片为null时返回""
	 */
	public String getSmallBitMapFromBmp(Bitmap bitmap) {
		if (bitmap == null) {
			return "";
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// JPEG quality 40 keeps the string short. Base64.DEFAULT wraps the output with line
		// breaks.
		bitmap.compress(Bitmap.CompressFormat.JPEG, 40, out);
		return Base64.encodeToString(out.toByteArray(), Base64.DEFAULT);
	}

	/**
	 * 读取本地图片并按比例缩小(宽高约不超过480x800)
	 * 
	 * @param filePath
	 * @return 不存在或不是图片时返回null
	 */
	public Bitmap getSmallBitmap(String filePath) {
		if (filePath == null || filePath.equals("")) {
			return null;
		}
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		// For a missing file or a non-image, the bounds stay at -1, the sample size falls back to
		// 1, and the second decode returns null.
		BitmapFactory.decodeFile(filePath, options);
		options.inSampleSize = calculateInSampleSize(options, SMALL_WIDTH, SMALL_HEIGHT);
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(filePath, options);
	}

	/**
	 * Uses the smaller of the rounded height and width ratios, so one side can stay above its
	 * target. For example, 1080x1920 gives round(2.25)=2 and round(2.4)=2, so the result is
	 * 540x960, still taller than 800.
	 */
	private static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
		int height = options.outHeight;
		int width = options.outWidth;
		int inSampleSize = 1;
		if (height > reqHeight || width > reqWidth) {
			int heightRatio = Math.round((float) height / (float) reqHeight);
			int widthRatio = Math.round((float) width / (float) reqWidth);
			inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
		}
		// The clamp matters when one side is small: 100x2000 gives a widthRatio of round(0.21)=0,
		// so the minimum would be 0 and is raised to 1.
		return inSampleSize < 1 ? 1 : inSampleSize;
	}

	/**
	 * 保存图片：路径以.png结尾时存为PNG，否则存为JPEG；目录不存在时自动建立
	 * 
	 * @param bitmap
	 * @param path
	 */
	public void saveBitmap(Bitmap bitmap, String path) {
		if (bitmap == null || path == null || path.equals("")) {
			return;
		}
		FileOutputStream out = null;
		try {
			File file = new File(path);
			File parent = file.getParentFile();
			// If the folder cannot be created, opening the stream throws. The exception is logged
			// and nothing is written.
			if (parent != null && !parent.exists()) {
				parent.mkdirs();
			}
			out = new FileOutputStream(file);
			// The extension check ignores case, so ".PNG" is also saved as lossless PNG, where the
			// quality value has no effect. Every other path is written as JPEG at quality 80,
			// whatever its extension.
			if (path.toLowerCase().endsWith(".png")) {
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			} else {
				bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
			}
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
	 * 把图片剪成圆形(取中间的正方形)
	 * 
	 * @param bitmap
	 * @return
	 */
	public Bitmap toRoundBitmap(Bitmap bitmap) {
		if (bitmap == null) {
			return null;
		}
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		// Takes the centred square. For example, 400x300 gives size 300, left 50 and top 0.
		int size = Math.min(width, height);
		int left = (width - size) / 2;
		int top = (height - size) / 2;

		Bitmap output = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		Rect src = new Rect(left, top, left + size, top + size);
		Rect dst = new Rect(0, 0, size, size);
		RectF rectF = new RectF(dst);

		// The order matters. Clear to transparent, draw an opaque oval, and then SRC_IN keeps
		// bitmap pixels only where the oval is, so the corners stay transparent. That transparency
		// is why ARGB_8888 is used.
		canvas.drawARGB(0, 0, 0, 0);
		canvas.drawOval(rectF, paint);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, src, dst, paint);
		return output;
	}
}
