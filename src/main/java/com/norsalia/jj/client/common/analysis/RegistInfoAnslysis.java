/*
 * Turns a registration reply in XML into a UserModel by walking the constructor's string with a
 * pull parser and copying the result code, registration status, account name and secret key into
 * it.
 */
package com.norsalia.jj.client.common.analysis;

import com.norsalia.jj.client.model.UserModel;

import java.io.IOException;
import java.io.StringReader;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class RegistInfoAnslysis {

	private String mXml;
	public RegistInfoAnslysis(String xml)
	{
		mXml=xml;
	}
	
	
	//获取返回的信息
	public UserModel getRegistInfo(){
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
			
				case XmlPullParser.START_DOCUMENT:
					// The walk begins at START_DOCUMENT, so this replaces the model created above;
					// that earlier one is returned only if the parser fails before the loop is
					// reached.
					userModel=new UserModel();
					break;
				case XmlPullParser.START_TAG:
			
					String parserName = mPullParser.getName();
					//获取返回码
					if (parserName.equals("resultcode")) {
						String resultCode=String.valueOf(mPullParser.nextText());
						// Both resultcode and regstatus write the status code, so whichever tag
						// comes later in the document decides the stored value.
						userModel.setStatusCode(resultCode);
					}
					//是否注册成功
					if (parserName.equals("regstatus")) {
						String regstatusCode=String.valueOf(mPullParser.nextText());
						userModel.setStatusCode(regstatusCode);
					}
					//账户名称
					if (parserName.equals("account")) {
						userModel.setAccountName(mPullParser.nextText());
					}
					//密钥Key
					if (parserName.equals("secretkey")) {
						userModel.setSecretKey(mPullParser.nextText());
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
