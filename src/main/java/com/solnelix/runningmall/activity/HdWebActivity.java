package com.solnelix.runningmall.activity;

/**
 * 活动广告和商品详情的网页：与WebViewActivity相同，"title"和"url"
 */
public class HdWebActivity extends WebViewActivity {
}
