/*
 * Stand-in for Umeng social's platform names (the Umeng share SDK can't be had here; see README,
 * "Stand-ins in stubs/").
 */
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
	WEIXIN, SMS
}
