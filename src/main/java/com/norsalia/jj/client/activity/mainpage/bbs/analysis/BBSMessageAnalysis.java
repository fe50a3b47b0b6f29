/*
 * Turns a message-list XML reply into BBSMessageModel objects, one per info element, built between
 * the info start and end tags. The reply's timestamp text is kept and copied into every model
 * started after it, so each message carries the server time alongside its own add time. A
 * resultcode other than "0" gives null. A parse error is printed, and the list built so far is
 * returned.
 */
package com.norsalia.jj.client.activity.mainpage.bbs.analysis;

import com.norsalia.jj.client.activity.mainpage.bbs.model.BBSMessageModel;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class BBSMessageAnalysis {
	private String mXml;
	
	public BBSMessageAnalysis(String xml){
		this.mXml = xml;
	}
	
	public ArrayList<BBSMessageModel> getMessageList(){
		ArrayList<BBSMessageModel> mMessageModels = null;
		BBSMessageModel mMessageModel = null;
		
		try {
			XmlPullParserFactory mPullFactory = XmlPullParserFactory.newInstance();
			XmlPullParser mPullParser = mPullFactory.newPullParser();
	        mPullParser.setInput(new StringReader(mXml));  
	        int eventType = mPullParser.getEventType();
	        // Stays empty for models whose info element comes before the timestamp element.
	        String systemTime = "";			//获取当前系统时间
	        
	        while(eventType != XmlPullParser.END_DOCUMENT){
	        	switch(eventType){
	        	    case XmlPullParser.START_DOCUMENT:
	        	    	// Created at the first event, so a reply without info elements returns an
	        	    	// empty list.
	        	    	mMessageModels = new ArrayList<BBSMessageModel>();
	        		    break;
	        	    case XmlPullParser.START_TAG:
	        	    	String parseName = mPullParser.getName();
	        	    	if(parseName.equals("resultcode")){
	        	    		String resultCode =  String.valueOf(mPullParser.nextText());
	        	    		if(!resultCode.equals("0")){
	        	    			return null;
	        	    		}
	        	    	} else if(parseName.equals("timestamp")){
	        	    		systemTime = mPullParser.nextText();
	        	    	} else if(parseName.equals("info")){
	        	    		mMessageModel = new BBSMessageModel();
	        	    		// Example: with a timestamp element holding T before two info
	        	    		// elements, both models get T as their system time.
	        	    		mMessageModel.setSystemTime(systemTime);
	        	    	} else if(parseName.equals("heuserkey")){
	        	    		// next() moves onto the element's text; unlike the board parsers, the
	        	    		// text is stored as getText returns it, without String.valueOf.
	        	    		mPullParser.next();
	        	    		String heUserKey = mPullParser.getText();
	        	    		mMessageModel.setHeUserKey(heUserKey);
	        	    	} else if(parseName.equals("myuserkey")){
	        	    		mPullParser.next();
	        	    		String myUserKey = mPullParser.getText();
	        	    		mMessageModel.setMyUserKey(myUserKey);
	        	    	} else if(parseName.equals("mymessage")){
	        	    		mPullParser.next();
	        	    		String mymessage = mPullParser.getText();
	        	    		mMessageModel.setMyMessage(mymessage);	        	    		
	        	    	} else if(parseName.equals("messagekey")){
	        	    		mPullParser.next();
	        	    		String messageKey = mPullParser.getText();
	        	    		mMessageModel.setMyMessageKey(messageKey);
	        	    	} else if(parseName.equals("indexNum")){
	        	    		mPullParser.next();
	        	    		String indexNum = mPullParser.getText();
	        	    		mMessageModel.setIndexNum(indexNum);
	        	    	} else if(parseName.equals("nickname")){
	        	    		mPullParser.next();
	        	    		String nickName = mPullParser.getText();
	        	    		mMessageModel.setNickName(nickName);
	        	    	} else if(parseName.equals("addtimestr")){
	        	    		mPullParser.next();
	        	    		String addTimeStr = mPullParser.getText();
	        	    		mMessageModel.setAddTimeStr(addTimeStr);
	        	    	} else if(parseName.equals("addtime")){ 	    		
	        	    		mPullParser.next();
	        	    		String addTime = mPullParser.getText();
	        	    		mMessageModel.setAddTime(addTime);
	        	    	}
	        	    	break;
	        	    case XmlPullParser.END_TAG:
	        	    	if(mPullParser.getName().equals("info")){
	        	    		// A model is appended only at the info end tag, after all of its
	        	    		// fields are set.
	        	    		mMessageModels.add(mMessageModel);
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
		
		return mMessageModels;
	}
}
