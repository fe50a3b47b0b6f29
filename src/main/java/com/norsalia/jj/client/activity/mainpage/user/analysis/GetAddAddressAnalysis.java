/*
 * Reads the reply to an add-address request from the XML string in mXml and copies the texts of
 * its resultcode and resultdesc elements into one AddAddressModel, ignoring all other elements.
 */
package com.norsalia.jj.client.activity.mainpage.user.analysis;

import android.util.Log;

import com.norsalia.jj.client.activity.mainpage.user.model.AddAddressModel;

import java.io.IOException;
import java.io.StringReader;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * 用户信息--添加地址模块--接口数据解析
 * */

public class GetAddAddressAnalysis {
	
	private String mXml;
	
	public GetAddAddressAnalysis(String mXml){
		this.mXml = mXml;
	}
	
	/**
	 * 用户地址模块
	 * */
	public AddAddressModel getResultCode(){
		// Created at START_DOCUMENT, so the caller gets null only when the parser could not be set
		// up; a reply lacking either tag leaves that field unset.
		AddAddressModel myAddAddressModel = null;
		try {
			//获得解析器工厂，主要是为获取具体解则器
			XmlPullParserFactory mPullFactory = XmlPullParserFactory.newInstance();
			//获得具体解析器
			XmlPullParser mPullParser = mPullFactory.newPullParser();
			//获得输入流
			StringReader mReader = new StringReader(mXml);
			mPullParser.setInput(mReader);
			//读取XML文件
			int eventType = mPullParser.getEventType();
			String parserName = null;
			while (eventType != XmlPullParser.END_DOCUMENT) {
				
				switch (eventType) {
					case XmlPullParser.START_DOCUMENT:
						myAddAddressModel = new AddAddressModel();
						break;
					case XmlPullParser.START_TAG:
						parserName = mPullParser.getName();
						if(parserName.equals("resultcode")) {
							// nextText reads the element's text and leaves the parser on its end
							// tag, which the loop's next() then steps past. No result code value
							// stops parsing here; the code is only stored.
							String adduserrescode = mPullParser.nextText();
							myAddAddressModel.setResultcode(adduserrescode);
						}else if (parserName.equals("resultdesc")){
							String adduserresdescr = mPullParser.nextText();
							myAddAddressModel.setResultdes(adduserresdescr);
						}
						break;
				}
				//下一个
				eventType = mPullParser.next();
			}
		} catch (XmlPullParserException e) {
			Log.e("XmlPullParserException", e.getMessage());
		} catch (IOException e) {
			Log.e("IOException", e.getMessage());
		}
		return myAddAddressModel;
	}
}
