/*
 * Parses the response to a nickname change from an XML string into a UserNickNameModel, filling
 * only its count from the count tag.
 */
package com.norsalia.jj.client.activity.mainpage.user.analysis;

import android.util.Log;

import com.norsalia.jj.client.activity.mainpage.user.model.UserNickNameModel;

import java.io.IOException;
import java.io.StringReader;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * 
 * 修改用户昵称的解析
 * 
 *
 */
public class UserNickNameAnalysis {
	
private String xmlStr;
	
	public UserNickNameAnalysis( String xmlStr ) {
		this.xmlStr = xmlStr;
	}
	
	/**
	 * Creates the model at START_DOCUMENT and returns null once resultcode is not "0". Otherwise
	 * it returns the model, with count unset if no count tag appears. On a parse or read error it
	 * returns the model as filled so far.
	 */
	public UserNickNameModel getUserAboutInfo() { 
		
		UserNickNameModel userNickNameModel = null;
		
		try {
			XmlPullParserFactory	mPullFactory = XmlPullParserFactory.newInstance();
			XmlPullParser			mPullParser = mPullFactory.newPullParser();
			
			mPullParser.setInput( new StringReader( xmlStr ) );
			
			int  type = mPullParser.getEventType();
			while ( type != XmlPullParser.END_DOCUMENT ) {
				
				switch (type) {
					
					case XmlPullParser.START_DOCUMENT:{
						userNickNameModel = new UserNickNameModel();
						break;
					}
					
					case XmlPullParser.START_TAG:{
						String tagName = mPullParser.getName();
						
						if (tagName.equals("resultcode")) {
							String str = mPullParser.nextText();
							if ( !str.equals("0") ) {
								return null;
							}
							
						} else if ( tagName.equals("count") ) {
							// Steps to the count's text event, and an empty count tag is stored as
							// the string "null".
							type = mPullParser.next();
							String str = String.valueOf( mPullParser.getText() );
							userNickNameModel.setCount( str );
						}
						
						break;
					}
				}
				
				type = mPullParser.next();
			}
			
			return userNickNameModel; 
		} catch (XmlPullParserException e) {
			Log.e("XmlPullParserException", e.getMessage() );
		} catch (IOException e) {
			Log.e("IOException", e.getMessage());
		}
		
		return userNickNameModel;
	}

}
