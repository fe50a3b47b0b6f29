/*
 * Reads a shop's rating summary from an XML string into one ShopCommentScoreModel: delivery speed,
 * service attitude, description match, rater count and overall grade. Tags are matched by name
 * wherever they appear, and end tags are ignored. It returns null when the result code is not "0".
 * After a parse or I/O error it still returns the model, with only the fields read before the
 * failure.
 */
package com.norsalia.jj.client.activity.mainpage.shop.analysis;

import android.util.Log;

import com.norsalia.jj.client.activity.mainpage.shop.model.ShopCommentScoreModel;

import java.io.IOException;
import java.io.StringReader;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class ShopSoreInfoAnalysis {
	/**
	 * XML supplied by the constructor and read by getShopScoreModel.
	 */
	private String mXml = null;
	
	public ShopSoreInfoAnalysis(String xml){
		this.mXml = xml;
	}
	/**
	 * 返回商品评分详细数据(配送速度、服务态度、货物如描)
	 */
	public ShopCommentScoreModel getShopScoreModel() {
		// Created before parsing, so any score tag that never appears leaves its field unset on
		// the returned model.
		ShopCommentScoreModel shopCommentScoreModel = new ShopCommentScoreModel();
		XmlPullParserFactory mPullFactory = null;
		XmlPullParser mPullParser = null;
		String parserName = null;
		try {
			mPullFactory = XmlPullParserFactory.newInstance();// 设置到mPullFactory
			mPullParser = mPullFactory.newPullParser();// 为mPullParser赋值
			// 设置mPullParser的输入信息
			mPullParser.setInput(new StringReader(mXml));

			int event = mPullParser.getEventType();// 得到事件类型
			while (event != XmlPullParser.END_DOCUMENT) {
				switch (event) {
				case XmlPullParser.START_DOCUMENT:
					break;
				case XmlPullParser.START_TAG:
					parserName = mPullParser.getName();
					if(parserName.equals("resultcode")){
						String resultCode = String.valueOf(mPullParser.nextText());
		    			// A result code of "0" only leaves the switch, and parsing continues; any
		    			// other value makes the whole method return null.
		    			if(resultCode.equals("0")){
		    				break;
		    			}else{
		    				return null;
		    			}
					}else if(parserName.equals("deliveryspeed")){//配送速度
						// Step onto the element's text; an empty element leaves the parser on its
						// end tag, so the stored value becomes the text "null".
						mPullParser.next();
						shopCommentScoreModel.setDeliveryspeed(String.valueOf(mPullParser.getText()));		
					}else if(parserName.equals("serviceattitude")){//服务态度
						mPullParser.next();
						shopCommentScoreModel.setServiceattitude(String.valueOf(mPullParser.getText()));	
					}else if(parserName.equals("describematch")){//货物如描
						mPullParser.next();
						shopCommentScoreModel.setDescribematch(String.valueOf(mPullParser.getText()));	
					}else if(parserName.equals("num")){//人数
						mPullParser.next();
						shopCommentScoreModel.setNum(String.valueOf(mPullParser.getText()));
					}else if(parserName.equals("gradenum")){//总评分
						mPullParser.next();
						shopCommentScoreModel.setGradeNum(String.valueOf(mPullParser.getText()));
					}
					break;
				case XmlPullParser.END_TAG:
					break;
				default:
					break;
				}
				event = mPullParser.next();
			}
		} catch (XmlPullParserException e) {
			Log.e("XmlPullParserException", e.getMessage());
		} catch (IOException e) {
			Log.e("IOException", e.getMessage());
		}
		return shopCommentScoreModel;
	}
	
}
