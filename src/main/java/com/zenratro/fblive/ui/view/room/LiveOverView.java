/*
 * Shows the summary screen after a live broadcast ends for one RoomDetail: head image, nickname,
 * gold, play count and praise count. setOverLive fills the views and picks the button layout, and
 * it has to run before any click because onClick and followAnchor read liveOver. In someone else's
 * room the back button becomes a follow button. followAnchor sends that request, and
 * FollowRequestCallback handles the reply by flipping the flag and calling updateFollowButton. The
 * five share buttons pass the ShareContent built in setOverLive to the host activity's platform
 * manager.
 */
package com.zenratro.fblive.ui.view.room;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenratro.fblive.R;
import com.zenratro.fblive.common.share.ShareContent;
import com.zenratro.fblive.common.share.ShareContents;
import com.zenratro.fblive.common.share.ShareManager;
import com.zenratro.fblive.gift.RoomDetail;
import com.zenratro.fblive.net.http.HttpHelper;
import com.zenratro.fblive.net.http.RequestBuilder;
import com.zenratro.fblive.session.UserSession;
import com.zenratro.fblive.ui.activity.room.BaseRoomActivity;
import com.zenratro.fblive.ui.dialog.DialogUtils;
import com.zenratro.fblive.ui.dialog.LoadingDialog;
import com.zenratro.fblive.util.ImageUrlUtils;
import com.facebook.common.util.UriUtil;
import com.facebook.drawee.view.SimpleDraweeView;
import com.umeng.socialize.Config;

public class LiveOverView extends LinearLayout implements View.OnClickListener {
    private TextView returnHomeButton;
    private TextView backButton;
    /**
     * Package-private so FollowRequestCallback can read and flip its follow flag; null until
     * setOverLive runs.
     */
    RoomDetail liveOver;
    /**
     * Built from the same RoomDetail in setOverLive and reused by every share button.
     */
    private ShareContent shareInfo;

    private LoadingDialog loadingDialog;
    /**
     * Stays null when the view is inflated in a context that is not a BaseRoomActivity; only the
     * tv_back branch checks for that.
     */
    private BaseRoomActivity activity;


    private TextView shellText;
    private TextView watchNumberText;
    private TextView likeNumberText;
    private TextView nameText;
    private SimpleDraweeView headImage;

    public LiveOverView(Context context) {
        this(context, null);
    }

    public LiveOverView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LiveOverView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        loadingDialog = DialogUtils.createLoadingDialog(context, context.getString(R.string.share_ing), true, false);

        // Inflates into this layout itself, so initViews can find the child views right
        // afterwards.
        LayoutInflater.from(context).inflate(R.layout.room_live_over, this);
        if (context instanceof BaseRoomActivity) {
            activity  = (BaseRoomActivity) context;
        }

        initViews();
    }

    private void initViews() {
        this.headImage = (SimpleDraweeView)findViewById(R.id.img_head);
        headImage.setOnClickListener(this);
        this.nameText = (TextView)findViewById(R.id.tv_name);
        this.shellText = (TextView)findViewById(R.id.tv_shell);
        this.watchNumberText = (TextView)findViewById(R.id.tv_watch_number);
        this.likeNumberText = (TextView)findViewById(R.id.tv_like_number);

        returnHomeButton = (TextView)findViewById(R.id.tv_return_homepage);
        backButton = (TextView)findViewById(R.id.tv_back);

        findViewById(R.id.tv_share_wb).setOnClickListener(this);
        findViewById(R.id.tv_share_wx_circle).setOnClickListener(this);
        findViewById(R.id.tv_share_qq).setOnClickListener(this);
        findViewById(R.id.tv_share_qzone).setOnClickListener(this);
        findViewById(R.id.tv_share_wx).setOnClickListener(this);
        backButton.setOnClickListener(this);
        returnHomeButton.setOnClickListener(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        // Drops the static reference that onClick set, so Config.dialog no longer holds this
        // view's dialog once the view is detached.
        Config.dialog = null;
    }

    @Override
    public void onClick(View v) {
        // Config.dialog is a static field of the Umeng social library; it is pointed at this
        // view's loading dialog before any share call below.
        Config.dialog = loadingDialog;

        switch (v.getId()) {
            case R.id.tv_back:
                // In the user's own room this button reads return_homepage and closes the room;
                // otherwise it is the follow button set by updateFollowButton.
                if (UserSession.isUserId(liveOver.getId())) {
                    if (activity != null) {
                        activity.finishRoom();
                    }
                } else {
                    // Once the anchor is followed, updateFollowButton disables the button, so this
                    // path runs only while the user is not yet following.
                    followAnchor();
                }

                break;

            // The share cases call activity without a null check, so they need the view to be
            // hosted by a BaseRoomActivity.
            case R.id.tv_share_wx:
                activity.getPlatformManager().shareContent(shareInfo, ShareManager.SharePlatform.WEIXIN);
                break;

            case R.id.tv_share_wx_circle:
                activity.getPlatformManager().shareContent(shareInfo, ShareManager.SharePlatform.WEIXIN_CIRCLE);
                break;

            case R.id.tv_share_wb:
                activity.getPlatformManager().shareContent(shareInfo, ShareManager.SharePlatform.SINA);
                break;

            case R.id.tv_share_qq:
                activity.getPlatformManager().shareContent(shareInfo, ShareManager.SharePlatform.QQ);
                break;

            case R.id.tv_share_qzone:
                activity.getPlatformManager().shareContent(shareInfo, ShareManager.SharePlatform.QZONE);
                break;

            case R.id.tv_return_homepage:
                // In another user's room this button is visible, reads return_homepage and closes
                // the room.
                if (UserSession.isUserId(liveOver.getId())) {
                    returnHomepage();
                } else {
                    activity.finishRoom();
                }
        }
    }

    /**
     * Sends the follow toggle: u is the login key, tu the anchor id, and type the wanted state,
     * which is the negation of the current flag, so type is true when not yet following. The local
     * flag changes only after FollowRequestCallback sees success.
     */
    private void followAnchor() {
        RequestBuilder rb = new RequestBuilder();
        rb.setUrl("https://api.sample.example/user_Friend.ss");
        rb.putObject("u", UserSession.getLoginKey());
        rb.putInt("tu", liveOver.getId());
        rb.putBoolean("type", !liveOver.isConcerned());
        HttpHelper.send(rb, new FollowRequestCallback(this));
    }

    private void returnHomepage() {
    }

    /**
     * In the user's own room the secondary button is hidden and the back button reads
     * return_homepage. In another user's room the secondary button is shown as return_homepage and
     * the back button becomes the follow button.
     */
    public void setOverLive(RoomDetail detail) {
        liveOver = detail;
        shareInfo = ShareContents.createShareContent(detail);

        if (UserSession.isUserId(liveOver.getId())) {
            returnHomeButton.setVisibility(INVISIBLE);
            returnHomeButton.setText(R.string.delete_video);
            backButton.setText(R.string.return_homepage);
        } else {
            returnHomeButton.setVisibility(VISIBLE);
            returnHomeButton.setText(R.string.return_homepage);
            updateFollowButton();
        }

        // buildImageUrl turns the stored head image value into a URL string, and parseUriOrNull
        // yields null for a null string instead of a Uri.
        headImage.setImageURI(UriUtil.parseUriOrNull(ImageUrlUtils.buildImageUrl(liveOver.getHeadimg())));
        nameText.setText(liveOver.getNickname());
        // Counts are shown as plain decimal numbers, for example 12345 stays 12345 with no
        // grouping.
        shellText.setText(String.valueOf(detail.getGold()));
        watchNumberText.setText(String.valueOf(detail.getPlayCount()));
        likeNumberText.setText(String.valueOf(detail.getPraiseNum()));
    }

    /**
     * Called from setOverLive and from FollowRequestCallback after a successful toggle; a followed
     * anchor shows concerned with the button disabled.
     */
    final void updateFollowButton() {
        if (liveOver.isConcerned()) {
            backButton.setText(R.string.concerned);
            backButton.setEnabled(false);
        } else {
            backButton.setText(R.string.follow_anchor);
            backButton.setEnabled(true);
        }
    }

}
