/*
 * Parses one XML response string into a ConsultModel by walking pull-parser events and copying the
 * text of known tags into the matching setters. A resultcode whose text is not "0" makes
 * getConsultModel return null at once. Otherwise the model comes back with whatever fields were
 * found, even when parsing stops early on an XML or IO error, which is only logged. Unlisted tags
 * are skipped, and a repeated tag overwrites the earlier value.
 */
package com.norsalia.jj.client.activity.mainpage.user.analysis;

import android.util.Log;

import com.norsalia.jj.client.activity.mainpage.user.model.ConsultModel;

import java.io.IOException;
import java.io.StringReader;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class GetConsultTypeAnalysis {
	private String mXml;// 解析对象

	public GetConsultTypeAnalysis(String xml) {
		super();
		this.mXml = xml;
	}

	// 解析咨询信息
	public ConsultModel getConsultModel() {
		ConsultModel consultModel = new ConsultModel();
		try {
			XmlPullParserFactory mPullFactory = XmlPullParserFactory
					.newInstance();
			XmlPullParser mPullParser = mPullFactory.newPullParser();
			mPullParser.setInput(new StringReader(mXml));
			int event = mPullParser.getEventType();
			while (event != XmlPullParser.END_DOCUMENT) {
				switch (event) {
				case XmlPullParser.START_TAG:
					String parserName = mPullParser.getName();
					// nextText reads the element's text and leaves the parser on its end tag. For
					// example, <resultcode>0</resultcode> lets parsing continue, while
					// <resultcode>3</resultcode> yields null.
					if (parserName.equals("resultcode")) {
						String code = String.valueOf(mPullParser.nextText());
						if (code.equals("0")) {

						} else {
							return null;
						}
					} else if (parserName.equals("count")) {
						// next moves onto the element's text. For an empty element such as
						// <count/>, the parser lands on the end tag, getText returns null, and
						// String.valueOf stores the string "null".
						mPullParser.next();
						consultModel.setCount(String.valueOf(mPullParser
								.getText()));
					} else if (parserName.equals("msgkey")) {
						mPullParser.next();
						consultModel.setMsgkey(String.valueOf(mPullParser
								.getText()));
					} else if (parserName.equals("goodskey")) {
						mPullParser.next();
						consultModel.setGoodskey(String.valueOf(mPullParser
								.getText()));
					} else if (parserName.equals("msginfo")) {
						mPullParser.next();
						consultModel.setMsginfo(String.valueOf(mPullParser
								.getText()));
					} else if (parserName.equals("replyinfo")) {
						mPullParser.next();
						consultModel.setReplyinfo(String.valueOf(mPullParser
								.getText()));
					} else if (parserName.equals("goodsname")) {
						mPullParser.next();
						consultModel.setGoodsname(String.valueOf(mPullParser
								.getText()));
					} else if (parserName.equals("shopname")) {
						mPullParser.next();
						consultModel.setShopname(String.valueOf(mPullParser
								.getText()));
					} else if (parserName.equals("goodspics")) {
						mPullParser.next();
						consultModel.setGoodspics(String.valueOf(mPullParser
								.getText()));
					} else if (parserName.equals("time")) {
						mPullParser.next();
						consultModel.setTime(String.valueOf(mPullParser
								.getText()));
					} else if (parserName.equals("count")) {
						mPullParser.next();
						consultModel.setCount(String.valueOf(mPullParser
								.getText()));
					}
					break;
				}

				// Reached after every event, including the end tag left by nextText, so the loop
				// moves forward until END_DOCUMENT.
				event = mPullParser.next();
			}
		} catch (XmlPullParserException e) {
			Log.e("XmlPullParserException", e.getMessage());
		} catch (IOException e) {
			Log.e("IOException", e.getMessage());
		}
		return consultModel;
	}
}
