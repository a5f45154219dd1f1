/*
 * Pairs a String-to-String map with a map from String keys to Integer-to-Integer maps.
 */
package com.quavivel.web.entity;

import java.util.HashMap;

public class SubDataEntity {
	HashMap<String,String> userMap = new HashMap<String,String>();
	HashMap<String,HashMap<Integer,Integer>> cartMap = new HashMap<String,HashMap<Integer,Integer>>();
	/**
	 * The constructor replaces the empty maps from the field initializers with its arguments, so
	 * passing null leaves a field null.
	 */
	public SubDataEntity(HashMap<String,String> userMap,HashMap<String,HashMap<Integer,Integer>> cartMap) {
		this.userMap = userMap;
		this.cartMap = cartMap;
	}
	public HashMap<String, String> getUserMap() {
		return userMap;
	}
	public void setUserMap(HashMap<String, String> userMap) {
		this.userMap = userMap;
	}
	public HashMap<String, HashMap<Integer, Integer>> getCartMap() {
		return cartMap;
	}
	public void setCartMap(HashMap<String, HashMap<Integer, Integer>> cartMap) {
		this.cartMap = cartMap;
	}
	@Override
	public String toString() {
		return userMap+","+cartMap;
	}
	
}
