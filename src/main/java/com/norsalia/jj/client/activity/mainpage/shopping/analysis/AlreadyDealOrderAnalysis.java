/*
 * Turns an XML reply string into a list of orders, each carrying its own list of goods, by walking
 * the document once with an XmlPullParser. A "list" start tag opens an order and a fresh goods
 * list, and an "info" start tag opens one goods entry. The closing tags of "info" and "list"
 * attach the finished goods entry and then the finished order. Leaf tags in between fill whichever
 * model is currently open, and a resultcode other than "0" makes the method return null.
 */
package com.norsalia.jj.client.activity.mainpage.shopping.analysis;

import com.norsalia.jj.client.activity.mainpage.shopping.model.WaitDealGoodsModel;
import com.norsalia.jj.client.activity.mainpage.shopping.model.WaitDealOrderModel;

import java.io.StringReader;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class AlreadyDealOrderAnalysis {
	/**
	 * Raw XML held until getAlreadyDealGoodsMap runs; it is read through a new StringReader on
	 * each call, so every call parses it afresh.
	 */
	private String mXml = null;

	public AlreadyDealOrderAnalysis(String xml){
		mXml = xml;
	}
	
	/**
	 * A null result means the resultcode was refused, while a list, possibly empty, means parsing
	 * ran. On any exception the stack trace is printed and the orders completed so far are
	 * returned. A reply with no resultcode tag is parsed without any check.
	 */
	public ArrayList<WaitDealOrderModel> getAlreadyDealGoodsMap() {
		ArrayList<WaitDealOrderModel> myOrderListModels = new ArrayList<WaitDealOrderModel>();
		String resultCode = null;
		WaitDealOrderModel myOrderListGoodsModel = null;
		ArrayList<WaitDealGoodsModel> goodsModels = null;
		WaitDealGoodsModel goodsModel = null;
		
		XmlPullParserFactory mPullFactory = null;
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
					String tagName = mPullParser.getName();
					if(tagName.equals("resultcode")){
						resultCode = String.valueOf(mPullParser.nextText());
						if(resultCode.equals("0")){
							
						}else{
							// Orders already built before the resultcode tag are dropped along
							// with the list.
							return null;
						}
					}else if(tagName.equals("list")){
						myOrderListGoodsModel = new WaitDealOrderModel();
						goodsModels = new ArrayList<WaitDealGoodsModel>();
					}else if(tagName.equals("ordercode")){
						// next() moves onto the element's text event so getText reads its content.
						// The loop's own next() then steps past that text to the leaf's end tag,
						// which matches neither END_TAG branch. A leaf seen before any "list"
						// throws NullPointerException, and the catch turns that into a partial
						// result.
						eventCode = mPullParser.next();
						myOrderListGoodsModel.setOrdercode(String.valueOf(mPullParser.getText()));
					}else if(tagName.equals("paytime")){
						eventCode = mPullParser.next();
						myOrderListGoodsModel.setPaytime(String.valueOf(mPullParser.getText()));
					} else if(tagName.equals("paystatus")) {
						eventCode = mPullParser.next();
						myOrderListGoodsModel.setPaystatus(String.valueOf(mPullParser.getText()));
					} else if(tagName.equals("username")) {
						eventCode = mPullParser.next();
						myOrderListGoodsModel.setUsername(String.valueOf(mPullParser.getText()));
					} else if(tagName.equals("tradetype")) {
						eventCode = mPullParser.next();
						myOrderListGoodsModel.setTradetype(String.valueOf(mPullParser.getText()));
					} else if(tagName.equals("transactionamount")) {
						eventCode = mPullParser.next();
						myOrderListGoodsModel.setTransactionamount(String.valueOf(mPullParser.getText()));
					} else if(tagName.equals("info")) {
						goodsModel = new WaitDealGoodsModel();
					} else if(tagName.equals("goodsname")) {
						eventCode = mPullParser.next();
						goodsModel.setGoodsname(String.valueOf(mPullParser.getText()));
					} else if(tagName.equals("goodspic")) {
						eventCode = mPullParser.next();
						goodsModel.setGoodspic(String.valueOf(mPullParser.getText()));
					} else if(tagName.equals("tranamount")) {
						eventCode = mPullParser.next();
						goodsModel.setTranamount(String.valueOf(mPullParser.getText()));
					} else if(tagName.equals("purchasenum")) {
						eventCode = mPullParser.next();
						goodsModel.setPurchasenum(String.valueOf(mPullParser.getText()));
					}else if(tagName.equals("goodsspec")) {
						eventCode = mPullParser.next();
						goodsModel.setGoodsspec(String.valueOf(mPullParser.getText()));
					}
					break;
				case XmlPullParser.END_TAG:
					String tagName2 = mPullParser.getName();
					// Example:
					// <list><ordercode>A1</ordercode><info>..</info><info>..</info></list> adds
					// two goods on the two "info" end tags, then one order holding both on the
					// "list" end tag.
					if(tagName2.equals("info")){
						goodsModels.add(goodsModel);
					}else if(tagName2.equals("list")){
						myOrderListGoodsModel.setWaitGoodsModels(goodsModels);
						myOrderListModels.add(myOrderListGoodsModel);
					}
					break;
				}
				eventCode = mPullParser.next();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return myOrderListModels;
	}
}
