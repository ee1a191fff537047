/*
 * Wires the room's share button. A click lazily creates the share popup and shows it at the bottom
 * centre, and the slide methods move the button in and out of view.
 */
package com.zenratro.fblive.ui.view.room;

import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.zenratro.fblive.R;
import com.zenratro.fblive.common.share.ShareContents;
import com.zenratro.fblive.gift.RoomDetail;
import com.zenratro.fblive.ui.activity.room.BaseRoomActivity;
import com.zenratro.fblive.ui.room.manage.SharePopupWindow;

public class ShareButtonController implements View.OnClickListener {
    private BaseRoomActivity activity;
    private ImageView shareButton;
    private RoomDetail lastShareData;
    private SharePopupWindow sharePopup;
    private Animation slideInAnimation;
    private Animation slideOutAnimation;

    public ShareButtonController(BaseRoomActivity activity, ImageView shareButton) {
        this.activity = activity;
        this.shareButton = shareButton;
        shareButton.setOnClickListener(this);
        setupAnimations();
    }

    @Override
    public void onClick(View v) {
        RoomDetail roomDetail = activity.getRoomInfo();
        if (roomDetail != null) {
            // The popup is built on first click and kept after that.
            if (sharePopup == null) {
                sharePopup = new SharePopupWindow(activity, activity.getPlatformManager());
            }
            // The check compares references, so share content is rebuilt only when getRoomInfo
            // returns a different RoomDetail object. A missing room detail makes the click do
            // nothing.
            if (lastShareData != roomDetail) {
                sharePopup.setShareContent(ShareContents.createShareContent(roomDetail));
                lastShareData = roomDetail;
            }
            sharePopup.showAtLocation(shareButton, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        }
    }

    public void setupAnimations() {
        slideOutAnimation = AnimationUtils.loadAnimation(shareButton.getContext(), R.anim.slide_right_out);
        // fillAfter keeps the button at the slide-out end position after the animation, so it
        // stays hidden until slideIn runs.
        slideOutAnimation.setFillAfter(true);
        slideInAnimation = AnimationUtils.loadAnimation(shareButton.getContext(), R.anim.slide_right_in);
    }

    public void slideOut() {
        // reset rewinds the shared Animation object, so the slide plays from the start even if it
        // ran before.
        slideOutAnimation.reset();
        shareButton.startAnimation(slideOutAnimation);
    }

    public void slideIn() {
        slideInAnimation.reset();
        shareButton.startAnimation(slideInAnimation);
    }

    public void updateShareIcon(boolean isMatch) {
        // Match rooms get their own share icon selector, and every other room uses the default
        // one.
        shareButton.setImageResource(isMatch ? R.drawable.live_match_share_selector : R.drawable.oper_live_share_selector);
    }
}
