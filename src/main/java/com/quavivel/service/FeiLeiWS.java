/*
 * Retrieves goods lists and category names from several server endpoints and appends the parsed
 * rows to caller-owned lists. Every public method follows the same path: build a form-parameter
 * map, post it through HTTPService with the stored Context, treat a null body as failure by
 * putting "100" under "msg" in resultMap, and otherwise parse the body as a JSON array of objects.
 * Lists are appended to and never cleared, so a caller paging through results keeps earlier pages
 * unless it clears the list itself. JSON errors are only printed: resultMap is left unchanged, and
 * rows parsed before the bad element remain in the list.
 */
package com.quavivel.service;

import android.content.Context;

import com.quavivel.web.entity.FeiLeiEntity;
import com.quavivel.web.entity.ShowGoodsEntity;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @FileName: FeiLeiWS.java
 * 
 * @ClassName: FeiLeiWS
 * 
 * @Description: 获取商品分类及分类下的商品数据
 * 
 */

public class FeiLeiWS {

	/**
	 * 分类列表获取url
	 */

	private static final String FEILEI_ZUIRE_URL = "https://www.shop.example/goufantian/index.php/myapp/index/getShoplist1";

	/**
	 * 十元专区url
	 */

	private static final String SHIYUAN_URL = "https://www.shop.example/goufantian/index.php/myapp/index/shiyuan";

	/**
	 * 一元专区url
	 */

	private static final String YIYUAN_URL = "https://www.shop.example/goufantian/index.php/myapp/index/yiyuan";

	/**
	 * 商品大分类url
	 */

	private static final String FEILEINAME_URL = "https://www.shop.example/goufantian/index.php/myapp/index/getCategories";

	/**
	 * 获取分类下的分页数据
	 */

	private static final String BADAFENLEI_URL = "https://www.shop.example/goufantian/index.php/myapp/index/getGoodsBycateid";

	/**
	 * Form key for the select value that getFeiLei sends along with its page number.
	 */
	private static final String SELECT = "select";

	/**
	 * PG 分页数
	 */
	private static final String PG = "p";

	/**
	 * 每页条数
	 */
	private static final String NUM = "num";

	/**
	 * 分类Id
	 */
	private static final String CATEID = "cateid";

	/**
	 * Context passed to every getJsonByPost call; set once by the constructor.
	 */
	Context mContext;

	/**
	 * <p>
	 * 构造函数
	 * </p>
	 * 
	 * @param context
	 */
	public FeiLeiWS(Context context) {
		mContext = context;
	}

	/**
	 * 
	 * <p>
	 * 获取分类下的商品列表数据
	 * </p>
	 * 
	 * @param resultMap
	 * @param select
	 * @param pg
	 * @param shiYuan
	 */
	public void getFeiLei(HashMap<String, Object> resultMap, int select, int pg,
			ArrayList<ShowGoodsEntity> shiYuan) {
		// Only select and the page are sent; unlike the zone and category queries, no num key is
		// posted here.
		HashMap<String, String> paramFilter = new HashMap<String, String>();
		paramFilter.put(SELECT, String.valueOf(select));
		paramFilter.put(PG, String.valueOf(pg));
		HTTPService sv = new HTTPService();
		String body = sv.getJsonByPost(FEILEI_ZUIRE_URL, paramFilter, mContext);
		if (body == null)
			resultMap.put("msg", "100");
		else if (body != null) {
			try {
				// The reply must be a JSON array; a top-level object or non-JSON text throws
				// JSONException, which leaves shiYuan unchanged.
				JSONArray object = new JSONArray(body);
				if (object != null) {
					for (int i = 0; i < object.length(); i++) {
						// Each element is cast straight to JSONObject, and one entity is appended
						// per element in the order the array holds them.
						JSONObject temp = (JSONObject) object.get(i);
						ShowGoodsEntity shiYuanObj = new ShowGoodsEntity();
						shiYuanObj.setId(temp.getInt("id"));
						// Price is read from yunjiage as text; org.json's getString also converts
						// a numeric value to its string form instead of failing.
						shiYuanObj.setPrice(temp.getString("yunjiage"));
						shiYuanObj.setImgPath(temp.getString("thumb"));
						shiYuanObj.setTotal(temp.getInt("zongrenshu"));
						shiYuanObj.setYicanyu(temp.getInt("canyurenshu"));
						shiYuan.add(shiYuanObj);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}
	}

	/**
	 * 
	 * <p>
	 * 获取一元专区的商品数据
	 * </p>
	 * 
	 * @param resultMap
	 * @param pg
	 * @param shiYuan
	 */
	public void getYiyuanZq(HashMap<String, Object> resultMap, int pg,
			ArrayList<ShowGoodsEntity> shiYuan) {
		HashMap<String, String> paramFilter = new HashMap<String, String>();
		paramFilter.put(PG, String.valueOf(pg));
		// Page size is fixed at 20; only pg varies between calls.
		paramFilter.put(NUM, "20");
		HTTPService sv = new HTTPService();
		String body = sv.getJsonByPost(YIYUAN_URL, paramFilter, mContext);
		if (body == null)
			resultMap.put("msg", "100");
		else if (body != null) {
			try {
				JSONArray object = new JSONArray(body);
				if (object != null) {
					for (int i = 0; i < object.length(); i++) {
						JSONObject temp = (JSONObject) object.get(i);
						ShowGoodsEntity shiYuanObj = new ShowGoodsEntity();
						shiYuanObj.setId(temp.getInt("id"));
						shiYuanObj.setPrice(temp.getString("yunjiage"));
						shiYuanObj.setImgPath(temp.getString("thumb"));
						shiYuanObj.setTotal(temp.getInt("zongrenshu"));
						shiYuanObj.setYicanyu(temp.getInt("canyurenshu"));
						shiYuan.add(shiYuanObj);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}
	}

	/**
	 * <p>
	 * 获取十元专区的商品数据
	 * </p>
	 * 
	 * @param resultMap
	 * @param pg
	 * @param shiYuan
	 */

	public void getShiyuanZq(HashMap<String, Object> resultMap, int pg,
			ArrayList<ShowGoodsEntity> shiYuan) {
		HashMap<String, String> paramFilter = new HashMap<String, String>();
		paramFilter.put(PG, String.valueOf(pg));
		paramFilter.put(NUM, "20");
		HTTPService sv = new HTTPService();
		// Same request and parsing as getYiyuanZq, only against SHIYUAN_URL.
		String body = sv.getJsonByPost(SHIYUAN_URL, paramFilter, mContext);
		if (body == null)
			resultMap.put("msg", "100");
		else if (body != null) {
			try {
				JSONArray object = new JSONArray(body);
				if (object != null) {
					for (int i = 0; i < object.length(); i++) {
						JSONObject temp = (JSONObject) object.get(i);
						ShowGoodsEntity shiYuanObj = new ShowGoodsEntity();
						shiYuanObj.setId(temp.getInt("id"));
						shiYuanObj.setPrice(temp.getString("yunjiage"));
						shiYuanObj.setImgPath(temp.getString("thumb"));
						shiYuanObj.setTotal(temp.getInt("zongrenshu"));
						shiYuanObj.setYicanyu(temp.getInt("canyurenshu"));
						shiYuan.add(shiYuanObj);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}
	}

	/**
	 * 
	 * <p>
	 * 获取商品大分类
	 * </p>
	 * 
	 * @param resultMap
	 * @param badaFeiLei
	 */

	public void getFeiLeiName(HashMap<String, Object> resultMap,
			ArrayList<FeiLeiEntity> badaFeiLei) {
		// The endpoint is posted with an empty map, and the whole reply is parsed in one pass with
		// no paging.
		HashMap<String, String> paramFilter = new HashMap<String, String>();
		HTTPService sv = new HTTPService();
		String body = sv.getJsonByPost(FEILEINAME_URL, paramFilter, mContext);
		if (body == null)
			resultMap.put("msg", "100");
		else if (body != null) {
			try {
				JSONArray object = new JSONArray(body);
				if (object != null) {
					for (int i = 0; i < object.length(); i++) {
						JSONObject temp = (JSONObject) object.get(i);
						FeiLeiEntity objEntity = new FeiLeiEntity();
						objEntity.setCateId(temp.getInt("cateid"));
						// The category image path is taken from the info1 key, not from a thumb
						// key as in the goods methods.
						objEntity.setImgPath(temp.getString("info1"));
						objEntity.setName(temp.getString("name"));
						badaFeiLei.add(objEntity);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}
	}

	/**
	 * <p>
	 * 获取每个大分类下面的商品数据列表
	 * </p>
	 * 
	 * @param resultMap
	 * @param cateid
	 * @param pg
	 * @param shiYuan
	 */

	public void getBadaFeiLei(HashMap<String, Object> resultMap, int cateid,
			int pg, ArrayList<ShowGoodsEntity> shiYuan) {
		HashMap<String, String> paramFilter = new HashMap<String, String>();
		paramFilter.put(PG, String.valueOf(pg));
		paramFilter.put(NUM, "20");
		// cateid is sent under the same key name that getFeiLeiName reads into
		// FeiLeiEntity.setCateId.
		paramFilter.put(CATEID, String.valueOf(cateid));
		HTTPService sv = new HTTPService();
		String body = sv.getJsonByPost(BADAFENLEI_URL, paramFilter, mContext);
		if (body == null)
			resultMap.put("msg", "100");
		else if (body != null) {
			try {
				JSONArray object = new JSONArray(body);
				if (object != null) {
					for (int i = 0; i < object.length(); i++) {
						JSONObject temp = (JSONObject) object.get(i);
						ShowGoodsEntity shiYuanObj = new ShowGoodsEntity();
						shiYuanObj.setId(temp.getInt("id"));
						shiYuanObj.setPrice(temp.getString("yunjiage"));
						shiYuanObj.setImgPath(temp.getString("thumb"));
						shiYuanObj.setTotal(temp.getInt("zongrenshu"));
						// Only this method copies the title, so ShowGoodsEntity rows built by the
						// other methods leave it unset.
						shiYuanObj.setTitle(temp.getString("title"));
						shiYuanObj.setYicanyu(temp.getInt("canyurenshu"));
						shiYuan.add(shiYuanObj);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}
	}
}
