/*
 * Parses a help question-and-answer list from an XML string into UserProbleamModel objects. Each
 * info element opens a model, its title becomes the question via setProblem, and its context
 * becomes the answer via setAnswer. The closing info tag appends the model to the list made at
 * START_DOCUMENT.
 */
package com.norsalia.jj.client.activity.mainpage.user.analysis;

import android.util.Log;

import com.norsalia.jj.client.activity.mainpage.user.model.UserProbleamModel;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * 
 * 用户疑问帮助的解析
 *
 */
public class UserProbleamHelpAnalysis {
	
	private String xmlStr;
	
	public UserProbleamHelpAnalysis( String xmlStr ) {
		this.xmlStr = xmlStr;
	}
	
	/**
	 * Returns null for a resultcode other than "0" and an empty list when there are no info
	 * elements. After a parse or read error it returns the partial list. Two info blocks give two
	 * entries in document order.
	 */
	public ArrayList<UserProbleamModel> getProbleamHelpInfo() {
		
		ArrayList<UserProbleamModel>		userProblemModels = null;
		UserProbleamModel					userProblemModel = null;
		
		try {
			XmlPullParserFactory	mPullFactory = XmlPullParserFactory.newInstance();
			XmlPullParser			mPullParser = mPullFactory.newPullParser();
			
			mPullParser.setInput( new StringReader( xmlStr ) );
			
			int  type = mPullParser.getEventType();
			
			while ( type != XmlPullParser.END_DOCUMENT ) {
				
				switch ( type ) {
					
					case XmlPullParser.START_DOCUMENT:{
						
						userProblemModels = new ArrayList<UserProbleamModel>();
						
						break;
					}
					
					case XmlPullParser.START_TAG:{
						
						String tagName = mPullParser.getName();
						
						if ( tagName.equals("resultcode") ) {
							String str = mPullParser.nextText();
							
							if ( !str.equals("0") ) {
								return null;
							}
						} else if ( tagName.equals("info") ) {
							userProblemModel = new UserProbleamModel();
							
						} else if ( tagName.equals("title") ) {
							// A title or context before the first info finds a null model, and the
							// resulting NullPointerException is not among the caught exceptions.
							type = mPullParser.next();
							String str = String.valueOf( mPullParser.getText() );
							userProblemModel.setProblem( str );
						} else if ( tagName.equals("context")){
							type = mPullParser.next();
							String str = String.valueOf( mPullParser.getText() );
							userProblemModel.setAnswer( str );
						}
						
						break;
					}
					
					case XmlPullParser.END_TAG:{
						String tagName = mPullParser.getName();
						if ( tagName.equals("info") ) {
							// Adding at the closing tag keeps an info that lacks a title or
							// context, with that field left unset.
							userProblemModels.add( userProblemModel );
						} 
						break;
					}
				}
				type = mPullParser.next();
			}
			
		} catch (XmlPullParserException e) {
			Log.e("XmlPullParserException", e.getMessage() );
		} catch (IOException e) {
			Log.e("IOException", e.getMessage() );
		}
		
		return userProblemModels;
		
	}
}
