/*
 * Static helpers that build an explicit Intent for a target activity, copy an optional Bundle into
 * its extras and start it from a Context, an Activity or a Fragment. The no-bundle variants pass
 * null, which makes the bundle variants skip the extras. Every open* method fills screen-specific
 * keys and goes through startActivityWithBundle, so it works from any Context, including
 * non-Activity ones.
 */
package com.zenratro.fblive.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.zenratro.fblive.config.BroadcastActions;
import com.zenratro.fblive.ui.activity.WebActivity;
import com.zenratro.fblive.ui.activity.room.CreateLiveActivity;
import com.zenratro.fblive.ui.activity.room.PlaybackRoomActivity;
import com.zenratro.fblive.ui.activity.room.WatchLiveActivity;
import com.zenratro.fblive.ui.activity.user.UserHomeActivity;

public class ActivityLauncher {
  public static void startActivity(Context context, Class<?> activityClass) {
    startActivityWithBundle(context, activityClass, null);
  }

  public static void startActivityWithBundle(Context context, Class<?> activityClass, Bundle bundle) {
    Intent intent = new Intent(context, activityClass);

    if (bundle != null) {
      intent.putExtras(bundle);
    }

    if (!(context instanceof Activity)) {
      // This is necessary when startActivity(..) is triggered from non-Activity context, such as an Application or a Service.
      intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }

    context.startActivity(intent);
  }

  /**
   * The result comes back to the given activity's onActivityResult under requestCode. No NEW_TASK
   * flag is added, since the caller here is an Activity.
   */
  public static void startActivityForResult(Activity activityContext, Class<?> activityClass, int requestCode) {
    startActivityForResultWithBundle(activityContext, activityClass, requestCode, null);
  }

  public static void startActivityForResultWithBundle(Activity activityContext, Class<?> activityClass, int requestCode, Bundle bundle) {
    Intent intent = new Intent(activityContext, activityClass);

    if (bundle != null) {
      intent.putExtras(bundle);
    }

    activityContext.startActivityForResult(intent, requestCode);
  }

  public static void startFragmentForResult(Fragment fragment, Class<?> activityClass, int requestCode) {
    startFragmentForResultWithBundle(fragment, activityClass, requestCode, null);
  }

  /**
   * The fragment must be attached, because its host activity supplies the Intent's context.
   * Starting through the fragment sends the result to the fragment's own onActivityResult.
   */
  public static void startFragmentForResultWithBundle(Fragment fragment, Class<?> activityClass, int requestCode, Bundle bundle) {
    Intent intent = new Intent(fragment.getActivity(), activityClass);

    if (bundle != null) {
      intent.putExtras(bundle);
    }

    fragment.startActivityForResult(intent, requestCode);
  }


  public static void openWebPage(Context context, String url) {
    Bundle bundle = new Bundle();
    bundle.putString(WebActivity.EXTRA_URL, url);
    startActivityWithBundle(context, WebActivity.class, bundle);
  }

  public static void openCreateLive(Context context, int roomid) {
    Bundle bundle = new Bundle();
    // CreateLiveActivity gets the room id as an int, while the watch and playback screens get
    // "roomid" as a long.
    bundle.putInt("roomid", roomid);
    startActivityWithBundle(context, CreateLiveActivity.class, bundle);
  }

  public static void openWatchLive(Context context, long roomid, String pullurl, int adminid, Integer source) {
    // Before the watch screen opens, a broadcast with PARSE_LIVE_ACTION carrying the room id as a
    // long extra goes to any registered receivers.
    Intent intent = new Intent();
    intent.setAction(BroadcastActions.PARSE_LIVE_ACTION);
    intent.putExtra("roomid", roomid);
    context.sendBroadcast(intent);

    Bundle bundle = new Bundle();
    bundle.putLong("roomid", roomid);
    // "source" is written only when one is given, so a null source reaches the screen as a missing
    // key rather than as a default.
    if(source != null){
      bundle.putInt("source", source);
    }
    // The admin id travels under the "uid" key.
    bundle.putInt("uid", adminid);
    bundle.putString("pullurl", pullurl);
    startActivityWithBundle(context, WatchLiveActivity.class, bundle);
  }

  public static void openPlayback(Context context, long roomid, String pullurl, int uid) {
    Bundle bundle = new Bundle();
    bundle.putLong("roomid", roomid);
    bundle.putString("pullurl", pullurl);
    // The int uid is boxed and stored as a Serializable rather than through putInt.
    bundle.putSerializable("uid", uid);
    startActivityWithBundle(context, PlaybackRoomActivity.class, bundle);
  }

  public static void openUserHome(Context context, int userId) {
    Bundle bundle = new Bundle();
    bundle.putInt(UserHomeActivity.userIdExtra, userId);
    startActivityWithBundle(context, UserHomeActivity.class, bundle);
  }
}
