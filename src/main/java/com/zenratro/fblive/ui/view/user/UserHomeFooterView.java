/*
 * Inflates the footer of a user's home screen and binds it to one OtherUserProfile. The footer
 * holds a bottom bar with follow and private-letter buttons, plus a row of up to five
 * recent-visitor avatars. setVisitor must be called before updateButtons or any click can act on
 * the profile, because those paths read the visitor fields directly. UserHomeFooterBehavior calls
 * setVisibleVisitor to swap the two layouts with slide animations. Clicks open the visitor list,
 * the follow popup or follow action, or a chat dialog or chat screen.
 */
package com.zenratro.fblive.ui.view.user;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenratro.fblive.R;
import com.zenratro.fblive.config.UserPrefsConstants;
import com.zenratro.fblive.model.profile.OtherUserProfile;
import com.zenratro.fblive.session.UserSession;
import com.zenratro.fblive.ui.activity.chat.ChatActivity;
import com.zenratro.fblive.ui.activity.user.UserHomeActivity;
import com.zenratro.fblive.ui.activity.user.UserListActivity;
import com.zenratro.fblive.ui.dialog.ChatDialog;
import com.zenratro.fblive.ui.dialog.DialogUtils;
import com.zenratro.fblive.ui.fragment.main.ChatFragment;
import com.zenratro.fblive.ui.popup.ConcernPopup;
import com.zenratro.fblive.util.ActivityLauncher;
import com.zenratro.fblive.util.ImageUrlUtils;
import com.facebook.common.util.UriUtil;
import com.facebook.drawee.view.SimpleDraweeView;

public class UserHomeFooterView extends FrameLayout implements View.OnClickListener {
    private OtherUserProfile visitor;

    /**
     * Set only when the inflating context is a UserHomeActivity; the follow popup and
     * openPrivateLetter pass it along or call it directly.
     */
    private UserHomeActivity activity;
    /**
     * Five fixed avatar slots, matched by index to the first five entries of visitor.visitors.
     */
    private SimpleDraweeView[] headViews = new SimpleDraweeView[5];
    private TextView concernText;
    private TextView privateLetterText;
    private RelativeLayout latestVisitorLayout;
    private LinearLayout bottomLayout;
    private Animation slideInAnim, slideOutAnim;


    private ConcernPopup concernPopup;

    public UserHomeFooterView(Context context) {
        this(context, null);
    }

    public UserHomeFooterView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UserHomeFooterView(Context context, AttributeSet attrs, int defStyle){
        super(context, attrs, defStyle);

        if(context instanceof UserHomeActivity){
            activity = (UserHomeActivity) context;
        }

        LayoutInflater.from(context).inflate(R.layout.user_home_footer, this, true);

        headViews[0] = ((SimpleDraweeView) findViewById(R.id.img_head_one));
        headViews[1] = ((SimpleDraweeView) findViewById(R.id.img_head_two));
        headViews[2] = ((SimpleDraweeView) findViewById(R.id.img_head_three));
        headViews[3] = ((SimpleDraweeView) findViewById(R.id.img_head_four));
        headViews[4] = ((SimpleDraweeView) findViewById(R.id.img_head_five));
        concernText = ((TextView) findViewById(R.id.tv_user_concern));
        privateLetterText = ((TextView) findViewById(R.id.tv_private_letter));
        latestVisitorLayout = ((RelativeLayout) findViewById(R.id.rl_latest_visitor));
        bottomLayout = ((LinearLayout) findViewById(R.id.ll_user_bottom));

        // Starts with the button bar showing and the visitor row hidden; setVisibleVisitor depends
        // on exactly one of the two being GONE.
        latestVisitorLayout.setVisibility(GONE);
        bottomLayout.setVisibility(VISIBLE);

        findViewById(R.id.ll_private_letter).setOnClickListener(this);
        findViewById(R.id.ll_user_concern).setOnClickListener(this);
        latestVisitorLayout.setOnClickListener(this);

        initAnimations();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.rl_latest_visitor:
                // Opens the visitor list in visitor mode. The uId extra is left out if no profile
                // has been set yet, but userType is always sent.
                Bundle bundle = new Bundle();
                if(visitor != null){
                    bundle.putInt("uId", visitor.getId());
                }
                bundle.putInt("userType", UserListActivity.visitorType);
                ActivityLauncher.startActivityWithBundle(getContext(), UserListActivity.class, bundle);
                break;
            case R.id.ll_user_concern:
                if(visitor != null) {
                    // An already-followed user gets the popup with options rather than an
                    // immediate action. The popup is built once and refilled with current data on
                    // each click.
                    if(visitor.concerned) {
                        if(concernPopup == null){
                            concernPopup = new ConcernPopup(activity);
                        }
                        concernPopup.setData(visitor.getId(), visitor.concerned, visitor.friend, null);
                        concernPopup.showAtLocation(concernText, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                    } else {
                        // In this branch concerned is false, so this always asks for a follow.
                        UserSession.friendAction(visitor.getId(), !visitor.concerned);
                    }
                }
                break;
            case R.id.ll_private_letter:
                if(visitor != null) {
                    openPrivateLetter();
                }
                break;
        }
    }
    /**
     * Built lazily on the first private-letter click for a non-friend, then reused. Its user id is
     * set only when it is first built.
     */
    private ChatDialog letterDialog;
    private void openPrivateLetter(){
        // A non-friend gets the chat dialog, and the method returns before any chat screen is
        // opened.
        if(!visitor.friend){
            if(letterDialog == null){
                letterDialog = DialogUtils.createChatDialog(getContext(), true, false);
                letterDialog.setUserId(visitor.getId());
            }
            DialogUtils.showDialog(letterDialog, activity);
            return;
        }
        // When the activity's chat flag is set, finishing it replaces opening a new ChatActivity.
        if(activity.getChatFlag()) {
            activity.finish();
        } else {
            Bundle bundle = new Bundle();
            bundle.putSerializable(UserPrefsConstants.PREFS_NAME_USER_INFO, visitor);
            // Passes the profile under the user-info key along with chat type 4 for ChatActivity
            // to read.
            bundle.putInt(ChatFragment.chatTypeKey, 4);
            ActivityLauncher.startActivityWithBundle(getContext(), ChatActivity.class, bundle);
        }
    }

    /**
     * Both labels and selected states come from the visitor flags, so this must run again after
     * those flags change; visitor must be non-null.
     */
    public void updateButtons(){
        concernText.setText(visitor.concerned ? R.string.concerned : R.string.concern);
        concernText.setSelected(visitor.concerned);
        privateLetterText.setText(visitor.friend ? R.string.private_letter : R.string.add_friend);
        privateLetterText.setSelected(visitor.friend);
    }

    public void setVisitor(OtherUserProfile visitor){
        this.visitor = visitor;
        // With a null visitors list the avatar slots keep whatever they showed before, and only
        // the buttons refresh.
        if(visitor.visitors != null) {
            int len = visitor.visitors.size();
            // Shows one slot per visitor and hides the rest; for example, 3 visitors make slots 0
            // to 2 visible and slots 3 and 4 GONE. Visitors beyond the fifth are ignored.
            for (int i = 0; i < 5; i++) {
                if (i < len) {
                    headViews[i].setVisibility(VISIBLE);
                    headViews[i].setImageURI(UriUtil.parseUriOrNull(ImageUrlUtils
                        .buildImageUrl(visitor.visitors.get(i).getHeadimg())));
                }else {
                    headViews[i].setVisibility(GONE);
                }
            }
        }
        updateButtons();
    }

    private void initAnimations(){
        slideInAnim = AnimationUtils.loadAnimation(getContext(), R.anim.slide_bottom_in);
        // Fill-after is off, so once an animation ends the layouts are left in the state set by
        // setVisibility rather than by the animation.
        slideInAnim.setFillAfter(false);
        slideOutAnim = AnimationUtils.loadAnimation(getContext(), R.anim.slide_bottom_out);
        slideOutAnim.setFillAfter(false);
    }

    /**
     * false shows the visitor row and true shows the button bar. The visibility checks make
     * repeated calls with the same value do nothing, so a layout already showing does not slide in
     * again.
     */
    public void setVisibleVisitor(boolean show) {
        if(!show) {
            if (latestVisitorLayout.getVisibility() == GONE) {
                bottomLayout.setVisibility(GONE);
                // The same slide animation objects are shared by both layouts: the layout leaving
                // gets slideOut and the one arriving gets slideIn.
                bottomLayout.startAnimation(slideOutAnim);
                latestVisitorLayout.setVisibility(VISIBLE);
                latestVisitorLayout.startAnimation(slideInAnim);
            }
        }else if (bottomLayout.getVisibility() == GONE){
            latestVisitorLayout.setVisibility(GONE);
            latestVisitorLayout.startAnimation(slideOutAnim);
            bottomLayout.setVisibility(VISIBLE);
            bottomLayout.startAnimation(slideInAnim);
        }
    }
}
