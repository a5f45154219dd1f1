/*
 * Holds a goodsId and a yungoucishu count as ints, both 0 until set. The setters accept any value,
 * negatives included.
 */
package com.quavivel.web.entity;

public class YuEPayEntity {
	private int goodsId;
	private int yungoucishu;
	public int getGoodsId() {
		return goodsId;
	}
	public void setGoodsId(int goodsId) {
		this.goodsId = goodsId;
	}
	public int getYungoucishu() {
		return yungoucishu;
	}
	public void setYungoucishu(int yungoucishu) {
		this.yungoucishu = yungoucishu;
	}
	
}
