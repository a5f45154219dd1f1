/*
 * Fetches and posts data for shared posts: a paged list, one post's details, its comments, a like
 * and a new comment. Each method posts a small form keyed by p, sd_id, uid or sdhf_content through
 * HTTPService. Where a body is read, it is parsed into objects the caller supplies: list replies
 * are JSON arrays appended to the caller's list, and the detail reply is a single JSON object. A
 * null reply puts "100" under "msg" in the caller's map, while parse failures are only printed.
 */
package com.quavivel.service;

import android.content.Context;

import com.quavivel.web.entity.CommentEntity;
import com.quavivel.web.entity.ShaiDanEntity;
import com.quavivel.web.entity.ShaiDanInfoEntity;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShaiDanWS {

	private static final String SHAIDAN_URL="https://www.shop.example/goufantian/index.php/myapp/index/getShaidan";
	private static final String SHAIDANINFO_URL="https://www.shop.example/goufantian/index.php/myapp/index/getShaidanDetail";
	private static final String COMMET_URL="https://www.shop.example/goufantian/index.php/myapp/index/getShaidanhuifu";
	private static final String ZAN_URL="https://www.shop.example/goufantian/index.php/myapp/index/dianzan";
	private static final String PINGLUN_URL="https://www.shop.example/goufantian/index.php/myapp/index/sendHuifu";
	
	/**
	 * Form field names shared by the requests below, where sd_id identifies one post in the
	 * detail, comment, like and reply calls.
	 */
	private static final String PG="p";
	private static final String SDID="sd_id";
	private static final String UID="uid";
	private static final String CONTENT="sdhf_content";
	Context mContext;
	
	public ShaiDanWS(Context context){
		this.mContext=context;
	}
	
	/**
	 * 获取晒单数据
	 * @param map
	 * @param p
	 * @param mShaiDList
	 */
	public void getShaiDan(HashMap<String, Object> map,int p,ArrayList<ShaiDanEntity> mShaiDList){
		
		HashMap<String, String> gMap=new HashMap<String, String>();
		gMap.put(PG, p+"");
		
		HTTPService mHTTPService=new HTTPService();
		String gJson=mHTTPService.getJsonByPost(SHAIDAN_URL, gMap, mContext);
		
		if (gJson==null) {
			map.put("msg", "100");
		}else {
			try {
				JSONArray mArray=new JSONArray(gJson);
				if(mArray!=null){
					// Entries are appended in reply order. A missing key throws JSONException,
					// which ends the loop and keeps the entries already added.
					for (int i = 0; i < mArray.length(); i++) {
						JSONObject mJsonObject=(JSONObject) mArray.get(i);
						ShaiDanEntity mShaiDanEntity=new ShaiDanEntity();
						mShaiDanEntity.setId(mJsonObject.getInt("sd_id"));
						mShaiDanEntity.setGoodsId(mJsonObject.getInt("goodsid"));
						mShaiDanEntity.setShopName(mJsonObject.getString("shopname"));
						// sd_photolist is stored as one string in the image path and is not split
						// here.
						mShaiDanEntity.setImgPath(mJsonObject.getString("sd_photolist"));
						
						mShaiDanEntity.setUserName(mJsonObject.getString("username"));
						mShaiDanEntity.setUserId(mJsonObject.getInt("sd_userid"));
						mShaiDanEntity.setShaidanDate(mJsonObject.getString("sd_time1"));
						mShaiDanEntity.setQishu(mJsonObject.getInt("shopqishu"));
						mShaiDanEntity.setLuckyCode(mJsonObject.getString("huode"));
						mShaiDanEntity.setTitle(mJsonObject.getString("sd_title1"));
						mShaiDanEntity.setContent(mJsonObject.getString("sd_content1"));
						mShaiDList.add(mShaiDanEntity);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * 获取晒单详情信息
	 * @param map
	 * @param sdid
	 * @param mShaiDanEntity
	 */
	public void getShaiDanInfo(HashMap<String, Object> map,int sdid,ShaiDanInfoEntity mShaiDanEntity){
		
		HashMap<String, String> sdidMap=new HashMap<String, String>();
		sdidMap.put(SDID, sdid+"");
		
		HTTPService mHTTPService=new HTTPService();
		String json=mHTTPService.getJsonByPost(SHAIDANINFO_URL, sdidMap, mContext);
		
		if (json==null) {
			map.put("msg", "100");
		}else {
			try {
				// This endpoint returns a single object rather than an array, so the reply is
				// parsed as a JSONObject.
				JSONObject mJsonObject=new JSONObject(json);
				if (mJsonObject!=null) {
					// Fields are copied one by one, so a failure partway through, say at sd_zhan,
					// leaves the earlier fields already set on the caller's entity.
					mShaiDanEntity.setId(mJsonObject.getInt("sd_id"));
					mShaiDanEntity.setUserId(mJsonObject.getInt("sd_userid"));
					mShaiDanEntity.setGoodsId(mJsonObject.getInt("sd_shopid"));
					mShaiDanEntity.setGoodsImg(mJsonObject.getString("sd_thumbs"));
					mShaiDanEntity.setUserphoto(mJsonObject.getString("img1"));
					mShaiDanEntity.setUserName(mJsonObject.getString("username"));
					mShaiDanEntity.setLuckyCode(mJsonObject.getString("goucode"));
					mShaiDanEntity.setBuyNum(mJsonObject.getInt("yungoucishu"));
					mShaiDanEntity.setOpenTime(mJsonObject.getString("jiexiaotime"));
					mShaiDanEntity.setTitle(mJsonObject.getString("sd_title"));
					mShaiDanEntity.setShaidanDate(mJsonObject.getString("sd_time1"));
					mShaiDanEntity.setContent(mJsonObject.getString("sd_content"));
					// photolist1 is kept whole as one string on the entity.
					mShaiDanEntity.setSdImgList(mJsonObject.getString("photolist1"));
					mShaiDanEntity.setSdZanNum(mJsonObject.getInt("sd_zhan"));
					mShaiDanEntity.setSdPLNum(mJsonObject.getInt("sd_ping"));
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}	
		}
	}
	
	/**
	 * 获取评论
	 * @param map
	 * @param sid
	 * @param mCommentList
	 */
	public void getCommet(HashMap<String, Object> map,int sid,ArrayList<CommentEntity> mCommentList){
		HashMap<String, String> sidMap=new HashMap<String, String>();
		sidMap.put(SDID, sid+"");
		
		HTTPService mHTTPService=new HTTPService();
		String commentJson=mHTTPService.getJsonByPost(COMMET_URL, sidMap, mContext);
	
		if (commentJson==null) {
			map.put("msg", "100");
		}else {
			try {
				// Comments are appended without clearing mCommentList, so calling twice for the
				// same post adds each comment twice unless the caller clears the list first.
				JSONArray mCommentArray=new JSONArray(commentJson);
				if (mCommentArray!=null) {
					for (int i = 0; i < mCommentArray.length(); i++) {
						
						JSONObject mJsonObject=(JSONObject) mCommentArray.get(i);
						CommentEntity mCommentEntity=new CommentEntity();
						mCommentEntity.setId(mJsonObject.getInt("id"));
						mCommentEntity.setUid(mJsonObject.getInt("sdhf_userid"));
						mCommentEntity.setUserImg(mJsonObject.getString("sdhf_img"));
						mCommentEntity.setUserName(mJsonObject.getString("sdhf_username"));
						mCommentEntity.setContent(mJsonObject.getString("sdhf_content"));
						mCommentEntity.setTime(mJsonObject.getString("sdhf_time1"));
						mCommentList.add(mCommentEntity);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * 点赞
	 */
	public void setZan(HashMap<String, Object> map,int sid){
		HashMap<String, String> sidMap=new HashMap<String, String>();
		sidMap.put(SDID, sid+"");
		
		HTTPService mHTTPService=new HTTPService();
		// The reply body is not inspected, so any non-null reply leaves the map unchanged.
		String zanJson=mHTTPService.getJsonByPost(ZAN_URL, sidMap, mContext);
		
		if(zanJson ==null){
			map.put("msg", "100");
		}
	}
	
	/**
	 * 评论
	 * @param map
	 * @param sid
	 * @param uid
	 * @param content
	 */
	public void sendPinglun(HashMap<String, Object> map,int sid,int uid,String content){
		HashMap<String, String> pinglunMap=new HashMap<String, String>();
		pinglunMap.put(SDID, sid+"");
		pinglunMap.put(UID, uid+"");
		// String concatenation turns a null content into the text "null" instead of throwing.
		pinglunMap.put(CONTENT, content+"");
		
		HTTPService mHTTPService=new HTTPService();
		// As in setZan, only a null reply is reported and the body is discarded.
		String json=mHTTPService.getJsonByPost(PINGLUN_URL, pinglunMap, mContext);
		
		if (json==null) {
			map.put("msg", "100");
		}
	}
	
}
