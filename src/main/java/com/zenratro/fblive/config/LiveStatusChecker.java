package com.zenratro.fblive.config;

import com.zenratro.fblive.model.UserInfo;
import com.zenratro.fblive.session.Gender;

public class LiveStatusChecker {

	public static final int MODE_LIVE = 1;

	public static int liveMode = MODE_LIVE;

	/**
	 * True only in MODE_LIVE, for a non-null user whose identity is SINGER.
	 */
	public static boolean isLive(UserInfo userInfo) {
		if (liveMode == MODE_LIVE && userInfo != null && userInfo.getIdentity() == Gender.SINGER)
			return true;

		return false;
	}

}
