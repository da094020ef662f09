package com.cynora.thinkchatsdk.receiver;

/**
 * A notifier of incoming messages: the type of SNSMessageManager's target and AbstractNotifiy's
 * base. It declares nothing.
 */
public interface Notify {
}
