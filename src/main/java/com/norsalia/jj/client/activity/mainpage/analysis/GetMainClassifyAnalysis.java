/*
 * Reads an XML reply and builds a list of main-category models with one forward pass of a pull
 * parser. The string is stored by the constructor, and getMainClassifyModels creates a new parser
 * over it each time it is called. An opening info tag starts a fresh MainClassifyModel, recognised
 * child elements set its fields, and the closing info tag appends it to the list. A resultcode
 * other than exactly "0" makes the method return null.
 */
package com.norsalia.jj.client.activity.mainpage.analysis;

import android.util.Log;

import com.norsalia.jj.client.activity.mainpage.model.MainClassifyModel;

import java.io.StringReader;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class GetMainClassifyAnalysis {
    /**
     * XML text supplied at construction; never modified, only read by the parsing method.
     */
    private String xml;

    public GetMainClassifyAnalysis(String xml) {
        this.xml = xml;
    }

    /**
     * 获取所有的主分类列表.
     */
    public ArrayList<MainClassifyModel> getMainClassifyModels() {
        // Allocated when START_DOCUMENT is seen, which happens on the first loop pass, so an empty
        // document body still yields an empty list.
        ArrayList<MainClassifyModel> mainClassifyModels = null;
        // Current category being filled; it is null until the first opening info tag, so field
        // elements are expected only inside an info.
        MainClassifyModel mainClassifyModel = null;
        try {
            // 取得构造器
            XmlPullParserFactory mPullFactory = XmlPullParserFactory
                    .newInstance();
            XmlPullParser mPullParser = mPullFactory.newPullParser();
            mPullParser.setInput(new StringReader(xml));
            int event = mPullParser.getEventType();
            while (event != XmlPullParser.END_DOCUMENT) {
                switch (event) {
                    // 开始读文档， 创建xml里面类型的数据列表
                    case XmlPullParser.START_DOCUMENT:
                        mainClassifyModels = new ArrayList<MainClassifyModel>();
                        break;
                    // 开始读标签， 加载xml里面每个类型的数据
                    case XmlPullParser.START_TAG:
                        String parserName = mPullParser.getName();
                        if (parserName.equals("resultcode")) {
                            String result = String.valueOf(mPullParser
                                    .nextText());
                            // Exact comparison: "0" lets parsing continue, while any other text,
                            // even " 0" with a space, returns null at once.
                            if (!result.equals("0")) {
                                return null;
                            }
                        } else if (parserName.equals("info")) {
                            mainClassifyModel = new MainClassifyModel();
                        } else if (parserName.equals("classifykey")) {
                            // Advances from the opening tag to its text event; getText keeps
                            // surrounding whitespace, so padded values are stored unchanged.
                            mPullParser.next();
                            String classifykey = String.valueOf(mPullParser
                                    .getText());
                            mainClassifyModel.setClassifykey(classifykey);
                        } else if (parserName.equals("classifyname")) {
                            mPullParser.next();
                            String classifyname = String.valueOf(mPullParser
                                    .getText());
                            mainClassifyModel.setClassifyname(classifyname);
                        } else if (parserName.equals("isgoodstype")) {
                            mPullParser.next();
                            String isgoodstype = String.valueOf(mPullParser
                                    .getText());
                            mainClassifyModel.setIsgoodstype(isgoodstype);
                        } else if (parserName.equals("picurl")) {
                            mPullParser.next();
                            String picurl = String.valueOf(mPullParser
                                    .getText());
                            mainClassifyModel.setPicurl(picurl);
                        } else if (parserName.equals("url")) {
                            mPullParser.next();
                            String url = String.valueOf(mPullParser
                                    .getText());
                            mainClassifyModel.setUrl(url);
                        } else if (parserName.equals("goodstypekey")) {
                            mPullParser.next();
                            String goodstypekey = String.valueOf(mPullParser
                                    .getText());
                            mainClassifyModel.setGoodstypekey(goodstypekey);
                        } else if (parserName.equals("sort")) {
                            mPullParser.next();
                            String sort = String.valueOf(mPullParser
                                    .getText());
                            mainClassifyModel.setSort(sort);
                        } else if (parserName.equals("isend")) {
                            mPullParser.next();
                            String isend = String.valueOf(mPullParser
                                    .getText());
                            mainClassifyModel.setIsend(isend);
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        // Committing on the closing info means the list order matches the document
                        // order of the info elements.
                        if (mPullParser.getName().equals("info")) {
                            mainClassifyModels.add(mainClassifyModel);
                        }
                        break;
                }
                event = mPullParser.next();
            }
        } catch (Exception e) {
            Log.e("XmlPullParserException", e.getMessage());
        }
        // Null after a rejecting resultcode or a failure before the loop, otherwise the list built
        // above.
        return mainClassifyModels;
    }
}
