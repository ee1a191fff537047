/*
 * Receives the outcome of one share, success, error with its cause, or cancel, tagged with the
 * platform.
 */
package com.zenratro.fblive.common.share;

/**
 * 分享回调
 *
 */
public interface ShareCallback {

    void onShareSuccess(ShareManager.SharePlatform platformType);

    void onShareError(ShareManager.SharePlatform platformType, Throwable t);

    void onShareCancel(ShareManager.SharePlatform platformType);
}
