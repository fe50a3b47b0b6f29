/*
 * Reads the text of the first "status" element in a payment status reply and returns it as soon as
 * it is found. Null comes back when the document has no such element or cannot be parsed. Any
 * other tags, including a result code, are ignored.
 */
package com.norsalia.jj.client.main.wxapi.pay.analysis;

import java.io.IOException;
import java.io.StringReader;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class GetPayStatusAnalysis {
	private String mXml;
	
	
	public GetPayStatusAnalysis(String xml) {
		this.mXml = xml;
	}
	
	
	public String getResultCode() {
		XmlPullParserFactory mPullFactory;
		try {
			mPullFactory = XmlPullParserFactory.newInstance();
			XmlPullParser mPullParser = mPullFactory.newPullParser();
			mPullParser.setInput(new StringReader(mXml));
			for (int event = mPullParser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = mPullParser.next()) {
				switch (event) {
				case XmlPullParser.START_TAG:
					String parName = mPullParser.getName();
					if (parName.equals("status")) {
						// nextText reads the element's text and moves the parser to its end tag.
						String statusCode = String.valueOf(mPullParser.nextText());
						return statusCode;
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
		return null;
	}
	
}
