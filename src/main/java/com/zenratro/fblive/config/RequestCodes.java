/*
 * Shared constants: request codes 999 to 1003, a page size of 20, a 10-second timeout, an intent
 * extra key and two result codes.
 */
package com.zenratro.fblive.config;

public class RequestCodes {

	public static int REQUEST_999 = 999;
	public static int REQUEST_1000 = 1000;
	public static int REQUEST_1001 = 1001;
	public static int REQUEST_1002 = 1002;
	public static int REQUEST_1003 = 1003;

	public static int PAGE_SIZE = 20;

	public static int TIMEOUT_MILLIS = 10 * 1000;

	public static String INTENT_TYPE_KEY = "intent_type";

	public static int RESULT_SUCCESS = 200;
	public static int RESULT_CREATED = 201;

}
