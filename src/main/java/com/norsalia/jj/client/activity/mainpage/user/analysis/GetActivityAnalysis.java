/*
 * Turns the activity-list XML string in mXml into a list of MyActivityModel objects with one
 * forward pass of an XmlPullParser. Each <info> start tag opens a fresh model, each known child
 * tag fills one string field of the open model, and each </info> end tag appends that model to the
 * list. A resultCode whose text is not "0" ends the pass with null.
 */
package com.norsalia.jj.client.activity.mainpage.user.analysis;

import android.util.Log;

import com.norsalia.jj.client.activity.mainpage.user.model.MyActivityModel;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * 用户信息--活动模块接口--接口数据解析
 * */
public class GetActivityAnalysis {
	/**服务器返回xml数据       服务器返回的数据格式
	 *                              <info>
	 *                             <camname></camname>
	 *                             <camdesc></camdesc>
	 *                             <campic></campic>
	 *                             <camurl></camurl>
	 *                             <begintime></begintime>
	 *                             <endtime></endtime>
	 *                             <orderflag></orderflag>
	 *                             <datakey></datakey>
	 *                             </info> 
	 * */
	private String mXml;
	
	/**
	 * Only stores the XML; nothing is parsed until getUserActivityModels runs, and each call wraps
	 * the string in a new StringReader.
	 */
	public GetActivityAnalysis(String xml){
		mXml = xml;
	}
	
	/**
	 * 获取服务端返回的数据
	 * */
	public ArrayList<MyActivityModel> getUserActivityModels(){
		// Created only at START_DOCUMENT, the parser's first event, so the method returns null if
		// building the parser or setting its input throws.
		ArrayList<MyActivityModel> activityModels = null;
		MyActivityModel activityModel = null;
		try {
			//获得解析器工厂
			XmlPullParserFactory mPullFactory = XmlPullParserFactory.newInstance();
			//获得具体解析器
			XmlPullParser mPullParser = mPullFactory.newPullParser();
			//获得输入流
			StringReader mReader = new StringReader(mXml);
			mPullParser.setInput(mReader);
			//读取XML文件
			int eventType = mPullParser.getEventType();
			String parserName = null;
			while (eventType != XmlPullParser.END_DOCUMENT) {
				
				switch (eventType) {
					case XmlPullParser.START_DOCUMENT:
						activityModels = new ArrayList<MyActivityModel>();
						break;
					case XmlPullParser.START_TAG:
						parserName = mPullParser.getName();
						// The match is case-sensitive, so only a tag spelled resultCode is
						// checked; <resultCode>0</resultCode> lets parsing continue, while any
						// other text, such as 1, returns null and drops the entries collected so
						// far.
						if(parserName.equals("resultCode")){
							String code = String.valueOf(mPullParser.nextText());
							if(!code.equals("0")){
								return null;
							}
						}else if(parserName.equals("info")) {
							activityModel = new MyActivityModel();
						} else if(parserName.equals("camname")) {
							// next() moves onto the element's text so getText can read it:
							// <camname>A</camname> stores A. For an empty element next() lands on
							// the end tag, getText gives null and String.valueOf stores the text
							// "null".
							mPullParser.next();
							activityModel.setCamname(String.valueOf(mPullParser.getText()));
						} else if(parserName.equals("camdesc")) {
							mPullParser.next();
							activityModel.setCamdesc(String.valueOf(mPullParser.getText()));
						} else if(parserName.equals("campic")) {
							mPullParser.next();
							activityModel.setCampic(String.valueOf(mPullParser.getText()));
						} else if(parserName.equals("camurl")) {
							mPullParser.next();
							activityModel.setCamurl(String.valueOf(mPullParser.getText()));
						} else if(parserName.equals("begintime")) {
							mPullParser.next();
							activityModel.setBegintime(String.valueOf(mPullParser.getText()));
						} else if(parserName.equals("endtime")) {
							mPullParser.next();
							activityModel.setEndtime(String.valueOf(mPullParser.getText()));
						} else if(parserName.equals("orderflag")){
							mPullParser.next();
							activityModel.setOrderflag(String.valueOf(mPullParser.getText()));
						} else if (parserName.equals("datakey")){
							mPullParser.next();
							activityModel.setDatakey(String.valueOf(mPullParser.getText()));
						}
						break;
					case XmlPullParser.END_TAG:
						if(mPullParser.getName().equals("info")) {
							activityModels.add(activityModel);
						}
						break;
				}
				//下一个
				eventType = mPullParser.next();
			}
		} catch (XmlPullParserException e) {
			// Errors are only logged, and the list built up to that point is returned.
			Log.e("XmlPullParserException", e.getMessage());
		} catch (IOException e) {
			Log.e("IOException", e.getMessage());
		}
		
		return activityModels;
	}
	
}
