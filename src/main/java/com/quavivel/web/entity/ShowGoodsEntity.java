/*
 * Mutable holder of three int fields, id, total and yicanyu, and three strings, each with a getter
 * and setter.
 */
package com.quavivel.web.entity;

public class ShowGoodsEntity {

	int id;
	String price;
	String imgPath;
	/**
	 * total and yicanyu are set separately, and nothing here relates or bounds them.
	 */
	int total;
	int yicanyu;
	String title;
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getPrice() {
		return price;
	}
	public void setPrice(String price) {
		this.price = price;
	}
	public String getImgPath() {
		return imgPath;
	}
	public void setImgPath(String imgPath) {
		this.imgPath = imgPath;
	}
	public int getTotal() {
		return total;
	}
	public void setTotal(int total) {
		this.total = total;
	}
	public int getYicanyu() {
		return yicanyu;
	}
	public void setYicanyu(int yicanyu) {
		this.yicanyu = yicanyu;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
}
