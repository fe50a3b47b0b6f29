/*
 * Reads an XML server reply and returns the text of its first resultcode element. It returns null
 * when there is no such element or parsing fails, and the error is logged.
 */
package com.norsalia.jj.client.activity.mainpage.news.analysis;

import android.util.Log;

import java.io.IOException;
import java.io.StringReader;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * 社区资讯评论回复
 */
public class AddCommentAnalysis {
	private String mXml;
	public AddCommentAnalysis(String xml){
		mXml = xml;
	}
	public String getResultCode(){
		try {
			// 创建XmlPullParserFactory实例
			XmlPullParserFactory mPullFactory = XmlPullParserFactory.newInstance();

			// 创建XmlPullParser对象
			XmlPullParser mPullParser = mPullFactory.newPullParser();

			// 以XML字符串作为解析输入
			mPullParser.setInput(new StringReader(mXml));
			int event = mPullParser.getEventType();

			// Walks events only until the first resultcode start tag and returns at once; all
			// other tags are skipped.
			while (event != XmlPullParser.END_DOCUMENT) {
				switch (event) {
				case XmlPullParser.START_TAG:
					String tag = mPullParser.getName();
					if(tag.equals("resultcode")){
						String resultCode = String.valueOf(mPullParser.nextText());
						return resultCode;
					}


					break;
				}
				event = mPullParser.next();
			}

		} catch (XmlPullParserException e) {
			Log.e("XmlPullParserException",e.getMessage());
		} catch (IOException e) {
			Log.e("IOException",e.getMessage());
		}
		return null;
	}
}
