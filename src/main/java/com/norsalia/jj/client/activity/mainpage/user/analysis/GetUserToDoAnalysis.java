/*
 * Parses a to-do count response from an XML string into a UserToCountModel holding unpaid,
 * uncommented, commented and collected counts. The constructor only stores the text, and
 * getUserTodo builds a fresh pull parser on each call, so it can be called again and reads from
 * the start every time.
 */
package com.norsalia.jj.client.activity.mainpage.user.analysis;

import android.util.Log;

import com.norsalia.jj.client.activity.mainpage.user.model.UserToCountModel;

import java.io.StringReader;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * 
 * 获取用户待办事项的解析
 *
 */
public class GetUserToDoAnalysis {
	
	private String xml;
	
	public GetUserToDoAnalysis ( String xml ) {
		this.xml = xml;
	}
	
	/**
	 * Returns null when resultcode is not "0", when no info tag appears, or when a count tag comes
	 * before info, because that NullPointerException is caught. A count that fails
	 * Integer.parseInt, such as "3a", is caught too, and the model then holds only the counts read
	 * before it.
	 */
	public UserToCountModel getUserTodo( ) {
		UserToCountModel userToCountModel = null;
		
		try {
			XmlPullParserFactory	mPullFactory = XmlPullParserFactory.newInstance();
			XmlPullParser			mPullParser  = mPullFactory.newPullParser();
			
			mPullParser.setInput( new StringReader(xml) );
			
			int type = mPullParser.getEventType();
			while (type != XmlPullParser.END_DOCUMENT) {
				switch (type) {
					case XmlPullParser.START_TAG:{
						String name = mPullParser.getName();
						if (name.equals("resultcode")) {
							String str = String.valueOf( mPullParser.nextText() );
							if (!str.equals("0")) {
								return null;
							}
						} else if (name.equals("info")) {
							userToCountModel = new UserToCountModel();
						} else if (name.equals("unpaidcount")) {
							// Moves onto the element's text event, and trim strips surrounding
							// whitespace so that " 5 " parses as 5.
							type = mPullParser.next();
							userToCountModel.setUnpaidcount( Integer.parseInt( mPullParser.getText().trim() ) );
						} else if (name.equals("uncommentcount")) {
							type = mPullParser.next();
							userToCountModel.setUncommentcount( Integer.parseInt( mPullParser.getText().trim() ) );
						} else if (name.equals("commentcount")) {
							type = mPullParser.next();
							userToCountModel.setCommentcount( Integer.parseInt( mPullParser.getText().trim() ) );
						} else if (name.equals("collectCount")) {
							type = mPullParser.next();
							userToCountModel.setCollectCount( Integer.parseInt( mPullParser.getText().trim() ) );
						} 
						break;
					}
				}
				type = mPullParser.next();
			}
			return userToCountModel;
		} catch (Exception e) {
			Log.e("Exception", e.getMessage() );
		}
		return userToCountModel;
	}
}
