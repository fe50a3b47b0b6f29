/*
 * Reads resultcode and resultdesc from an XML response into a PrintModel. Any resultcode value is
 * stored without being checked. Parsing stops at the first resultdesc and returns the model. If
 * the document ends without a resultdesc, or a parse error occurs, null is returned.
 */
package com.norsalia.jj.client.activity.mainpage.user.analysis;

import com.norsalia.jj.client.activity.mainpage.user.model.PrintModel;

import java.io.IOException;
import java.io.StringReader;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class GetPrintResultAnalysis {
	private String mXml;
	public GetPrintResultAnalysis(String xml){
		mXml = xml;
	}
	public PrintModel getPrintResult(){
		PrintModel printModel = new PrintModel();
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
					// resultcode is captured only if it comes before resultdesc, because reaching
					// resultdesc returns at once.
					if (parserName.equals("resultcode")) {
						printModel.setResultcode(String.valueOf(mPullParser.nextText()));
					} else if (parserName.equals("resultdesc")) {
						printModel.setResultdesc(String.valueOf(mPullParser.nextText()));
						return printModel;
					}
					break;
				}
				
				event = mPullParser.next();
			}
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}
}
