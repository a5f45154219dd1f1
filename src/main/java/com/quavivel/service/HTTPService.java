/*
 * Form-encodes the given params as UTF-8, posts them to the URL and returns the response body as
 * UTF-8 text, or null for a status of 300 or above or on any exception. The connection is closed
 * on every path.
 */
package com.quavivel.service;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * 以表单方式POST请求，返回服务器的字符串；出错时返回null
 */
public class HTTPService {

	public String getJsonByPost(String url, HashMap<String, String> params, Context context) {
		HttpURLConnection conn = null;
		try {
			StringBuilder body = new StringBuilder();
			for (Map.Entry<String, String> entry : params.entrySet()) {
				if (body.length() > 0) {
					body.append('&');
				}
				// Keys and values are URL-encoded and a null value is sent empty; a = "x y" and b
				// = null give "a=x+y&b=", in HashMap iteration order.
				body.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
						.append(entry.getValue() == null ? "" : URLEncoder.encode(entry.getValue(), "UTF-8"));
			}
			conn = (HttpURLConnection) new URL(url).openConnection();
			// The connect waits at most 10 s and each read 20 s; a timeout throws and ends in the
			// null return.
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(20000);
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			OutputStream out = conn.getOutputStream();
			out.write(body.toString().getBytes("UTF-8"));
			out.close();
			// Redirect and error statuses return null without reading the body.
			if (conn.getResponseCode() >= 300) {
				return null;
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			for (int n; (n = in.read(buffer)) != -1;) {
				bytes.write(buffer, 0, n);
			}
			in.close();
			return bytes.toString("UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			// The finally block runs on the early return and on exceptions too.
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
