package com.solnelix.runningmall.activity;

/**
 * 需要support包Fragment（getSupportFragmentManager）的界面的基类，成员都来自MyBaseActivity
 */
public abstract class MyBaseFragmentActivity extends MyBaseActivity {
}
