/*
 * Reads a goods query reply from an InputStream into a list of LikeGoodsModel entries, one per
 * info element, in a single pull-parse pass. Each entry is created at its info start tag, filled
 * from child elements such as keys, names, prices, size, delivery, service, pictures, kind,
 * detail, sale title and sale count, and added at its info end tag. A resultcode other than "0"
 * returns the list at once. Any exception is logged and the entries gathered so far are returned.
 */
package com.norsalia.jj.client.activity.mainpage.shop.analysis;

import android.util.Log;

import com.norsalia.jj.client.activity.mainpage.shop.model.LikeGoodsModel;

import java.io.InputStream;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * 模块名： 商家商品查询解析
 */
public class GoodsListAnalysis 
{
	/**
	 * The stream is read to the end here but never closed, so the caller still owns it and must
	 * close it.
	 */
	private InputStream stream;

	/**
	 * Keeps the stream reference. Nothing is read until getGoodsModels is called, and because the
	 * stream can be read only once, the method gives a result only on its first call.
	 */
	public GoodsListAnalysis(InputStream stream) 
	{
		this.stream = stream;
	}

	public ArrayList<LikeGoodsModel> getGoodsModels() 
	{
		ArrayList<LikeGoodsModel> goodsModels = new ArrayList<LikeGoodsModel>();
		LikeGoodsModel goodsModel = null;

		XmlPullParserFactory mPullFactory;
		XmlPullParser mPullParser;

		try 
		{
			mPullFactory = XmlPullParserFactory.newInstance();
			mPullParser = mPullFactory.newPullParser();
			// The bytes are decoded as UTF-8, whatever the XML declaration says.
			mPullParser.setInput(this.stream, "utf-8");
			int eventType = mPullParser.getEventType();

			while (eventType != XmlPullParser.END_DOCUMENT) 
			{

				switch (eventType) 
				{
					case XmlPullParser.START_DOCUMENT:
	
						break;
	
					case XmlPullParser.START_TAG:
	
						String nodename = mPullParser.getName();
						if (nodename.equals("resultcode")) 
						{
							// The code must come before the info elements. A value of "0" lets
							// parsing go on, and any other value returns an empty list.
							if (!String.valueOf(mPullParser.nextText()).equals("0")) 
							{
								return goodsModels;
							}
						} 
						else if (nodename.equals("info")) 
						{
							// Child tags write to this object, so a child that appears before the
							// first info start tag has no model to fill.
							goodsModel = new LikeGoodsModel();
						} 
						else if (nodename.equals("goodskey")) 
						{
							// The parser steps onto the text node. An empty element has none, so
							// getText() gives null and String.valueOf stores "null".
							mPullParser.next();
							String goodskey = String.valueOf(mPullParser.getText());
							goodsModel.setGoodsKey(goodskey);
						} 
						else if (nodename.equals("shopkey")) 
						{
							mPullParser.next();
							String shopkey = String.valueOf(mPullParser.getText());
							goodsModel.setShopKey(shopkey);
						} 
						else if (nodename.equals("goodsname")) 
						{
							mPullParser.next();
							String goodsName = String.valueOf(mPullParser.getText());
							goodsModel.setGoodsName(goodsName);
						} 
						else if (nodename.equals("goodstype")) 
						{
							mPullParser.next();
							String goodsType = String.valueOf(mPullParser.getText());
							goodsModel.setGoodsType(goodsType);
						} 
						else if (nodename.equals("priceold")) 
						{
							mPullParser.next();
							String priceold = String.valueOf(mPullParser.getText());
							goodsModel.setPriceOld(priceold);
						} 
						else if (nodename.equals("pricelow")) 
						{
							mPullParser.next();
							String pricelow = String.valueOf(mPullParser.getText());
							goodsModel.setPriceLow(pricelow);
						} 
						else if (nodename.equals("goodssize")) 
						{
							mPullParser.next();
							String goodssize = String.valueOf(mPullParser.getText());
							goodsModel.setGoodsSize(goodssize);
						} 
						else if (nodename.equals("peisong")) 
						{
							mPullParser.next();
							String peisong = String.valueOf(mPullParser.getText());
							goodsModel.setPeisong(peisong);
						} 
						else if (nodename.equals("serveinfo")) 
						{
							mPullParser.next();
							String serveinfo = String.valueOf(mPullParser.getText());
							goodsModel.setServeInfo(serveinfo);
						} 
						else if (nodename.equals("goodspics")) 
						{
							mPullParser.next();
							String goodspics = String.valueOf(mPullParser.getText());
							// The picture field keeps the raw text as it is, without splitting it
							// into a list.
							goodsModel.setGoodsPics(goodspics);
						}
						else if (nodename.equals("goodskind")) 
						{
							mPullParser.next();
							String goodsKind = String.valueOf(mPullParser.getText());
							goodsModel.setGoodsKind(goodsKind);
						}
						else if (nodename.equals("goodskind")) 
						{
							mPullParser.next();
							String goodsKind = String.valueOf(mPullParser.getText());
							goodsModel.setGoodsKind(goodsKind);
						}
						else if (nodename.equals("goodsdetail")) 
						{
							mPullParser.next();
							String goodsDetail = String.valueOf(mPullParser.getText());
							goodsModel.setGoodsDetail(goodsDetail);
						}
						else if (nodename.equals("saletitle")) 
						{
							mPullParser.next();
							String saletitle = String.valueOf(mPullParser.getText());
							goodsModel.setSaletitle(saletitle);
						}
						else if (nodename.equals("salenum")) 
						{
							mPullParser.next();
							String salenum = String.valueOf(mPullParser.getText());
							goodsModel.setSalenum(salenum);
						}
						
						break;
	
					case XmlPullParser.END_TAG:
						String endnodeName = mPullParser.getName();
						if (endnodeName.equals("info")) 
						{
							// The entry joins the result only when info closes, so an info left
							// open at the end of the stream is not returned.
							goodsModels.add(goodsModel);
						}
						break;
				}

				eventType = mPullParser.next();

			}
			
		} 
		catch (Exception e) 
		{
			// The failure is logged under the tag "Exception", and the method still returns the
			// entries collected before it.
			Log.e("Exception", e.getMessage());
		}
		// Returns an empty list, never null, when nothing was parsed.
		return goodsModels;
	}

}
