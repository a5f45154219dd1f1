// Stand-in for the WeChat SDK (not served to this build): its logger, which writes to Android's log.
package com.tencent.mm.sdk.platformtools;

public class Log {

	public static void i(String tag, String msg) {
		android.util.Log.i(tag, msg);
	}
}
