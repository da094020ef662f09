/*
 * Stand-in for Umeng social's settings (the Umeng share SDK can't be had here; see README, "Stand-ins in
 * stubs/"). The stand-in shows no toasts of its own, so closeToast has nothing to close.
 */
package com.umeng.socialize.bean;

public class SocializeConfig {
	public void closeToast() {
	}
}
