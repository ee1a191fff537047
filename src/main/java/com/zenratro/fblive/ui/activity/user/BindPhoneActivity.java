/*
 * Verifies a phone number by SMS code, then either binds it to the logged-in account or completes
 * an external login. Intent extras choose the mode. With is_show_skip set, the cached login
 * request is filled with the phone and code and sent to the external-login endpoint; otherwise the
 * code goes to the bind endpoint with the login key. The phone field is validated and normalised
 * before both the SMS send and the submit, and each request reports to its own callback. A skip
 * link, hidden or shown according to must_bind, opens a confirmation whose message is built with
 * colored spans.
 */
package com.zenratro.fblive.ui.activity.user;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zenratro.fblive.R;
import com.zenratro.fblive.common.resources.ResourceHelper;
import com.zenratro.fblive.config.AppInfo;
import com.zenratro.fblive.message.MessageResultListener;
import com.zenratro.fblive.net.http.HttpHelper;
import com.zenratro.fblive.net.http.RequestBuilder;
import com.zenratro.fblive.session.UserSession;
import com.zenratro.fblive.ui.activity.BaseActivity;
import com.zenratro.fblive.ui.dialog.ConfirmDialog;
import com.zenratro.fblive.ui.dialog.DialogUtils;
import com.zenratro.fblive.ui.dialog.LoadingDialog;
import com.zenratro.fblive.util.KeyboardUtils;
import com.zenratro.fblive.util.ProcessUtils;
import com.zenratro.fblive.util.Validator;

/**
 * 绑定手机
 */
public class BindPhoneActivity extends BaseActivity implements View.OnClickListener {

    public static final int REQUEST_CODE = 101;
    /**
     * Cache key under which the caller leaves the login RequestBuilder in ProcessUtils; it is read
     * only when skipping is allowed.
     */
    public static final String EXTRA_BUILDER = "builder";
    public static final String EXTRA_MUST_BIND = "must_bind";
    public static final String EXTRA_IS_EXISTS = "isExists";
    public static final String EXTRA_IS_SHOW_SKIP = "is_show_skip";
    public static final int BIND_TYPE_PHONE = 1;

    EditText codeInput;
    EditText phoneInput;
    TextView sendButton;
    TextView submitButton;

    Runnable countdownTask = new CountdownRunnable(this);
    int countdownSeconds = 60;
    int maxPhoneLength = 13;

    boolean isExists;
    int retryIndex;

    boolean isShowSkip;
    /**
     * Null unless is_show_skip was set and the cache held a builder; in that case a submit in skip
     * mode does nothing.
     */
    RequestBuilder loginBuilder;
    ConfirmDialog skipDialog;
    ConfirmDialog errorDialog;
    LoadingDialog loadingDialog;
    MessageResultListener loginListener = new RedPacketCallback(this);
    /**
     * Set by externalLogin before sending so repeated taps do not send twice; externalLogin never
     * clears it.
     */
    boolean submitting = false;
    private boolean mustBind;
    String boundPhone;
    private String phone;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setPageName("BindPhoneActivity");
        setContentView(R.layout.activity_bind_phone);
        loadingDialog = DialogUtils.createLoadingDialog(this, "", true, false);
        readIntent();
        setupSkipButton();
        initViews();
    }

    private void initViews() {

        codeInput = (EditText) findViewById(R.id.edt_code);
        phoneInput = (EditText) findViewById(R.id.edt_phone);
        sendButton = (TextView) findViewById(R.id.tv_send);
        sendButton.setOnClickListener(this);
        submitButton = (TextView) findViewById(R.id.tv_submit);
        submitButton.setOnClickListener(this);

        phoneInput.addTextChangedListener(new PhoneWatcher(this));
        codeInput.addTextChangedListener(new CodeWatcher(this));
    }

    private void readIntent() {
        final Intent intent = getIntent();
        // With no intent, every flag stays false, which means plain binding with no skip link.
        if (intent != null) {
            mustBind = intent.getBooleanExtra(EXTRA_MUST_BIND, false);
            isExists = intent.getBooleanExtra(EXTRA_IS_EXISTS, false);
            isShowSkip = intent.getBooleanExtra(EXTRA_IS_SHOW_SKIP, false);
        }
        if (isShowSkip) {
            loginBuilder = (RequestBuilder) ProcessUtils.getCache(EXTRA_BUILDER);
        }
    }

    private void setupSkipButton() {

        // Three outcomes: without skip support the link is hidden with GONE; with must_bind it is
        // hidden with INVISIBLE, keeping its space; otherwise it shows as a skip link wired to
        // onClick.
        if (isShowSkip) {
            if (mustBind) {
                findViewById(R.id.tv_forward).setVisibility(View.INVISIBLE);
            }
            else {
                findViewById(R.id.tv_forward).setVisibility(View.VISIBLE);
                findViewById(R.id.tv_forward).setOnClickListener(this);
                ((TextView) findViewById(R.id.tv_forward)).setText(R.string.skip);
            }
        }
        else {
            findViewById(R.id.tv_forward).setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(final View v) {

        switch (v.getId()) {
            case R.id.tv_send:
                if (TextUtils.isEmpty(phoneInput.getText())) {
                    showToast(R.string.please_input_phone);
                    return;
                }
                // Trims the text and removes every space, e.g. "138 1234 5678" becomes
                // "13812345678", before Validator.isPhone checks it; sendSms uses this stored
                // phone.
                phone = phoneInput.getText().toString().trim().replaceAll(" ", "");
                if (!Validator.isPhone(phone)) {
                    showToast(R.string.phone_is_error);
                    return;
                }
                // The keyboard is hidden only after validation has passed.
                KeyboardUtils.hideKeyboard(phoneInput, this);
                // 发送短信验证码
                sendSms();
                break;
            case R.id.tv_submit:
                // 提交验证码
                if (TextUtils.isEmpty(phoneInput.getText())) {
                    showToast(R.string.please_input_phone);
                    return;
                }
                if (TextUtils.isEmpty(codeInput.getText())) {
                    showToast(R.string.please_input_code);
                    return;
                }
                // Re-read and re-validated on submit, because the field can be edited after the
                // code was sent.
                phone = phoneInput.getText().toString().trim().replaceAll(" ", "");
                if (!Validator.isPhone(phone)) {
                    showToast(R.string.phone_is_error);
                    return;
                }
                KeyboardUtils.hideKeyboard(phoneInput, this);
                KeyboardUtils.hideKeyboard(codeInput, this);
                // 根据当前注册状态指定绑定手机方式
                if (isShowSkip) {
                    if (loginBuilder != null) {
                        loginBuilder.putObject("tel", phone);
                        loginBuilder.putObject("code", codeInput.getText().toString());
                        externalLogin();
                    }
                }
                else {
                    bindPhone(codeInput.getText().toString());
                }
                break;
            case R.id.tv_forward:
                // 跳过绑定手机
                showSkipDialog();
                break;
            default:
                break;
        }
    }

    /**
     * 发送验证码
     */
    private void sendSms() {
        final RequestBuilder requestBuilder = new RequestBuilder();
        // Sent without the builder's encryption and tagged with the channel id; no login key is
        // included.
        requestBuilder.setEncrypt(false);
        requestBuilder.putInt("c", AppInfo.channelId);
        requestBuilder.putObject("tel", phone);
        requestBuilder.setUrl("http://api.live.example/user_SendSMS.ss");
        HttpHelper.send(requestBuilder, new SendCodeCallback(this));
    }

    /**
     * 登录失败弹窗
     *
     * @param message
     *         错误信息
     */
    void showLoginError(final String message) {
        // The dialog is built on the first call only, so its message is the one passed then; later
        // calls just show it again.
        if (errorDialog == null) {
            errorDialog = DialogUtils.createConfirmDialog(
                    this, ResourceHelper.getString(this, R.string.sure), Html.fromHtml(message),
                    true, false);
            errorDialog.setTitle("登录失败");
            errorDialog.setConfirmListener(new CloseClickListener(this));
        }
        DialogUtils.showDialog(errorDialog, this);
    }

    /**
     * 绑定手机
     *
     * @param code
     *         验证码
     */
    private void bindPhone(final String code) {
        final RequestBuilder requestBuilder = new RequestBuilder();
        // Uses the logged-in user's key, unlike the external-login path, which relies on the
        // cached builder.
        requestBuilder.putObject("u", UserSession.getLoginKey());
        requestBuilder.putObject("tel", phone);
        requestBuilder.putObject("code", code);
        requestBuilder.setUrl("http://api.live.example/user_BindPhone.ss");
        HttpHelper.send(requestBuilder, new BindPhoneCallback(this));
    }

    /**
     * 跳过手机绑定
     */
    private void showSkipDialog() {
        if (skipDialog == null) {
            // Built once, with a skip button, a cancel button and an empty message that is
            // replaced on the next line.
            skipDialog = DialogUtils.createConfirmDialog(this, getString(R.string.skip), getString(R.string.cancel),
                                       "",
                                       false, true);
            skipDialog.setMessage(buildSkipMessage(this));
            skipDialog.setTitle(R.string.system_tip);
            skipDialog.setConfirmListener(new ClearPhoneClickListener(this));

        }
        DialogUtils.showDialog(skipDialog, this);
    }

    /**
     * 直接登录
     */
    final void externalLogin() {
        // Shows the login progress dialog and sets submitting before sending. The same cached
        // builder is reused, with its URL set on each call.
        if (!submitting) {
            loadingDialog.setMessage(R.string.login_ing);
            DialogUtils.showDialog(loadingDialog, this);
            submitting = true;
            HttpHelper.send(
                    loginBuilder.setUrl("http://api.live.example/user_ExternalLogin.ss"),
                    new VerifyCodeCallback(this));
        }
    }

    /**
     * 组装跳过绑定手机警告
     *
     * @param context
     *         上下文
     * @return 指定样式跳过提示信息
     */
    public CharSequence buildSkipMessage(final Context context) {
        // 指定格式
        final String part1 = "星海歌唱赛参赛歌手和歌手粉丝，必须绑定手机后才能同步";
        final String part2 = "排名";
        final String part3 = "和";
        final String part4 = "得票";
        final String part5 = "信息！\n是否跳过？";
        final SpannableStringBuilder ssb = new SpannableStringBuilder(part1
                                                                      + part2
                                                                      + part3
                                                                      + part4
                                                                      + part5);
        // 白色前景色
        final ForegroundColorSpan whiteSpan = new ForegroundColorSpan(
                ResourceHelper.getColor(context, R.color.text_white_light));
        // 黄色前景色
        final ForegroundColorSpan yellowSpan = new ForegroundColorSpan(
                ResourceHelper.getColor(context, R.color.text_yellow));

        // Worked spans: part1 has 26 characters, so white covers 0 to 26 and "排名" is yellow from
        // 26 to 28. "和" at 28 gets no span and keeps the default color, "得票" is yellow from 29 to
        // 31, and part5 after 31 gets no span.
        ssb.setSpan(whiteSpan, 0, part1.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        int pos = part1.length();

        ssb.setSpan(yellowSpan, pos, pos + part2.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        pos += part2.length();

        pos += part3.length();

        // A new span object is needed because a span instance attached twice is moved rather than
        // copied, so reusing yellowSpan would uncolor "排名".
        ssb.setSpan(new ForegroundColorSpan(ResourceHelper.getColor(context, R.color.text_yellow)),
                pos, pos + part4.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        return ssb;
    }
}
