/*
 * Runs the auto-login request through a lazily created singleton. autoLogin does nothing without a
 * network and opens the login screen when no session exists. Otherwise it sends one request with
 * the stored login key, guarded by the loggingIn flag. AutoLoginCallback and UserSession reset
 * that flag. A failed attempt comes back as message 300 on a main-looper handler, which calls
 * autoLogin again.
 */
package com.zenratro.fblive.session;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.zenratro.fblive.FBApplication;
import com.zenratro.fblive.network.NetworkUtils;
import com.zenratro.fblive.net.http.HttpHelper;
import com.zenratro.fblive.net.http.JsonResponseHandler;
import com.zenratro.fblive.net.http.RequestBuilder;
import com.zenratro.fblive.ui.activity.LoginActivity;
import com.zenratro.fblive.util.ActivityLauncher;

import java.lang.ref.WeakReference;

/**
 * 自动登陆管理者
 */
public class AutoLoginManager {
    private static final int INSTANCE_AUTO_LOGIN_WHAT = 300;
    private static final int RETRY_DELAY_MS = 10000;
    private static AutoLoginManager instance;
    /**
     * True while a request is out; package-visible so the callback can clear it.
     */
    boolean loggingIn = false;
    private JsonResponseHandler callback = new AutoLoginCallback(this);
    LoginHandler handler = new LoginHandler(this);

    /**
     * Not synchronized; the first caller creates the instance.
     */
    public static AutoLoginManager getInstance() {
        if (instance == null) {
            instance = new AutoLoginManager();
        }
        return instance;
    }


    private void dispatchMessage(Message msg) {
        switch (msg.what) {
            case INSTANCE_AUTO_LOGIN_WHAT:
                autoLogin();
                break;
            default:
                break;
        }
    }

    public void resetLoggingIn() {
        this.loggingIn = false;
    }

    public void autoLogin() {
        if (NetworkUtils.isNetworkAvailable()) {
            if (!UserSession.isLoggedIn()) {
                ActivityLauncher.startActivity(FBApplication.getInstance(), LoginActivity.class);
            } else {
                // A second call while a request is pending is ignored until the callback or
                // resetLoggingIn clears the flag.
                if (!this.loggingIn) {
                    this.loggingIn = true;
                    // Drops any queued retry so it cannot fire a second request after this one.
                    handler.removeMessages(INSTANCE_AUTO_LOGIN_WHAT);
                    RequestBuilder builder = new RequestBuilder();
                    builder.putObject("u", UserSession.getLoginKey());
                    HttpHelper.send(builder.setUrl("https://api.service.example/user_AutoLogin.ss"), this.callback);
                }
            }

        }
    }

    /**
     * Delivers messages on the main thread, so retries run autoLogin there.
     */
    static class LoginHandler extends Handler {
        private WeakReference<AutoLoginManager> service;

        LoginHandler(AutoLoginManager s) {
            super(Looper.getMainLooper());
            this.service = new WeakReference<AutoLoginManager>(s);
        }

        @Override
        public void handleMessage(Message msg) {
            // If the manager is no longer reachable, the message is dropped.
            AutoLoginManager service = this.service.get();

            if (service != null) {
                service.dispatchMessage(msg);
            }
        }
    }
}
