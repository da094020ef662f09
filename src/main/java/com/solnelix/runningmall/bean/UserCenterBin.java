package com.solnelix.runningmall.bean;

/**
 * What the personal centre shows from /user/center.
 */
public class UserCenterBin {

	/**
	 * The only field read from the reply.
	 */
	public String hotline;

	public String getHotline() {
		return hotline;
	}
}
