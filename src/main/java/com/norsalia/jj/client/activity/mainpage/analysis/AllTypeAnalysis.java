/*
 * Turns an XML reply string into a list of goods-type models by walking it once with a pull
 * parser. The constructor only stores the string, and each call to getTypeModels builds a fresh
 * parser over it, so repeated calls reparse from the start. Every info element becomes one
 * GoodsTypeModel, and each recognised child element copies its text into the matching setter. A
 * resultcode element whose text is not exactly "0" makes the whole call return null, even if some
 * info elements were already collected.
 */
package com.norsalia.jj.client.activity.mainpage.analysis;

import com.norsalia.jj.client.activity.mainpage.model.GoodsTypeModel;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class AllTypeAnalysis {
    /**
     * Raw XML kept as given; it is read only when getTypeModels runs and is never changed.
     */
    private String xml;

    public AllTypeAnalysis(String xml) {
        this.xml = xml;
    }

    /**
     * 获取所有的分类.
     */
    public ArrayList<GoodsTypeModel> getTypeModels() {
        // Stays null until the parser reports START_DOCUMENT, so a failure before that point, such
        // as creating the factory, makes the method return null rather than an empty list.
        ArrayList<GoodsTypeModel> typeModels = null;
        // Model for the info element currently open; field tags are only expected after an opening
        // info tag, since until then this is null.
        GoodsTypeModel typeModel = null;
        try {
            // 取得构造器
            XmlPullParserFactory mPullFactory = XmlPullParserFactory
                    .newInstance();
            XmlPullParser mPullParser = mPullFactory.newPullParser();
            mPullParser.setInput(new StringReader(xml));
            // Right after setInput the event is START_DOCUMENT, so the first pass through the
            // switch creates the list.
            int event = mPullParser.getEventType();
            while (event != XmlPullParser.END_DOCUMENT) {
                switch (event) {
                    // 开始读文档， 创建xml里面类型的数据列表
                    case XmlPullParser.START_DOCUMENT:
                        typeModels = new ArrayList<GoodsTypeModel>();
                        break;
                    // 开始读标签， 加载xml里面每个类型的数据
                    case XmlPullParser.START_TAG:
                        // Only the element name is tested, so wrapper elements around info and any
                        // unknown names fall through every branch and are ignored.
                        String parserName = mPullParser.getName();
                        if (parserName.equals("resultcode")) {
                            // nextText reads the text and leaves the parser on the closing tag;
                            // the test is an exact string match, so "0" continues while "1", "00"
                            // or " 0" all return null.
                            String result = String.valueOf(mPullParser
                                    .nextText());
                            if (!result.equals("0")) {
                                return null;
                            }
                        } else if (parserName.equals("info")) {
                            typeModel = new GoodsTypeModel();
                        } else if (parserName.equals("suptypekey")) {
                            // Steps from the opening tag onto its text, so
                            // <typename>Tea</typename> gives "Tea"; for an empty element next
                            // lands on END_TAG, getText gives null and String.valueOf stores the
                            // string "null".
                            mPullParser.next();
                            String subTypeKey = String.valueOf(mPullParser
                                    .getText());
                            // A repeated suptypekey inside the same info overwrites the earlier
                            // value, because each match just calls the setter again.
                            typeModel.setSuptypekey(subTypeKey);
                        } else if (parserName.equals("typekey")) {
                            mPullParser.next();
                            String typeKey = String.valueOf(mPullParser
                                    .getText());
                            typeModel.setTypeKey(typeKey);
                        } else if (parserName.equals("typename")) {
                            mPullParser.next();
                            String typename = String.valueOf(mPullParser
                                    .getText());
                            typeModel.setTypename(typename);
                        } else if (parserName.equals("typedesc")) {
                            mPullParser.next();
                            String typedesc = String.valueOf(mPullParser
                                    .getText());
                            typeModel.setTypedesc(typedesc);
                        } else if (parserName.equals("addtime")) {
                            mPullParser.next();
                            String addtime = String.valueOf(mPullParser
                                    .getText());
                            typeModel.setAddtime(addtime);
                        } else if (parserName.equals("upptime")) {
                            mPullParser.next();
                            String upptime = String.valueOf(mPullParser
                                    .getText());
                            typeModel.setUpptime(upptime);
                        } else if (parserName.equals("orderflag")) {
                            mPullParser.next();
                            String orderflag = String.valueOf(mPullParser
                                    .getText());
                            typeModel.setOrderflag(orderflag);
                        } else if (parserName.equals("isend")) {
                            mPullParser.next();
                            String isend = String.valueOf(mPullParser.getText());
                            typeModel.setIsend(isend);
                        } else if (parserName.equals("typecolor")) {
                            mPullParser.next();
                            String typecolor = String.valueOf(mPullParser
                                    .getText());
                            typeModel.setTypecolor(typecolor);
                        } else if (parserName.equals("typepic")) {
                            mPullParser.next();
                            String typepic = String.valueOf(mPullParser
                                    .getText());
                            typeModel.setTypePic(typepic);
                        } else if (parserName.equals("isshow")) {
                            mPullParser.next();
                            String isshow = String.valueOf(mPullParser
                                    .getText());
                            typeModel.setIshow(isshow);
                        }
                        break;
                    // Only the closing info tag commits the model, so an info that is never closed
                    // is not added.
                    case XmlPullParser.END_TAG:
                        if (mPullParser.getName().equals("info")) {
                            typeModels.add(typeModel);
                        }
                        break;
                }
                // For a field element this moves from its text onto its END_TAG, which the next
                // iteration sees and skips.
                event = mPullParser.next();
            }
        } catch (XmlPullParserException e) {
            // Parse and read errors are only printed; the list filled so far is then returned, so
            // a truncated document yields the models completed before the error.
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Null on a nonzero resultcode or early failure, empty when no info element appears,
        // otherwise one model per closed info in document order.
        return typeModels;
    }
}
