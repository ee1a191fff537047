/*
 * Name of the user-info preferences file and three plain integer values.
 */
package com.zenratro.fblive.config;

public class UserPrefsConstants {

	public static String PREFS_NAME_USER_INFO = "user_info";

	public static final int VALUE_1 = 1;
	public static final int VALUE_2 = 2;
	public static final int VALUE_3 = 3;

}
