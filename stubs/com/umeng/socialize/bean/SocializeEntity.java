/*
 * Stand-in for Umeng social's shared item (the Umeng share SDK can't be had here; see README, "Stand-ins in
 * stubs/"): handed to SnsPostListener.onComplete; the stand-in keeps nothing in it.
 */
package com.umeng.socialize.bean;

public class SocializeEntity {
}
