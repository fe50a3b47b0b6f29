/*
 * Converts the favourite-goods XML stream, read as UTF-8, into UserFavGoodsModel objects in one
 * XmlPullParser pass. Each <info> element opens a new model, fifteen recognised child tags each
 * set one string field on it, and the closing </info> appends it to the list. A resultCode other
 * than "0" stops parsing and returns null; unknown tags are skipped.
 */
package com.norsalia.jj.client.activity.mainpage.user.analysis;

import android.util.Log;

import com.norsalia.jj.client.activity.mainpage.user.model.UserFavGoodsModel;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * 我的收藏--商品模块--接口数据解析
 * */

public class GetFavGoodsAnalysis {
	private InputStream mXmlStream;
	
	/**
	 * The stream is only read when getUserFavGoodsModels runs; reading consumes it, so one
	 * instance serves one parse.
	 */
	public GetFavGoodsAnalysis(InputStream mXmlStream){
		this.mXmlStream = mXmlStream;
	}
	
	/**
	 * 获取数据解析
	 * */
	public ArrayList<UserFavGoodsModel> getUserFavGoodsModels(){
			// Null until START_DOCUMENT, the parser's first event, creates it; an exception while
			// creating the parser or setting the input therefore returns null.
			ArrayList<UserFavGoodsModel> favGoodsModels = null;
		UserFavGoodsModel favGoodsModel = null;
		try {
			//获得解析器工厂，主要是为获取具体解则器
			XmlPullParserFactory mPullFactory = XmlPullParserFactory.newInstance();
			//获得具体解析器
			XmlPullParser mPullParser = mPullFactory.newPullParser();
			//获得输入流
			mPullParser.setInput(mXmlStream,"utf-8");
			//读取XML文件
			int eventType = mPullParser.getEventType();
			String parserName = null;
			while (eventType != XmlPullParser.END_DOCUMENT) {
				
				switch (eventType) {
				case XmlPullParser.START_DOCUMENT:
					favGoodsModels = new ArrayList<UserFavGoodsModel>();
					break;
				case XmlPullParser.START_TAG:
					parserName = mPullParser.getName();
					// Case-sensitive match on resultCode: <resultCode>0</resultCode> lets parsing
					// continue, while <resultCode>2</resultCode> returns null and discards the
					// models already built.
					if(parserName.equals("resultCode")){
						String code = String.valueOf(mPullParser.nextText());
						if(!code.equals("0")){
							return null;
						}
					}else if(parserName.equals("info")) {
						favGoodsModel = new UserFavGoodsModel();
					} else if(parserName.equals("comboname")) {
						// Each child reader takes two steps: next() to reach the text event, then
						// getText. <comboname>Set A</comboname> stores Set A; with an empty
						// <comboname/> next() reaches the end tag, getText yields null and
						// String.valueOf turns it into the text "null".
						mPullParser.next();
						String comboname = String.valueOf(mPullParser.getText());
						favGoodsModel.setComboname(comboname);
					} else if(parserName.equals("combotitle")) {
						mPullParser.next();
						String combotitle = String.valueOf(mPullParser.getText());
						favGoodsModel.setCombotitle(combotitle);
					} else if(parserName.equals("picurl")) {
						mPullParser.next();
						String picurl = String.valueOf(mPullParser.getText());
						favGoodsModel.setPicUrl(picurl);
					} else if(parserName.equals("price")){
						mPullParser.next();
						String price = String.valueOf(mPullParser.getText());
						favGoodsModel.setPrice(price);
					} else if(parserName.equals("oldprice")){
						mPullParser.next();
						String oldprice = String.valueOf(mPullParser.getText());
						favGoodsModel.setOldPrice(oldprice);
					} else if(parserName.equals("shopkey")){
						mPullParser.next();
						String shopKey = String.valueOf(mPullParser.getText());
						favGoodsModel.setShopKey(shopKey);
					} else if(parserName.equals("servicetypekey")){
						mPullParser.next();
						String servicetypekey = String.valueOf(mPullParser.getText());
						favGoodsModel.setServicetypekey(servicetypekey);
					} else if(parserName.equals("supservicetypekey")){
						mPullParser.next();
						String supservicetypekey = String.valueOf(mPullParser.getText());
						favGoodsModel.setSupservicetypekey(supservicetypekey);
					} else if(parserName.equals("combokey")){
						mPullParser.next();
						String combkey = String.valueOf(mPullParser.getText());
						favGoodsModel.setCombKey(combkey);
					} else if (parserName.equals("goodsname")){
						mPullParser.next();
						String goodsname = String.valueOf(mPullParser.getText());
						favGoodsModel.setGoodsname(goodsname);
					} else if (parserName.equals("addtime")){
						mPullParser.next();
						String addtime = String.valueOf(mPullParser.getText());
						favGoodsModel.setAddtime(addtime);
					} else if (parserName.equals("goodspics")){
						mPullParser.next();
						String goodspic = String.valueOf(mPullParser.getText());
						favGoodsModel.setGoodspic(goodspic);
					} else if (parserName.equals("collectkey")){
						mPullParser.next();
						String collectkey = String.valueOf(mPullParser.getText());
						favGoodsModel.setCollectkey(collectkey);
					} else if (parserName.equals("typekey")){
						mPullParser.next();
						String typekey = String.valueOf(mPullParser.getText());
						favGoodsModel.setTypekey(typekey);
					} else if (parserName.equals("goodskey")){
						mPullParser.next();
						String goodskey = String.valueOf(mPullParser.getText());
						favGoodsModel.setGoodskey(goodskey);
					}
					break;
				case XmlPullParser.END_TAG:
					// Adding at the closing tag means a model enters the list once all its
					// children are read; an info element with no children still adds a model with
					// every field unset.
					if(mPullParser.getName().equals("info")) {
						favGoodsModels.add(favGoodsModel);
					}
					break;
				}
				//下一个
				eventType = mPullParser.next();
			}
		} catch (XmlPullParserException e) {
			// Errors are logged, not rethrown, so the caller receives the partial list built
			// before the failure and cannot tell it from a complete one.
			Log.e("XmlPullParserException", e.getMessage());
		} catch (IOException e) {
			Log.e("IOException", e.getMessage());
		}
		return favGoodsModels;
	}
}
