// Stand-in for the WeChat SDK (sign-in and share service, not served to this build).
// WeChat is never installed here: the API registers nothing, keeps the last request it was
// given and answers every request with false, as the real SDK does without WeChat.
package com.tencent.mm.sdk.openapi;

import android.content.Context;

public class WXAPIFactory {

	public static IWXAPI createWXAPI(Context context, String appId) {
		return new NotInstalledApi();
	}

	public static class NotInstalledApi implements IWXAPI {

		public SendMessageToWX.Req lastReq;

		@Override
		public boolean registerApp(String appId) {
			return false;
		}

		@Override
		public boolean sendReq(SendMessageToWX.Req req) {
			lastReq = req;
			return false;
		}
	}
}
