/*
 * Stores and reads single values in the private share_data preferences file. It picks the typed
 * call from the runtime type of the value being saved or of the default being read.
 */
package com.quavivel.web.entity;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 本地保存数据，按默认值的类型存取
 */
public class SpUtils {

	private static final String FILE_NAME = "share_data";

	public static void saveData(Context context, String key, Object data) {
		SharedPreferences.Editor editor = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).edit();
		// Integer and Boolean get typed slots. A null, or any other object, takes the String
		// branch.
		if (data instanceof Integer) {
			editor.putInt(key, (Integer) data);
		} else if (data instanceof Boolean) {
			editor.putBoolean(key, (Boolean) data);
		} else {
			editor.putString(key, (String) data);
		}
		// commit writes synchronously, so the call blocks until the value is on disk.
		editor.commit();
	}

	public static Object getData(Context context, String key, Object defValue) {
		SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
		// The default's type, not the stored value's, picks the getter, so a key has to be read
		// with a default of the same type it was saved with.
		if (defValue instanceof Integer) {
			return sp.getInt(key, (Integer) defValue);
		} else if (defValue instanceof Boolean) {
			return sp.getBoolean(key, (Boolean) defValue);
		}
		return sp.getString(key, (String) defValue);
	}
}
