/*
 * Turns a friends-list XML string into a list of BBSMyFriendsModel objects in one pull-parser
 * pass. Each info element starts a new model, the child tags that follow fill its fields, and the
 * closing info tag appends it to the list. A resultcode other than "0" makes the result null. A
 * parse or read error returns whatever was collected before the error.
 */
package com.norsalia.jj.client.activity.mainpage.bbs.analysis;

import com.norsalia.jj.client.activity.mainpage.bbs.model.BBSMyFriendsModel;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class FriendsListAnalysis {

	/**
	 * XML text kept until getFriendsModels parses it; the constructor does no parsing itself.
	 */
	private String mXml;

	public FriendsListAnalysis(String xml) {

		this.mXml = xml;
	}

	public ArrayList<BBSMyFriendsModel> getFriendsModels() {
		XmlPullParserFactory mPullFactory;
		XmlPullParser mPullParser;
		ArrayList<BBSMyFriendsModel> friendsModels = null;
		BBSMyFriendsModel myFriendsModel = null;
		try {
			mPullFactory = XmlPullParserFactory.newInstance();
			mPullParser = mPullFactory.newPullParser();
			mPullParser.setInput(new StringReader(mXml));
			int eventType = mPullParser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.START_DOCUMENT:
					// The list is created on the first event, so a document with resultcode 0 and
					// no info elements yields an empty list rather than null.
					friendsModels = new ArrayList<BBSMyFriendsModel>();
					break;
				case XmlPullParser.START_TAG:
					String parseName = mPullParser.getName();
					if (parseName.equals("resultcode")) {
						// nextText reads the element's whole text, so <resultcode>0</resultcode>
						// lets parsing continue, while <resultcode>3</resultcode> returns null and
						// drops any entries already parsed.
						String resultcode = String.valueOf(mPullParser
								.nextText());
						if (!resultcode.equals("0")) {
							return null;
						}
					} else if (parseName.equals("info")) {
						myFriendsModel = new BBSMyFriendsModel();
					} else if (parseName.equals("heuserkey")) {
						// next moves onto the text node. For an empty element it lands on the end
						// tag instead, getText gives null, and String.valueOf stores the string
						// "null".
						mPullParser.next();
						myFriendsModel.setHeuserkey(String.valueOf(mPullParser
								.getText()));
					} else if (parseName.equals("nickname")) {
						mPullParser.next();
						myFriendsModel.setNickname(String.valueOf(mPullParser
								.getText()));
					} else if (parseName.equals("headportrait")) {
						mPullParser.next();
						myFriendsModel
								.setHeadportrait(String.valueOf(mPullParser
										.getText()));
					} else if (parseName.equals("sex")) {
						mPullParser.next();
						myFriendsModel.setSex(String.valueOf(mPullParser
								.getText()));
					} else if (parseName.equals("isscreen")) {
						mPullParser.next();
						myFriendsModel.setScreen(String.valueOf(mPullParser
								.getText()));
					} else if (parseName.equals("indexnum")) {
						mPullParser.next();
						// This value is not passed through String.valueOf, so an empty indexnum
						// element stores null.
						myFriendsModel.setIndexNum(mPullParser.getText());
					}
					break;
				case XmlPullParser.END_TAG:
					if (mPullParser.getName().equals("info")) {
						friendsModels.add(myFriendsModel);
					}
					break;
				default:
					break;
				}
				eventType = mPullParser.next();
			}
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return friendsModels;
	}
}
