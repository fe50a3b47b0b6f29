/*
 * Parses an XML response into a list of area records, one ReceiveAddressModel per info element,
 * using a pull parser over the string given to the constructor. Child elements fill the record
 * opened by the latest info start tag, and that record joins the list when its info end tag
 * arrives. A resultcode other than "0" yields null, while a parse or read error is logged and the
 * records completed so far are returned.
 */
package com.norsalia.jj.client.activity.mainpage.shopping.analysis;

import android.util.Log;

import com.norsalia.jj.client.activity.mainpage.shopping.model.ReceiveAddressModel;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class GetReceiveZhenListAnalysis {
	
	private String xml;
	
	public GetReceiveZhenListAnalysis(String xml){
		this.xml = xml;
	}

	public ArrayList<ReceiveAddressModel> getReceiveAddressModels(){
		// Normally created on the first loop pass, because the parser's first event is
		// START_DOCUMENT.
		ArrayList<ReceiveAddressModel>receiveAddressModels=null;
		ReceiveAddressModel receiveAddressModel = null;
		try {
			XmlPullParserFactory mPullFactory = XmlPullParserFactory.newInstance();
			XmlPullParser mPullParser = mPullFactory.newPullParser();
			mPullParser.setInput(new StringReader(xml));
			int mEventType = mPullParser.getEventType();
			while (mEventType != XmlPullParser.END_DOCUMENT) {
				switch (mEventType) {
					case XmlPullParser.START_DOCUMENT:
						receiveAddressModels=new ArrayList<ReceiveAddressModel>();
						break;
					case XmlPullParser.START_TAG:
						String name = mPullParser.getName();
						if(name.equals("resultcode")){
							String resultcode = String.valueOf(mPullParser.nextText());
							// nextText returns "" for an empty element, so a blank result code
							// also ends here with null, which callers must tell apart from an
							// empty list.
							if(!resultcode.equals("0")){
								return null;
							}	
						}else if(name.equals("info")){
							receiveAddressModel = new ReceiveAddressModel();
						}else if(name.equals("areakey")){
							// Steps onto the text event after the start tag; for an empty element
							// this is the end tag instead, where getText gives null and
							// String.valueOf stores the string "null".
							mPullParser.next();
							receiveAddressModel.setAreaKey(String.valueOf(mPullParser.getText()));
						}else if(name.equals("supareakey")){
							mPullParser.next();
							receiveAddressModel.setSuperAreaKey(String.valueOf(mPullParser.getText()));
						}else if (name.equals("areaname")) {
							mPullParser.next();
							receiveAddressModel.setAreaName(String.valueOf(mPullParser.getText()));
						}else if(name.equals("remark")){
							mPullParser.next();
							receiveAddressModel.setRemark(String.valueOf(mPullParser.getText()));
						}else if(name.equals("status")){
							mPullParser.next();
							receiveAddressModel.setStatus(String.valueOf(mPullParser.getText()));
						}
						break;
					case XmlPullParser.END_TAG:
						name = mPullParser.getName();
						if(name.equals("info")){
							receiveAddressModels.add(receiveAddressModel);
						}
						break;
				}
				mEventType = mPullParser.next();
			}
		} catch (XmlPullParserException e) {
			Log.e("XmlPullParserException", e.getMessage());
		} catch (IOException e) {
			Log.e("IOException", e.getMessage());
		}
		return receiveAddressModels;
	}
}
