/*
 * Parses a server XML reply into a list of group-buy entries, using a pull parser over the string
 * given at construction. A resultcode other than "0" makes the method return null. Otherwise each
 * info element becomes one model, filled from its child tags and appended to the list when info
 * closes. Parse and read errors are logged, and the entries collected so far are returned.
 */
package com.norsalia.jj.client.activity.mainpage.shopping.analysis;

import android.util.Log;

import com.norsalia.jj.client.activity.mainpage.shopping.model.GroupBuyDetailInfoModel;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * 拼团购列表 解析数据
 */
public class GetGroupBuyListAnalysis {
	private String mXml;
	
	public GetGroupBuyListAnalysis(String mXml){
		this.mXml = mXml;
	}

	public ArrayList<GroupBuyDetailInfoModel> GetGroupBuyListModels(){
		// Created before the try block, so after a parse error the caller gets an empty or partial
		// list rather than null.
		ArrayList<GroupBuyDetailInfoModel> groupBuyDetailInfoModels = new ArrayList<GroupBuyDetailInfoModel>();
		GroupBuyDetailInfoModel groupBuyDetailInfoModel = null;
		XmlPullParserFactory mPullFactory;
		try {
			mPullFactory = XmlPullParserFactory.newInstance();
			XmlPullParser mPullParser = mPullFactory.newPullParser();
			mPullParser.setInput(new StringReader(mXml));
			int eventCode = mPullParser.getEventType();
			while(eventCode != XmlPullParser.END_DOCUMENT){
				switch (eventCode) {
				case XmlPullParser.START_DOCUMENT:
					break;
				case XmlPullParser.START_TAG:
					String parserName = mPullParser.getName();
					// nextText reads the code and leaves the parser on the resultcode end tag. The
					// info and field checks below then find no match on this start event, and the
					// loop continues normally.
					if(parserName.equals("resultcode")){
						String resultcode = String.valueOf(mPullParser.nextText());
						// For example, a resultcode of "1" ends parsing at once with null and
						// discards any entries already built. A reply with no resultcode tag is
						// never rejected.
						if (!resultcode.equals("0")) {
							return null;
						} 
					}
					// Each field branch below writes into this model, so every field tag must sit
					// inside an info element that opened before it.
					if (parserName.equals("info")) {
						groupBuyDetailInfoModel = new GroupBuyDetailInfoModel();
					}else if(parserName.equals("groupkey")){
						// next moves from the start tag onto its text content, which getText then
						// returns. String.valueOf turns a null from getText into the text "null".
						mPullParser.next();
						groupBuyDetailInfoModel.setGroupkey(String.valueOf(mPullParser.getText()));
					}else if(parserName.equals("shopkey")){
						mPullParser.next();
						groupBuyDetailInfoModel.setShopkey(String.valueOf(mPullParser.getText()));
					}else if(parserName.equals("groupname")){
						mPullParser.next();
						groupBuyDetailInfoModel.setGroupname(String.valueOf(mPullParser.getText()));
					}else if(parserName.equals("groupdesc")){
						mPullParser.next();
						groupBuyDetailInfoModel.setGroupdesc(String.valueOf(mPullParser.getText()));
					}else if(parserName.equals("groupprice")){
						mPullParser.next();
						groupBuyDetailInfoModel.setGroupprice(String.valueOf(mPullParser.getText()));
					}else if(parserName.equals("oldprice")){
						mPullParser.next();
						groupBuyDetailInfoModel.setOldprice(String.valueOf(mPullParser.getText()));
					}else if(parserName.equals("preferentialprice")){
						mPullParser.next();
						groupBuyDetailInfoModel.setPreferentialprice(String.valueOf(mPullParser.getText()));
					}else if(parserName.equals("grouppic")){
						mPullParser.next();
						groupBuyDetailInfoModel.setGrouppic(String.valueOf(mPullParser.getText()));
					}else if(parserName.equals("begintime")){
						mPullParser.next();
						groupBuyDetailInfoModel.setBegintime(String.valueOf(mPullParser.getText()));
					}else if(parserName.equals("endtime")){
						mPullParser.next();
						groupBuyDetailInfoModel.setEndtime(String.valueOf(mPullParser.getText()));
					}else if(parserName.equals("lowestperson")){
						mPullParser.next();
						groupBuyDetailInfoModel.setLowestperson(String.valueOf(mPullParser.getText()));
					}else if(parserName.equals("highestperson")){
						mPullParser.next();
						groupBuyDetailInfoModel.setHighestperson(String.valueOf(mPullParser.getText()));
					}else if(parserName.equals("status")){
						mPullParser.next();
						groupBuyDetailInfoModel.setStatus(String.valueOf(mPullParser.getText()));
					}else if(parserName.equals("under")){ 
						mPullParser.next();
						groupBuyDetailInfoModel.setUnder(String.valueOf(mPullParser.getText()));
					}else if(parserName.equals("groupcount")){ 
						mPullParser.next();
						groupBuyDetailInfoModel.setGroupcount(String.valueOf(mPullParser.getText()));
					}
					break;
				case XmlPullParser.END_TAG:
					if(mPullParser.getName().equals("info")){
						// Appends the model built since the matching info start tag. A field tag
						// repeated inside one info overwrites its earlier value.
						groupBuyDetailInfoModels.add(groupBuyDetailInfoModel);
					}
					break;
				}
				eventCode = mPullParser.next();
			}
		} catch (XmlPullParserException e) {
			Log.e("XmlPullParserException", e.getMessage());
		}catch (IOException e) {
			Log.e("IOException", e.getMessage());
		}
		return groupBuyDetailInfoModels;
	}
}
