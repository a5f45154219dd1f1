/*
 * Mutable holder of six String fields and two int fields, fufen and jingyanzhi, each with a getter
 * and setter and no checks.
 */
package com.quavivel.web.entity;

public class UserEntity {

	String userImg;
	String userName;
	String tel;
	String email;
	/**
	 * fufen and jingyanzhi are ints that start at 0, while yue is kept as text, so it has to be
	 * parsed before any arithmetic.
	 */
	int fufen;
	int jingyanzhi;
	String yue;
	/**
	 * msgCode is a plain String with no format check.
	 */
	String msgCode;
	public String getUserImg() {
		return userImg;
	}
	public void setUserImg(String userImg) {
		this.userImg = userImg;
	}
	public String getUserName() {
		return userName;
	}
	public void setUserName(String userName) {
		this.userName = userName;
	}
	public String getTel() {
		return tel;
	}
	public void setTel(String tel) {
		this.tel = tel;
	}
	public String getEmail() {
		return email;
	}
	public void setEmail(String email) {
		this.email = email;
	}
	public int getFufen() {
		return fufen;
	}
	public void setFufen(int fufen) {
		this.fufen = fufen;
	}
	public int getJingyanzhi() {
		return jingyanzhi;
	}
	public void setJingyanzhi(int jingyanzhi) {
		this.jingyanzhi = jingyanzhi;
	}
	public String getYue() {
		return yue;
	}
	public void setYue(String yue) {
		this.yue = yue;
	}
	public String getMsgCode() {
		return msgCode;
	}
	public void setMsgCode(String msgCode) {
		this.msgCode = msgCode;
	}
}
