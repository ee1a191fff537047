package com.zenratro.fblive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.umeng.socialize.UMShareAPI;
import com.zenratro.fblive.network.ApiUrl;
import com.zenratro.fblive.ui.activity.LaunchActivity;
import com.zenratro.fblive.ui.activity.LoginActivity;
import com.zenratro.fblive.ui.activity.MainActivity;

import androidx.test.platform.app.InstrumentationRegistry;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;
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

    /** Runs a load (a scroll to a list's end) with the phone's network gone until the app says so. */
    public static void loadOffline(Runnable load) {
        ConnectivityManager connectivity = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        ShadowToast.reset();
        load.run();
        waitFor("the failure", () -> app().getString(R.string.http_no_network).equals(ShadowToast.getTextOfLatestToast()));
        shadowOf(connectivity).setActiveNetworkInfo(network);
    }

    /** Scrolls the list to its end with the network gone, then back to the top and to the end again. */
    public static void scrollToEndAfterAFailure(ListView list) {
        loadOffline(() -> list.setSelection(list.getCount() - 1));
        list.setSelection(0);
        waitFor("the top", () -> list.getFirstVisiblePosition() == 0);
        list.setSelection(list.getCount() - 1);
    }

    /** Calls a path as the user, with its login key and the given name, value pairs; returns the reply. */
    public static JSONObject call(Store.User user, String path, Object... params) throws Exception {
        StringBuilder form = new StringBuilder("u=" + user.key);
        for (int i = 0; i < params.length; i += 2) {
            form.append('&').append(params[i]).append('=').append(URLEncoder.encode(String.valueOf(params[i + 1]), "UTF-8"));
        }
        HttpURLConnection http = (HttpURLConnection) new URL(server.baseUrl() + "/" + path).openConnection();
        http.setDoOutput(true);
        http.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        http.getOutputStream().write(form.toString().getBytes(StandardCharsets.UTF_8));
        try (Scanner reply = new Scanner(http.getInputStream(), "UTF-8")) {
            return new JSONObject(reply.useDelimiter("\\A").next());
        }
    }

    /** Waits until the user's app is logged in on the stub server's socket. */
    public static void waitOnline(int uid) {
        waitFor("the socket login of " + uid, () -> server.socket.connectedUids().contains(uid));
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
        Intent intent = started(className);
        try {
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(type, intent).setup().get();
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
        return signIn(openId, name);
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

    /** Starts an activity by a plain intent for its class, as the app's own code opens many of its screens. */
    public static <T extends Activity> T start(Class<T> type) {
        return Robolectric.buildActivity(type, new Intent(app(), type)).setup().get();
    }

    /**
     * The main screen, signed in: the first call in a test class starts the server and logs in from the start
     * with a new account; later tests of the class (each with a fresh Application) start the app again and
     * reach MainActivity in the same session.
     */
    public static MainActivity signedIn(String openId, String name) throws IOException {
        if (server != null) {
            launch();
            return follow(MainActivity.class);
        }
        startServer();
        return login(openId, name);
    }

    /** Waits until the app starts an activity of the given class, and returns the intent without starting it. */
    public static Intent started(Class<? extends Activity> type) {
        return started(type.getName());
    }

    /** Waits until the app starts an activity (of the named class, if one is given), and returns its intent. */
    private static Intent started(String className) {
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
        return started[0];
    }

    /**
     * Waits until the app starts this single-task activity again, and hands the intent to the one that
     * exists, as the system does for its launch mode.
     */
    public static void relaunch(Activity existing) {
        Intent intent = started(existing.getClass());
        try {
            assertEquals(ActivityInfo.LAUNCH_SINGLE_TASK,
                    app().getPackageManager().getActivityInfo(intent.getComponent(), 0).launchMode);
        } catch (PackageManager.NameNotFoundException e) {
            throw new AssertionError(e);
        }
        InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(existing, intent);
    }

    /** Hands a finished activity's result to the activity that started it for a result, as the system does. */
    public static void deliverResult(Activity caller, Activity finished) {
        shadowOf(caller).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(),
                shadowOf(finished).getResultIntent());
    }

    /**
     * Adds a file of the given length to the host's media store (images or videos), in a bucket;
     * returns its path.
     */
    public static String insertMedia(Uri collection, String name, int bucketId, String bucket, long length)
            throws IOException {
        ContentResolver resolver = app().getContentResolver();
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, name);
        values.put(MediaStore.MediaColumns.RELATIVE_PATH, "DCIM/" + bucket);
        Uri uri = resolver.insert(collection, values);
        values.clear();
        values.put(MediaStore.Images.Media.BUCKET_ID, bucketId);
        values.put(MediaStore.Images.Media.BUCKET_DISPLAY_NAME, bucket);
        resolver.update(uri, values, null, null);
        try (Cursor cursor = resolver.query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null)) {
            cursor.moveToFirst();
            File file = new File(cursor.getString(0));
            file.getParentFile().mkdirs();
            try (RandomAccessFile out = new RandomAccessFile(file, "rw")) {
                out.setLength(length);
            }
            return file.getPath();
        }
    }

    /** Clicks the shown view with this text, as a tap on it reaches its list row or clickable holder. */
    public static void clickText(Activity activity, String text) {
        clickText(activity.getWindow().getDecorView(), text);
    }

    public static void clickText(View root, String text) {
        View view = findText(root, text);
        if (view == null) {
            fail("no view shows " + text);
        }
        while (!view.isClickable() && view.getParent() instanceof View) {
            if (view.getParent() instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) view.getParent();
                int position = list.getPositionForView(view);
                list.performItemClick(view, position, list.getItemIdAtPosition(position));
                return;
            }
            view = (View) view.getParent();
        }
        view.performClick();
    }

    /** The shown text view with this text, or null. */
    public static View findText(View view, String text) {
        if (!view.isShown()) {
            return null;
        }
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Signs in from the start with QQ as an existing account (see account), as a user does. */
    public static MainActivity signIn(String openId, String name) {
        UMShareAPI.setAccount(openId, "token-" + openId, name, "m", "");
        launch();
        follow(LoginActivity.class).findViewById(R.id.tv_login_qq).performClick();
        return follow(MainActivity.class);
    }
}
