/*
 * Extracts the single codevalue text from an order reply. It returns null when codevalue is
 * absent, when resultcode is not "0", or when parsing fails.
 */
package com.norsalia.jj.client.activity.mainpage.shopping.analysis;

import java.io.IOException;
import java.io.StringReader;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class GetOrderCodeValueAnalysis {
	String xml;
	
	public GetOrderCodeValueAnalysis(String xml){
		this.xml = xml;
	}
	
	public String getOrderValue(){
		String orderValue = null;
		XmlPullParserFactory mPullFactory;
		try {
			mPullFactory = XmlPullParserFactory.newInstance();
			XmlPullParser mPullParser = mPullFactory.newPullParser();
			mPullParser.setInput(new StringReader(xml));
			int eventCode = mPullParser.getEventType();
			while(eventCode != XmlPullParser.END_DOCUMENT){
				switch (eventCode) {
				case XmlPullParser.START_TAG:
					String parserName = mPullParser.getName();
					if(parserName.equals("resultcode")){
						String resultcode = String.valueOf(mPullParser.nextText());
						if (!resultcode.equals("0")) {
							// orderValue is always still null here, because a codevalue match
							// returns immediately.
							return orderValue;
						} 
					}
					// Returns on the first codevalue, so later tags are never read. A resultcode
					// placed after codevalue is therefore never checked.
					if (parserName.equals("codevalue")) {
						mPullParser.next();
						orderValue = String.valueOf(mPullParser.getText());
						return orderValue;
					}
					break;
				}
				eventCode = mPullParser.next();
			}
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		}catch (IOException e) {
			e.printStackTrace();
		}
		return orderValue;
	}
}
