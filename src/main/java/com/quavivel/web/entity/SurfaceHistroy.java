/*
 * Plain holder for two Strings, dzmc and realAddress, both null until set and stored without
 * checks.
 */
package com.quavivel.web.entity;

public class SurfaceHistroy {
	private String dzmc;
	private String realAddress;
	public String getDzmc() {
		return dzmc;
	}
	public void setDzmc(String dzmc) {
		this.dzmc = dzmc;
	}
	public String getRealAddress() {
		return realAddress;
	}
	public void setRealAddress(String realAddress) {
		this.realAddress = realAddress;
	}
	
}
