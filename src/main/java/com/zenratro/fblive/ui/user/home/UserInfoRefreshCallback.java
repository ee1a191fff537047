/*
 * Repaints an already shown header when a profile info event arrives, but only if the displayed
 * profile belongs to the logged-in user. It first copies the session user's nickname, avatar,
 * background, city, gender, level and title into the fragment's userInfo, so later taps see
 * current values. It then redraws most of the views that showUserInfo fills, leaving out diamonds,
 * shells, match logo, certification and the small avatars.
 */
package com.zenratro.fblive.ui.user.home;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import android.text.TextUtils;

import com.zenratro.fblive.R;
import com.zenratro.fblive.common.resources.LevelIconResolver;
import com.zenratro.fblive.session.Gender;
import com.zenratro.fblive.session.UserSession;
import com.zenratro.fblive.event.info.InfoEvent;
import com.zenratro.fblive.event.info.InfoEventSubscriber;
import com.zenratro.fblive.util.ImageUrlUtils;
import com.facebook.common.util.UriUtil;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * 刷新用户显示信息回调
 */
class UserInfoRefreshCallback extends InfoEventSubscriber {
    UserInfoRefreshCallback(UserHeaderFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleInfoEvent(InfoEvent e) {
        // userInfo is set only by showUserInfo, which needs the views built, so a non-null value
        // also means headerView, signView and rootView exist. Events are ignored while another
        // user's profile is shown.
        if (fragment.userInfo == null || !UserSession.isUserId(fragment.userInfo.getId())) {
            return;
        }


        // The signature is redrawn below but is not copied into userInfo.
        fragment.userInfo.setNickname(UserSession.currentUser.getNickname());
        fragment.userInfo.setHeadimg(UserSession.currentUser.getHeadimg());
        fragment.userInfo.setBgimg(UserSession.currentUser.getBgimg());
        fragment.userInfo.setCity(UserSession.currentUser.getCity());
        fragment.userInfo.setGender(UserSession.currentUser.getGender());
        fragment.userInfo.setLevel(UserSession.currentUser.getLevel());
        fragment.userInfo.setTitle(UserSession.currentUser.getTitle());


        ((TextView) fragment.headerView.findViewById(R.id.tv_name)).setText(UserSession.currentUser.getNickname());
        ((TextView) fragment.headerView.findViewById(R.id.tv_city)).setText(UserSession.currentUser.getCity());
        ((TextView) fragment.headerView.findViewById(R.id.tv_id)).setText(String.valueOf("分贝号: " + UserSession.currentUser.getId()));
        ((ImageView) fragment.headerView.findViewById(R.id.iv_rank)).setImageResource(LevelIconResolver.getLevelIconId(fragment.getActivity(), UserSession.currentUser.getLevel()));
        ((ImageView) fragment.headerView.findViewById(R.id.iv_gender)).setImageResource(UserSession.currentUser.getSex() == Gender.FEMALE ? R.mipmap.gender_female : R.mipmap.gender_male);
        ((SimpleDraweeView) fragment.headerView.findViewById(R.id.img_head)).setImageURI(UriUtil.parseUriOrNull(ImageUrlUtils.buildImageUrl(UserSession.currentUser.getHeadimg())));

        ((SimpleDraweeView) fragment.rootView.findViewById(R.id.img_user_bg)).setImageURI(UriUtil.parseUriOrNull(UserSession.currentUser.getBgimg()));
        // Same rule as showUserInfo: an empty title hides the icon.
        if (!TextUtils.isEmpty(UserSession.currentUser.getTitle())) {
            (fragment).titleIcon.setVisibility(View.VISIBLE);
            (fragment).titleIcon.setImageResource(LevelIconResolver.getRankIconId(fragment.getActivity(), UserSession.currentUser.getTitle()));
        } else {
            (fragment).titleIcon.setVisibility(View.GONE);
        }

        ((TextView) (fragment).signView.findViewById(R.id.tv_signature)).setText(UserSession.currentUser.getSignature());
    }

    final UserHeaderFragment fragment;
}
