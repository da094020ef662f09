package com.solnelix.runningmall.helper;

import android.net.Uri;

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
		byte[] buffer = new byte[4096];
		int len;
		while ((len = in.read(buffer)) != -1) {
			out.write(buffer, 0, len);
		}
		out.close();
		in.close();
		conn.disconnect();
		return Uri.fromFile(file);
	}
}
