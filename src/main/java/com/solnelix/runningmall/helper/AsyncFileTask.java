/*
 * Downloads an image on a background thread into a RunningMan folder on external storage. On the
 * UI thread it then inserts the file into the system gallery, asks the media scanner to index it
 * and shows a success or failure toast. asyncloadFile is the entry point and sets the static
 * context that onPostExecute relies on, so tasks started without it have no context.
 */
package com.solnelix.runningmall.helper;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileNotFoundException;

public class AsyncFileTask extends AsyncTask<String, Integer, Uri> {
	private DownLoadImage load;
	/**
	 * Shared by every task; set to the application context in asyncloadFile.
	 */
	private static Context context;
	private File cache;

	public AsyncFileTask(DownLoadImage load, File cache) {
		this.load = load;
		this.cache = cache;
	}

	@Override
	protected Uri doInBackground(String... params) {
		// Any download exception is swallowed and leaves the URI null, which onPostExecute reports
		// as a failure.
		Uri uri = null;
		try {
			uri = load.downloadImage(params[0], cache);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return uri;
	}

	@Override
	protected void onPostExecute(Uri result) {
		super.onPostExecute(result);

		if (result != null) {
			System.out.println("__uri:" + result.getPath());
			ToastUtils.showShort(context, "保存成功");
			String imgPath = result.getPath();
			// 把文件插入到系统图库
			try {
				// The title is the path from its last slash onward, slash included: a file at
				// /sdcard/RunningMan/a.jpg gets the title "/a.jpg".
				MediaStore.Images.Media.insertImage(context.getContentResolver(),
						result.getPath(), imgPath.substring(imgPath
								.lastIndexOf("/")), null);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
			// 通知图库更新
			context.sendBroadcast(new Intent(
					Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + imgPath)));
			try {
				File f = new File(result.getPath());
				f.exists();
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			ToastUtils.showShort(context, "保存失败");
		}
	}

	/**
	 * 异步下载文件
	 * 
	 * @param path
	 *            下载地址
	 * @param context
	 *            上下文
	 */
	public static void asyncloadFile(String path, Context context) {
		// The application context is stored so the static field does not keep the calling Activity
		// alive.
		AsyncFileTask.context = context.getApplicationContext();
		DownLoadImage service = new DownLoadImage();
		String imgPath = Environment.getExternalStorageDirectory()
				+ "/RunningMan/";
		File file = new File(imgPath);
		AsyncFileTask loader = new AsyncFileTask(service, file);
		loader.execute(path);
	}
}
