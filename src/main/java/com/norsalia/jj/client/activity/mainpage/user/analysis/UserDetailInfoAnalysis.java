/*
 * Parses the user's profile response from a UTF-8 InputStream into a UserDetailInfoModel covering
 * key, names, avatar URL, sex, birthday, email, phone, address and ID card. The stream is supplied
 * at construction, and getUserDetailInfo reads it without closing or rewinding it. The caller
 * therefore owns the stream, and a repeated call reads from wherever the stream was left.
 */
package com.norsalia.jj.client.activity.mainpage.user.analysis;

import android.util.Log;

import com.norsalia.jj.client.activity.mainpage.user.model.UserDetailInfoModel;

import java.io.IOException;
import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * 
 * 用户个人信息的解析
 *
 */
public class UserDetailInfoAnalysis {
	
	private InputStream xmlStream;
	
	public UserDetailInfoAnalysis( InputStream xmlStream ) {
		this.xmlStream = xmlStream;
	}
	
	/**
	 * Returns null when resultcode is not "0", and fields parsed before that tag are discarded.
	 * Without a resultcode tag, the model is returned as filled.
	 */
	public UserDetailInfoModel getUserDetailInfo() {
		
		UserDetailInfoModel userDetailInfoModel = null;
		
		try {
			XmlPullParserFactory	mPullFactory = XmlPullParserFactory.newInstance();
			XmlPullParser			mPullParser = mPullFactory.newPullParser();
			
			// The explicit "utf-8" fixes the byte decoding instead of leaving it to the parser's
			// default.
			mPullParser.setInput( xmlStream , "utf-8");
			
			int type = mPullParser.getEventType();
			while ( type != XmlPullParser.END_DOCUMENT ) {
				switch (type) {
					case XmlPullParser.START_DOCUMENT: {
						userDetailInfoModel = new UserDetailInfoModel();
						
						break;
					}
					case XmlPullParser.START_TAG: {
						
						String str = null;
						String tagName = mPullParser.getName();
						if ( tagName.equals("resultcode") ) {
							str = mPullParser.nextText();
							
							if ( !str.equals("0") ) {
								return null;
							}
							
						} else if ( tagName.equals("userkey") ) {
							// Each field tag moves to its text event, and String.valueOf turns the
							// null text of an empty element into "null".
							type = mPullParser.next();
							str = String.valueOf( mPullParser.getText() );
							userDetailInfoModel.setUserKey( str );
							
						} else if ( tagName.equals("username") ) {
							type = mPullParser.next();
							str = String.valueOf( mPullParser.getText() );
							userDetailInfoModel.setUserName( str );
						} else if ( tagName.equals("nickname")) {
							type = mPullParser.next();
							str = String.valueOf( mPullParser.getText() );
							userDetailInfoModel.setNickName( str );
						} else if ( tagName.equals("headportrait") ) {
							type = mPullParser.next();
							str = String.valueOf( mPullParser.getText() );
							userDetailInfoModel.setHeadImgUrl( str );
						} else if ( tagName.equals("sex") ) {
							type = mPullParser.next();
							str = String.valueOf( mPullParser.getText() );
							userDetailInfoModel.setSex( str );
						} else if ( tagName.equals("birthday") ) {
							type = mPullParser.next();
							
							// Birthday alone maps null text to "", so an empty birthday is stored
							// as an empty string rather than "null".
							str = String.valueOf( mPullParser.getText() == null ? "" : mPullParser.getText() );
							userDetailInfoModel.setBirthday( str );
						} else if ( tagName.equals("email") ) {
							type = mPullParser.next();
							str = String.valueOf( mPullParser.getText() );
							userDetailInfoModel.setEmail( str );
						} else if ( tagName.equals("phonenumber") ) {
							type = mPullParser.next();
							str = String.valueOf( mPullParser.getText() );
							userDetailInfoModel.setPhoneNumber( str );
						} else if ( tagName.equals("address") ) {
							type = mPullParser.next();
							str = String.valueOf( mPullParser.getText() );
							userDetailInfoModel.setAddress( str );
						} else if ( tagName.equals("idcard") ) {
							type = mPullParser.next();
							str = String.valueOf( mPullParser.getText() );
							userDetailInfoModel.setIdCard( str );
						}
						
						break;
					}
				}
				
				type = mPullParser.next();
			}
			
		} catch (XmlPullParserException e) {
			// On error, the partly filled model is returned rather than null.
			Log.e("XmlPullParserException", e.getMessage() );
		} catch (IOException e) {
			Log.e("IOException", e.getMessage() );
		}
		
		
		return userDetailInfoModel;
	}
	
}
