/*
 * Carries one home-page category entry as strings. According to the field notes, isgoodstype
 * chooses between a goods type key and a link, but that choice is made by callers, not here.
 */
package com.norsalia.jj.client.activity.mainpage.model;

/***
 * 商城首页  商品分类Model
 */
public class MainClassifyModel {
    private String classifykey;//	分类id
    private String classifyname;//	分类名
    private String isgoodstype;//	是否是商品类型	"1"：是，否为跳转链接
    private String picurl;//	图片地址
    /**
     * Per the isgoodstype note, this link applies when the entry is not a goods type. Nothing here
     * checks that it is present.
     */
    private String url;//	点击跳转链接
    private String goodstypekey;//	商品类型KEY
    /**
     * No note says what isend holds, and it is stored and returned as given.
     */
    private String isend;
    /**
     * The sort number is kept as text, so string comparison orders 10 before 9.
     */
    private String sort;//排序号

    public String getIsend() {
        return isend;
    }

    public void setIsend(String isend) {
        this.isend = isend;
    }

    public String getClassifykey() {
        return classifykey;
    }

    public void setClassifykey(String classifykey) {
        this.classifykey = classifykey;
    }

    public String getClassifyname() {
        return classifyname;
    }

    public void setClassifyname(String classifyname) {
        this.classifyname = classifyname;
    }

    public String getIsgoodstype() {
        return isgoodstype;
    }

    public void setIsgoodstype(String isgoodstype) {
        this.isgoodstype = isgoodstype;
    }

    public String getPicurl() {
        return picurl;
    }

    public void setPicurl(String picurl) {
        this.picurl = picurl;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getGoodstypekey() {
        return goodstypekey;
    }

    public void setGoodstypekey(String goodstypekey) {
        this.goodstypekey = goodstypekey;
    }

	public String getSort() {
		return sort;
	}

	public void setSort(String sort) {
		this.sort = sort;
	}
}
