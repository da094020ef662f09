package com.solnelix.runningmall.activity;

import java.net.CacheRequest;
import java.net.CacheResponse;
import java.net.ResponseCache;
import java.net.URI;
import java.net.URLConnection;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * For screen tests of the transport: each address (scheme, host and path) that a connection asks the
 * JVM's ResponseCache for from record() on, as HttpURLConnection does before it connects. Caches nothing.
 * Use: {@code Sent sent = Sent.record();} then {@code assertTrue(sent.to("https://app.shop.example/cus/user/reset"));}
 */
final class Sent extends ResponseCache {
	/**
	 * Connections may record from background threads while the test thread reads, so a
	 * copy-on-write list is used.
	 */
	private final List<String> urls = new CopyOnWriteArrayList<String>();

	static Sent record() {
		Sent sent = new Sent();
		// The default is JVM-wide and stays set until replaced. A later record() takes over from
		// an earlier one.
		ResponseCache.setDefault(sent);
		return sent;
	}

	boolean to(String url) {
		return urls.contains(url);
	}

	@Override
	public CacheResponse get(URI uri, String method, Map<String, List<String>> headers) {
		// Query and port are dropped, so to() matches scheme, host and path only.
		urls.add(uri.getScheme() + "://" + uri.getHost() + uri.getPath());
		// Answering null is a cache miss, so the connection still goes to the network.
		return null;
	}

	@Override
	public CacheRequest put(URI uri, URLConnection connection) {
		return null;
	}
}
