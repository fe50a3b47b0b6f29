/*
 * Carries per-state order counts for the user page: awaiting payment, awaiting receipt, awaiting
 * review, refund or after-sale, and awaiting rider assignment. Each count is a String with a plain
 * getter and setter, so callers must parse it before using it as a number.
 */
package com.norsalia.jj.client.activity.mainpage.user.model;

public class UserOrderNumModel {
    private String paynum;//待付款
    private String receivenum;//待收货
    private String appraisenum;//待评价
    private String refundnum;//退款/售后
    private String sendnum;//待分配骑手

    public String getSendnum() {
        return sendnum;
    }

    public void setSendnum(String sendnum) {
        this.sendnum = sendnum;
    }

    public String getRefundnum() {
        return refundnum;
    }

    public void setRefundnum(String refundnum) {
        this.refundnum = refundnum;
    }

    public String getPaynum() {
        return paynum;
    }

    public void setPaynum(String paynum) {
        this.paynum = paynum;
    }

    public String getReceivenum() {
        return receivenum;
    }

    public void setReceivenum(String receivenum) {
        this.receivenum = receivenum;
    }

    public String getAppraisenum() {
        return appraisenum;
    }

    public void setAppraisenum(String appraisenum) {
        this.appraisenum = appraisenum;
    }
}
