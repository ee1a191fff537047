/*
 * Relative request paths plus absolute page URLs. Each URL is produced by ApiUrl.toAbsoluteUrl
 * once, when this class is initialized, and later reads return that stored string.
 */
package com.zenratro.fblive.config;

import com.zenratro.fblive.network.ApiUrl;

public class UrlConfig {

	public static String liveWatchPath = "live/watchmv.ss";
	public static String linkPath = "l";
	public static String redirectPath = "redirect/v1/rand_jump.ss";

	public static String userAgreementUrl = ApiUrl.toAbsoluteUrl("html/yhxy.html");
	public static String privacyPolicyUrl = ApiUrl.toAbsoluteUrl("html/yszc.html");
	public static String contactUsUrl = ApiUrl.toAbsoluteUrl("html/lxwm.html");
	public static String helpUrl = ApiUrl.toAbsoluteUrl("html/help.html");
	public static String gradeLevelUrl = ApiUrl.toAbsoluteUrl("html/grade_level.html");
	public static String liveRulesUrl = ApiUrl.toAbsoluteUrl("html/zbxy.html");

}
