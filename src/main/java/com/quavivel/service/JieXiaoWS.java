/*
 * Fetches lists of revealed goods from two endpoints: an unpaged one behind getZuiKuaiJieXiao and
 * a paged one behind getJieXiao. Both post through HTTPService with the stored Context, put "100"
 * under "msg" in resultMap when the reply is null, and otherwise append one entity per JSON array
 * element to the caller's list. JSON errors are only printed, so resultMap stays unchanged and
 * entities parsed before the error remain.
 */
package com.quavivel.service;

import android.content.Context;

import com.quavivel.web.entity.JiexiaoEntity;
import com.quavivel.web.entity.ZuikuaiEntity;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @FileName: JieXiaoWS.java
 * 
 * @ClassName: JieXiaoWS
 * 
 * @Description: 获取揭晓商品数据
 * 
 */

public class JieXiaoWS {

	/**
	 * 最快揭晓url
	 */

	private static final String ZUIKUAIJIEXIAO_URL = "https://www.shop.example/goufantian/index.php/myapp/index/getLottery1";

	/**
	 * 全部揭晓url
	 */

	private static final String JIEXIAO_URL = "https://www.shop.example/goufantian/index.php/myapp/index/getLottery4";

	/**
	 * PG 分页数
	 */
	private static final String P = "p";

	/**
	 * Context given to getJsonByPost; set by the constructor.
	 */
	Context mContext;

	/**
	 * <p>
	 * 构造函数
	 * </p>
	 * 
	 * @param context
	 */
	public JieXiaoWS(Context context) {
		mContext = context;
	}

	/**
	 * 
	 * <p>
	 * 最快揭晓的
	 * </p>
	 * 
	 * @param resultMap
	 * @param goodsList
	 */
	public void getZuiKuaiJieXiao(HashMap<String, Object> resultMap,
			ArrayList<ZuikuaiEntity> goodsList) {
		// Only an empty map is posted, so this call selects no page.
		HashMap<String, String> paramFilter = new HashMap<String, String>();
		HTTPService sv = new HTTPService();
		String body = sv.getJsonByPost(ZUIKUAIJIEXIAO_URL, paramFilter,
				mContext);
		if (body == null)
			resultMap.put("msg", "100");
		else if (body != null) {
			try {
				JSONArray object = new JSONArray(body);
				// No null check is done on the array because the JSONArray constructor either
				// returns an array or throws.
				for (int i = 0; i < object.length(); i++) {
					ZuikuaiEntity objEntity = new ZuikuaiEntity();
					JSONObject obj = (JSONObject) object.get(i);
					objEntity.setId(obj.getInt("id"));
					objEntity.setOpenTime(obj.getString("wc_time"));
					objEntity.setImgPath(obj.getString("thumb"));
					// kj_time1 is stored as text under countdownTime and wc_time under openTime,
					// with no parsing here.
					objEntity.setCountdownTime(obj.getString("kj_time1"));
					objEntity.setQishu(obj.getInt("qishu"));
					objEntity.setTitle(obj.getString("title"));
					objEntity.setContent(obj.getString("content"));
					objEntity.setWinning(obj.getString("q_user1"));
					goodsList.add(objEntity);
				}
			} catch (JSONException e1) {
				e1.printStackTrace();
			}

		}
	}

	/**
	 * 
	 * <p>
	 * 全部揭晓
	 * </p>
	 * 
	 * @param resultMap
	 * @param pg
	 * @param jiexiao
	 */
	public void getJieXiao(HashMap<String, Object> resultMap, int pg,
			ArrayList<JiexiaoEntity> jiexiao) {
		HashMap<String, String> paramFilter = new HashMap<String, String>();
		paramFilter.put(P, String.valueOf(pg));
		HTTPService sv = new HTTPService();
		String body = sv.getJsonByPost(JIEXIAO_URL, paramFilter, mContext);
		if (body == null)
			resultMap.put("msg", "100");
		else if (body != null) {
			try {
				JSONArray object = new JSONArray(body);
				if (object != null) {
					for (int i = 0; i < object.length(); i++) {
						JSONObject temp = (JSONObject) object.get(i);
						JiexiaoEntity shiYuanObj = new JiexiaoEntity();
						shiYuanObj.setId(temp.getInt("id"));
						shiYuanObj.setImgPath(temp.getString("thumb"));
						shiYuanObj.setCountdownTime(temp.getString("kj_time1"));
						shiYuanObj.setQishu(temp.getInt("qishu"));
						shiYuanObj.setTitle(temp.getString("title"));
						// q_uid is read with getString here, so a numeric uid is kept as text,
						// unlike the int parsing in GoodsInfoWS.
						shiYuanObj.setUserId(temp.getString("q_uid"));
						shiYuanObj.setUserInfo(temp.getString("q_user1"));
						shiYuanObj.setLuckyCode(temp.getString("q_user_code"));
						shiYuanObj.setEndTime(temp.getString("q_end_time1"));
						// yungoucishu must be a number or numeric text; getInt fails otherwise,
						// and the rest of the page is skipped.
						shiYuanObj.setYungoucishu(temp.getInt("yungoucishu"));
						jiexiao.add(shiYuanObj);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}
	}

}
