/*
 * Turns a board-list XML reply into a list of BBSBlockModel, one per info element. Each info start
 * tag begins a new model, the field tags inside it fill that model, and the info end tag appends
 * it to the list. A resultcode other than "0" returns null. A parse or read error is logged, and
 * whatever list was built so far is returned.
 */
package com.norsalia.jj.client.activity.mainpage.bbs.analysis;

import android.util.Log;

import com.norsalia.jj.client.activity.mainpage.bbs.model.BBSBlockModel;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class BBSBlockAnalysis {
	private String xml;
	
	public BBSBlockAnalysis(String xml){
		this.xml = xml;
	}
	
	public ArrayList<BBSBlockModel> getBlockModels(){
		ArrayList<BBSBlockModel> blockModels = null;
		BBSBlockModel blockModel = null;
		try {
			XmlPullParserFactory mPullFactory = XmlPullParserFactory.newInstance();
			XmlPullParser mPullParser = mPullFactory.newPullParser();
	        mPullParser.setInput(new StringReader(xml));  
	        int eventType = mPullParser.getEventType();
	        while(eventType != XmlPullParser.END_DOCUMENT){
	        	switch(eventType){
	        	    case XmlPullParser.START_DOCUMENT:
	        	    	// The list exists from the first event, so a reply with no info elements
	        	    	// yields an empty list, not null.
	        	    	blockModels = new ArrayList<BBSBlockModel>();
	        		    break;
	        	    case XmlPullParser.START_TAG:
	        	    	String parserName = mPullParser.getName();	        			
	        	    	if(parserName.equals("resultcode")){
	        	    		String resultCode =  String.valueOf(mPullParser.nextText());
	        	    		// Returning here discards any models already collected.
	        	    		if(!resultCode.equals("0")){
	        	    			return null;
	        	    		}
	        	    	} else if(parserName.equals("info")){
	        	    		blockModel = new BBSBlockModel();
	        	    	} else if(parserName.equals("platekey")){
	        	    		// next() steps onto the text inside the tag; String.valueOf turns a
	        	    		// null text into the string "null". Tag names are matched exactly and
	        	    		// case-sensitively.
	        	    		mPullParser.next();
	        	    		String key = String.valueOf(mPullParser.getText());
	        	    		blockModel.setKey(key);
	        	    	} else if(parserName.equals("paltename")){
	        	    		mPullParser.next();
	        	    		String name = String.valueOf(mPullParser.getText());
	        	    		blockModel.setName(name);
	        	    	} else if(parserName.equals("palteicon")){
	        	    		mPullParser.next();
	        	    		String url = String.valueOf(mPullParser.getText());
	        	    		blockModel.setImgUrl(url);	        	    		
	        	    	} else if(parserName.equals("paltecolor")){
	        	    		mPullParser.next();
	        	    		String color = String.valueOf(mPullParser.getText());
	        	    		blockModel.setNameColor(color);
	        	    	} else if(parserName.equals("paltedesc")){
	        	    		mPullParser.next();
	        	    		String desc = String.valueOf(mPullParser.getText());
	        	    		blockModel.setDesc(desc);
	        	    	} else if(parserName.equals("ishot")){
	        	    		mPullParser.next();
	        	    		String isHot = String.valueOf(mPullParser.getText());
	        	    		blockModel.setIsHot(isHot);
	        	    	} else if(parserName.equals("todayforum")) {
	        	    		mPullParser.next();
	        	    		String todayNum = String.valueOf(mPullParser.getText());
	        	    		blockModel.setTodayForNum(todayNum);
	        	    	} else if(parserName.equals("allforum")){
	        	    		mPullParser.next();
	        	    		String allNum = String.valueOf(mPullParser.getText());
	        	    		blockModel.setAllForNum(allNum);
	        	    	} 
	        		    break;
	        	    case XmlPullParser.END_TAG:
	        	    	if(mPullParser.getName().equals("info")){
	        	    		// Adding at the end tag means a model is listed only after all its
	        	    		// fields are read, so an info element cut short by a parse error is
	        	    		// dropped.
	        	    		blockModels.add(blockModel);
	        	    	}
	        	    	break;
	        	}	        	
	        	eventType = mPullParser.next();    	
	        }					
		} catch (XmlPullParserException e) {
			Log.e("error", e.getMessage());
		} catch (IOException e) {
			Log.e("error", e.getMessage());
		}
		
		return blockModels;
	}
}
