package com.solnelix.runningmall.activity;

/**
 * 一般界面的基类：标题栏、进度框、网络请求和登录过期处理都来自MyBaseActivity
 */
public abstract class IndexActivity extends MyBaseActivity {
}
