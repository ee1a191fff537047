/*
 * Runs the screen shown before a broadcast: title entry, agreement check box, camera, flash and
 * beauty toggles, and the choice of share targets. Weibo is toggled on its own and depends on a
 * stored access token, while the other four targets form a single choice that may be empty.
 * Tapping start posts to Weibo through its open API, shares the chosen target through the host
 * CreateLiveActivity's ShareManager, then calls startLive with the title and whether a
 * ShareManager share ran. A global layout listener lifts the share panel above the keyboard, and
 * ShareAuthListener and WeiboRequestListener write back into the Sina state.
 */
package com.zenratro.fblive.ui.view.room;

import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenratro.fblive.R;
import com.zenratro.fblive.common.share.ShareContent;
import com.zenratro.fblive.common.share.ShareContents;
import com.zenratro.fblive.common.share.ShareManager;
import com.zenratro.fblive.config.UrlConfig;
import com.zenratro.fblive.session.UserSession;
import com.zenratro.fblive.event.EventPoster;
import com.zenratro.fblive.ui.activity.room.CreateLiveActivity;
import com.zenratro.fblive.ui.dialog.DialogUtils;
import com.zenratro.fblive.ui.dialog.LoadingDialog;
import com.zenratro.fblive.ui.widget.ToastUtils;
import com.zenratro.fblive.util.ActivityLauncher;
import com.zenratro.fblive.util.KeyboardUtils;
import com.zenratro.fblive.util.PrefsHelper;
import com.zenratro.fblive.util.ScreenMetrics;
import com.sina.weibo.sdk.net.openapi.ShareWeiboApi;
import com.umeng.socialize.Config;
import com.umeng.socialize.bean.SHARE_MEDIA;

public class LiveStartView extends RelativeLayout implements View.OnClickListener {
    private ImageView flashLightButton;
    private ImageView beautyButton;
    private View shareContainer;
    /**
     * Gap in pixels kept between the share panel and the bottom of the visible window; it is 10
     * dp, for example 30 px at density 3.
     */
    private int marginPx;
    /**
     * Null until the first layout pass; it marks that savedY has been captured, and its value is
     * not read afterwards.
     */
    private Integer savedDisplayHeight;
    /**
     * Resting Y of shareContainer, taken on the first layout pass and restored when the visible
     * window is full height again.
     */
    private float savedY;
    private EditText titleEdit;
    private TextView wxCircleSharePrompt;
    private TextView qqSharePrompt;
    private TextView qzoneSharePrompt;
    private TextView wxSharePrompt;
    /**
     * Package-private so ShareAuthListener can select it after authorization; its selected state
     * decides whether start posts to Weibo.
     */
    ImageView weiboShareButton;
    private ImageView wxCircleShareCheck;
    private ImageView wxCircleShareButton;
    private ImageView qqShareCheck;
    private ImageView qqShareButton;
    private ImageView qzoneShareCheck;
    private ImageView qzoneShareButton;
    private ImageView wxShareCheck;
    private ImageView wxShareButton;
    private LinearLayout shareBottomLayout;
    private CheckBox agreeCheckBox;

    /**
     * Null when the context is not a CreateLiveActivity; the camera, flash and beauty handlers
     * check this, while the other handlers call it directly.
     */
    private CreateLiveActivity liveActivity;
    private LoadingDialog loadingDialog;

    /**
     * Loaded from preferences in initViews and replaced by ShareAuthListener; an empty value makes
     * the Weibo tap start OAuth instead of selecting.
     */
    String sinaAccessToken;
    /**
     * In-memory copy of the sina_select preference; without a token it does not select the button.
     */
    boolean sinaSelected;

    public LiveStartView(Context context) {
        this(context, null);
    }

    public LiveStartView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LiveStartView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        loadingDialog = DialogUtils.createLoadingDialog(context, context.getString(R.string.share_ing), true, false);

        LayoutInflater.from(context).inflate(R.layout.room_live_start, this, true);
        // Converted once here because adjustForKeyboard runs on every layout pass.
        marginPx = new ScreenMetrics(context).dpToPx(10.0F);
        // The listener calls adjustForKeyboard on every layout, including passes caused by the
        // soft keyboard resizing the window.
        getViewTreeObserver().addOnGlobalLayoutListener(new LayoutListener(this));
        if (context instanceof CreateLiveActivity) {
            liveActivity = (CreateLiveActivity) context;
        }

        // initViews reads liveActivity, so the instanceof check above has to run first.
        initViews();
    }

    private void initViews() {
        shareContainer = findViewById(R.id.ll_share);
        flashLightButton = (ImageView) findViewById(R.id.iv_flash_light);
        beautyButton = (ImageView) findViewById(R.id.iv_beauty);
        agreeCheckBox = (CheckBox) findViewById(R.id.cb_agree);

        findViewById(R.id.tv_anchor_protocol).setOnClickListener(this);
        flashLightButton .setOnClickListener(this);
        beautyButton.setOnClickListener(this);
        findViewById(R.id.iv_camera).setOnClickListener(this);
        findViewById(R.id.iv_live_close).setOnClickListener(this);
        titleEdit = (EditText) findViewById(R.id.edt_live_title);

        wxCircleSharePrompt = (TextView) findViewById(R.id.tv_wx_circle_share_prompt);
        qqSharePrompt = (TextView) findViewById(R.id.tv_qq_share_prompt);
        qzoneSharePrompt = (TextView) findViewById(R.id.tv_qzone_share_prompt);
        wxSharePrompt = (TextView) findViewById(R.id.tv_wx_share_prompt);

        weiboShareButton = (ImageView) findViewById(R.id.iv_wb_share);
        weiboShareButton.setOnClickListener(this);

        wxCircleShareCheck = (ImageView) findViewById(R.id.iv_wx_circle_share_sp);
        wxCircleShareButton = (ImageView) findViewById(R.id.iv_wx_circle_share);
        // WEIXIN_CIRCLE is the only exclusive target selected in code at start.
        wxCircleShareButton.setSelected(true);
        wxCircleShareButton.setOnClickListener(this);

        qqShareCheck = (ImageView) findViewById(R.id.iv_qq_share_sp);
        qqShareButton = (ImageView) findViewById(R.id.iv_qq_share);
        qqShareButton.setOnClickListener(this);

        qzoneShareCheck = (ImageView) findViewById(R.id.iv_qzone_share_sp);
        qzoneShareButton = (ImageView) findViewById(R.id.iv_qzone_share);
        qzoneShareButton.setOnClickListener(this);

        wxShareCheck = (ImageView) findViewById(R.id.iv_wx_share_sp);
        wxShareButton = (ImageView) findViewById(R.id.iv_wx_share);
        wxShareButton.setOnClickListener(this);

        findViewById(R.id.tv_start_live).setOnClickListener(this);

        shareBottomLayout = (LinearLayout)findViewById(R.id.ll_share_bottom);

        // The button states come from the activity's room helper panelFlags, so without a
        // CreateLiveActivity these buttons keep their layout state.
        if (liveActivity != null) {
            updateFlashAndCamera();
            updateBeautyState();
        }

        PrefsHelper prefs = PrefsHelper.open(getContext());
        sinaAccessToken = prefs.getString("sina_access_token", "");
        sinaSelected = prefs.getBoolean("sina_select", false);
        // Weibo starts selected only if a token is stored and sina_select is true; for example, a
        // stored token with sina_select false leaves it off.
        weiboShareButton.setSelected(!TextUtils.isEmpty(sinaAccessToken) && sinaSelected);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        // Drops the static reference that onClick set, so Config.dialog does not keep this view's
        // dialog once the view is detached.
        Config.dialog = null;
    }

    /**
     * Compares the visible window height with this view's height. When the window is smaller, as
     * with the keyboard shown, the panel's bottom is placed marginPx above the visible bottom;
     * otherwise the panel returns to savedY. For example, a view of 1920 px, a visible window of
     * 1100 px, a panel of 300 px and a margin of 30 px give Y = 1100 - 300 - 30 = 770.
     */
    final void adjustForKeyboard() {
        Rect displayFrame = new Rect();
        this.getWindowVisibleDisplayFrame(displayFrame);
        int displayHeight = displayFrame.height();

        // savedY is captured only on the first pass, so every later restore returns the panel to
        // where it sat at that moment.
        if (savedDisplayHeight == null) {
            savedDisplayHeight = displayHeight;
            savedY = shareContainer.getY();
        }

        if (displayHeight < getHeight()) {
            shareContainer.setY(displayHeight - this.shareContainer.getHeight() - marginPx);
        } else {
            shareContainer.setY(savedY);
        }
    }

    /**
     * Flash is enabled only while frontCamera is false, and its selected state follows flashOn.
     */
    private void updateFlashAndCamera() {
        flashLightButton.setEnabled(!liveActivity.getRoomHelper().panelFlags.frontCamera);
        flashLightButton.setSelected(liveActivity.getRoomHelper().panelFlags.flashOn);
    }

    private void updateBeautyState() {
        beautyButton.setSelected(liveActivity.getRoomHelper().panelFlags.beautyOn);
    }

    /**
     * Starts OAuth for SINA through the Umeng share API. The result arrives in ShareAuthListener,
     * which stores the token and selects the Weibo button. loadingDialog, which onClick has just
     * put in Config.dialog, now carries the authorizing text instead of the sharing text.
     */
    private void authorizeSina() {
        loadingDialog.setMessage(R.string.authorize_ing);

        ShareManager platformManager = liveActivity.getPlatformManager();
        platformManager.getShareApi().doOauthVerify(liveActivity, SHARE_MEDIA.SINA, new ShareAuthListener(this));
    }

    /**
     * Posts the share text followed directly by the target URL as one Weibo status using the
     * stored token; on an error WeiboRequestListener removes the stored token.
     */
    private void shareToWeibo(ShareContent shareContent) {
        ShareWeiboApi api = ShareWeiboApi.create(liveActivity, "YOUR_APP_ID", sinaAccessToken);
        api.update(shareContent.text + shareContent.targetUrl, null, null, new WeiboRequestListener(this));
    }

    @Override
    public void onClick(View v) {
        // Set on every click, including clicks that do not share, so it is in place before any
        // share or authorization call below.
        Config.dialog = loadingDialog;

        switch (v.getId()) {
            case R.id.tv_start_live:
                // Nothing is shared or started until the agreement box is ticked.
                if (agreeCheckBox.isChecked()) {
                    ShareManager platformManager = liveActivity.getPlatformManager();
                    // Share content is built from the logged-in user, not from a room.
                    ShareContent shareContent = ShareContents.createShareContent(UserSession.currentUser);
                    // Becomes true only when one of the four ShareManager targets is actually
                    // invoked; the Weibo post and a missing app do not count. For example, Weibo
                    // plus WEIXIN without the app installed leaves it false.
                    boolean hasShared = false;
                    if (weiboShareButton.isSelected()) {
                        shareToWeibo(shareContent);
                    }

                    if (wxCircleShareButton.isSelected()) {
                        // Both WEIXIN targets check that the WEIXIN app is installed; QQ and QZONE
                        // are handed over without a check.
                        if (platformManager.isPlatformInstalled(liveActivity, ShareManager.SharePlatform.WEIXIN)) {
                            platformManager.shareContent(shareContent, ShareManager.SharePlatform.WEIXIN_CIRCLE);
                            hasShared = true;
                        } else {
                            liveActivity.showToast(R.string.wx_not_install);
                        }
                    }

                    if (qqShareButton.isSelected()) {
                        platformManager.shareContent(shareContent, ShareManager.SharePlatform.QQ);
                        hasShared = true;
                    }

                    if (qzoneShareButton.isSelected()) {
                        platformManager.shareContent(shareContent, ShareManager.SharePlatform.QZONE);
                        hasShared = true;
                    }

                    if (wxShareButton.isSelected()) {
                        if (platformManager.isPlatformInstalled(liveActivity, ShareManager.SharePlatform.WEIXIN)) {
                            platformManager.shareContent(shareContent, ShareManager.SharePlatform.WEIXIN);
                            hasShared = true;
                        } else {
                            liveActivity.showToast(R.string.wx_not_install);
                        }
                    }

                    KeyboardUtils.hideKeyboard(titleEdit, this.getContext());

                    // The title is passed exactly as typed and may be empty; hasShared tells
                    // startLive whether any ShareManager share was launched.
                    liveActivity.startLive(titleEdit.getText().toString(), hasShared);
                } else {
                    // Shows a fixed message asking the user to read and accept the singer
                    // agreement before starting.
                    ToastUtils.show("请阅读并同意“星河平台歌手协议”才能开始直播！");
                }
                break;

            case R.id.tv_anchor_protocol:
                ActivityLauncher.openWebPage(this.getContext(), UrlConfig.liveRulesUrl);
                break;

            case R.id.iv_wb_share:
                // The Weibo toggle is independent of the four other targets. Deselecting also
                // clears the stored sina_select.
                if (weiboShareButton.isSelected()) {
                    // Deselecting keeps the token, so the next tap reselects without authorizing
                    // again; each branch mirrors the flag into preferences for initViews.
                    sinaSelected = false;
                    weiboShareButton.setSelected(false);
                    PrefsHelper.open(getContext()).putBoolean("sina_select", sinaSelected);
                } else if (TextUtils.isEmpty(sinaAccessToken)) {
                    // With no token the tap only starts OAuth. The button is selected later by
                    // ShareAuthListener, and sina_select is not written on that path.
                    authorizeSina();
                } else {
                    // With a token present, the button is selected and the flag persisted, so
                    // initViews restores the selection next time.
                    sinaSelected = true;
                    weiboShareButton.setSelected(true);
                    PrefsHelper.open(getContext()).putBoolean("sina_select", sinaSelected);
                }

                break;

            // These four targets act as one choice that may be empty. Tapping the selected target
            // clears it, and selecting one clears the other three, each with its check mark and
            // prompt. The next three cases repeat this pattern for their own target.
            case R.id.iv_wx_circle_share:
                if (wxCircleShareButton.isSelected()) {
                    wxCircleShareButton.setSelected(false);
                    // Check marks go INVISIBLE and keep their space, while prompts go GONE and
                    // free theirs.
                    wxCircleShareCheck.setVisibility(INVISIBLE);
                    wxCircleSharePrompt.setVisibility(GONE);
                } else {
                    wxCircleShareButton.setSelected(true);
                    wxCircleShareCheck.setVisibility(VISIBLE);
                    wxCircleSharePrompt.setVisibility(VISIBLE);

                    qqShareButton.setSelected(false);
                    qqShareCheck.setVisibility(INVISIBLE);
                    qqSharePrompt.setVisibility(GONE);

                    qzoneShareButton.setSelected(false);
                    qzoneShareCheck.setVisibility(INVISIBLE);
                    qzoneSharePrompt.setVisibility(GONE);

                    wxShareButton.setSelected(false);
                    wxShareCheck.setVisibility(INVISIBLE);
                    wxSharePrompt.setVisibility(GONE);
                }

                // Called after every exclusive toggle because the margin depends on whether any of
                // the four targets is chosen.
                updateShareLayout();
                break;

            case R.id.iv_wx_share:
                if (wxShareButton.isSelected()) {
                    wxShareButton.setSelected(false);
                    wxShareCheck.setVisibility(INVISIBLE);
                    wxSharePrompt.setVisibility(GONE);
                } else {
                    wxShareButton.setSelected(true);
                    wxShareCheck.setVisibility(VISIBLE);
                    wxSharePrompt.setVisibility(VISIBLE);

                    wxCircleShareButton.setSelected(false);
                    wxCircleShareCheck.setVisibility(INVISIBLE);
                    wxCircleSharePrompt.setVisibility(GONE);

                    qqShareButton.setSelected(false);
                    qqShareCheck.setVisibility(INVISIBLE);
                    qqSharePrompt.setVisibility(GONE);

                    qzoneShareButton.setSelected(false);
                    qzoneShareCheck.setVisibility(INVISIBLE);
                    qzoneSharePrompt.setVisibility(GONE);
                }

                updateShareLayout();
                break;

            case R.id.iv_qq_share:
                if (qqShareButton.isSelected()) {
                    qqShareButton.setSelected(false);
                    qqShareCheck.setVisibility(INVISIBLE);
                    qqSharePrompt.setVisibility(GONE);
                } else {
                    qqShareButton.setSelected(true);
                    qqShareCheck.setVisibility(VISIBLE);
                    qqSharePrompt.setVisibility(VISIBLE);

                    wxCircleShareButton.setSelected(false);
                    wxCircleShareCheck.setVisibility(INVISIBLE);
                    wxCircleSharePrompt.setVisibility(GONE);

                    qzoneShareButton.setSelected(false);
                    qzoneShareCheck.setVisibility(INVISIBLE);
                    qzoneSharePrompt.setVisibility(GONE);

                    wxShareButton.setSelected(false);
                    wxShareCheck.setVisibility(INVISIBLE);
                    wxSharePrompt.setVisibility(GONE);
                }

                updateShareLayout();
                break;

            case R.id.iv_qzone_share:
                if (qzoneShareButton.isSelected()) {
                    qzoneShareButton.setSelected(false);
                    qzoneShareCheck.setVisibility(INVISIBLE);
                    qzoneSharePrompt.setVisibility(GONE);
                } else {
                    qzoneShareButton.setSelected(true);
                    qzoneShareCheck.setVisibility(VISIBLE);
                    qzoneSharePrompt.setVisibility(VISIBLE);

                    wxCircleShareButton.setSelected(false);
                    wxCircleShareCheck.setVisibility(INVISIBLE);
                    wxCircleSharePrompt.setVisibility(GONE);

                    qqShareButton.setSelected(false);
                    qqShareCheck.setVisibility(INVISIBLE);
                    qqSharePrompt.setVisibility(GONE);

                    wxShareButton.setSelected(false);
                    wxShareCheck.setVisibility(INVISIBLE);
                    wxSharePrompt.setVisibility(GONE);
                }

                updateShareLayout();
                break;

            // The flash, camera and beauty buttons do nothing without a CreateLiveActivity host.
            case R.id.iv_flash_light:
                if (liveActivity != null) {
                    // Posts a room event with this code to the room helper, then redraws from
                    // panelFlags, so the buttons mirror the helper's flags rather than toggling
                    // themselves.
                    EventPoster.postRoomEvent(liveActivity.getRoomHelper(), 203, null);
                    updateFlashAndCamera();
                }
                break;

            case R.id.iv_camera:
                if (liveActivity != null) {
                    EventPoster.postRoomEvent(liveActivity.getRoomHelper(), 202, null);
                    updateFlashAndCamera();
                }
                break;

            case R.id.iv_beauty:
                if (liveActivity != null) {
                    EventPoster.postRoomEvent(liveActivity.getRoomHelper(), 205, null);
                    updateBeautyState();
                }
                break;

            case R.id.iv_live_close:
                liveActivity.finishRoom();
                break;
        }
    }

    /**
     * Gives the bottom share layout a 30 dp top margin when none of the four exclusive targets is
     * chosen, and no margin otherwise; Weibo's state does not affect it. For example, at density 3
     * the empty case gets 90 px.
     */
    private void updateShareLayout() {
        if (!wxCircleShareButton.isSelected() && !qqShareButton.isSelected() &&
                !qzoneShareButton.isSelected() && !wxShareButton.isSelected()) {
            // -2 is LayoutParams.WRAP_CONTENT for both width and height; a new params object
            // replaces the old one each time.
            LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(-2, -2);
            linearParams.setMargins(0, new ScreenMetrics(getContext()).dpToPx(30.0F), 0, 0);
            shareBottomLayout.setLayoutParams(linearParams);
        } else {
            LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(-2, -2);
            linearParams.setMargins(0, 0, 0, 0);
            shareBottomLayout.setLayoutParams(linearParams);
        }
    }
}
