/*
 * Mutable holder of an int cateId and two strings, imgPath and name, each with a getter and setter
 * and no validation.
 */
package com.quavivel.web.entity;

public class FeiLeiEntity {

	int cateId;
	String imgPath;
	String name;
	public int getCateId() {
		return cateId;
	}
	public void setCateId(int cateId) {
		this.cateId = cateId;
	}
	public String getImgPath() {
		return imgPath;
	}
	public void setImgPath(String imgPath) {
		this.imgPath = imgPath;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
}
