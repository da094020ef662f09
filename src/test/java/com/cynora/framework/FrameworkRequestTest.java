/*
 * Drives the app's and the framework's HttpRequest classes and BaseListActivity against an
 * embedded HttpServer on a free local port, started before each test and stopped after it. On its
 * success paths the server echoes what it received (method, query, decoded body and Cookie header)
 * as JSON, so the tests can check the request the client actually sent. Its other paths return
 * fixed refusals, plain text, a prefixed answer, a delay or a 500. Result records a CallBack's
 * outcome, and await() waits until either callback has run.
 */
package com.cynora.framework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.cynora.framework.api.CallBack;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.solnelix.runningmall.net.HttpRequest;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Executors;

import support.Wait;

/**
 * Both HttpRequest classes (the app's errno/errmsg answers, the framework's state.code/msg ones) and
 * BaseListActivity's paging, against a small local server that answers each path its own way.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FrameworkRequestTest {
	private HttpServer server;
	private String base;

	@Before
	public void startServer() throws IOException {
		// Port 0 lets the system pick a free port, and the cached thread pool lets /slow sleep
		// without holding up other requests.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.setExecutor(Executors.newCachedThreadPool());
		server.createContext("/", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				answer(exchange);
			}
		});
		server.start();
		// The app's urls start with a blank.
		base = " http://127.0.0.1:" + server.getAddress().getPort();
	}

	@After
	public void stopServer() {
		server.stop(0);
	}

	private static void answer(HttpExchange exchange) throws IOException {
		JSONObject echo = new JSONObject();
		echo.put("method", exchange.getRequestMethod());
		echo.put("query", exchange.getRequestURI().getQuery());
		// URLDecoder turns "+" back into spaces and "%26" into "&", so the echoed body shows
		// values as they were typed, e.g. "跑腿 & 商城".
		echo.put("body", URLDecoder.decode(new String(read(exchange.getRequestBody()), "UTF-8"), "UTF-8"));
		echo.put("cookie", exchange.getRequestHeaders().getFirst("Cookie"));
		String path = exchange.getRequestURI().getPath();
		int status = 200;
		String body;
		// Each path stands for one kind of answer. /ok echoes with errno 0, and /errno and /state
		// refuse with a code and a message in the two formats. /prefixed puts "while(1);" before
		// an echo that has state code 0 and pageInfo.total 2. /nostate has no state object, /text
		// is not JSON, /slow waits 4 s, and any other path gets a 500.
		if (path.equals("/ok")) {
			echo.put("errno", 0);
			echo.put("success", true);
			body = echo.toJSONString();
		} else if (path.equals("/errno")) {
			body = "{\"errno\":7,\"errmsg\":\"库存不足\"}";
		} else if (path.equals("/state")) {
			// requestJSON reads through a plain StringRequest, so this answer names its charset.
			exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
			body = "{\"state\":{\"code\":3,\"msg\":\"未登录\"}}";
		} else if (path.equals("/prefixed")) {
			echo.put("state", JSONObject.parseObject("{\"code\":0}"));
			echo.put("pageInfo", JSONObject.parseObject("{\"total\":2}"));
			body = "while(1);" + echo.toJSONString();
		} else if (path.equals("/nostate")) {
			body = "{\"errno\":0}";
		} else if (path.equals("/text")) {
			body = "Service Unavailable";
		} else if (path.equals("/slow")) {
			try {
				Thread.sleep(4000);
			} catch (InterruptedException e) {
				return;
			}
			body = "{}";
		} else {
			status = 500;
			body = "error";
		}
		byte[] bytes = body.getBytes("UTF-8");
		exchange.sendResponseHeaders(status, bytes.length);
		OutputStream out = exchange.getResponseBody();
		out.write(bytes);
		out.close();
	}

	private static byte[] read(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024];
		for (int n; (n = in.read(buffer)) != -1;) {
			out.write(buffer, 0, n);
		}
		return out.toByteArray();
	}

	/** Records what a CallBack was given. */
	static class Result implements CallBack<JSONObject> {
		boolean done;
		boolean success;
		JSONObject obj;
		VolleyError error;

		@Override
		public void onComplete(boolean isSuccess, JSONObject t) {
			done = true;
			success = isSuccess;
			obj = t;
		}

		@Override
		public void onError(VolleyError e) {
			done = true;
			error = e;
		}

		/**
		 * Returns this, so a call can be chained as in got.await().obj.
		 */
		Result await() {
			Wait.until(() -> done);
			return this;
		}
	}

	/**
	 * Takes alternating keys and values; an odd count throws ArrayIndexOutOfBoundsException on the
	 * last key.
	 */
	private static Map<String, String> params(String... pairs) {
		Map<String, String> map = new LinkedHashMap<String, String>();
		for (int i = 0; i < pairs.length; i += 2) {
			map.put(pairs[i], pairs[i + 1]);
		}
		return map;
	}

	/**
	 * A failed call must have gone to onError and left no object.
	 */
	private static void assertError(Result result, int code, String message) {
		assertNull(result.obj);
		assertEquals(code, result.error.errorCode);
		assertEquals(message, result.error.errorMsg);
	}

	@Test
	public void appRequestsPostOrGetAndSortTheAnswers() {
		HttpRequest http = HttpRequest.getInstance(RuntimeEnvironment.getApplication());

		Result posted = new Result();
		// A parameter map is posted as a form; the body is echoed decoded, so "跑腿 & 商城" stays
		// whole beside the "&" that separates the fields.
		http.requestJson(posted, base + "/ok", params("keyword", "跑腿 & 商城", "page", "1"));
		posted.await();
		assertTrue(posted.success);
		assertEquals("POST", posted.obj.getString("method"));
		assertEquals("keyword=跑腿 & 商城&page=1", posted.obj.getString("body"));

		Result got = new Result();
		// Passing a query string instead of a map makes the call a GET with that string as the
		// query.
		http.requestJson(got, base + "/ok", "uid=9&page=2");
		assertEquals("GET uid=9&page=2", got.await().obj.getString("method") + " " + got.obj.getString("query"));

		Result refused = new Result();
		http.requestJson(refused, base + "/errno", params());
		// A non-zero errno goes to onError, with errno as the code and errmsg as the message.
		assertError(refused.await(), 7, "库存不足");

		Result garbled = new Result();
		http.requestJson(garbled, base + "/text", params());
		// An answer that is not JSON gives code 0 and 返回数据错误.
		assertError(garbled.await(), 0, "返回数据错误");

		Result cookie = new Result();
		// With null parameters the cookie call is a GET, and the cookie string arrives as the
		// Cookie header.
		http.requestWithCookie(cookie, base + "/ok", null, "sid=42");
		cookie.await();
		assertTrue(cookie.success);
		assertEquals("GET sid=42", cookie.obj.getString("method") + " " + cookie.obj.getString("cookie"));
	}

	@Test
	public void failedCallsGetTheirMessages() throws IOException {
		HttpRequest http = HttpRequest.getInstance(RuntimeEnvironment.getApplication());
		// Binding to port 0 and then closing the socket leaves a local port with nothing
		// listening, so the connection is refused.
		ServerSocket closed = new ServerSocket(0);
		String nobody = " http://127.0.0.1:" + closed.getLocalPort() + "/ok";
		closed.close();
		// Each failure has its own message: a 500 status, an answer slower than the client waits,
		// and a refused connection.
		String[][] cases = { { base + "/missing", "服务器没有响应" }, { base + "/slow", "网络响应超时" },
				{ nobody, "请检查你的网络连接" } };
		for (String[] c : cases) {
			Result result = new Result();
			http.requestJson(result, c[0], params());
			assertError(result.await(), 0, c[1]);
		}
	}

	@Test
	public void frameworkRequestsReadTheStateObject() {
		com.cynora.framework.api.HttpRequest http = com.cynora.framework.api.HttpRequest
				.getInstance(RuntimeEnvironment.getApplication());

		Result ok = new Result();
		// The "while(1);" prefix must be stripped before parsing for this to succeed, and a null
		// parameter map makes the call a GET.
		http.requestJSON(ok, base + "/prefixed", null);
		ok.await();
		assertTrue(ok.success);
		assertEquals("GET", ok.obj.getString("method"));

		Result refused = new Result();
		http.requestJSON(refused, base + "/state", new HashMap<String, String>());
		assertError(refused.await(), 3, "未登录");

		// A missing state object and a non-JSON body both give code 0.
		String[] unreadable = { "/nostate", "/text" };
		for (String path : unreadable) {
			Result result = new Result();
			http.requestJSON(result, base + path, null);
			assertError(result.await(), 0, "返回数据错误");
		}

		Result failed = new Result();
		http.requestJSON(failed, base + "/missing", null);
		assertError(failed.await(), 0, "服务器没有响应");

		Result cookie = new Result();
		// For an unreadable answer the cookie call reports onComplete(false, null), not onError.
		http.requestWithCookie(cookie, base + "/text", null, "sid=42");
		cookie.await();
		assertFalse(cookie.success);
		assertNull(cookie.obj);
	}

	/** The smallest list screen: the pull-to-refresh list in code, each pull loads a page. */
	public static class PagedActivity extends BaseListActivity {
		String url;
		int pageSize;
		Result last;

		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			PullToRefreshListView list = new PullToRefreshListView(this);
			list.setId(R.id.listview);
			setContentView(list);
			setupViews();
		}

		@Override
		protected void onRefreshStateChanged(int state, PullToRefreshBase refreshView) {
			last = new Result();
			getListData(state == PULL_UP, last, url, new LinkedHashMap<String, String>(), pageSize);
		}
	}

	@Test
	public void listPagingStopsAfterTheLastPage() {
		PagedActivity activity = Robolectric.buildActivity(PagedActivity.class).setup().get();
		activity.url = base + "/prefixed";
		activity.pageSize = 5;

		activity.onPullDownToRefresh(null);
		// The body order shows that pageSize is added before page.
		assertEquals("pageSize=5&page=1", activity.last.await().obj.getString("body"));
		// A failed page is asked for again on the next pull.
		activity.url = base + "/missing";
		activity.onPullUpToRefresh(null);
		assertNull(activity.last.await().obj);
		activity.url = base + "/prefixed";
		activity.pageSize = 0;
		activity.onPullUpToRefresh(null);
		// A page size of 0 is sent as the default 20.
		assertEquals("pageSize=20&page=2", activity.last.await().obj.getString("body"));

		// pageInfo.total is 2: a third page is not asked for.
		activity.onPullUpToRefresh(null);
		Wait.until(() -> "没有更多数据了".equals(ShadowToast.getTextOfLatestToast()));
		// No request was made, so the new Result never completed.
		assertFalse(activity.last.done);

		activity.onPullDownToRefresh(null);
		// Pulling down starts again at page 1 even after the last page was reached.
		assertEquals("pageSize=20&page=1", activity.last.await().obj.getString("body"));
	}

	@Test
	public void aScreenClosesWhatItOpened() {
		ActivityController<PagedActivity> screen = Robolectric.buildActivity(PagedActivity.class).setup();
		PagedActivity activity = screen.get();
		activity.baseShowProgressDialog("a", true);
		Dialog replaced = activity.mProgressDialog;
		activity.baseShowProgressDialog("b", true);
		// Showing a second progress dialog dismisses the one it replaces.
		assertFalse(replaced.isShowing());

		BroadcastReceiver first = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
			}
		};
		// The activity's own registerReceiver takes the filter first; receivers registered through
		// it are unregistered when the screen is destroyed.
		activity.registerReceiver(new IntentFilter("a"), first);
		activity.registerReceiver(new IntentFilter("b"), new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
			}
		});
		screen.destroy();
		assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(new Intent("a")).isEmpty());
	}
}
