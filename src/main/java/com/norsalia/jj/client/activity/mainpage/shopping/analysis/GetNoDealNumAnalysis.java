/*
 * Reads a pending-count reply by scanning the XML for resultcode and num. It returns a model
 * carrying the num text, or null when resultcode is not "0".
 */
package com.norsalia.jj.client.activity.mainpage.shopping.analysis;

import android.util.Log;

import com.norsalia.jj.client.activity.mainpage.shopping.model.NoDealModel;

import java.io.IOException;
import java.io.StringReader;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class GetNoDealNumAnalysis {
	private String mXml;
	
	public GetNoDealNumAnalysis(String xml){
		this.mXml = xml;
	}
	
	/**
	 * 获取待处理消息
	 */
	public NoDealModel getNoDealModel(){
		// Created up front, so a reply with no num tag, or one that fails to parse, still yields
		// this model with num left unset.
		NoDealModel noDealModel = new NoDealModel(); 
		XmlPullParserFactory mPullFactory;
		try {
			mPullFactory = XmlPullParserFactory.newInstance();
			XmlPullParser mPullParser = mPullFactory.newPullParser();
			mPullParser.setInput(new StringReader(mXml));
			int eventCode = mPullParser.getEventType();
			while (eventCode != XmlPullParser.END_DOCUMENT) {
				switch (eventCode) {
				case XmlPullParser.START_TAG:
					String parserName = mPullParser.getName();
					if (parserName.equals("resultcode")) {
						String resultcode = String.valueOf(mPullParser
								.nextText());
						if (!resultcode.equals("0")) {
							return null;
						}
					}
					// If num occurs more than once, each occurrence overwrites the previous one,
					// so the last wins.
					if (parserName.equals("num")) {
						mPullParser.next();
						noDealModel.setNum(String
								.valueOf(mPullParser.getText()));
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
		return noDealModel;
	}
}
