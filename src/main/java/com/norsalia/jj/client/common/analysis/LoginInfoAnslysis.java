/*
 * Turns a login reply in XML into a UserModel: a pull parser walks the string given to the
 * constructor, and the text of each recognised tag is copied into the matching setter on one
 * model. That model is returned even when parsing fails part way.
 */
package com.norsalia.jj.client.common.analysis;

import com.norsalia.jj.client.model.UserModel;

import java.io.IOException;
import java.io.StringReader;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class LoginInfoAnslysis {
	
	private String mXml;
	public LoginInfoAnslysis(String xml)
	{
		mXml=xml;
	}
	
	
	//获取用户登录返回的信息
	public UserModel getLoginInfo(){
		// Created before the try so that a parse or read error still returns a model, holding only
		// the fields read before the failure.
		UserModel userModel=new UserModel();
		try {
			// android有内置的XML解析器
			XmlPullParserFactory mPullFactory = XmlPullParserFactory
					.newInstance();
			XmlPullParser mPullParser = mPullFactory.newPullParser();
			mPullParser.setInput(new StringReader(mXml));

			int eventType = mPullParser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) // XML文件时间未结束
			{
			
				switch (eventType) {
			
				case XmlPullParser.START_TAG:
			
					String parserName = mPullParser.getName();
					//返回码
					if (parserName.equals("resultcode")) {
						// Unlike the version reply, a nonzero result code does not stop parsing
						// here; it is stored as text and left for the caller to check.
						userModel.setResultCode(String.valueOf(mPullParser.nextText()));
					}
					//返回描述信息
					if (parserName.equals("resultdesc")) {
						userModel.setResuleDesc(String.valueOf(mPullParser.nextText()));
					}
					//账户名称
					if (parserName.equals("account")) {
						userModel.setAccountName(mPullParser.nextText());
					}
					//密钥key
					if (parserName.equals("secretkey")) {
						userModel.setSecretKey(mPullParser.nextText());
					}
					//密钥类型
					if (parserName.equals("secrettype")) {
						userModel.setSecretType(mPullParser.nextText());
					}
					//用户唯一标识
					if (parserName.equals("userkey")) {
						userModel.setUserKey(mPullParser.nextText());
					}
					//店铺key
					if (parserName.equals("shopkey")) {
						userModel.setShopkey(mPullParser.nextText());
					}
				}
				eventType = mPullParser.next();
			}
			return userModel;
		} catch (IOException e) {
			e.printStackTrace();
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		}
		return userModel;
	}

}
