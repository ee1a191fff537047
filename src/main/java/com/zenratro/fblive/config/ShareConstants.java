/*
 * Share platform identifier strings, plus numbered share-type and share-kind constants.
 */
package com.zenratro.fblive.config;

import com.zenratro.fblive.common.share.ShareManager;

public class ShareConstants {

	public static class SharePlatform {
		public static final String PLATFORM_QQ = "QQ";
		public static final String PLATFORM_QZONE = "QZONE";
		public static final String PLATFORM_WEIXIN = "WEIXIN";
		public static final String PLATFORM_WEIXIN_CIRCLE = "WEIXIN_CIRCLE";
		public static final String PLATFORM_SINA_WEIBO = "SINA_WEIBO";

		/**
		 * Maps one of the five platform strings to its ShareManager value. Matching is exact and
		 * case-sensitive, so null or any other text, such as "qq", yields UNKNOWN.
		 * PLATFORM_SINA_WEIBO maps to SINA, whose name differs from the string's.
		 */
		public static ShareManager.SharePlatform toPlatform(String platform) {
			if (PLATFORM_QQ.equals(platform)) {
				return ShareManager.SharePlatform.QQ;
			} else if (PLATFORM_QZONE.equals(platform)) {
				return ShareManager.SharePlatform.QZONE;
			} else if (PLATFORM_WEIXIN.equals(platform)) {
				return ShareManager.SharePlatform.WEIXIN;
			} else if (PLATFORM_WEIXIN_CIRCLE.equals(platform)) {
				return ShareManager.SharePlatform.WEIXIN_CIRCLE;
			} else if (PLATFORM_SINA_WEIBO.equals(platform)) {
				return ShareManager.SharePlatform.SINA;
			}
			return ShareManager.SharePlatform.UNKNOWN;
		}

	}

	public static final int SHARE_TYPE_1 = 1;
	public static final int SHARE_TYPE_2 = 2;
	public static final int SHARE_TYPE_3 = 3;
	public static final int SHARE_TYPE_4 = 4;
	public static final int SHARE_TYPE_5 = 5;
	public static final int SHARE_TYPE_6 = 6;
	public static final int SHARE_TYPE_7 = 7;

	public static class ShareKind {
		public static final int KIND_1 = 1;
		public static final int KIND_2 = 2;
		public static final int KIND_3 = 3;
	}

}
