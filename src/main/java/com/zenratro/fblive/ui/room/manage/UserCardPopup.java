/*
 * Shows a bottom popup card for one room member and routes its buttons to reports, moderation
 * events, follow actions, private chat and the member's home page. show resets the views, binds
 * the basic UserInfo it is given and requests fuller card data; UserCardCallback then calls
 * bindUser, which fills counts, certification and the role-dependent bottom bar. userInfo stays
 * null between show and that reply, so most click handlers check it before acting.
 * onRelationChanged keeps the follow and letter buttons in step with relation events for the shown
 * user.
 */
package com.zenratro.fblive.ui.room.manage;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import android.text.TextUtils;

import com.zenratro.fblive.R;
import com.zenratro.fblive.common.resources.LevelIconResolver;
import com.zenratro.fblive.model.UserInfo;
import com.zenratro.fblive.model.profile.RoomMemberProfile;
import com.zenratro.fblive.net.http.HttpHelper;
import com.zenratro.fblive.net.http.RequestBuilder;
import com.zenratro.fblive.session.Gender;
import com.zenratro.fblive.session.UserSession;
import com.zenratro.fblive.event.EventPoster;
import com.zenratro.fblive.event.user.UserEvent;
import com.zenratro.fblive.ui.activity.ReportActivity;
import com.zenratro.fblive.ui.activity.room.BaseRoomActivity;
import com.zenratro.fblive.ui.activity.user.UserHomeActivity;
import com.zenratro.fblive.ui.dialog.ChatDialog;
import com.zenratro.fblive.ui.dialog.DialogUtils;
import com.zenratro.fblive.util.ActivityLauncher;
import com.zenratro.fblive.util.ImageUrlUtils;
import com.facebook.common.util.UriUtil;
import com.facebook.drawee.view.SimpleDraweeView;

public class UserCardPopup extends RoomPopupBase implements View.OnClickListener {

    private View topLineView;
    private View bottomLineView;

    private SimpleDraweeView avatarView;
    private ImageView vIconView;
    private ImageView genderView;
    private ImageView rankView;
    private ImageView titleView;
    private ImageView matchLogoView;
    private TextView nicknameView;
    private TextView cityView;
    private TextView signatureView;
    private TextView followCountView;
    private TextView fansView;
    private TextView diamondView;
    private TextView shellView;
    private TextView certifiedView;
    private TextView uidView;
    private TextView followButton;
    private TextView reportView;
    private TextView privateLetterView;
    private TextView homepageView;
    private TextView speakView;
    private View bottomView;

    /**
     * Id the card was last opened for; UserCardCallback drops replies whose profile id differs, so
     * a slow reply cannot overwrite a newer card.
     */
    int targetUid;
    /**
     * Full profile from the latest matching reply, or null until it arrives; cleared by
     * resetViews.
     */
    RoomMemberProfile userInfo;
    /**
     * Created on the first private chat with a non-friend and reused after that.
     */
    private ChatDialog chatDialog;
    /**
     * Set only when the constructor's context is a BaseRoomActivity; the report, follow and speak
     * actions and bindUser call through it.
     */
    private BaseRoomActivity roomActivity;
    /**
     * Values from the last show: roomId goes to friendAction when following the role user, roleId
     * is the user id compared with the session user and the member, and speakable decides whether
     * the speak button appears.
     */
    private long roomId;
    private int roleId;
    private boolean speakable;

    public UserCardPopup(Context context) {
        super(context);

        if (context instanceof BaseRoomActivity)
            roomActivity = (BaseRoomActivity) context;

        initViews();
    }

    /**
     * Inflates the card with a throwaway FrameLayout as parent so layout params resolve without
     * attaching, then caches the views and routes their clicks to onClick.
     */
    private void initViews() {
        LayoutInflater inflater =
                (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        contentView = inflater.inflate(R.layout.popup_room_userinfo,
                new FrameLayout(context), false);

        setAnimationStyle(R.style.popup_bottom_anim);

        setContentView(contentView);

        // 上下线
        topLineView = contentView.findViewById(R.id.h_line);
        bottomLineView = contentView.findViewById(R.id.s_line);

        // avatar
        avatarView = (SimpleDraweeView) contentView.findViewById(R.id.img_room_head);

        // vicon
        vIconView = (ImageView) contentView.findViewById(R.id.iv_room_v);

        // gender
        genderView = (ImageView) contentView.findViewById(R.id.iv_room_gender);

        // rank
        rankView = (ImageView) contentView.findViewById(R.id.iv_room_rank);

        // title
        titleView = (ImageView) contentView.findViewById(R.id.iv_room_title);

        // match logo
        matchLogoView = (ImageView) contentView.findViewById(R.id.iv_match_logo);

        // uid
        uidView = (TextView) contentView.findViewById(R.id.tv_room_uid);

        // city
        cityView = (TextView) contentView.findViewById(R.id.tv_room_city);

        // fans
        fansView = (TextView) contentView.findViewById(R.id.tv_room_fans);

        // shell-coin
        shellView = (TextView) contentView.findViewById(R.id.tv_room_shell);

        // nick-name
        nicknameView = (TextView) contentView.findViewById(R.id.tv_room_name);

        // follow num
        followCountView = (TextView) contentView.findViewById(R.id.tv_room_follownum);

        // signature
        signatureView = (TextView) contentView.findViewById(R.id.tv_room_signature);

        // certification
        certifiedView = (TextView) contentView.findViewById(R.id.tv_room_certified);

        // diamond
        diamondView = (TextView) contentView.findViewById(R.id.tv_room_senddimond);

        // follow
        followButton = (TextView) contentView.findViewById(R.id.tv_room_follow);

        // report
        reportView = (TextView) contentView.findViewById(R.id.tv_room_report);

        // homepage
        homepageView = (TextView) contentView.findViewById(R.id.tv_room_homepage);

        // speak
        speakView = (TextView) contentView.findViewById(R.id.tv_room_speak);

        // private letter
        privateLetterView = (TextView) contentView.findViewById(R.id.tv_room_private_letter);

        bottomView = contentView.findViewById(R.id.ll_room_bottom);

        contentView.findViewById(R.id.iv_room_close).setOnClickListener(this);
        contentView.findViewById(R.id.tv_room_private_letter).setOnClickListener(this);
        contentView.findViewById(R.id.tv_room_follow).setOnClickListener(this);
        contentView.findViewById(R.id.view_placeholder).setOnClickListener(this);

        speakView.setOnClickListener(this);
        homepageView.setOnClickListener(this);
        reportView.setOnClickListener(this);
        avatarView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_room_close:
            case R.id.view_placeholder:
                dismiss();
                break;
            case R.id.tv_room_report:
                // With no profile yet this only dismisses. Otherwise a session user who is the
                // role user, verified or a room admin posts room event 104 with the profile;
                // anyone else reports the member, unless it is themself.
                if (null != userInfo) {
                    // 管理
                    if (UserSession.isUserId(roleId)
                            || UserSession.isVerified()
                            || roomActivity.getRoomInfo().isRoomAdmin()) {
                        EventPoster.postRoomEvent(
                                roomActivity.getRoomHelper(),
                                104,
                                userInfo);

                    } else if (!UserSession.isUserId(userInfo.getId())) {
                        // 举报用户
                        Bundle bundle = new Bundle();
                        bundle.putInt("reportUid", userInfo.getId());
                        ActivityLauncher.startActivityWithBundle(roomActivity, ReportActivity.class, bundle);
                    }
                }
                dismiss();
                break;
            case R.id.img_room_head:
                // When the session user is the role user, tapping the avatar does nothing, not
                // even dismiss; otherwise the card closes and opens the member's home page unless
                // the member is the session user or not loaded yet.
                if (!UserSession.isUserId(roleId)) {
                    dismiss();
                    // skip to UserHomeActivity
                    if (null != userInfo && !UserSession.isUserId(userInfo.getId())) {
                        Bundle bundle = new Bundle();
                        bundle.putSerializable(UserHomeActivity.userIdExtra, userInfo.getId());
                        ActivityLauncher.startActivityWithBundle(context, UserHomeActivity.class, bundle);
                    }
                }
                break;
            case R.id.tv_room_follow:
                if (null != userInfo) {
                    // A followed member closes the card and posts room event 105 rather than
                    // unfollowing here; an unfollowed one is followed through friendAction, which
                    // gets roomId only when the member is the role user and null otherwise.
                    if (userInfo.isConcerned()) {
                        dismiss();
                        EventPoster.postRoomEvent(
                                roomActivity.getRoomHelper(),
                                105,
                                userInfo);
                    } else {
                        UserSession.friendAction(
                                userInfo.getId(), !userInfo.isConcerned(),
                                userInfo.getId() == roleId ? roomId : null);
                    }
                }
                break;
            case R.id.tv_room_private_letter:
                if (null != userInfo) {
                    openPrivateChat();
                }
                dismiss();
                break;
            case R.id.tv_room_speak:
                roomActivity.onUserInfoLoaded(userInfo);
                dismiss();
                break;

            case R.id.tv_room_homepage:
                // skip to UserHomeActivity
                if (!UserSession.isUserId(roleId) && null != userInfo) {
                    if (!UserSession.isUserId(userInfo.getId())) {
                        Bundle bundle = new Bundle();
                        bundle.putSerializable(UserHomeActivity.userIdExtra, userInfo.getId());
                        ActivityLauncher.startActivityWithBundle(context, UserHomeActivity.class, bundle);
                    }
                    dismiss();
                }
                break;
        }
    }

    /**
     * Non-friends get the chat dialog for their id; for friends the inherited giftSent flag is set
     * and room event 101 is posted with the profile through roomState.
     */
    private void openPrivateChat() {
        if (!userInfo.isFriend()) {
            if (null == chatDialog) {
                chatDialog = DialogUtils.createChatDialog(context, true, false);
            }
            chatDialog.setUserId(userInfo.getId());

            DialogUtils.showDialog(chatDialog, roomActivity);
        } else {
            giftSent = true;
            EventPoster.postRoomEvent(roomState, 101, userInfo);
        }
    }

    /**
     * Applies an event only when it concerns the shown user: flagA becomes the follow state and
     * isFriend the friend state, each refreshing its button; it reads userInfo, so a loaded
     * profile is required.
     */
    public void onRelationChanged(UserEvent userEvent) {
        if (userEvent.userId == userInfo.getId()) {
            userInfo.setConcerned(userEvent.flagA);
            updateFollowButton();

            userInfo.setFriend(userEvent.isFriend);
            updatePrivateLetterButton();
        }
    }

    /**
     * Order matters: resetViews clears userInfo and old texts, the bottom bar hides until bindUser
     * decides on it, targetUid is set before the request so a reply for an earlier user is
     * ignored, and the basic info in hand shows at once. The request sends the login key, member
     * id and room id.
     */
    public void show(UserInfo user, long forRoom, int role, boolean editable) {
        resetViews();
        bottomView.setVisibility(View.GONE);

        speakable = editable;
        roomId = forRoom;
        roleId = role;

        targetUid = user.getId();
        bindBasicInfo(user);

        RequestBuilder builder = new RequestBuilder();
        builder.setUrl("https://api.live-service.example/user_UserCardInfo.ss");
        builder.putObject("u", UserSession.getLoginKey());
        builder.putInt("tu", user.getId());
        builder.putLong("r", forRoom);

        HttpHelper.send(builder, new UserCardCallback(this));
    }

    /**
     * Runs for the accepted reply after the callback stored info as userInfo, so both name the
     * same object here. On the session user's own card the bottom bar stays hidden and report
     * stays invisible.
     */
    void bindUser(RoomMemberProfile info) {
        bindBasicInfo(info);

        if (!UserSession.isUserId(info.getId()))
            bottomView.setVisibility(View.VISIBLE);

        updateFollowButton();
        updatePrivateLetterButton();

        // Line breaks are stripped so the signature stays on one line; a CR LF pair loses both
        // characters, one match each.
        signatureView.setText(userInfo.getSignature().replaceAll("\r|\n", ""));
        uidView.setText(String.valueOf("\u5206\u8d1d\u53f7:" + userInfo.getId()));
        followCountView.setText(String.valueOf(userInfo.getConcerns()));
        fansView.setText(String.valueOf(userInfo.getFans()));
        diamondView.setText(String.valueOf(userInfo.getDiamondUsed()));
        shellView.setText(String.valueOf(userInfo.getGold()));
        matchLogoView.setVisibility(userInfo.getIdentity() == Gender.SINGER ? View.VISIBLE : View.GONE);

        // An empty or null certification hides both vIconView and the certification text;
        // otherwise both show, the text behind a fixed label.
        if (TextUtils.isEmpty(userInfo.getCertification())) {
            certifiedView.setVisibility(View.GONE);
            vIconView.setVisibility(View.GONE);
        } else {
            vIconView.setVisibility(View.VISIBLE);
            certifiedView.setVisibility(View.VISIBLE);
            certifiedView.setText(String.valueOf("\u8ba4\u8bc1: " + userInfo.getCertification()));
        }

        if (UserSession.isUserId(info.getId())) {
            reportView.setVisibility(View.INVISIBLE);
        } else {
            reportView.setVisibility(View.VISIBLE);

            // The report button turns into a manage button by the same role test onClick uses
            // before posting event 104, so label and action agree.
            if (UserSession.isVerified() || UserSession.isUserId(roleId)
                    || roomActivity.getRoomInfo().isRoomAdmin())
                reportView.setText(R.string.manage);
            else
                reportView.setText(R.string.report);

            // Hidden for the role user, matching onClick, where the home page branch does nothing
            // for that user.
            if (UserSession.isUserId(roleId)) {
                topLineView.setVisibility(View.GONE);
                homepageView.setVisibility(View.GONE);
            } else {
                topLineView.setVisibility(View.VISIBLE);
                homepageView.setVisibility(View.VISIBLE);
            }

            if (speakable) {
                bottomLineView.setVisibility(View.VISIBLE);
                speakView.setVisibility(View.VISIBLE);
            } else {
                bottomLineView.setVisibility(View.GONE);
                speakView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Fills the fields a plain UserInfo carries, used both before and after the reply; it hides
     * the report button so only bindUser can reveal it.
     */
    private void bindBasicInfo(UserInfo user) {
        avatarView.setImageURI(UriUtil.parseUriOrNull(ImageUrlUtils.buildImageUrl(user.getHeadimg())));
        cityView.setText(user.getCity());

        nicknameView.setText(user.getNickname());

        genderView.setImageResource(user.getSex() == Gender.FEMALE ?
                R.mipmap.gender_female : R.mipmap.gender_male);

        rankView.setImageResource(LevelIconResolver.getLevelIconId(context, user.getLevel()));

        reportView.setVisibility(View.INVISIBLE);

        // A user with no title hides the title icon; otherwise the icon comes from getRankIconId
        // for that title.
        if (TextUtils.isEmpty(user.getTitle())) {
            titleView.setVisibility(View.GONE);
        } else {
            titleView.setVisibility(View.VISIBLE);
            titleView.setImageResource(LevelIconResolver.getRankIconId(context, user.getTitle()));
        }
    }

    /**
     * Clears what the previous user left before show binds the next, including userInfo so clicks
     * ignore stale data until the new reply is accepted; rank falls back to the level 0 icon.
     */
    private void resetViews() {
        userInfo = null;

        uidView.setText("");
        nicknameView.setText("");

        cityView.setText(R.string.default_city);

        followCountView.setText(R.string.zero);
        fansView.setText(R.string.zero);

        diamondView.setText(R.string.zero);
        shellView.setText(R.string.zero);

        signatureView.setText("");

        titleView.setVisibility(View.GONE);
        reportView.setVisibility(View.INVISIBLE);

        avatarView.setImageURI(UriUtil.parseUriOrNull(""));
        rankView.setImageResource(LevelIconResolver.getLevelIconId(context, 0));
    }

    /**
     * Both button helpers read userInfo, so they run only once a profile is loaded, from bindUser
     * or onRelationChanged.
     */
    private void updateFollowButton() {
        followButton.setText(userInfo.isConcerned() ? R.string.concerned : R.string.concern);
        followButton.setSelected(userInfo.isConcerned());
    }

    private void updatePrivateLetterButton() {
        privateLetterView.setText(userInfo.isFriend() ? R.string.private_letter : R.string.add_friend);
        privateLetterView.setSelected(userInfo.isFriend());
    }
}
