package com.zenratro.fblive;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.umeng.socialize.UMShareAPI;
import com.zenratro.fblive.network.ApiUrl;
import com.zenratro.fblive.ui.activity.LaunchActivity;
import com.zenratro.fblive.ui.activity.LoginActivity;
import com.zenratro.fblive.ui.activity.MainActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubserver.Store;
import stubserver.StubServer;

/**
 * Runs the app from its start in Robolectric against the stub server: each test class gets a JVM
 * of its own (surefire reuseForks=false), so the app's static state starts fresh.
 */
public final class AppFlow {

    public static StubServer server;

    private AppFlow() {
    }

    /** Starts the stub server and points the app's API setting at it. */
    public static StubServer startServer() throws IOException {
        server = StubServer.start();
        ApiUrl.setBaseUrl(server.baseUrl());
        return server;
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Runs the main looper, moving its clock on, until the condition holds; fails after 15 s. */
    public static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Starts the launcher activity from the launcher intent, as the home screen does. */
    public static LaunchActivity launch() {
        Intent intent = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        return Robolectric.buildActivity(LaunchActivity.class, intent).setup().get();
    }

    /** Waits until the app starts an activity of the given class, and starts it. */
    public static <T extends Activity> T follow(Class<T> type) {
        return type.cast(follow(type.getName()));
    }

    /** Waits until the app starts an activity (of the named class, if one is given), and starts it. */
    @SuppressWarnings("unchecked")
    public static Activity follow(String className) {
        final Intent[] started = new Intent[1];
        waitFor((className == null ? "an activity" : className) + " to start", () -> {
            Intent next;
            while ((next = shadowOf(app()).getNextStartedActivity()) != null) {
                if (next.getComponent() != null
                        && (className == null || next.getComponent().getClassName().equals(className))) {
                    started[0] = next;
                    return true;
                }
            }
            return false;
        });
        try {
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(started[0].getComponent().getClassName());
            return Robolectric.buildActivity(type, started[0]).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * An account on the stub server with a bound phone, that QQ sign-in (the stand-in) answers with.
     */
    public static Store.User account(String openId, String name) {
        Store.User user = server.store.newUser(name);
        user.phone = "13800000000";
        server.store.logins.put("qq:" + openId, user.id);
        UMShareAPI.setAccount(openId, "token-" + openId, name, "m", "");
        return user;
    }

    /** Logs in from the start as a user does: launch, then QQ sign-in with a new bound account. */
    public static MainActivity login(String openId, String name) {
        account(openId, name);
        launch();
        follow(LoginActivity.class).findViewById(R.id.tv_login_qq).performClick();
        return follow(MainActivity.class);
    }

    /** The texts of the activity's views that are shown, in layout order. */
    public static List<String> visibleTexts(Activity activity) {
        List<String> texts = new ArrayList<>();
        collectTexts(activity.getWindow().getDecorView(), texts);
        return texts;
    }

    private static void collectTexts(View view, List<String> texts) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectTexts(group.getChildAt(i), texts);
            }
        }
    }

    /** Signs in from the start with QQ as an existing account (see account), as a user does. */
    public static MainActivity signIn(String openId, String name) {
        UMShareAPI.setAccount(openId, "token-" + openId, name, "m", "");
        launch();
        follow(LoginActivity.class).findViewById(R.id.tv_login_qq).performClick();
        return follow(MainActivity.class);
    }
}
