/*
 * Stand-in for the WeChat SDK's WXWebpageObject: a web page link to share.
 */
package com.tencent.mm.sdk.modelmsg;

/**
 * 网页类型的分享内容。
 */
public class WXWebpageObject implements WXMediaMessage.IMediaObject {

	public String webpageUrl;

	public WXWebpageObject() {
	}

	public WXWebpageObject(String webpageUrl) {
		this.webpageUrl = webpageUrl;
	}

	@Override
	public int type() {
		return TYPE_URL;
	}

	@Override
	public boolean checkArgs() {
		return webpageUrl != null && webpageUrl.length() > 0 && webpageUrl.length() <= 10240;
	}
}
