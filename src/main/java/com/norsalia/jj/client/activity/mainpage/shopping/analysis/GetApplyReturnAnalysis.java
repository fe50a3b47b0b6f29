/*
 * Parses a reply into a list of ApplyReturnModel entries, one per "info" element, each holding a
 * category type and name taken from its child tags. Events are read in one pass: "info" opens an
 * entry and the matching end tag appends it. A resultcode other than "0" makes the method return
 * null instead of a list.
 */
package com.norsalia.jj.client.activity.mainpage.shopping.analysis;

import android.util.Log;

import com.norsalia.jj.client.activity.mainpage.shopping.model.ApplyReturnModel;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class GetApplyReturnAnalysis {
	private String mXml;
	
	public GetApplyReturnAnalysis(String xml) {
		mXml = xml;
	}
	
	/**
	 * Parser or I/O failure is logged and the entries finished so far are returned. A category tag
	 * arriving before any "info" throws NullPointerException, which neither catch handles.
	 */
	public ArrayList<ApplyReturnModel> GetApplyReturnModels(){
		ArrayList<ApplyReturnModel> applyReturnModels = new ArrayList<ApplyReturnModel>();
		ApplyReturnModel applyReturnModel = null;
		XmlPullParserFactory mPullFactory = null;
		try {
			mPullFactory = XmlPullParserFactory.newInstance();
			XmlPullParser mPullParser = mPullFactory.newPullParser();
			mPullParser.setInput(new StringReader(mXml));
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
					}else if(tagName.equals("info")){
						applyReturnModel = new ApplyReturnModel();
					}else if(tagName.equals("categorytype")){
						// next() lands on the text event so getText reads it, and the loop's
						// trailing next() then skips past it to the leaf's end tag.
						eventCode = mPullParser.next();
						applyReturnModel.setCategorytype(String.valueOf(mPullParser.getText()));
					} else if(tagName.equals("categoryname")){
						eventCode = mPullParser.next();
						applyReturnModel.setCategoryname(String.valueOf(mPullParser.getText()));
					} 
					break;
				case XmlPullParser.END_TAG:
					String tagName2 = mPullParser.getName();
					if(tagName2.equals("info")){
						applyReturnModels.add(applyReturnModel);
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
		return applyReturnModels;
	}
}
