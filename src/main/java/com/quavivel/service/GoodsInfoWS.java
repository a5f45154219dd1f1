/*
 * Loads detail data for a single goods item and three paged lists tied to it: purchase records,
 * earlier rounds and user review posts. Each method posts a form map through HTTPService with the
 * stored Context. A null reply puts "100" under "msg" in resultMap, and so does a parse failure,
 * unlike the list methods in the other service classes that only print the error. getGoodsInfo
 * fills one caller-owned GoodsInfoEntity from a JSON object, while the three list methods append
 * one entity per JSON array element to the caller's list without clearing it.
 */
package com.quavivel.service;

import android.content.Context;

import com.quavivel.web.entity.GoodsInfoEntity;
import com.quavivel.web.entity.ShaidanPLEntity;
import com.quavivel.web.entity.WangqiYGEntity;
import com.quavivel.web.entity.YungoujiLuEntity;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @FileName: GoodsInfoWS.java
 * 
 * @ClassName: GoodsInfoWS
 * 
 * @Description: 获取商品的详细信息，以及往期揭晓
 * 
 */

public class GoodsInfoWS {

	/**
	 * 获取商品信息URL
	 */

	private static final String GOODSINFO_URL = "https://www.shop.example/goufantian/index.php/myapp/index/getDetail";

	/**
	 * 获取往期揭晓url
	 */

	private static final String WANGQIYG_URL = "https://www.shop.example/goufantian/index.php/myapp/index/getWangqiRecords";

	/**
	 * 获取所有人参与时时记录
	 */

	private static final String ALLBUYRECORD_URL = "https://www.shop.example/goufantian/index.php/myapp/index/getAllGoRecords";

	/**
	 * 获取晒单列表
	 */

	private static final String SHAIDANPINGLUN_URL = "https://www.shop.example/goufantian/index.php/myapp/index/getShaidan1";

	/**
	 * ID 商品id
	 */
	private static final String ID = "id";

	/**
	 * SID 商品sid
	 */
	private static final String SID = "sid";

	/**
	 * 商品期数
	 */
	private static final String QISHU = "shopqishu";

	/**
	 * 获取当前的页数
	 */

	private static final String P = "p";

	/**
	 * 获取当前页面的条数
	 */

	private static final String NUM = "num";

	/**
	 * 商品ID
	 */

	private static final String GOODSID = "shopid";

	/**
	 * Context handed to getJsonByPost; set by the constructor.
	 */
	Context mContext;

	/**
	 * <p>
	 * 构造函数
	 * </p>
	 * 
	 * @param context
	 */
	public GoodsInfoWS(Context context) {
		mContext = context;
	}

	/**
	 * 
	 * <p>
	 * 获取商品的详细信息
	 * </p>
	 * 
	 * @param resultMap
	 * @param id
	 * @param goodsInfo
	 */
	public void getGoodsInfo(HashMap<String, Object> resultMap, int id,
			GoodsInfoEntity goodsInfo) {
		// Only the goods id is sent; every other value in the entity comes from the reply.
		HashMap<String, String> paramFilter = new HashMap<String, String>();
		paramFilter.put(ID, String.valueOf(id));
		HTTPService sv = new HTTPService();
		String body = sv.getJsonByPost(GOODSINFO_URL, paramFilter, mContext);
		if (body == null)
			resultMap.put("msg", "100");
		else if (body != null) {
			try {
				JSONObject object = new JSONObject(body);
				if (object != null) {
					goodsInfo.setId(object.getInt("id"));
					goodsInfo.setSid(object.getInt("sid"));
					// The q_uid, q_user1, q_user_code, kj_time1 and yungoucishu values are read
					// only when the JSON value is a string; any other type, including JSON null or
					// a bare number, falls back to -1, "" or 0. For example "q_uid":"25" gives 25
					// through getInt's string parsing, while "q_uid":25 or "q_uid":null gives -1.
					// object.get still throws when the key is absent, which ends in the catch
					// below.
					if (object.get("q_uid") instanceof String) {
						goodsInfo.setBqUid(object.getInt("q_uid"));
					} else
						goodsInfo.setBqUid(-1);

					if (object.get("q_user1") instanceof String) {
						goodsInfo.setBqUser(object.getString("q_user1"));
					} else
						goodsInfo.setBqUser("");

					if (object.get("q_user_code") instanceof String) {
						goodsInfo.setBqLuckyCode(object
								.getString("q_user_code"));
					} else
						goodsInfo.setBqLuckyCode("");

					if (object.get("kj_time1") instanceof String) {
						goodsInfo.setBqOpenTime(object.getString("kj_time1"));
					} else
						goodsInfo.setBqOpenTime("");

					if (object.get("yungoucishu") instanceof String) {
						goodsInfo.setBqBuyNum(object.getInt("yungoucishu"));
					} else
						goodsInfo.setBqBuyNum(0);

					// From here on no defaults apply: a missing key or a non-numeric int value
					// skips the remaining setters.
					goodsInfo.setImgPath(object.getString("thumb"));
					goodsInfo.setImgPathArray(object.getString("picarr1"));
					goodsInfo.setQishu(object.getInt("qishu"));
					goodsInfo.setTitle(object.getString("title"));
					goodsInfo.setPrice(object.getString("money"));
					goodsInfo.setYunjiage(object.getString("yunjiage"));
					goodsInfo.setTotal(object.getInt("zongrenshu"));
					goodsInfo.setShengyu(object.getInt("shenyurenshu"));
					goodsInfo.setCanyu(object.getInt("canyurenshu"));
					goodsInfo.setMaxQishu(object.getInt("maxqishu"));
					goodsInfo.setShaiDanNum(object.getInt("shai_num"));
					goodsInfo.setPublishNum(object.getInt("hui_num"));
					// The last_* keys fill a second group of user fields alongside the q_* ones
					// above.
					goodsInfo.setSqUid(object.getInt("last_uid"));
					goodsInfo.setUserPhotoPath(object.getString("last_img"));
					goodsInfo.setUserName(object.getString("last_name"));
					goodsInfo.setBuyNum(object.getInt("last_gonumber"));
					goodsInfo.setLuckyCode(object.getString("last_huode"));
					goodsInfo.setBuyTime(object.getString("last_time"));
					goodsInfo.setOpenTime(object.getString("last_time1"));
				}
			} catch (Exception e1) {
				// Catches Exception rather than only JSONException, so any failure during parsing
				// becomes the "100" marker, and the fields set so far are kept.
				resultMap.put("msg", "100");

			}

		}
	}

	/**
	 * 
	 * <p>
	 * 获取所有货物的揭晓时时记录
	 * </p>
	 * 
	 * @param resultMap
	 * @param qishu
	 * @param sid
	 * @param pg
	 * @param yungoujiLu
	 */

	public void getAllBuyRecord(HashMap<String, Object> resultMap, int qishu,
			int sid, int pg, ArrayList<YungoujiLuEntity> yungoujiLu) {
		HashMap<String, String> paramFilter = new HashMap<String, String>();
		// Values become text by string concatenation; the round goes under shopqishu and sid under
		// shopid, and each page requests 30 rows.
		paramFilter.put(QISHU, qishu + "");
		paramFilter.put(GOODSID, sid + "");
		paramFilter.put(P, pg + "");
		paramFilter.put(NUM, 30 + "");
		HTTPService sv = new HTTPService();
		String body = sv.getJsonByPost(ALLBUYRECORD_URL, paramFilter, mContext);
		if (body == null)
			resultMap.put("msg", "100");
		else {
			try {
				// Rows appended before a malformed element stay in yungoujiLu even though
				// resultMap then carries the failure marker.
				JSONArray object = new JSONArray(body);
				if (object != null) {
					for (int i = 0; i < object.length(); i++) {
						JSONObject temp = (JSONObject) object.get(i);
						YungoujiLuEntity yungoujiLuObj = new YungoujiLuEntity();
						yungoujiLuObj.setId(temp.getInt("id"));
						yungoujiLuObj.setUserId(temp.getInt("uid"));
						yungoujiLuObj.setUserphoto(temp.getString("uphoto"));
						yungoujiLuObj.setUserName(temp.getString("username"));
						yungoujiLuObj.setBuyTime(temp.getString("time1"));
						yungoujiLuObj.setBuyNum(temp.getInt("gonumber"));
						yungoujiLuObj.setIp(temp.getString("ip"));
						yungoujiLu.add(yungoujiLuObj);
					}
				}
			} catch (JSONException e) {
				resultMap.put("msg", "100");
				e.printStackTrace();
			}

		}
	}

	/**
	 * 获取往期揭晓的商品
	 * 
	 * @param resultMap
	 * @param sid
	 *            商品sid
	 * @param p
	 *            当前页码
	 * @param WangqiYGList
	 *            往期揭晓的商品列表
	 */
	public void getWangqiYG(HashMap<String, Object> resultMap, int sid, int p,
			ArrayList<WangqiYGEntity> WangqiYGList) {
		HashMap<String, String> paramFilter = new HashMap<String, String>();
		// No num key is sent here, unlike the record and review queries.
		paramFilter.put(SID, sid + "");
		paramFilter.put(P, p + "");
		HTTPService sv = new HTTPService();
		String body = sv
				.getJsonByPost(WANGQIYG_URL, paramFilter, mContext);
		if (body == null)
			resultMap.put("msg", "100");
		else {
			try {
				JSONArray object = new JSONArray(body);
				if (object != null) {
					for (int i = 0; i < object.length(); i++) {
						JSONObject temp = (JSONObject) object.get(i);
						WangqiYGEntity WangqiYG = new WangqiYGEntity();
						WangqiYG.setId(temp.getInt("id"));
						// The winner's uid is read from q_uid with getInt, so a null or missing
						// value fails the rest of the page, whereas getGoodsInfo substitutes -1.
						WangqiYG.setUid(temp.getInt("q_uid"));
						WangqiYG.setUserPhoto(temp.getString("img1"));
						WangqiYG.setQishu(temp.getInt("qishu"));
						WangqiYG.setUserName(temp.getString("username"));
						WangqiYG.setLuckyCode(temp.getString("q_user_code"));
						WangqiYG.setCanyucishu(temp.getInt("yungoucishu"));
						WangqiYG.setOpenTime(temp.getString("q_end_time1"));
						WangqiYGList.add(WangqiYG);
					}
				}
			} catch (JSONException e) {
				resultMap.put("msg", "100");
				e.printStackTrace();
			}

		}
	}

	/**
	 * 
	 * <p>
	 * 用户评论
	 * </p>
	 * 
	 * @param resultMap
	 * @param sid
	 * @param pg
	 * @param shaidanpinglunList
	 */
	public void getShaidanPL(HashMap<String, Object> resultMap, int sid, int pg,
			ArrayList<ShaidanPLEntity> shaidanpinglunList) {
		HashMap<String, String> paramFilter = new HashMap<String, String>();
		paramFilter.put(SID, sid + "");
		paramFilter.put(P, pg + "");
		// Reviews are requested 20 per page.
		paramFilter.put(NUM, 20 + "");
		HTTPService sv = new HTTPService();
		String body = sv
				.getJsonByPost(SHAIDANPINGLUN_URL, paramFilter, mContext);
		if (body == null)
			resultMap.put("msg", "100");
		else {
			try {
				JSONArray object = new JSONArray(body);
				if (object != null) {
					for (int i = 0; i < object.length(); i++) {
						JSONObject temp = (JSONObject) object.get(i);
						ShaidanPLEntity shaidanObj = new ShaidanPLEntity();
						// Keys carry sd_ prefixes, and the photo list arrives as one string from
						// sd_photolist1, stored unsplit as the image path.
						shaidanObj.setId(temp.getInt("sd_id"));
						shaidanObj.setUid(temp.getInt("sd_userid"));
						shaidanObj.setUserPhoto(temp.getString("tou"));
						shaidanObj.setUserName(temp.getString("username"));
						shaidanObj.setCommentTitle(temp.getString("sd_title1"));
						shaidanObj.setComment(temp.getString("sd_content1"));
						shaidanObj.setTime(temp.getString("sd_time1"));
						shaidanObj.setImgPath(temp.getString("sd_photolist1"));
						shaidanpinglunList.add(shaidanObj);
					}
				}
			} catch (JSONException e) {
				resultMap.put("msg", "100");
				e.printStackTrace();
			}

		}
	}
}
