// Stand-in for xUtils 2's HttpUtils (not served to this build), a working replacement for the calls the app makes:
// send() posts the form over HttpURLConnection on a worker thread and calls back on the main thread,
// onSuccess with the body for a status below 300, onFailure otherwise.
package com.lidroid.xutils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

public class HttpUtils {

	private static final Handler MAIN = new Handler(Looper.getMainLooper());

	/**
	 * Returns nothing, so a request started here cannot be cancelled, unlike xUtils, whose send()
	 * returns a handler for that; each call also starts a thread of its own rather than using a
	 * shared pool.
	 */
	public <T> void send(final HttpRequest.HttpMethod method, final String url, final RequestParams params,
			final RequestCallBack<T> callBack) {
		new Thread(new Runnable() {

			@Override
			public void run() {
				int status = 0;
				String body = null;
				Exception failure = null;
				try {
					HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
					conn.setConnectTimeout(10000);
					conn.setReadTimeout(20000);
					conn.setRequestMethod(method.name());
					if (method == HttpRequest.HttpMethod.POST) {
						conn.setDoOutput(true);
						conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
						OutputStream out = conn.getOutputStream();
						out.write(params.toForm().getBytes("UTF-8"));
						out.close();
					}
					status = conn.getResponseCode();
					InputStream in = status < 400 ? conn.getInputStream() : conn.getErrorStream();
					ByteArrayOutputStream bytes = new ByteArrayOutputStream();
					byte[] buffer = new byte[4096];
					for (int n; in != null && (n = in.read(buffer)) != -1;) {
						bytes.write(buffer, 0, n);
					}
					body = bytes.toString("UTF-8");
					conn.disconnect();
				} catch (Exception e) {
					failure = e;
				}
				final int code = status;
				final String result = body;
				final Exception error = failure;
				MAIN.post(new Runnable() {

					@SuppressWarnings("unchecked")
					@Override
					public void run() {
						if (error == null && code < 300) {
							callBack.onSuccess(new ResponseInfo<T>((T) result));
						} else {
							String msg = error != null ? error.toString() : result;
							callBack.onFailure(new HttpException(msg), msg);
						}
					}
				});
			}
		}).start();
	}
}
