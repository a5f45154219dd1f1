// Stand-in for the WeChat SDK (sign-in and share service, not served to this build): a web page to share.
package com.tencent.mm.sdk.openapi;

public class WXWebpageObject {

	public String webpageUrl;
}
