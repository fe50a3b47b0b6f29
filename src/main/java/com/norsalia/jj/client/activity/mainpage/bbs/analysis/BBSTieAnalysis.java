/*
 * Turns a UTF-8 XML stream of post entries into a list of BBSTieModel objects. getTieModels walks
 * the parser events once. The list is made at the document start, and each info element opens a
 * new model. The child elements named in the START_TAG branch copy their text into that model, and
 * the info end tag files the model into the list. A resultcode other than "0" stops the walk and
 * returns null.
 */
package com.norsalia.jj.client.activity.mainpage.bbs.analysis;

import com.norsalia.jj.client.activity.mainpage.bbs.model.BBSTieModel;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class BBSTieAnalysis {
	
	/**
	 * getTieModels reads this stream from its current position and does not close it.
	 */
	private InputStream resultStream;
	
	public BBSTieAnalysis(InputStream InputStream){
		this.resultStream = InputStream;
	}

	/**
	 * Returns the filled list, or null for a non-"0" resultcode or when the parser cannot be set
	 * up; when a parse or read error is printed midway, it returns the entries gathered so far.
	 */
	public ArrayList<BBSTieModel> getTieModels(){
		ArrayList<BBSTieModel> bbsTieModels = null;
		BBSTieModel bbsTieModel = null;
		try {
			XmlPullParserFactory mPullFactory = XmlPullParserFactory.newInstance();
			XmlPullParser mPullParser = mPullFactory.newPullParser();
			mPullParser.setInput(resultStream, "utf-8");
			int eventCode = mPullParser.getEventType();
			String parserName = "";
			while(eventCode != XmlPullParser.END_DOCUMENT){
				switch (eventCode) {
				case XmlPullParser.START_DOCUMENT:
					bbsTieModels = new ArrayList<BBSTieModel>();
					break;
				case XmlPullParser.START_TAG:
					parserName = mPullParser.getName();
					if (parserName.equals("resultcode")) {
						String resultcode = String.valueOf(mPullParser.nextText());
						if(resultcode.equals("0")){
							// This break leaves the switch, not the loop, so parsing goes on with
							// the event after the resultcode end tag, where nextText left the
							// parser.
							break;
						}else{
							return null;
						}
					} else if (parserName.equals("info")) {
						bbsTieModel = new BBSTieModel();
					} else if (parserName.equals("title")) {
						// Each field steps one event past its start tag and takes that event's
						// text; if getText gives null, String.valueOf stores the text "null".
						eventCode = mPullParser.next();
						bbsTieModel.setTitle(String.valueOf(mPullParser.getText()));
					} else if (parserName.equals("nickname")) {
						eventCode = mPullParser.next();
						bbsTieModel.setNickName(String.valueOf(mPullParser.getText()));
					} else if (parserName.equals("userkey")) {
						eventCode = mPullParser.next();
						bbsTieModel.setUserKey(String.valueOf(mPullParser.getText()));
					} else if (parserName.equals("fromtype")) {
						eventCode = mPullParser.next();
						bbsTieModel.setFromType(String.valueOf(mPullParser.getText()));
					} else if (parserName.equals("platekey")) {
						eventCode = mPullParser.next();
						bbsTieModel.setBlockKey(String.valueOf(mPullParser.getText()));
					} else if (parserName.equals("platekeyname")) {
						eventCode = mPullParser.next();
						bbsTieModel.setBlockName(String.valueOf(mPullParser.getText()));
					} else if (parserName.equals("topicpic")) {
						eventCode = mPullParser.next();
						bbsTieModel.setTieImageUrl(String.valueOf(mPullParser.getText()));
					} else if (parserName.equals("topickey")) {
						eventCode = mPullParser.next();
						bbsTieModel.setTieKey(String.valueOf(mPullParser.getText()));
					} else if (parserName.equals("topickey")) {
						eventCode = mPullParser.next();
						bbsTieModel.setTieKey(String.valueOf(mPullParser.getText()));
					} else if (parserName.equals("addtime")) {
						eventCode = mPullParser.next();
						bbsTieModel.setAddTime(String.valueOf(mPullParser.getText()));
					} else if (parserName.equals("istop")) {
						eventCode = mPullParser.next();
						bbsTieModel.setIsTop(String.valueOf(mPullParser.getText()));
					} else if (parserName.equals("praisenum")) {
						eventCode = mPullParser.next();
						bbsTieModel.setGoodNum(String.valueOf(mPullParser.getText()));
					} else if (parserName.equals("commentsnum")) {
						eventCode = mPullParser.next();
						bbsTieModel.setCommentNum(String.valueOf(mPullParser.getText()));
					}
					break;
				case XmlPullParser.END_TAG:
					if(mPullParser.getName().equals("info")){
						// Entries whose istop is "0" go to the front and the rest go to the back,
						// so "0" entries end up in reverse document order; for A (istop 1), B
						// ("0") and C ("0") the list grows [A], [B, A], [C, B, A].
						if(bbsTieModel.getIsTop().equals("0")){
							bbsTieModels.add(0, bbsTieModel);
						}else{
						bbsTieModels.add(bbsTieModel);
						}
					}
					break;
				default:
					break;
				}
				eventCode = mPullParser.next();
			}
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return bbsTieModels;
		
	}
	
}
