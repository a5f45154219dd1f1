/*
 * Holds three strings, time, money and qudao, each with a getter and setter. money stays as text,
 * not a number.
 */
package com.quavivel.web.entity;

public class MingXiEntity {

	String time;
	String money;
	String qudao;
	public String getTime() {
		return time;
	}
	public void setTime(String time) {
		this.time = time;
	}
	public String getMoney() {
		return money;
	}
	public void setMoney(String money) {
		this.money = money;
	}
	public String getQudao() {
		return qudao;
	}
	public void setQudao(String qudao) {
		this.qudao = qudao;
	}
}
