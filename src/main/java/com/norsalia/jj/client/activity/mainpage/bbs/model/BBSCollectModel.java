/*
 * Carries one collected forum item as ten String fields with bare getters and setters. Unlike
 * BBSBlockModel and ChildReplyModel it does not implement Serializable, so it cannot go through
 * Java serialization as it stands.
 */
package com.norsalia.jj.client.activity.mainpage.bbs.model;

public class BBSCollectModel {
	private String bbscollkey;
	private String bbstitle;
	private String bbsurl;
	private String bbstypekey;
	private String userkey;
	/**
	 * The praise and comment counts are Strings, so sorting or adding them needs parsing, and null
	 * is stored as given.
	 */
	private String praisenum;
	private String commentsnum;
	/**
	 * bbstypename sits beside bbstypekey, and nothing here keeps the two in agreement.
	 */
	private String bbstypename;
	private String nickName;
	/**
	 * The release time is kept as text exactly as supplied; no format is parsed or checked here.
	 */
	private String releasetime;
	
	public String getBbscollkey() {
		return bbscollkey;
	}
	
	public void setBbscollkey(String bbscollkey) {
		this.bbscollkey = bbscollkey;
	}
	
	public String getBbstitle() {
		return bbstitle;
	}
	
	public void setBbstitle(String bbstitle) {
		this.bbstitle = bbstitle;
	}
	
	public String getBbsurl() {
		return bbsurl;
	}
	
	public void setBbsurl(String bbsurl) {
		this.bbsurl = bbsurl;
	}
	
	public String getBbstypekey() {
		return bbstypekey;
	}
	
	public void setBbstypekey(String bbstypekey) {
		this.bbstypekey = bbstypekey;
	}
	
	public String getUserkey() {
		return userkey;
	}
	
	public void setUserkey(String userkey) {
		this.userkey = userkey;
	}
	
	public String getPraisenum() {
		return praisenum;
	}
	
	public void setPraisenum(String praisenum) {
		this.praisenum = praisenum;
	}
	
	public String getCommentsnum() {
		return commentsnum;
	}
	
	public void setCommentsnum(String commentsnum) {
		this.commentsnum = commentsnum;
	}
	
	public String getBbstypename() {
		return bbstypename;
	}
	
	public void setBbstypename(String bbstypename) {
		this.bbstypename = bbstypename;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public String getReleasetime() {
		return releasetime;
	}

	public void setReleasetime(String releasetime) {
		this.releasetime = releasetime;
	}
}
