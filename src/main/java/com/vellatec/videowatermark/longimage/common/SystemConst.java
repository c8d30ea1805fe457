/*
 * Static app-wide flags and a config version string, plus the IConstant constants it inherits.
 */
package com.vellatec.videowatermark.longimage.common;

public class SystemConst implements IConstant {
	public static boolean isAdmini = false;
	public static boolean adIsOpen = false;

	public static String CONFIG_VERSION = "pct_hw139";

	public static boolean isForBidUse = false;

}
