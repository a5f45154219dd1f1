// Stand-in for xUtils 2's RequestParams (not served to this build): the form fields of a request.
package com.lidroid.xutils.http;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class RequestParams {

	private final List<String[]> bodyParams = new ArrayList<String[]>();

	public void addBodyParameter(String name, String value) {
		bodyParams.add(new String[] { name, value });
	}

	/** The fields as an application/x-www-form-urlencoded body. */
	public String toForm() throws UnsupportedEncodingException {
		StringBuilder form = new StringBuilder();
		for (String[] param : bodyParams) {
			if (form.length() > 0) {
				form.append('&');
			}
			form.append(URLEncoder.encode(param[0], "UTF-8")).append('=')
					.append(param[1] == null ? "" : URLEncoder.encode(param[1], "UTF-8"));
		}
		return form.toString();
	}
}
