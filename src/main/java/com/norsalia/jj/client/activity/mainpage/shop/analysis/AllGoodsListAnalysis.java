/*
 * Turns an XML goods-list response into AllGoodsModel objects in a single XmlPullParser pass. An
 * info start tag creates a model, each recognised child tag fills one of its fields, and the info
 * end tag adds it to the result list. A resultcode whose text is not "0" makes the method return
 * null. A parse or read error stops the scan and returns the models collected up to that point.
 */
package com.norsalia.jj.client.activity.mainpage.shop.analysis;

import com.norsalia.jj.client.activity.mainpage.shop.model.AllGoodsModel;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * 获取全部商品列表
 */
public class AllGoodsListAnalysis {

	private String xml;
	
	public AllGoodsListAnalysis(String xml) {
		this.xml = xml;
	}
	
	/**
	 * 获取数据项
	 * @return
	 */
	public ArrayList<AllGoodsModel> getGoodsModels(){
		ArrayList<AllGoodsModel> goodsModels = new ArrayList<AllGoodsModel>();
		// The model being filled; it stays null until the first info tag, so a field tag outside
		// any info element throws NullPointerException, which is not caught.
		AllGoodsModel goodsModel = null;
		try {
			XmlPullParserFactory mPullFactory = XmlPullParserFactory
					.newInstance();
			XmlPullParser mPullParser = mPullFactory.newPullParser();
			mPullParser.setInput(new StringReader(xml));
			int mEventType = mPullParser.getEventType();
			while (mEventType != XmlPullParser.END_DOCUMENT) {
				switch (mEventType) {
				case XmlPullParser.START_DOCUMENT:
					break;
				case XmlPullParser.START_TAG:
					String parserName = mPullParser.getName();
					// A failed code returns null, while a code of "0" followed by no info elements
					// returns an empty list, so callers can tell the two apart.
					if (parserName.equals("resultcode")) {
						if (!String.valueOf(mPullParser.nextText()).equals("0")) {
							return null;
						}

					} else if (parserName.equals("info")) {
						goodsModel = new AllGoodsModel();
					} else if (parserName.equals("saletitle")) {
						// next moves to the element's text event and getText reads it; for an
						// empty element the next event is the end tag, whose getText is null, and
						// String.valueOf turns that into the string "null"; every field below uses
						// the same pattern.
						mPullParser.next();
						goodsModel.setSaleTitle(String.valueOf(mPullParser.getText()));
					}else if (parserName.equals("goodsid")) {
						mPullParser.next();
						goodsModel.setGoodsId(String.valueOf(mPullParser.getText()));
					}else if (parserName.equals("goodskey")) {
						mPullParser.next();
						goodsModel.setGoodsKey(String.valueOf(mPullParser.getText()));
					}else if (parserName.equals("shopKey")) {
						mPullParser.next();
						goodsModel.setShopKey(String.valueOf(mPullParser.getText()));
					}else if (parserName.equals("goodsname")) {
						
						mPullParser.next();
						goodsModel.setGoodsName(String.valueOf(mPullParser.getText()));
					}else if (parserName.equals("goodstype")) {
						mPullParser.next();
						goodsModel.setGoodsType(String.valueOf(mPullParser.getText()));
					}else if (parserName.equals("priceold")) {
						mPullParser.next();
						goodsModel.setPriceOld(String.valueOf(mPullParser.getText()));
					}else if (parserName.equals("pricelow")) {
						mPullParser.next();
						goodsModel.setPriceLow(String.valueOf(mPullParser.getText()));
					}else if (parserName.equals("goodssize")) {
						mPullParser.next();
						goodsModel.setGoodsSize(String.valueOf(mPullParser.getText()));
					}else if (parserName.equals("peisong")) {
						mPullParser.next();
						goodsModel.setPeisong(String.valueOf(mPullParser.getText()));
					}else if (parserName.equals("serveinfo")) {
						mPullParser.next();
						goodsModel.setServeInfo(String.valueOf(mPullParser.getText()));
					}else if (parserName.equals("goodspics")) {
						mPullParser.next();
						goodsModel.setGoodsPics(String.valueOf(mPullParser.getText()));
					}else if (parserName.equals("goodskind")) {
						mPullParser.next();
						goodsModel.setGoodsKind(String.valueOf(mPullParser.getText()));
					}else if (parserName.equals("goodsCount")) {
						mPullParser.next();
						goodsModel.setGoodsCount(String.valueOf(mPullParser.getText()));
					}else if (parserName.equals("salenum")) {
						mPullParser.next();
						goodsModel.setSaleNum(String.valueOf(mPullParser.getText()));
					}else if (parserName.equals("goodsarea")) {
						mPullParser.next();
						goodsModel.setGoodsArea(String.valueOf(mPullParser.getText()));
					}
					break;
				case XmlPullParser.END_TAG:
					if (mPullParser.getName().equals("info")) {
						// A model is added only when its info element closes, so a model still
						// open at a parse error is dropped.
						goodsModels.add(goodsModel);
					}
					break;
				case XmlPullParser.END_DOCUMENT:
					break;
				default:
					break;
				}
				mEventType = mPullParser.next();
			}
		} catch (XmlPullParserException e) {
			// The error is printed and swallowed, and the partial list is returned below.
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return goodsModels;
		
	}
	
}
