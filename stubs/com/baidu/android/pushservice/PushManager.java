/*
 * Stand-in for Baidu push's PushManager (the Baidu push service can't be had here; see README,
 * "Stand-ins in stubs/"). startWork binds this device: it broadcasts the bind answer to the app's
 * PushMessageReceiver subclass (see that class for the manifest entry and the broadcasts), with a
 * user id and channel id of its own making that stay the same for the process. stopWork unbinds.
 */
package com.baidu.android.pushservice;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import java.util.Random;

public class PushManager {
	/** Bind answer when no api key is given. */
	private static final int ERROR_NO_API_KEY = 10001;
	static boolean working;
	private static final Random random = new Random();
	private static final String userId = String.valueOf(random.nextLong() & Long.MAX_VALUE);
	private static final String channelId = String.valueOf(random.nextLong() & Long.MAX_VALUE);

	/** loginType 0: the app's api key (the manifest's meta-data "api_key") is given in apiKey. */
	public static void startWork(Context context, int loginType, String apiKey) {
		working = !TextUtils.isEmpty(apiKey);
		Intent intent = answer(context, "bind", working ? 0 : ERROR_NO_API_KEY);
		if (working) {
			intent.putExtra("user_id", userId).putExtra("channel_id", channelId);
		}
		context.sendBroadcast(intent);
	}

	public static void stopWork(Context context) {
		working = false;
		context.sendBroadcast(answer(context, "unbind", 0));
	}

	private static Intent answer(Context context, String method, int errorCode) {
		return new Intent(PushMessageReceiver.ACTION_RECEIVE).setPackage(context.getPackageName())
				.putExtra("method", method).putExtra("error_code", errorCode);
	}
}
