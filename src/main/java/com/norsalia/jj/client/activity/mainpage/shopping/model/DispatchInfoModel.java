/*
 * Holds one dispatch record as ten independent String fields, each read and written only through
 * its own getter and setter pair. Nothing is parsed, checked or derived: keys, the telephone, the
 * add time and the post status are kept exactly as text, and every field stays null until its
 * setter runs. Unlike several other models in this package, the class does not implement
 * Serializable.
 */
package com.norsalia.jj.client.activity.mainpage.shopping.model;

public class DispatchInfoModel {
    private String formkey;
    private String recordkey;
    private String empkey;
    private String dictionarykey;
    private String recordinfo;
    private String ordercode;
    private String empname;
    private String emptelephone;
    private String addtime;
    /**
     * poststatus is a plain String, so a status check must compare text and handle null when the
     * source never set it.
     */
    private String poststatus;

    public String getPoststatus() {
        return poststatus;
    }

    /**
     * Setters overwrite without validation, so an empty string and null are both stored as given
     * and callers decide what counts as missing.
     */
    public void setPoststatus(String poststatus) {
        this.poststatus = poststatus;
    }

    public String getFormkey() {
        return formkey;
    }

    public void setFormkey(String formkey) {
        this.formkey = formkey;
    }

    public String getRecordkey() {
        return recordkey;
    }

    public void setRecordkey(String recordkey) {
        this.recordkey = recordkey;
    }

    public String getEmpkey() {
        return empkey;
    }

    public void setEmpkey(String empkey) {
        this.empkey = empkey;
    }

    public String getDictionarykey() {
        return dictionarykey;
    }

    public void setDictionarykey(String dictionarykey) {
        this.dictionarykey = dictionarykey;
    }

    public String getRecordinfo() {
        return recordinfo;
    }

    public void setRecordinfo(String recordinfo) {
        this.recordinfo = recordinfo;
    }

    public String getOrdercode() {
        return ordercode;
    }

    public void setOrdercode(String ordercode) {
        this.ordercode = ordercode;
    }

    public String getEmpname() {
        return empname;
    }

    public void setEmpname(String empname) {
        this.empname = empname;
    }

    public String getEmptelephone() {
        return emptelephone;
    }

    public void setEmptelephone(String emptelephone) {
        this.emptelephone = emptelephone;
    }

    public String getAddtime() {
        return addtime;
    }

    public void setAddtime(String addtime) {
        this.addtime = addtime;
    }
}
