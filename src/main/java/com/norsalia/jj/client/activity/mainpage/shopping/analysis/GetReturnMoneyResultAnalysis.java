/*
 * Returns the text of the first codevalue element in an XML response and stops scanning there. If
 * no such element exists, or parsing or reading fails, it returns null after printing any stack
 * trace.
 */
package com.norsalia.jj.client.activity.mainpage.shopping.analysis;

import java.io.IOException;
import java.io.StringReader;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * 普通的操作结果转换
 */
public class GetReturnMoneyResultAnalysis {
	
	private String mXml;
	
	public GetReturnMoneyResultAnalysis(String xml){
		this.mXml = xml;
	}
	
	public String getResultCode(){
		try{
			XmlPullParserFactory mPullFactory = XmlPullParserFactory.newInstance();
			XmlPullParser mPullParser = mPullFactory.newPullParser();
			mPullParser.setInput(new StringReader(mXml));
			int mEventType = mPullParser.getEventType();
			while(mEventType != XmlPullParser.END_DOCUMENT){
				switch (mEventType) {
				case XmlPullParser.START_TAG:
					String name = mPullParser.getName();
					if("codevalue".equals(name)){
						// Returning inside the loop means any later codevalue elements are never
						// read.
						return String.valueOf(mPullParser.nextText());
					}
					break;
				}
				mEventType = mPullParser.next();
			}
		}catch (XmlPullParserException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}
}
