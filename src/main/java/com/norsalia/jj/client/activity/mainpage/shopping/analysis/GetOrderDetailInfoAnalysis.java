/*
 * Builds one order-detail model, with its goods lines, from an order XML reply. A list element
 * starts the order, its goods list and an initial goods model. Order-level tags fill the order,
 * while each goods element opens a new goods model that is appended to the list when it closes.
 * Some values go to both levels: order status and trade type are also written to the current goods
 * model, and refund status and amount are also written to the order. A resultcode other than "0",
 * or a parse error, stops parsing and returns the order as built so far.
 */
package com.norsalia.jj.client.activity.mainpage.shopping.analysis;

import com.norsalia.jj.client.activity.mainpage.shopping.model.MyOrderGoodsModel;
import com.norsalia.jj.client.activity.mainpage.shopping.model.ShoppingOrderDetailModel;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class GetOrderDetailInfoAnalysis {
	private String xml;
	
	public GetOrderDetailInfoAnalysis(String xml){
		this.xml = xml;
	}
	
	public ShoppingOrderDetailModel GetOrderDetail(){
		// Stays null until a list tag arrives, so the caller gets null for a reply that has no
		// list element or is rejected before one.
		ShoppingOrderDetailModel shoppingOrderDetailModel =null;
		ArrayList<MyOrderGoodsModel> myOrderGoodsModels = null;
		MyOrderGoodsModel myOrderGoodsModel = null;
		XmlPullParserFactory mPullFactory;
		try {
			mPullFactory = XmlPullParserFactory.newInstance();
			XmlPullParser mPullParser = mPullFactory.newPullParser();
			mPullParser.setInput(new StringReader(xml));
			int eventCode = mPullParser.getEventType();
			while(eventCode != XmlPullParser.END_DOCUMENT){
				switch (eventCode) {
				case XmlPullParser.START_DOCUMENT:
					break;
				case XmlPullParser.START_TAG:
					String parserName = mPullParser.getName();
					// Returns the model in its current state: null if list has not opened yet,
					// otherwise the partly filled order.
					if(parserName.equals("resultcode")){
						String resultcode = String.valueOf(mPullParser.nextText());
						if (!resultcode.equals("0")) {
							return shoppingOrderDetailModel;
						} 
					}
					// Every order and goods field branch writes into objects created here, so list
					// must open before any of those tags. A second list tag would start a fresh
					// order and drop the reference to the one built so far.
					if (parserName.equals("list")) {
						shoppingOrderDetailModel = new ShoppingOrderDetailModel();
						myOrderGoodsModels = new ArrayList<MyOrderGoodsModel>();
						myOrderGoodsModel = new MyOrderGoodsModel();
					}else if (parserName.equals("orderid")) {
						// next steps onto the element's text, which getText returns.
						// String.valueOf turns a null from getText into the text "null".
						mPullParser.next();
						shoppingOrderDetailModel.setOrderid(String.valueOf(mPullParser.getText()));
					}else if (parserName.equals("username")) {
						mPullParser.next();
						shoppingOrderDetailModel.setUsername(String.valueOf(mPullParser.getText()));
					}else if (parserName.equals("groupkey")) {
						mPullParser.next();
						shoppingOrderDetailModel.setGroupkey(String.valueOf(mPullParser.getText()));
					}else if (parserName.equals("paytype")) {
						mPullParser.next();
						shoppingOrderDetailModel.setPaytype(String.valueOf(mPullParser.getText()));
					}else if (parserName.equals("shopkey")) {
						mPullParser.next();
						shoppingOrderDetailModel.setShopkey(String.valueOf(mPullParser.getText()));
					}else if (parserName.equals("shopname")) {
						mPullParser.next();
						shoppingOrderDetailModel.setShopname(String.valueOf(mPullParser.getText()));
					}else if (parserName.equals("orderstatus")) {
						mPullParser.next();
						shoppingOrderDetailModel.setOrderstatus(String.valueOf(mPullParser.getText()));
						// Also copies the status onto whichever goods model is current when this
						// tag appears. Before any goods tag, that is the model created at list.
						myOrderGoodsModel.setOrderstatus(String.valueOf(mPullParser.getText()));
					}else if (parserName.equals("transactionamount")) {
						mPullParser.next();
						shoppingOrderDetailModel.setTransactionamount(String.valueOf(mPullParser.getText()));
					}else if (parserName.equals("freight")) {
						mPullParser.next();
						shoppingOrderDetailModel.setFreight(String.valueOf(mPullParser.getText()));
					}else if (parserName.equals("consigneename")) {
						mPullParser.next();
						shoppingOrderDetailModel.setConsigneename(String.valueOf(mPullParser.getText()));
					}else if (parserName.equals("zipcode")) {
						mPullParser.next();
						shoppingOrderDetailModel.setZipcode(String.valueOf(mPullParser.getText()));
					}else if (parserName.equals("consigneeaddress")) {
						mPullParser.next();
						shoppingOrderDetailModel.setConsigneeaddress(String.valueOf(mPullParser.getText()));
					}else if (parserName.equals("consigneetel")) {
						mPullParser.next();
						shoppingOrderDetailModel.setConsigneetel(String.valueOf(mPullParser.getText()));
					}else if (parserName.equals("promisesenddate")) {
						mPullParser.next();
						shoppingOrderDetailModel.setPromisesenddate(String.valueOf(mPullParser.getText()));
					}else if (parserName.equals("waybillcode")) {
						mPullParser.next();
						shoppingOrderDetailModel.setWaybillcode(String.valueOf(mPullParser.getText()));
					}else if (parserName.equals("sendtime")) {
						mPullParser.next();
						shoppingOrderDetailModel.setSendtime(String.valueOf(mPullParser.getText()));
					}else if (parserName.equals("sendtype")) {
						mPullParser.next();
						shoppingOrderDetailModel.setSendtype(String.valueOf(mPullParser.getText()));
					}else if (parserName.equals("logisticscompany")) {
						mPullParser.next();
						shoppingOrderDetailModel.setLogisticscompany(String.valueOf(mPullParser.getText()));
					}else if (parserName.equals("isshopreview")) {
						mPullParser.next();
						shoppingOrderDetailModel.setIsshopreview(String.valueOf(mPullParser.getText()));
					}else if (parserName.equals("remark")) {
						mPullParser.next();
						shoppingOrderDetailModel.setRemark(String.valueOf(mPullParser.getText()));
					}else if (parserName.equals("isuserstatus")) {
						mPullParser.next();
						shoppingOrderDetailModel.setIsuserstatus(String.valueOf(mPullParser.getText()));
					}else if (parserName.equals("isshopstatus")) {
						mPullParser.next();
						shoppingOrderDetailModel.setIsshopstatus(String.valueOf(mPullParser.getText()));
					}else if (parserName.equals("tradetype")) {
						mPullParser.next();
						shoppingOrderDetailModel.setTradetype(String.valueOf(mPullParser.getText()));
						// Like orderstatus, the trade type lands on both the order and the current
						// goods model.
						myOrderGoodsModel.setTradeType(String.valueOf(mPullParser.getText()));
					}else if (parserName.equals("addtime")) {
						mPullParser.next();
						shoppingOrderDetailModel.setAddtime(String.valueOf(mPullParser.getText()));
					}else if (parserName.equals("orderuserstatus")) {
						mPullParser.next();
						shoppingOrderDetailModel.setOrderuserstatus(String.valueOf(mPullParser.getText()));
					}else if (parserName.equals("paytime")) {
						mPullParser.next();
						shoppingOrderDetailModel.setPaytime(String.valueOf(mPullParser.getText()));
					}else if (parserName.equals("goods")) {
						// A new goods model for each goods element keeps the fields of one goods
						// line from leaking into the next. Only tags read after this point reach
						// the model that the matching end tag adds to the list.
						myOrderGoodsModel = new MyOrderGoodsModel();
					}else if (parserName.equals("orderkey")) {
						mPullParser.next();
						// The orderkey text is stored as the goods line's order code.
						myOrderGoodsModel.setOrdercode(String.valueOf(mPullParser.getText()));
					} else if (parserName.equals("goodskey")) {
						mPullParser.next();
						myOrderGoodsModel.setGoodskey(String.valueOf(mPullParser.getText()));
					}else if (parserName.equals("goodskey")) {
						mPullParser.next();
						myOrderGoodsModel.setGoodskey(String.valueOf(mPullParser.getText()));
					}else if (parserName.equals("goodsname")) {
						mPullParser.next();
						myOrderGoodsModel.setGoodsname(String.valueOf(mPullParser.getText()));
					}else if (parserName.equals("goodspic")) {
						mPullParser.next();
						myOrderGoodsModel.setGoodspic(String.valueOf(mPullParser.getText()));
					}else if (parserName.equals("tranamount")) {
						mPullParser.next();
						myOrderGoodsModel.setTranamount(String.valueOf(mPullParser.getText()));
					}else if (parserName.equals("originalprice")) {
						mPullParser.next();
						myOrderGoodsModel.setOriginalprice(String.valueOf(mPullParser.getText()));
					}else if (parserName.equals("purchasenum")) {
						mPullParser.next();
						myOrderGoodsModel.setPurchasenum(String.valueOf(mPullParser.getText()));
					}else if (parserName.equals("isgabalnara")) {
						mPullParser.next();
						myOrderGoodsModel.setIsgabalnara(String.valueOf(mPullParser.getText()));
					}else if (parserName.equals("freightmoney")) {
						mPullParser.next();
						myOrderGoodsModel.setFreightmoney(String.valueOf(mPullParser.getText()));
					}else if (parserName.equals("isrefund")) {
						mPullParser.next();
						myOrderGoodsModel.setIsrefund(String.valueOf(mPullParser.getText()));
					}else if (parserName.equals("iscomment")) {
						mPullParser.next();
						myOrderGoodsModel.setIscomment(String.valueOf(mPullParser.getText()));
					}else if (parserName.equals("isaftermarket")) {
						mPullParser.next();
						myOrderGoodsModel.setIsaftermarket(String.valueOf(mPullParser.getText()));
					}else if (parserName.equals("ordershopid")) {
						mPullParser.next();
						myOrderGoodsModel.setOrdershopid(String.valueOf(mPullParser.getText()));
					}else if (parserName.equals("skukey")) {
						mPullParser.next();
						myOrderGoodsModel.setSkukey(String.valueOf(mPullParser.getText()));
					}else if (parserName.equals("goodsspec")) {
						mPullParser.next();
						myOrderGoodsModel.setGoodsspec(String.valueOf(mPullParser.getText()));
					}else if (parserName.equals("refundstatus")) {
						mPullParser.next();
						myOrderGoodsModel.setRefundstatus(String.valueOf(mPullParser.getText()));
						// Also copied to the order, so with several goods lines the order keeps
						// the refund status of the last line that has one.
						shoppingOrderDetailModel.setRenfund_status(String.valueOf(mPullParser.getText()));
					}else if (parserName.equals("refundmoney")) {
						mPullParser.next();
						myOrderGoodsModel.setRefundmoney(String.valueOf(mPullParser.getText()));
						// As with refund status, the order ends up with the refund amount of the
						// last goods line that carries one.
						shoppingOrderDetailModel.setRefundmoney(String.valueOf(mPullParser.getText()));
					} 	
					break;
				case XmlPullParser.END_TAG:
					if(mPullParser.getName().equals("goods")){
						// Appends the finished goods line and hands the same list object to the
						// order each time, so after n goods elements the order holds all n lines.
						// If no goods element closes, setMyOrderGoodsModels is never called.
						myOrderGoodsModels.add(myOrderGoodsModel);
						shoppingOrderDetailModel.setMyOrderGoodsModels(myOrderGoodsModels);
					}
					break;
				}
				eventCode = mPullParser.next();
			}
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		}catch (IOException e) {
			e.printStackTrace();
		}
		// After a parse or read error, the stack trace is printed and the partly built order, or
		// null, is returned.
		return shoppingOrderDetailModel;
	}
}
