/*
 * Turns a list XML reply into a list of BianmingListModel with a pull parser. An info start tag
 * opens a new model, the field tags inside it fill that model, and the closing info tag appends it
 * to the list. A resultcode other than "0" makes the whole result null.
 */
package com.norsalia.jj.client.activity.mainpage.bianming.analysis;

import com.norsalia.jj.client.activity.mainpage.bianming.model.BianmingListModel;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

/** 
 *巴士便民列表——xml解析
 */
public class BianmingListAnalysis {

	
	/**
	 * XML text supplied at construction; each call wraps it in a new StringReader, so parsing can
	 * be repeated.
	 */
	private String mXml;
	

	public BianmingListAnalysis(String mXml) {
		this.mXml = mXml;
	}
	
	/**
	 * Returns null when resultcode is not "0" or when the parser cannot be created. After an error
	 * partway through, the models whose info element had already closed are returned. The list is
	 * created on the START_DOCUMENT event, which is the parser's state right after setInput.
	 */
	public ArrayList<BianmingListModel> getBianmingListInfo(){
		
		BianmingListModel bianmingListModel = null;
		ArrayList<BianmingListModel> bianmingListModels = null;
		XmlPullParserFactory mPullFactory;
		XmlPullParser mPullParser;
		
		try {
			mPullFactory = XmlPullParserFactory.newInstance();
			mPullParser = mPullFactory.newPullParser();
			mPullParser.setInput(new StringReader(mXml));
			int eventType = mPullParser.getEventType();
			while(eventType!=XmlPullParser.END_DOCUMENT){
				switch (eventType) {
				case XmlPullParser.START_DOCUMENT:
					bianmingListModels = new ArrayList<BianmingListModel>();
					break;
					
				case XmlPullParser.START_TAG:
					String parserName = mPullParser.getName();
					
					if(parserName.equals("resultcode")){
						String resultCode = String.valueOf(mPullParser.nextText());
						if(!resultCode.equals("0")){
							return null;
						}
					}
					
					if(parserName.equals("info")){
						bianmingListModel = new BianmingListModel();
					}
					
					if(parserName.equals("convekey")){
						// next() moves onto the element's text so getText returns its content, and
						// the loop's own next() then moves past it. String.valueOf turns a null
						// text into the string "null".
						mPullParser.next();
						bianmingListModel.setConvekey(String.valueOf(mPullParser.getText()));
					}
					
					if(parserName.equals("convename")){
						mPullParser.next();
						bianmingListModel.setConvename(String.valueOf(mPullParser.getText()));
					}
					
					if(parserName.equals("convedesc")){
						mPullParser.next();
						bianmingListModel.setConvedesc(String.valueOf(mPullParser.getText()));
					}
					
					if(parserName.equals("conveurl")){
						mPullParser.next();
						// The text gets "&infoType=6" appended, so "a?b=1" becomes
						// "a?b=1&infoType=6"; a null text would be concatenated as "null".
						String url=mPullParser.getText()+"&infoType=6";
						bianmingListModel.setConveurl(url);
					}
					
					if(parserName.equals("convelogo")){
						mPullParser.next();
						bianmingListModel.setConvelogo(String.valueOf(mPullParser.getText()));
					}
					
					if(parserName.equals("status")){
						mPullParser.next();
						bianmingListModel.setStatus(String.valueOf(mPullParser.getText()));
					}
					
					if(parserName.equals("addtime")){
						mPullParser.next();
						bianmingListModel.setAddtime(String.valueOf(mPullParser.getText()));
					}
					
					if(parserName.equals("edittime")){
						mPullParser.next();
						bianmingListModel.setEdittime(String.valueOf(mPullParser.getText()));
					}
					
					break;
					
				case XmlPullParser.END_TAG:
					if (mPullParser.getName().equals("info")) {
						bianmingListModels.add(bianmingListModel);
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
		return bianmingListModels;
		
	}

}
