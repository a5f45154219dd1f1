/*
 * Fetches one user's profile by uid from a server endpoint and copies it into a caller-supplied
 * AllUserEntity. getUserInfo posts the uid through HTTPService, parses the reply as a single JSON
 * object and, once every field has been read, stores the raw reply text through SpUtils under the
 * key "userInfo". Results reach the caller only through the mutated arguments: the entity is
 * filled in place, and a failure is signalled by putting "100" under "msg" in resultMap.
 */
package com.quavivel.service;

import android.content.Context;

import com.quavivel.web.entity.AllUserEntity;
import com.quavivel.web.entity.SpUtils;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @FileName: AllUserWS.java
 * 
 * @ClassName: AllUserWS
 * 
 * @Description: 获取用户信息
 */
public class AllUserWS {

	/**
	 * 获取用户信息url
	 */

	private static final String USERINFO_URL = "https://www.shop.example/goufantian/index.php/myapp/index/getBaseInfo";

	/**
	 * 用户id
	 */
	private static final String UID = "uid";
	
	/**
	 * 获取当前页面的条数
	 */
	private static final String NUM = "num";
	
	/**
	 * 获取当前页面
	 */
	private static final String P = "p";
	
	/**
	 * Context handed to HTTPService for the request and to SpUtils when saving the reply; set once
	 * by the constructor.
	 */
	Context mContext;

	/**
	 * <p>
	 * 构造函数
	 * </p>
	 * 
	 * @param context
	 */
	public AllUserWS(Context context) {
		mContext = context;
	}

	/**
	 * 
	 * <p>
	 * 获取用户信息
	 * </p>
	 * 
	 * @param resultMap
	 * @param uid
	 * @param userInfo
	 */
	public void getUserInfo(HashMap<String, Object> resultMap, int uid,
			AllUserEntity userInfo) {
		HashMap<String, String> paramFilter = new HashMap<String, String>();
		paramFilter.put(UID, String.valueOf(uid));
		HTTPService sv = new HTTPService();
		String body = sv.getJsonByPost(USERINFO_URL, paramFilter, mContext);
		// A null body from getJsonByPost is the only request-failure signal checked here; the
		// entity is left untouched and only the "msg" marker is set.
		if (body == null)
			resultMap.put("msg", "100");
		else if (body != null) {
			try {
				JSONObject object = new JSONObject(body);
				if (object != null) {
					// getInt and getString throw JSONException when a key is absent, and getInt
					// also throws when the value is not numeric, so one bad field skips the
					// remaining setters while earlier ones stay applied.
					userInfo.setUid(object.getInt("uid"));
					userInfo.setTg_id(object.getInt("tg_id"));
					userInfo.setGroupid(object.getInt("groupid"));
					userInfo.setEmailcode(object.getInt("emailcode"));
					userInfo.setMobilecode(object.getInt("mobilecode"));
					userInfo.setPasscode(object.getInt("passcode"));
					userInfo.setScore(object.getInt("score"));
					userInfo.setJingyan(object.getInt("jingyan"));
					userInfo.setYaoqing(object.getInt("yaoqing"));
					userInfo.setUser_type(object.getInt("user_type"));
					userInfo.setWebid(object.getInt("webid"));
					userInfo.setUsername(object.getString("username"));
					userInfo.setEmail(object.getString("email"));
					userInfo.setMobile(object.getString("mobile"));
					userInfo.setPassword(object.getString("password"));
					userInfo.setUser_ip(object.getString("user_ip"));
					userInfo.setImg(object.getString("img"));
					userInfo.setQianming(object.getString("qianming"));
					userInfo.setAddgroup(object.getString("addgroup"));
					userInfo.setMoney(object.getString("money"));
					userInfo.setReg_key(object.getString("reg_key"));
					userInfo.setBand(object.getString("band"));
					userInfo.setTime(object.getString("time"));
					userInfo.setLastlogintime(object.getString("lastlogintime"));
				}
				// Reached only after every field parsed, so a reply that fails any getter is never
				// saved under "userInfo".
				SpUtils.saveData(mContext, "userInfo", body);
			} catch (JSONException e) {
				resultMap.put("msg", "100");
				e.printStackTrace();
			}

		}
	}
}
