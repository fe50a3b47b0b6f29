/*
 * Reads an XML response into a single WelcomePageModel, filling its name, picture URL and data URL
 * from the child tags of an info element. It returns null when resultcode is not "0" or no info
 * element appears.
 */
package com.norsalia.jj.client.activity.mainpage.analysis;

import android.util.Log;

import com.norsalia.jj.client.activity.mainpage.model.WelcomePageModel;

import java.io.IOException;
import java.io.StringReader;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class WelcomePicAnalysis {
	String xml = null;

	public WelcomePicAnalysis(String xml) {
		this.xml = xml;
	}

	public WelcomePageModel getWelcomePage() {
		WelcomePageModel welcomePageModel = null;
		XmlPullParserFactory mPullFactory;
		try {
			mPullFactory = XmlPullParserFactory.newInstance();
			XmlPullParser mPullParser = mPullFactory.newPullParser();

			mPullParser.setInput(new StringReader(xml));
			int eventType = mPullParser.getEventType();

			while (eventType != XmlPullParser.END_DOCUMENT) {
				// Only start tags matter, because a single model needs no list to create at
				// START_DOCUMENT or to fill at an end tag.
				switch (eventType) {
				case XmlPullParser.START_TAG:
					String parserName = mPullParser.getName();
					if (parserName.equals("resultcode")) {
						String resultCode = String.valueOf(mPullParser.nextText());
						if (!resultCode.equals("0")) {
							return null;
						}
					} else {
						if (parserName.equals("info")) {
							// If the response has several info elements, each start replaces the
							// model, so the last one is returned.
							welcomePageModel = new WelcomePageModel();
						} else if (parserName.equals("dataname")) {
							mPullParser.next();
							welcomePageModel.setDataname(String.valueOf(mPullParser.getText()));
						} else if (parserName.equals("picurl")) {
							mPullParser.next();
							welcomePageModel.setPicUrl(String.valueOf(mPullParser.getText()));
						} else if (parserName.equals("dataurl")) {
							mPullParser.next();
							welcomePageModel.setDataUrl(String.valueOf(mPullParser.getText()));
						}
					}
					break;
				}
				eventType = mPullParser.next();
			}
		} catch (XmlPullParserException e) {
			// After a parse error, a model created before it is returned with whatever fields were
			// already set.
			Log.e("XmlPullParserException", e.getMessage());
		} catch (IOException e) {
			Log.e("IOException", e.getMessage());
		}
		return welcomePageModel;
	}
}
