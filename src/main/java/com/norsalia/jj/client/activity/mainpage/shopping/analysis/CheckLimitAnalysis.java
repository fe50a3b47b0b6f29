/*
 * Reads a reply of purchase-limit entries into LimitResultModel objects, one per "info" element,
 * in a single pass over XmlPullParser events. A resultcode other than "0" yields null, an "info"
 * start tag opens an entry and its closing tag appends it. The buycount, limitcount and residue
 * tags between them are stored as integers.
 */
package com.norsalia.jj.client.activity.mainpage.shopping.analysis;

import android.util.Log;

import com.norsalia.jj.client.activity.mainpage.shopping.model.LimitResultModel;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class CheckLimitAnalysis {
	private String mXml;

	public CheckLimitAnalysis(String xml) {
		mXml = xml;
	}

	/**
	 * Parser and I/O errors are only logged, and the entries finished so far are returned. A
	 * NumberFormatException from Integer.valueOf, or a NullPointerException from a count tag
	 * outside "info", is not caught and reaches the caller.
	 */
	public ArrayList<LimitResultModel> GetApplyReturnModels() {
		ArrayList<LimitResultModel> limits = new ArrayList<LimitResultModel>();
		LimitResultModel limitModel = null;
		XmlPullParserFactory mPullFactory = null;
		try {
			mPullFactory = XmlPullParserFactory.newInstance();
			XmlPullParser mPullParser = mPullFactory.newPullParser();
			mPullParser.setInput(new StringReader(mXml));
			int eventCode = mPullParser.getEventType();
			String resultCode = null;
			while (eventCode != XmlPullParser.END_DOCUMENT) {
				switch (eventCode) {
				case XmlPullParser.START_DOCUMENT:
					break;
				case XmlPullParser.START_TAG:
					String tagName = mPullParser.getName();
					if (tagName.equals("resultcode")) {
						resultCode = String.valueOf(mPullParser.nextText());
						if (resultCode.equals("0")) {

						} else {
							return null;
						}
					} else if (tagName.equals("info")) {
						limitModel = new LimitResultModel();
					} else if (tagName.equals("buycount")) {
						eventCode = mPullParser.next();
						// Example: <buycount>3</buycount> sets a buy count of 3; empty text or
						// text padded with spaces throws.
						limitModel.setBuyCount(Integer.valueOf(mPullParser
								.getText()));
					} else if (tagName.equals("limitcount")) {
						eventCode = mPullParser.next();
						limitModel.setLimitCount(Integer.valueOf(mPullParser
								.getText()));
					} else if (tagName.equals("residue")) {
						eventCode = mPullParser.next();
						limitModel.setResidue(Integer.valueOf(mPullParser
								.getText()));
					}
					break;
				case XmlPullParser.END_TAG:
					String tagName2 = mPullParser.getName();
					if (tagName2.equals("info")) {
						limits.add(limitModel);
					}
					break;
				}
				eventCode = mPullParser.next();
			}
		} catch (XmlPullParserException e) {
			Log.e("XmlPullParserException", e.getMessage());
		} catch (IOException e) {
			Log.e("IOException", e.getMessage());
		}
		return limits;
	}
}
