package com.cynora.thinkchatsdk;

/**
 * Dimension resource IDs; each value is a fixed resource identifier.
 */
public final class R$dimen {
	public static int activity_horizontal_margin=0x7f020000;
	public static int activity_vertical_margin=0x7f020001;
}
