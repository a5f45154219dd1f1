/*
 * Mutable holder of four int fields and four String fields, each with a getter and setter and no
 * validation.
 */
package com.quavivel.web.entity;

public class WangqiYGEntity {

	int id;
	int uid;
	String userPhoto;
	int qishu;
	String userName;
	String luckyCode;
	/**
	 * canyucishu starts at 0 and is never checked against any limit.
	 */
	int canyucishu;
	/**
	 * openTime is text, so ordering by it depends on its format.
	 */
	String openTime;
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public int getUid() {
		return uid;
	}
	public void setUid(int uid) {
		this.uid = uid;
	}
	public String getUserPhoto() {
		return userPhoto;
	}
	public void setUserPhoto(String userPhoto) {
		this.userPhoto = userPhoto;
	}
	public int getQishu() {
		return qishu;
	}
	public void setQishu(int qishu) {
		this.qishu = qishu;
	}
	public String getUserName() {
		return userName;
	}
	public void setUserName(String userName) {
		this.userName = userName;
	}
	public String getLuckyCode() {
		return luckyCode;
	}
	public void setLuckyCode(String luckyCode) {
		this.luckyCode = luckyCode;
	}
	public int getCanyucishu() {
		return canyucishu;
	}
	public void setCanyucishu(int canyucishu) {
		this.canyucishu = canyucishu;
	}
	public String getOpenTime() {
		return openTime;
	}
	public void setOpenTime(String openTime) {
		this.openTime = openTime;
	}
}
