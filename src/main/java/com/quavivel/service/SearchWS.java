/*
 * Runs a keyword search for goods one page at a time and appends each result to a list supplied by
 * the caller. The page number is sent as the p field, and each object in the JSON array reply
 * becomes a GoodsEntity.
 */
package com.quavivel.service;

import android.content.Context;

import com.quavivel.web.entity.GoodsEntity;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchWS {

	private static final String SEARCHG_URL="https://www.shop.example/goufantian/index.php/myapp/index/glistbykeywords";
	private static final String KEYWORDS="keywords";
	private static final String PG="p";
	
	Context mContext;
	public SearchWS(Context con) {
		this.mContext=con;
	}
	
	
	/**
	 * 搜索
	 * @param map
	 * @param keywords
	 * @param p
	 * @param mGoodsList
	 */
	public void getSearchGoods(HashMap<String, Object> map,String keywords,int p,ArrayList<GoodsEntity> mGoodsList){
		
		HashMap<String, String> searchMap=new HashMap<String, String>();
		searchMap.put(KEYWORDS, keywords);
		// The int page is turned into text because the form map holds only strings, so page 3 is
		// sent as "3".
		searchMap.put(PG, p+"");
		
		HTTPService mHTTPService=new HTTPService();
		String json=mHTTPService.getJsonByPost(SEARCHG_URL, searchMap, mContext);
		
		// Only a null reply sets "msg" to "100". A parse failure below just prints the stack
		// trace, and entries added before it stay in the list.
		if (json ==null) {
			map.put("msg", "100");
		}else if (json !=null) {
			try {
				JSONArray mArray=new JSONArray(json);
				if(mArray!=null){
					// An empty array adds nothing, so the caller's list is left unchanged.
					for (int i = 0; i < mArray.length(); i++) {
						JSONObject mJson=(JSONObject) mArray.get(i);
						GoodsEntity mGoods=new GoodsEntity();
						mGoods.setId(mJson.getInt("id"));
						mGoods.setTitle(mJson.getString("title"));
						mGoods.setImgPath(mJson.getString("thumb"));
						mGoods.setTotal(mJson.getInt("zongrenshu"));
						mGoods.setYicanyu(mJson.getInt("canyurenshu"));
						mGoods.setShengyu(mJson.getInt("shenyurenshu"));
						mGoods.setTitle(mJson.getString("title"));
						mGoodsList.add(mGoods);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
}
