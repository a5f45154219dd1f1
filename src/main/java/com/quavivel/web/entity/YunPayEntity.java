/*
 * Plain holder that pairs a uid string with a cartlist string; the constructor sets both, each
 * setter replaces one, and toString prints both.
 */
package com.quavivel.web.entity;

public class YunPayEntity {
	private String uid;
	private String cartlist;

	public YunPayEntity(String uid, String cartlist) {
		this.uid = uid;
		this.cartlist = cartlist;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getCartlist() {
		return cartlist;
	}

	public void setCartlist(String cartlist) {
		this.cartlist = cartlist;
	}

	@Override
	public String toString() {
		return "YunPayEntity [uid=" + uid + ", cartlist=" + cartlist + "]";
	}

}
