/*
 * Broadcast action names; two append a suffix to AppInfo.packageName, read once when this class
 * loads.
 */
package com.zenratro.fblive.config;

public class BroadcastActions {

	public static String PARSE_LIVE_ACTION = AppInfo.packageName + ".ParseLive";
	public static String IN_BACKGROUND_ACTION = AppInfo.packageName + ".InBackground";
	public static String CONNECTIVITY_ACTION = "android.net.conn.CONNECTIVITY_CHANGE";

}
