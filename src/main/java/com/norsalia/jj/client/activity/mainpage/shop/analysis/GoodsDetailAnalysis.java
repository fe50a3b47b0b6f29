/*
 * Reads one goods detail reply into a single GoodsModel_New by copying the text of each known
 * element into a matching field. The model is created when resultcode is met, so that element must
 * come before every other field element. Tags are matched wherever they sit in the document, and
 * there is no end-tag handling. A repeated or aliased name therefore overwrites the earlier value.
 * Any exception stops the pass and leaves the fields filled so far. The method returns null if no
 * resultcode was seen.
 */
package com.norsalia.jj.client.activity.mainpage.shop.analysis;

import com.norsalia.jj.client.activity.mainpage.shop.model.GoodsModel_New;

import java.io.StringReader;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * 模块名： 商家商品详情解析
 */
public class GoodsDetailAnalysis {
	/**
	 * XML reply kept for getGoodsModels; a new parser reads it on each call.
	 */
	private String mXml;

	public GoodsDetailAnalysis(String xml) {
		this.mXml = xml;
	}

	/**
	 * picUrls gathers picture URLs that are attached to the model after parsing, separate from the
	 * goodspics string field.
	 */
	public GoodsModel_New getGoodsModels() {
		GoodsModel_New goodsModel = null;
		ArrayList<String> picUrls = new ArrayList<String>();
		XmlPullParserFactory mPullFactory;
		XmlPullParser mPullParser;
		try {
			mPullFactory = XmlPullParserFactory.newInstance();
			mPullParser = mPullFactory.newPullParser();
			mPullParser.setInput(new StringReader(mXml));
			int eventType = mPullParser.getEventType();

			while (eventType != XmlPullParser.END_DOCUMENT) {

				switch (eventType) {
				case XmlPullParser.START_DOCUMENT:

					break;
				case XmlPullParser.START_TAG:
					String nodename = mPullParser.getName();
					if (nodename.equals("resultcode")) {
						// The result code is stored as given and not checked here. A reply with
						// code "1", for example, still returns a model whose other fields are
						// unset.
						goodsModel = new GoodsModel_New();
						String resultCode = String.valueOf(mPullParser
								.nextText());
						goodsModel.setResultCode(resultCode);
					}
					else if (nodename.equals("serviceinfo"))
					{
						// serviceinfo and serveinfo both write ServeInfo, so whichever comes later
						// in the document decides its value.
						mPullParser.next();
						String serviceInfo = String.valueOf(mPullParser.getText());
						goodsModel.setServeInfo(serviceInfo);
					}
					else if (nodename.equals("goodskey"))
					{
						mPullParser.next();
						String goodskey = String.valueOf(mPullParser.getText());
						goodsModel.setGoodsKey(goodskey);
					} else if (nodename.equals("shopkey"))
					{
						mPullParser.next();
						String shopkey = String.valueOf(mPullParser.getText());
						goodsModel.setShopKey(shopkey);
					} else if (nodename.equals("goodsname")) {
						mPullParser.next();
						String goodsName = String.valueOf(mPullParser.getText());
						goodsModel.setGoodsName(goodsName);
					} else if (nodename.equals("goodstype")) {
						mPullParser.next();
						String goodsType = String.valueOf(mPullParser.getText());
						goodsModel.setGoodsType(goodsType);
					} else if (nodename.equals("goodstitle")) {
						mPullParser.next();
						String goodsTitle = String.valueOf(mPullParser
								.getText());
						goodsModel.setGoodsTitle(goodsTitle);
					} else if (nodename.equals("pricelow")) {
						mPullParser.next();
						String priceLow = String.valueOf(mPullParser.getText());
						goodsModel.setPriceLow(priceLow);
					} else if (nodename.equals("priceold")) {
						mPullParser.next();
						String priceOld = String.valueOf(mPullParser.getText());
						goodsModel.setPriceOld(priceOld);
					}
					else if (nodename.equals("goodspics"))
					{
						mPullParser.next();
						String goodspics = String.valueOf(mPullParser.getText());
						// goodspics is kept as one raw string; the picture list comes from picUrls
						// instead.
						goodsModel.setGoodsPics(goodspics);
					}
					else if (nodename.equals("goodsdesc"))
					{
						// goodsdesc and goodsdetail both feed setGoodsDetail, so the later
						// element's text replaces the earlier one's.
						mPullParser.next();
						String goodsdesc = String.valueOf(mPullParser.getText());
						goodsModel.setGoodsDetail(goodsdesc);
					}
					else if (nodename.equals("goodscount"))
					{
						mPullParser.next();
						String goodscount = String.valueOf(mPullParser.getText());
						goodsModel.setGoodsCount(goodscount);
					}
					else if (nodename.equals(""))
					{
						mPullParser.next();
						String goodspics = String.valueOf(mPullParser.getText());
						picUrls.add(goodspics);
					}
					else if (nodename.equals("shopname"))
					{
						mPullParser.next();
						String shopname = String.valueOf(mPullParser.getText());
						goodsModel.setShopName(shopname);
					}
					else if (nodename.equals("goodssize"))
					{
						mPullParser.next();
						String goodssize = String.valueOf(mPullParser.getText());
						goodsModel.setGoodsSize(goodssize);
					}
					else if (nodename.equals("goodskind"))
					{
						mPullParser.next();
						String goodskind = String.valueOf(mPullParser.getText());
						goodsModel.setGoodsKind(goodskind);
					}
					else if (nodename.equals("peisong"))
					{
						mPullParser.next();
						String peisong = String.valueOf(mPullParser.getText());
						goodsModel.setPeisong(peisong);
					}
					else if (nodename.equals("ishow"))
					{
						mPullParser.next();
						String ishow = String.valueOf(mPullParser.getText());
						goodsModel.setIsShow(ishow);
					}
					else if (nodename.equals("goodsdetail"))
					{
						mPullParser.next();
						// If the text is empty, next() stops on the END_TAG, getText() returns
						// null and "null" is stored.
						String goodsdetail = String.valueOf(mPullParser.getText());
						goodsModel.setGoodsDetail(goodsdetail);
					}else if (nodename.equals("goodsarea"))
					{
						mPullParser.next();
						String goodsarea = String.valueOf(mPullParser.getText());
						goodsModel.setGoodsArea(goodsarea);
					}else if (nodename.equals("serveinfo"))
					{
						mPullParser.next();
						String serveinfo = String.valueOf(mPullParser.getText());
						goodsModel.setServeInfo(serveinfo);
					}else if (nodename.equals("typename"))
					{
						mPullParser.next();
						String typename = String.valueOf(mPullParser.getText());
						goodsModel.setGoodsTypeName(typename);
					}else if (nodename.equals("shoplogo"))
					{
						mPullParser.next();
						String shoplogo = String.valueOf(mPullParser.getText());
						goodsModel.setShoplogo(shoplogo);
					}else if (nodename.equals("saletitle"))
					{
						mPullParser.next();
						String saletitle = String.valueOf(mPullParser.getText());
						goodsModel.setSaleTitle(saletitle);
					}else if (nodename.equals("privilegeinfo"))
					{
						mPullParser.next();
						String privilegeinfo = String.valueOf(mPullParser.getText());
						goodsModel.setPrivilegeinfo(privilegeinfo);
					}else if (nodename.equals("limitcount"))
					{
						mPullParser.next();
						String limitcount = String.valueOf(mPullParser.getText());
						goodsModel.setLimitcount(limitcount);
					}else if (nodename.equals("skukey"))
					{
						mPullParser.next();
						String skukey = String.valueOf(mPullParser.getText());
						goodsModel.setSkukey(skukey);
					}
					break;
				}

				eventType = mPullParser.next();

			}
		} catch (Exception e) {
			// Every exception is printed and swallowed. A failure after resultcode still returns a
			// partly filled model.
			e.printStackTrace();
		}
		// The picture list is attached only when a model exists. If it does, the list is set even
		// when it is empty.
		if (goodsModel!=null) {
			goodsModel.setGoodsPicList(picUrls);
		}
		return goodsModel;
	}
	
}
