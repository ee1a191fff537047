/*
 * Maps SHARE_MEDIA ordinals to case numbers: QQ to 1, SINA to 2, WEIXIN to 3, and any other
 * constant stays 0.
 */
package com.zenratro.fblive.ui.activity.user;

import com.umeng.socialize.bean.SHARE_MEDIA;

class SharePlatformSwitchMap {
    static final int[] $SwitchMap$com$umeng$socialize$bean$SHARE_MEDIA = new int[SHARE_MEDIA.values().length];

    static {
        // Each entry has its own try, so a NoSuchFieldError leaves only that entry at 0.
        try {
            $SwitchMap$com$umeng$socialize$bean$SHARE_MEDIA[SHARE_MEDIA.QQ.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$umeng$socialize$bean$SHARE_MEDIA[SHARE_MEDIA.SINA.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$umeng$socialize$bean$SHARE_MEDIA[SHARE_MEDIA.WEIXIN.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
    }
}
