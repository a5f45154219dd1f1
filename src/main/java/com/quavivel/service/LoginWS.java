/*
 * Logs a user in by posting the account, the password and the value saved under MD5MIYAO to the
 * login endpoint, then records the JSON array reply. Element 0 is a status code that is written to
 * the private "user" preferences. Code "2" also saves the uid and url from elements 1 and 2, and
 * code "4" puts element 1 into the caller's UserEntity. A null reply or a parse failure puts "100"
 * under "msg" in the caller's map.
 */
package com.quavivel.service;

import android.content.Context;
import android.content.SharedPreferences;

import com.quavivel.web.entity.SpUtils;
import com.quavivel.web.entity.UserEntity;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;

public class LoginWS {

	private static final String LOGIN_URL="https://www.shop.example/goufantian/index.php/myapp/index/login";
	private static final String ACCOUNT="username";
	private static final String PASSWORD="password";
	private static final String JIAMI="jiami";

	
	Context mContext;
	
	public LoginWS(Context con){
		this.mContext=con;
	}
	
	//登录
	public void login(HashMap<String, Object> map,String account,String password,UserEntity mUserEntity){
		
		// When nothing is stored under MD5MIYAO, an empty string is sent as the jiami field.
		String miyao = (String) SpUtils.getData(mContext, "MD5MIYAO", "");
		
		HashMap<String, String> loginMap=new HashMap<String, String>();
		loginMap.put(ACCOUNT, account);
		loginMap.put(PASSWORD, password);
		loginMap.put(JIAMI, miyao);
		
		HTTPService mHttpService=new HTTPService();
		String json = mHttpService.getJsonByPost(LOGIN_URL, loginMap, mContext);
		
		if(json ==null){
			//网络错误
			map.put("msg", "100");
		}else if(json!= null){
			//网络连接数组
			try {
				JSONArray mArray = new JSONArray(json);
				//网络连接不为空，有返回数据
				if (mArray !=null) {
					//获取状态码
					String stateCode=mArray.get(0).toString();
					SharedPreferences preferences=mContext.getSharedPreferences("user", Context.MODE_PRIVATE);
					SharedPreferences.Editor editor=preferences.edit();
					editor.putString("code", stateCode);
					
					if (stateCode.equals("2")) {
						//获取uid
						int uid=Integer.parseInt((String) mArray.get(1));
						editor.putInt("uid", uid);
						
						String url=mArray.get(2).toString();
						editor.putString("url", url);
					}
					
					if (stateCode.equals("4")) {
						String msgCode=mArray.getString(1);
						mUserEntity.setMsgCode(msgCode);
					}
					// Edits reach storage only through this commit. A JSONException thrown
					// earlier, such as get(2) on a two-element code "2" reply, leaves even the
					// status code unsaved, and any other status saves only the code.
					editor.commit();
				}
			} catch (JSONException e) {
				map.put("msg", "100");
				e.printStackTrace();
			}
		}
		
	}
	
}
