/*
 * Reads a phone verification-code response from an XML string into a UserPhoneCodeModel. Unlike
 * the parsers that return null on failure, it stores resultcode and resultdesc as given, so the
 * caller must check the model's result code itself.
 */
package com.norsalia.jj.client.activity.mainpage.user.analysis;

import android.util.Log;

import com.norsalia.jj.client.activity.mainpage.user.model.UserPhoneCodeModel;

import java.io.IOException;
import java.io.StringReader;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class PhoneCheckCodeAnalysis {

	private String mXml;
	
	public PhoneCheckCodeAnalysis( String xml ) {
		this.mXml = xml;
	}
	
	public UserPhoneCodeModel getPhoneCode() {
		UserPhoneCodeModel model = null;
		
		try {
			XmlPullParserFactory	mPullFactory = XmlPullParserFactory.newInstance();
			XmlPullParser			mPullParser = mPullFactory.newPullParser();
			
			mPullParser.setInput( new StringReader( mXml ) );
			// The first event is START_DOCUMENT, so the model exists before any tag is handled and
			// the setters below never see null.
			int type = mPullParser.getEventType();
			
			while ( type != XmlPullParser.END_DOCUMENT ) {
				switch ( type ) {
					case XmlPullParser.START_DOCUMENT:{
						model = new UserPhoneCodeModel();
						break;
					}
					case XmlPullParser.START_TAG:{
						//读取到元素开始标签
						//获取元素名称
						String name = mPullParser.getName();
						
						if ( name.equals("resultcode") ) {
							// nextText reads the element's text and leaves the parser on its end
							// tag, and the loop's next() then steps past that tag.
							String str = mPullParser.nextText();
							model.setResultcode( str );
						}else if ( name.equals("resultdesc") ){
							String str = mPullParser.nextText();
							model.setResultDesc( str );
						} else if ( name.equals("code") ) {
							type = mPullParser.next();
							// For the remaining fields, next() moves to the text event. An empty
							// element lands on its end tag instead, and String.valueOf turns that
							// event's null text into the string "null".
							String str = String.valueOf( mPullParser.getText() );
							model.setCode( str );
						} else if ( name.equals("telephone")) {
							type = mPullParser.next();
							String str = String.valueOf( mPullParser.getText() );
							model.setTelephone( str );
						} else if ( name.equals("status")) {
							type = mPullParser.next();
							String str = String.valueOf( mPullParser.getText() );
							model.setStatus( str );
						} else if ( name.equals("sendtime")) {
							type = mPullParser.next();
							String str = String.valueOf( mPullParser.getText() );
							model.setSendtime( str );
						}
						
						break;
					}
				}
				
				type = mPullParser.next();
			}
			
			return model;
		} catch (XmlPullParserException e) {
			// On a parse or read error, the model filled so far is returned.
			Log.e("XmlPullParserException", e.getMessage() );
		} catch (IOException e ) {
			Log.e("IOException", e.getMessage());
		}
		
		return model;
		
	}
}
