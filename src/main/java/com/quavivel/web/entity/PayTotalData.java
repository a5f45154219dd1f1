/*
 * Pairs two maps, one keyed by Integer and one keyed by String, passing them through unchanged.
 */
package com.quavivel.web.entity;

import java.util.HashMap;

public class PayTotalData {
	private HashMap<Integer, String> goodsMap;
	private HashMap<String, Integer> goodsTotalpic;
	/**
	 * Keeps the caller's map objects themselves, so later changes to them show through the
	 * getters.
	 */
	public PayTotalData(HashMap<Integer, String> goodsMap,
			HashMap<String, Integer> goodsTotalpic) {
		this.goodsMap = goodsMap;
		this.goodsTotalpic = goodsTotalpic;
	}
	public HashMap<Integer, String> getGoodsMap() {
		return goodsMap;
	}
	public void setGoodsMap(HashMap<Integer, String> goodsMap) {
		this.goodsMap = goodsMap;
	}
	public HashMap<String, Integer> getGoodsTotalpic() {
		return goodsTotalpic;
	}
	public void setGoodsTotalpic(HashMap<String, Integer> goodsTotalpic) {
		this.goodsTotalpic = goodsTotalpic;
	}
	/**
	 * Uses HashMap.toString, whose entry order is not fixed.
	 */
	@Override
	public String toString() {
		return goodsMap+","+goodsTotalpic;
	}
	
	
}
