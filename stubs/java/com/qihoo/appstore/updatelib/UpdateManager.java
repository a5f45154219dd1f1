// Stand-in for 360's app-store update library (an app store, not served to this build):
// the store is never reached, so no update is ever found and nothing is shown.
package com.qihoo.appstore.updatelib;

import android.content.Context;

public class UpdateManager {

	public static void checkUpdate(Context context) {
	}
}
