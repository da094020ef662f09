package com.solnelix.runningmall.bean;

/**
 * The signed-in user, as /user/signin, /user/signup and /user/modify_info return it; kept as JSON by
 * Common.saveLoginResult.
 */
public class User {

	public String name;

	public String mobile;

	public String avatar;

	public String token;

	public String password;

	public String getName() {
		return name;
	}

	public String getMobile() {
		return mobile;
	}

	public String getAvatar() {
		return avatar;
	}

	public String getToken() {
		return token;
	}

	public void setPassword(String password) {
		this.password = password;
	}
}
