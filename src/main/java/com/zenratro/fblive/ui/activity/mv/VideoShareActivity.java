/*
 * Collects a share message and a set of target platforms, then hands them to the caller through
 * the process cache. onCreate wires the five platform buttons and the length counter, restores the
 * sina state from preferences, and builds a ShareManager. The sina button toggles independently
 * and may first start OAuth. The other four (wx circle, wx, qq, qzone) are mutually exclusive:
 * selecting one clears the others and shows only its own spacer and prompt. On release, the text
 * and the chosen SharePlatform list are cached under "content" and "shareTypeList", and the
 * activity finishes with RESULT_OK.
 */
package com.zenratro.fblive.ui.activity.mv;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenratro.fblive.R;
import com.zenratro.fblive.common.resources.ResourceHelper;
import com.zenratro.fblive.common.share.ShareManager;
import com.zenratro.fblive.common.share.ShareManager.SharePlatform;
import com.zenratro.fblive.session.UserSession;
import com.zenratro.fblive.ui.activity.BaseActivity;
import com.zenratro.fblive.ui.dialog.DialogUtils;
import com.zenratro.fblive.ui.dialog.LoadingDialog;
import com.zenratro.fblive.util.KeyboardUtils;
import com.zenratro.fblive.util.PrefsHelper;
import com.zenratro.fblive.util.ProcessUtils;
import com.facebook.common.util.UriUtil;
import com.facebook.drawee.view.SimpleDraweeView;
import com.umeng.socialize.Config;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.ArrayList;
import java.util.List;

public class VideoShareActivity extends BaseActivity implements View.OnClickListener {
    private TextView wxCirclePromptLabel;

    /**
     * Shows the typed length against maxLength in the edit_text_length_hint format; initViews
     * fills it first.
     */
    TextView inputCountText;

    private EditText shareEditText;

    /**
     * Read from the length_max_video_share integer resource.
     */
    int maxLength;

    ImageView sinaButton;

    /**
     * Every platform button except sina has a spacer image and a prompt text. onClick shows them
     * only while their button is selected and keeps the three views of a platform in step.
     */
    private ImageView wxCircleSpacer;

    private ImageView wxCircleButton;

    private ImageView qqSpacer;

    private ImageView qqButton;

    private ImageView qzoneSpacer;

    private ImageView qzoneButton;

    private ImageView wxSpacer;

    private ImageView wxButton;

    private TextView wxCirclePrompt;

    private TextView qqPrompt;

    private TextView qzonePrompt;

    /**
     * Stored under "sina_select". The button starts selected only if this is true and a sina token
     * is stored.
     */
    boolean sinaSelected;

    private LoadingDialog shareDialog;

    private ShareManager shareHelper;

    /**
     * Read from preferences under "sina_access_token". While it is empty, tapping the sina button
     * starts authorizeSina instead of selecting the button.
     */
    String sinaAccessToken;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setPageName("VideoShareActivity");
        setContentView(R.layout.activity_mv_share);
        initViews();
        initData();
        initShareHelper();
    }

    private void initViews() {
        sinaButton = (ImageView) findViewById(R.id.iv_wb_share);
        sinaButton.setOnClickListener(this);
        wxCircleSpacer = (ImageView) findViewById(R.id.iv_wx_circle_share_sp);
        wxCircleButton = (ImageView) findViewById(R.id.iv_wx_circle_share);
        // wx circle is the default target. A release with no taps shares to WEIXIN_CIRCLE when
        // WEIXIN is installed, plus SINA if that was restored as selected.
        wxCircleButton.setSelected(true);
        wxCircleButton.setOnClickListener(this);
        qqSpacer = (ImageView) findViewById(R.id.iv_qq_share_sp);
        qqButton = (ImageView) findViewById(R.id.iv_qq_share);
        qqButton.setOnClickListener(this);
        qzoneSpacer = (ImageView) findViewById(R.id.iv_qzone_share_sp);
        qzoneButton = (ImageView) findViewById(R.id.iv_qzone_share);
        qzoneButton.setOnClickListener(this);
        wxSpacer = (ImageView) findViewById(R.id.iv_wx_share_sp);
        wxButton = (ImageView) findViewById(R.id.iv_wx_share);
        wxButton.setOnClickListener(this);

        wxCirclePrompt = (TextView) findViewById(R.id.tv_wx_circle_share_prompt);
        qqPrompt = (TextView) findViewById(R.id.tv_qq_share_prompt);
        qzonePrompt = (TextView) findViewById(R.id.tv_qzone_share_prompt);
        // The field named wxCirclePromptLabel holds tv_wx_share_prompt, and onClick shows and
        // hides it together with wxButton, not with wxCircleButton.
        wxCirclePromptLabel = (TextView) findViewById(R.id.tv_wx_share_prompt);

        inputCountText = (TextView) findViewById(R.id.tv_input_num);
        shareEditText = (EditText) findViewById(R.id.et_share);

        findViewById(R.id.tv_release).setOnClickListener(this);
        maxLength = ResourceHelper.getInteger(this, R.integer.length_max_video_share);
        // Shows the starting count before the watcher is attached. For an empty field that is 0
        // against maxLength.
        inputCountText.setText(ResourceHelper.getFormattedString(this, R.string.edit_text_length_hint,
                shareEditText.getText().length(), maxLength));
        shareEditText.addTextChangedListener(new TextLengthWatcher(this));
    }

    private void initData() {
        SimpleDraweeView headerImage = (SimpleDraweeView) findViewById(R.id.img_header);
        // UserSession.currentUser must be set before this screen opens. parseUriOrNull gives null
        // for a null avatar string.
        headerImage.setImageURI(UriUtil.parseUriOrNull(UserSession.currentUser.getHeadimg()));

        PrefsHelper prefs = PrefsHelper.open(this);
        sinaAccessToken = prefs.getString("sina_access_token", "");
        sinaSelected = prefs.getBoolean("sina_select", false);
        // A stored true for sina_select has no effect while the token is empty, so the button
        // starts unselected until a token is stored.
        sinaButton.setSelected(!TextUtils.isEmpty(sinaAccessToken) && sinaSelected);
        // The same dialog serves both sharing and authorization; authorizeSina changes its
        // message.
        shareDialog = DialogUtils.createLoadingDialog(this, getString(R.string.share_ing), true, false);
    }

    private void initShareHelper() {
        shareHelper = new ShareManager(this);
    }

    @Override
    public void onClick(View v) {
        // Every click assigns this activity's loading dialog to the share library's static
        // Config.dialog before the action runs.
        Config.dialog = shareDialog;
        switch (v.getId()) {
            case R.id.iv_wb_share:
                // Deselecting changes only the button. The sina_select preference is written only
                // on the selecting path below.
                if (sinaButton.isSelected()) {
                    sinaButton.setSelected(false);
                } else {
                    if (TextUtils.isEmpty(sinaAccessToken)) {
                        // With no token, the tap starts OAuth and leaves the button unselected
                        // here. ShareAuthListener receives the outcome.
                        authorizeSina();
                    } else {
                        sinaSelected = true;
                        sinaButton.setSelected(true);
                        PrefsHelper.open(this).putBoolean("sina_select", sinaSelected);
                    }
                }
                break;
            // Selecting any of the four exclusive platforms clears the other three and hides their
            // spacers and prompts. So at most one of them is selected after any click, and sina is
            // never changed by these cases.
            case R.id.iv_wx_share:
                if (wxButton.isSelected()) {
                    wxButton.setSelected(false);
                    wxSpacer.setVisibility(View.INVISIBLE);
                    wxCirclePromptLabel.setVisibility(View.INVISIBLE);
                } else {
                    wxButton.setSelected(true);
                    wxSpacer.setVisibility(View.VISIBLE);
                    wxCirclePromptLabel.setVisibility(View.VISIBLE);
                    wxCircleButton.setSelected(false);
                    wxCircleSpacer.setVisibility(View.INVISIBLE);
                    wxCirclePrompt.setVisibility(View.INVISIBLE);
                    qqButton.setSelected(false);
                    qqSpacer.setVisibility(View.INVISIBLE);
                    qqPrompt.setVisibility(View.INVISIBLE);
                    qzoneButton.setSelected(false);
                    qzoneSpacer.setVisibility(View.INVISIBLE);
                    qzonePrompt.setVisibility(View.INVISIBLE);
                }
                break;
            case R.id.iv_wx_circle_share:
                if (wxCircleButton.isSelected()) {
                    wxCircleButton.setSelected(false);
                    wxCircleSpacer.setVisibility(View.INVISIBLE);
                    wxCirclePrompt.setVisibility(View.INVISIBLE);
                } else {
                    wxCircleButton.setSelected(true);
                    wxCircleSpacer.setVisibility(View.VISIBLE);
                    wxCirclePrompt.setVisibility(View.VISIBLE);
                    qqButton.setSelected(false);
                    qqSpacer.setVisibility(View.INVISIBLE);
                    qqPrompt.setVisibility(View.INVISIBLE);
                    qzoneButton.setSelected(false);
                    qzoneSpacer.setVisibility(View.INVISIBLE);
                    qzonePrompt.setVisibility(View.INVISIBLE);
                    wxButton.setSelected(false);
                    wxSpacer.setVisibility(View.INVISIBLE);
                    wxCirclePromptLabel.setVisibility(View.INVISIBLE);
                }
                break;
            case R.id.iv_qq_share:
                if (qqButton.isSelected()) {
                    qqButton.setSelected(false);
                    qqSpacer.setVisibility(View.INVISIBLE);
                    qqPrompt.setVisibility(View.INVISIBLE);
                } else {
                    qqButton.setSelected(true);
                    qqSpacer.setVisibility(View.VISIBLE);
                    qqPrompt.setVisibility(View.VISIBLE);
                    wxCircleButton.setSelected(false);
                    wxCircleSpacer.setVisibility(View.INVISIBLE);
                    wxCirclePrompt.setVisibility(View.INVISIBLE);
                    qzoneButton.setSelected(false);
                    qzoneSpacer.setVisibility(View.INVISIBLE);
                    qzonePrompt.setVisibility(View.INVISIBLE);
                    wxButton.setSelected(false);
                    wxSpacer.setVisibility(View.INVISIBLE);
                    wxCirclePromptLabel.setVisibility(View.INVISIBLE);
                }
                break;
            case R.id.iv_qzone_share:
                if (qzoneButton.isSelected()) {
                    qzoneButton.setSelected(false);
                    qzoneSpacer.setVisibility(View.INVISIBLE);
                    qzonePrompt.setVisibility(View.INVISIBLE);
                } else {
                    qzoneButton.setSelected(true);
                    qzoneSpacer.setVisibility(View.VISIBLE);
                    qzonePrompt.setVisibility(View.VISIBLE);
                    wxCircleButton.setSelected(false);
                    wxCircleSpacer.setVisibility(View.INVISIBLE);
                    wxCirclePrompt.setVisibility(View.INVISIBLE);
                    qqButton.setSelected(false);
                    qqSpacer.setVisibility(View.INVISIBLE);
                    qqPrompt.setVisibility(View.INVISIBLE);
                    wxButton.setSelected(false);
                    wxSpacer.setVisibility(View.INVISIBLE);
                    wxCirclePromptLabel.setVisibility(View.INVISIBLE);

                }
                break;
            case R.id.tv_release:
                // The keyboard is hidden before the platform list is built and the screen closes.
                KeyboardUtils.hideKeyboard(shareEditText, this);

                ShareManager helper = getShareHelper();
                // Platforms are added in a fixed order: SINA, WEIXIN_CIRCLE, QQ, QZONE, WEIXIN.
                // For example, sina and qq selected gives [SINA, QQ].
                List<SharePlatform> enabledPlatform = new ArrayList<>();
                if (sinaButton.isSelected()) {
                    enabledPlatform.add(SharePlatform.SINA);
                }
                if (wxCircleButton.isSelected()) {
                    // Both wx targets test whether WEIXIN is installed. If it is missing, a toast
                    // shows and that platform is left out, but the release still goes ahead.
                    if (helper.isPlatformInstalled(this, SharePlatform.WEIXIN)) {
                        enabledPlatform.add(SharePlatform.WEIXIN_CIRCLE);
                    } else {
                        showToast(R.string.wx_not_install);
                    }
                }
                if (qqButton.isSelected()) {
                    enabledPlatform.add(SharePlatform.QQ);
                }
                if (qzoneButton.isSelected()) {
                    enabledPlatform.add(SharePlatform.QZONE);
                }
                if (wxButton.isSelected()) {
                    if (helper.isPlatformInstalled(this, SharePlatform.WEIXIN)) {
                        enabledPlatform.add(SharePlatform.WEIXIN);
                    } else {
                        showToast(R.string.wx_not_install);
                    }
                }

                // The list may be empty, for example when only a wx target was selected and WEIXIN
                // is missing. RESULT_OK is still returned in that case.
                ProcessUtils.putCache("content", shareEditText.getText().toString());
                ProcessUtils.putCache("shareTypeList", enabledPlatform);
                setResult(RESULT_OK);
                finish();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is passed to shareHelper without checking the request code.
        shareHelper.onActivityResult(requestCode, resultCode, data);
    }

    private void authorizeSina() {
        // Sets the dialog text to authorize_ing before OAuth starts; Config.dialog already points
        // at this dialog from onClick.
        shareDialog.setMessage(R.string.authorize_ing);
        getShareHelper().getShareApi().doOauthVerify(this, SHARE_MEDIA.SINA,
                new ShareAuthListener(this));
    }

    /**
     * Returns the manager built in initShareHelper, which is null until onCreate reaches that
     * call.
     */
    public ShareManager getShareHelper() {
        return shareHelper;
    }
}
