package com.solnelix.runningmall.bean;

/**
 * The signed-in user, as /user/signin, /user/signup and /user/modify_info return it; kept as JSON by
 * Common.saveLoginResult.
 */
public class User {

	public String name;

	public String nick;

	public int gender;

	public String mobile;

	public String avatar;

	public String token;

	/**
	 * Write-only here: there is a setter but no getter. The other fields have only getters.
	 */
	public String password;

	public String getName() {
		return name;
	}

	public String getNick() {
		return nick;
	}

	public int getGender() {
		return gender;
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
