/*
 * Builds a list of orders, each with its goods items, from an XML order response. A list element
 * opens a MyOrderListGoodsModel plus a fresh goods list, and an info element inside it opens a
 * MyOrderGoodsModel. Text elements are routed to whichever of these is current: item fields go to
 * the goods model and order fields to the order model. End tags close the scope: info appends the
 * item to the goods list, and list attaches that goods list to the order and appends the order to
 * the result.
 */
package com.norsalia.jj.client.activity.mainpage.shopping.analysis;

import com.norsalia.jj.client.activity.mainpage.shopping.model.MyOrderGoodsModel;
import com.norsalia.jj.client.activity.mainpage.shopping.model.MyOrderListGoodsModel;

import java.io.StringReader;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * 我的订单转换类
 */
public class MyOrderAnalysis {
	
	private String mXml;
	
	public MyOrderAnalysis(String xml){
		this.mXml = xml;
	}

	public ArrayList<MyOrderListGoodsModel> getShopGoodsMap(){
		// Created up front so a parse failure still returns the orders finished before it; a
		// resultcode other than "0" returns null instead.
		ArrayList<MyOrderListGoodsModel> myOrderListModels = new ArrayList<MyOrderListGoodsModel>();
		try{
			XmlPullParserFactory mPullFactory = XmlPullParserFactory.newInstance();
			XmlPullParser mPullParser = mPullFactory.newPullParser();
			mPullParser.setInput(new StringReader(mXml));
			int mEventType = mPullParser.getEventType();
			// These three hold the order and item currently open; they are reassigned at each list
			// or info start tag and carried across loop passes.
			MyOrderListGoodsModel myOrderListGoodsModel = null;
			ArrayList<MyOrderGoodsModel> goodsModels = null;
			MyOrderGoodsModel goodsModel = null;
			String mName = "";
			while(mEventType != XmlPullParser.END_DOCUMENT){
				switch (mEventType) {
				case XmlPullParser.START_DOCUMENT:
					break;
				case XmlPullParser.START_TAG:
					mName = mPullParser.getName();
					if("resultcode".equals(mName)){
						String resultcode = String.valueOf(mPullParser.nextText());
						// nextText gives "" for an empty result code, so that case also returns
						// null.
						if(!"0".equals(resultcode)){ return null; }
					}else if("list".equals(mName)){
						myOrderListGoodsModel = new MyOrderListGoodsModel();
						// A fresh goods list per order keeps the items of one order out of
						// another.
						goodsModels = new ArrayList<MyOrderGoodsModel>();
					}else if("ordercode".equals(mName)){
						mPullParser.next();
						myOrderListGoodsModel.setOrdercode(String.valueOf(mPullParser.getText()));
					}else if("shopkey".equals(mName)){
						mPullParser.next();
						myOrderListGoodsModel.setShopkey(String.valueOf(mPullParser.getText()));
					}else if("shopname".equals(mName)){
						mPullParser.next();
						myOrderListGoodsModel.setShopname(String.valueOf(mPullParser.getText()));
					}else if("iscomment".equals(mName)){
						mPullParser.next();
						// Written to both models, so the order ends up with the value from its
						// last item: for example, items reading "0" then "1" leave the order at
						// "1". This relies on an info element already being open.
						goodsModel.setIscomment(String.valueOf(mPullParser.getText()));
						myOrderListGoodsModel.setIscomment(String.valueOf(mPullParser.getText()));
					}else if("orderstatus".equals(mName)){
						mPullParser.next();
						myOrderListGoodsModel.setOrderstatus(String.valueOf(mPullParser.getText()));
					}else if("orderuserstatus".equals(mName)){
						mPullParser.next();
						myOrderListGoodsModel.setOrderuserstatus(String.valueOf(mPullParser.getText()));
					}else if("transactionamount".equals(mName)){
						mPullParser.next();
						myOrderListGoodsModel.setTransactionamount(String.valueOf(mPullParser.getText()));
					}else if("freight".equals(mName)){
						mPullParser.next();
						myOrderListGoodsModel.setFreight(String.valueOf(mPullParser.getText()));
					}else if("tradetype".equals(mName)){
						mPullParser.next();
						myOrderListGoodsModel.setTradetype(String.valueOf(mPullParser.getText()));
					}else if("remark".equals(mName)){
						mPullParser.next();
						myOrderListGoodsModel.setRemark(String.valueOf(mPullParser.getText()));
					}else if("info".equals(mName)){
						goodsModel = new MyOrderGoodsModel();
					}else if("skukey".equals(mName)){
						mPullParser.next();
						goodsModel.setSkukey(String.valueOf(mPullParser.getText()));
					}else if("goodsspec".equals(mName)){
						mPullParser.next();
						myOrderListGoodsModel.setGoodsspec(String.valueOf(mPullParser.getText()));
						goodsModel.setGoodsspec(String.valueOf(mPullParser.getText()));
					}else if("goodskey".equals(mName)){
						mPullParser.next();
						goodsModel.setGoodskey(String.valueOf(mPullParser.getText()));
						myOrderListGoodsModel.setGoodskey(String.valueOf(mPullParser.getText()));
					}else if("goodsspec".equals(mName)){
						mPullParser.next();
						goodsModel.setGoodsspec(String.valueOf(mPullParser.getText()));
					}else if("goodsname".equals(mName)){
						mPullParser.next();
						goodsModel.setGoodsname(String.valueOf(mPullParser.getText()));
					}else if("goodspic".equals(mName)){
						mPullParser.next();
						goodsModel.setGoodspic(String.valueOf(mPullParser.getText()));
					}else if("tranamount".equals(mName)){
						mPullParser.next();
						goodsModel.setTranamount(String.valueOf(mPullParser.getText()));
					}else if("originalprice".equals(mName)){
						mPullParser.next();
						goodsModel.setOriginalprice(String.valueOf(mPullParser.getText()));
					}else if("purchasenum".equals(mName)){
						mPullParser.next();
						goodsModel.setPurchasenum(String.valueOf(mPullParser.getText()));
					}else if("refundstatus".equals(mName)){
						mPullParser.next();
						goodsModel.setRefundstatus(String.valueOf(mPullParser.getText()));
						// Like iscomment, goodskey and goodsspec, the order keeps the refund
						// status of the last item that carried one.
						myOrderListGoodsModel.setRefundstatus(String.valueOf(mPullParser.getText()));
					}else if("refundmoney".equals(mName)){
						mPullParser.next();
						goodsModel.setRefundmoney(String.valueOf(mPullParser.getText()));
					}
					break;
				case XmlPullParser.END_TAG:
					mName = mPullParser.getName();
					if("info".equals(mName)){
						goodsModels.add(goodsModel);
					}else if("list".equals(mName)){
						myOrderListGoodsModel.setGoodsModels(goodsModels);
						// An order is added only when its list end tag is reached, so a document
						// that stops mid-order leaves that order out.
						myOrderListModels.add(myOrderListGoodsModel);
					}
					break;
				}
				mEventType = mPullParser.next();
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		return myOrderListModels;
	}
}
