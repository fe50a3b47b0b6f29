/*
 * Parses a list of the user's posted comments from an XML string into UserCommentModel objects.
 * Each info element starts a new model and its child tags fill it. Its closing tag appends it to
 * the list created at START_DOCUMENT, so the list order follows document order.
 */
package com.norsalia.jj.client.activity.mainpage.user.analysis;

import android.util.Log;

import com.norsalia.jj.client.activity.mainpage.user.model.UserCommentModel;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * 
 * 用户已评论的解析
 *
 */
public class UserAlreadyCommentAnalysis {
	
	private String mXml;
	
	public UserAlreadyCommentAnalysis ( String xml  ) {
		this.mXml = xml;
	}
	
	/**
	 * Returns null for a resultcode other than "0" and an empty list when no info element appears.
	 * On a parse or read error it returns the list built so far.
	 */
	public ArrayList<UserCommentModel> getAlreadyCommentModels() {
		
		ArrayList<UserCommentModel> models = null;
		UserCommentModel  model = null;
		
		try {
			XmlPullParserFactory		mPullFactory = XmlPullParserFactory.newInstance();
			XmlPullParser				mPullParse = mPullFactory.newPullParser();
			
			mPullParse.setInput( new StringReader( mXml ) );
			int type = mPullParse.getEventType();
			
			while ( type != XmlPullParser.END_DOCUMENT ) {
				switch( type ) {
					case XmlPullParser.START_DOCUMENT:{
						
						models = new ArrayList<UserCommentModel>();
						break;
					}
					
					case XmlPullParser.START_TAG: {
						
						//获取元素的名称
						String parseName = mPullParse.getName();
						if ( parseName.equals("resultcode") ) {
							String str = mPullParse.nextText();
							if ( !String.valueOf(str).equals("0") ) {
								return null;
							}
						} else if ( parseName.equals("info")) {
							model = new UserCommentModel();
						} else if ( parseName.equals("title") ) {
							// next() moves onto the text event, so the loop's next() then reaches
							// the closing field tag. An empty field lands on that tag instead, and
							// its null text is stored as "null".
							type = mPullParse.next();
							String str = String.valueOf( mPullParse.getText() );
							model.setTitle( str );
						} else if ( parseName.equals("ratingbar")) {
							type = mPullParse.next();
							String str = String.valueOf(mPullParse.getText());
							model.setRatingBar( str );
						} else if ( parseName.equals("content") ) {
							type = mPullParse.next();
							String str = String.valueOf( mPullParse.getText() );
							model.setContent( str );
						} else if ( parseName.equals("picUrl") ) {
							type = mPullParse.next();
							String str = String.valueOf( mPullParse.getText() );
							model.setPicUrl( str );
						} else if ( parseName.equals("date") ) {
							type = mPullParse.next();
							String str = String.valueOf( mPullParse.getText() );
							model.setDate( str );
						}
						break;
					}
					case XmlPullParser.END_TAG:{
						
						String parseName = mPullParse.getName();
						if ( parseName.equals("info")) {
							// A new model is made for each info, so every list entry is a separate
							// object.
							models.add( model );
						}
						
						break;
						
					}
				}
				
				type = mPullParse.next();
			}
			
		} catch (XmlPullParserException e) {
			Log.e("XmlPullParserException", e.getMessage() );
		} catch (IOException e) {
			Log.e("IOException",e.getMessage());
		}
		
		return models;
	}
	
}
