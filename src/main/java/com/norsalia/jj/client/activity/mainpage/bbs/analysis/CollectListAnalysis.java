/*
 * Builds a list of BBSCollectModel objects from a UTF-8 XML stream of collected items.
 * getCollectModels creates the list at the document start and returns null as soon as resultcode
 * is not "0". It opens a model at each info start tag, copies the listed child tags' text into it
 * and appends it at the info end tag, which keeps document order. Parse and read errors are logged
 * through Log.e and end the walk.
 */
package com.norsalia.jj.client.activity.mainpage.bbs.analysis;

import android.util.Log;

import com.norsalia.jj.client.activity.mainpage.bbs.model.BBSCollectModel;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class CollectListAnalysis {

	private InputStream xmlStream;
	
	public CollectListAnalysis(InputStream xmlStream){
		this.xmlStream = xmlStream;
	}
	
	/**
	 * Returns null for a non-"0" resultcode or when the parser cannot be set up; otherwise it
	 * returns the models completed before the document end or before a logged error.
	 */
	public ArrayList<BBSCollectModel> getCollectModels(){
		ArrayList<BBSCollectModel> collectModels = null;
		BBSCollectModel bbsCollectModel = null;
		try {
			XmlPullParserFactory mPullFactory = XmlPullParserFactory.newInstance();
			XmlPullParser mPullParser = mPullFactory.newPullParser();
			mPullParser.setInput(xmlStream, "utf-8");
			int eventCode = mPullParser.getEventType();
			String parserName = "";
			while(eventCode != XmlPullParser.END_DOCUMENT){
				switch (eventCode) {
				case XmlPullParser.START_DOCUMENT:
					collectModels = new ArrayList<BBSCollectModel>();
					break;
				case XmlPullParser.START_TAG:
					parserName = mPullParser.getName();
					if (parserName.equals("resultcode")) {
						String resultcode = String.valueOf(mPullParser.nextText());
						if(resultcode.equals("0")){
							// This break leaves only the switch; the loop then steps past the
							// resultcode end tag on which nextText left the parser.
							break;
						}else{
							return null;
						}
					} else if (parserName.equals("info")) {
						bbsCollectModel = new BBSCollectModel();
					} else if (parserName.equals("bbscollkey")) {
						// Each field advances to the next event and stores its text;
						// String.valueOf saves a null text as "null".
						eventCode = mPullParser.next();
						bbsCollectModel.setBbscollkey(String.valueOf(mPullParser.getText()));
					} else if (parserName.equals("bbstitle")) {
						eventCode = mPullParser.next();
						bbsCollectModel.setBbstitle(String.valueOf(mPullParser.getText()));
					} else if (parserName.equals("bbsurl")) {
						eventCode = mPullParser.next();
						bbsCollectModel.setBbsurl(String.valueOf(mPullParser.getText()));
					}  else if (parserName.equals("bbstypekey")) {
						eventCode = mPullParser.next();
						bbsCollectModel.setBbstypekey(String.valueOf(mPullParser.getText()));
					} else if (parserName.equals("userkey")) {
						eventCode = mPullParser.next();
						bbsCollectModel.setUserkey(String.valueOf(mPullParser.getText()));
					} else if (parserName.equals("praisenum")) {
						eventCode = mPullParser.next();
						bbsCollectModel.setPraisenum(String.valueOf(mPullParser.getText()));
					} else if (parserName.equals("commentsnum")) {
						eventCode = mPullParser.next();
						bbsCollectModel.setCommentsnum(String.valueOf(mPullParser.getText()));
					}else if (parserName.equals("bbstypename")) {
						eventCode = mPullParser.next();
						bbsCollectModel.setBbstypename(String.valueOf(mPullParser.getText()));
					}else if (parserName.equals("nickName")) {
						eventCode = mPullParser.next();
						bbsCollectModel.setNickName(String.valueOf(mPullParser.getText()));
					}else if (parserName.equals("releasetime")) {
						eventCode = mPullParser.next();
						bbsCollectModel.setReleasetime(String.valueOf(mPullParser.getText()));
					}
					break;
				case XmlPullParser.END_TAG:
					if(mPullParser.getName().equals("info")){
						
						collectModels.add(bbsCollectModel);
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
		return collectModels;
	}
	
}
