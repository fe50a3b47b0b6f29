/*
 * Parses the reply to a delete-friend request into a result code: "0" when the resultcode element
 * reads "0", null for any other code. A reply lacking resultcode, or a parse or read error, which
 * is printed, also returns null.
 */
package com.norsalia.jj.client.activity.mainpage.bbs.analysis;

import java.io.IOException;
import java.io.StringReader;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class BBSDeleteFriendAnalysis {
	
	private String mXml;
	public BBSDeleteFriendAnalysis(String xml){
		this.mXml = xml;
	}
	
	public String deleteFriendAnalysis(){
		String resultCodeStr = null;
		try {
			XmlPullParserFactory mPullFactory = XmlPullParserFactory.newInstance();
			XmlPullParser mPullParser = mPullFactory.newPullParser();
	        mPullParser.setInput(new StringReader(mXml));  
	        int eventType = mPullParser.getEventType();
	        while(eventType != XmlPullParser.END_DOCUMENT){
	        	switch(eventType){
	        	    case XmlPullParser.START_TAG:
	        	    	if(mPullParser.getName().equals("resultcode")){
	        	    		// nextText returns the element's text and leaves the parser positioned
	        	    		// on the closing tag.
	        	    		String resultCode =  String.valueOf(mPullParser.nextText());
	        	    		if(!resultCode.equals("0")){
	        	    			return null;
	        	    		} else {   	    			
	        	    			mPullParser.next();
	        	    			resultCodeStr = resultCode;
	        	    		}
	        	    	}
	        		    break;
	        	}	        	
	        	eventType = mPullParser.next();    	
	        }					
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}		
		return resultCodeStr;
	}
}
