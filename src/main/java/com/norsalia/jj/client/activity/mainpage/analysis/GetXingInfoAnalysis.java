/*
 * Parses an XML response into a list of YiShiZhuXingModel entries, one per move element, in a
 * single pull-parser pass. The resultcode element must read "0", or the method returns null. Move
 * child tags such as movekey, moveprice or soldcount fill the current entry, and the move end tag
 * adds it to the list and clears the reference. Any exception is printed, and the list gathered so
 * far is returned.
 */
package com.norsalia.jj.client.activity.mainpage.analysis;

import com.norsalia.jj.client.activity.mainpage.model.YiShiZhuXingModel;

import java.io.StringReader;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class GetXingInfoAnalysis {
        /**
         * Raw XML kept for getXingInfo, which parses it anew on each call.
         */
        private String xmlStr;
        public GetXingInfoAnalysis (String xmlStr){
            this.xmlStr = xmlStr;
        }
        /**
         * Returns null when resultcode is not "0", or when setup throws before the first event.
         * Otherwise it returns the entries in document order, possibly none.
         */
        public ArrayList<YiShiZhuXingModel> getXingInfo() {
        ArrayList<YiShiZhuXingModel> yiShiZhuXingModels = null;
        YiShiZhuXingModel yiShiZhuXingModel = null;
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
                        // START_DOCUMENT is seen only on the first pass, so the list is created
                        // once, before any move end tag.
                        yiShiZhuXingModels = new ArrayList<>();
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
                        }else if(name.equals("move")){
                             // Each move start tag allocates a fresh model that the following
                             // child tags fill.
                             yiShiZhuXingModel = new YiShiZhuXingModel();
                        }else if(name.equals("movekey")){
                            // next steps onto the text event. The loop's next then reaches this
                            // field's end tag, which the END_TAG case ignores.
                            mPullParser.next();
                            // String.valueOf yields "null" for a null text. The setters further
                            // down take getText as it is.
                            String nextText = String.valueOf(mPullParser.getText());
                            yiShiZhuXingModel.setKey(nextText);
                        }else if(name.equals("movename")){
                            mPullParser.next();
                            String nextText = String.valueOf(mPullParser.getText());
                            yiShiZhuXingModel.setName(nextText);
                        }else if(name.equals("movedesc")){
                            mPullParser.next();
                            yiShiZhuXingModel.setDesc(mPullParser.getText());
                        }else if(name.equals("moveprice")){
                            mPullParser.next();
                            yiShiZhuXingModel.setPrice(mPullParser.getText());
                        }else if(name.equals("nowprice")){
                            mPullParser.next();
                            yiShiZhuXingModel.setNowPrice(mPullParser.getText());
                        }else if(name.equals("moveadress")){
                            mPullParser.next();
                            yiShiZhuXingModel.setAddress(mPullParser.getText());
                        }else if(name.equals("moveurl")){
                            mPullParser.next();
                            yiShiZhuXingModel.setUrl(mPullParser.getText());
                        }else if(name.equals("status")){
                            mPullParser.next();
                            yiShiZhuXingModel.setStatus(mPullParser.getText());
                        }else if(name.equals("sort")){
                            mPullParser.next();
                            yiShiZhuXingModel.setSort(mPullParser.getText());
                        }else if(name.equals("soldcount")){
                            mPullParser.next();
                            // Integer.parseInt throws NumberFormatException for text such as "" or
                            // "3.5". The catch below absorbs it, and the entries completed earlier
                            // are returned. The same holds for commentcount.
                            yiShiZhuXingModel.setSoldCount(Integer.parseInt(mPullParser.getText()));
                        }else if(name.equals("commentcount")){
                            mPullParser.next();
                            yiShiZhuXingModel.setCommentcount(Integer.parseInt(mPullParser.getText()));
                        }else if(name.equals("movetype")){
                            mPullParser.next();
                            yiShiZhuXingModel.setType(mPullParser.getText());
                        }
                        break;
                    case XmlPullParser.END_TAG:             // 各种元素结束的事件
                        if(mPullParser.getName().equals("move")){
                            // An entry is added only at the move end tag, so an element cut off
                            // before it closes is left out.
                            yiShiZhuXingModels.add(yiShiZhuXingModel);
                            yiShiZhuXingModel = null;
                        }
                        break;
                }
                // 每次while循环都要重新赋值,否则出现死循环
                evtType=mPullParser.next();
            }
        } catch (Exception e){
            // Catching Exception sends parse, I/O and number errors down one path, which prints
            // the trace and returns the partial list.
            e.printStackTrace();
        }
        return yiShiZhuXingModels;
    }
}
