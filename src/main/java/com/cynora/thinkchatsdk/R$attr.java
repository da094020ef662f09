package com.cynora.thinkchatsdk;

/**
 * Resource ID holder for attributes; this library defines none.
 */
public final class R$attr {
}
