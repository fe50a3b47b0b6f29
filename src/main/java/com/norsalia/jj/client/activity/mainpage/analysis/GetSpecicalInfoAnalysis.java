/*
 * Reads an XML response into a list of GoodsModel_New, one per info element, using a pull parser.
 * Each info start tag creates an entry, and the goodskey, goodsname, goodstype, priceold, pricelow
 * and goodspics tags fill it from their text. The info end tag appends the entry. A resultcode
 * other than "0" makes the method return null; any exception is printed and whatever list exists
 * is returned.
 */
package com.norsalia.jj.client.activity.mainpage.analysis;

import com.norsalia.jj.client.activity.mainpage.shop.model.GoodsModel_New;

import java.io.StringReader;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class GetSpecicalInfoAnalysis {
    private String xmlStr;
    public GetSpecicalInfoAnalysis(String xmlStr){
        this.xmlStr = xmlStr;
    }
    /**
     * The result is null for a non-"0" resultcode, or for a failure before the first event.
     * Otherwise the entries keep document order.
     */
    public ArrayList<GoodsModel_New> getSpecicalInfo() {
        ArrayList<GoodsModel_New> GoodsModel = null;
        GoodsModel_New goodsModel = null;
        try {
            // 拿到XMLPullParser解析器
            XmlPullParserFactory mPullFactory = XmlPullParserFactory.newInstance();
            XmlPullParser mPullParser = mPullFactory.newPullParser();
            // 给解析器设置StringReader
            mPullParser.setInput(new StringReader(xmlStr));
            // 通过解析器，拿到第一个事件并赋值给evtType(一般为文档开始事件)
            int evtType=mPullParser.getEventType();
            // 判断事件是不是为文档的结束事件
            while(evtType != XmlPullParser.END_DOCUMENT){
                switch (evtType){
                    case XmlPullParser.START_DOCUMENT:      // 文档开始事件
                        // The first pass always sees START_DOCUMENT, so the list exists before any
                        // info end tag is reached.
                        GoodsModel = new ArrayList<>();
                        break;
                    case XmlPullParser.START_TAG:           // 各种元素开始事件
                        // 得到当前元素的名字
                        String name = mPullParser.getName();
                        if(name.equals("resultcode")){      //判断是不是resultcode元素
                            // mPullParser.nextText() 读取元素的文本内容
                            String nextText = String.valueOf(mPullParser.nextText());
                            if(!nextText.equals("0")){
                                return null;
                            }
                        }else if(name.equals("info")){
                            goodsModel = new GoodsModel_New();
                        }else if(name.equals("goodskey")){
                           // Moving onto the text event here lets getText read the value. The
                           // loop's next then reaches this field's end tag, which has no effect
                           // unless it is named info.
                           mPullParser.next();
                           // String.valueOf maps a null text to "null". The four setters below
                           // receive getText unchanged, null included.
                           goodsModel.setGoodsKey(String.valueOf(mPullParser.getText()));
                        }else if(name.equals("goodsname")){
                           mPullParser.next();
                           goodsModel.setGoodsName(String.valueOf(mPullParser.getText()));
                        }else if(name.equals("goodstype")){
                           mPullParser.next();
                           goodsModel.setGoodsType(mPullParser.getText());
                        }else if(name.equals("priceold")){
                           mPullParser.next();
                           goodsModel.setPriceOld(mPullParser.getText());
                        }else if(name.equals("pricelow")){
                           mPullParser.next();
                           goodsModel.setPriceLow(mPullParser.getText());
                        }else if(name.equals("goodspics")){
                           mPullParser.next();
                           goodsModel.setGoodsPics(mPullParser.getText());
                        }
                        break;
                    case XmlPullParser.END_TAG:             // 各种元素结束的事件
                        if(mPullParser.getName().equals("info")){
                            // Only a closing info tag adds an entry, so an info element truncated
                            // before its end tag is dropped.
                            GoodsModel.add( goodsModel);
                            goodsModel = null;
                        }
                        break;
                }
                // 每次while循环都要重新赋值,否则出现死循环
                evtType=mPullParser.next();
            }
        } catch (Exception e){
            // Any exception ends the loop here, and the method returns the entries completed so
            // far.
            e.printStackTrace();
        }
        return GoodsModel;
    }
}
