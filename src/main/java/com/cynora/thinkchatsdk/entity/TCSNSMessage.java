package com.cynora.thinkchatsdk.entity;

/**
 * Base of the messages pushed over XMPP.
 */
public class TCSNSMessage extends TCObject {
}
