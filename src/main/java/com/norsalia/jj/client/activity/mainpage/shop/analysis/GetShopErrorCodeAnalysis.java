/*
 * Reads an XML reply only as far as its first resultcode element and returns that element's text,
 * or null when there is no such element or the parse fails.
 */
package com.norsalia.jj.client.activity.mainpage.shop.analysis;

import java.io.IOException;
import java.io.StringReader;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class GetShopErrorCodeAnalysis {
	private String mXml;
	
	public GetShopErrorCodeAnalysis(String mXml) {
		
		this.mXml = mXml;
	}

	public String getResultCode() {
		XmlPullParserFactory mPullFactory;
		XmlPullParser mPullParser;
		try {
			mPullFactory = XmlPullParserFactory.newInstance();
			mPullParser = mPullFactory.newPullParser();
			mPullParser.setInput(new StringReader(mXml));
			int eventType = mPullParser.getEventType();

			while (eventType != XmlPullParser.END_DOCUMENT) {

				switch (eventType) {
				case XmlPullParser.START_DOCUMENT:
					break;
				case XmlPullParser.START_TAG:
					if (mPullParser.getName().equals("resultcode")) {
						// nextText() returns an empty string, not null, for an empty element, so
						// null means only that no resultcode was found or parsing failed.
						return String.valueOf(mPullParser.nextText());
					}
					break;
				case XmlPullParser.END_TAG:
					break;
				}

				eventType = mPullParser.next();

			}
		} catch (XmlPullParserException e) {

			e.printStackTrace();

		} catch (IOException e) {

			e.printStackTrace();

		}

		// Reached after END_DOCUMENT with no resultcode, or after a printed exception.
		return null;
	}
}
