package com.cynora.thinkchatsdk;

/**
 * Style resource IDs for the base and application themes.
 */
public final class R$style {
	/**  
	 Base application theme.
	*/
	public static int AppBaseTheme=0x7f040000;

	/**  
	 Application theme.
	*/
	public static int AppTheme=0x7f040001;
}
