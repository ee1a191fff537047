/*
 * Sends a ShareContent to one of five social platforms through the Umeng share SDK and passes the
 * outcome on to registered ShareCallbacks. A manager is built for one Activity, with optional
 * default content. share and shareContent build a ShareAction for the chosen platform, pick that
 * platform's text with a fallback to the common text, and attach the single ShareResultListener.
 * That listener later shows a toast and passes the result to every entry in listeners.
 * onActivityResult forwards SDK results, and release drops the activity, API and content and
 * empties the callback list.
 */
package com.zenratro.fblive.common.share;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.zenratro.fblive.R;
import com.zenratro.fblive.ui.widget.ToastUtils;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.util.ArrayList;
import java.util.List;

public class ShareManager {
    /**
     * Package-private so ShareResultListener can iterate it. Duplicates are allowed, so a callback
     * added twice is notified twice.
     */
    List<ShareCallback> listeners;
    private Activity activity;
    private ShareContent content;
    private UMShareAPI shareApi;
    /**
     * One listener per manager, created with this manager as owner and set as the callback on
     * every ShareAction it starts.
     */
    UMShareListener listener = new ShareResultListener(this);

    public ShareManager(Activity activity) {
        this(activity, null);
    }

    /**
     * content may be null. share then always returns false, because there is no setter, but
     * shareContent still works with content passed in.
     */
    public ShareManager(Activity activity, ShareContent content) {
        this.activity = activity;
        this.shareApi = UMShareAPI.get(this.activity);
        com.umeng.socialize.utils.c_2.a(this.activity.getApplicationContext());
        this.content = content;
        this.listeners = new ArrayList<>();
    }

    public final boolean share(SharePlatform platformType) {
        return shareContent(this.content, platformType);
    }

    /**
     * Returns false only for null content or a missing WeChat client. Otherwise it returns true as
     * soon as the share is dispatched; the real outcome arrives later through listener. Only the
     * two WeChat cases check installation here.
     */
    public final boolean shareContent(ShareContent content, SharePlatform platformType) {
        if (content == null) {
            return false;
        }

        switch (platformType) {
            case WEIXIN:
                if (!shareApi.isInstall(activity, SHARE_MEDIA.WEIXIN)) {
                    ToastUtils.show(R.string.wx_not_install);
                    return false;
                }
                new ShareAction(activity).setPlatform(SHARE_MEDIA.WEIXIN).setCallback(listener)
                        .withText(content.text).withTitle(content.title)
                        .withTargetUrl(content.targetUrl).withMedia(new UMImage(activity, content.image)).share();
                break;
            case WEIXIN_CIRCLE:
                // 朋友圈同样依赖微信客户端
                if (!shareApi.isInstall(activity, SHARE_MEDIA.WEIXIN)) {
                    ToastUtils.show(R.string.wx_not_install);
                    return false;
                }
                // Both the text and the title use circleText, or text when circleText is empty.
                // For example, circleText null and text "abc" send "abc" as both.
                new ShareAction(activity).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE).setCallback(listener)
                        .withText(TextUtils.isEmpty(content.circleText) ? content.text : content.circleText).
                        withTitle(TextUtils.isEmpty(content.circleText) ? content.text : content.circleText).
                        withTargetUrl(content.targetUrl)
                        .withMedia(new UMImage(activity, content.image))
                        .share();
                break;
            case QZONE:
                new ShareAction(activity).setPlatform(SHARE_MEDIA.QZONE).setCallback(listener)
                        .withText(TextUtils.isEmpty(content.qzoneText) ? content.text : content.qzoneText).withTitle(content.title)
                        .withTargetUrl(content.targetUrl)
                        .withMedia(new UMImage(activity, content.image))
                        .share();
                break;
            case QQ:
                new ShareAction(activity).setPlatform(SHARE_MEDIA.QQ)
                        .setCallback(listener).withText(content.text).withTitle(content.title)
                        .withTargetUrl(content.targetUrl)
                        .withMedia(new UMImage(activity, content.image)).share();
                break;
            case SINA:
                new ShareAction(activity).setPlatform(SHARE_MEDIA.SINA)
                        .setCallback(listener).withText(TextUtils.isEmpty(content.weiboText) ? content.text : content.weiboText).withTitle(content.title)
                        .withTargetUrl(content.targetUrl)
                        .withMedia(new UMImage(activity, content.image))
                        .share();
                break;
            // UNKNOWN lands here: nothing is shared, yet the method still returns true.
            default:
                break;
        }
        return true;
    }

    /**
     * Uses the activity passed in rather than the stored one. UNKNOWN maps to no SHARE_MEDIA, so
     * it returns false without asking the SDK.
     */
    public boolean isPlatformInstalled(Activity activity, SharePlatform platformType) {
        SHARE_MEDIA p = null;
        switch (platformType) {
            case QZONE:
                p = SHARE_MEDIA.QZONE;
                break;
            case QQ:
                p = SHARE_MEDIA.QQ;
                break;
            case WEIXIN_CIRCLE:
                p = SHARE_MEDIA.WEIXIN_CIRCLE;
                break;
            case WEIXIN:
                p = SHARE_MEDIA.WEIXIN;
                break;
            case SINA:
                p = SHARE_MEDIA.SINA;
                break;
        }
        if(p == null)
            return false;

        return shareApi.isInstall(activity, p);
    }

    /**
     * Passes activity results to the share API; any exception it throws is caught and dropped.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            shareApi.onActivityResult(requestCode, resultCode, data);
        } catch (Exception e) {
        }
    }

    public void release() {
        // Must run before shareApi is set to null on the next line, since it needs the API
        // instance.
        ShareContents.initPlatforms(this.shareApi);
        this.activity = null;
        this.shareApi = null;
        this.content = null;
        // After clearing, a late SDK result still shows its toast but reaches no callbacks.
        this.listeners.clear();
    }

    public UMShareAPI getShareApi() {
        return shareApi;
    }

    public void addCallback(ShareCallback callback) {
        this.listeners.add(callback);
    }

    /**
     * ArrayList.remove drops only the first equal entry, so a callback added twice needs two
     * removals.
     */
    public void removeCallback(ShareCallback callback) {
        this.listeners.remove(callback);
    }

    /**
     * Maps the SDK's platform back to SharePlatform for callbacks; any SHARE_MEDIA outside the
     * five handled ones becomes UNKNOWN.
     */
    static SharePlatform toSharePlatform(SHARE_MEDIA p) {
        switch (p) {
            case WEIXIN_CIRCLE:
                return SharePlatform.WEIXIN_CIRCLE;
            case WEIXIN:
                return SharePlatform.WEIXIN;
            case SINA:
                return SharePlatform.SINA;
            case QZONE:
                return SharePlatform.QZONE;
            case QQ:
                return SharePlatform.QQ;
            default:
                return SharePlatform.UNKNOWN;
        }
    }

    public enum SharePlatform {

        UNKNOWN(0),
        QQ(1),
        QZONE(2),
        WEIXIN(3),
        WEIXIN_CIRCLE(4),
        SINA(5);

        /**
         * Numbers the platforms from 0 for UNKNOWN to 5 for SINA.
         */
        int code;

        SharePlatform(int code) {
            this.code = code;
        }
    }
}
