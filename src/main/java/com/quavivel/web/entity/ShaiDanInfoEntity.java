/*
 * Mutable holder of six int fields and nine String fields, with no logic. Every field except id
 * and goodsId has both a getter and a setter, and those two can only be read through the
 * package-private fields.
 */
package com.quavivel.web.entity;

public class ShaiDanInfoEntity {

	int id;
	int userId;
	int goodsId;
	String goodsImg;
	/**
	 * Spelled userphoto with a lowercase p, unlike userPhoto in ShaidanPLEntity and
	 * WangqiYGEntity. Code that matches fields by name must use this spelling.
	 */
	String userphoto;
	String userName;
	String luckyCode;
	int buyNum;
	String openTime;
	String title;
	String shaidanDate;
	String content;
	/**
	 * sdImgList is a single String, so however many images it names arrive as one text value, and
	 * nothing here splits it.
	 */
	String sdImgList;
	/**
	 * sdZanNum and sdPLNum are plain ints that start at 0. Nothing here increments them or keeps
	 * them non-negative.
	 */
	int sdZanNum;
	int sdPLNum;
	public void setId(int id) {
		this.id = id;
	}
	public int getUserId() {
		return userId;
	}
	public void setUserId(int userId) {
		this.userId = userId;
	}
	public void setGoodsId(int goodsId) {
		this.goodsId = goodsId;
	}
	public String getGoodsImg() {
		return goodsImg;
	}
	public void setGoodsImg(String goodsImg) {
		this.goodsImg = goodsImg;
	}
	public String getUserphoto() {
		return userphoto;
	}
	public void setUserphoto(String userphoto) {
		this.userphoto = userphoto;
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
	public int getBuyNum() {
		return buyNum;
	}
	public void setBuyNum(int buyNum) {
		this.buyNum = buyNum;
	}
	public String getOpenTime() {
		return openTime;
	}
	public void setOpenTime(String openTime) {
		this.openTime = openTime;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getShaidanDate() {
		return shaidanDate;
	}
	public void setShaidanDate(String shaidanDate) {
		this.shaidanDate = shaidanDate;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public String getSdImgList() {
		return sdImgList;
	}
	public void setSdImgList(String sdImgList) {
		this.sdImgList = sdImgList;
	}
	public int getSdZanNum() {
		return sdZanNum;
	}
	public void setSdZanNum(int sdZanNum) {
		this.sdZanNum = sdZanNum;
	}
	public int getSdPLNum() {
		return sdPLNum;
	}
	public void setSdPLNum(int sdPLNum) {
		this.sdPLNum = sdPLNum;
	}
}
