/*
 * Converts a UTF-8 XML stream of child replies into a list of ChildReplyModel objects.
 * getChildReplyModels creates the list at the document start and stops with null on a resultcode
 * other than "0". It remembers the latest timestamp and copies it into each info model it opens.
 * It fills that model from the son-prefixed and other child tags and appends it at the info end
 * tag. Parse and read errors are logged through Log.e with the exception message.
 */
package com.norsalia.jj.client.activity.mainpage.bbs.analysis;

import android.util.Log;

import com.norsalia.jj.client.activity.mainpage.bbs.model.ChildReplyModel;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class ChildReplyAnalysis {
	
	private InputStream xmlStream;
	
	public ChildReplyAnalysis(InputStream xmlStream){
		this.xmlStream = xmlStream;
	}
	
	/**
	 * Returns the list in document order, or null for a non-"0" resultcode or if the parser cannot
	 * be created; after a logged error it returns the replies finished so far.
	 */
	public ArrayList<ChildReplyModel> getChildReplyModels(){
		ArrayList<ChildReplyModel> childReplyModels = null;
		ChildReplyModel childReplyModel = null;
		try {
			XmlPullParserFactory mPullFactory = XmlPullParserFactory.newInstance();
			XmlPullParser mPullParser = mPullFactory.newPullParser();
			mPullParser.setInput(xmlStream, "utf-8");
			int eventCode = mPullParser.getEventType();
			String parserName = "";
			String systemTime = "";
			while(eventCode != XmlPullParser.END_DOCUMENT){
				switch (eventCode) {
				case XmlPullParser.START_DOCUMENT:
					childReplyModels = new ArrayList<ChildReplyModel>();
					break;
				case XmlPullParser.START_TAG:
					parserName = mPullParser.getName();
					if (parserName.equals("resultcode")) {
						// Any value other than exactly "0" ends the parse with null; the
						// comparison is exact, so " 0" with a space also fails.
						eventCode = mPullParser.next();
						String resultcode = String.valueOf(mPullParser.getText());
						if(!resultcode.equals("0")){
							return null;
						}
					}else if (parserName.equals("timestamp")) {
						// Info elements opened before the first timestamp keep an empty system
						// time.
						systemTime = mPullParser.nextText();
					} else if (parserName.equals("info")) {
						childReplyModel = new ChildReplyModel();
						childReplyModel.setSystemTime(systemTime);
					} else if (parserName.equals("supreplykey")) {
						eventCode = mPullParser.next();
						childReplyModel.setReplykey(String.valueOf(mPullParser.getText()));
					} else if (parserName.equals("sonfromuser")) {
						eventCode = mPullParser.next();
						childReplyModel.setFromuser(String.valueOf(mPullParser.getText()));
					}  else if (parserName.equals("sonfromusername")) {
						eventCode = mPullParser.next();
						childReplyModel.setFromusername(String.valueOf(mPullParser.getText()));
					} else if (parserName.equals("touser")) {
						eventCode = mPullParser.next();
						childReplyModel.setTouser(String.valueOf(mPullParser.getText()));
					} else if (parserName.equals("sontousername")) {
						eventCode = mPullParser.next();
						childReplyModel.setTousername(String.valueOf(mPullParser.getText()));
					} else if (parserName.equals("sonaddtime")) {
						eventCode = mPullParser.next();
						childReplyModel.setAddtime(String.valueOf(mPullParser.getText()));
					}else if (parserName.equals("sonreplycontent")) {
						eventCode = mPullParser.next();
						childReplyModel.setReplycontent(String.valueOf(mPullParser.getText()));
					}else if (parserName.equals("soncomefrom")) {
						eventCode = mPullParser.next();
						childReplyModel.setComefrom(String.valueOf(mPullParser.getText()));
					}else if (parserName.equals("sonindexnum")) {
						eventCode = mPullParser.next();
						childReplyModel.setIndexnum(String.valueOf(mPullParser.getText()));
					}
					break;
				case XmlPullParser.END_TAG:
					parserName = mPullParser.getName();
					// Each info end tag appends the current model once, in the order the replies
					// appear.
					if(parserName.equals("info")){
						childReplyModels.add(childReplyModel);
					}
					break;
				default:
					break;
				}
				eventCode = mPullParser.next();
			}
		} catch (XmlPullParserException e) {
			Log.e("XmlPullParserException", e.getMessage());
		} catch (IOException e) {
			Log.e("IOException",e.getMessage());
		}
		return childReplyModels;
	}
}
