/*
 * Parses a platform message detail response into one UserSysMessageModel. Each info start tag
 * creates a fresh model and the following field tags fill it, so if several info elements appear,
 * only the last is returned. A resultCode other than "0" returns null, and so does a document with
 * no info element. Parse and read errors are logged, and the model built so far is returned.
 */
package com.norsalia.jj.client.activity.mainpage.user.analysis;

import android.util.Log;

import com.norsalia.jj.client.activity.mainpage.user.model.UserSysMessageModel;

import java.io.IOException;
import java.io.StringReader;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * 平台消息详情解析
 * */
public class GetSystemMessageDetailAnalysis {
	private String mXml;

	public GetSystemMessageDetailAnalysis(String mXml) {
		this.mXml = mXml;
	}

	public UserSysMessageModel getMessageModel() {
		// Stays null until an info start tag, and the field tags need that object before they can
		// set anything.
		UserSysMessageModel sysMessageModel = null;
		try { // 进行解析
			XmlPullParserFactory mPullFactory = XmlPullParserFactory.newInstance();// 获取XmlPullParserFactory实例
			XmlPullParser mPullParser = mPullFactory.newPullParser();// 获取XmlPullParser对象
			mPullParser.setInput(new StringReader(mXml));// 设置XML流
			int eventType = mPullParser.getEventType();// 获取事件类型
			while (eventType != XmlPullParser.END_DOCUMENT) {// 当前事件类型不是文档结束事件
				switch (eventType) {// 判断事件类型
				case XmlPullParser.START_TAG:// 元素开始事件
					String parserName = mPullParser.getName(); // 获取元素的标签名
					// Matched with a capital C. If it follows an info element, the model already
					// filled is discarded.
					if (parserName.equals("resultCode")) {
						String resultCode = String.valueOf(mPullParser
								.nextText());
						if (!resultCode.equals("0")) {
							return null;
						}
					} else if (parserName.equals("info")) {
						// Replaces any earlier model without keeping it, since there is no list
						// here.
						sysMessageModel = new UserSysMessageModel();
					} else if (parserName.equals("title")) {
						// After next the parser sits on the text event. An empty element leaves it
						// on the end tag instead, and the field becomes the text "null".
						mPullParser.next();
						sysMessageModel.setTitle(String.valueOf(mPullParser
								.getText()));
					} else if (parserName.equals("id")) {
						mPullParser.next();
						sysMessageModel.setId(String.valueOf(mPullParser
								.getText()));
					} else if (parserName.equals("content")) {
						mPullParser.next();
						sysMessageModel.setContent(String.valueOf(mPullParser
								.getText()));
					} else if (parserName.equals("picurl")) {
						mPullParser.next();
						sysMessageModel.setPicurl(String.valueOf(mPullParser
								.getText()));
					} else if (parserName.equals("sendtime")) {
						mPullParser.next();
						sysMessageModel.setSendtime(String.valueOf(mPullParser
								.getText()));
					} else if (parserName.equals("connectid")) {
						mPullParser.next();
						sysMessageModel.setConnectid(String.valueOf(mPullParser
								.getText()));
					}  else if (parserName.equals("pcurl")) {
						mPullParser.next();
						sysMessageModel.setPcurl(String.valueOf(mPullParser
								.getText()));
					}  else if (parserName.equals("wapurl")) {
						mPullParser.next();
						sysMessageModel.setWapurl(String.valueOf(mPullParser
								.getText()));
					}
					break;
				}
				eventType = mPullParser.next(); // 获取下一个事件类型
			}

		} catch (XmlPullParserException e) {
			Log.e("XmlPullParserException", e.getMessage());
		} catch (IOException e) {
			Log.e("IOException", e.getMessage());
		}
		return sysMessageModel;
	}
}
