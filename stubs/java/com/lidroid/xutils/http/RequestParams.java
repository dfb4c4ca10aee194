// Stand-in for xUtils 2's RequestParams (no registry serves xUtils): form body parameters.
package com.lidroid.xutils.http;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class RequestParams {

	private final List<String[]> bodyParams = new ArrayList<String[]>();

	public void addBodyParameter(String name, String value) {
		bodyParams.add(new String[] { name, value });
	}

	/**
	 * The body as sent: application/x-www-form-urlencoded in UTF-8, in the order added; a null value
	 * gives the bare name.
	 */
	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		for (String[] p : bodyParams) {
			sb.append(sb.length() > 0 ? "&" : "").append(URLEncoder.encode(p[0], StandardCharsets.UTF_8));
			if (p[1] != null) {
				sb.append('=').append(URLEncoder.encode(p[1], StandardCharsets.UTF_8));
			}
		}
		return sb.toString();
	}
}
