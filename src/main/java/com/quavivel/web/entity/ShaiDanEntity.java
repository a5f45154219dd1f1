/*
 * Mutable holder of four int fields and seven String fields, with no logic. Two of the ints,
 * goodsId and userId, can be written but not read through accessors.
 */
package com.quavivel.web.entity;

public class ShaiDanEntity {

	int id;
	/**
	 * goodsId has a setter but no getter, so only classes in this package can read it, through the
	 * field.
	 */
	int goodsId;
	String shopName;
	String imgPath;
	String userName;
	/**
	 * userId is an int here but a String in JiexiaoEntity. Like goodsId, it has only a setter.
	 */
	int userId;
	String shaidanDate;
	int qishu;
	/**
	 * luckyCode is text, so any leading zeros or letters are kept as given.
	 */
	String luckyCode;
	String title;
	String content;
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public void setGoodsId(int goodsId) {
		this.goodsId = goodsId;
	}
	public String getShopName() {
		return shopName;
	}
	public void setShopName(String shopName) {
		this.shopName = shopName;
	}
	public String getImgPath() {
		return imgPath;
	}
	public void setImgPath(String imgPath) {
		this.imgPath = imgPath;
	}
	public String getUserName() {
		return userName;
	}
	public void setUserName(String userName) {
		this.userName = userName;
	}
	public void setUserId(int userId) {
		this.userId = userId;
	}
	public String getShaidanDate() {
		return shaidanDate;
	}
	public void setShaidanDate(String shaidanDate) {
		this.shaidanDate = shaidanDate;
	}
	public int getQishu() {
		return qishu;
	}
	public void setQishu(int qishu) {
		this.qishu = qishu;
	}
	public String getLuckyCode() {
		return luckyCode;
	}
	public void setLuckyCode(String luckyCode) {
		this.luckyCode = luckyCode;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
}
