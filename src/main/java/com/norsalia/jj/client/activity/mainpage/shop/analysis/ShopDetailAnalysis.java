/*
 * Fills one ShopModel from a shop-detail XML reply in a single pass. Unlike the list parsers, it
 * does not stop on a resultcode other than "0": the code is stored on the model, and the caller
 * has to check it. Each recognised element is copied as text, and there is no grouping element, so
 * a repeated tag overwrites the earlier value. Errors are logged, and the partly filled model is
 * returned, so the result is never null.
 */
package com.norsalia.jj.client.activity.mainpage.shop.analysis;

import android.util.Log;

import com.norsalia.jj.client.activity.mainpage.shop.model.ShopModel;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class ShopDetailAnalysis {
	private String mXml;

	public ShopDetailAnalysis(String xml) {

		mXml = xml;
	}

	public ShopModel getShopModel() {

		// Created up front so that every exit path, including the error path, returns a model
		// rather than null.
		ShopModel shopModel = new ShopModel();
		// Starts as "" and only changes when a resultcode element is met. It is only passed on to
		// the model here.
		String resultCode = "";
		ArrayList<String> picUrls = null;
		boolean flag = false;

		try {
			XmlPullParserFactory mPullFactory = XmlPullParserFactory
					.newInstance();
			XmlPullParser mPullParser = mPullFactory.newPullParser();
			mPullParser.setInput(new StringReader(mXml));

			int eventType = mPullParser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.START_DOCUMENT:
					break;
				case XmlPullParser.START_TAG:
					String parserName = mPullParser.getName();
					if (parserName.equals("resultcode")) {

						// The code is recorded but not acted on, so the fields after it are still
						// parsed even for a failed reply, and the caller decides what the code
						// means.
						resultCode = String.valueOf(mPullParser.nextText());
						shopModel.setResultCode(resultCode);

					} else if (parserName.equals("shopkey")) {

						// next() moves onto the element's text. For an empty element the parser
						// lands on the end tag instead, and the stored value becomes the text
						// "null".
						mPullParser.next();
						shopModel.setShopKey(String.valueOf(mPullParser
								.getText()));
					} else if (parserName.equals("shopname")) {

						mPullParser.next();
						shopModel.setShopName(String.valueOf((mPullParser
								.getText())));
					} else if (parserName.equals("shoplogo")) {

						mPullParser.next();
						shopModel.setShopLogo(String.valueOf((mPullParser
								.getText())));
					}

					else if (parserName.equals("shopdesc")) {

						mPullParser.next();
						shopModel.setShopDesc(String.valueOf(mPullParser
								.getText()));
					}

					else if (parserName.equals("shopnature")) {

						mPullParser.next();
						shopModel.setShopnature(String.valueOf(mPullParser
								.getText()));

					}

					else if (parserName.equals("shoptype")) {

						mPullParser.next();
						shopModel.setShoptype(String.valueOf(mPullParser
								.getText()));
					}

					else if (parserName.equals("shopaddress")) {

						mPullParser.next();
						shopModel.setShopAddress(String.valueOf(mPullParser
								.getText()));
					}

					else if (parserName.equals("shopwebsite")) {

						mPullParser.next();
						shopModel.setShopWebSite(String.valueOf(mPullParser
								.getText()));
					} else if (parserName.equals("postalcode")) {

						// From here on, several tag names differ from the setters they feed:
						// postalcode fills zipcode, isswiping fills ispunch, ispark fills isstop,
						// and provice fills province.
						mPullParser.next();
						shopModel.setZipcode(String.valueOf(mPullParser
								.getText()));
					} else if (parserName.equals("isjoin")) {

						mPullParser.next();
						shopModel.setIsjoin(String
								.valueOf(mPullParser.getText()));
					} else if (parserName.equals("ischain")) {

						mPullParser.next();
						shopModel.setIschain(String.valueOf(mPullParser
								.getText()));
					} else if (parserName.equals("isswiping")) {

						mPullParser.next();
						shopModel.setIspunch(String.valueOf(mPullParser
								.getText()));
					} else if (parserName.equals("ispark")) {

						mPullParser.next();
						shopModel.setIsstop(String.valueOf(mPullParser
								.getText()));
					} else if (parserName.equals("iswifi")) {

						mPullParser.next();
						shopModel.setIswifi(String.valueOf(mPullParser
								.getText()));
					} else if (parserName.equals("businesshours")) {

						mPullParser.next();
						shopModel.setBusinesshours(String.valueOf(mPullParser
								.getText()));
					} else if (parserName.equals("weixin")) {

						mPullParser.next();
						shopModel.setWeixin(String
								.valueOf(mPullParser.getText()));
					} else if (parserName.equals("linkman")) {

						mPullParser.next();
						shopModel.setLinkman(String
								.valueOf(mPullParser.getText()));
					} else if (parserName.equals("linkmantel")) {

						mPullParser.next();
						shopModel.setLinkmantel(String.valueOf(mPullParser
								.getText()));
					} else if (parserName.equals("provice")) {

						// The tag is matched exactly as "provice". A reply that spells it
						// differently leaves the province unset.
						mPullParser.next();
						shopModel.setProvince(String.valueOf(mPullParser
								.getText()));
					} 
					
					else if (parserName.equals("city")) {

						mPullParser.next();
						shopModel.setCity(String.valueOf(mPullParser.getText()));
					} else if (parserName.equals("area")) {

						mPullParser.next();
						shopModel.setArea(String.valueOf(mPullParser.getText()));
					} else if (parserName.equals("street")) {

						mPullParser.next();
						shopModel.setStreet(String.valueOf(mPullParser
								.getText()));
					} else if (parserName.equals("longitude")) {

						mPullParser.next();
						shopModel.setLongitude(String.valueOf(mPullParser
								.getText()));
					} else if (parserName.equals("latitude")) {

						mPullParser.next();
						shopModel.setLatitude(String.valueOf(mPullParser
								.getText()));
					} else if (parserName.equals("userkey")) {

						mPullParser.next();
						shopModel.setUserKey(String.valueOf(mPullParser
								.getText()));
					}else if(parserName.equals("shoppic")){
						
						mPullParser.next();
						// shoppic and headpic are each stored as one string. No list is built from
						// them.
						shopModel.setShopPic(String.valueOf(mPullParser.getText()));
					}
					else if(parserName.equals("headpic")){
						
						mPullParser.next();
						shopModel.setHeadPic(String.valueOf(mPullParser.getText()));
					}
					else if(parserName.equals("servicetel"))
					{
						mPullParser.next();
						shopModel.setServicetel(String.valueOf(mPullParser.getText()));
					}
					else if(parserName.equals("status")){
						mPullParser.next();
						shopModel.setStatus(String.valueOf(mPullParser.getText()));
					}

					break;

				}
				// A start tag with no matching branch is skipped. End tags and text fall through
				// the switch to this advance.
				eventType = mPullParser.next();
			}

		} catch (XmlPullParserException e) {
			// The logged error stops parsing, and the fields read before it remain set on the
			// returned model.
			Log.e("XmlPullParserException", e.getMessage());
		} catch (IOException e) {
			Log.e("IOException", e.getMessage());
		}

		if (flag) {
			shopModel.setPicUrls(picUrls);
		}
		return shopModel;
	}

}
