/*
 * Holds one goods detail record as private fields with a getter and setter each. Nothing is
 * computed or checked, and toString prints only imgPath and imgPathArray.
 */
package com.quavivel.web.entity;

public class GoodsInfoEntity {

	private int id; 
	private String title;
    /**
     * price and yunjiage are Strings, so comparing or summing them needs parsing first.
     */
    private String price;
    /**
     * A single String, so any splitting into separate paths is left to the caller.
     */
    private String imgPathArray;
    private String imgPath;
    private String userPhotoPath;
    private String userName;
    private String luckyCode;
    /**
     * openTime, buyTime and bqOpenTime are Strings with no enforced format.
     */
    private String openTime;
    private String buyTime;
    private String yunjiage;
    private int sid;
    private int total;
    private int qishu;
    /**
     * Stored beside qishu with no check that qishu stays at or below it.
     */
    private int maxQishu;
    /**
     * shengyu, canyu and total are independent fields, and nothing keeps them consistent with each
     * other.
     */
    private int shengyu;
    private int canyu;
    private int shaiDanNum;
    private int publishNum;
    private int buyNum;
    private int sqUid;
    /**
     * The bq-prefixed fields form a second set of user id, user, lucky code, buy count and open
     * time alongside sqUid, userName, luckyCode, buyNum and openTime, each set separately.
     */
    private int bqUid;
    private String bqUser;
    private String bqLuckyCode;
    private int bqBuyNum;
    private String bqOpenTime;

	public String getYunjiage() {
		return yunjiage;
	}
	public void setYunjiage(String yunjiage) {
		this.yunjiage = yunjiage;
	}
	public int getBqUid() {
		return bqUid;
	}
	public void setBqUid(int bqUid) {
		this.bqUid = bqUid;
	}
	public int getSqUid() {
		return sqUid;
	}
	public void setSqUid(int sqUid) {
		this.sqUid = sqUid;
	}
	public String getBqUser() {
		return bqUser;
	}
	public void setBqUser(String bqUser) {
		this.bqUser = bqUser;
	}
	public String getBqLuckyCode() {
		return bqLuckyCode;
	}
	public void setBqLuckyCode(String bqLuckyCode) {
		this.bqLuckyCode = bqLuckyCode;
	}
	public int getBqBuyNum() {
		return bqBuyNum;
	}
	public void setBqBuyNum(int bqBuyNum) {
		this.bqBuyNum = bqBuyNum;
	}
	public String getBqOpenTime() {
		return bqOpenTime;
	}
	public void setBqOpenTime(String bqOpenTime) {
		this.bqOpenTime = bqOpenTime;
	}
	public int getSid() {
		return sid;
	}
	public void setSid(int sid) {
		this.sid = sid;
	}
	public int getMaxQishu() {
		return maxQishu;
	}
	public void setMaxQishu(int maxQishu) {
		this.maxQishu = maxQishu;
	}
	public String getImgPath() {
		return imgPath;
	}
	public void setImgPath(String imgPath) {
		this.imgPath = imgPath;
	}
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getImgPathArray() {
		return imgPathArray;
	}
	public void setImgPathArray(String imgPathArray) {
		this.imgPathArray = imgPathArray;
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
	public int getTotal() {
		return total;
	}
	public void setTotal(int total) {
		this.total = total;
	}
	public int getShengyu() {
		return shengyu;
	}
	public void setShengyu(int shengyu) {
		this.shengyu = shengyu;
	}
	public int getCanyu() {
		return canyu;
	}
	public void setCanyu(int canyu) {
		this.canyu = canyu;
	}
	public int getShaiDanNum() {
		return shaiDanNum;
	}
	public void setShaiDanNum(int shaiDanNum) {
		this.shaiDanNum = shaiDanNum;
	}
	public int getPublishNum() {
		return publishNum;
	}
	public void setPublishNum(int publishNum) {
		this.publishNum = publishNum;
	}
	public String getUserPhotoPath() {
		return userPhotoPath;
	}
	public void setUserPhotoPath(String userPhotoPath) {
		this.userPhotoPath = userPhotoPath;
	}
	public String getUserName() {
		return userName;
	}
	public void setUserName(String userName) {
		this.userName = userName;
	}
	public int getBuyNum() {
		return buyNum;
	}
	public void setBuyNum(int buyNum) {
		this.buyNum = buyNum;
	}
	public String getLuckyCode() {
		return luckyCode;
	}
	public void setLuckyCode(String luckyCode) {
		this.luckyCode = luckyCode;
	}
	public String getOpenTime() {
		return openTime;
	}
	public void setOpenTime(String openTime) {
		this.openTime = openTime;
	}
	public String getBuyTime() {
		return buyTime;
	}
	public void setBuyTime(String buyTime) {
		this.buyTime = buyTime;
	}
	/**
	 * Prints just the two image fields, e.g. imgPath a.jpg with unset imgPathArray gives
	 * GoodsInfoEntity [ imgPath=a.jpg, imgPathArray=null]; other fields never appear in output
	 * made from it.
	 */
	@Override
	public String toString() {
		return "GoodsInfoEntity [ imgPath=" + imgPath
				+ ", imgPathArray=" + imgPathArray + "]";
	}
	
	
	
	
	
}
