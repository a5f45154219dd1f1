/*
 * Mutable holder of two int fields, id and qishu, and six String fields, with no logic.
 */
package com.quavivel.web.entity;

public class ZuikuaiEntity {

	int id;
	/**
	 * openTime has a setter but no getter, so code outside this package cannot read it.
	 */
	String openTime;
	String imgPath;
	String countdownTime;
	int qishu;
	String title;
	/**
	 * content is likewise write-only from outside the package.
	 */
	String content;
	/**
	 * winning is a free String, not a flag, and nothing here interprets it.
	 */
	String winning;
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public void setOpenTime(String openTime) {
		this.openTime = openTime;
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
	public void setContent(String content) {
		this.content = content;
	}
	public String getWinning() {
		return winning;
	}
	public void setWinning(String winning) {
		this.winning = winning;
	}
}
