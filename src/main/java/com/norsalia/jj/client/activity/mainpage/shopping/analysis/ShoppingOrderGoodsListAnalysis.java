/*
 * Parses an order goods-list XML response into MyOrderListGoodsModel objects grouped by shop key.
 * Each list element is one model filled from its child tags. On the list end tag, the model is
 * added to the list held for its shopkey. Grouping uses a HashMap, so the iteration order of shops
 * is not tied to their order in the document.
 */
package com.norsalia.jj.client.activity.mainpage.shopping.analysis;

import android.util.Log;

import com.norsalia.jj.client.activity.mainpage.shopping.model.MyOrderListGoodsModel;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * 订单商品列表解析，按店铺分组
 */
public class ShoppingOrderGoodsListAnalysis {
	private String mXml;
	
	public ShoppingOrderGoodsListAnalysis(String xml){
		mXml = xml;
	}
	
	/**
	 * Returns null when the result code is not "0", and otherwise the map built from every closed
	 * list element. An empty map means no list element was closed before the document ended or an
	 * exception stopped parsing.
	 */
	public Map<String,ArrayList<MyOrderListGoodsModel>> getShopGoodsMap(){
		Map<String,ArrayList<MyOrderListGoodsModel>> shoppingCartMaps = new HashMap<String, ArrayList<MyOrderListGoodsModel>>();
		MyOrderListGoodsModel shoppingCartGoodsModel = null;
		try {
			XmlPullParserFactory mPullFactory = XmlPullParserFactory.newInstance();
			XmlPullParser mPullParser = mPullFactory.newPullParser();
			mPullParser.setInput(new StringReader(mXml));
			int eventtype = mPullParser.getEventType();
			while(eventtype != XmlPullParser.END_DOCUMENT){
				switch (eventtype) {
				case XmlPullParser.START_DOCUMENT:
					break;
				case XmlPullParser.START_TAG:
					String parserName = mPullParser.getName();
					// nextText moves the parser to the element's end tag, so the value is read
					// only once. For example, "0" continues parsing and "-1" returns null
					// immediately.
					if(parserName.equals("resultcode")){
						String value = String.valueOf(mPullParser.nextText());
						if(!value.equals("0")){
								return null;
						}
					} else if(parserName.equals("list")){
						// Each list element starts a fresh model, so field tags must sit inside a
						// list element for the model to exist.
						shoppingCartGoodsModel = new MyOrderListGoodsModel();
					} else if(parserName.equals("ordercode")){
						// Every field branch steps once to the text event and passes its text to a
						// setter. String.valueOf makes a null text into the string "null".
						mPullParser.next();
						shoppingCartGoodsModel.setOrdercode(String.valueOf(mPullParser.getText()));
					} else if(parserName.equals("shopkey")){
						mPullParser.next();
						shoppingCartGoodsModel.setShopkey(String.valueOf(mPullParser.getText()));
					} else if(parserName.equals("shopname")){
						mPullParser.next();
						shoppingCartGoodsModel.setShopname(String.valueOf(mPullParser.getText()));
					} else if(parserName.equals("orderstatus")){
						mPullParser.next();
						shoppingCartGoodsModel.setGoodskey(String.valueOf(mPullParser.getText()));
					} else if(parserName.equals("orderuserstatus")){
						mPullParser.next();
						shoppingCartGoodsModel.setOrderuserstatus(String.valueOf(mPullParser.getText()));
					} else if(parserName.equals("transactionamount")){
						mPullParser.next();
						shoppingCartGoodsModel.setGoodsname(String.valueOf(mPullParser.getText()));
					} else if(parserName.equals("freight")){
						mPullParser.next();
						shoppingCartGoodsModel.setFreight(String.valueOf(mPullParser.getText()));
					} else if(parserName.equals("skukey")){
						mPullParser.next();
						shoppingCartGoodsModel.setSkukey(String.valueOf(mPullParser.getText()));
					} else if(parserName.equals("goodskey")){
						mPullParser.next();
						shoppingCartGoodsModel.setGoodskey(String.valueOf(mPullParser.getText()));
					} else if(parserName.equals("goodsname")){
						mPullParser.next();
						shoppingCartGoodsModel.setGoodsname(String.valueOf(mPullParser.getText()));
					} else if(parserName.equals("goodspic")){
						mPullParser.next();
						shoppingCartGoodsModel.setGoodspic(String.valueOf(mPullParser.getText()));
					} else if(parserName.equals("tranamount")){
						mPullParser.next();
						shoppingCartGoodsModel.setTranamount(String.valueOf(mPullParser.getText()));
					} else if(parserName.equals("originalprice")){
						mPullParser.next();
						shoppingCartGoodsModel.setOriginalprice(String.valueOf(mPullParser.getText()));
					} else if(parserName.equals("purchasenum")){
						mPullParser.next();
						shoppingCartGoodsModel.setPurchasenum(String.valueOf(mPullParser.getText()));
					} else if(parserName.equals("refundstatus")){
						mPullParser.next();
						shoppingCartGoodsModel.setRefundstatus(String.valueOf(mPullParser.getText()));
					}
					break;
				case XmlPullParser.END_TAG:
					// The model is stored only when its list element closes, after all its fields
					// are set. Repeated shop keys append to the existing list: shop keys S1, S2,
					// S1 give S1 two items and S2 one.
					if(mPullParser.getName().equals("list")){
						String shopKey = shoppingCartGoodsModel.getShopkey();
						if(shoppingCartMaps.containsKey(shopKey)){
							ArrayList<MyOrderListGoodsModel> goodsList = shoppingCartMaps.get(shopKey);
							goodsList.add(shoppingCartGoodsModel);
						}else {
							ArrayList<MyOrderListGoodsModel> goodsList = new ArrayList<MyOrderListGoodsModel>();
							goodsList.add(shoppingCartGoodsModel);
							shoppingCartMaps.put(shopKey, goodsList);
						}
					}
					break;
				}
				eventtype = mPullParser.next();
			}
			
		} catch (Exception e) {
			// Any exception stops parsing. It is logged under the tag "Exception", and the groups
			// built so far are returned.
			Log.e("Exception", e.getMessage());
		}
		return shoppingCartMaps;
	}
}
