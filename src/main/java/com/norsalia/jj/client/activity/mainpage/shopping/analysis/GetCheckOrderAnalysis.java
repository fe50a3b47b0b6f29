/*
 * Parses the reply to an order-submission check into a map from a result string to a list of
 * CheckResultModel entries. A "list" tag creates the map and its single list, keyed by whatever
 * the local result holds at that moment. Each "info" adds a model filled from the arearesult,
 * limitresult, numresult, goodsname, onsale and status tags. The map stays null when no "list"
 * appears or when resultcode is not "0".
 */
package com.norsalia.jj.client.activity.mainpage.shopping.analysis;

import com.norsalia.jj.client.activity.mainpage.user.model.CheckResultModel;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class GetCheckOrderAnalysis {
	String xml;
	
	public GetCheckOrderAnalysis(String xml) {
		this.xml = xml;
	}
	//检查订单是否可提交
	public Map<String, ArrayList<CheckResultModel>> getCheckResult() {
		CheckResultModel checkResultModel = null;
		XmlPullParserFactory mPullFactory = null;
		// Key used when the list is stored. It starts as "0", and only a "result" tag read before
		// "list" changes the key.
		String result ="0";
		ArrayList<CheckResultModel> checkResultModels = null;
		Map<String, ArrayList<CheckResultModel>> checkResultModelMaps = null;
		try {
			mPullFactory = XmlPullParserFactory.newInstance();
			XmlPullParser mPullParser = mPullFactory.newPullParser();
			mPullParser.setInput(new StringReader(xml));
			int eventCode = mPullParser.getEventType();
			String resultCode = null;
			while (eventCode != XmlPullParser.END_DOCUMENT) {
				switch (eventCode) {
				case XmlPullParser.START_DOCUMENT:
					break;
				case XmlPullParser.START_TAG:
					String tagName = mPullParser.getName();
					if (tagName.equals("resultcode")) {
						resultCode = String.valueOf(mPullParser.nextText());
						if (resultCode.equals("0")) {

						} else {
							return null;
						}
					} else if(tagName.equals("list")) {
						// A second "list" replaces the map, so only the last list's entries
						// survive. Example:
						// <list><info><result>1</result><goodsname>A</goodsname></info></list>
						// gives {"0": [A]}, because the key was taken before the "1" was read.
						checkResultModelMaps = new HashMap<String, ArrayList<CheckResultModel>>();
						checkResultModels = new ArrayList<CheckResultModel>();
						checkResultModelMaps.put(result, checkResultModels);
					} else if(tagName.equals("info")) {
						checkResultModel = new CheckResultModel();
					} else if (tagName.equals("result")) {
						eventCode = mPullParser.next();
						// The value is kept only in the local variable and is never set on the
						// model being built.
						result = mPullParser.getText();
					} else if (tagName.equals("arearesult")) {
						eventCode = mPullParser.next();
						checkResultModel.setArearesult(mPullParser.getText());
					} else if (tagName.equals("limitresult")) {
						eventCode = mPullParser.next();
						checkResultModel
								.setLimitresult(mPullParser.getText());
					} else if (tagName.equals("numresult")) {
						eventCode = mPullParser.next();
						checkResultModel.setNumresult(mPullParser.getText());
					} else if (tagName.equals("goodsname")) {
						eventCode = mPullParser.next();
						checkResultModel.setGoodsname(mPullParser.getText());
					} else if (tagName.equals("onsale")) {
						eventCode = mPullParser.next();
						checkResultModel.setOnsale(mPullParser.getText());
					} else if (tagName.equals("status")) {
						eventCode = mPullParser.next();
						checkResultModel.setStatus(mPullParser.getText());
					}
					break;
				case XmlPullParser.END_TAG:
					String tagName2 = mPullParser.getName();
					if (tagName2.equals("info")) {
						checkResultModels.add(checkResultModel);
					}
					break;
				}
				eventCode = mPullParser.next();
			}
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return checkResultModelMaps;
	}
}
