/*
 * Mutable holder of one record with two int fields, id and qishu, and five String fields, each
 * with a getter and setter.
 */
package com.quavivel.web.entity;

public class GetGoodsEntity {

	/**
	 * Ints default to 0 and strings to null, so a 0 id can also mean it was never set.
	 */
	int id;
	String goodsImg;
	String openTime;
	int qishu;
	String title;
	/**
	 * price and openTime are kept as raw text, and nothing here parses or checks them.
	 */
	String price;
	String luckyCode;
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getGoodsImg() {
		return goodsImg;
	}
	public void setGoodsImg(String goodsImg) {
		this.goodsImg = goodsImg;
	}
	public String getOpenTime() {
		return openTime;
	}
	public void setOpenTime(String openTime) {
		this.openTime = openTime;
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
}
