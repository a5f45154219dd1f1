// Stand-in for the WeChat SDK (sign-in and share service, not served to this build): the calls the app makes.
package com.tencent.mm.sdk.openapi;

public interface IWXAPI {

	boolean registerApp(String appId);

	boolean sendReq(SendMessageToWX.Req req);
}
