/*
 * Settings screen. A click on a row opens feedback, loads the about page or the user agreement in
 * WebViewActivity, checks the version on the server, or empties the cache directory. cacheSize
 * both measures and, when asked, deletes the files under getCacheDir(). The size label is filled
 * from it on setup and again after clearing. The version check compares the server's version
 * string with the installed version name.
 */
package com.solnelix.runningmall.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.format.Formatter;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.solnelix.runningmall.R;
import com.solnelix.runningmall.helper.AppManager;
import com.solnelix.runningmall.helper.AppUtils;
import com.solnelix.runningmall.net.GlobalInterface;
import com.cynora.framework.api.CallBack;
import com.cynora.framework.view.XZToast;

import java.io.File;

/**
 * 设置页面：意见反馈、关于我们、用户协议、检查更新、清除缓存
 */
public class SettingActivity extends IndexActivity {

	private TextView tvSize;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting);
		AppManager.getAppManager().addActivity(this);
	}

	@Override
	public void setupViews() {
		setTitleContent(R.drawable.back_btn, 0, "设置");
		setTitleBg(R.color.login_title_color);
		setTitleTextColor(getResources().getColor(R.color.application_black));
		findViewById(R.id.yjfkLayout).setOnClickListener(this);
		findViewById(R.id.gywmLayout).setOnClickListener(this);
		findViewById(R.id.pfLayout).setOnClickListener(this);
		findViewById(R.id.gxLayout).setOnClickListener(this);
		findViewById(R.id.cleanLayout).setOnClickListener(this);
		tvSize = (TextView) findViewById(R.id.tv_size);
		tvSize.setText(Formatter.formatFileSize(mContext, cacheSize(getCacheDir(), false)));
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.yjfkLayout:
			startActivity(new Intent(mContext, FeedbackActivity.class));
			break;
		case R.id.gywmLayout:
			openWeb("关于我们", GlobalInterface.ABOUT);
			break;
		case R.id.pfLayout:
			openWeb("用户协议", GlobalInterface.AGREEMENT);
			break;
		case R.id.gxLayout:
			checkVersion();
			break;
		case R.id.cleanLayout:
			// Deletes first, then measures again, so the label shows what is left: 0 unless some
			// file could not be deleted.
			cacheSize(getCacheDir(), true);
			tvSize.setText(Formatter.formatFileSize(mContext, cacheSize(getCacheDir(), false)));
			new XZToast(mContext, "缓存已清除");
			break;
		case R.id.leftlayout:
			finish();
			break;
		}
	}

	private void openWeb(String title, String url) {
		Intent intent = new Intent(mContext, WebViewActivity.class);
		intent.putExtra("title", title);
		intent.putExtra("url", url);
		startActivity(intent);
	}

	/** 目录下文件的总大小；delete为true时同时删除这些文件 */
	private long cacheSize(File dir, boolean delete) {
		long size = 0;
		File[] files = dir.listFiles();
		// listFiles returns null for a missing or unreadable directory, which counts as 0 bytes.
		if (files != null) {
			for (File file : files) {
				// Subdirectories are measured recursively; a 10-byte file plus a folder holding a
				// 5-byte file gives 15.
				size += file.isDirectory() ? cacheSize(file, delete) : file.length();
				// Each entry is deleted after its size is counted; a subfolder has already been
				// emptied by the recursive call, so its own delete can succeed.
				if (delete)
					file.delete();
			}
		}
		return size;
	}

	/** 服务器返回最新版本{version, url, content}，与当前版本不同即有新版本 */
	private void checkVersion() {
		showProgressDialog();
		getNetDataByGet(new CallBack<JSONObject>() {

			@Override
			public void onError(VolleyError error) {
				hideProgressDialog();
			}

			@Override
			public void onComplete(boolean isSuccess, JSONObject t) {
				hideProgressDialog();
				if (isSuccess) {
					JSONObject result = t.getJSONObject("result");
					// Any difference in the version string, older or newer, is reported as a new
					// version.
					if (result.getString("version").equals(AppUtils.getVersionName(mContext)))
						new XZToast(mContext, "当前已是最新版本");
					else
						new XZToast(mContext, "发现新版本" + result.getString("version") + "：" + result.getString("content"));
				}
			}
		}, GlobalInterface.LOGISTIC_SERVER + GlobalInterface.VERSIONCHECK, "");
	}
}
