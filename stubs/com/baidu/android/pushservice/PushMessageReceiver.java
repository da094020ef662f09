/*
 * Stand-in for Baidu push's receiver base class (the Baidu push service can't be had here; see README,
 * "Stand-ins in stubs/"). The app subclasses it and declares the subclass in its manifest:
 *
 *   <receiver android:name=".SomePushReceiver" android:exported="false">
 *       <intent-filter>
 *           <action android:name="com.baidu.android.pushservice.action.RECEIVE" />
 *           <action android:name="com.baidu.android.pushservice.action.MESSAGE" />
 *       </intent-filter>
 *   </receiver>
 *
 * The push service talks to it by broadcasts within the app's package:
 * - ACTION_RECEIVE with "method" = "bind" (sent by PushManager.startWork) calls onBind with
 *   "error_code" (0 = bound), "user_id" and "channel_id"; "method" = "unbind" (PushManager.stopWork)
 *   calls onUnbind with "error_code".
 * - ACTION_MESSAGE carries one push message: "message" (its text) and "custom_content" (the sender's
 *   key/value JSON, may be null); it reaches onMessage only while the app is bound (between startWork
 *   and stopWork). A test delivers one as the service would:
 *   context.sendBroadcast(new Intent(ACTION_MESSAGE).setPackage(context.getPackageName())
 *           .putExtra("message", text).putExtra("custom_content", json));
 */
package com.baidu.android.pushservice;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class PushMessageReceiver extends BroadcastReceiver {
	public static final String ACTION_RECEIVE = "com.baidu.android.pushservice.action.RECEIVE";
	public static final String ACTION_MESSAGE = "com.baidu.android.pushservice.action.MESSAGE";

	/** errorCode 0: bound; userId and channelId name this device to the push server. */
	public abstract void onBind(Context context, int errorCode, String userId, String channelId);

	/** errorCode 0: unbound. */
	public abstract void onUnbind(Context context, int errorCode);

	public abstract void onMessage(Context context, String message, String customContentString);

	@Override
	public final void onReceive(Context context, Intent intent) {
		if (ACTION_MESSAGE.equals(intent.getAction())) {
			if (PushManager.working) {
				onMessage(context, intent.getStringExtra("message"), intent.getStringExtra("custom_content"));
			}
		} else if (ACTION_RECEIVE.equals(intent.getAction())) {
			int errorCode = intent.getIntExtra("error_code", 0);
			if ("bind".equals(intent.getStringExtra("method"))) {
				onBind(context, errorCode, intent.getStringExtra("user_id"), intent.getStringExtra("channel_id"));
			} else if ("unbind".equals(intent.getStringExtra("method"))) {
				onUnbind(context, errorCode);
			}
		}
	}
}
