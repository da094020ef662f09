/*
 * Sends one request to the ThinkChat server over HttpURLConnection and returns the answer's body
 * as text. openUrl picks the encoding by whether the parameters carry files, then writes either
 * one urlencoded form or a series of multipart parts. copy moves the bytes both for file uploads
 * and for reading the answer.
 */
package com.cynora.thinkchatsdk.net;

import com.cynora.thinkchatsdk.Interface.TCBaseListener;
import com.cynora.thinkchatsdk.TCChatManager;
import com.cynora.thinkchatsdk.entity.TCMorePicture;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * The HTTP calls to the ThinkChat server.
 */
public class Utility {
	private static final String BOUNDARY = "----thinkchat7d4a6d158c9";

	/**
	 * Sends params to url, form-encoded, or as multipart/form-data when there are files, with the
	 * acting user's uid (the login uid) added, and returns the body of the answer. Every caller
	 * makes one attempt (retryCount 1); the listener gets its result from the caller.
	 */
	public static String openUrl(String url, String method, BaseParameters params, int retryCount, TCBaseListener listener)
			throws ThinkchatException {
		// This appends to the caller's params, so passing the same object to two calls sends uid
		// twice.
		params.add("uid", TCChatManager.getInstance().getLoginUid());
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setConnectTimeout(15000);
			connection.setReadTimeout(30000);
			connection.setRequestMethod(method);
			connection.setDoOutput(true);
			// With no files, the body is key=value pairs joined by &, each part URL-encoded, and
			// pairs whose value is null are skipped.
			if (params.getPictures().isEmpty()) {
				connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
				StringBuilder form = new StringBuilder();
				for (int i = 0; i < params.size(); i++) {
					if (params.getValue(i) != null) {
						// The separator is added only once the form already holds a pair. Example:
						// a="x y" followed by uid="7" gives a=x+y&uid=7.
						form.append(form.length() == 0 ? "" : "&").append(URLEncoder.encode(params.getKey(i), "UTF-8"))
								.append('=').append(URLEncoder.encode(params.getValue(i), "UTF-8"));
					}
				}
				connection.getOutputStream().write(form.toString().getBytes("UTF-8"));
			} else {
				connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + BOUNDARY);
				OutputStream out = connection.getOutputStream();
				for (int i = 0; i < params.size(); i++) {
					if (params.getValue(i) != null) {
						out.write(("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"" + params.getKey(i)
								+ "\"\r\n\r\n" + params.getValue(i) + "\r\n").getBytes("UTF-8"));
					}
				}
				// Each file comes after all the text parts, named by its own key, with the file
				// name taken from its path. It is streamed rather than loaded whole. A missing
				// file throws FileNotFoundException, which ends up as a ThinkchatException.
				for (TCMorePicture picture : params.getPictures()) {
					File file = new File(picture.filePath);
					out.write(("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"" + picture.key
							+ "\"; filename=\"" + file.getName() + "\"\r\nContent-Type: application/octet-stream\r\n\r\n")
							.getBytes("UTF-8"));
					InputStream in = new FileInputStream(file);
					try {
						copy(in, out);
					} finally {
						in.close();
					}
					out.write("\r\n".getBytes("UTF-8"));
				}
				out.write(("--" + BOUNDARY + "--\r\n").getBytes("UTF-8"));
			}
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			// For an HTTP error status, getInputStream throws, so the caller gets a
			// ThinkchatException rather than an error page.
			InputStream in = connection.getInputStream();
			try {
				copy(in, body);
			} finally {
				in.close();
			}
			return body.toString("UTF-8");
		} catch (IOException e) {
			throw new ThinkchatException(e);
		}
	}

	/**
	 * Reads until the end of the stream in 8192-byte chunks and closes neither stream; callers
	 * close what they opened.
	 */
	static void copy(InputStream in, OutputStream out) throws IOException {
		byte[] buffer = new byte[8192];
		for (int n; (n = in.read(buffer)) != -1;) {
			out.write(buffer, 0, n);
		}
	}
}
