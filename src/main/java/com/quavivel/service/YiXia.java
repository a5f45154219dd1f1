/*
 * Pushes a user's whole profile to the server and offers an MD5 hex helper. getUserInfo reads a
 * stored key from SpUtils and copies every AllUserEntity field into a form map. It posts that map
 * through HTTPService and reports only a missing reply, through the caller's resultMap; any reply
 * is just logged. getMD5 is static and does not use the instance.
 */
package com.quavivel.service;

import android.content.Context;
import android.util.Log;

import com.quavivel.web.entity.AllUserEntity;
import com.quavivel.web.entity.SpUtils;

import java.security.MessageDigest;
import java.util.HashMap;

public class YiXia {

	Context mContext;
	/**
	 * Re-read from SpUtils on each getUserInfo call, so a key saved after construction is still
	 * sent.
	 */
	private String md5Key;
	
	public YiXia(Context pContext)
	{
		mContext = pContext;
	}
	
	/**
	 * 更新用户信息
	 * @param resultMap
	 */
	public void getUserInfo(HashMap<String, Object> resultMap, AllUserEntity mAllUserEntity, String action){
		
		md5Key = (String)SpUtils.getData(mContext, "MD5MIYAO", "");
		
		String url = "https://www.shop-host.example/goufantian/index.php/myapp/index/updateMemberInfo";
		HashMap<String, String> hMap = new HashMap<String, String>();
		hMap.put("jiami", md5Key);
		hMap.put("uid", mAllUserEntity.getUid()+"");
		hMap.put("tg_id", mAllUserEntity.getTg_id()+"");
		hMap.put("groupid", mAllUserEntity.getGroupid()+"");
		hMap.put("emailcode", mAllUserEntity.getEmailcode()+"");
		hMap.put("mobilecode", mAllUserEntity.getMobilecode()+"");
		hMap.put("passcode", mAllUserEntity.getPasscode()+"");
		hMap.put("score", mAllUserEntity.getScore()+"");
		hMap.put("jingyan", mAllUserEntity.getJingyan()+"");
		hMap.put("yaoqing", mAllUserEntity.getYaoqing()+"");
		hMap.put("user_type", mAllUserEntity.getUser_type()+"");
		hMap.put("webid", mAllUserEntity.getWebid()+"");
		hMap.put("username", mAllUserEntity.getUsername());
		hMap.put("email", mAllUserEntity.getEmail());
		hMap.put("mobile", mAllUserEntity.getMobile());
		hMap.put("password", mAllUserEntity.getPassword());
		hMap.put("user_ip", mAllUserEntity.getUser_ip());
		hMap.put("img", mAllUserEntity.getImg());
		hMap.put("qianming", mAllUserEntity.getQianming());
		hMap.put("addgroup", mAllUserEntity.getAddgroup());
		hMap.put("money", mAllUserEntity.getMoney());
		hMap.put("reg_key", mAllUserEntity.getReg_key());
		hMap.put("band", mAllUserEntity.getBand());
		hMap.put("time", mAllUserEntity.getTime());
		hMap.put("lastlogintime", mAllUserEntity.getLastlogintime());
		// A null return is the only case written back to resultMap, as msg "100"; a reply is only
		// logged, so the caller gets no other signal.
		String returnInfo = new HTTPService().getJsonByPost(url, hMap, mContext);
		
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
					Log.i("text", returnInfo);
					
				} catch (Exception e)
				{
					e.printStackTrace();

				}
			}
		}
	
	}
	  /**计算字符串的MD5值（小写十六进制）**/
    public static String getMD5(String val) {
	    // Stays null, and null is returned, if MD5 is unavailable or val is null, because the
	    // NullPointerException from getBytes is caught. The bytes come from the platform default
	    // charset.
	    String s = null;
	    char hexDigits[] = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f' };
	    try {
	     MessageDigest md=MessageDigest.getInstance("MD5");
	     md.update(val.getBytes());
	     byte tmp[]=md.digest();
	     char str[]=new char[32];
	     int k=0;  
	     for (int i=0;i<16;i++) {  
	         byte bb=tmp[i];
	         // The digest is always 16 bytes, giving 32 chars. bb widens with its sign, so the
	         // &0xf after >>>4 is needed: for bb = 0xA5 (-91), -91>>>4 is 0x0FFFFFFA, which masks
	         // to 0xA, giving 'a'; bb&0xf gives '5', so the byte becomes "a5".
	         str[k++]=hexDigits[bb>>>4&0xf];
	         str[k++]=hexDigits[bb&0xf]; 
	     }
	     s=new String(str);
	    } catch (Exception e) {
	     e.printStackTrace();
	    }
	    return s;
    }
}
