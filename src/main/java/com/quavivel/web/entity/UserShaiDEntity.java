/*
 * Mutable holder of two int fields, id and qishu, and seven String fields. Every field except
 * sdTitle has both a getter and a setter.
 */
package com.quavivel.web.entity;

public class UserShaiDEntity {

	int id;
	int qishu;
	String title;
	String sdImg;
	/**
	 * sdTitle has a setter but no getter, so code outside this package cannot read it back.
	 */
	String sdTitle;
	String sdContent;
	/**
	 * sdTime and jxTime are raw strings, and nothing here parses or compares them.
	 */
	String sdTime;
	String luckyCode;
	String jxTime;
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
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
	public String getSdImg() {
		return sdImg;
	}
	public void setSdImg(String sdImg) {
		this.sdImg = sdImg;
	}
	public void setSdTitle(String sdTitle) {
		this.sdTitle = sdTitle;
	}
	public String getSdContent() {
		return sdContent;
	}
	public void setSdContent(String sdContent) {
		this.sdContent = sdContent;
	}
	public String getSdTime() {
		return sdTime;
	}
	public void setSdTime(String sdTime) {
		this.sdTime = sdTime;
	}
	public String getLuckyCode() {
		return luckyCode;
	}
	public void setLuckyCode(String luckyCode) {
		this.luckyCode = luckyCode;
	}
	public String getJxTime() {
		return jxTime;
	}
	public void setJxTime(String jxTime) {
		this.jxTime = jxTime;
	}
}
