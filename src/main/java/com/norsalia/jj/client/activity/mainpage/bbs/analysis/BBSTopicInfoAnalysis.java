/*
 * Reads an XML string that describes one topic into a single BBSTopicModel. getTopicModel reacts
 * only to start tags. It records resultcode, resultdesc and timestamp alongside the topic fields,
 * and it treats info as a plain container, so fields from every level land on the same object.
 * Unlike the list parsers, it never stops on a failing resultcode; the code is only stored on the
 * model.
 */
package com.norsalia.jj.client.activity.mainpage.bbs.analysis;

import com.norsalia.jj.client.activity.mainpage.bbs.model.BBSTopicModel;

import java.io.IOException;
import java.io.StringReader;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class BBSTopicInfoAnalysis {

	private String mXml;

	public BBSTopicInfoAnalysis(String xml) {

		this.mXml = xml;
	}

	/**
	 * Never returns null, because the model is created before parsing; after a printed parse or
	 * read error it holds the fields filled up to that point.
	 */
	public BBSTopicModel getTopicModel() {
		BBSTopicModel topicListInfo = new BBSTopicModel();

		try {
			XmlPullParserFactory mPullFactory = XmlPullParserFactory
					.newInstance();
			XmlPullParser mPullParser = mPullFactory.newPullParser();
			mPullParser.setInput(new StringReader(mXml));

			int eventCode = mPullParser.getEventType();

			String mParserName = "";

			while (eventCode != XmlPullParser.END_DOCUMENT) {
				// Only START_TAG is handled; other events pass through the switch, and the loop
				// just advances.
				switch (eventCode) {
				case XmlPullParser.START_TAG:
					mParserName = mPullParser.getName();
					if (mParserName.equals("resultcode")) {
						// nextText returns the element text, or an empty string for an empty
						// element, and leaves the parser on the end tag, which the loop then steps
						// past.
						String resultcode = mPullParser.nextText();
						topicListInfo.setResultcode(resultcode);
					} else if (mParserName.equals("resultdesc")) {
						// The remaining fields step one event past the start tag and take that
						// event's text; a null text becomes the string "null" through
						// String.valueOf.
						eventCode = mPullParser.next();
						topicListInfo.setResultdesc(String.valueOf(mPullParser
								.getText()));
					} else if (mParserName.equals("timestamp")) {
						eventCode = mPullParser.next();
						topicListInfo.setSystemTime(String.valueOf(mPullParser
								.getText()));
					} else if (mParserName.equals("info")) {
						// wrapper element, its children are read below
					} else if (mParserName.equals("topiccontent")) {
						eventCode = mPullParser.next();
						topicListInfo.setContent(String.valueOf(mPullParser
								.getText()));
					} else if (mParserName.equals("title")) {
						// Repeated elements overwrite each other, so if two info blocks each hold
						// a title, the model keeps the second title.
						eventCode = mPullParser.next();
						topicListInfo.setTitle(String.valueOf(mPullParser
								.getText()));
					} else if (mParserName.equals("nickname")) {
						eventCode = mPullParser.next();
						topicListInfo.setNickname(String.valueOf(mPullParser
								.getText()));
					} else if (mParserName.equals("userkey")) {
						eventCode = mPullParser.next();
						topicListInfo.setUserkey(String.valueOf(mPullParser
								.getText()));
					} else if (mParserName.equals("fromtype")) {
						eventCode = mPullParser.next();
						topicListInfo.setFromtype(String.valueOf(mPullParser
								.getText()));
					} else if (mParserName.equals("platekey")) {
						eventCode = mPullParser.next();
						topicListInfo.setPlatekey(String.valueOf(mPullParser
								.getText()));
					} else if (mParserName.equals("platekeyname")) {
						eventCode = mPullParser.next();
						topicListInfo.setPlatekeyname(String.valueOf(mPullParser
								.getText()));
					} else if (mParserName.equals("topicpic")) {
						eventCode = mPullParser.next();
						topicListInfo.setTopicpic(String.valueOf(mPullParser
								.getText()));
					} else if (mParserName.equals("topickey")) {
						eventCode = mPullParser.next();
						topicListInfo.setTopickey(String.valueOf(mPullParser
								.getText()));
					} else if (mParserName.equals("addtime")) {
						eventCode = mPullParser.next();
						topicListInfo.setAddtime(String.valueOf(mPullParser
								.getText()));
					} else if (mParserName.equals("istop")) {
						eventCode = mPullParser.next();
						topicListInfo.setIstop(String.valueOf(mPullParser
								.getText()));
					} else if (mParserName.equals("ishot")) {
						eventCode = mPullParser.next();
						topicListInfo.setIshot(String.valueOf(mPullParser
								.getText()));
					} else if (mParserName.equals("praisenum")) {
						eventCode = mPullParser.next();
						topicListInfo.setPraisenum(String.valueOf(mPullParser
								.getText()));
					} else if (mParserName.equals("commentsnum")) {
						eventCode = mPullParser.next();
						topicListInfo.setCommentsnum(String.valueOf(mPullParser
								.getText()));
					} else if (mParserName.equals("userpic")) {
						eventCode = mPullParser.next();
						topicListInfo.setUserpic(String.valueOf(mPullParser
								.getText()));
					} else if (mParserName.equals("sex")) {
						eventCode = mPullParser.next();
						topicListInfo.setSex(String.valueOf(mPullParser
								.getText()));
					} else if (mParserName.equals("distance")) {
						eventCode = mPullParser.next();
						topicListInfo.setDistance(String.valueOf(mPullParser
								.getText()));
					} else if (mParserName.equals("location")) {
						eventCode = mPullParser.next();
						topicListInfo.setLocation(String.valueOf(mPullParser
								.getText()));
					}

					break;

				}

				// After a field branch has already moved onto the text event, this step reaches
				// the field's end tag, which the switch ignores.
				eventCode = mPullParser.next();
			}

		} catch (XmlPullParserException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		return topicListInfo;
	}
}
