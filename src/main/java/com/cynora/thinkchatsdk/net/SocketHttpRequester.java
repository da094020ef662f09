package com.cynora.thinkchatsdk.net;

import android.content.Context;

import com.cynora.thinkchatsdk.Interface.FileDownloadListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads files the server serves.
 */
public class SocketHttpRequester {

	/**
	 * GETs url into the file path, telling the listener the bytes loaded so far (the total is -1
	 * when the server doesn't say), then the path. Any failure is thrown to the caller.
	 */
	public static void downloadFile(Context context, String url, String path, FileDownloadListener listener) throws Exception {
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		connection.setConnectTimeout(15000);
		connection.setReadTimeout(30000);
		// -1 when the response has no Content-Length. That -1 is passed as the total in every
		// progress call.
		long total = connection.getContentLengthLong();
		File file = new File(path);
		// Creates missing parent directories so that FileOutputStream can open the path.
		file.getAbsoluteFile().getParentFile().mkdirs();
		InputStream in = connection.getInputStream();
		OutputStream out = new FileOutputStream(file);
		try {
			byte[] buffer = new byte[8192];
			long loaded = 0;
			for (int n; (n = in.read(buffer)) != -1;) {
				out.write(buffer, 0, n);
				loaded += n;
				// Called once per chunk read, so a 20000-byte file read in full 8192-byte buffers
				// reports 8192, 16384, then 20000.
				listener.onProgress(loaded, total);
			}
		} finally {
			out.close();
			in.close();
		}
		// Reached only if every read and write succeeded. After a failure, the partly written file
		// stays at path.
		listener.doComplete(path);
	}
}
