/*
 * Stand-in for the WeChat SDK's WXMediaMessage: the message shared to WeChat (title,
 * description, thumbnail and the shared object).
 */
package com.tencent.mm.sdk.modelmsg;

import java.io.ByteArrayOutputStream;

import android.graphics.Bitmap;

/**
 * 分享到微信的消息。
 */
public final class WXMediaMessage {

	/**
	 * 分享的内容
	 */
	public interface IMediaObject {
		int TYPE_URL = 5;

		int type();

		boolean checkArgs();
	}

	public String title;
	public String description;
	/** 缩略图（JPEG，不超过 32K） */
	public byte[] thumbData;
	public IMediaObject mediaObject;

	public WXMediaMessage() {
	}

	public WXMediaMessage(IMediaObject mediaObject) {
		this.mediaObject = mediaObject;
	}

	/** 设置缩略图 */
	public final void setThumbImage(Bitmap bitmap) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, 85, out);
		thumbData = out.toByteArray();
	}

	final boolean checkArgs() {
		if (thumbData != null && thumbData.length > 32768) {
			return false;
		}
		if (title != null && title.length() > 512) {
			return false;
		}
		if (description != null && description.length() > 1024) {
			return false;
		}
		return mediaObject != null && mediaObject.checkArgs();
	}
}
