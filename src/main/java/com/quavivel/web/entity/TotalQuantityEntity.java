/*
 * Pairs a String-to-Integer map with a String-to-String map, kept by reference as passed to the
 * constructor.
 */
package com.quavivel.web.entity;

import java.util.HashMap;

public class TotalQuantityEntity {
	private HashMap<String, Integer> idMap;
	private HashMap<String, String> goodsidMap;
	public TotalQuantityEntity(HashMap<String, Integer> idMap,
			HashMap<String, String> goodsidMap) {
		this.idMap = idMap;
		this.goodsidMap = goodsidMap;
	}
	public HashMap<String, Integer> getIdMap() {
		return idMap;
	}
	public void setIdMap(HashMap<String, Integer> idMap) {
		this.idMap = idMap;
	}
	public HashMap<String, String> getGoodsidMap() {
		return goodsidMap;
	}
	public void setGoodsidMap(HashMap<String, String> goodsidMap) {
		this.goodsidMap = goodsidMap;
	}
	/**
	 * Joins the two HashMap strings with a comma, e.g. {a=1},{a=x}.
	 */
	@Override
	public String toString() {
		return idMap+","+goodsidMap;
	}
}
