/*
 * Reads an XML response holding a user's order counts into one UserOrderNumModel. The model is
 * created at the document start. Each count tag found anywhere in the document sets its field, so
 * a repeated tag keeps the last value. A resultcode other than "0" returns null. On a parse or
 * read error the error is logged and the partly filled model is returned.
 */
package com.norsalia.jj.client.activity.mainpage.user.analysis;

import android.util.Log;

import com.norsalia.jj.client.activity.mainpage.user.model.UserOrderNumModel;

import java.io.IOException;
import java.io.StringReader;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * 解析用户订单数量
 */
public class GetOrderNumAnalysis {

	private String xmlStr;
	
	public GetOrderNumAnalysis(String xmlStr){
		this.xmlStr=xmlStr;
	}
	
	public UserOrderNumModel getOrderNumInfo() {
		UserOrderNumModel orderNumModel = null;
		try {
			XmlPullParserFactory mPullFactory=XmlPullParserFactory.newInstance();
			XmlPullParser mPullParser=mPullFactory.newPullParser();
			mPullParser.setInput(new StringReader(xmlStr));
			int eventType=mPullParser.getEventType();
			while (eventType!=XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.START_DOCUMENT:
					// Created on the first event, so a null return comes only from a failing
					// result code or from a setup error before parsing starts.
					orderNumModel=new UserOrderNumModel();
					break;
					
				case XmlPullParser.START_TAG:
					String parserName=mPullParser.getName();
					// Matched in lowercase here. A code other than "0" discards counts already
					// read, which only matters if count tags come before it.
					if (parserName.equals("resultcode")) {
						String resultCode=mPullParser.nextText();
						if (!resultCode.equals("0")) {
							return null;
						}
					}else if(parserName.equals("paynum")){
						// Counts are stored as raw text. An empty element leaves the parser on its
						// end tag, so the stored value becomes the text "null".
						mPullParser.next();
						orderNumModel.setPaynum(String.valueOf(mPullParser.getText()));
					}else if(parserName.equals("receivenum")){
						mPullParser.next();
						orderNumModel.setReceivenum(String.valueOf(mPullParser.getText()));
					}else if (parserName.equals("appraisenum")) {
						mPullParser.next();
						orderNumModel.setAppraisenum(String.valueOf(mPullParser.getText()));
					}else if (parserName.equals("refundnum")) {
						mPullParser.next();
						orderNumModel.setRefundnum(String.valueOf(mPullParser.getText()));
					}else if (parserName.equals("sendnum")) {
						mPullParser.next();
						orderNumModel.setSendnum(String.valueOf(mPullParser.getText()));
					}

					break;
					
				default:
					break;
				}
				eventType=mPullParser.next();
			}
		}catch (XmlPullParserException e) {
			Log.e("XmlPullParserException", e.getMessage());
		}catch (IOException e) {
			Log.e("IOException", e.getMessage());
		}
		return orderNumModel;
	}
	
}
