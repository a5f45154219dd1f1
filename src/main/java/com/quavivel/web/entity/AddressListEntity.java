/*
 * Serializable holder of nine String fields, each with a public getter and setter and no checks.
 * Every field starts as null.
 */
package com.quavivel.web.entity;

import java.io.Serializable;

/**
 * The serialization id is computed from the class's shape, so adding, removing or retyping a field
 * makes earlier serialized copies unreadable.
 */
public class AddressListEntity implements Serializable {

	/**
	 * Fields have package access, so other classes in this package can read or write them without
	 * the accessors.
	 */
	String id;
	String jiedao;
	String mobile;
	String sheng;
	String shi;
	String shouhuoren;
	String xian;
	String zhifuxinxi;
	/**
	 * defaults is text like the other fields, not a boolean, and nothing here interprets it.
	 */
	String defaults;
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getJiedao() {
		return jiedao;
	}
	public void setJiedao(String jiedao) {
		this.jiedao = jiedao;
	}
	public String getMobile() {
		return mobile;
	}
	public void setMobile(String mobile) {
		this.mobile = mobile;
	}
	public String getSheng() {
		return sheng;
	}
	public void setSheng(String sheng) {
		this.sheng = sheng;
	}
	public String getShi() {
		return shi;
	}
	public void setShi(String shi) {
		this.shi = shi;
	}
	public String getShouhuoren() {
		return shouhuoren;
	}
	public void setShouhuoren(String shouhuoren) {
		this.shouhuoren = shouhuoren;
	}
	public String getXian() {
		return xian;
	}
	public void setXian(String xian) {
		this.xian = xian;
	}
	public String getZhifuxinxi() {
		return zhifuxinxi;
	}
	public void setZhifuxinxi(String zhifuxinxi) {
		this.zhifuxinxi = zhifuxinxi;
	}
	public String getDefaults() {
		return defaults;
	}
	public void setDefaults(String defaults) {
		this.defaults = defaults;
	}
}
