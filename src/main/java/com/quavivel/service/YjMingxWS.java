/*
 * Fetches one user's commission total and two kinds of commission records from three server
 * endpoints into lists the caller supplies. Each method posts form fields through HTTPService,
 * parses the reply as a JSON array and appends to the given list. Both a missing reply and a JSON
 * error put msg "100" into resultMap, which is the caller's only failure signal. The two record
 * methods page with p and the fixed size num, and map each row into a MingXiEntity.
 */
package com.quavivel.service;

import android.content.Context;

import com.quavivel.web.entity.MingXiEntity;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class YjMingxWS {
	
	private static final String UID = "uid";
	private static final String P = "p";
	private static final String NUM = "num";
	private static final String ZONGJINE_URL = "https://www.shop-host.example/goufantian/index.php/myapp/index/getZongjine1";
	private static final String HUODEMX_URL = "https://www.shop-host.example/goufantian/index.php/myapp/index/getYongjinDetail";
	private static final String XIAOFEIMX_URL = "https://www.shop-host.example/goufantian/index.php/myapp/index/getYongjinTixian";
	Context mContext;
	/**
	 * Fixed page size sent as "num" with each record request; nothing in this class changes it.
	 */
	private int num = 20;

	/**
	 * @param pContext
	 */
	public YjMingxWS(Context pContext) {
		mContext = pContext;
	}
	
	/**
	 * 佣金总金额
	 * @param resultMap 
	 * @param uid 用户的ID
	 **/
	public void getZongJine(HashMap<String, Object> resultMap, int uid,  ArrayList<String> zongJine){
		// Only uid is sent for the total.
		HashMap<String, String> hMap = new HashMap<String, String>();
		hMap.put(UID, uid+"");
		String returnInfo = new HTTPService().getJsonByPost(ZONGJINE_URL, hMap, mContext);
		
		//无网络连接
		if (returnInfo == null)
		{
			resultMap.put("msg", "100");//服务器无反应
		}
		else
		{
			// 网络连接成功
			if (returnInfo != null)
			{
				try
				{
					JSONArray jsonArray = new JSONArray(returnInfo);
					if(jsonArray != null){
						for(int i = 0; i < jsonArray.length(); i++){
							// Each element is stored through toString(), so numbers and strings
							// both arrive as text. The list is appended to, never cleared, so a
							// caller wanting just this reply passes an empty one.
							zongJine.add(jsonArray.get(i).toString());
						}
					}
				} catch (JSONException e)
				{
					resultMap.put("msg", "100");
					e.printStackTrace();
				}
			}
		}
	}
	
	/**
	 * 获取佣金明细
	 * @param resultMap
	 * @param uid
	 * @param p
	 * @param huode
	 */
	public void getHuodeMx(HashMap<String, Object> resultMap, int uid, int p,  ArrayList<MingXiEntity> huode){
		HashMap<String, String> hMap = new HashMap<String, String>();
		hMap.put(UID, uid+"");
		// p picks the page and num its size; results are appended, so successive pages can
		// accumulate in one list.
		hMap.put(P, p+"");
		hMap.put(NUM, num+"");
		String returnInfo = new HTTPService().getJsonByPost(HUODEMX_URL, hMap, mContext);
		
		//无网络连接
		if (returnInfo == null)
		{
			resultMap.put("msg", "100");//服务器无反应
		}
		else
		{
			// 网络连接成功
			if (returnInfo != null)
			{
				try
				{
					JSONArray jsonArray = new JSONArray(returnInfo);
					if(jsonArray != null){
						for(int i = 0; i < jsonArray.length(); i++){
							// Each element is cast to JSONObject, and getString throws
							// JSONException when a key is missing, which lands in the catch below.
							JSONObject jsonObject = (JSONObject) jsonArray.get(i);
							MingXiEntity mingXiEntity = new MingXiEntity();
							// Earned rows map time1 to time, yongjin to money and pay_type to
							// qudao.
							mingXiEntity.setTime(jsonObject.getString("time1"));
							mingXiEntity.setMoney(jsonObject.getString("yongjin"));
							mingXiEntity.setQudao(jsonObject.getString("pay_type"));
							huode.add(mingXiEntity);
						}
					}
				} catch (JSONException e)
				{
					// Rows parsed before the failing one stay in huode, so "100" can arrive
					// together with a partial page.
					resultMap.put("msg", "100");
					e.printStackTrace();
				}
			}
		}
	}
	
	/**
	 * 获取提现佣金
	 * @param resultMap
	 * @param uid
	 * @param p
	 * @param xiaofei
	 */
	public void getXiaofeiMx(HashMap<String, Object> resultMap, int uid, int p,  ArrayList<MingXiEntity> xiaofei){
		HashMap<String, String> hMap = new HashMap<String, String>();
		hMap.put(UID, uid+"");
		hMap.put(P, p+"");
		hMap.put(NUM, num+"");
		String returnInfo = new HTTPService().getJsonByPost(XIAOFEIMX_URL, hMap, mContext);
		
		//无网络连接
		if (returnInfo == null)
		{
			resultMap.put("msg", "100");//服务器无反应
		}
		else
		{
			// 网络连接成功
			if (returnInfo != null)
			{
				try
				{
					JSONArray jsonArray = new JSONArray(returnInfo);
					if(jsonArray != null){
						for(int i = 0; i < jsonArray.length(); i++){
							JSONObject jsonObject = (JSONObject) jsonArray.get(i);
							MingXiEntity mingXiEntity = new MingXiEntity();
							// Same row shape as getHuodeMx, but money comes from "money" and qudao
							// from "content".
							mingXiEntity.setTime(jsonObject.getString("time1"));
							mingXiEntity.setMoney(jsonObject.getString("money"));
							mingXiEntity.setQudao(jsonObject.getString("content"));
							xiaofei.add(mingXiEntity);
						}
					}
				} catch (JSONException e)
				{
					// As in getHuodeMx, rows added before the error remain in xiaofei.
					resultMap.put("msg", "100");
					e.printStackTrace();
				}
			}
		}
	}
	
}
