/*
 * Redraws the profile screen from UserSession.currentUser whenever an info event arrives; the
 * event's own contents are not read. It sets the nickname, gender and signature text, then loads
 * the avatar and background through the image URL builder.
 */
package com.zenratro.fblive.ui.activity.user;

import android.widget.TextView;

import com.zenratro.fblive.R;
import com.zenratro.fblive.event.info.InfoEvent;
import com.zenratro.fblive.event.info.InfoEventSubscriber;
import com.zenratro.fblive.session.UserSession;
import com.zenratro.fblive.util.ImageUrlUtils;
import com.facebook.common.util.UriUtil;

class UserDataRefreshCallback extends InfoEventSubscriber {

    final UserDataActivity activity;

    UserDataRefreshCallback(UserDataActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleInfoEvent(InfoEvent event) {
        TextView rightText = (TextView) activity.findViewById(R.id.tv_nickname);
        rightText.setText(UserSession.currentUser.getNickname());
        rightText = (TextView) activity.findViewById(R.id.tv_gender);
        // 0 shows the female string; every other value shows the male one.
        rightText.setText(UserSession.currentUser.getSex() == 0 ? activity.getResources().getString(R.string.female) :
                activity.getResources().getString(R.string.man));
        rightText = (TextView) activity.findViewById(R.id.tv_signature);
        rightText.setText(UserSession.currentUser.getSignature());
        // parseUriOrNull returns null instead of throwing when the built URL cannot be parsed.
        activity.headImageView.setImageURI(UriUtil.parseUriOrNull(
                ImageUrlUtils.buildImageUrl(UserSession.currentUser.getHeadimg())));
        activity.backgroundImageView.setImageURI(UriUtil.parseUriOrNull(
                ImageUrlUtils.buildImageUrl(UserSession.currentUser.getBgimg())));
    }
}
