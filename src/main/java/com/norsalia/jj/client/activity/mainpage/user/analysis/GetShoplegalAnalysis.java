/*
 * Parses a shop identity response into a single ShoplegalModel, setting a field for each known tag
 * wherever it occurs in the document. The resultcode is stored in the model rather than checked,
 * so callers must read that field to tell success from failure.
 */
package com.norsalia.jj.client.activity.mainpage.user.analysis;

import android.util.Log;

import com.norsalia.jj.client.activity.mainpage.user.model.ShoplegalModel;

import java.io.IOException;
import java.io.StringReader;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * 解析查询商家真实身份
 */
public class GetShoplegalAnalysis {
	
	private String mXml;
	
	public GetShoplegalAnalysis(String xml) {
		mXml=xml;
	}
	
	public ShoplegalModel getShoplegalModel(){
		// Created before parsing, so the method never returns null. After a parse or read error it
		// returns the fields set up to that point, which may be none.
		ShoplegalModel shopModel=new ShoplegalModel();
		try {
			XmlPullParserFactory mPullFactory=XmlPullParserFactory.newInstance();
			XmlPullParser mPullParser=mPullFactory.newPullParser();
			mPullParser.setInput(new StringReader(mXml));
			int eventType=mPullParser.getEventType();
			while (eventType!=XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.START_TAG:
					String parserName=mPullParser.getName();
					if (parserName.equals("resultcode")) {
						String resultCode=String.valueOf(mPullParser.nextText());
						shopModel.setResultcode(resultCode);
					}else if (parserName.equals("shopkey")) {
						// An empty element leaves the parser on its end tag, where getText gives
						// null, so the stored value becomes the text "null".
						mPullParser.next();
						shopModel.setShopkey(String.valueOf(mPullParser.getText()));
					}else if (parserName.equals("legalperson")) {
						mPullParser.next();
						shopModel.setLegalperson(String.valueOf(mPullParser.getText()));
					}else if (parserName.equals("idnum")) {
						mPullParser.next();
						shopModel.setIdnum(String.valueOf(mPullParser.getText()));
					}else if (parserName.equals("phonenumber")) {
						mPullParser.next();
						shopModel.setPhonenumber(String.valueOf(mPullParser.getText()));
					}
					break;
				}
				eventType=mPullParser.next();
			}
		}catch (XmlPullParserException e) {
			Log.e("XmlPullParserException",e.getMessage());
		}catch (IOException e) {
			Log.e("IOException", e.getMessage());
		}
		return shopModel;
	}

}
