/*
 * Reads an XML reply held in a string and reports whether its resultcode element says "0"; the
 * constructor keeps the text and addBBSReportInfo parses it on each call.
 */
package com.norsalia.jj.client.activity.mainpage.bbs.analysis;

import java.io.IOException;
import java.io.StringReader;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class BBSReportAnalysis {

	private String mXml;

	public BBSReportAnalysis(String xml) {
		this.mXml = xml;
	}

	/**
	 * Returns "0" once a resultcode of "0" is found, and null when the code is anything else or no
	 * resultcode element exists; parse and read errors are printed, and the value found so far is
	 * returned.
	 */
	public String addBBSReportInfo() {
		String resultcodestr = null;

		try {
			XmlPullParserFactory mPullFactory = XmlPullParserFactory
					.newInstance();
			XmlPullParser mPullParser = mPullFactory.newPullParser();
			mPullParser.setInput(new StringReader(mXml));

			int eventCode = mPullParser.getEventType();

			while (eventCode != XmlPullParser.END_DOCUMENT) {
				switch (eventCode) {
				case XmlPullParser.START_TAG:

					if (mPullParser.getName().equals("resultcode")) {
						String resultcode = String
								.valueOf(mPullParser.nextText());
						if (resultcode.equals("0")) {
							eventCode = mPullParser.next();
							resultcodestr = resultcode;
						} else {
							return null;
						}
					}
					break;

				default:
					break;
				}

				eventCode = mPullParser.next();
			}

		} catch (XmlPullParserException e) {

			e.printStackTrace();
		} catch (IOException e) {

			e.printStackTrace();
		}

		return resultcodestr;
	}

}
