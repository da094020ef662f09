package com.tencent.mm.sdk.modelpay;

/** Stand-in for the WeChat SDK's PayReq: the app and the server's prepaid order that a pay request carries. */
public class PayReq {
	public String appId;
	public String prepayId;
}
