/*
 * Parses an order-list XML reply into a list of ShopOrderListModel, each holding its
 * MyOrderGoodsModel goods. A resultcode other than "0" returns null, but a reply with no
 * resultcode still returns a list. A list start tag opens an order with a fresh goods list, and an
 * info start tag opens a goods entry. An info end tag appends the entry to the current order's
 * goods, and a list end tag attaches those goods and adds the order. Any exception is printed, and
 * the orders completed before it are returned.
 */
package com.norsalia.jj.client.activity.mainpage.shopping.analysis;

import com.norsalia.jj.client.activity.mainpage.shopping.model.MyOrderGoodsModel;
import com.norsalia.jj.client.activity.mainpage.shopping.model.ShopOrderListModel;

import java.io.StringReader;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class ShopOrderListAnalysis {

	private String  mXml;
	public ShopOrderListAnalysis(String mXml) {

		this.mXml = mXml;
	}
	/**
	 * Order-level tags assume a list start tag has been seen, and goods-level tags assume an info
	 * start tag has been seen. Each field's text is taken by stepping once with next() and reading
	 * getText().
	 */
	public ArrayList<ShopOrderListModel> getShopGoodsMap(){

    	ShopOrderListModel myOrderListGoodsModel = null;
    	MyOrderGoodsModel myOrderGoodsModel = null;
    	ArrayList<MyOrderGoodsModel> myOrderGoodsModels = null;
    	// Created up front, so an empty reply or an early failure yields an empty list rather than
    	// null.
    	ArrayList<ShopOrderListModel> myOrderListModels = new ArrayList<ShopOrderListModel>();

    	XmlPullParserFactory mPullFactory;
		XmlPullParser mPullParser;
		try {
			mPullFactory = XmlPullParserFactory.newInstance();

		//生成一个XmlPullParser
			mPullParser = mPullFactory.newPullParser();
			mPullParser.setInput(new StringReader(mXml));
			//根据解析到的事件，进行事件响应处理
			//开始解析
			int event = mPullParser.getEventType();
			while(event != XmlPullParser.END_DOCUMENT){
				switch(event){
				case XmlPullParser.START_DOCUMENT:
					//开始解析xml
					break;
				case XmlPullParser.START_TAG:
					String parserName = mPullParser.getName();
					if(parserName.equals("resultcode")){//是否成功
						String tempResultCode = String.valueOf(mPullParser.nextText());
						// The return skips everything after this tag, including orders already
						// collected.
						if(! tempResultCode.equals("0")){
							return null;
						}

					}else if(parserName.equals("list")){//列表
						// A new goods list per order keeps one order's goods from being added to
						// the next order.
						myOrderListGoodsModel = new ShopOrderListModel();

						myOrderGoodsModels = new ArrayList<MyOrderGoodsModel>();
					}else if(parserName.equals("ordercode")){
						mPullParser.next();

						myOrderListGoodsModel.setOrdercode(String.valueOf(mPullParser.getText()));
					}else if(parserName.equals("userkey")){
						mPullParser.next();

						myOrderListGoodsModel.setUserkey(String.valueOf(mPullParser.getText()));
					}else if(parserName.equals("username")){
						mPullParser.next();

						myOrderListGoodsModel.setUsername(String.valueOf(mPullParser.getText()));
					}else if(parserName.equals("shopkey")){
						mPullParser.next();

						myOrderListGoodsModel.setShopkey(String.valueOf(mPullParser.getText()));
					}else if(parserName.equals("shopname")){
						mPullParser.next();

						myOrderListGoodsModel.setShopname(String.valueOf(mPullParser.getText()));
					}else if(parserName.equals("orderstatus")){
						mPullParser.next();

						myOrderListGoodsModel.setOrderstatus(String.valueOf(mPullParser.getText()));
					}else if(parserName.equals("orderuserstatus")){
						mPullParser.next();

						myOrderListGoodsModel.setOrderuserstatus(String.valueOf(mPullParser.getText()));
					}else if(parserName.equals("transactionamount")){
						mPullParser.next();

						myOrderListGoodsModel.setTransactionamount(String.valueOf(mPullParser.getText()));
					}else if(parserName.equals("freight")){
						mPullParser.next();

						myOrderListGoodsModel.setFreight(String.valueOf(mPullParser.getText()));
					}else if(parserName.equals("tradetype") && myOrderGoodsModel == null){
						mPullParser.next();

						myOrderListGoodsModel.setTradetype(String.valueOf(mPullParser.getText()));
					}else if(parserName.equals("addtime")){
						mPullParser.next();

						myOrderListGoodsModel.setAddtime(String.valueOf(mPullParser.getText()));
					}else if(parserName.equals("paytime")){
						mPullParser.next();

						myOrderListGoodsModel.setPaytime(String.valueOf(mPullParser.getText()));
					}else if(parserName.equals("isprint")){
						mPullParser.next();

						myOrderListGoodsModel.setIsprint(String.valueOf(mPullParser.getText()));
					}else if(parserName.equals("isbarcode")){
						mPullParser.next();

						myOrderListGoodsModel.setIsbarcode(String.valueOf(mPullParser.getText()));
					}else if(parserName.equals("receivetime")){
						mPullParser.next();

						myOrderListGoodsModel.setReveivetime(String.valueOf(mPullParser.getText()));
					}else  if(parserName.equals("happyinesscode")){

                        mPullParser.next();

                        myOrderListGoodsModel.setHappyinesscode(String.valueOf(mPullParser.getText()));
                    }else if(parserName.equals("info")){
						// Opening an info tag makes myOrderGoodsModel non-null, which switches
						// tradetype handling to the goods entry.
						myOrderGoodsModel = new MyOrderGoodsModel();
					}else if(parserName.equals("skukey")){
						mPullParser.next();

						myOrderGoodsModel.setSkukey(String.valueOf(mPullParser.getText()));
					}else if(parserName.equals("goodskey")){
						mPullParser.next();

						myOrderGoodsModel.setGoodskey(String.valueOf(mPullParser.getText()));
					}else if(parserName.equals("goodsname")){
						mPullParser.next();

						myOrderGoodsModel.setGoodsname(String.valueOf(mPullParser.getText()));
					}else if(parserName.equals("goodsspec")){
						mPullParser.next();

						myOrderGoodsModel.setGoodsspec(String.valueOf(mPullParser.getText()));
					}else if(parserName.equals("tranamount")){
						mPullParser.next();

						myOrderGoodsModel.setTranamount(String.valueOf(mPullParser.getText()));
					}else if(parserName.equals("originalprice")){
						mPullParser.next();

						myOrderGoodsModel.setOriginalprice(String.valueOf(mPullParser.getText()));
					}else if(parserName.equals("purchasenum")){
						mPullParser.next();

						myOrderGoodsModel.setPurchasenum(String.valueOf(mPullParser.getText()));
					}else if(parserName.equals("isrefund")){
						mPullParser.next();

						myOrderGoodsModel.setIsrefund(String.valueOf(mPullParser.getText()));
					}else if(parserName.equals("iscomment")){
						mPullParser.next();

						myOrderGoodsModel.setIscomment(String.valueOf(mPullParser.getText()));
					}else if(parserName.equals("goodsspec")){
						mPullParser.next();

						myOrderGoodsModel.setGoodsspec(String.valueOf(mPullParser.getText()));
					}else if(parserName.equals("goodspic")){
						mPullParser.next();

						myOrderGoodsModel.setGoodspic(String.valueOf(mPullParser.getText()));
					}else if(parserName.equals("tradetype")){
						mPullParser.next();

						myOrderGoodsModel.setTradeType(String.valueOf(mPullParser.getText()));
					}else if(parserName.equals("refundstatus")){
						mPullParser.next();

						myOrderGoodsModel.setRefundstatus(String.valueOf(mPullParser.getText()));
					}else if(parserName.equals("refundmoney")){
						mPullParser.next();

						myOrderGoodsModel.setRefundmoney(String.valueOf(mPullParser.getText()));
					}else if(parserName.equals("pricemarkkey")){
						mPullParser.next();

						myOrderGoodsModel.setPricemarkkey(String.valueOf(mPullParser.getText()));
					}
					break;
				case XmlPullParser.END_TAG:
					String parserEndName = mPullParser.getName();
					if(parserEndName.equals("info")){
						myOrderGoodsModels.add(myOrderGoodsModel);
						// Reset to null so a tradetype after this info closes is treated as
						// order-level again.
						myOrderGoodsModel = null;
					}else if(parserEndName.equals("list")){//订单结束，加入订单列表
						// The order is added only when its closing list tag is seen, so a
						// truncated last order is not returned.
						myOrderListGoodsModel.setShopGoodListModels(myOrderGoodsModels);
						myOrderListModels.add(myOrderListGoodsModel);
					}
					break;
				default:
					break;
				}
				event = mPullParser.next();
			}

		} catch (Exception e) {
			// Parsing stops at the first error, and orders already closed stay in the returned
			// list.
			e.printStackTrace();
		}

		return myOrderListModels;
    }

}
