/*
 * Loads a user's profile and four paged lists from the server for a given uid. Each method posts
 * uid through HTTPService, with p and a fixed num of 20 for the lists, then maps the JSON reply
 * onto the entity or list the caller passes in. The profile call also keeps the raw reply under
 * "userInfo" via SpUtils. Both a null reply and a JSONException put "100" under "msg" in the
 * caller's map, and the list methods append without clearing.
 */
package com.quavivel.service;

import android.content.Context;
import android.util.Log;

import com.quavivel.web.entity.GetGoodsEntity;
import com.quavivel.web.entity.SpUtils;
import com.quavivel.web.entity.UserEntity;
import com.quavivel.web.entity.UserShaiDEntity;
import com.quavivel.web.entity.YungoujiLuEntity;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserWS {
	/**
	 * Each endpoint pairs with one method below. All of them take the uid field, and the four list
	 * endpoints also take p and num.
	 */
	private final static String USERINFO_URL="https://www.shop.example/goufantian/index.php/myapp/index/getBaseInfo";
	private final static String GETGOODS_URL="https://www.shop.example/goufantian/index.php/myapp/index/getAllGoods";
	private final static String ALLRECORD_URL="https://www.shop.example/goufantian/index.php/myapp/index/getAllGoRecords1";
	private final static String SHAIDAN_URL="https://www.shop.example/goufantian/index.php/myapp/index/getShaidan2";
	private final static String WEISHAIDAN_URL="https://www.shop.example/goufantian/index.php/myapp/index/getNoShaidanShoplist";
	private final static String UID="uid";
	private final static String P="p";
	private final static String NUM="num";
	
	Context mContext;
	public UserWS(Context con) {
		this.mContext =con;
	}
	
	/**
	 * 获取用户信息
	 * @param map
	 * @param uid
	 * @param mEntity
	 */
	public void getUserInfo(HashMap<String, Object> map,int uid,UserEntity mEntity){
		
		HashMap<String, String> searchMap=new HashMap<String, String>();
		searchMap.put(UID, uid+"");
		
		HTTPService mHTTPService=new HTTPService();
		// Any null return, whatever its cause inside HTTPService, is reported as "100".
		String json=mHTTPService.getJsonByPost(USERINFO_URL, searchMap, mContext);
		
		if (json ==null) {
			map.put("msg", "100");
		}else if (json !=null) {
			try {
				
				JSONObject mJsonObject=new JSONObject(json);
				if (mJsonObject!=null) {
					// All seven fields must be present, because a missing one throws
					// JSONException, which skips the SpUtils save that follows and sets "msg" to
					// "100". The raw reply is saved only after every field has parsed.
					mEntity.setUserImg(mJsonObject.getString("img"));
					mEntity.setUserName(mJsonObject.getString("username"));
					mEntity.setTel(mJsonObject.getString("mobile"));
					mEntity.setEmail(mJsonObject.getString("email"));
					mEntity.setFufen(mJsonObject.getInt("score"));
					mEntity.setJingyanzhi(mJsonObject.getInt("jingyan"));
					mEntity.setYue(mJsonObject.getString("money"));
				}
				//保存UserInfo
				SpUtils.saveData(mContext, "userInfo", json);
			} catch (JSONException e) {
				map.put("msg", "100");
				e.printStackTrace();
			}
			
			
		}
	}
	
	/**
	 * 获取云购记录
	 * @param map
	 * @param uid
	 * @param p
	 * @param mCanyuJiLuList
	 */
	public void getYGJiLu(HashMap<String, Object> map,int uid,int p,ArrayList<YungoujiLuEntity> mCanyuJiLuList){
		// num is fixed at 20 and sent with page p, so callers choose the page but cannot change
		// the page size.
		int num=20;
		HashMap<String, String> searchMap=new HashMap<String, String>();
		searchMap.put(UID, uid+"");
		searchMap.put(P, p+"");
		searchMap.put(NUM, num+"");
		
		HTTPService mHTTPService=new HTTPService();
		String json=mHTTPService.getJsonByPost(ALLRECORD_URL, searchMap, mContext);
		
		if (json ==null) {
			map.put("msg", "100");
		}else if (json !=null) {
			try {
				JSONArray mJsonArray=new JSONArray(json);
				// Logs the whole parsed array under the tag "test" at info level.
				Log.i("test", mJsonArray+"");
				if(mJsonArray!=null){
					for (int i = 0; i < mJsonArray.length(); i++) {
						JSONObject mJsonObject=(JSONObject) mJsonArray.get(i);
						YungoujiLuEntity mYungoujiLuEntity=new YungoujiLuEntity();
						// The record's id is stored in the entity's user id field, and shopid in
						// its goods id.
						mYungoujiLuEntity.setUserId(mJsonObject.getInt("id"));
						mYungoujiLuEntity.setGoodsId(mJsonObject.getInt("shopid"));
						mYungoujiLuEntity.setOpenTime(mJsonObject.getString("jiexiaotime"));
						mYungoujiLuEntity.setUserphoto(mJsonObject.getString("thumb"));
						mYungoujiLuEntity.setQishu(mJsonObject.getInt("shopqishu"));
						mYungoujiLuEntity.setTitle(mJsonObject.getString("shopname"));
						mYungoujiLuEntity.setPrice(mJsonObject.getString("money"));
						mYungoujiLuEntity.setLuckyCode(mJsonObject.getString("q_user_code"));
						// Both q_user_code and goucode are kept, as the lucky code and the goucode
						// respectively.
						mYungoujiLuEntity.setGoucode(mJsonObject.getString("goucode"));
						mCanyuJiLuList.add(mYungoujiLuEntity);
					}
				}
			} catch (JSONException e) {
				map.put("msg", "100");
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * 获取已获得的商品
	 * @param map
	 * @param uid
	 * @param p
	 * @param mGetGoodsList
	 */
	public void getGoods(HashMap<String, Object> map,int uid,int p,ArrayList<GetGoodsEntity> mGetGoodsList){
		int num=20;
		HashMap<String, String> searchMap=new HashMap<String, String>();
		searchMap.put(UID, uid+"");
		searchMap.put(P, p+"");
		searchMap.put(NUM, num+"");
		
		HTTPService mHTTPService=new HTTPService();
		String json=mHTTPService.getJsonByPost(GETGOODS_URL, searchMap, mContext);
		
		if (json ==null) {
			map.put("msg", "100");
		}else if (json !=null) {
			try {
				// Entries are appended to mGetGoodsList. If an entry lacks a key, the loop stops
				// at that entry, keeps those already added and sets "msg" to "100".
				JSONArray mJsonArray=new JSONArray(json);
				if(mJsonArray!=null){
					for (int i = 0; i < mJsonArray.length(); i++) {
						JSONObject mJsonObject=(JSONObject) mJsonArray.get(i);
						GetGoodsEntity mCanyuJiLuEntity=new GetGoodsEntity();
						mCanyuJiLuEntity.setId(mJsonObject.getInt("id"));
						mCanyuJiLuEntity.setGoodsImg(mJsonObject.getString("thumb"));
						// The open time comes from q_end_time1, the same key getWeiShaiDan reads
						// for its jx time.
						mCanyuJiLuEntity.setOpenTime(mJsonObject.getString("q_end_time1"));
						mCanyuJiLuEntity.setQishu(mJsonObject.getInt("qishu"));
						mCanyuJiLuEntity.setTitle(mJsonObject.getString("title"));
						mCanyuJiLuEntity.setPrice(mJsonObject.getString("money"));
						mCanyuJiLuEntity.setLuckyCode(mJsonObject.getString("q_user_code"));
						mGetGoodsList.add(mCanyuJiLuEntity);
					}
				}
			} catch (JSONException e) {
				map.put("msg", "100");
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * 获取已晒单数据
	 * @param map
	 * @param uid
	 * @param p
	 * @param mShaiDanList
	 */
	public void getShaiDan(HashMap<String, Object> map,int uid,int p,ArrayList<UserShaiDEntity> mShaiDanList){
		int num=20;
		HashMap<String, String> searchMap=new HashMap<String, String>();
		searchMap.put(UID, uid+"");
		searchMap.put(P, p+"");
		searchMap.put(NUM, num+"");
		
		HTTPService mHTTPService=new HTTPService();
		// Posts to the getShaidan2 endpoint, which is a different endpoint from the one ShaiDanWS
		// calls.
		String json=mHTTPService.getJsonByPost(SHAIDAN_URL, searchMap, mContext);
		
		if (json ==null) {
			map.put("msg", "100");
		}else if (json !=null) {
			try {
				JSONArray mJsonArray=new JSONArray(json);
				if(mJsonArray!=null){
					for (int i = 0; i < mJsonArray.length(); i++) {
						JSONObject mJsonObject=(JSONObject) mJsonArray.get(i);
						UserShaiDEntity mUserShaiDEntity=new UserShaiDEntity();
						// Shared posts are keyed by sd_id here, while the unshared list below uses
						// id.
						mUserShaiDEntity.setId(mJsonObject.getInt("sd_id"));
						mUserShaiDEntity.setQishu(mJsonObject.getInt("qishu"));
						mUserShaiDEntity.setTitle(mJsonObject.getString("shopname"));
						mUserShaiDEntity.setSdImg(mJsonObject.getString("sd_thumbs"));
						mUserShaiDEntity.setSdTitle(mJsonObject.getString("sd_title"));
						// Reads sd_content1 and time1, not sd_content or sd_time1 as ShaiDanWS
						// does.
						mUserShaiDEntity.setSdContent(mJsonObject.getString("sd_content1"));
						mUserShaiDEntity.setSdTime(mJsonObject.getString("time1"));
						mShaiDanList.add(mUserShaiDEntity);
					}
				}
			} catch (JSONException e) {
				map.put("msg", "100");
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * 获取未晒单数据
	 * @param map
	 * @param uid
	 * @param p
	 * @param mWeiShaiDanList
	 */
	public void getWeiShaiDan(HashMap<String, Object> map,int uid,int p,ArrayList<UserShaiDEntity> mWeiShaiDanList){
		int num=20;
		HashMap<String, String> searchMap=new HashMap<String, String>();
		searchMap.put(UID, uid+"");
		searchMap.put(P, p+"");
		searchMap.put(NUM, num+"");
		
		HTTPService mHTTPService=new HTTPService();
		String json=mHTTPService.getJsonByPost(WEISHAIDAN_URL, searchMap, mContext);
		
		if (json ==null) {
			map.put("msg", "100");
		}else if (json !=null) {
			try {
				// Unshared entries reuse UserShaiDEntity but fill the lucky code and jx time
				// instead of the post title, content and time.
				JSONArray mJsonArray=new JSONArray(json);
				if(mJsonArray!=null){
					for (int i = 0; i < mJsonArray.length(); i++) {
						JSONObject mJsonObject=(JSONObject) mJsonArray.get(i);
						UserShaiDEntity mUserShaiDEntity=new UserShaiDEntity();
						mUserShaiDEntity.setId(mJsonObject.getInt("id"));
						mUserShaiDEntity.setQishu(mJsonObject.getInt("qishu"));
						mUserShaiDEntity.setSdImg(mJsonObject.getString("thumb"));
						mUserShaiDEntity.setTitle(mJsonObject.getString("title"));
						mUserShaiDEntity.setLuckyCode(mJsonObject.getString("q_user_code"));
						mUserShaiDEntity.setJxTime(mJsonObject.getString("q_end_time1"));
						mWeiShaiDanList.add(mUserShaiDEntity);
					}
				}
			} catch (JSONException e) {
				map.put("msg", "100");
				e.printStackTrace();
			}
		}
	}	
}
