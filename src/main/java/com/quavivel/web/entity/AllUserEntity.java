/*
 * Carries one user account record as plain fields, with a getter and setter for each and a
 * toString that prints all of them. Nothing is validated or derived: setters store values as
 * given, unset int fields read 0 and unset String fields read null.
 */
package com.quavivel.web.entity;

public class AllUserEntity {
	private int uid;
	private int tg_id;
	private String username;
	private String email;
	private String mobile;
	/**
	 * Kept exactly as given and printed by toString along with every other field.
	 */
	private String password;
	private String user_ip;
	private String img;
	private String qianming;
	private int groupid;
	private String addgroup;
	/**
	 * Held as a String, so any arithmetic on it needs parsing by the caller first.
	 */
	private String money;
	/**
	 * emailcode, mobilecode and passcode are ints, so an unset value cannot be told apart from a
	 * stored 0.
	 */
	private int emailcode;
	private int mobilecode;
	private int passcode;
	private String reg_key;
	private int score;
	private int jingyan;
	private int yaoqing;
	private String band;
	/**
	 * time and lastlogintime are free Strings, and no format is enforced here.
	 */
	private String time;
	private String lastlogintime;
	/**
	 * user_type, groupid and webid are stored as raw ints, and no allowed range is checked.
	 */
	private int user_type;
	private int webid;
	public int getUid() {
		return uid;
	}
	public void setUid(int uid) {
		this.uid = uid;
	}
	public int getTg_id() {
		return tg_id;
	}
	public void setTg_id(int tg_id) {
		this.tg_id = tg_id;
	}
	public String getUsername() {
		return username;
	}
	public void setUsername(String username) {
		this.username = username;
	}
	public String getEmail() {
		return email;
	}
	public void setEmail(String email) {
		this.email = email;
	}
	public String getMobile() {
		return mobile;
	}
	public void setMobile(String mobile) {
		this.mobile = mobile;
	}
	public String getPassword() {
		return password;
	}
	public void setPassword(String password) {
		this.password = password;
	}
	public String getUser_ip() {
		return user_ip;
	}
	public void setUser_ip(String user_ip) {
		this.user_ip = user_ip;
	}
	public String getImg() {
		return img;
	}
	public void setImg(String img) {
		this.img = img;
	}
	public String getQianming() {
		return qianming;
	}
	public void setQianming(String qianming) {
		this.qianming = qianming;
	}
	public int getGroupid() {
		return groupid;
	}
	public void setGroupid(int groupid) {
		this.groupid = groupid;
	}
	public String getAddgroup() {
		return addgroup;
	}
	public void setAddgroup(String addgroup) {
		this.addgroup = addgroup;
	}
	public String getMoney() {
		return money;
	}
	public void setMoney(String money) {
		this.money = money;
	}
	public int getEmailcode() {
		return emailcode;
	}
	public void setEmailcode(int emailcode) {
		this.emailcode = emailcode;
	}
	public int getMobilecode() {
		return mobilecode;
	}
	public void setMobilecode(int mobilecode) {
		this.mobilecode = mobilecode;
	}
	public int getPasscode() {
		return passcode;
	}
	public void setPasscode(int passcode) {
		this.passcode = passcode;
	}
	public String getReg_key() {
		return reg_key;
	}
	public void setReg_key(String reg_key) {
		this.reg_key = reg_key;
	}
	public int getScore() {
		return score;
	}
	public void setScore(int score) {
		this.score = score;
	}
	public int getJingyan() {
		return jingyan;
	}
	public void setJingyan(int jingyan) {
		this.jingyan = jingyan;
	}
	public int getYaoqing() {
		return yaoqing;
	}
	public void setYaoqing(int yaoqing) {
		this.yaoqing = yaoqing;
	}
	public String getBand() {
		return band;
	}
	public void setBand(String band) {
		this.band = band;
	}
	public String getTime() {
		return time;
	}
	public void setTime(String time) {
		this.time = time;
	}
	public String getLastlogintime() {
		return lastlogintime;
	}
	public void setLastlogintime(String lastlogintime) {
		this.lastlogintime = lastlogintime;
	}
	public int getUser_type() {
		return user_type;
	}
	public void setUser_type(int user_type) {
		this.user_type = user_type;
	}
	public int getWebid() {
		return webid;
	}
	public void setWebid(int webid) {
		this.webid = webid;
	}
	/**
	 * Concatenates all 24 fields in declaration order, e.g. an untouched instance prints uid=0 and
	 * username=null; password and reg_key appear in full.
	 */
	@Override
	public String toString() {
		return "AllUserEntity [uid=" + uid + ", tg_id=" + tg_id + ", username="
				+ username + ", email=" + email + ", mobile=" + mobile
				+ ", password=" + password + ", user_ip=" + user_ip + ", img="
				+ img + ", qianming=" + qianming + ", groupid=" + groupid
				+ ", addgroup=" + addgroup + ", money=" + money
				+ ", emailcode=" + emailcode + ", mobilecode=" + mobilecode
				+ ", passcode=" + passcode + ", reg_key=" + reg_key
				+ ", score=" + score + ", jingyan=" + jingyan + ", yaoqing="
				+ yaoqing + ", band=" + band + ", time=" + time
				+ ", lastlogintime=" + lastlogintime + ", user_type="
				+ user_type + ", webid=" + webid + "]";
	}
	
}
