/*
 * Converts an XML response into a list of GoodsTypeModel, one per info element, walking it once
 * with a pull parser. A resultcode with text other than "0" returns null straight away. Otherwise
 * each info start tag opens a model, eleven named child tags (suptypekey through isshow) copy
 * their text into it, and each info end tag adds it to the list. Only XmlPullParserException and
 * IOException are caught; in those cases the stack trace is printed and the list collected so far
 * is returned.
 */
package com.norsalia.jj.client.activity.mainpage.analysis;

import com.norsalia.jj.client.activity.mainpage.model.GoodsTypeModel;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class GetTypeAnalysis {
    /**
     * XML text parsed by getTypeModels. Each call starts a new parser over it.
     */
    private String xml;
    public GetTypeAnalysis(String xml){
        this.xml = xml;
    }
    /**
     * Returns null for a non-"0" resultcode, or when parser setup throws before the first event.
     * Otherwise it returns a list, which is empty when no info elements appear.
     */
    public ArrayList<GoodsTypeModel> getTypeModels(){
        ArrayList<GoodsTypeModel> list = null;
        GoodsTypeModel typeModel = null;
        try{
            // 拿到XMLPullParser解析器
            XmlPullParserFactory mPullFactory = XmlPullParserFactory.newInstance();
            XmlPullParser mPullParser = mPullFactory.newPullParser();
            // 给解析器设置StringReader
            mPullParser.setInput(new StringReader(xml));
            // 通过解析器，拿到第一个事件并赋值给evtType(一般为文档开始事件)
            int evtType=mPullParser.getEventType();
            // Shared by every branch below. Each branch overwrites it before use, so no value
            // carries over from one tag to the next.
            String nextText;
            // 判断事件是不是为文档的结束事件
            while(evtType != XmlPullParser.END_DOCUMENT){
                switch (evtType){
                    case XmlPullParser.START_DOCUMENT:      // 文档开始事件
                        // The first loop pass always sees START_DOCUMENT, so the list exists
                        // before any info end tag can be reached.
                        list = new ArrayList<GoodsTypeModel>();
                        break;
                    case XmlPullParser.START_TAG:           // 各种元素开始事件
                        // 得到当前元素的名字
                        String name = mPullParser.getName();
                        if(name.equals("resultcode")){      //判断是不是resultcode元素
                            // mPullParser.nextText() 读取元素的文本内容
                            nextText = String.valueOf(mPullParser.nextText());
                            if(!nextText.equals("0")){
                                return null;
                            }
                        }else if(name.equals("info")){
                            typeModel = new GoodsTypeModel();
                        }else if(name.equals("suptypekey")){
                            // next moves onto the tag's text event. After the loop's own next, the
                            // parser sits on this tag's end tag, which the END_TAG case passes
                            // over.
                            mPullParser.next();
                            // String.valueOf gives "null" when getText returns null, so the setter
                            // never receives a null reference.
                            nextText = String.valueOf(mPullParser.getText());
                            typeModel.setSuptypekey(nextText);
                        }else if(name.equals("typekey")){
                            mPullParser.next();
                            nextText = String.valueOf(mPullParser.getText());
                            typeModel.setTypeKey(nextText);
                        }else if(name.equals("typename")){
                            mPullParser.next();
                            nextText = String.valueOf(mPullParser.getText());
                            typeModel.setTypename(nextText);
                        }else if(name.equals("typedesc")){
                            mPullParser.next();
                            nextText = String.valueOf(mPullParser.getText());
                            typeModel.setTypedesc(nextText);
                        }else if(name.equals("addtime")){
                            mPullParser.next();
                            nextText = String.valueOf(mPullParser.getText());
                            typeModel.setAddtime(nextText);
                        }else if(name.equals("upptime")){
                            mPullParser.next();
                            nextText = String.valueOf(mPullParser.getText());
                            typeModel.setUpptime(nextText);
                        }else if(name.equals("orderflag")){
                            mPullParser.next();
                            nextText = String.valueOf(mPullParser.getText());
                            typeModel.setOrderflag(nextText);
                        }else if(name.equals("isend")){
                            mPullParser.next();
                            nextText = String.valueOf(mPullParser.getText());
                            typeModel.setIsend(nextText);
                        }else if(name.equals("typecolor")){
                            mPullParser.next();
                            nextText = String.valueOf(mPullParser.getText());
                            typeModel.setTypecolor(nextText);
                        }else if(name.equals("typepic")){
                            mPullParser.next();
                            nextText = String.valueOf(mPullParser.getText());
                            typeModel.setTypePic(nextText);
                        }else if(name.equals("isshow")){
                            mPullParser.next();
                            nextText = String.valueOf(mPullParser.getText());
                            // The isshow tag is stored through setIshow.
                            typeModel.setIshow(nextText);
                        }
                        break;
                    case XmlPullParser.END_TAG:             // 各种元素结束的事件
                        if(mPullParser.getName().equals("info")){
                            // typeModel is kept after adding. The next info start tag replaces it
                            // with a new object, so list entries stay distinct.
                            list.add(typeModel);
                        }
                        break;
                }
                // 每次while循环都要重新赋值,否则出现死循环
                evtType=mPullParser.next();
            }
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return list;
    }
}
