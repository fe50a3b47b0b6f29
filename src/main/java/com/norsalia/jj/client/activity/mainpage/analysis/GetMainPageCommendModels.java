/*
 * Parses the home-page recommendation XML into a list of MainPageCommendModel objects with a
 * single pull-parser pass. The constructor stores the reply and getCommendModels builds a new
 * parser over it on every call. An opening info starts a model, recognised child elements fill it,
 * and the closing info appends it. Most fields are stored as text, while orderflag is converted to
 * an integer, and a resultcode other than "0" makes the method return null.
 */
package com.norsalia.jj.client.activity.mainpage.analysis;

import com.norsalia.jj.client.activity.mainpage.model.MainPageCommendModel;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class GetMainPageCommendModels {
    /**
     * Reply XML given to the constructor and read only by getCommendModels.
     */
    private String mResultXml;

    public GetMainPageCommendModels(String mResultXml) {
        this.mResultXml = mResultXml;
    }

    /**
     * 获取首页推荐列表数据
     */
    public ArrayList<MainPageCommendModel> getCommendModels() {
        // Created on START_DOCUMENT, the first event, so it is null only if the factory or parser
        // setup throws first.
        ArrayList<MainPageCommendModel> commendModels = null;
        // Recommendation being filled; it is null until the first opening info tag, so field
        // elements are expected inside info.
        MainPageCommendModel commentModel = null;
        try {
            // 取得构造器
            XmlPullParserFactory mPullFactory = XmlPullParserFactory
                    .newInstance();
            XmlPullParser mPullParser = mPullFactory.newPullParser();
            mPullParser.setInput(new StringReader(mResultXml));
            int event = mPullParser.getEventType();
            while (event != XmlPullParser.END_DOCUMENT) {
                switch (event) {
                    // 开始读文档， 创建xml里面类型的数据列表
                    case XmlPullParser.START_DOCUMENT:
                        commendModels = new ArrayList<MainPageCommendModel>();
                        break;
                    // 开始读标签， 加载xml里面每个类型的数据
                    case XmlPullParser.START_TAG:
                        String parserName = mPullParser.getName();
                        if (parserName.equals("resultcode")) {
                            String result = String.valueOf(mPullParser
                                    .nextText());
                            // Any text other than exactly "0" returns null, so a reply with
                            // resultcode "1" yields no list even if info elements follow or
                            // precede it.
                            if (!result.equals("0")) {
                                return null;
                            }
                        } else if (parserName.equals("info")) {
                            commentModel = new MainPageCommendModel();
                        } else if (parserName.equals("datapic")) {
                            // Moves from the opening tag onto its text; an empty element leaves
                            // the parser on END_TAG, where getText is null and the stored value
                            // becomes the string "null".
                            mPullParser.next();
                            String datapic = String.valueOf(mPullParser
                                    .getText());
                            commentModel.setDataPic(datapic);
                        } else if (parserName.equals("dataurl")) {
                            mPullParser.next();
                            String dataurl = String.valueOf(mPullParser
                                    .getText());
                            commentModel.setDataUrl(dataurl);
                        } else if (parserName.equals("datatype")) {
                            mPullParser.next();
                            String result = String.valueOf(mPullParser
                                    .getText());
                            commentModel.setDataType(result);
                        } else if (parserName.equals("status")) {
                            mPullParser.next();
                            String res = String.valueOf(mPullParser
                                    .getText());
                            commentModel.setStatus(res);
                        } else if (parserName.equals("addtime")) {
                            mPullParser.next();
                            // Same text read as the other fields, just passed straight to the
                            // setter without a local variable.
                            commentModel.setAddtime(String.valueOf(mPullParser.getText()));
                        } else if (parserName.equals("objkey")) {
                            mPullParser.next();
                            String result = String.valueOf(mPullParser.getText());
                            commentModel.setObjkey(result);
                        } else if (parserName.equals("orderflag")) {
                            mPullParser.next();
                            // The text must be a bare integer: "3" stores 3, but " 3", "abc" or an
                            // empty element throws NumberFormatException.
                            try {
                                commentModel.setOrderflag(Integer.valueOf(mPullParser
                                        .getText()));
                            } catch (NumberFormatException e) {
                                e.printStackTrace();
                            }
                        } else if (parserName.equals("dataname")) {
                            mPullParser.next();
                            String result = String.valueOf(mPullParser.getText());
                            commentModel.setDataName(result);
                        } else if (parserName.equals("datakey")) {
                            mPullParser.next();
                            String result = String.valueOf(mPullParser
                                    .getText());
                            commentModel.setDatakey(result);
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        // Only the closing info commits the model, so the list keeps document
                        // order of completed entries.
                        if (mPullParser.getName().equals("info")) {
                            commendModels.add(commentModel);
                        }
                        break;
                }
                event = mPullParser.next();
            }
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Empty when no info element appears, null after a rejecting resultcode.
        return commendModels;
    }
}
