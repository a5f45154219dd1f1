/*
 * Fetches the round and remaining count for cart items whose ids the caller passes as one string,
 * and appends one GoodsEntity per returned array element to the caller's list.
 */
package com.quavivel.service;

import android.content.Context;

import com.quavivel.web.entity.GoodsEntity;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @FileName: GouwuCheWS.java
 * 
 * @ClassName: GouwuCheWS
 * 
 * @Description: 获取购物车商品数据
 * 
 */

public class GouwuCheWS {

	/**
	 * 获取购物车商品URL
	 */

	private static final String GOUWUCHE_URL = "https://www.shop.example/goufantian/index.php/myapp/index/cartlist";

	/**
	 * 购物车商品id
	 */
	private static final String IDS = "ids";

	Context mContext;

	/**
	 * <p>
	 * 构造函数
	 * </p>
	 * 
	 * @param context
	 */
	public GouwuCheWS(Context context) {
		mContext = context;
	}

	/**
	 * 
	 * <p>
	 * 购物车商品数据
	 * </p>
	 * 
	 * @param ids
	 * @param gouwuche
	 */
	public void getGouwuche(String ids, ArrayList<GoodsEntity> gouwuche) {
		HashMap<String, String> paramFilter = new HashMap<String, String>();
		// ids is sent unchanged under the ids key; its format is set entirely by the caller.
		paramFilter.put(IDS, ids);
		HTTPService sv = new HTTPService();
		String body = sv.getJsonByPost(GOUWUCHE_URL, paramFilter, mContext);
		// There is no resultMap here: a null reply adds nothing, and a parse error keeps only the
		// entries added before it, so callers can only judge the outcome from the list's contents.
		if (body != null)
			if (body != null) {
				try {
					JSONArray object = new JSONArray(body);
					if (object != null) {
						for (int i = 0; i < object.length(); i++) {
							JSONObject temp = (JSONObject) object.get(i);
							GoodsEntity objEntity = new GoodsEntity();
							objEntity.setGoodsId(temp.getInt("id"));
							objEntity.setQishu(temp.getInt("qishu"));
							objEntity.setShengyu(temp.getInt("shenyurenshu"));
							gouwuche.add(objEntity);
						}
					}

				} catch (JSONException e1) {
					e1.printStackTrace();
				}
			}

	}
}
