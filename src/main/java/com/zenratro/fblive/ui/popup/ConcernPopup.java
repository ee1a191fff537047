/*
 * Bottom confirmation popup for following or unfollowing a user. setData stores the user id, the
 * current follow state and an optional room id, and sets the title and action texts. Tapping the
 * action text sends the opposite of the stored state through UserSession.friendAction, and then
 * the popup closes. onClick reads the stored fields, so setData has to run first.
 */
package com.zenratro.fblive.ui.popup;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.zenratro.fblive.R;
import com.zenratro.fblive.session.UserSession;

/**
 * Asks before unfollowing a user; the action goes through UserSession.friendAction.
 */
public class ConcernPopup extends BasePopup implements View.OnClickListener {

    private int userId;
    private boolean concerned;
    private Long roomId;
    private TextView titleText;
    private TextView concernText;

    public ConcernPopup(Context context) {
        super(context);
        contentView = LayoutInflater.from(context).inflate(R.layout.popup_concern, null);
        setAnimationStyle(R.style.popup_bottom_anim);
        setContentView(contentView);

        titleText = (TextView) contentView.findViewById(R.id.tv_title);
        concernText = (TextView) contentView.findViewById(R.id.tv_concern);
        concernText.setOnClickListener(this);
        contentView.findViewById(R.id.tv_cancel).setOnClickListener(this);
    }

    /**
     * Binds the user before showAtLocation. roomId is sent with the request only when not null.
     */
    public void setData(int userId, boolean concerned, boolean friend, Long roomId) {
        this.userId = userId;
        this.concerned = concerned;
        this.roomId = roomId;
        // The title differs only for a mutual friend, while the action text follows the current
        // follow state.
        titleText.setText(friend ? R.string.concern_cancel_friend_hint : R.string.concern_cancel_hint);
        concernText.setText(concerned ? R.string.concern_cancel : R.string.concern);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_concern) {
            // Sends !concerned, so a stored true unfollows and a stored false follows; without
            // setData the id is still 0.
            UserSession.friendAction(userId, !concerned, roomId);
        }
        dismiss();
    }
}
