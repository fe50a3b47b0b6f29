package com.norsalia.jj.client.activity.mainpage.user.analysis;

import android.util.Log;

import com.norsalia.jj.client.activity.mainpage.user.model.UserOrderModel;

import java.io.InputStream;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * 解析用户订单列表
 */
public class GetOrderListAnalysis {
	private InputStream xmlStream;
	public GetOrderListAnalysis(InputStream xmlStream){
		this.xmlStream=xmlStream;
	}
	/**
	 * Parses the order list from a stream, always decoded as UTF-8. The stream is not closed here.
	 */
	public ArrayList<UserOrderModel> getUserOrderList(){
		UserOrderModel userOrderModel=null;
		ArrayList<UserOrderModel> userOrderModels=null;
		try {
			XmlPullParserFactory mPullFactory=XmlPullParserFactory.newInstance();
			XmlPullParser mPullParser=mPullFactory.newPullParser();
			mPullParser.setInput(xmlStream, "utf-8");
			int  eventType=mPullParser.getEventType();
			while (eventType!=XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.START_DOCUMENT:
					userOrderModels=new ArrayList<UserOrderModel>();
					break;
				case XmlPullParser.START_TAG:
					String parserName=mPullParser.getName();
					// Only the lowercase "resultcode" is matched; any value other than "0" returns
					// null.
					if (parserName.equals("resultcode")) {
						String resultCode=String.valueOf(mPullParser.nextText());
						if (!resultCode.equals("0")) {
							return null;
						}
					}else if(parserName.equals("info")){
						userOrderModel=new UserOrderModel();
					}else if (parserName.equals("orderstatus")) {
						mPullParser.next();
						// Integer.valueOf throws NumberFormatException on empty or non-numeric
						// text. The catch below swallows it and the method returns the orders
						// completed before that point.
						userOrderModel.setOrderstatus(Integer.valueOf(mPullParser.getText()));
					}else if (parserName.equals("orderkey")) {
						mPullParser.next();
						userOrderModel.setOrderkey(String.valueOf(mPullParser.getText()));
					}else if (parserName.equals("combokey")) {
						mPullParser.next();
						userOrderModel.setCombokey(String.valueOf(mPullParser.getText()));
					}else if (parserName.equals("comboname")) {
						mPullParser.next();
						userOrderModel.setComboname(String.valueOf(mPullParser.getText()));
					}else if (parserName.equals("combocount")) {
						mPullParser.next();
						userOrderModel.setCombocount(String.valueOf(mPullParser.getText()));
					}else if (parserName.equals("comboprice")) {
						mPullParser.next();
						userOrderModel.setComboprice(String.valueOf(mPullParser.getText()));
					}else if (parserName.equals("orderprice")) {
						mPullParser.next();
						userOrderModel.setOrderprice(String.valueOf(mPullParser.getText()));
					}else if(parserName.equals("combourl")){
						mPullParser.next();
						userOrderModel.setCombourl(String.valueOf(mPullParser.getText()));
					}else if (parserName.equals("peoplename")) {
						mPullParser.next();
						userOrderModel.setPeoplename(String.valueOf(mPullParser.getText()));
					}else if (parserName.equals("peoplephone")) {
						mPullParser.next();
						userOrderModel.setPeoplephone(String.valueOf(mPullParser.getText()));
					}else if (parserName.equals("peopleaddress")) {
						mPullParser.next();
						userOrderModel.setPeopleaddress(String.valueOf(mPullParser.getText()));
					}else if(parserName.equals("indexnum")){
						mPullParser.next();
						// Same rule as orderstatus: the text must be a plain integer, or parsing
						// stops here.
						int	indexnum =Integer.valueOf(mPullParser.getText());
						userOrderModel.setIndexNum(indexnum);
					}
					break;
				case XmlPullParser.END_TAG:
					if (mPullParser.getName().equals("info")) {
						// An order is added only at its closing info tag, so a half-read order is
						// never returned.
						userOrderModels.add(userOrderModel);
					}
					break;
				}
				eventType=mPullParser.next();
			}
		}catch (Exception e) {
			// This catches every exception, including number-format errors and a missing info
			// element, so the caller gets a partial list rather than an exception.
			Log.e("Exception",e.getMessage());
		}
		return userOrderModels;
	}
	
}
