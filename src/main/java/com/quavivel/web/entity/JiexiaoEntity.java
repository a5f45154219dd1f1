/*
 * Mutable holder of three int fields and seven String fields, with no logic. Every field except
 * userId has both a getter and a setter.
 */
package com.quavivel.web.entity;

public class JiexiaoEntity {

	int id;
	String imgPath;
	/**
	 * countdownTime and endTime are plain strings, and nothing here converts them to times.
	 */
	String countdownTime;
	int qishu;
	String title;
	/**
	 * userId is a String here, while ShaiDanEntity and ShaiDanInfoEntity keep it as an int. It has
	 * a setter but no getter, so code outside this package cannot read it.
	 */
	String userId;
	String userInfo;
	String luckyCode;
	String endTime;
	/**
	 * yungoucishu starts at 0 and is never bounded or checked.
	 */
	int yungoucishu;
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getImgPath() {
		return imgPath;
	}
	public void setImgPath(String imgPath) {
		this.imgPath = imgPath;
	}
	public String getCountdownTime() {
		return countdownTime;
	}
	public void setCountdownTime(String countdownTime) {
		this.countdownTime = countdownTime;
	}
	public int getQishu() {
		return qishu;
	}
	public void setQishu(int qishu) {
		this.qishu = qishu;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public void setUserId(String userId) {
		this.userId = userId;
	}
	public String getUserInfo() {
		return userInfo;
	}
	public void setUserInfo(String userInfo) {
		this.userInfo = userInfo;
	}
	public String getLuckyCode() {
		return luckyCode;
	}
	public void setLuckyCode(String luckyCode) {
		this.luckyCode = luckyCode;
	}
	public String getEndTime() {
		return endTime;
	}
	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}
	public int getYungoucishu() {
		return yungoucishu;
	}
	public void setYungoucishu(int yungoucishu) {
		this.yungoucishu = yungoucishu;
	}
}
