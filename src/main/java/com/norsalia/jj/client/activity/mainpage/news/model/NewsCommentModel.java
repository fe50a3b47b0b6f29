/*
 * Holds one news comment as plain strings, counts and flags included, so callers parse praise or
 * commentNum themselves if they need numbers. The only constructor takes no arguments and every
 * field starts null, so a comment is built by calling setters one at a time. GetNewsCommentFromNet
 * passes lists of these, as produced by NewsCommentAnalysis, to its listener.
 */
package com.norsalia.jj.client.activity.mainpage.news.model;

public class NewsCommentModel {
    private String commentkey;  // 新闻评论key
    private String nickname;    // 用户昵称
    private String headportrait;    // 用户头像
    /**
     * Kept as text, not a number: a caller doing arithmetic on the praise count must parse it and
     * handle null or non-numeric values.
     */
    private String praise;      // 点赞数
    private String ulevel;     // 用户等级

    private String commentcontent;  // 评论内容
    private String commentuserkey;  // 评论用户key
    private String commentnewskey;  // 评论新闻key
    private String commenttime;     // 评论时间
    /**
     * Nothing here checks or limits the string stored, so callers must agree among themselves on
     * what values mean liked and not liked.
     */
    private String isGooded;        // 是否点赞

    private String commentNum;  // 该评论的其他评论

    /**
     * Fields stay null until set, so a getter can return null for anything the parser never filled
     * in.
     */
    public NewsCommentModel(){}

    public String getCommentkey() {
        return commentkey;
    }

    public void setCommentkey(String commentkey) {
        this.commentkey = commentkey;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getHeadportrait() {
        return headportrait;
    }

    public void setHeadportrait(String headportrait) {
        this.headportrait = headportrait;
    }

    public String getPraise() {
        return praise;
    }

    public void setPraise(String praise) {
        this.praise = praise;
    }

    public String getUlevel() {
        return ulevel;
    }

    public void setUlevel(String ulevel) {
        this.ulevel = ulevel;
    }

    public String getCommentcontent() {
        return commentcontent;
    }

    public void setCommentcontent(String commentcontent) {
        this.commentcontent = commentcontent;
    }

    public String getCommentuserkey() {
        return commentuserkey;
    }

    public void setCommentuserkey(String commentuserkey) {
        this.commentuserkey = commentuserkey;
    }

    public String getCommentnewskey() {
        return commentnewskey;
    }

    public void setCommentnewskey(String commentnewskey) {
        this.commentnewskey = commentnewskey;
    }

    public String getCommenttime() {
        return commenttime;
    }

    public void setCommenttime(String commenttime) {
        this.commenttime = commenttime;
    }

    public String getIsGooded() {
        return isGooded;
    }

    public void setIsGooded(String isGooded) {
        this.isGooded = isGooded;
    }

    public String getCommentNum() {
        return commentNum;
    }

    public void setCommentNum(String commentNum) {
        this.commentNum = commentNum;
    }
}
