/*
 * Parses a refund-detail XML response string into one RefundDetailModel using an XmlPull parser.
 * The constructor only stores the text, and parsing happens when getRefundDetailModel is called.
 * That call walks the events once: a resultcode other than "0" aborts with null, an info start tag
 * creates the model, and each known field tag after it copies its text into the matching setter.
 * Each call builds a fresh parser over the stored text, so the same instance can be parsed again.
 */
package com.norsalia.jj.client.activity.mainpage.shopping.analysis;

import com.norsalia.jj.client.activity.mainpage.shopping.model.RefundDetailModel;

import java.io.IOException;
import java.io.StringReader;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * 	功能描述： 退款信息解析 <br>
 */
public class RefundDetailAnalysis {
    /**
     * Raw response text, wrapped in a new StringReader on every parse, so it must be non-null by
     * the time getRefundDetailModel runs.
     */
    private String xml;

    public RefundDetailAnalysis(String xml) {
        this.xml = xml;
    }

    /**
     * Returns the model filled from the last info element seen, or null when the result code is
     * not "0" or no info element appears. Parser and I/O errors are printed and the partly filled
     * model is returned. Other runtime exceptions are not caught here and reach the caller, such
     * as a field tag arriving while the model is still null before info.
     */
    public RefundDetailModel getRefundDetailModel(){
        // Stays null until an info tag is met, and that null is also the result for a document
        // with no info element.
        RefundDetailModel refundDetailModel = null;
        try {
            XmlPullParserFactory mPullFactory = XmlPullParserFactory.newInstance();
            XmlPullParser mPullParser = mPullFactory.newPullParser();
            mPullParser.setInput(new StringReader(xml));
            // The parser starts on START_DOCUMENT, and the loop moves forward one event per pass
            // until END_DOCUMENT.
            int eventtype = mPullParser.getEventType();
            while(eventtype != XmlPullParser.END_DOCUMENT){
                switch (eventtype) {
                    case XmlPullParser.START_DOCUMENT:

                        break;

                    case XmlPullParser.START_TAG:
                        String parserName = mPullParser.getName();
                        // nextText reads the element's text and leaves the parser on its end tag.
                        // Any value but "0", for example "1" or the empty string from an empty
                        // element, returns null at once and drops fields already read.
                        if (parserName.equals("resultcode")) {//	返回值判断
                            String flag = String.valueOf(mPullParser.nextText());
                            if (!flag.equals("0")) {
                                return null;
                            }
                        } else if (parserName.equals("info")) {//	返回数据起始
                            // A second info element replaces the model, so only fields set after
                            // the last info tag end up in the result.
                            refundDetailModel = new RefundDetailModel();
                        } else if (parserName.equals("refundid")) {
                            // Every field branch steps once onto the text event and hands its text
                            // to a setter. This consumes the text, so the loop's own next() then
                            // lands on the field's closing tag. String.valueOf turns a null text
                            // into the four-letter string "null" rather than null.
                            mPullParser.next();
                            refundDetailModel.setRefundid(String.valueOf(mPullParser.getText()));
                        } else if (parserName.equals("ordercode")) {
                            mPullParser.next();
                            refundDetailModel.setOrdercode(String.valueOf(mPullParser.getText()));
                        } else if (parserName.equals("userkey")) {
                            mPullParser.next();
                            refundDetailModel.setUserkey(String.valueOf(mPullParser.getText()));
                        } else if(parserName.equals("goodsordercode")){
                            mPullParser.next();
                            refundDetailModel.setGoodsordercode(String.valueOf(mPullParser.getText()));
                        } else if(parserName.equals("oredershopcode")){
                            mPullParser.next();
                            refundDetailModel.setOredershopcode(String.valueOf(mPullParser.getText()));
                        } else if(parserName.equals("refundmoney")){
                            mPullParser.next();
                            refundDetailModel.setRefundmoney(String.valueOf(mPullParser.getText()));
                        } else if(parserName.equals("refundstatus")){
                            mPullParser.next();
                            refundDetailModel.setRefundstatus(String.valueOf(mPullParser.getText()));
                        } else if(parserName.equals("refundreason")){
                            mPullParser.next();
                            refundDetailModel.setRefundreason(String.valueOf(mPullParser.getText()));
                        } else if(parserName.equals("refundkey")){
                            mPullParser.next();
                            refundDetailModel.setRefundkey(String.valueOf(mPullParser.getText()));
                        } else if(parserName.equals("refundtype")){
                            mPullParser.next();
                            refundDetailModel.setRefundtype(String.valueOf(mPullParser.getText()));
                        } else if(parserName.equals("refundtypename")){
                            mPullParser.next();
                            refundDetailModel.setRefundtypename(String.valueOf(mPullParser.getText()));
                        } else if(parserName.equals("applycause")){
                            mPullParser.next();
                            refundDetailModel.setApplycause(String.valueOf(mPullParser.getText()));
                        } else if(parserName.equals("applycausename")){
                            mPullParser.next();
                            refundDetailModel.setApplycausename(String.valueOf(mPullParser.getText()));
                        } else if(parserName.equals("skukey")){
                            mPullParser.next();
                            refundDetailModel.setSkukey(String.valueOf(mPullParser.getText()));
                        } else if(parserName.equals("waybillcode")){
                            mPullParser.next();
                            refundDetailModel.setWaybillcode(String.valueOf(mPullParser.getText()));
                        } else if(parserName.equals("sendtime")){
                            mPullParser.next();
                            refundDetailModel.setSendtime(String.valueOf(mPullParser.getText()));
                        } else if(parserName.equals("sendtype")){
                            mPullParser.next();
                            refundDetailModel.setSendtype(String.valueOf(mPullParser.getText()));
                        } else if(parserName.equals("logisticscompany")){
                            mPullParser.next();
                            refundDetailModel.setLogisticscompany(String.valueOf(mPullParser.getText()));
                        } else if(parserName.equals("agreerefundtime")){
                            mPullParser.next();
                            refundDetailModel.setAgreerefundtime(String.valueOf(mPullParser.getText()));
                        } else if(parserName.equals("refundtime")){
                            mPullParser.next();
                            refundDetailModel.setRefundtime(String.valueOf(mPullParser.getText()));
                        } else if(parserName.equals("receivertime")){
                            mPullParser.next();
                            refundDetailModel.setReceivertime(String.valueOf(mPullParser.getText()));
                        } else if(parserName.equals("refuseexplain")){
                            mPullParser.next();
                            refundDetailModel.setRefuseexplain(String.valueOf(mPullParser.getText()));
                        } else if(parserName.equals("status")){
                            mPullParser.next();
                            refundDetailModel.setStatus(String.valueOf(mPullParser.getText()));
                        } else if(parserName.equals("affixurl")){
                            mPullParser.next();
                            refundDetailModel.setAffixurl(String.valueOf(mPullParser.getText()));
                        } else if(parserName.equals("refundmaxmoney")){
                            mPullParser.next();
                            refundDetailModel.setRefundmaxmoney(String.valueOf(mPullParser.getText()));
                        } else if(parserName.equals("goodsstatus")){
                            mPullParser.next();
                            refundDetailModel.setGoodsstatus(String.valueOf(mPullParser.getText()));
                        } else if(parserName.equals("orderstatus")){
                            mPullParser.next();
                            refundDetailModel.setOrderstatus(String.valueOf(mPullParser.getText()));
                        } else if(parserName.equals("moneyinfo")){
                            mPullParser.next();
                            refundDetailModel.setMoneyinfo(String.valueOf(mPullParser.getText()));
                        } else if(parserName.equals("tel")){
                            mPullParser.next();
                            refundDetailModel.setTel(String.valueOf(mPullParser.getText()));
                        }

                        // Tag names not listed above fall through with no effect, so extra
                        // elements in the response are ignored.
                        break;
                }
                // Only START_TAG events are acted on. End tags and text outside the field elements
                // simply pass through here, and the model keeps every value set since its info
                // tag.
                eventtype = mPullParser.next();
            }
        } catch (XmlPullParserException e) {
            // Malformed XML or a read error stops parsing. The stack trace is printed and whatever
            // the model holds at that point is returned below.
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return refundDetailModel;
    }
}
