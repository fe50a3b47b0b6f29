/*
 * Carries one shop order as strings: pickup code, counts, times, print flags, trade type, buyer
 * and shop identity, two status codes, delivery address, amounts and refund flags, plus a list of
 * its goods lines. It is Serializable, so a whole order with its goods list can be handed between
 * components; for a non-empty list, the element type must be serializable too. Every accessor
 * simply stores or returns its field, so no status, amount or flag is checked or converted here.
 */
package com.norsalia.jj.client.activity.mainpage.shopping.model;

import java.io.Serializable;
import java.util.ArrayList;

public class ShopOrderListModel implements Serializable {

    /**
     * Fixed version id; keep it in step with the field set so serialized orders written and read
     * by different builds still match.
     */
    private static final long serialVersionUID = 1L;

    /**
     * These accessors sit above their field; Java allows methods to use a field declared later in
     * the class body.
     */
    public String getHappyinesscode() {
        return happyinesscode;
    }

    public void setHappyinesscode(String happyinesscode) {
        this.happyinesscode = happyinesscode;
    }

    private String happyinesscode;// 幸福密码
    private String count;// 挂单商品总数
    private String paytime;// 支付时间
    private String isprint;// 是否打印
    private String isbarcode;// 是否需要打印条形码
    /**
     * No unit or format is fixed here; the value is whatever string the caller sets.
     */
    private String addtime;
    /**
     * Compare as text, e.g. "1".equals(getTradetype()) for a normal order; == on strings tests
     * identity, not value.
     */
    private String tradetype;// 订单大类类型：1普通订单、2组合订单
    /**
     * Typed as a list of MyOrderGoodsModel; null until set, and the getter returns the same list
     * object.
     */
    private ArrayList<MyOrderGoodsModel> shopGoodListModels;
    private String ordercode;// 订单编号
    private String userkey;// 用户key
    private String username;// 用户昵称
    private String shopkey;// 商家key
    private String shopname;// 商家名字
    /**
     * There are two separate status codes. This one is the shop-side flow and the next is the
     * buyer-side flow. The same digit means different things, e.g. "2" is awaiting shipment here
     * but cancelled in orderuserstatus.
     */
    private String orderstatus;// 订单状态(0-待支付，1-待接单，2-待发货，3-配送中，4-待退款，5-退款中；6-已退款，7-已完成,8-取消订单)
    private String orderuserstatus;// 订单用户状态(0-待支付，1-待收货，2-已取消，3-已完成,4-退款中，5-部分商品支持退货)
    private String provice;// 收货人省份
    private String city;// 收货人地区
    private String area;// 收货人详细地址
    /**
     * Amounts are strings. Adding goods total and freight needs parsing: "12.50" and "3.00" give
     * 15.50 only after conversion, while string + string gives "12.503.00".
     */
    private String transactionamount;// 商品总金额
    private String freight;// 运费
    private String refundstatus;// 是否存在退货商品（0-无，1-有）
    private String refundmoney;
    private String isrefundmoney;// 是否已退款(0-未退款，1-已退款)
    private String reveivetime;

    /**
     * Each remaining accessor stores or returns its field unchanged; a field never set stays null,
     * so callers must check before parsing.
     */
    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public String getPaytime() {
        return paytime;
    }

    public void setPaytime(String paytime) {
        this.paytime = paytime;
    }

    public String getIsprint() {
        return isprint;
    }

    public void setIsprint(String isprint) {
        this.isprint = isprint;
    }

    public String getIsbarcode() {
        return isbarcode;
    }

    public void setIsbarcode(String isbarcode) {
        this.isbarcode = isbarcode;
    }

    public String getAddtime() {
        return addtime;
    }

    public void setAddtime(String addtime) {
        this.addtime = addtime;
    }

    public String getTradetype() {
        return tradetype;
    }

    public void setTradetype(String tradetype) {
        this.tradetype = tradetype;
    }

    public ArrayList<MyOrderGoodsModel> getShopGoodListModels() {
        return shopGoodListModels;
    }

    public void setShopGoodListModels(ArrayList<MyOrderGoodsModel> shopGoodListModels) {
        this.shopGoodListModels = shopGoodListModels;
    }

    public String getOrdercode() {
        return ordercode;
    }

    public void setOrdercode(String ordercode) {
        this.ordercode = ordercode;
    }

    public String getUserkey() {
        return userkey;
    }

    public void setUserkey(String userkey) {
        this.userkey = userkey;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getShopkey() {
        return shopkey;
    }

    public void setShopkey(String shopkey) {
        this.shopkey = shopkey;
    }

    public String getShopname() {
        return shopname;
    }

    public void setShopname(String shopname) {
        this.shopname = shopname;
    }

    public String getOrderstatus() {
        return orderstatus;
    }

    public void setOrderstatus(String orderstatus) {
        this.orderstatus = orderstatus;
    }

    public String getOrderuserstatus() {
        return orderuserstatus;
    }

    public void setOrderuserstatus(String orderuserstatus) {
        this.orderuserstatus = orderuserstatus;
    }

    public String getProvice() {
        return provice;
    }

    public void setProvice(String provice) {
        this.provice = provice;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getTransactionamount() {
        return transactionamount;
    }

    public void setTransactionamount(String transactionamount) {
        this.transactionamount = transactionamount;
    }

    public String getFreight() {
        return freight;
    }

    public void setFreight(String freight) {
        this.freight = freight;
    }

    public String getRefundstatus() {
        return refundstatus;
    }

    public void setRefundstatus(String refundstatus) {
        this.refundstatus = refundstatus;
    }

    public String getIsrefundmoney() {
        return isrefundmoney;
    }

    public void setIsrefundmoney(String isrefundmoney) {
        this.isrefundmoney = isrefundmoney;
    }

    public String getRefundmoney() {
        return refundmoney;
    }

    public void setRefundmoney(String refundmoney) {
        this.refundmoney = refundmoney;
    }

    public String getReveivetime() {
        return reveivetime;
    }

    public void setReveivetime(String reveivetime) {
        this.reveivetime = reveivetime;
    }

}
