/*
 * Turns a shop's review list in XML into ShopAppraiseModel objects. An "info" start tag creates a
 * model, its child elements fill it through nextText, and the "info" end tag appends it to the
 * list. A resultcode other than "0" returns null at once. Parse or read errors are logged, and the
 * reviews completed so far are returned.
 */
package com.norsalia.jj.client.activity.mainpage.shop.analysis;

import android.util.Log;

import com.norsalia.jj.client.activity.mainpage.shop.model.ShopAppraiseModel;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * 商家详情中的评价解析
 */
public class ShopAppraiseAnalysis {

	private String mXml;

	public ShopAppraiseAnalysis(String xml) {

		mXml = xml;
	}
	
	public ArrayList<ShopAppraiseModel> GetAppriseListModels() {

		ArrayList<ShopAppraiseModel> appraiseModels = new ArrayList<ShopAppraiseModel>();
		// Current review. The field branches write into it, so they depend on an enclosing "info"
		// start tag having already created it.
		ShopAppraiseModel appraiseModel = null;
		try {
			XmlPullParserFactory mPullFactory = XmlPullParserFactory.newInstance();
			XmlPullParser mPullParser = mPullFactory.newPullParser();
			mPullParser.setInput(new StringReader(mXml));
			
			int eventType = mPullParser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {

				switch (eventType) {

				case XmlPullParser.START_DOCUMENT:
					break;
				case XmlPullParser.START_TAG:
					
					String parserName = mPullParser.getName();

					// 获取错误结果码
					if (parserName.equals("resultcode")) {

						String result = String.valueOf(mPullParser.nextText());
						if (!result.equals("0")) {
							return null;
						}
					}else if (parserName.equals("info")) {

						appraiseModel = new ShopAppraiseModel();
					}
					else if(parserName.equals("commentcontent")){
						
						// nextText, unlike next() followed by getText, returns "" for an empty
						// element. It leaves the parser on the field's end tag, which the loop's
						// next() then moves past.
						appraiseModel.setCommentcontent(mPullParser.nextText());
					}
					else if(parserName.equals("nickname")){
						
						appraiseModel.setNickname(mPullParser.nextText());
					}
					else if(parserName.equals("commentuser")){
						
						appraiseModel.setCommentuser(mPullParser.nextText());
					}
					else if(parserName.equals("commenttime")){
						
						appraiseModel.setCommenttime(mPullParser.nextText());
					}
					else if(parserName.equals("affixurl")){
						
						appraiseModel.setAffixurl(mPullParser.nextText());
					}
					else if(parserName.equals("grade")){
						appraiseModel.setGrade(mPullParser.nextText());
					}
					else if(parserName.equals("headportrait")){
					
						appraiseModel.setHeadportrait(mPullParser.nextText());
					}
					
					break;
				case XmlPullParser.END_TAG:

					// Each review is appended only when its info element closes. An info element
					// cut off by a parse error is therefore left out of the list.
					if (mPullParser.getName().equals("info")) {

						appraiseModels.add(appraiseModel);
					}break;
				}

				// 迭代器指向下一个节点
				eventType = mPullParser.next();
			}
			return appraiseModels;

		} catch (XmlPullParserException e) {
			Log.e("XmlPullParserException", e.getMessage());
		} catch (IOException e) {
			Log.e("IOException", e.getMessage());
		}
		// This is reached only after a logged exception. It returns the partial list, never null.
		return appraiseModels;
	}

}
