/*
 * Parses an XML response into YiShiZhuXingModel items in the same way as the clothes parser, but
 * each item is delimited by a list element and its fields come from live-prefixed tags. The
 * constructor stores the string; getZhuInfo creates a parser, walks the events once, and fills one
 * model at a time, appending it when its list element closes. A non-"0" resultcode ends the call
 * with null, and any exception stops parsing with the partial list returned. Fields such as
 * nowprice, status, sort, soldcount and commentcount use the same tag names as the clothes format.
 */
package com.norsalia.jj.client.activity.mainpage.analysis;

import com.norsalia.jj.client.activity.mainpage.model.YiShiZhuXingModel;

import java.io.StringReader;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class GetZhuInfoAnalysis {

	private String xmlStr;
	
	public GetZhuInfoAnalysis(String xmlStr){
		this.xmlStr = xmlStr;
	}
	
	/**
	 * Returns null on a failing resultcode or if the parser cannot be set up; otherwise the list
	 * of completed items, possibly empty.
	 */
	public ArrayList<YiShiZhuXingModel> getZhuInfo(){
		ArrayList<YiShiZhuXingModel> yiShiZhuXingModels = null;
		YiShiZhuXingModel yiShiZhuXingModel = null;
		XmlPullParserFactory mPullFactory;
		try {
			mPullFactory = XmlPullParserFactory.newInstance();
			XmlPullParser mPullParser = mPullFactory.newPullParser();
			mPullParser.setInput(new StringReader(xmlStr));
			// The first event is START_DOCUMENT, which is where the result list gets created.
			int eventType = mPullParser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
	            switch (eventType) {
	            case XmlPullParser.START_DOCUMENT:
	            	yiShiZhuXingModels = new ArrayList<YiShiZhuXingModel>();
	                break;
	            case XmlPullParser.START_TAG:
	                String parserName = mPullParser.getName();
	                if (parserName.equals("resultcode")) {
	                    // Reads the whole text of resultcode; only the exact string "0" lets
	                    // parsing continue, so "00" or " 0" also returns null.
	                    String resultCode = String.valueOf(mPullParser.nextText());
	                    if(!resultCode.equals("0")){//表示获取失败
	                    	return null;
	                    }
	                } else {
	                	if (parserName.equals("list")) {
	                        yiShiZhuXingModel = new YiShiZhuXingModel();
	                    } 
	                	else if (parserName.equals("livekey")) {
	                        // Moves to the element's content event before reading it; the loop's
	                        // next() then advances to the field's end tag, which is ignored.
	                        mPullParser.next();
	                        yiShiZhuXingModel.setKey(String.valueOf(mPullParser.getText()));
	                    } 
	                	else if (parserName.equals("livename")) {
	                        mPullParser.next();
	                        yiShiZhuXingModel.setName(String.valueOf(mPullParser.getText()));
	                    } 
	                	else if (parserName.equals("liveDesc")) {
	                        mPullParser.next();
	                        yiShiZhuXingModel.setDesc(mPullParser.getText());
	                    } 
	                	else if (parserName.equals("liveprice")) {
	                        mPullParser.next();
	                        yiShiZhuXingModel.setPrice(mPullParser.getText());
	                    } 
	                	else if(parserName.equals("nowprice")){
	                		mPullParser.next();
	                		yiShiZhuXingModel.setNowPrice(mPullParser.getText());
	                	}
	                	else if (parserName.equals("liveadress")) {
	                        mPullParser.next();
	                        yiShiZhuXingModel.setAddress(mPullParser.getText());
	                    } 
	                	else if (parserName.equals("liveurl")) {
	                        mPullParser.next();
	                        yiShiZhuXingModel.setUrl(mPullParser.getText());
	                    } 
	                	else if(parserName.equals("status")){
	                		mPullParser.next();
	                		yiShiZhuXingModel.setStatus(mPullParser.getText());
	                	}
	                	else if(parserName.equals("sort")){
	                		mPullParser.next();
	                		yiShiZhuXingModel.setSort(mPullParser.getText());
	                	}
	                	else if(parserName.equals("soldcount")){
	                		mPullParser.next();
	                		// Non-integer text throws NumberFormatException, ending parsing
	                		// through the catch with the items gathered so far.
	                		yiShiZhuXingModel.setSoldCount(Integer.parseInt(mPullParser.getText()));
	                	}
	                	else if(parserName.equals("commentcount")){
	                  		mPullParser.next();
	                  		yiShiZhuXingModel.setCommentcount(Integer.parseInt(mPullParser.getText()));
	                  	}
	                	else if(parserName.equals("livetype")){
	                		mPullParser.next();
	                      	yiShiZhuXingModel.setType(mPullParser.getText());
	                    }
	                }
	                break;
	            case XmlPullParser.END_TAG:
	                if (mPullParser.getName().equals("list")) {
	                	// Only a closing list tag adds the current model; fields seen after it and
	                	// before the next list start are not part of any returned item.
	                	yiShiZhuXingModels.add(yiShiZhuXingModel);
	                    yiShiZhuXingModel = null;
	                }
	                break;
	            }
	            eventType = mPullParser.next();
			}
		}catch (Exception e) {
			// Any exception is printed rather than rethrown, so callers cannot tell a truncated
			// list from a complete one.
			e.printStackTrace();
		}
		return yiShiZhuXingModels;
	}
}
