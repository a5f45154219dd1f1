/*
 * Holds two Strings, msgCode and stataCode, both null until their setters are called.
 */
package com.quavivel.web.entity;

public class StataCodeEntity {
	String msgCode;
	String stataCode;
	public String getMsgCode() {
		return msgCode;
	}
	public void setMsgCode(String msgCode) {
		this.msgCode = msgCode;
	}
	public String getStataCode() {
		return stataCode;
	}
	public void setStataCode(String stataCode) {
		this.stataCode = stataCode;
	}
}
