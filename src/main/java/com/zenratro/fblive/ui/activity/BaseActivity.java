/*
 * Shared base for the app's activities. It pairs page-tracking start and end calls with onResume
 * and onPause under a settable page name, and offers toast helpers. It broadcasts on stop when the
 * app has gone to the background. It also gives subclasses a message handler that reaches them
 * through a weak reference and is cleared on destroy.
 */
package com.zenratro.fblive.ui.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;

import com.zenratro.fblive.config.BroadcastActions;
import com.zenratro.fblive.ui.widget.ToastUtils;
import com.zenratro.fblive.util.ProcessUtils;
import com.zenratro.fblive.util.ScreenMetrics;
import com.tencent.stat.StatService;

import java.lang.ref.WeakReference;

/**
 * 基础Activity类
 */

public abstract class BaseActivity extends FragmentActivity {

    /**
     * Left null here; a subclass that wants handleMessage callbacks must create an ActivityHandler
     * itself, and onDestroy clears it.
     */
    protected ActivityHandler handler;
    protected ScreenMetrics helper;
    /**
     * Should be set before onResume, since onResume and onPause report whatever value it holds at
     * that moment.
     */
    private String pageName = "BaseActivity";
    private boolean destroyed = false;

    public void setPageName(String pageName) {
        this.pageName = pageName;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public void showToast(String text) {
        ToastUtils.show(text);
    }

    public void showToast(int resId) {
        ToastUtils.show(resId);
    }

    public void dismissToast() {
        ToastUtils.dismiss();
    }

    public final boolean isActivityDead() {
        // The destroyed flag covers SDK levels up to JELLY_BEAN, where isDestroyed is not
        // consulted.
        return destroyed || isFinishing() || (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN && isDestroyed());
    }

    @Override
    protected void onDestroy() {
        destroyed = true;
        if (handler != null) {
            // A null token removes every pending callback and message, so none is delivered to a
            // destroyed activity.
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        StatService.trackBeginPage(this, pageName);
    }

    @Override
    protected void onPause() {
        super.onPause();
        StatService.trackEndPage(this, pageName);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The broadcast goes out only when the whole app is in the background, not on every
        // activity stop.
        if (ProcessUtils.isAppInBackground(this)) {
            Intent intent = new Intent();
            intent.setAction(BroadcastActions.IN_BACKGROUND_ACTION);
            sendBroadcast(intent);
        }
    }

    protected void handleMessage(Message msg){

    }

    protected void removeMessage(int what){
        if(handler != null)
            handler.removeMessages(what);
    }

    public Intent getSafeIntent(){
        Intent intent = getIntent();
        return intent == null ? new Intent() : intent;
    }

    public static class ActivityHandler extends Handler {

        /**
         * Weak so that queued messages do not keep a finished activity reachable; once it is
         * collected, messages are dropped.
         */
        private WeakReference<BaseActivity> activityRef;

        public ActivityHandler(BaseActivity activity) {
            this.activityRef = new WeakReference<BaseActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            BaseActivity activity = activityRef.get();
            if (activity != null)
                activity.handleMessage(msg);
        }
    }
}
