/*
 * Holds the user's summary counts: favourites, combo comments, uncommented items and unpaid
 * pick-up orders. The fields are ints with plain accessors, so an unset count reads as 0 rather
 * than null, unlike the string-based order count model.
 */
package com.norsalia.jj.client.activity.mainpage.user.model;

/**
 * 用户统计数量Model
 *
 */
public class UserToCountModel {

    private int collectCount;//我的收藏数量
    private int commentcount;//套菜评论数量
    private int uncommentcount;//未评论数量
    private int unpaidcount;//自提未支付订单数量

    public int getUnpaidcount() {
        return unpaidcount;
    }

    public void setUnpaidcount(int unpaidcount) {
        this.unpaidcount = unpaidcount;
    }

    public int getUncommentcount() {
        return uncommentcount;
    }

    public void setUncommentcount(int uncommentcount) {
        this.uncommentcount = uncommentcount;
    }

    public int getCommentcount() {
        return commentcount;
    }

    public void setCommentcount(int commentcount) {
        this.commentcount = commentcount;
    }

    public int getCollectCount(){

        return collectCount;
    }

    public void setCollectCount(int collectCount){
        this.collectCount = collectCount;
    }

}
