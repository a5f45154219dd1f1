/*
 * Sends the registration and verification-code requests for phone and email accounts. Each method
 * builds a form map, posts it through HTTPService with the stored Context, and parses the JSON
 * array reply, copying element 0 as a status code into the caller's StataCodeEntity. The two
 * register methods also copy element 1 as a message code when the status is "3" or "4". Errors
 * reach the caller only as "100" under "msg" in the map it passes in, since every method returns
 * void.
 */
package com.quavivel.service;

import android.content.Context;

import com.quavivel.web.entity.StataCodeEntity;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Holds only a Context, and each call creates its own HTTPService, so one instance can serve
 * several requests in turn.
 */
public class RegisterWS {
	
	
	private static final String REGISTER_URL="https://www.shop.example/goufantian/index.php/myapp/index/mobileRegister";
	private static final String EMAILREGISTER_URL="https://www.shop.example/goufantian/index.php/myapp/index/emailRegister";
	private static final String MSGCODE_URL="https://www.shop.example/goufantian/index.php/myapp/index/mobilechecksuccess";
	private static final String EMAILCODE_URL="https://www.shop.example/goufantian/index.php/myapp/index/emailchecksuccess";
	private static final String USERNAME="username";
	private static final String PASSWORD="password";
	private static final String MSGCODE="checkcode";
	
	Context mContext;
	
	public RegisterWS(Context context){
		this.mContext=context;
		
	}
	
	/**
	 * 手机号注册账号
	 * @param username
	 * @param password
	 */
	public void register(HashMap<String, Object> map,String username,String password,StataCodeEntity mStataCodeEntity){
		
		HashMap<String, String> regMap=new HashMap<String, String>();
		regMap.put(USERNAME, username);
		regMap.put(PASSWORD, password);
		
		HTTPService mHttpService=new HTTPService();
		String regJson  = mHttpService.getJsonByPost(REGISTER_URL, regMap, mContext);
		
		if (regJson ==null) {
			//网络错误
			map.put("msg", "100");
		}else{
			try {
				JSONArray mArray = new JSONArray(regJson);
				String stateCode=(String) mArray.get(0);
				// The status is stored before any further parsing. A reply like ["3"] with no
				// element 1 keeps status "3" in the entity even though get(1) then throws and
				// "msg" becomes "100".
				mStataCodeEntity.setStataCode(stateCode);

				// Only statuses "3" and "4" carry a second element, and for any other status the
				// entity's message code is left as it was.
				if (stateCode.equals("3") || stateCode.equals("4")) {
					String msgCode=(String) mArray.get(1);
					mStataCodeEntity.setMsgCode(msgCode);
				}
				
			} catch (JSONException e) {
				map.put("msg", "100");
				e.printStackTrace();
			}
			
		}
		
	}
	
	/**
	 * 邮箱注册
	 */
	public void emailRegister(HashMap<String, Object> map,String username,String password,StataCodeEntity mStataCodeEntity){
		
		HashMap<String, String> regMap=new HashMap<String, String>();
		regMap.put(USERNAME, username);
		regMap.put(PASSWORD, password);
		
		HTTPService mHttpService=new HTTPService();
		// Same handling as register, but the username and password go to the email registration
		// endpoint.
		String regJson  = mHttpService.getJsonByPost(EMAILREGISTER_URL, regMap, mContext);
		
		if (regJson ==null) {
			//网络错误
			map.put("msg", "100");
		}else{
			try {
				JSONArray mArray = new JSONArray(regJson);
				String stateCode=(String) mArray.get(0);
				mStataCodeEntity.setStataCode(stateCode);

				if (stateCode.equals("3") || stateCode.equals("4")) {
					String msgCode=(String) mArray.get(1);
					mStataCodeEntity.setMsgCode(msgCode);
				}
				
			} catch (JSONException e) {
				map.put("msg", "100");
				e.printStackTrace();
			}
			
		}
		
	}	
	
	/**
	 * 发送手机验证码
	 * @param map
	 * @param username
	 */
	public void sendMsgCode(HashMap<String, Object> map,String username,String checkcode,StataCodeEntity stataCodeEntity){

		HashMap<String, String> codeMap=new HashMap<String, String>();
		codeMap.put(USERNAME, username);
		// The code the user entered is sent under the checkcode field, together with the username
		// it belongs to.
		codeMap.put(MSGCODE, checkcode);
		
		HTTPService mHttpService=new HTTPService();
		String codeJson  = mHttpService.getJsonByPost(MSGCODE_URL, codeMap, mContext);
		if(codeJson ==null){
			//网络错误
			map.put("msg", "100");
		}else{
			try {
				JSONArray mArray = new JSONArray(codeJson);
				String stateCode=(String) mArray.get(0);
				// Only the status is read from this reply, and any further elements are ignored.
				stataCodeEntity.setStataCode(stateCode);
			} catch (JSONException e) {
				map.put("msg", "100");
				e.printStackTrace();
			}
		}
		
	}
	
	/**
	 * 发送邮箱验证码
	 * @param map
	 * @param username
	 */
	public void sendEmailCode(HashMap<String, Object> map,String username,String checkcode,StataCodeEntity stataCodeEntity){

		HashMap<String, String> codeMap=new HashMap<String, String>();
		codeMap.put(USERNAME, username);
		codeMap.put(MSGCODE, checkcode);
		
		HTTPService mHttpService=new HTTPService();
		// Mirrors sendMsgCode but posts to the email check endpoint.
		String codeJson  = mHttpService.getJsonByPost(EMAILCODE_URL, codeMap, mContext);
		if(codeJson ==null){
			//网络错误
			map.put("msg", "100");
		}else{
			try {
				JSONArray mArray = new JSONArray(codeJson);
				String stateCode=(String) mArray.get(0);
				stataCodeEntity.setStataCode(stateCode);
			} catch (JSONException e) {
				map.put("msg", "100");
				e.printStackTrace();
			}
		}
		
	}	
}
