/*
 * Turns ParamsKey lists into request parameters: spellParams builds an ordered form map,
 * spellGetParams joins that same map into an unencoded query string, and dip2px converts dp to
 * pixels.
 */
package com.solnelix.runningmall.net;

import android.content.Context;
import android.text.TextUtils;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 请求参数的拼装与尺寸换算
 */
public class FeatureFunction {

	/**
	 * POST的表单参数。值为null时发空串；isCheck为false的可选参数为空时不发送
	 */
	public static Map<String, String> spellParams(List<ParamsKey> params) {
		// LinkedHashMap keeps the list's order; a repeated name keeps its first position but takes
		// the last value.
		Map<String, String> map = new LinkedHashMap<String, String>();
		for (ParamsKey key : params) {
			// Example: (a, checked, null), (b, unchecked, ""), (c, unchecked, "x") gives {a="",
			// c="x"}, which spellGetParams joins as "a=&c=x".
			if (!key.isCheck && TextUtils.isEmpty(key.paramsValue)) {
				continue;
			}
			map.put(key.paramsName, key.paramsValue == null ? "" : key.paramsValue);
		}
		return map;
	}

	/**
	 * GET的参数串k1=v1&k2=v2，不加"?"，也不做URL编码（调用方自行编码）
	 */
	public static String spellGetParams(List<ParamsKey> params) {
		StringBuilder sb = new StringBuilder();
		for (Map.Entry<String, String> entry : spellParams(params).entrySet()) {
			if (sb.length() > 0) {
				sb.append('&');
			}
			sb.append(entry.getKey()).append('=').append(entry.getValue());
		}
		return sb.toString();
	}

	public static int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before the cast rounds: density 2.0 and 10.3 dp give 20.6 + 0.5 = 21.1, cast
		// to 21.
		return (int) (dpValue * scale + 0.5f);
	}
}
