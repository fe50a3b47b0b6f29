/*
 * Turns an XML address-list response into a list of UserAddressModel objects in a single
 * pull-parser pass. The list is created at the document start. Each info start tag begins a new
 * address, the tags inside it fill that address's fields, and the info end tag appends it. A
 * resultcode other than "0" returns null. Parse and read errors are logged, and the addresses
 * collected up to that point are returned.
 */
package com.norsalia.jj.client.activity.mainpage.user.analysis;

import android.util.Log;

import com.norsalia.jj.client.activity.mainpage.user.model.UserAddressModel;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * 解析用户地址列表
 */
public class GetUserAddressAnalysis {

	private String xml;

	public GetUserAddressAnalysis(String xml) {
		this.xml = xml;
	}

	public ArrayList<UserAddressModel> getUserAddresses() {
		UserAddressModel userAddressModel = null;
		// Null only if setup fails before the first event or the result code is not "0". A
		// document with no info elements gives an empty list.
		ArrayList<UserAddressModel> userAddressModels = null;
		try {
			XmlPullParserFactory mPullFactory = XmlPullParserFactory
					.newInstance();
			XmlPullParser mPullParser = mPullFactory.newPullParser();
			mPullParser.setInput(new StringReader(xml));
			int eventType = mPullParser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.START_DOCUMENT:
					// The parser's first event is START_DOCUMENT, so this runs once, before any
					// tag is read.
					userAddressModels = new ArrayList<UserAddressModel>();
					break;
				case XmlPullParser.START_TAG:
					String parserName = mPullParser.getName();
					if (parserName.equals("resultcode")) {
						String resultCode = String.valueOf(mPullParser
								.nextText());
						// Any code other than "0" discards addresses already added and returns
						// null, so callers cannot tell it apart from a setup failure.
						if (!resultCode.equals("0")) {
							return null;
						}
					} else if (parserName.equals("info")) {
						// Each address needs its own object. The field tags below assume an
						// enclosing info created it, since they call setters on this reference.
						userAddressModel = new UserAddressModel();
					} else if (parserName.equals("addresskey")) {
						// next steps onto the text event so that getText returns the value. An
						// empty element leaves the parser on its end tag, and the field becomes
						// the text "null".
						mPullParser.next();
						userAddressModel.setAddressKey(String
								.valueOf(mPullParser.getText()));
					} else if (parserName.equals("userkey")) {
						mPullParser.next();
						userAddressModel.setUserKey(String.valueOf(mPullParser
								.getText()));
					} else if (parserName.equals("username")) {
						mPullParser.next();
						userAddressModel.setUserName(String
								.valueOf(mPullParser.getText()));
					} else if (parserName.equals("useraddress")) {
						mPullParser.next();
						userAddressModel.setUserAddress(String
								.valueOf(mPullParser.getText()));
					} else if (parserName.equals("usertel")) {
						mPullParser.next();
						userAddressModel.setUserPhone(String
								.valueOf(mPullParser.getText()));
					} else if (parserName.equals("isdefault")) {
						mPullParser.next();
						userAddressModel.setIsDefaule(String
								.valueOf(mPullParser.getText()));
					}else if (parserName.equals("provice")) {
						mPullParser.next();
						userAddressModel.setProvice(String
								.valueOf(mPullParser.getText()));
					}else if (parserName.equals("city")) {
						mPullParser.next();
						userAddressModel.setCity(String
								.valueOf(mPullParser.getText()));
					}else if (parserName.equals("area")) {
						mPullParser.next();
						userAddressModel.setArea(String
								.valueOf(mPullParser.getText()));
					}else if (parserName.equals("usercode")) {
						mPullParser.next();
						userAddressModel.setUserCode(String
								.valueOf(mPullParser.getText()));
					}else if (parserName.equals("provicename")) {
						mPullParser.next();
						userAddressModel.setProviceName(String
								.valueOf(mPullParser.getText()));
					}else if (parserName.equals("cityname")) {
						mPullParser.next();
						userAddressModel.setCityName(String
								.valueOf(mPullParser.getText()));
					}else if (parserName.equals("areaname")) {
						mPullParser.next();
						userAddressModel.setAreaName(String
								.valueOf(mPullParser.getText()));
					}else if (parserName.equals("town")) {
						mPullParser.next();
						userAddressModel.setTown(String
								.valueOf(mPullParser.getText()));
					}else if (parserName.equals("townname")) {
						mPullParser.next();
						userAddressModel.setTownName(String
								.valueOf(mPullParser.getText()));
					}else if (parserName.equals("street")) {
						mPullParser.next();
						userAddressModel.setStreet(String
								.valueOf(mPullParser.getText()));
					}else if (parserName.equals("streetname")) {
						mPullParser.next();
						userAddressModel.setStreetName(String
								.valueOf(mPullParser.getText()));
					}
					break;
				case XmlPullParser.END_TAG:
					if (mPullParser.getName().equals("info")) {
						// Appended only at the info end tag, so an address whose end tag is never
						// reached because of a parse error is not added.
						userAddressModels.add(userAddressModel);
					}
					break;
				}
				eventType = mPullParser.next();// 获取下一个事件类型
			}
		} catch (XmlPullParserException e) {
			Log.e("XmlPullParserException", e.getMessage());
		} catch (IOException e) {
			Log.e("IOException", e.getMessage());
		}
		return userAddressModels;
	}

}
