/*
 * Parses a shopping-cart XML response into goods models grouped by shop key. Each info element
 * becomes one ShoppingCartGoodsModel filled from its child tags. When the info element closes, the
 * model is appended to its shop's list. The map is a LinkedHashMap, so shops keep the order in
 * which their first goods item appears.
 */
package com.norsalia.jj.client.activity.mainpage.shopping.analysis;

import com.norsalia.jj.client.activity.mainpage.shopping.model.ShoppingCartGoodsModel;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.LinkedHashMap;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class ShoppingCartAnalysis {
	/**
	 * XML text, read afresh by each call to getShopGoodsMap.
	 */
	private String mXml;
	
	public ShoppingCartAnalysis(String mXml) {
		this.mXml = mXml;
	}
	
	/**
	 * 
	 * @Title: getShopGoodsMap   
	 * @Description: 以商铺分类的商品列表map
	 * @return LinkedHashMap<String,ArrayList<ShoppingCartGoodsModel>>map   
	 *
	 */
	public LinkedHashMap<String, ArrayList<ShoppingCartGoodsModel>> getShopGoodsMap(){
		// Insertion order is kept. For example, infos with shop keys A, B, A yield {A=[first,
		// third], B=[second]}.
		LinkedHashMap<String, ArrayList<ShoppingCartGoodsModel>> shoppingCartMaps = new LinkedHashMap<String, ArrayList<ShoppingCartGoodsModel>>();
		ShoppingCartGoodsModel shoppingCartGoodsModel = null;
		
		try {
			XmlPullParserFactory mPullFactory = XmlPullParserFactory.newInstance();
			XmlPullParser mPullParser = mPullFactory.newPullParser();
			mPullParser.setInput(new StringReader(mXml));

			int eventtype = mPullParser.getEventType();
			while (eventtype != XmlPullParser.END_DOCUMENT) {
				switch (eventtype) {
				case XmlPullParser.START_DOCUMENT:

					break;

				case XmlPullParser.START_TAG:
					String parserName = mPullParser.getName();
					// A result code other than "0" returns null rather than an empty map, so
					// callers need to check for both.
					if (parserName.equals("resultcode")) {//	返回值判断
						String flag = String.valueOf(mPullParser.nextText());
						if (!flag.equals("0")) {
							return null;
						}
					} else if (parserName.equals("info")) {//	返回数据起始
						// A new object for each info keeps models already stored in the map from
						// being overwritten by the next item's fields.
						shoppingCartGoodsModel = new ShoppingCartGoodsModel();
					} else if (parserName.equals("shopkey")){
						mPullParser.next();
						shoppingCartGoodsModel.setShopKey(String.valueOf(mPullParser.getText()));
					} else if(parserName.equals("shopname")){
						mPullParser.next();
						shoppingCartGoodsModel.setShopName(String.valueOf(mPullParser.getText()));
					} else if(parserName.equals("cartcode")){
						mPullParser.next();
						shoppingCartGoodsModel.setCartcode(String.valueOf(mPullParser.getText()));
					} else if(parserName.equals("goodskey")){
						mPullParser.next();
						shoppingCartGoodsModel.setGoodskey(String.valueOf(mPullParser.getText()));
					} else if(parserName.equals("goodspice")){
						mPullParser.next();
						shoppingCartGoodsModel.setOldPrice(String.valueOf(mPullParser.getText()));
					} else if(parserName.equals("goodsname")){
						mPullParser.next();
						shoppingCartGoodsModel.setGoodsname(String.valueOf(mPullParser.getText()));
					} else if(parserName.equals("goodspicurl")){
						mPullParser.next();
						shoppingCartGoodsModel.setGoodspicurl(String.valueOf(mPullParser.getText()));
					} else if(parserName.equals("num")){
						mPullParser.next();
						shoppingCartGoodsModel.setNum(String.valueOf(mPullParser.getText()));
					} else if(parserName.equals("addtime")){
						mPullParser.next();
						shoppingCartGoodsModel.setAddtime(String.valueOf(mPullParser.getText()));
					} else if(parserName.equals("skukey")){
						mPullParser.next();
						shoppingCartGoodsModel.setSkuKey(String.valueOf(mPullParser.getText()));
					} else if(parserName.equals("price")){
						mPullParser.next();
						shoppingCartGoodsModel.setSkuPrice(String.valueOf(mPullParser.getText()));
					} else if(parserName.equals("specification")){
						mPullParser.next();
						shoppingCartGoodsModel.setSpecification(String.valueOf(mPullParser.getText()));
					}
					
					break;

				case XmlPullParser.END_TAG:
					parserName = mPullParser.getName();
					// Grouping waits for the closing info tag so every field of the item is set
					// first. An item with no shopkey tag is filed under a null key, which
					// LinkedHashMap allows.
					if (parserName.equals("info")) {
						String shopKey = shoppingCartGoodsModel.getShopKey();
						if (!shoppingCartMaps.containsKey(shopKey)) {
							ArrayList<ShoppingCartGoodsModel> goodsList = new ArrayList<ShoppingCartGoodsModel>();
							goodsList.add(shoppingCartGoodsModel);
							
							shoppingCartMaps.put(shopKey, goodsList);
						} else {
							ArrayList<ShoppingCartGoodsModel> goodsList = shoppingCartMaps.get(shopKey);
							goodsList.add(shoppingCartGoodsModel);
						}
					}
					break;
				}
				eventtype = mPullParser.next();
			}
		} catch (Exception e) {
			// Any exception ends parsing here and the groups built so far are returned, including
			// one from a field tag before the first info.
			e.printStackTrace();
		}
		return shoppingCartMaps;
	}
}
