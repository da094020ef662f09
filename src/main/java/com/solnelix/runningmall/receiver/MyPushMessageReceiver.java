/*
 * Relays Baidu push callbacks to the app as broadcasts. A successful bind stores the push user id
 * in Utils.logStringCache before the bind broadcast is sent, so receivers of that broadcast can
 * already read it.
 */
package com.solnelix.runningmall.receiver;

import android.content.Context;
import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.baidu.android.pushservice.PushMessageReceiver;
import com.solnelix.runningmall.helper.Utils;

/**
 * 百度推送的回调：绑定成功后记下推送id并通知首页绑定用户；透传消息按msgType通知首页刷新
 */
public class MyPushMessageReceiver extends PushMessageReceiver {

	@Override
	public void onBind(Context context, int errorCode, String userId, String channelId) {
		// A non-zero errorCode means the bind failed, and then nothing is stored or sent.
		if (errorCode == 0) {
			Utils.logStringCache = userId;
			context.sendBroadcast(new Intent("com.solnelix.runningmall.action.bind"));
		}
	}

	@Override
	public void onUnbind(Context context, int errorCode) {
	}

	/** 消息内容为JSON，如{"msgType":11} */
	@Override
	public void onMessage(Context context, String message, String customContentString) {
		Intent intent = new Intent("com.solnelix.runningmall.action.notific");
		// getIntValue yields 0 when msgType is absent.
		intent.putExtra("msgType", JSONObject.parseObject(message).getIntValue("msgType"));
		context.sendBroadcast(intent);
	}
}
