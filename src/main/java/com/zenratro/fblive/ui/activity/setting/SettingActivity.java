/*
 * Settings hub. It shows the user id with a copy action and the cache size, and has entries for
 * user data, account security, blacklist, message settings, the about screen and a help page. Two
 * confirm dialogs are created lazily and reused: clearing the cache is confirmed through
 * ClearCacheListener and quitting through LogoutListener. CacheSizeTask works out the cache size
 * on the application's shared executor, and logout sends its request without a response handler.
 */
package com.zenratro.fblive.ui.activity.setting;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zenratro.fblive.FBApplication;
import com.zenratro.fblive.R;
import com.zenratro.fblive.config.UrlConfig;
import com.zenratro.fblive.net.http.HttpHelper;
import com.zenratro.fblive.net.http.RequestBuilder;
import com.zenratro.fblive.session.UserSession;
import com.zenratro.fblive.ui.activity.BaseActivity;
import com.zenratro.fblive.ui.activity.user.AccountSecurityActivity;
import com.zenratro.fblive.ui.activity.user.BlackListActivity;
import com.zenratro.fblive.ui.activity.user.UserDataActivity;
import com.zenratro.fblive.ui.dialog.ConfirmDialog;
import com.zenratro.fblive.ui.dialog.DialogUtils;
import com.zenratro.fblive.ui.dialog.LoadingDialog;
import com.zenratro.fblive.util.ActivityLauncher;

public class SettingActivity extends BaseActivity implements View.OnClickListener {

    ConfirmDialog quitDialog;
    /**
     * Built once in initViews and labelled with the quitting string.
     */
    LoadingDialog loadingDialog;
    private TextView accountNumView;
    ConfirmDialog clearCacheDialog;
    /**
     * Whatever text this holds when the dialog opens becomes part of the clear-cache message.
     */
    TextView cacheSizeView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setPageName("SettingActivity");
        setContentView(R.layout.activity_setting);
        initViews();
        loadUserInfo();
    }

    private void initViews() {
        cacheSizeView = ((TextView) findViewById(R.id.tv_cache_size));
        accountNumView = ((TextView) findViewById(R.id.tv_account_num));
        // The copy action later reads this label, so it copies the id as displayed.
        accountNumView.setText(String.valueOf(UserSession.getUserId()));

        findViewById(R.id.tv_quit).setOnClickListener(this);
        findViewById(R.id.tv_copy).setOnClickListener(this);
        findViewById(R.id.setting_user_data).setOnClickListener(this);
        findViewById(R.id.setting_account_security).setOnClickListener(this);
        findViewById(R.id.setting_black_list).setOnClickListener(this);
        findViewById(R.id.setting_message).setOnClickListener(this);
        findViewById(R.id.setting_clear_cache).setOnClickListener(this);
        findViewById(R.id.setting_user_feedback).setOnClickListener(this);
        findViewById(R.id.setting_about_fenbei).setOnClickListener(this);

        loadingDialog = new LoadingDialog(this);
        loadingDialog.setMessage(getResources().getString(R.string.quitting));
    }

    private void loadUserInfo() {
        // Runs the task on FBApplication.executor, so onCreate does not wait for the size
        // calculation.
        new CacheSizeTask(this).executeOnExecutor(FBApplication.executor);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_quit:
                showQuitDialog();
                break;
            case R.id.tv_copy:
                final ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clipData = ClipData.newPlainText("text", this.accountNumView.getText());
                clipboard.setPrimaryClip(clipData);
                showToast("复制成功");
                break;
            case R.id.setting_user_data:
                ActivityLauncher.startActivity(this, UserDataActivity.class);
                break;
            case R.id.setting_account_security:
                ActivityLauncher.startActivity(this, AccountSecurityActivity.class);
                break;
            case R.id.setting_black_list:
                ActivityLauncher.startActivity(this, BlackListActivity.class);
                break;
            case R.id.setting_message:
                ActivityLauncher.startActivity(this, MessageSettingActivity.class);
                break;
            case R.id.setting_clear_cache:
                // Created on first use and reused afterwards; title and listener are set only
                // once.
                if (clearCacheDialog == null) {
                    clearCacheDialog = DialogUtils.createConfirmDialog(this, getString(R.string.sure), getString(R.string.cancel), "清除缓存", false, true);
                    clearCacheDialog.setTitle("清除缓存");
                    clearCacheDialog.setConfirmListener(new ClearCacheListener(this));
                }
                // The message is rebuilt on every open, so it reflects the latest cacheSizeView
                // text followed by a fixed suffix.
                clearCacheDialog.setMessage((CharSequence) (cacheSizeView.getText() + "缓存"));
                DialogUtils.showDialog(clearCacheDialog, this);
                break;
            case R.id.setting_user_feedback:
                ActivityLauncher.openWebPage(this, UrlConfig.helpUrl);
                break;
            case R.id.setting_about_fenbei:
                ActivityLauncher.startActivity(this, AboutUsActivity.class);
                break;
        }
    }

    private void showQuitDialog() {
        // Follows the same lazy pattern as the cache dialog, but its message never changes, so all
        // setup happens once.
        if (quitDialog == null) {
            quitDialog = DialogUtils.createConfirmDialog(this, getString(R.string.sure), getString(R.string.cancel), "", false, true);
            quitDialog.setMessage((CharSequence) getResources().getString(R.string.sure_quit));
            quitDialog.setTitle(R.string.system_tip);
            quitDialog.setConfirmListener(new LogoutListener(this));
        }

        DialogUtils.showDialog(quitDialog, this);
    }

    final void logout() {
        RequestBuilder params = new RequestBuilder();
        params.setUrl("http://api.app.example/user_Logout.ss");
        params.putObject("u", UserSession.getLoginKey());
        // Passing null as the handler means no response handling is attached here.
        HttpHelper.send(params, null);
    }
}
