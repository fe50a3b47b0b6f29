/*
 * Extracts the resultcode text from an email-binding response XML string and returns it unchanged,
 * whatever its value.
 */
package com.norsalia.jj.client.activity.mainpage.user.analysis;

import android.util.Log;

import java.io.IOException;
import java.io.StringReader;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * 
 * 用户绑定邮箱的解析
 *
 */
public class UserBindEmailAnalysis {
	
	private String mXml;
	
	public UserBindEmailAnalysis( String xml ) {
		this.mXml = xml;
	}
	
	/**
	 * Returns the text of the last resultcode tag. It returns null when no such tag appears or a
	 * parse or read error occurs before one is read. With two resultcode tags, say "1" then "0",
	 * it returns "0".
	 */
	public String bindEmailNumber( ) {
		String resultCodeStr = null;
		try {
			XmlPullParserFactory	mPullFactory = XmlPullParserFactory.newInstance();
			XmlPullParser			mPullParser = mPullFactory.newPullParser();
			
			mPullParser.setInput( new StringReader(mXml) );
			
			int type = mPullParser.getEventType();
			while ( type != XmlPullParser.END_DOCUMENT ) {
				switch ( type ) {
					// The case has no break, but because it is the only case, control simply
					// leaves the switch.
					case XmlPullParser.START_TAG:{
						String name = mPullParser.getName();
						if ( name.equals("resultcode") ) {
							String str = String.valueOf( mPullParser.nextText() );
							resultCodeStr = str;
						}
					}
				}
				type = mPullParser.next();
			}
		} catch (XmlPullParserException e) {
			Log.e("XmlPullParserException", e.getMessage());
		} catch (IOException e) {
			Log.e("IOException", e.getMessage());
		}
		return resultCodeStr;
	}
}
