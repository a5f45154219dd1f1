/*
 * Fetches a user's account total, spending records and top-up records from three server endpoints
 * into lists the caller supplies. Each method posts uid, plus page p and size num for the record
 * lists, through HTTPService and parses the reply as a JSON array. Unlike YjMingxWS, a JSON error
 * here is only printed: resultMap gets msg "100" solely when no reply comes back. Callers must
 * therefore also inspect the list to detect a bad reply.
 */
package com.quavivel.service;

import android.content.Context;

import com.quavivel.web.entity.MingXiEntity;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ZhanghMxWs {
	
	private static final String UID = "uid";
	private static final String P = "p";
	private static final String NUM = "num";
	private static final String ZONGJINE_URL = "https://www.shop-host.example/goufantian/index.php/myapp/index/getZongjine";
	private static final String CHONGZHIMX_URL = "https://www.shop-host.example/goufantian/index.php/myapp/index/getAddMoneyRecords";
	private static final String XIAOFEIMX_URL = "https://www.shop-host.example/goufantian/index.php/myapp/index/getGoRecords";
	Context mContext;
	/**
	 * Fixed page size sent as "num" by both record methods.
	 */
	private int num = 20;

	/**
	 * @param pContext
	 */
	public ZhanghMxWs(Context pContext) {
		mContext = pContext;
	}
	
	/**
	 * 账户总金额
	 * @param resultMap 
	 * @param uid 用户的ID
	 **/
	public void getZongJine(HashMap<String, Object> resultMap, int uid,  ArrayList<String> zongJine){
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
							// Elements are appended as text through toString(); the list is not
							// cleared first.
							zongJine.add(jsonArray.get(i).toString());
						}
					}
				} catch (JSONException e)
				{
					// No msg is set here, so a malformed reply looks like success with an
					// unchanged zongJine.
					e.printStackTrace();
				}
			}
		}
	}
	
	/**
	 * 获取消费明细
	 * @param resultMap
	 * @param uid
	 * @param p
	 * @param xiaoMx
	 */
	public void getXiaoMx(HashMap<String, Object> resultMap, int uid, int p,  ArrayList<MingXiEntity> xiaoMx){
		HashMap<String, String> hMap = new HashMap<String, String>();
		hMap.put(UID, uid+"");
		hMap.put(P, p+"");
		hMap.put(NUM, num+"");
		String returnInfo = new HTTPService().getJsonByPost(XIAOFEIMX_URL, hMap, mContext);
		// Only a null reply marks resultMap; a parse failure later does not.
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
							// A missing key makes getString throw JSONException, caught below;
							// rows added before it stay in xiaoMx.
							JSONObject jsonObject = (JSONObject) jsonArray.get(i);
							MingXiEntity mingXiEntity = new MingXiEntity();
							mingXiEntity.setTime(jsonObject.getString("time1"));
							// The amount is read from "moneycount" here, whereas getChongZhiMx
							// reads "money".
							mingXiEntity.setMoney(jsonObject.getString("moneycount"));
							mingXiEntity.setQudao(jsonObject.getString("pay_type"));
							xiaoMx.add(mingXiEntity);
						}
					}
				} catch (JSONException e)
				{
					e.printStackTrace();
				}
			}
		}
	}
	
	/**
	 * 获取充值明细
	 * @param resultMap
	 * @param uid
	 * @param p
	 * @param chongzhi
	 */
	public void getChongZhiMx(HashMap<String, Object> resultMap, int uid, int p,  ArrayList<MingXiEntity> chongzhi){
		HashMap<String, String> hMap = new HashMap<String, String>();
		hMap.put(UID, uid+"");
		hMap.put(P, p+"");
		hMap.put(NUM, num+"");
		String returnInfo = new HTTPService().getJsonByPost(CHONGZHIMX_URL, hMap, mContext);
		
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
							mingXiEntity.setTime(jsonObject.getString("time1"));
							mingXiEntity.setMoney(jsonObject.getString("money"));
							mingXiEntity.setQudao(jsonObject.getString("pay_type"));
							chongzhi.add(mingXiEntity);
						}
					}
				} catch (JSONException e)
				{
					// Printed only; chongzhi may hold a partial page with no msg in resultMap.
					e.printStackTrace();
				}
			}
		}
	}
	
}
