/*
 * Mutable holder of five int fields and nine String fields, with no logic. Every field except id
 * has both a getter and a setter.
 */
package com.quavivel.web.entity;

public class YungoujiLuEntity {

	/**
	 * id has a setter but no getter, so only classes in this package can read it, through the
	 * field.
	 */
	int id;
	int userId;
	int goodsId;
	String openTime;
	/**
	 * Spelled userphoto with a lowercase p, matching ShaiDanInfoEntity but not ShaidanPLEntity.
	 * Code that matches fields by name must follow this spelling.
	 */
	String userphoto;
	int qishu;
	String title;
	String price;
	String luckyCode;
	/**
	 * goucode and luckyCode are separate strings set independently, and nothing here compares
	 * them.
	 */
	String goucode;
	String userName;
	String buyTime;
	/**
	 * buyNum starts at 0 and is never bounded.
	 */
	int buyNum;
	/**
	 * ip is stored as given, with no format check.
	 */
	String ip;
	public void setId(int id) {
		this.id = id;
	}
	public int getUserId() {
		return userId;
	}
	public void setUserId(int userId) {
		this.userId = userId;
	}
	public int getGoodsId() {
		return goodsId;
	}
	public void setGoodsId(int goodsId) {
		this.goodsId = goodsId;
	}
	public String getOpenTime() {
		return openTime;
	}
	public void setOpenTime(String openTime) {
		this.openTime = openTime;
	}
	public String getUserphoto() {
		return userphoto;
	}
	public void setUserphoto(String userphoto) {
		this.userphoto = userphoto;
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
	public String getPrice() {
		return price;
	}
	public void setPrice(String price) {
		this.price = price;
	}
	public String getLuckyCode() {
		return luckyCode;
	}
	public void setLuckyCode(String luckyCode) {
		this.luckyCode = luckyCode;
	}
	public String getGoucode() {
		return goucode;
	}
	public void setGoucode(String goucode) {
		this.goucode = goucode;
	}
	public String getUserName() {
		return userName;
	}
	public void setUserName(String userName) {
		this.userName = userName;
	}
	public String getBuyTime() {
		return buyTime;
	}
	public void setBuyTime(String buyTime) {
		this.buyTime = buyTime;
	}
	public int getBuyNum() {
		return buyNum;
	}
	public void setBuyNum(int buyNum) {
		this.buyNum = buyNum;
	}
	public String getIp() {
		return ip;
	}
	public void setIp(String ip) {
		this.ip = ip;
	}
}
