/*
 * Checks a phone-binding response XML string and returns "0" on success.
 */
package com.norsalia.jj.client.activity.mainpage.user.analysis;

import android.util.Log;

import java.io.StringReader;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class UserBindPhoneAnalysis {
	
	private String mXml;
	
	public UserBindPhoneAnalysis( String xml ) {
		this.mXml = xml;
	}
	
	/**
	 * Returns "0" when resultcode is "0". It returns null for any other code, for a missing
	 * resultcode tag, or for any exception, which is logged.
	 */
	public String bindPhoneNumber( ) {
		
		String resultCodeStr = null;
		
		try {
			
			XmlPullParserFactory	mPullFactory = XmlPullParserFactory.newInstance();
			XmlPullParser			mPullParser = mPullFactory.newPullParser();
			
			mPullParser.setInput( new StringReader( mXml ) );
			
			int type = mPullParser.getEventType();
			
			while ( type != XmlPullParser.END_DOCUMENT ) {
				switch ( type ) {
					case XmlPullParser.START_TAG:{
						String name = mPullParser.getName();
						if ( name.equals("resultcode")) {
							String str = String.valueOf( mPullParser.nextText() );
							
							if ( !str.equals( "0" ) ) {
								return null;
							}
							
							// nextText already left the parser on the closing tag, so this next()
							// together with the loop's next() skips one event after it.
							type = mPullParser.next();
							
							resultCodeStr = str;
						}
						break;
					}
				}
				type = mPullParser.next();
			}
			
		} catch (Exception e) {
			Log.e("Exception", e.getMessage() );
		}
		
		return resultCodeStr;
	}
	
}
