/*
 * Parses an about-us response from an XML string into a UserAboutUsModel with title, context and
 * versions text. getUserAboutInfo creates a new parser from the stored string on each call, and it
 * creates the model at START_DOCUMENT, before any tag is read.
 */
package com.norsalia.jj.client.activity.mainpage.user.analysis;

import android.util.Log;

import com.norsalia.jj.client.activity.mainpage.user.model.UserAboutUsModel;

import java.io.IOException;
import java.io.StringReader;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * 
 * 关于我们的解析
 *
 */
public class UserAboutUsAnalysis {
	
	private String xmlStr;
	
	public UserAboutUsAnalysis( String xmlStr ) {
		this.xmlStr = xmlStr;
	}
	
	public UserAboutUsModel getUserAboutInfo() { 
		
		UserAboutUsModel userAboutUsModel = null;
		
		try {
			XmlPullParserFactory	mPullFactory = XmlPullParserFactory.newInstance();
			XmlPullParser			mPullParser = mPullFactory.newPullParser();
			
			mPullParser.setInput( new StringReader( xmlStr ) );
			
			int  type = mPullParser.getEventType();
			while ( type != XmlPullParser.END_DOCUMENT ) {
				
				switch (type) {
					
					case XmlPullParser.START_DOCUMENT:{
						userAboutUsModel = new UserAboutUsModel();
						break;
					}
					
					case XmlPullParser.START_TAG:{
						String tagName = mPullParser.getName();
						
						if (tagName.equals("resultcode")) {
							String str = mPullParser.nextText();
							// Any result code other than "0" aborts with null and discards the
							// fields already set. A document with no resultcode tag still returns
							// the model.
							if ( !str.equals("0") ) {
								return null;
							}
							
						} else if ( tagName.equals("title") ) {
							// String.valueOf maps a null text to "null". This happens when the tag
							// is empty and next() lands on its end tag.
							type = mPullParser.next();
							String str = String.valueOf( mPullParser.getText() );
							userAboutUsModel.setTitle( str );
						} else if ( tagName.equals("context") ) {
							type = mPullParser.next();
							String str = String.valueOf( mPullParser.getText() );
							userAboutUsModel.setContext( str );
						} else if ( tagName.equals("versions") ) {
							type = mPullParser.next();
							String str = String.valueOf( mPullParser.getText() );
							userAboutUsModel.setVersions( str );
						}
						
						break;
					}
				}
				
				type = mPullParser.next();
			}
			
			return userAboutUsModel; 
		} catch (XmlPullParserException e) {
			// Errors are logged, and the partly filled model is returned rather than null.
			Log.e("XmlPullParserException", e.getMessage() );
		} catch (IOException e) {
			Log.e("IOException", e.getMessage());
		}
		
		return userAboutUsModel;
	}
}
