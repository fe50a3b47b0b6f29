/*
 * Parses an XML response string with a pull parser into a UserBindEmailModel holding resultcode,
 * code and time. The string is stored by the constructor and read again on each sendEmailCode
 * call. A resultcode other than "0" stops parsing and returns null. A parse or read error is
 * logged, and whatever model was built so far is returned.
 */
package com.norsalia.jj.client.activity.mainpage.user.analysis;

import android.util.Log;

import com.norsalia.jj.client.activity.mainpage.user.model.UserBindEmailModel;

import java.io.IOException;
import java.io.StringReader;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class UserSendEmailAnalysis {
	private String mXml;
	public UserSendEmailAnalysis(String xml){
		this.mXml = xml;
	}
	//电子邮箱验证获取到的验证码
	public UserBindEmailModel sendEmailCode(){
		UserBindEmailModel userBindEmailModel = null;
		try {
			//创建pull解析工厂类对象
			XmlPullParserFactory mPullFactory = XmlPullParserFactory.newInstance();
			//创建pull解析类对象
			XmlPullParser mPullParser = mPullFactory.newPullParser();
			//为解析器设置要解析的数据
			mPullParser.setInput(new StringReader(mXml));
			
			//获取解析事件类型
			int eventEntype = mPullParser.getEventType();
			//开始解析
			while(eventEntype != XmlPullParser.END_DOCUMENT){
				
				switch (eventEntype) {
					case XmlPullParser.START_DOCUMENT:
						// The pull parser reports START_DOCUMENT first, so the model exists before
						// any tag is handled.
						userBindEmailModel = new UserBindEmailModel();
						break;
					case XmlPullParser.START_TAG:
						String name = mPullParser.getName();
						if(name.equals("resultcode")){
							// nextText leaves the parser on the closing tag, so the loop's next()
							// moves past it; for example <resultcode>1</resultcode> returns null
							// at once.
							String result = String.valueOf(mPullParser.nextText());						
							if(result.equals("0")){
								userBindEmailModel.setResultcode(result);
							}else {
								return null;
							}
						} else if (name.equals("code")) {
							// Steps onto the text event inside the element and reads it; the
							// loop's next() then moves on to the closing tag.
							eventEntype = mPullParser.next();
							userBindEmailModel.setCode(String.valueOf(mPullParser.getText()));
						}else if (name.equals("time")) {
							eventEntype = mPullParser.next();
							userBindEmailModel.setTime(String.valueOf(mPullParser.getText()));
						}
						
						break;

				default:
					break;
				}
				
				eventEntype = mPullParser.next();
			}

			return userBindEmailModel;
			
		} catch (XmlPullParserException e) {
			Log.e("XmlPullParserException",e.getMessage());
		} catch (IOException e) {
			Log.e("IOException",e.getMessage());
		}
		
		// Reached only after an exception, so the caller can get a model with some setters never
		// called.
		return userBindEmailModel;
		
	}

}
