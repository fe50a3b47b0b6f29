/*
 * Parses an arrival-time XML reply into one ArriveModel that holds a list of per-goods arrival
 * entries. A resultcode of "0" creates the model and its list, and any other resultcode returns
 * null at once. The order-level tags fill the model. Each list start tag begins a
 * GoodsArriveModel, its child tags fill it, and its end tag appends it. XML or I/O errors are
 * logged, and whatever was built so far is returned, which may be null.
 */
package com.norsalia.jj.client.activity.mainpage.shopping.analysis;

import android.util.Log;

import com.norsalia.jj.client.activity.mainpage.shopping.model.ArriveModel;
import com.norsalia.jj.client.activity.mainpage.shopping.model.GoodsArriveModel;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class GetArriveDistanceAnalysis {
	private String  mXml;
	public GetArriveDistanceAnalysis(String mXml) {

		this.mXml = mXml;
	}

	/**
	 * resultcode must come before any other handled tag. Otherwise arriveModel or the goods list
	 * is still null when a setter or add runs.
	 */
	public ArriveModel getArriveModel(){
		ArriveModel arriveModel=null;
		GoodsArriveModel goodsArriveModel=null;

		//创建PullParserFactory，确定采用的PULL标准
		XmlPullParserFactory mPullFactory;
		XmlPullParser mPullParser;
		ArrayList<GoodsArriveModel> goodsArriveModels = null;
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
					if(parserName.equals("resultcode")){
						// nextText reads the element's text and moves to its end tag. The other
						// fields use next() and getText() instead.
						String tempResultCode = String.valueOf(mPullParser.nextText());
						//判断是否获取成功
						if(tempResultCode.equals("0")){
							//创建送达信息对象及商品送达列表
							arriveModel = new ArriveModel();
							goodsArriveModels = new ArrayList <GoodsArriveModel> ();
							arriveModel.setGoodsArriveModels(goodsArriveModels);
						}else{//表示获取未成功，则直接返回null
							// An early return stops parsing, so the rest of the document is
							// skipped.
							return null;
						}
					}else if(parserName.equals("order_arrive_time")){
						mPullParser.next();

						arriveModel.setOrder_arrive_time(String.valueOf(mPullParser.getText()));

					}else if(parserName.equals("order_arrive_desc")){
						mPullParser.next();

						arriveModel.setOrder_arrive_desc(String.valueOf(mPullParser.getText()));
					}else if(parserName.equals("list")){
						// Child tags that come before any list start tag have no entry to fill
						// yet.
						goodsArriveModel = new GoodsArriveModel();
					}else if(parserName.equals("goods_key")){
						mPullParser.next();

						goodsArriveModel.setGoods_key(String.valueOf(mPullParser.getText()));
					}else if(parserName.equals("arrive_time")){
						mPullParser.next();

						goodsArriveModel.setArrive_time(String.valueOf(mPullParser.getText()));
					}else if(parserName.equals("arrive_desc")){
						mPullParser.next();

						goodsArriveModel.setArrive_desc(String.valueOf(mPullParser.getText()));
					}else if(parserName.equals("distance")){
						mPullParser.next();

						goodsArriveModel.setDistance(String.valueOf(mPullParser.getText()));
					}
					break;
				case XmlPullParser.END_TAG:
					String currentTag = mPullParser.getName();
					//商品送达信息结束，加入列表
					if(currentTag.equals("list")){
						// The entry joins the list only when its closing tag is seen. A truncated
						// last entry is therefore dropped.
						goodsArriveModels.add(goodsArriveModel);
					}
					break;
				default:
					break;

				}
				event = mPullParser.next();
			}
	} catch (XmlPullParserException e) {
		Log.e("XmlPullParserException", e.getMessage());
	} catch (IOException e) {
		Log.e("IOException", e.getMessage());
	}


	// Null if no resultcode tag was seen or parsing failed before it.
	return arriveModel;
	}

}
