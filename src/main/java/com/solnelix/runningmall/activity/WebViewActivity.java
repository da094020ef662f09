/*
 * Shows a web page whose title and address come from the "title" and "url" extras, with a back
 * button that finishes the screen.
 */
package com.solnelix.runningmall.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.solnelix.runningmall.R;
import com.solnelix.runningmall.helper.AppManager;
import com.solnelix.runningmall.net.GlobalInterface;

/**
 * 网页页面：显示"title"，加载"url"；只有路径的url从LOGISTIC_SERVER加载
 */
public class WebViewActivity extends IndexActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_webview);
		AppManager.getAppManager().addActivity(this);
	}

	@Override
	public void setupViews() {
		setTitleContent(R.drawable.back_btn, 0, getIntent().getStringExtra("title"));
		setTitleBg(R.color.login_title_color);
		setTitleTextColor(getResources().getColor(R.color.application_black));
		String url = getIntent().getStringExtra("url");
		// A url starting with "/" is a server path, so it gets the trimmed LOGISTIC_SERVER in
		// front; "/about" becomes LOGISTIC_SERVER + "/about".
		if (url.startsWith("/"))
			url = GlobalInterface.LOGISTIC_SERVER.trim() + url;
		WebView webView = (WebView) findViewById(R.id.webview);
		// A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
		// a browser.
		webView.setWebViewClient(new WebViewClient());
		webView.loadUrl(url);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v.getId() == R.id.leftlayout)
			finish();
	}
}
