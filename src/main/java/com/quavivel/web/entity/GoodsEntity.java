/*
 * Holds one goods item for listing and local storage. DBManagerGoods reads and writes id, goodsId,
 * imgPath, title, total, shengyu, yungoucishu, qishu and price. The remaining fields are set only
 * in memory and are not saved in that table.
 */
package com.quavivel.web.entity;

public class GoodsEntity {

	/**
	 * Filled from the goods table's AUTOINCREMENT id by findAll. Fields here have package access,
	 * so classes in this package can change them without the setters.
	 */
	int id;
	String title;
	int total;
	/**
	 * Saved in the surplus column, while yungoucishu goes to buynum.
	 */
	int shengyu;
	int yicanyu;
	int qishu;
	int yungoucishu;
	/**
	 * Kept as a String and stored and read back as text.
	 */
	String price;
	String imgPath;
	String luckyCode;
	String winning;
	String shaidanDate;
	String winId;
	/**
	 * A boxed Long that stays null until set, so unboxing it to long before a setter call throws
	 * NullPointerException.
	 */
	Long countdownTime;
	String content;
	String openTime;
	String endTime;
	/**
	 * insert fills the goodsId column from id, while update2 and updateBuynumToShare write this
	 * field.
	 */
	int goodsId;
	public int getGoodsId() {
		return goodsId;
	}
	public void setGoodsId(int goodsId) {
		this.goodsId = goodsId;
	}
	public Long getCountdownTime() {
		return countdownTime;
	}
	public void setCountdownTime(Long countdownTime) {
		this.countdownTime = countdownTime;
	}
	public String getOpenTime() {
		return openTime;
	}
	public void setOpenTime(String openTime) {
		this.openTime = openTime;
	}
	public int getYungoucishu() {
		return yungoucishu;
	}
	public void setYungoucishu(int yungoucishu) {
		this.yungoucishu = yungoucishu;
	}
	public String getEndTime() {
		return endTime;
	}
	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}
	public String getShaidanDate() {
		return shaidanDate;
	}
	public void setShaidanDate(String shaidanDate) {
		this.shaidanDate = shaidanDate;
	}
	public String getWinId() {
		return winId;
	}
	public void setWinId(String winId) {
		this.winId = winId;
	}
	public String getWinning() {
		return winning;
	}
	public void setWinning(String winning) {
		this.winning = winning;
	}
	public int getId() {
		return id;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}

	public void setId(int id) {
		this.id = id;
	}
	public String getPrice() {
		return price;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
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
	public int getQishu() {
		return qishu;
	}
	public void setQishu(int qishu) {
		this.qishu = qishu;
	}
	public int getYicanyu() {
		return yicanyu;
	}
	public void setYicanyu(int yicanyu) {
		this.yicanyu = yicanyu;
	}
	public int getShengyu() {
		return shengyu;
	}
	public void setShengyu(int shengyu) {
		this.shengyu = shengyu;
	}
	public int getTotal() {
		return total;
	}
	public void setTotal(int total) {
		this.total = total;
	}
	public String getLuckyCode() {
		return luckyCode;
	}
	public void setLuckyCode(String luckyCode) {
		this.luckyCode = luckyCode;
	}
	
}
