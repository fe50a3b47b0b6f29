/*
 * Builds one GroupBuyDetailInfoModel, with its goods list, from a group-buy detail reply by
 * stepping through XmlPullParser events. A "head" tag creates the detail model and an empty goods
 * list, and the detail's leaf tags copy their text into it. Each "goods" element fills a
 * GroupBuyGoodsModel, and the "goods" end tag appends that model and hands the list to the detail.
 * Parser and I/O errors print a stack trace and return whatever detail has been built.
 */
package com.norsalia.jj.client.activity.mainpage.shopping.analysis;

import com.norsalia.jj.client.activity.mainpage.shopping.model.GroupBuyDetailInfoModel;
import com.norsalia.jj.client.activity.mainpage.shopping.model.GroupBuyGoodsModel;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class GetGroupBuyDetailAnalysis {
	private String xml = null;

	public GetGroupBuyDetailAnalysis(String xml) {
		super();
		this.xml = xml;
	}
	//获取团购商品详情
	public GroupBuyDetailInfoModel GetGroupBuyDetail(){
		// Stays null unless a "head" tag is seen. A later "head" replaces the detail and its goods
		// list, so only the last one is returned.
		GroupBuyDetailInfoModel groupBuyDetailInfoModel = null;
		GroupBuyGoodsModel groupBuyGoodsModel = null;
		ArrayList<GroupBuyGoodsModel> groupBuyGoodsModels = null;
		try {
			XmlPullParserFactory mPullFactory = XmlPullParserFactory.newInstance();
			XmlPullParser mPullParser = mPullFactory.newPullParser();
			mPullParser.setInput(new StringReader(xml));
			int eventCode = mPullParser.getEventType();
			String resultCode = null;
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
							// What comes back depends on where resultcode sits. Before "head" the
							// method returns null; after it, the method returns a partly filled
							// detail holding only the fields read so far.
							return groupBuyDetailInfoModel;
						}
					} else if(tagName.equals("head")) {
						// Every detail and goods leaf handled below needs this model or the goods
						// model to exist first. A leaf before "head", or a goods leaf before any
						// "goods", throws NullPointerException, which neither catch block stops.
						groupBuyDetailInfoModel = new GroupBuyDetailInfoModel();
						groupBuyGoodsModels = new ArrayList<GroupBuyGoodsModel>();
					} else if(tagName.equals("timestamp")) {
						// next() moves to the text event so getText reads the element content. The
						// loop's trailing next() then moves past it to the leaf's own end tag,
						// which the END_TAG branch ignores.
						eventCode = mPullParser.next();
						groupBuyDetailInfoModel.setTimestamp(String.valueOf(mPullParser.getText()));
					} else if(tagName.equals("groupkey")) {
						eventCode = mPullParser.next();
						groupBuyDetailInfoModel.setGroupkey(String.valueOf(mPullParser.getText()));
					} else if(tagName.equals("shopkey")) {
						eventCode = mPullParser.next();
						groupBuyDetailInfoModel.setShopkey(String.valueOf(mPullParser.getText()));
					} else if(tagName.equals("groupname")) {
						eventCode = mPullParser.next();
						groupBuyDetailInfoModel.setGroupname(String.valueOf(mPullParser.getText()));
					} else if(tagName.equals("groupdesc")) {
						eventCode = mPullParser.next();
						groupBuyDetailInfoModel.setGroupdesc(String.valueOf(mPullParser.getText()));
					} else if(tagName.equals("groupprice")) {
						eventCode = mPullParser.next();
						groupBuyDetailInfoModel.setGroupprice(String.valueOf(mPullParser.getText()));
					} else if(tagName.equals("oldprice")) {
						eventCode = mPullParser.next();
						groupBuyDetailInfoModel.setOldprice(String.valueOf(mPullParser.getText()));
					} else if(tagName.equals("groupcount")) {
						eventCode = mPullParser.next();
						groupBuyDetailInfoModel.setGroupcount(String.valueOf(mPullParser.getText()));
					} else if(tagName.equals("preferentialprice")) {
						eventCode = mPullParser.next();
						groupBuyDetailInfoModel.setPreferentialprice(String.valueOf(mPullParser.getText()));
					} else if(tagName.equals("grouppic")) {
						eventCode = mPullParser.next();
						groupBuyDetailInfoModel.setGrouppic(String.valueOf(mPullParser.getText()));
					} else if(tagName.equals("begintime")) {
						eventCode = mPullParser.next();
						groupBuyDetailInfoModel.setBegintime(String.valueOf(mPullParser.getText()));
					} else if(tagName.equals("endtime")) {
						eventCode = mPullParser.next();
						groupBuyDetailInfoModel.setEndtime(String.valueOf(mPullParser.getText()));
					} else if(tagName.equals("lowestperson")) {
						eventCode = mPullParser.next();
						groupBuyDetailInfoModel.setLowestperson(String.valueOf(mPullParser.getText()));
					} else if(tagName.equals("highestperson")) {
						eventCode = mPullParser.next();
						groupBuyDetailInfoModel.setHighestperson(String.valueOf(mPullParser.getText()));
					} else if(tagName.equals("status")) {
						eventCode = mPullParser.next();
						groupBuyDetailInfoModel.setStatus(String.valueOf(mPullParser.getText()));
					} else if(tagName.equals("under")) {
						eventCode = mPullParser.next();
						groupBuyDetailInfoModel.setUnder(String.valueOf(mPullParser.getText()));
					} else if(tagName.equals("overTime")) {
						// Tag names are matched case-sensitively, so this branch and "indexNum"
						// fire only for those exact camel-case spellings.
						eventCode = mPullParser.next();
						groupBuyDetailInfoModel.setOverTime(String.valueOf(mPullParser.getText()));
					} else if(tagName.equals("stock")) {
						eventCode = mPullParser.next();
						groupBuyDetailInfoModel.setStock(String.valueOf(mPullParser.getText()));
					} else if(tagName.equals("indexNum")) {
						eventCode = mPullParser.next();
						groupBuyDetailInfoModel.setIndexNum(String.valueOf(mPullParser.getText()));
					}else if(tagName.equals("limitcount")) {
						eventCode = mPullParser.next();
						// This is the only numeric field. Integer.valueOf throws
						// NumberFormatException on empty text or text padded with spaces, and that
						// exception is not caught here. Example: <limitcount>5</limitcount> stores
						// 5.
						groupBuyDetailInfoModel.setLimitcount(Integer.valueOf(mPullParser.getText()));
					}else if(tagName.equals("goods")) {
						// Each "goods" start begins a new model. A goods leaf appearing after the
						// end tag still writes to the model already added to the list.
						groupBuyGoodsModel = new GroupBuyGoodsModel();
					} else if(tagName.equals("goodsname")) {
						eventCode = mPullParser.next();
						groupBuyGoodsModel.setGoodsname(String.valueOf(mPullParser.getText()));
					} else if(tagName.equals("skukey")) {
						eventCode = mPullParser.next();
						groupBuyGoodsModel.setSkukey(String.valueOf(mPullParser.getText()));
					} else if(tagName.equals("naturename")) {
						eventCode = mPullParser.next();
						groupBuyGoodsModel.setNaturename(String.valueOf(mPullParser.getText()));
					} else if(tagName.equals("goodscount")) {
						eventCode = mPullParser.next();
						groupBuyGoodsModel.setGoodscount(String.valueOf(mPullParser.getText()));
					} else if(tagName.equals("goodspic")) {
						eventCode = mPullParser.next();
						groupBuyGoodsModel.setGoodspic(String.valueOf(mPullParser.getText()));
					} else if(tagName.equals("goodskey")) {
						eventCode = mPullParser.next();
						groupBuyGoodsModel.setGoodskey(String.valueOf(mPullParser.getText()));
					} else if(tagName.equals("goodsprice")) {
						eventCode = mPullParser.next();
						groupBuyGoodsModel.setGoodsprice(String.valueOf(mPullParser.getText()));
					}
					break;
				case XmlPullParser.END_TAG:
					String tagName2 = mPullParser.getName();
					// The same list object is set on the detail after every goods entry, so for a
					// detail with no goods the list setter is never called.
					if(tagName2.equals("goods")){
						groupBuyGoodsModels.add(groupBuyGoodsModel);
						groupBuyDetailInfoModel.setGroupBuyGoodsModels(groupBuyGoodsModels);
					}
					break;
				}
				eventCode = mPullParser.next();
			}
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		}  catch (IOException e) {
			e.printStackTrace();
		}
		return groupBuyDetailInfoModel;
	}
}
