/*
 * Holds one shop review: the reviewer's avatar, nickname and id, the key of the reviewed object,
 * the time, province, city and area, a grade and an attachment link. Values pass in through
 * setters and out through getters unchanged. Nothing is parsed or validated, and each field stays
 * null until set.
 */
package com.norsalia.jj.client.activity.mainpage.shop.model;

public class ShopAppraiseModel {
	
		private String	headportrait;			//用户头像	
		private String	commentkey	;			//评论key	
		private String	commentcontent;			//内容
		private String nickname;			//昵称
		private String commentuser; //评论用户id
		/**
		 * Only a key is stored here; nothing in this class checks that it matches any shop or
		 * goods key.
		 */
		private String commentobjectkey; //评论对象唯一标识
		/**
		 * Kept as the given text, so ordering reviews by time depends on the format the sender
		 * used, which this class does not fix.
		 */
		private String commenttime; //评论时间
		private String commentprovince; //省份
		private String commentcity; //城市
		private String commentarea; //地区
		/**
		 * The grade is text, so averaging reviews means parsing each value first; for example, "4"
		 * and "5" give 4.5. A null or non-numeric grade makes Double.parseDouble throw, so callers
		 * must guard for that.
		 */
		private String grade; //评分
		private String affixurl; //附件地址
		
		
		public String getHeadportrait() {
			return headportrait;
		}
		public void setHeadportrait(String headportrait) {
			this.headportrait = headportrait;
		}
		public String getCommentkey() {
			return commentkey;
		}
		public void setCommentkey(String commentkey) {
			this.commentkey = commentkey;
		}
		public String getCommentcontent() {
			return commentcontent;
		}
		public void setCommentcontent(String commentcontent) {
			this.commentcontent = commentcontent;
		}
		public String getNickname() {
			return nickname;
		}
		public void setNickname(String nickname) {
			this.nickname = nickname;
		}
		public String getCommentuser() {
			return commentuser;
		}
		public void setCommentuser(String commentuser) {
			this.commentuser = commentuser;
		}
		public String getCommentobjectkey() {
			return commentobjectkey;
		}
		public void setCommentobjectkey(String commentobjectkey) {
			this.commentobjectkey = commentobjectkey;
		}
		public String getCommenttime() {
			return commenttime;
		}
		public void setCommenttime(String commenttime) {
			this.commenttime = commenttime;
		}
		public String getCommentprovince() {
			return commentprovince;
		}
		public void setCommentprovince(String commentprovince) {
			this.commentprovince = commentprovince;
		}
		public String getCommentcity() {
			return commentcity;
		}
		public void setCommentcity(String commentcity) {
			this.commentcity = commentcity;
		}
		public String getCommentarea() {
			return commentarea;
		}
		public void setCommentarea(String commentarea) {
			this.commentarea = commentarea;
		}
		public String getGrade() {
			return grade;
		}
		public void setGrade(String grade) {
			this.grade = grade;
		}
		public String getAffixurl() {
			return affixurl;
		}
		public void setAffixurl(String affixurl) {
			this.affixurl = affixurl;
		}
		
}
