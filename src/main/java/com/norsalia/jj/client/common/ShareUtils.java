/*
 * showShare stores the content to share on the instance, and the dialog's two buttons route to
 * shareToWX with either the friend scene or the timeline scene. shareToWX checks that WeChat is
 * installed and that there is a URL, then copies the fields into locals. It builds a 100x100
 * thumbnail on a new thread and posts back to the main Handler to send the webpage request. A
 * later showShare may replace the fields while an earlier share is still loading its thumbnail.
 */
package com.norsalia.jj.client.common;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.norsalia.jj.client.common.view.ChooseShareDialog;
import com.norsalia.jj.client.main.R;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * 分享工具类：把网页分享到微信好友或朋友圈
 * 
 * 先弹出选择框(微信好友/朋友圈)，选择后在后台取缩略图(网络图片地址或本地图片路径，取不到时用应用图标)，
 * 再通过微信SDK发送网页消息；分享结果由 wxapi.WXEntryActivity 接收。
 */
public class ShareUtils {

	/**
	 * 缩略图边长(像素)，微信要求缩略图不超过32K
	 */
	private static final int THUMB_SIZE = 100;

	private Activity activity;
	private IWXAPI api;
	private ChooseShareDialog chooseShareDialog;
	/**
	 * Main-thread handler, so sendReq and its toast run on the UI thread after the background
	 * thumbnail load.
	 */
	private Handler handler = new Handler(Looper.getMainLooper());

	/**
	 * 本次分享的内容
	 */
	private String title;
	private String text;
	private String url;
	private String imagePath;

	public ShareUtils(Activity activity) {
		this.activity = activity;
		// Each new instance registers the app id again. The api object is then reused for every
		// share from this instance.
		api = WXAPIFactory.createWXAPI(activity, XFJYUtils.wxappID, false);
		api.registerApp(XFJYUtils.wxappID);
	}

	/**
	 * 显示分享选择框
	 * 
	 * @param activity 当前界面
	 * @param title 标题
	 * @param text 描述
	 * @param url 分享的网页地址
	 * @param imagePath 缩略图：网络图片地址或本地图片路径，可以为null
	 */
	public void showShare(Activity activity, String title, String text, String url, String imagePath) {
		if (activity != null) {
			this.activity = activity;
		}
		this.title = title;
		this.text = text;
		this.url = url;
		this.imagePath = imagePath;

		// The dialog is created once and tied to the activity current at that moment. Later calls
		// with another activity change this.activity, which is used for toasts, but keep the same
		// dialog.
		if (chooseShareDialog == null) {
			chooseShareDialog = new ChooseShareDialog(this.activity, R.style.myDialogTheme);
			chooseShareDialog.setShareItemOnClickListener(new ChooseShareDialog.ShareItemOnClickListener() {

				@Override
				public void shareToZoneClick() {
					chooseShareDialog.dismiss();
					shareToWX(SendMessageToWX.Req.WXSceneTimeline);
				}

				@Override
				public void shareFriendClick() {
					chooseShareDialog.dismiss();
					shareToWX(SendMessageToWX.Req.WXSceneSession);
				}
			});
		}
		chooseShareDialog.show();
	}

	/**
	 * 分享到微信
	 * 
	 * @param scene 好友：WXSceneSession，朋友圈：WXSceneTimeline
	 */
	private void shareToWX(final int scene) {
		if (!api.isWXAppInstalled()) {
			Toast.makeText(activity, "您还没有安装微信", Toast.LENGTH_SHORT).show();
			return;
		}
		if (url == null || url.equals("")) {
			Toast.makeText(activity, "分享失败", Toast.LENGTH_SHORT).show();
			return;
		}
		// Captured before the thread starts, so the request sends the content of this click even
		// if showShare runs again in the meantime.
		final String shareTitle = title;
		final String shareText = text;
		final String shareUrl = url;
		final String shareImage = imagePath;
		new Thread(new Runnable() {

			@Override
			public void run() {
				final Bitmap thumb = getThumb(shareImage);
				handler.post(new Runnable() {

					@Override
					public void run() {
						sendReq(scene, shareTitle, shareText, shareUrl, thumb);
					}
				});
			}
		}).start();
	}

	private void sendReq(int scene, String title, String text, String url, Bitmap thumb) {
		WXWebpageObject webpage = new WXWebpageObject();
		webpage.webpageUrl = url;
		WXMediaMessage msg = new WXMediaMessage(webpage);
		// The title is cut to 512 characters and the description to 1024; null becomes an empty
		// string.
		msg.title = cut(title, 512);
		msg.description = cut(text, 1024);
		if (thumb != null) {
			msg.setThumbImage(thumb);
		}

		SendMessageToWX.Req req = new SendMessageToWX.Req();
		// The timestamp gives each request a different transaction id.
		req.transaction = "webpage" + System.currentTimeMillis();
		req.message = msg;
		req.scene = scene;
		// A false result means the request was not handed over to WeChat.
		if (!api.sendReq(req)) {
			Toast.makeText(activity, "分享失败", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 取缩略图：网络图片下载，本地图片读取，都取不到时用应用图标；在后台线程调用
	 */
	private static Bitmap getThumb(String imagePath) {
		Bitmap bmp = null;
		try {
			if (imagePath != null && !imagePath.equals("") && !imagePath.equals("null")) {
				// Only http and https prefixes count as network addresses; any other text is read
				// as a local file path.
				if (imagePath.startsWith("http://") || imagePath.startsWith("https://")) {
					bmp = ImageUtils.getInstance().downloadImage(imagePath, null);
				} else {
					bmp = ImageUtils.getInstance().getImageByPath(imagePath);
				}
			}
			if (bmp == null) {
				bmp = ImageUtils.getInstance().getImageByPath(XFJYUtils.APP_LOGO_DIR);
			}
			if (bmp == null) {
				return null;
			}
			// Scales to a fixed 100x100 square, ignoring the aspect ratio. The source is recycled
			// only when a new bitmap was returned, because createScaledBitmap can return the same
			// object.
			Bitmap thumb = Bitmap.createScaledBitmap(bmp, THUMB_SIZE, THUMB_SIZE, true);
			if (thumb != bmp) {
				bmp.recycle();
			}
			return thumb;
		} catch (Exception e) {
			// Any exception gives null, and the share is then sent without a thumbnail.
			e.printStackTrace();
			return null;
		}
	}

	private static String cut(String s, int max) {
		if (s == null) {
			return "";
		}
		return s.length() > max ? s.substring(0, max) : s;
	}
}
