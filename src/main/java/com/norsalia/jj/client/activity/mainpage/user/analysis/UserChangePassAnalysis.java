/*
 * Parses a change-password response from an XML string into a UserPasswordModel. As a side effect,
 * it stores any secretkey it finds in the static field CommonApplication.SECRER_KEY, so that value
 * outlives the returned model.
 */
package com.norsalia.jj.client.activity.mainpage.user.analysis;

import android.util.Log;

import com.norsalia.jj.client.activity.mainpage.user.model.UserPasswordModel;
import com.norsalia.jj.client.common.CommonApplication;

import java.io.StringReader;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class UserChangePassAnalysis {
	
	private String mXml;
	
	public UserChangePassAnalysis ( String xml ) {
		mXml = xml;
	}
	
	/**
	 * The result code is stored but not checked, so a failed change still returns a model. Any
	 * exception is logged and the model built so far is returned, and a secretkey read before the
	 * failure stays set.
	 */
	public UserPasswordModel getNewPassword() {
		
		UserPasswordModel model = null;
		
		try {
			XmlPullParserFactory	mPullFactory = XmlPullParserFactory.newInstance();
			XmlPullParser			mPullParser = mPullFactory.newPullParser();
			
			mPullParser.setInput( new StringReader( mXml ) );
			
			int type = mPullParser.getEventType();
			
			while ( type != XmlPullParser.END_DOCUMENT ) {
				
				switch ( type ) {
					
					case XmlPullParser.START_DOCUMENT: {
						
						model = new UserPasswordModel();
						
						break;
					}
					case XmlPullParser.START_TAG:{
						String name = mPullParser.getName();
						
						if ( name.equals("resultcode")) {
							type = mPullParser.next();
							String str = String.valueOf( mPullParser.getText() );
							
							model.setResultCode( str );
						} else if ( name.equals("updatestatus")) {
							type = mPullParser.next();
							String str = String.valueOf( mPullParser.getText() );
							
							model.setUpdatestatus( str );
						} else if ( name.equals("secretkey")) {
							// An empty secretkey element leaves the parser on its end tag and
							// writes the string "null" into the key.
							type = mPullParser.next();
							CommonApplication.SECRER_KEY = String.valueOf( mPullParser.getText() );
						}
						
						break;
					}
				}
				
				type = mPullParser.next();
			}
		
		} catch (Exception e) {
			Log.e("Exception", e.getMessage() );
		}
		
		return model;
	}
}
