/*
 * Fetches the home carousel image addresses from the getLunbotu endpoint and appends them to a
 * list the caller supplies.
 */
package com.quavivel.service;

import android.content.Context;

import com.quavivel.web.utils.ValueUtil;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;

public class LunBoTuWs {

	private static final String LUNBOTU_URL = ValueUtil.URL + "getLunbotu";

	Context mContext;

	public LunBoTuWs(Context con) {
		this.mContext = con;
	}

	/**
	 * 首页轮播图，地址不带 http://
	 * @param imageList
	 */
	public void getLunbotu(ArrayList<String> imageList) {
		HTTPService mHTTPService = new HTTPService();
		// Posts with no form fields. A null reply leaves the list untouched.
		String json = mHTTPService.getJsonByPost(LUNBOTU_URL, new HashMap<String, String>(), mContext);
		if (json != null) {
			try {
				JSONArray mArray = new JSONArray(json);
				for (int i = 0; i < mArray.length(); i++) {
					imageList.add(mArray.getString(i).replaceFirst("^http://", ""));
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
}
