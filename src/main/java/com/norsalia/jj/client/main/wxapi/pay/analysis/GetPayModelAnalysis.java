/*
 * Turns a payment-order XML reply into a PayModel by walking it once with a pull parser. A
 * "resultcode" other than "0" stops parsing at once with null. An "info" tag creates the model,
 * and each known field tag after it copies its text into the matching setter. Parse or read errors
 * are printed, and whatever was built so far is returned, so callers may get null, a partly filled
 * model or a full one.
 */
package com.norsalia.jj.client.main.wxapi.pay.analysis;

import com.norsalia.jj.client.main.wxapi.pay.model.PayModel;

import java.io.IOException;
import java.io.StringReader;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class GetPayModelAnalysis {
	/**
	 * The raw reply text, kept until getPayModel parses it; each call parses it afresh.
	 */
	private String xml;

	public GetPayModelAnalysis(String xml) {
		this.xml = xml;
	}
	
	
	public PayModel getPayModel() {
		XmlPullParserFactory mPullFactory;
		PayModel paymodel = null;
		try {
			mPullFactory = XmlPullParserFactory.newInstance();
			XmlPullParser mPullParser = mPullFactory.newPullParser();
			mPullParser.setInput(new StringReader(xml));
			for (int event = mPullParser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = mPullParser.next()) {
				switch (event) {
				case XmlPullParser.START_DOCUMENT:
					break;
				case XmlPullParser.START_TAG:
					String parName = mPullParser.getName();
					// Returns at once even if an info block was already read, so a failing code
					// wins over any fields seen before it.
					if (parName.equals("resultcode")) {
						String statusCode = String.valueOf(mPullParser.nextText());
						// any result code other than "0" means the request failed
						if (!statusCode.equals("0")) {
							return null;
						}
					}else if (parName.equals("info")) {
						// A later info tag replaces the object, so only the last block's fields
						// are returned; field tags are expected after this tag, since they write
						// into the object made here.
						paymodel = new PayModel();
					}else if (parName.equals("totalmoney")) {
						// Steps to the event right after the start tag and reads its text, so only
						// plain text sitting directly inside the element is taken.
						mPullParser.next();
						String content = mPullParser.getText();
						paymodel.setTotalmoney(content);
					}else if (parName.equals("serialnumber")) {
						mPullParser.next();
						String content = mPullParser.getText();
						paymodel.setSerialnumber(content);
					}else if (parName.equals("payordercode")) {
						mPullParser.next();
						String content = mPullParser.getText();
						paymodel.setPayordercode(content);
					}else if (parName.equals("sendtime")) {
						mPullParser.next();
						String content = mPullParser.getText();
						paymodel.setSendtime(content);
					}else if (parName.equals("wechatnoncestr")) {
						mPullParser.next();
						String content = mPullParser.getText();
						paymodel.setWechatnoncestr(content);
					}else if (parName.equals("wechatsign")) {
						mPullParser.next();
						String content = mPullParser.getText();
						paymodel.setWechatsign(content);
					}else if (parName.equals("wechattimestamp")) {
						mPullParser.next();
						String content = mPullParser.getText();
						paymodel.setWechattimestamp(content);
					}else if (parName.equals("tip")) {
						mPullParser.next();
						String content = mPullParser.getText();
						paymodel.setTip(content);
					}else if (parName.equals("goodsname")) {
						mPullParser.next();
						String content = mPullParser.getText();
						paymodel.setGoodsname(content);
					}
					break;
				default:
					break;
				}
			}
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return paymodel;
		
	}
}
