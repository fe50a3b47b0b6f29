/*
 * Parses an XML response into a two-level structure: each goodslist element becomes a
 * MainPageTypeGoodsInside holding type metadata and a list of GoodsModel_New built from its info
 * children. The loop keeps three pieces of state across events: the current group, that group's
 * goods list, and the goods item being filled. Type tags write to the group, goods tags write to
 * the item, an info end tag moves the item into the group's list, and a goodslist end tag attaches
 * that list and keeps the group only if it holds goods. A resultcode other than "0" returns null.
 */
package com.norsalia.jj.client.activity.mainpage.analysis;

import com.norsalia.jj.client.activity.mainpage.model.MainPageTypeGoodsInside;
import com.norsalia.jj.client.activity.mainpage.shop.model.GoodsModel_New;

import java.io.StringReader;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class MainPageGoodsAnalysis {
	
	private String xmlStr;
	
	public MainPageGoodsAnalysis(String xmlStr){
		this.xmlStr = xmlStr;
	}
	
	/**
	 * Returns null on a failing resultcode or parser setup error; otherwise the groups that
	 * contained at least one goods item, in document order.
	 */
	public ArrayList<MainPageTypeGoodsInside> getGoodsInfo(){
		ArrayList<MainPageTypeGoodsInside> goodsModelLists = null;
		MainPageTypeGoodsInside mainPageTypeGoodsInside = null;
		ArrayList<GoodsModel_New> goodsModels = null;
		GoodsModel_New goodsModel = null;
		XmlPullParserFactory mPullFactory;
		try {
			mPullFactory = XmlPullParserFactory.newInstance();
			XmlPullParser mPullParser = mPullFactory.newPullParser();
			mPullParser.setInput(new StringReader(xmlStr));
			int eventType = mPullParser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
	            switch (eventType) {
	            case XmlPullParser.START_DOCUMENT:
	                // The outer list exists from the first event, so an empty but well-formed
	                // response yields an empty list rather than null.
	                goodsModelLists = new ArrayList<MainPageTypeGoodsInside>();;
	                break;
	            case XmlPullParser.START_TAG:
	                String parserName = mPullParser.getName();
	                if (parserName.equals("resultcode")) {
	                    String resultCode = String.valueOf(mPullParser.nextText());
	                    if(!resultCode.equals("0")){//表示获取失败
	                    	return null;
	                    }
	                } else {
	                	if (parserName.equals("goodslist")) {
	                        // A new goods list per group keeps items of one goodslist out of the
	                        // next.
	                        mainPageTypeGoodsInside = new MainPageTypeGoodsInside();
	                        goodsModels = new ArrayList<GoodsModel_New>();
	                    } 
	                	else if(parserName.equals("typekey")){
	                		// Type fields are written to the group opened by the most recent
	                		// goodslist start tag.
	                		mPullParser.next();
	                		mainPageTypeGoodsInside.setTypeKey(String.valueOf(mPullParser.getText()));
	                	}
	                	else if(parserName.equals("typename")){
	                		mPullParser.next();
	                		mainPageTypeGoodsInside.setTypeName(String.valueOf(mPullParser.getText()));
	                	}
	                	else if(parserName.equals("typedesc")){
	                		mPullParser.next();
	                		mainPageTypeGoodsInside.setTypeDesc(String.valueOf(mPullParser.getText()));
	                	}
	                	else if(parserName.equals("typecolor")){
	                		mPullParser.next();
	                		mainPageTypeGoodsInside.setTypeColor(String.valueOf(mPullParser.getText()));
	                	}
	                	else if(parserName.equals("typepic")){
	                		mPullParser.next();
	                		mainPageTypeGoodsInside.setTypePic(String.valueOf(mPullParser.getText()));
	                	}
	                	else if(parserName.equals("orderflag")){
	                		mPullParser.next();
	                		mainPageTypeGoodsInside.setOrderFlag(String.valueOf(mPullParser.getText()));
	                	}
	                	else if(parserName.equals("info")){
	                		// Each info start begins a new goods item; the goodskey through
	                		// salenum tags then fill it until its end tag.
	                		goodsModel = new GoodsModel_New();
	                	}
	                	else if (parserName.equals("goodskey")) {
	                        // Advances to the content event; each goods field is stored as its
	                        // text, including price and sale count, with no numeric parsing.
	                        mPullParser.next();
	                        goodsModel.setGoodsKey(String.valueOf(mPullParser.getText()));
	                    } else if (parserName.equals("goodsname")) {
	                        mPullParser.next();
	                        goodsModel.setGoodsName(String.valueOf(mPullParser.getText()));
	                    } else if (parserName.equals("goodstype")) {
	                        mPullParser.next();
	                        goodsModel.setGoodsType(String.valueOf(mPullParser.getText()));
	                    } 
	                	else if (parserName.equals("priceold")) {
	                        mPullParser.next();
	                        goodsModel.setPriceOld(String.valueOf(mPullParser.getText()));
	                    } 
	                	else if (parserName.equals("pricelow")) {
	                        mPullParser.next();
	                        goodsModel.setPriceLow(String.valueOf(mPullParser.getText()));
	                    } 
	                	else if (parserName.equals("goodspics")) {
	                        mPullParser.next();
	                        goodsModel.setGoodsPics(String.valueOf(mPullParser.getText()));
	                    } 
	                	else if (parserName.equals("salenum")) {
	                        mPullParser.next();
	                        goodsModel.setSaleNum(String.valueOf(mPullParser.getText()));
	                    } 
	                }
	                break;
	            case XmlPullParser.END_TAG:
	            	String endTag = mPullParser.getName();
	            	if (endTag.equals("info")) {
	            		// Appends the finished item to the current group's list and clears it, so
	            		// the next info starts from a new object.
	            		goodsModels.add(goodsModel);
	                    goodsModel = null;
	                }
	            	else if(endTag.equals("goodslist")){
	            		// For example, a goodslist with two info elements adds one group holding
	            		// two goods, while a goodslist with no info elements is left out of the
	            		// result.
	            		if(goodsModels != null && goodsModels.size() > 0){
	            			mainPageTypeGoodsInside.setGoodsModels(goodsModels);
	            			goodsModelLists.add(mainPageTypeGoodsInside);
	            		}
	            	}
	                break;
	            }
	            eventType = mPullParser.next();
			}
		}catch (Exception e) {
			// Parsing stops at the first exception, and groups completed before it are still
			// returned.
			e.printStackTrace();
		}
		return goodsModelLists;
	}
}
