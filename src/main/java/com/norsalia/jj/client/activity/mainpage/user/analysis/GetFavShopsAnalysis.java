/*
 * Parses the favourite-shops XML string into UserShopCollectModel objects with one XmlPullParser
 * pass: <info> opens a model, child tags such as collectkey, shopname and status fill its string
 * fields, and </info> appends it. A resultCode other than "0" returns null. Shop name, logo and
 * address turn a missing text into an empty string, while the other fields go through
 * String.valueOf.
 */
package com.norsalia.jj.client.activity.mainpage.user.analysis;

import android.util.Log;

import com.norsalia.jj.client.activity.mainpage.user.model.UserShopCollectModel;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * 我的收藏--商家模块--接口数据解析
 * */
public class GetFavShopsAnalysis {
	private String mXml;
	
	/**
	 * Keeps the raw XML; each call to getUserFavShopModels wraps it in a new StringReader, so the
	 * same instance can be parsed more than once.
	 */
	public GetFavShopsAnalysis(String mXml){
		this.mXml = mXml;
	}
	
	/**
	 * 获取数据解析
	 * */
	public ArrayList<UserShopCollectModel> getUserFavShopModels(){
		// Created at START_DOCUMENT, so it stays null only when the parser could not be built or
		// given its input.
		ArrayList<UserShopCollectModel> favShopsModels = null;
		UserShopCollectModel favShopsModel = null;
		try {
			//获得解析器工厂，主要是为获取具体解则器
			XmlPullParserFactory mPullFactory = XmlPullParserFactory.newInstance();
			//获得具体解析器
			XmlPullParser mPullParser = mPullFactory.newPullParser();
			//获得输入流
			StringReader mReader = new StringReader(mXml);
			mPullParser.setInput(mReader);
			//读取XML文件
			int eventType = mPullParser.getEventType();
			String parserName = null;
			while (eventType != XmlPullParser.END_DOCUMENT) {
				
				switch (eventType) {
				case XmlPullParser.START_DOCUMENT:
					favShopsModels = new ArrayList<UserShopCollectModel>();
					break;
				case XmlPullParser.START_TAG:
					parserName = mPullParser.getName();
					// Only the exact tag resultCode is tested; text 0 lets parsing continue,
					// anything else returns null and drops the collected entries.
					if(parserName.equals("resultCode")){
						String code = String.valueOf(mPullParser.nextText());
						if(!code.equals("0")){
							return null;
						}
					}else if(parserName.equals("info")) {
						favShopsModel = new UserShopCollectModel();
					} else if(parserName.equals("collectkey")) {
						// next() moves to the text event that getText reads; an empty element
						// leaves the parser on the end tag, getText gives null and String.valueOf
						// stores the text "null".
						mPullParser.next();
						String collectkey = String.valueOf(mPullParser.getText());
						favShopsModel.setCollectkey(collectkey);
					} else if(parserName.equals("shoptype")) {
						mPullParser.next();
						String shoptype = String.valueOf(mPullParser.getText());
						favShopsModel.setShoptype(shoptype);
					} else if(parserName.equals("shopkey")) {
						mPullParser.next();
						String shopkey = String.valueOf(mPullParser.getText());
						favShopsModel.setShopkey(shopkey);
					} else if(parserName.equals("shopname")){
						mPullParser.next();
						// The ternary replaces a null text with "". For an empty
						// <shopname></shopname>, next() stops on the end tag, getText gives null,
						// and the name becomes "" rather than the "null" that String.valueOf
						// produces for fields such as collectkey or addtime.
						String shopname = mPullParser.getText() == null ? "" : mPullParser.getText();
						favShopsModel.setShopname(shopname);
					} else if(parserName.equals("shoplogo")){
						mPullParser.next();
						String shoplogo = mPullParser.getText() == null ? "" : mPullParser.getText();
						favShopsModel.setShoplogo(shoplogo);
					} else if(parserName.equals("addtime")){
						mPullParser.next();
						String addtime = String.valueOf(mPullParser.getText());
						favShopsModel.setAddtime(addtime);
					} else if (parserName.equals("goodskey")){
						mPullParser.next();
						String goodskey = String.valueOf(mPullParser.getText());
						favShopsModel.setGoodskey(goodskey);
					} else if (parserName.equals("goodsname")){
						mPullParser.next();
						String goodsname = String.valueOf(mPullParser.getText());
						favShopsModel.setGoodsname(goodsname);
					} else if (parserName.equals("goodspics")){
						mPullParser.next();
						String goodspics = String.valueOf(mPullParser.getText());
						favShopsModel.setGoodspics(goodspics);
					} else if (parserName.equals("shopaddress")){
						mPullParser.next();
						String shopaddress = mPullParser.getText() == null ? "" : mPullParser.getText();
						favShopsModel.setShopaddress(shopaddress);
					} else if (parserName.equals("status")){
						mPullParser.next();
						String status = String.valueOf(mPullParser.getText());
						favShopsModel.setStatus(status);
					}
					break;
				case XmlPullParser.END_TAG:
					// Appending only on the closing info tag means each model already holds all
					// its child values when it is added.
					if(mPullParser.getName().equals("info")) {
						favShopsModels.add(favShopsModel);
					}
					break;
				}
				//下一个
				eventType = mPullParser.next();
			}
		} catch (XmlPullParserException e) {
			// Failures are only logged; the caller gets the list as far as it was built.
			Log.e("XmlPullParserException", e.getMessage());
		} catch (IOException e) {
			Log.e("IOException", e.getMessage());
		}
		return favShopsModels;
	}
	
}
