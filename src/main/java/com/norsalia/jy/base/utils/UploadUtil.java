/*
 * Uploads one local image to a URL as a multipart/form-data POST on a new background thread, and
 * reports progress and the result through OnUploadProcessListener. uploadFile takes the pending
 * path and the current listener, checks the file, then hands everything to toUploadFile on the
 * worker thread. Because of this, later calls to setPath or setOnUploadProcessListener do not
 * change an upload that has already started. toUploadFile writes each text parameter as its own
 * part, then the file part, then the closing boundary, and only then reads the response code. The
 * not-found checks, the 200 and non-200 responses and any IOException each end in one onUploadDone
 * call through sendMessage.
 */
package com.norsalia.jy.base.utils;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.UUID;

/**
 * 图片上传工具类
 * 
 * 以 multipart/form-data 方式把一个文件 POST 到上传地址：参数逐个作为文本域，文件作为文件域(域名为 fileKey，一般为"img")。
 * 上传在后台线程中进行，结果通过 {@link OnUploadProcessListener} 回调(回调在后台线程中，调用方用 Handler 切回主线程)：
 * 服务器返回200时 onUploadDone(1, 服务器应答内容即图片地址, 文件路径)，否则 onUploadDone(失败码, 失败说明, 文件路径)。
 */
public class UploadUtil {

	/**
	 * Created lazily; getInstance is synchronized, so concurrent first calls still create only one
	 * instance.
	 */
	private static UploadUtil uploadUtil;

	/**
	 * 上传成功
	 */
	public static final int UPLOAD_SUCCESS_CODE = 1;
	/**
	 * 要上传的文件不存在
	 */
	public static final int UPLOAD_FILE_NOT_EXISTS_CODE = 2;
	/**
	 * 服务器出错(应答码不是200或连接失败)
	 */
	public static final int UPLOAD_SERVER_ERROR_CODE = 3;

	/**
	 * Multipart delimiter pieces: each part starts with "--" + boundary + CRLF, and the body ends
	 * with "--" + boundary + "--" + CRLF.
	 */
	private static final String PREFIX = "--";
	private static final String LINE_END = "\r\n";
	/**
	 * Used to encode every header and value written to the body, and to decode the server reply in
	 * readString.
	 */
	private static final String CHARSET = "UTF-8";

	/**
	 * 读取超时、连接超时(毫秒)
	 */
	private static final int READ_TIME_OUT = 30 * 1000;
	private static final int CONNECT_TIME_OUT = 10 * 1000;

	/**
	 * Read once per upload in uploadFile; the worker thread keeps its own copy.
	 */
	private OnUploadProcessListener onUploadProcessListener;

	/**
	 * 本次上传对应的本地图片路径(回调时原样带回；没有设置时带回上传的文件路径)
	 */
	private String path;

	/**
	 * Private so that instances come only from getInstance.
	 */
	private UploadUtil() {
	}

	/**
	 * 单例模式获取上传工具类
	 * 
	 * @return
	 */
	public static synchronized UploadUtil getInstance() {
		if (uploadUtil == null) {
			uploadUtil = new UploadUtil();
		}
		return uploadUtil;
	}

	/**
	 * 设置本次上传对应的本地图片路径，上传结束时由 onUploadDone 的 path 参数带回
	 * 
	 * @param path
	 */
	public void setPath(String path) {
		this.path = path;
	}

	/**
	 * 上传文件(在新线程中进行)
	 * 
	 * @param filePath 要上传的文件路径
	 * @param fileKey 文件域的名字，如"img"
	 * @param requestURL 上传地址
	 * @param param 随文件一起提交的文本参数，可以为null
	 */
	public void uploadFile(String filePath, String fileKey, String requestURL, Map<String, String> param) {
		// The path set by setPath is used by exactly one upload: it is taken here and cleared,
		// even when the file check below fails. Example: setPath("/a.jpg") then
		// uploadFile("/tmp/x.jpg", ...) reports "/a.jpg"; a second uploadFile("/tmp/y.jpg", ...)
		// reports "/tmp/y.jpg".
		final String donePath = path != null ? path : filePath;
		path = null;
		final OnUploadProcessListener listener = onUploadProcessListener;
		// A null or empty path, and a missing or non-regular file, report
		// UPLOAD_FILE_NOT_EXISTS_CODE at once on the caller's thread, not on a worker thread.
		if (filePath == null || filePath.equals("")) {
			sendMessage(listener, UPLOAD_FILE_NOT_EXISTS_CODE, "文件不存在", donePath);
			return;
		}
		final File file = new File(filePath);
		if (!file.exists() || !file.isFile()) {
			sendMessage(listener, UPLOAD_FILE_NOT_EXISTS_CODE, "文件不存在", donePath);
			return;
		}
		// Effectively-final copies so the anonymous Runnable can capture them.
		final String key = fileKey;
		final String url = requestURL;
		final Map<String, String> params = param;
		// Each call starts its own thread, so several uploads can run at the same time.
		new Thread(new Runnable() {

			@Override
			public void run() {
				toUploadFile(file, key, url, params, listener, donePath);
			}
		}).start();
	}

	/**
	 * 真正的上传：拼 multipart 请求体并读取应答
	 */
	private void toUploadFile(File file, String fileKey, String requestURL, Map<String, String> param,
			OnUploadProcessListener listener, String donePath) {
		// A fresh random boundary; the Content-Type header and every part delimiter must use this
		// same value.
		String boundary = UUID.randomUUID().toString();
		HttpURLConnection conn = null;
		try {
			URL url = new URL(requestURL);
			conn = (HttpURLConnection) url.openConnection();
			conn.setReadTimeout(READ_TIME_OUT);
			conn.setConnectTimeout(CONNECT_TIME_OUT);
			conn.setDoInput(true);
			// DoOutput must be set before getOutputStream so the POST carries a body.
			conn.setDoOutput(true);
			conn.setUseCaches(false);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Charset", CHARSET);
			conn.setRequestProperty("Connection", "keep-alive");
			conn.setRequestProperty("Content-Type", "multipart/form-data;boundary=" + boundary);

			// Getting the output stream starts the request, so the headers set above are final
			// from here on.
			DataOutputStream dos = new DataOutputStream(conn.getOutputStream());

			// 文本参数
			if (param != null && param.size() > 0) {
				for (Map.Entry<String, String> entry : param.entrySet()) {
					StringBuilder sb = new StringBuilder();
					sb.append(PREFIX).append(boundary).append(LINE_END);
					sb.append("Content-Disposition: form-data; name=\"").append(entry.getKey()).append("\"")
							.append(LINE_END);
					sb.append("Content-Type: text/plain; charset=").append(CHARSET).append(LINE_END);
					sb.append(LINE_END);
					// A null value is sent as an empty field instead of the text "null".
					sb.append(entry.getValue() == null ? "" : entry.getValue());
					sb.append(LINE_END);
					dos.write(sb.toString().getBytes(CHARSET));
				}
			}

			// 文件
			StringBuilder sb = new StringBuilder();
			// The file part carries the field name fileKey and the local file name; its
			// Content-Type is guessed from the extension by getContentType.
			sb.append(PREFIX).append(boundary).append(LINE_END);
			sb.append("Content-Disposition: form-data; name=\"").append(fileKey).append("\"; filename=\"")
					.append(file.getName()).append("\"").append(LINE_END);
			sb.append("Content-Type: ").append(getContentType(file.getName())).append(LINE_END);
			sb.append(LINE_END);
			dos.write(sb.toString().getBytes(CHARSET));

			// The size is handed to initUpload before any byte is written, so a listener can set
			// up its progress display first.
			int fileSize = (int) file.length();
			if (listener != null) {
				listener.initUpload(fileSize);
			}
			InputStream is = new FileInputStream(file);
			try {
				byte[] bytes = new byte[4096];
				int len;
				int curLen = 0;
				// Copies the file in 4 KB chunks and reports the running total after each one;
				// when every read fills the buffer, a 10000-byte file gives onUploadProcess(4096),
				// (8192), then (10000).
				while ((len = is.read(bytes)) != -1) {
					dos.write(bytes, 0, len);
					curLen += len;
					if (listener != null) {
						listener.onUploadProcess(curLen);
					}
				}
			} finally {
				is.close();
			}
			// A CRLF ends the file content, then the closing delimiter with a trailing "--" marks
			// the last part.
			dos.write(LINE_END.getBytes(CHARSET));
			dos.write((PREFIX + boundary + PREFIX + LINE_END).getBytes(CHARSET));
			dos.flush();
			dos.close();

			// getResponseCode waits for the server's reply; only 200 counts as success, and the
			// trimmed response body is passed on as the message.
			int res = conn.getResponseCode();
			if (res == HttpURLConnection.HTTP_OK) {
				String result = readString(conn.getInputStream()).trim();
				sendMessage(listener, UPLOAD_SUCCESS_CODE, result, donePath);
			} else {
				sendMessage(listener, UPLOAD_SERVER_ERROR_CODE, "上传失败：code=" + res, donePath);
			}
		} catch (IOException e) {
			e.printStackTrace();
			sendMessage(listener, UPLOAD_SERVER_ERROR_CODE, "上传失败：error=" + e.getMessage(), donePath);
		} finally {
			// Disconnects in every case, including after an exception.
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	/**
	 * Picks the part's MIME type by extension, ignoring case: ".PNG" gives image/png and ".gif"
	 * gives image/gif; anything else, including no extension, falls back to image/jpeg.
	 */
	private static String getContentType(String fileName) {
		String name = fileName.toLowerCase();
		if (name.endsWith(".png")) {
			return "image/png";
		} else if (name.endsWith(".gif")) {
			return "image/gif";
		}
		return "image/jpeg";
	}

	/**
	 * Reads the stream to its end in 1 KB chunks, then decodes all the bytes at once as UTF-8, so
	 * a multi-byte character split across two chunks stays intact. The stream is closed in the
	 * finally block.
	 */
	private static String readString(InputStream in) throws IOException {
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[1024];
			int n;
			while ((n = in.read(buf)) != -1) {
				out.write(buf, 0, n);
			}
			return new String(out.toByteArray(), CHARSET);
		} finally {
			in.close();
		}
	}

	/**
	 * 通知上传结果
	 */
	private void sendMessage(OnUploadProcessListener listener, int responseCode, String responseMessage,
			String donePath) {
		// With no listener set, the result is dropped silently.
		if (listener != null) {
			listener.onUploadDone(responseCode, responseMessage, donePath);
		}
	}

	/**
	 * 设置上传监听
	 * 
	 * @param onUploadProcessListener
	 */
	public void setOnUploadProcessListener(OnUploadProcessListener onUploadProcessListener) {
		this.onUploadProcessListener = onUploadProcessListener;
	}

	/**
	 * 上传监听
	 */
	public interface OnUploadProcessListener {
		/**
		 * 上传结束
		 * 
		 * @param responseCode 1：成功，其他：失败
		 * @param message 成功时为服务器应答(图片地址)，失败时为失败说明
		 * @param path 本地图片路径
		 */
		void onUploadDone(int responseCode, String message, String path);

		/**
		 * 上传中
		 * 
		 * @param uploadSize 已上传的字节数
		 */
		void onUploadProcess(int uploadSize);

		/**
		 * 准备上传
		 * 
		 * @param fileSize 文件大小(字节)
		 */
		void initUpload(int fileSize);
	}
}
