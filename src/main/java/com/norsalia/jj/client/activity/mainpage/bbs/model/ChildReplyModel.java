/*
 * Holds one reply as a serializable bean of String fields, pairing a sender key and name with a
 * recipient key and name, plus content, times and an index, all set and read without checks.
 */
package com.norsalia.jj.client.activity.mainpage.bbs.model;

import java.io.Serializable;

public class ChildReplyModel implements Serializable {
	/**
	 * A fixed version id keeps Java serialization from deriving one from the class layout, so
	 * passed or stored instances stay readable after compatible changes.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * sonlist and soninfo are plain Strings; this class never inspects them, so whoever reads them
	 * must parse any structure they carry.
	 */
	private String sonlist;
	private String soninfo;
	private String replykey;
	private String fromuser;
	private String fromusername;
	
	/**
	 * The to-fields are set independently of the from-fields, and nothing ties a key to its
	 * display name.
	 */
	private String touser;
	private String tousername;
	private String addtime;
	private String replycontent;
	private String comefrom;
	/**
	 * The index is a String, so ordering by it needs numeric parsing; text order puts "10" before
	 * "9".
	 */
	private String indexnum;
	private String systemTime;
	
	public String getSystemTime() {
		return systemTime;
	}

	public void setSystemTime(String systemTime) {
		this.systemTime = systemTime;
	}

	public String getSonlist() {
		return sonlist;
	}
	
	public void setSonlist(String sonlist) {
		this.sonlist = sonlist;
	}
	
	public String getSoninfo() {
		return soninfo;
	}
	
	public void setSoninfo(String soninfo) {
		this.soninfo = soninfo;
	}
	
	public String getReplykey() {
		return replykey;
	}
	
	public void setReplykey(String replykey) {
		this.replykey = replykey;
	}
	
	public String getFromuser() {
		return fromuser;
	}
	
	public void setFromuser(String fromuser) {
		this.fromuser = fromuser;
	}
	
	public String getFromusername() {
		return fromusername;
	}
	
	public void setFromusername(String fromusername) {
		this.fromusername = fromusername;
	}
	
	public String getTouser() {
		return touser;
	}
	
	public void setTouser(String touser) {
		this.touser = touser;
	}
	
	public String getTousername() {
		return tousername;
	}
	
	public void setTousername(String tousername) {
		this.tousername = tousername;
	}
	
	public String getAddtime() {
		return addtime;
	}
	
	public void setAddtime(String addtime) {
		this.addtime = addtime;
	}
	
	public String getReplycontent() {
		return replycontent;
	}
	
	public void setReplycontent(String replycontent) {
		this.replycontent = replycontent;
	}
	
	public String getComefrom() {
		return comefrom;
	}
	
	public void setComefrom(String comefrom) {
		this.comefrom = comefrom;
	}
	
	public String getIndexnum() {
		return indexnum;
	}

	public void setIndexnum(String indexnum) {
		this.indexnum = indexnum;
	}

}
