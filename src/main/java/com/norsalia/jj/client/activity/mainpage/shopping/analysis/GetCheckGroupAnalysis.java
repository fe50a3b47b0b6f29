/*
 * Reads the reply to a group-buy purchase check into a single CheckResultModel. The parser walks
 * the events once: "info" creates the model, and the result, arearesult, limitresult, numresult
 * and goodsname tags copy their raw text into it. End tags are ignored.
 */
package com.norsalia.jj.client.activity.mainpage.shopping.analysis;

import com.norsalia.jj.client.activity.mainpage.user.model.CheckResultModel;

import java.io.IOException;
import java.io.StringReader;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class GetCheckGroupAnalysis {
	/**
	 * Package-visible XML source, parsed anew on every getCheckResult call.
	 */
	String xml;
	
	public GetCheckGroupAnalysis(String xml) {
		this.xml = xml;
	}
	//检查能否购买团购商品
	public CheckResultModel getCheckResult(){
		// This stays null for a resultcode other than "0", for a reply without "info", or for a
		// parse error before "info". If several "info" elements appear, each replaces the last, so
		// only the final one is returned.
		CheckResultModel checkResultModel = null;
		XmlPullParserFactory mPullFactory = null;
		try {
			mPullFactory = XmlPullParserFactory.newInstance();
			XmlPullParser mPullParser = mPullFactory.newPullParser();
			mPullParser.setInput(new StringReader(xml));
			int eventCode = mPullParser.getEventType();
			String resultCode = null;
			while(eventCode != XmlPullParser.END_DOCUMENT){
				switch (eventCode) {
				case XmlPullParser.START_DOCUMENT:
					break;
				case XmlPullParser.START_TAG:
					String tagName = mPullParser.getName();
					if(tagName.equals("resultcode")){
						resultCode = String.valueOf(mPullParser.nextText());
						if(resultCode.equals("0")){
							
						}else{
							return null;
						}
					} else if(tagName.equals("info")) {
						checkResultModel = new CheckResultModel();
					} else if(tagName.equals("result")) {
						eventCode = mPullParser.next();
						// Unlike the list parsers, the text goes in without String.valueOf, so a
						// null from getText stays null rather than becoming "null".
						checkResultModel.setResult(mPullParser.getText());
					} else if(tagName.equals("arearesult")) {
						eventCode = mPullParser.next();
						checkResultModel.setArearesult(mPullParser.getText());
					} else if(tagName.equals("limitresult")) {
						eventCode = mPullParser.next();
						checkResultModel.setLimitresult(mPullParser.getText());
					} else if(tagName.equals("numresult")) {
						eventCode = mPullParser.next();
						checkResultModel.setNumresult(mPullParser.getText());
					} else if(tagName.equals("goodsname")) {
						eventCode = mPullParser.next();
						checkResultModel.setGoodsname(mPullParser.getText());
					}
					break;
				case XmlPullParser.END_TAG:
					break;
				}
				eventCode = mPullParser.next();
			}
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return checkResultModel;
	}
}
