// Stand-in for xUtils 2's HttpRequest (no registry serves xUtils): only the request methods the app names.
package com.lidroid.xutils.http.client;

public class HttpRequest {

	public enum HttpMethod {
		POST, GET
	}
}
