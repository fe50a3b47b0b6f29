/*
 * Parses an XML string of topic entries into a list of BBSTopicModel objects. getTopicListInfo
 * walks the parser events and creates the list at the document start. A timestamp element sets a
 * time that every later info element copies into its new model. Child elements then fill that
 * model, and each info end tag appends it, so the list keeps document order. A resultcode other
 * than "0" makes the method return null.
 */
package com.norsalia.jj.client.activity.mainpage.bbs.analysis;

import com.norsalia.jj.client.activity.mainpage.bbs.model.BBSTopicModel;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class BBSTopicDetailAnalysis {

	private String mXml;

	public BBSTopicDetailAnalysis(String xml) {
		this.mXml = xml;
	}

	/**
	 * Returns null for a non-"0" resultcode; after a printed parse or read error it returns the
	 * entries completed so far, leaving out any info element still open at that point.
	 */
	public ArrayList<BBSTopicModel> getTopicListInfo() {
		ArrayList<BBSTopicModel> topicListInfos = null;

		BBSTopicModel topicinfo = null;

		try {
			XmlPullParserFactory mPullFactory = XmlPullParserFactory
					.newInstance();
			XmlPullParser mPullParser = mPullFactory.newPullParser();
			mPullParser.setInput(new StringReader(mXml));

			int eventCode = mPullParser.getEventType();

			String mParserName = "";

			// Starts empty, so info elements that come before any timestamp carry an empty system
			// time.
			String system_time = "";

			while (eventCode != XmlPullParser.END_DOCUMENT) {
				switch (eventCode) {
				case XmlPullParser.START_DOCUMENT:
					topicListInfos = new ArrayList<BBSTopicModel>();
					break;
				case XmlPullParser.START_TAG:
					mParserName = mPullParser.getName();

					if (mParserName.equals("resultcode")) {
						String resultcode = mPullParser.nextText();

						if (resultcode.equals("0")) {
							// Leaving the switch here also skips the field checks below; the loop
							// then steps past the end tag on which nextText left the parser.
							break;
						} else {
							return null;
						}
					}
					// nextText gives the element text, or an empty string for an empty timestamp
					// element.
					if (mParserName.equals("timestamp")) {
						system_time = mPullParser.nextText();
					} else if (mParserName.equals("info")) {
						topicinfo = new BBSTopicModel();
						
						topicinfo.setSystemTime(system_time);
					} else if (mParserName.equals("topiccontent")) {
						// Field branches move one event ahead and read its text; a null text is
						// stored as the string "null" by String.valueOf.
						eventCode = mPullParser.next();
						topicinfo.setContent(String.valueOf(mPullParser
								.getText()));
					} else if (mParserName.equals("context")) {
						eventCode = mPullParser.next();
						topicinfo.setContent(String.valueOf(mPullParser
								.getText()));
					} else if (mParserName.equals("title")) {
						eventCode = mPullParser.next();
						topicinfo.setTitle(String.valueOf(mPullParser
								.getText()));
					} else if (mParserName.equals("nickname")) {
						eventCode = mPullParser.next();
						topicinfo.setNickname(String.valueOf(mPullParser
								.getText()));
					} else if (mParserName.equals("userkey")) {
						eventCode = mPullParser.next();
						topicinfo.setUserkey(String.valueOf(mPullParser
								.getText()));
					} else if (mParserName.equals("fromtype")) {
						eventCode = mPullParser.next();
						topicinfo.setFromtype(String.valueOf(mPullParser
								.getText()));
					} else if (mParserName.equals("platekey")) {
						eventCode = mPullParser.next();
						topicinfo.setPlatekey(String.valueOf(mPullParser
								.getText()));
					} else if (mParserName.equals("platekeyname")) {
						eventCode = mPullParser.next();
						topicinfo.setPlatekeyname(String.valueOf(mPullParser
								.getText()));
					} else if (mParserName.equals("topicpic")) {
						eventCode = mPullParser.next();
						topicinfo.setTopicpic(String.valueOf(mPullParser
								.getText()));
					} else if (mParserName.equals("topickey")) {
						eventCode = mPullParser.next();
						topicinfo.setTopickey(String.valueOf(mPullParser
								.getText()));
					} else if (mParserName.equals("addtime")) {
						eventCode = mPullParser.next();
						topicinfo.setAddtime(String.valueOf(mPullParser
								.getText()));
					} else if (mParserName.equals("ishot")) {
						eventCode = mPullParser.next();
						topicinfo.setIshot(String.valueOf(mPullParser
								.getText()));
					} else if (mParserName.equals("praisenum")) {
						eventCode = mPullParser.next();
						topicinfo.setPraisenum(String.valueOf(mPullParser
								.getText()));
					} else if (mParserName.equals("commentsnum")) {
						eventCode = mPullParser.next();
						topicinfo.setCommentsnum(String.valueOf(mPullParser
								.getText()));
					} else if (mParserName.equals("userpic")) {

						eventCode = mPullParser.next();
						topicinfo.setUserpic(String.valueOf(mPullParser
								.getText()));
					} else if (mParserName.equals("paltecolor")) {
						eventCode = mPullParser.next();
						topicinfo.setPlateColor(String.valueOf(mPullParser
								.getText()));
					} else if (mParserName.equals("context")) {

						eventCode = mPullParser.next();
						topicinfo.setContext(String.valueOf(mPullParser
								.getText()));
					} else if (mParserName.equals("updatetime")) {

						eventCode = mPullParser.next();
						topicinfo.setUpdatetime(String.valueOf(mPullParser
								.getText()));
					}

					break;
				case XmlPullParser.END_TAG:
					mParserName = mPullParser.getName();
					if (mParserName.equals("info")) {

						// Each info end tag appends the current model once, in document order.
						topicListInfos.add(topicinfo);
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

		return topicListInfos;
	}

}
