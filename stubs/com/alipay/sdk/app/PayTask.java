package com.alipay.sdk.app;

import android.app.Activity;

/**
 * Stand-in for the Alipay SDK's PayTask. Alipay is a billing service and is not rebuilt here: no
 * money can be taken, so pay() answers that the order was not paid (resultStatus 4000), unless a
 * test has called setAnswerPaid(true); then it answers paid (resultStatus 9000).
 */
public class PayTask {

	private static boolean answerPaid;

	public PayTask(Activity activity) {
	}

	/** For tests only: makes pay() answer paid (true) or unpaid (false, the default). */
	public static void setAnswerPaid(boolean paid) {
		answerPaid = paid;
	}

	/** Pays the signed order string; blocks like the SDK's, so call it off the main thread. */
	public String pay(String payInfo) {
		String status = answerPaid ? "9000" : "4000";
		return "resultStatus={" + status + "};memo={};result={" + payInfo + "}";
	}
}
