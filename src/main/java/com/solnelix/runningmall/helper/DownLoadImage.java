/*
 * Downloads a URL over a blocking HttpURLConnection into a file named after the URL's last path
 * segment and returns a file Uri for it. Blanks around the URL are trimmed for both the name and
 * the request, and an existing file with the same name is overwritten.
 */
package com.solnelix.runningmall.helper;

import android.net.Uri;

import com.solnelix.runningmall.net.Utility;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class DownLoadImage {

	/**
	 * 下载图片到dir目录，文件名取地址的最后一段，返回文件的Uri
	 */
	public Uri downloadImage(String url, File dir) throws Exception {
		dir.mkdirs();
		File file = new File(dir, Uri.parse(url.trim()).getLastPathSegment());
		HttpURLConnection conn = (HttpURLConnection) new URL(url.trim()).openConnection();
		InputStream in = conn.getInputStream();
		OutputStream out = new FileOutputStream(file);
		Utility.copy(in, out);
		out.close();
		in.close();
		conn.disconnect();
		return Uri.fromFile(file);
	}
}
