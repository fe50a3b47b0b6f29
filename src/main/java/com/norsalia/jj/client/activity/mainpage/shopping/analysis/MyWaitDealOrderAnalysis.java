/*
 * Turns an XML response of pending orders into WaitDealOrderModel objects, each carrying a list of
 * WaitDealGoodsModel items. A list start tag opens an order and a new goods list, an info start
 * tag opens an item, and the text of each known element is copied into the open order or item. The
 * info end tag appends the item, and the list end tag attaches the goods list and appends the
 * order.
 */
package com.norsalia.jj.client.activity.mainpage.shopping.analysis;

import com.norsalia.jj.client.activity.mainpage.shopping.model.WaitDealGoodsModel;
import com.norsalia.jj.client.activity.mainpage.shopping.model.WaitDealOrderModel;

import java.io.StringReader;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * 待处理订单转换类
 */
public class MyWaitDealOrderAnalysis {
	
	private String mXml;
	
	public MyWaitDealOrderAnalysis(String xml){
		this.mXml = xml;
	}

	public ArrayList<WaitDealOrderModel> getWaitDealGoodsMap(){
		// A resultcode other than "0", including an empty one since nextText returns "", returns
		// null; any exception returns the orders completed so far.
		ArrayList<WaitDealOrderModel> myOrderListModels = new ArrayList<WaitDealOrderModel>();
		try{
			XmlPullParserFactory mPullFactory = XmlPullParserFactory.newInstance();
			XmlPullParser mPullParser = mPullFactory.newPullParser();
			mPullParser.setInput(new StringReader(mXml));
			int mEventType = mPullParser.getEventType();
			// The open order and item, carried across loop passes and replaced at each list or
			// info start tag.
			WaitDealOrderModel myOrderListGoodsModel = null;
			ArrayList<WaitDealGoodsModel> goodsModels = null;
			WaitDealGoodsModel goodsModel = null;
			String mName = "";
			while(mEventType != XmlPullParser.END_DOCUMENT){
				switch (mEventType) {
				case XmlPullParser.START_DOCUMENT:
					break;
				case XmlPullParser.START_TAG:
					mName = mPullParser.getName();
					if("resultcode".equals(mName)){
						String resultcode = String.valueOf(mPullParser.nextText());
						if(!"0".equals(resultcode)){ return null; }
					}else if("list".equals(mName)){
						myOrderListGoodsModel = new WaitDealOrderModel();
						goodsModels = new ArrayList<WaitDealGoodsModel>();
					}else if("ordercode".equals(mName)){
						// next moves to the element's text; if the element is empty the parser
						// lands on the end tag, getText is null and the field becomes the string
						// "null".
						mPullParser.next();
						myOrderListGoodsModel.setOrdercode(String.valueOf(mPullParser.getText()));
					}else if("paytime".equals(mName)){
						mPullParser.next();
						myOrderListGoodsModel.setPaytime(String.valueOf(mPullParser.getText()));
					}else if("paystatus".equals(mName)){
						mPullParser.next();
						myOrderListGoodsModel.setPaystatus(String.valueOf(mPullParser.getText()));
					}else if("username".equals(mName)){
						mPullParser.next();
						myOrderListGoodsModel.setUsername(String.valueOf(mPullParser.getText()));
					}else if("tradetype".equals(mName)){
						mPullParser.next();
						myOrderListGoodsModel.setTradetype(String.valueOf(mPullParser.getText()));
					}else if("transactionamount".equals(mName)){
						mPullParser.next();
						myOrderListGoodsModel.setTransactionamount(String.valueOf(mPullParser.getText()));
					}else if("info".equals(mName)){
						// Order-level and item-level fields are kept apart: none of the item
						// elements below also write to the order.
						goodsModel = new WaitDealGoodsModel();
					}else if("goodsname".equals(mName)){
						mPullParser.next();
						goodsModel.setGoodsname(String.valueOf(mPullParser.getText()));
					}else if("goodspic".equals(mName)){
						mPullParser.next();
						goodsModel.setGoodspic(String.valueOf(mPullParser.getText()));
					}else if("tranamount".equals(mName)){
						mPullParser.next();
						goodsModel.setTranamount(String.valueOf(mPullParser.getText()));
					}else if("purchasenum".equals(mName)){
						mPullParser.next();
						goodsModel.setPurchasenum(String.valueOf(mPullParser.getText()));
					}else if("goodsspec".equals(mName)){
						mPullParser.next();
						goodsModel.setGoodsspec(String.valueOf(mPullParser.getText()));
					}
					break;
				case XmlPullParser.END_TAG:
					mName = mPullParser.getName();
					if("info".equals(mName)){
						goodsModels.add(goodsModel);
					}else if("list".equals(mName)){
						myOrderListGoodsModel.setWaitGoodsModels(goodsModels);
						// The order is appended only after its goods list is attached, so every
						// returned order has its list set.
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
