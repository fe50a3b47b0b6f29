/*
 * Turns a shop-list XML string into a list of ShopModel objects, each carrying its own list of
 * GoodsModel_New entries. A single pull-parser pass walks the events. Start tags create or fill
 * the current shop or goods object, and end tags attach finished objects to their parents. Whether
 * a shopkey belongs to a goods entry or to its shop depends on whether a goods object is currently
 * open. Parsing stops early on a non-zero result code, and on any exception it returns whatever
 * was collected so far.
 */
package com.norsalia.jj.client.activity.mainpage.shop.analysis;

import android.util.Log;

import com.norsalia.jj.client.activity.mainpage.shop.model.GoodsModel_New;
import com.norsalia.jj.client.activity.mainpage.shop.model.ShopModel;

import java.io.StringReader;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class ShopListAnalysis {
	/**
	 * Raw XML handed in by the constructor; it is read only by getShopModels, which may be called
	 * more than once.
	 */
	private String mXml = null;

	public ShopListAnalysis(String xml) {
		this.mXml = xml;
	}

	/**
	 *  返回商店列表数据
	 * @return ArrayList<ShopModel>
	 */
	public ArrayList<ShopModel> getShopModels() {
		// Created up front, so every exit path returns a list, possibly empty, and never null.
		ArrayList<ShopModel> shopModels = new ArrayList<ShopModel>();
		XmlPullParserFactory mPullFactory = null;
		XmlPullParser mPullParser = null;
		// These three locals hold the parse state across events: the shop being built, its goods
		// list and the goods entry currently open.
		ShopModel shopModel = null;
		ArrayList<GoodsModel_New> goodsModels = null;
		GoodsModel_New goodsModel = null;
		String parserName = null;
		try {
			mPullFactory = XmlPullParserFactory.newInstance();// 设置到mPullFactory
			mPullParser = mPullFactory.newPullParser();// 为mPullParser赋值
			// 设置mPullParser的输入信息
			mPullParser.setInput(new StringReader(mXml));
			
			int event = mPullParser.getEventType();// 得到事件类型
			while (event != XmlPullParser.END_DOCUMENT) {
				switch (event) {
				case XmlPullParser.START_DOCUMENT:
					break;
				case XmlPullParser.START_TAG:
					parserName = mPullParser.getName();
					// Only the text "0" lets parsing go on, and that break leaves just the switch;
					// any other code returns the shops gathered so far, usually none.
					if(parserName.equals("resultcode")){
						String resultCode = String.valueOf(mPullParser.nextText());
		    			if(resultCode.equals("0")){
		    				break;
		    			}else{
		    				return shopModels;
		    			}
					}else if(parserName.equals("info")){
						shopModel = new ShopModel();
						// Reset so that a shop with no goodslist element ends up with a null goods
						// list rather than the previous shop's list.
						goodsModels = null;
					}else if(parserName.equals("shopkey")){
						// Moves to the text event inside the element; for an empty element the
						// parser sits on the end tag instead, getText() gives null and
						// String.valueOf stores the text "null".
						mPullParser.next();
						// A non-null goodsModel means a goodsinfo element is still open, so the
						// key belongs to that goods entry; otherwise it is the shop's own key.
						if(goodsModel != null){
							goodsModel.setShopKey(String.valueOf(mPullParser.getText()));
						}else{
							shopModel.setShopKey(String.valueOf(mPullParser.getText()));
						}
					}else if(parserName.equals("shopname")){
						mPullParser.next();
						shopModel.setShopName(String.valueOf(mPullParser.getText()));
					}else if(parserName.equals("shoppic")){
						mPullParser.next();
						shopModel.setShopPic(String.valueOf(mPullParser.getText()));
					}else if(parserName.equals("shoptype")){
						mPullParser.next();
						shopModel.setShoptype(String.valueOf(mPullParser.getText()));
					}else if(parserName.equals("collectnum")){
						mPullParser.next();
						shopModel.setCollectnum(String.valueOf(mPullParser.getText()));
					}else if(parserName.equals("totalcomment")){
						mPullParser.next();
						shopModel.setTotalcomment(String.valueOf(mPullParser.getText()));
					}else if(parserName.equals("shoptypename")){
						mPullParser.next();
						shopModel.setShopTypeName(String.valueOf(mPullParser.getText()));
					}else if(parserName.equals("shopaddress")) {
						mPullParser.next();
						shopModel.setShopAddress(String.valueOf(mPullParser.getText()));
					}else if(parserName.equals("shopcontidion")) {
						mPullParser.next();
						shopModel.setShopcontidion(String.valueOf(mPullParser.getText()));
					}else if(parserName.equals("goodslist")){
						goodsModels = new ArrayList<GoodsModel_New>();
					}else if(parserName.equals("goodsinfo")){
						// Setting goodsModel here is what makes later shopkey tags go to the goods
						// entry until the matching goodsinfo end tag clears it.
						goodsModel = new GoodsModel_New();
					}else if(parserName.equals("goodskey")){
						mPullParser.next();
						goodsModel.setGoodsKey(String.valueOf(mPullParser.getText()));
					}else if(parserName.equals("shopkey")){
						mPullParser.next();
						goodsModel.setShopKey(String.valueOf(mPullParser.getText()));
					}else if(parserName.equals("goodsname")){
						mPullParser.next();
						goodsModel.setGoodsName(String.valueOf(mPullParser.getText()));
					}else if(parserName.equals("goodstype")){
						mPullParser.next();
						goodsModel.setGoodsType(String.valueOf(mPullParser.getText()));
					}else if(parserName.equals("priceold")){
						mPullParser.next();
						goodsModel.setPriceOld(String.valueOf(mPullParser.getText()));
					}else if(parserName.equals("pricelow")){
						mPullParser.next();
						goodsModel.setPriceLow(String.valueOf(mPullParser.getText()));
					}else if(parserName.equals("serveinfo")){
						mPullParser.next();
						goodsModel.setServeInfo(String.valueOf(mPullParser.getText()));
					}else if(parserName.equals("goodspics")){
						mPullParser.next();
						goodsModel.setGoodsPics(String.valueOf(mPullParser.getText()));
					}else if(parserName.equals("isshow")){
						mPullParser.next();
						goodsModel.setIsShow(String.valueOf(mPullParser.getText()));
					}else if(parserName.equals("goodsdetail")){
						mPullParser.next();
						goodsModel.setGoodsDetail(String.valueOf(mPullParser.getText()));
					}else if(parserName.equals("saletitle")){
						mPullParser.next();
						goodsModel.setSaleTitle(String.valueOf(mPullParser.getText()));
					}else if(parserName.equals("goodscount")){
						mPullParser.next();
						goodsModel.setGoodsCount(String.valueOf(mPullParser.getText()));
					}else if(parserName.equals("salenum")){
						mPullParser.next();
						goodsModel.setSaleNum(String.valueOf(mPullParser.getText()));
					}
					break;
				case XmlPullParser.END_TAG:
					parserName = mPullParser.getName();
					if(parserName.equals("info")){
						// The shop is added only when its info element closes, after all its goods
						// have been attached.
						shopModel.setGoodsModels(goodsModels);
						shopModels.add(shopModel);
					}else if(parserName.equals("goodsinfo")){
						goodsModels.add(goodsModel);
						// Cleared so that a shopkey after this point, for example
						// <goodsinfo>…</goodsinfo><shopkey>7</shopkey>, is stored on the shop.
						goodsModel = null;
					}
					break;
				default:
					break;
				}
				// Also steps past the text event consumed by the field branches, since those only
				// moved onto it.
				event = mPullParser.next();
			}
		} catch (Exception e) {
			// Any failure, including a malformed document, is only logged, and the shops completed
			// before it are still returned.
			Log.e("Exception", e.getMessage());
		}
		return shopModels;
	}
}
