/*
 * Holds one order's data as a plain bean: order and combo keys, combo name, count, unit and total
 * price, image address, delivery contact and address, a numeric status and a list sort index.
 * Getters and setters only read and write the fields. Nothing is validated or derived, so the
 * total price is not computed here from the count and unit price.
 */
package com.norsalia.jj.client.activity.mainpage.user.model;

/**
 *订单信息
 */
public class UserOrderModel{
   /**
    * Counts and prices are kept as the strings received, so any sum or comparison needs parsing by
    * the caller, and a field never set stays null.
    */
   private String orderkey;//String(11) 订单key
   private String combokey;//String(11) 套菜key
   private String comboname;//String(11) 套菜名
   private String combocount;//String(11) 套菜数量
   private String comboprice;//String(11) 套菜单价
   private String orderprice;//String(11) 订单总价
   private String combourl;//String(11) 套菜图片地址
   private String peoplename;//String(11) 配送人姓名
   private String peoplephone;//String(11) 配送人电话
   private String peopleaddress;//String(11) 收货地址
   private int orderstatus;//订单状态 0：未支付、1:异常的订单(已取消)、2：异常的订单(其它) \n        3：正常的订单(商家已接单)、4：正常的订单（商家未接单）\n        5：正常的订单(骑手未接单)、6：正常的订单（骑手已接单）\n        7：正常的订单(骑手已到店)、8：正常的订单（骑手已取餐）\n        9：已完成的订单
   private int indexNum;//列表排序号

public int  getIndexNum() {
    return indexNum;
}
/**
 * Stores any int as given; this class does no sorting of its own by this number.
 */
public void setIndexNum(int indexNum) {
    this.indexNum = indexNum;
}

    public int getOrderstatus() {
        return orderstatus;
    }
    /**
     * Stores any int without checking that it falls in the 0 to 9 range listed on the field.
     */
    public void setOrderstatus(int orderstatus) {
        this.orderstatus = orderstatus;
    }

    public String getOrderkey() {
        return orderkey;
    }

    public void setOrderkey(String orderkey) {
        this.orderkey = orderkey;
    }

    public String getCombokey() {
        return combokey;
    }

    public void setCombokey(String combokey) {
        this.combokey = combokey;
    }

    public String getComboname() {
        return comboname;
    }

    public void setComboname(String comboname) {
        this.comboname = comboname;
    }

    public String getCombocount() {
        return combocount;
    }

    public void setCombocount(String combocount) {
        this.combocount = combocount;
    }

    public String getComboprice() {
        return comboprice;
    }

    public void setComboprice(String comboprice) {
        this.comboprice = comboprice;
    }

    public String getOrderprice() {
        return orderprice;
    }

    public void setOrderprice(String orderprice) {
        this.orderprice = orderprice;
    }

    public String getCombourl() {
        return combourl;
    }

    public void setCombourl(String combourl) {
        this.combourl = combourl;
    }

    public String getPeoplename() {
        return peoplename;
    }

    public void setPeoplename(String peoplename) {
        this.peoplename = peoplename;
    }

    public String getPeoplephone() {
        return peoplephone;
    }

    public void setPeoplephone(String peoplephone) {
        this.peoplephone = peoplephone;
    }

    public String getPeopleaddress() {
        return peopleaddress;
    }

    public void setPeopleaddress(String peopleaddress) {
        this.peopleaddress = peopleaddress;
    }

}
