/*
 * Bundles three ints set through the only constructor and changed by setters, and toString joins
 * them with commas.
 */
package com.quavivel.web.entity;

public class PayCommEntity {
	private int ygchishu;
	private int ygshengyu;
	private int jiage;
	public PayCommEntity(int ygchishu, int ygshengyu, int jiage) {
		this.ygchishu = ygchishu;
		this.ygshengyu = ygshengyu;
		this.jiage = jiage;
	}
	public int getYgchishu() {
		return ygchishu;
	}
	public void setYgchishu(int ygchishu) {
		this.ygchishu = ygchishu;
	}
	public int getYgshengyu() {
		return ygshengyu;
	}
	public void setYgshengyu(int ygshengyu) {
		this.ygshengyu = ygshengyu;
	}
	public int getJiage() {
		return jiage;
	}
	public void setJiage(int jiage) {
		this.jiage = jiage;
	}
	/**
	 * Order is ygchishu, ygshengyu, jiage, e.g. values (3, 7, 1) print 3,7,1.
	 */
	@Override
	public String toString() {
		return ygchishu+","+ygshengyu+","+jiage;
	}
	
}
