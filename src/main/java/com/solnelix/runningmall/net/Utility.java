/*
 * Sends one blocking HTTP request per openUrl call and returns the response body decoded as UTF-8.
 * The parameters are URL-encoded once by encodeParams; GET appends them to the trimmed address,
 * and POST writes them as a form body, or as multipart/form-data through writeMultipart when
 * pictures are attached. A status outside 2xx and any IOException both become RunManException, and
 * once a connection is opened it is disconnected in finally.
 */
package com.solnelix.runningmall.net;

import com.solnelix.runningmall.bean.RunManParameters;
import com.solnelix.runningmall.ebtity.MorePicture;
import com.solnelix.runningmall.exception.RunManException;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;
import java.util.Map;

/**
 * 阻塞式的网络请求，须在子线程中调用
 */
public class Utility {

	/**
	 * Separates the multipart parts; it is sent in the Content-Type header and must not occur
	 * inside any part's content.
	 */
	private static final String BOUNDARY = "----RunningMallBoundary7d4a6d158c9";

	/**
	 * 发送请求并返回响应内容：GET把参数拼在地址后，POST发表单，有图片时发multipart
	 * 
	 * @param type
	 *            调用方都传0
	 */
	public static String openUrl(String url, String method, RunManParameters params, int type)
			throws RunManException {
		HttpURLConnection conn = null;
		try {
			String query = encodeParams(params.params);
			// An empty map adds no "?"; {uid=9, page=2} gives "url?uid=9&page=2".
			if ("GET".equals(method) && query.length() > 0) {
				url = url.trim() + "?" + query;
			}
			conn = (HttpURLConnection) new URL(url.trim()).openConnection();
			conn.setConnectTimeout(30000);
			conn.setReadTimeout(30000);
			if ("POST".equals(method)) {
				conn.setRequestMethod("POST");
				conn.setDoOutput(true);
				// A single attached picture is enough to switch the whole body to multipart, with
				// the text fields sent as parts instead of the encoded query.
				boolean multipart = !params.pictures.isEmpty();
				conn.setRequestProperty("Content-Type", multipart ? "multipart/form-data; boundary=" + BOUNDARY
						: "application/x-www-form-urlencoded; charset=UTF-8");
				OutputStream out = conn.getOutputStream();
				if (multipart) {
					writeMultipart(out, params);
				} else {
					out.write(query.getBytes("UTF-8"));
				}
				out.close();
			}
			int status = conn.getResponseCode();
			// This is checked before reading, because getInputStream throws on error statuses; a
			// 404 becomes a RunManException carrying the reason phrase and 404.
			if (status < 200 || status > 299) {
				throw new RunManException(conn.getResponseMessage(), status);
			}
			return read(conn.getInputStream());
		} catch (IOException e) {
			throw new RunManException(e);
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	/**
	 * URLEncoder turns a space into "+" and "&" into "%26", so a value cannot break the k=v&k=v
	 * layout; a null value is sent as an empty one.
	 */
	private static String encodeParams(Map<String, String> params) throws IOException {
		StringBuilder sb = new StringBuilder();
		for (Map.Entry<String, String> entry : params.entrySet()) {
			if (sb.length() > 0) {
				sb.append('&');
			}
			String value = entry.getValue() == null ? "" : entry.getValue();
			sb.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
					.append(URLEncoder.encode(value, "UTF-8"));
		}
		return sb.toString();
	}

	/** 文字字段各一段，每张图片以其key为名各一段 */
	private static void writeMultipart(OutputStream out, RunManParameters params) throws IOException {
		for (Map.Entry<String, String> entry : params.params.entrySet()) {
			String value = entry.getValue() == null ? "" : entry.getValue();
			// Each text part is "--" plus the boundary, a Content-Disposition line naming the
			// field, a blank line, then the raw value and CRLF; the value is not URL-encoded here.
			out.write(("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"" + entry.getKey()
					+ "\"\r\n\r\n" + value + "\r\n").getBytes("UTF-8"));
		}
		for (List<MorePicture> picList : params.pictures.values()) {
			for (MorePicture picture : picList) {
				File file = new File(picture.filePath);
				out.write(("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"" + picture.key
						+ "\"; filename=\"" + file.getName()
						+ "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes("UTF-8"));
				InputStream in = new FileInputStream(file);
				copy(in, out);
				in.close();
				out.write("\r\n".getBytes("UTF-8"));
			}
		}
		// The closing delimiter, with "--" after the boundary, ends the body as the multipart
		// format requires.
		out.write(("--" + BOUNDARY + "--\r\n").getBytes("UTF-8"));
	}

	private static String read(InputStream in) throws IOException {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		copy(in, bos);
		in.close();
		// The body is decoded as UTF-8 whatever charset the response declares.
		return bos.toString("UTF-8");
	}

	/** 把in读完写入out，不关闭两者 */
	public static void copy(InputStream in, OutputStream out) throws IOException {
		byte[] buffer = new byte[8192];
		int len;
		while ((len = in.read(buffer)) != -1) {
			out.write(buffer, 0, len);
		}
	}
}
