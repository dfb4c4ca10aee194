// Stand-in for xUtils 2's HttpUtils (no registry serves xUtils): real requests with HttpURLConnection on a background thread.
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import org.apache.http.HttpHost;
import org.apache.http.conn.HttpHostConnectException;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class HttpUtils {

	/** Shared with BitmapUtils; daemon threads, so a waiting request never keeps the VM alive. */
	static final ExecutorService POOL = Executors.newCachedThreadPool(r -> {
		Thread t = new Thread(r, "xutils-stand-in");
		t.setDaemon(true);
		return t;
	});

	private int timeout = 15 * 1000;
	private long cacheExpiry = 60 * 1000;
	/** GET responses by URL: { expiry time, body }, as xUtils' HttpCache keeps them. */
	private final Map<String, Object[]> cache = new ConcurrentHashMap<String, Object[]>();

	/**
	 * The URL a request really goes to: with the system property shop.server set (e.g.
	 * http://127.0.0.1:8089) that origin with the URL's path and query, else the URL as written.
	 */
	static URL target(String url) throws MalformedURLException {
		URL u = new URL(url);
		String server = System.getProperty("shop.server");
		return server == null || server.isEmpty() ? u : new URL(server.replaceAll("/+$", "") + u.getFile());
	}

	/** Connect and read timeout in ms. */
	public HttpUtils configTimeout(int timeout) {
		this.timeout = timeout;
		return this;
	}

	/** How long, in ms, a GET response is answered from the cache. */
	public HttpUtils configCurrentHttpCacheExpiry(long currRequestExpiry) {
		this.cacheExpiry = currRequestExpiry;
		return this;
	}

	/**
	 * Returns nothing, whereas xUtils 2's send returns an HttpHandler that can cancel the request.
	 */
	public <T> void send(HttpRequest.HttpMethod method, String url, RequestCallBack<T> callBack) {
		send(method, url, null, callBack);
	}

	/** The callback runs on the main thread: onSuccess with the body of a 2xx response, else onFailure. */
	@SuppressWarnings("unchecked")
	public <T> void send(final HttpRequest.HttpMethod method, final String url, final RequestParams params,
			final RequestCallBack<T> callBack) {
		final Handler main = new Handler(Looper.getMainLooper());
		POOL.execute(() -> {
			try {
				final ResponseInfo<T> info = new ResponseInfo<T>((T) request(method, url, params));
				main.post(() -> callBack.onSuccess(info));
			} catch (final HttpException e) {
				main.post(() -> callBack.onFailure(e, e.getMessage()));
			}
		});
	}

	private String request(HttpRequest.HttpMethod method, String url, RequestParams params) throws HttpException {
		boolean get = method == HttpRequest.HttpMethod.GET;
		Object[] hit = get ? cache.get(url) : null;
		if (hit != null && (Long) hit[0] > System.currentTimeMillis()) {
			return (String) hit[1];
		}
		URL u = null;
		HttpURLConnection conn = null;
		try {
			u = target(url);
			conn = (HttpURLConnection) u.openConnection();
			conn.setConnectTimeout(timeout);
			conn.setReadTimeout(timeout);
			conn.setRequestMethod(method.name());
			if (params != null && !get) {
				conn.setDoOutput(true);
				conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
				try (OutputStream out = conn.getOutputStream()) {
					out.write(params.toString().getBytes(StandardCharsets.UTF_8));
				}
			}
			int status = conn.getResponseCode();
			if (status / 100 != 2) {
				throw new HttpException(status, conn.getResponseMessage());
			}
			String body;
			try (InputStream in = conn.getInputStream()) {
				body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
			}
			if (get) {
				cache.put(url, new Object[] { System.currentTimeMillis() + cacheExpiry, body });
			}
			return body;
		} catch (ConnectException e) {
			throw new HttpException(new HttpHostConnectException(e, new HttpHost(u.getHost(), u.getPort(), u.getProtocol())));
		} catch (IOException | RuntimeException e) {
			throw new HttpException(e);
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
