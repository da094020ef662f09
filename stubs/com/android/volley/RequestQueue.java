package com.android.volley;

import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Stand-in for Volley's RequestQueue: sends each added request over HttpURLConnection on a worker
 * thread (a POST carries getParams form-encoded in UTF-8) and delivers the result or the error on the
 * main thread. A status outside 2xx is a ServerError, a timeout a TimeoutError, any other failure to
 * get an answer a NoConnectionError.
 */
public class RequestQueue {
	private static final int TIMEOUT_MS = 2500;

	private final ExecutorService mExecutor = Executors.newFixedThreadPool(4,
			new ThreadFactory() {
				@Override
				public Thread newThread(Runnable r) {
					Thread thread = new Thread(r, "volley-network");
					thread.setDaemon(true);
					return thread;
				}
			});
	private final Handler mMainHandler = new Handler(Looper.getMainLooper());

	public <T> void add(final Request<T> request) {
		mExecutor.execute(new Runnable() {
			@Override
			public void run() {
				final Response<T> response = perform(request);
				mMainHandler.post(new Runnable() {
					@Override
					public void run() {
						if (response.error == null) {
							request.deliverResponse(response.result);
						} else {
							request.deliverError(response.error);
						}
					}
				});
			}
		});
	}

	private <T> Response<T> perform(Request<T> request) {
		try {
			// java.net.URL drops the blank the app's urls start with.
			HttpURLConnection connection = (HttpURLConnection) new URL(request.getUrl()).openConnection();
			connection.setConnectTimeout(TIMEOUT_MS);
			connection.setReadTimeout(TIMEOUT_MS);
			for (Map.Entry<String, String> header : request.getHeaders().entrySet()) {
				connection.setRequestProperty(header.getKey(), header.getValue());
			}
			if (request.getMethod() == Request.Method.POST) {
				connection.setRequestMethod("POST");
				Map<String, String> params = request.getParams();
				if (params != null) {
					StringBuilder body = new StringBuilder();
					for (Map.Entry<String, String> param : params.entrySet()) {
						if (body.length() > 0) {
							body.append('&');
						}
						body.append(URLEncoder.encode(param.getKey(), "UTF-8")).append('=')
								.append(URLEncoder.encode(param.getValue(), "UTF-8"));
					}
					connection.setDoOutput(true);
					connection.setRequestProperty("Content-Type",
							"application/x-www-form-urlencoded; charset=UTF-8");
					OutputStream out = connection.getOutputStream();
					out.write(body.toString().getBytes("UTF-8"));
					out.close();
				}
			}
			int status = connection.getResponseCode();
			Map<String, String> headers = new TreeMap<String, String>(String.CASE_INSENSITIVE_ORDER);
			for (Map.Entry<String, List<String>> header : connection.getHeaderFields().entrySet()) {
				if (header.getKey() != null) {
					headers.put(header.getKey(), header.getValue().get(0));
				}
			}
			byte[] data = read(status / 100 == 2 ? connection.getInputStream() : connection.getErrorStream());
			connection.disconnect();
			// Every status outside 2xx becomes a bare ServerError with no response attached, and
			// the body read above is dropped, whereas Volley hands 401 and 403 over as
			// AuthFailureError and keeps the NetworkResponse on the error.
			if (status / 100 != 2) {
				return Response.error(new ServerError());
			}
			return request.parseNetworkResponse(new NetworkResponse(status, data, headers));
		} catch (SocketTimeoutException e) {
			return Response.error(new TimeoutError());
		} catch (IOException e) {
			return Response.error(new NoConnectionError(e));
		} catch (VolleyError e) {
			return Response.error(e);
		} catch (RuntimeException e) {
			// A null parameter or a failed parse still reaches the error listener.
			return Response.error(new VolleyError(e));
		}
	}

	private static byte[] read(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		if (in != null) {
			byte[] buffer = new byte[4096];
			for (int n; (n = in.read(buffer)) != -1;) {
				out.write(buffer, 0, n);
			}
			in.close();
		}
		return out.toByteArray();
	}
}
