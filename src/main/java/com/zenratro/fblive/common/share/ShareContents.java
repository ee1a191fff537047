/*
 * Builds ShareContent objects for four share cases (a user's link, a vote, a video and a red
 * packet), filling the title, image, target URL and per-platform texts from string resources. The
 * strings are picked by whether the user is the session user, by the user's identity and by sex.
 * The texts are split by platform: text, circleText, qzoneText and weiboText. ShareManager later
 * chooses one of them and falls back to text when the platform field is empty. initPlatforms gets
 * the SDK handlers for the four platforms it names and is called from ShareManager.release.
 */
package com.zenratro.fblive.common.share;

import android.text.TextUtils;

import com.zenratro.fblive.FBApplication;
import com.zenratro.fblive.R;
import com.zenratro.fblive.config.UrlConfig;
import com.zenratro.fblive.common.resources.ResourceHelper;
import com.zenratro.fblive.e.d.live.LiveVideo;
import com.zenratro.fblive.model.UserInfo;
import com.zenratro.fblive.network.ApiUrl;
import com.zenratro.fblive.session.Gender;
import com.zenratro.fblive.session.UserSession;
import com.zenratro.fblive.ui.activity.MainActivity;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

public class ShareContents {

    /**
     * Picks one of six string sets. The session user's own content splits only on identity (SINGER
     * or not). Another user's content splits on identity and then on sex, where any sex other than
     * SEX_MALE gets the woman strings. For example, another user with identity SINGER and sex
     * SEX_MALE gets the share_singer_*man* strings.
     */
    public static ShareContent createShareContent(UserInfo userInfo) {
        ShareContent shareContent = new ShareContent();
        shareContent.image = userInfo.getHeadimg();
        shareContent.title = FBApplication.getInstance().getResources().getString(R.string.share_title);
        // The target URL is UrlConfig.linkPath with the user id appended as a string, then made
        // absolute by ApiUrl. For id 42 the path is linkPath followed by "42".
        shareContent.targetUrl = ApiUrl.toAbsoluteUrl(UrlConfig.linkPath + userInfo.getId());
        // In the self branch sex is never read, so a male and a female session user get the same
        // strings.
        if (UserSession.isUserId(userInfo.getId())) {
            if (userInfo.getIdentity() == Gender.SINGER) {
                shareContent.text =  FBApplication.getInstance().getResources().getString(R.string.share_singer_self_content);
                shareContent.circleText = FBApplication.getInstance().getResources().getString(R.string.share_singer_self_circle_content);
                shareContent.qzoneText = FBApplication.getInstance().getResources().getString(R.string.share_singer_self_qzone_content);
                shareContent.weiboText = FBApplication.getInstance().getResources().getString(R.string.share_singer_self_wb_content);
            } else {
                shareContent.text =FBApplication.getInstance().getResources().getString(R.string.share_notsinger_self_content);
                shareContent.circleText = FBApplication.getInstance().getResources().getString(R.string.share_notsinger_self_circle_content);
                shareContent.qzoneText = FBApplication.getInstance().getResources().getString(R.string.share_notsinger_self_qzone_content);
                shareContent.weiboText = FBApplication.getInstance().getResources().getString(R.string.share_notsinger_self_wb_content);
            }
        } else {
            if (userInfo.getIdentity() == Gender.SINGER) {
                if (userInfo.getSex() == Gender.SEX_MALE) {
                    shareContent.text =  FBApplication.getInstance().getResources().getString(R.string.share_singer_man_content);
                    shareContent.circleText = FBApplication.getInstance().getResources().getString(R.string.share_singer_circle_man_content);
                    shareContent.qzoneText = FBApplication.getInstance().getResources().getString(R.string.share_singer_qzone_man_content);
                    shareContent.weiboText = FBApplication.getInstance().getResources().getString(R.string.share_singer_wb_man_content);
                } else {
                    shareContent.text =  FBApplication.getInstance().getResources().getString(R.string.share_singer_woman_content);
                    shareContent.circleText = FBApplication.getInstance().getResources().getString(R.string.share_singer_circle_woman_content);
                    shareContent.qzoneText = FBApplication.getInstance().getResources().getString(R.string.share_singer_qzone_woman_content);
                    shareContent.weiboText = FBApplication.getInstance().getResources().getString(R.string.share_singer_wb_woman_content);
                }
            } else {
                if (userInfo.getSex() == Gender.SEX_MALE) {
                    shareContent.text =  FBApplication.getInstance().getResources().getString(R.string.share_notsinger_man_content);
                    shareContent.circleText = FBApplication.getInstance().getResources().getString(R.string.share_notsinger_circle_man_content);
                    shareContent.qzoneText = FBApplication.getInstance().getResources().getString(R.string.share_notsinger_qzone_man_content);
                    shareContent.weiboText = FBApplication.getInstance().getResources().getString(R.string.share_notsinger_wb_man_content);
                } else {
                    shareContent.text =  FBApplication.getInstance().getResources().getString(R.string.share_notsinger_woman_content);
                    shareContent.circleText =  FBApplication.getInstance().getResources().getString(R.string.share_notsinger_circle_woman_content);
                    shareContent.qzoneText =  FBApplication.getInstance().getResources().getString(R.string.share_notsinger_qzone_woman_content);
                    shareContent.weiboText =  FBApplication.getInstance().getResources().getString(R.string.share_notsinger_wb_woman_content);
                }
            }
        }
        return shareContent;
    }

    /**
     * Only text and circleText are set, both to the same vote string. qzoneText and weiboText are
     * not set here, so when they are empty ShareManager sends text to QZONE and SINA as well.
     */
    public static ShareContent createVoteContent(UserInfo userInfo) {
        ShareContent shareContent = new ShareContent();
        shareContent.image = userInfo.getHeadimg();
        shareContent.title =  FBApplication.getInstance().getResources().getString(R.string.share_title);
        shareContent.targetUrl = ApiUrl.toAbsoluteUrl(UrlConfig.linkPath + userInfo.getId());
        shareContent.circleText = ResourceHelper.getString(FBApplication.getInstance(), R.string.share_vote_content);
        shareContent.text = shareContent.circleText;
        return shareContent;
    }

    /**
     * A non-empty disc replaces every resource string, so all four texts equal disc whoever the
     * user is. For example, disc "hello" from another male user gives "hello" on every platform.
     * The self or sex branches only matter when disc is empty; identity is never checked here.
     */
    public static ShareContent createVideoContent(UserInfo userInfo, String disc, long videoId) {
        ShareContent shareContent = new ShareContent();
        // This LiveVideo only carries videoId, with concerned set to false, into buildShareUrl. No other
        // field is set.
        LiveVideo lv = new LiveVideo();
        lv.setConcerned(false);
        lv.setVideoId(videoId);
        shareContent.targetUrl = ApiUrl.buildShareUrl(lv);
        shareContent.image = userInfo.getHeadimg();
        // The title is assigned only when disc is empty; otherwise this method leaves title as
        // ShareContent holds it.
        if (TextUtils.isEmpty(disc)) {
            shareContent.title =  FBApplication.getInstance().getResources().getString(R.string.share_title);
        }
        // Self is decided here by comparing getId() with UserSession.getUserId() using ==.
        // createShareContent uses UserSession.isUserId for the same decision.
        if (userInfo.getId() == UserSession.getUserId()) {
            shareContent.text = TextUtils.isEmpty(disc) ?  FBApplication.getInstance().getResources().getString(R.string.share_video_self_content) : disc;
            shareContent.circleText = TextUtils.isEmpty(disc) ?  FBApplication.getInstance().getResources().getString(R.string.share_video_circle_self_content) : disc;
            shareContent.qzoneText = TextUtils.isEmpty(disc) ?  FBApplication.getInstance().getResources().getString(R.string.share_video_qzone_self_content) : disc;
            shareContent.weiboText = TextUtils.isEmpty(disc) ? FBApplication.getInstance().getResources().getString(R.string.share_video_wb_self_content) : disc;
        } else {
            if (userInfo.getSex() == Gender.SEX_MALE) {
                shareContent.text = TextUtils.isEmpty(disc) ?  FBApplication.getInstance().getResources().getString(R.string.share_video_man_content) : disc;
                shareContent.circleText = TextUtils.isEmpty(disc) ?  FBApplication.getInstance().getResources().getString(R.string.share_video_circle_man_content) : disc;
                shareContent.qzoneText = TextUtils.isEmpty(disc) ?  FBApplication.getInstance().getResources().getString(R.string.share_video_qzone_man_content) : disc;
                shareContent.weiboText = TextUtils.isEmpty(disc) ?  FBApplication.getInstance().getResources().getString(R.string.share_video_wb_man_content) : disc;
            } else {
                shareContent.text = TextUtils.isEmpty(disc) ?  FBApplication.getInstance().getResources().getString(R.string.share_video_woman_content) : disc;
                shareContent.circleText = TextUtils.isEmpty(disc) ?  FBApplication.getInstance().getResources().getString(R.string.share_video_circle_woman_content) : disc;
                shareContent.qzoneText = TextUtils.isEmpty(disc) ?  FBApplication.getInstance().getResources().getString(R.string.share_video_qzone_woman_content) : disc;
                shareContent.weiboText = TextUtils.isEmpty(disc) ?  FBApplication.getInstance().getResources().getString(R.string.share_video_wb_woman_content) : disc;
            }
        }
        return shareContent;
    }

    /**
     * Takes no user: the image comes from UserSession.currentUser, so a session user must be
     * present before this is called.
     */
    public static ShareContent createRedPacketContent() {
        ShareContent content = new ShareContent();
        content.circleText = FBApplication.getInstance().getResources().getString(R.string.share_red_content);
        content.text = content.circleText;
        // With a null title, the WEIXIN, QQ, QZONE and SINA cases in ShareManager pass null as the
        // title, while WEIXIN_CIRCLE uses circleText as its title.
        content.title = null;
        content.targetUrl = ApiUrl.toAbsoluteUrl(UrlConfig.redirectPath);
        content.image = UserSession.currentUser.getHeadimg();
        return content;
    }

    /**
     * Gets the handler for SINA, WEIXIN, QZONE and QQ, and on the QQ handler also calls a with
     * MainActivity.getInstance() and two nulls. Any exception from these calls is caught and
     * dropped, so ShareManager.release always goes on to clear its own state.
     */
    public static void initPlatforms(UMShareAPI api) {
        try {
            api.getHandler(SHARE_MEDIA.SINA);
            api.getHandler(SHARE_MEDIA.WEIXIN);
            api.getHandler(SHARE_MEDIA.QZONE);
            api.getHandler(SHARE_MEDIA.QQ).a(MainActivity.getInstance(), null, null);
        } catch (Exception e) {
        }
    }
}
