/*
 * Acts as the splash screen and routes the user onward. It starts CoreService, and if MainActivity
 * already exists and the intent carries a push target, it opens that target and finishes at once.
 * Otherwise it reports the install once and then waits before navigating. With a channel-specific
 * first-publish image it waits 2000 ms and runs LaunchCheckRunnable. Without one it may show an ad
 * image from prefs and runs LaunchRunnable after delayMillis. delayMillis is shared state:
 * showAdImage raises it, and scheduleNavigation reads it, so their order matters.
 */
package com.zenratro.fblive.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.zenratro.fblive.R;
import com.zenratro.fblive.common.resources.ResourceHelper;
import com.zenratro.fblive.config.AppInfo;
import com.zenratro.fblive.config.RequestCodes;
import com.zenratro.fblive.config.push.PushConstants;
import com.zenratro.fblive.fbavsdk.fblivemedia.Libraries;
import com.zenratro.fblive.model.UserInfo;
import com.zenratro.fblive.net.http.HttpHelper;
import com.zenratro.fblive.net.http.JsonResponseHandler;
import com.zenratro.fblive.service.CoreService;
import com.zenratro.fblive.session.UserSession;
import com.zenratro.fblive.ui.activity.chat.ChatActivity;
import com.zenratro.fblive.ui.activity.chat.DynamicMessageActivity;
import com.zenratro.fblive.ui.activity.chat.NewFriendMessageActivity;
import com.zenratro.fblive.ui.activity.room.CreateLiveActivity;
import com.zenratro.fblive.util.ActivityLauncher;
import com.zenratro.fblive.util.PrefsHelper;
import com.zenratro.fblive.config.UserPrefsConstants;
import com.zenratro.fblive.ui.fragment.main.ChatFragment;
import com.zenratro.fblive.transport.http.DownloadRequest;
import com.facebook.common.util.UriUtil;
import com.facebook.drawee.view.SimpleDraweeView;

import org.json.JSONArray;
import org.json.JSONException;

public class LaunchActivity extends BaseActivity {

	private int launchType;
	/**
	 * Starts at 500 ms, becomes 2000 with a first-publish image or 2500 once an ad image is shown.
	 */
	private int delayMillis = 500;
	private ImageView firstLaunchImage;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setPageName("LaunchActivity");
		setContentView(R.layout.activity_launch);
		// Must be assigned before any postDelayed call below uses it.
		this.handler = new ActivityHandler(this);

		Intent intent = getIntent();
		if (intent != null) {
			// Left at 0 when the extra is missing, which matches neither push branch of
			// handlePushIntent unless a RequestCodes constant is 0.
			launchType = intent.getIntExtra(RequestCodes.INTENT_TYPE_KEY, 0);
		}
		startService(new Intent(this, CoreService.class));

		// Thanks to short-circuiting, push routing is attempted here only when a MainActivity
		// instance already exists.
		if (MainActivity.getInstance() != null && handlePushIntent()) {
			finish();
		} else {
			reportInstall();
			initFirstLaunchImage();

			// The resource name is built from the channel, e.g. channel 7 looks up mipmap
			// "first_publish_7"; a positive id is taken as the image existing.
			int firstImgId = ResourceHelper.getResourceId(this, "first_publish" + "_"
					+ AppInfo.channelId, "mipmap");
			if (firstImgId > 0) {
				this.firstLaunchImage.setImageResource(firstImgId);
				delayMillis = 2000;
				this.handler.postDelayed(new LaunchCheckRunnable(this), delayMillis);
			} else {
				// Must run before scheduleNavigation, because showing an ad changes delayMillis to
				// 2500.
				showBootImage();
				scheduleNavigation();
			}
		}
	}

	private void initFirstLaunchImage() {
		this.firstLaunchImage = (ImageView) findViewById(R.id.iv_launch_first);
	}

	final void scheduleNavigation() {
		this.handler.postDelayed(new LaunchRunnable(this), delayMillis);
	}

	/**
	 * 读取启动图URL并加载显示
	 * @return true 已显示启动图 false 无有效数据
	 */
	final boolean showBootImage() {
		// The pref holds either a JSON array of image URLs or a single URL, and defaults to an
		// empty string.
		String launchImg = PrefsHelper.open(this).getString("launch_bootImg", "");
		if (launchImg.startsWith("[")) {
			try {
				JSONArray array = new JSONArray(launchImg);
				if (array.length() > 0) {
					// Picks a random entry: Math.random()*length lies in [0, length), so for 3
					// entries the truncated index is 0, 1 or 2.
					launchImg = array
							.optString((int) (Math.random() * array.length()));
					return showAdImage(launchImg);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else {
			return showAdImage(launchImg);
		}
		// Reached only for an empty array or malformed JSON; the delay then stays at its current
		// value.
		return false;
	}

	private boolean showAdImage(String launchImg) {
		if (TextUtils.isEmpty(launchImg)) {
			return false;
		}
		SimpleDraweeView launchAd = (SimpleDraweeView) findViewById(R.id.iv_launch_ad);
		launchAd.setImageURI(UriUtil.parseUriOrNull(launchImg));
		findViewById(R.id.launch_normal).setVisibility(View.GONE);
		findViewById(R.id.launch_ad).setVisibility(View.VISIBLE);
		delayMillis = 2500;
		return true;
	}

	final void navigateToHome() {
		// Logged-in users get MainActivity first, then any push target is launched on top of it.
		if (UserSession.isLoggedIn()) {
			ActivityLauncher.startActivity(this, MainActivity.class);
			handlePushIntent();
		} else {
			ActivityLauncher.startActivity(this, LoginActivity.class);
		}
		finish();
	}

	private boolean handlePushIntent() {
		Intent intent = getIntent();
		if (intent == null)
			return false;
		// Push types 1 and 4 open ChatActivity with the sender's user info and chat type 1 or 4,
		// while 2 and 3 open message lists. Any other id leaves the switch and falls through to
		// the next check.
		if (launchType == RequestCodes.RESULT_SUCCESS) {
			int id = intent.getIntExtra(PushConstants.pushType, 0);
			UserInfo secondUser = (UserInfo) intent
					.getSerializableExtra(UserPrefsConstants.PREFS_NAME_USER_INFO);
			switch (id) {
			case 1:
				Bundle bundle1 = new Bundle();
				bundle1.putSerializable(UserPrefsConstants.PREFS_NAME_USER_INFO, secondUser);
				bundle1.putInt(ChatFragment.chatTypeKey, 1);
				ActivityLauncher.startActivityWithBundle(this, ChatActivity.class, bundle1);
				return true;
			case 2:
				ActivityLauncher.startActivity(this, DynamicMessageActivity.class);
				return true;
			case 3:
				ActivityLauncher.startActivity(this, NewFriendMessageActivity.class);
				return true;
			case 4:
				Bundle bundle2 = new Bundle();
				bundle2.putSerializable(UserPrefsConstants.PREFS_NAME_USER_INFO, secondUser);
				bundle2.putInt(ChatFragment.chatTypeKey, 4);
				ActivityLauncher.startActivityWithBundle(this, ChatActivity.class, bundle2);
				return true;
			}
		}
		if (launchType == RequestCodes.RESULT_CREATED) {
			// If a CreateLiveActivity exists, this reports the intent as handled without opening
			// anything.
			if (CreateLiveActivity.getInstance() != null)
				return true;
			String pullUrl = intent.getStringExtra("pullurl");
			long roomId = intent.getLongExtra("roomid", 0);
			int uid = intent.getIntExtra("uid", 0);
			// Both a positive room id and a non-empty pull URL are required; uid defaults to 0.
			if (roomId > 0 && !TextUtils.isEmpty(pullUrl)) {
				ActivityLauncher.openWatchLive(this, roomId, pullUrl, uid, null);
				return true;
			}
		}
		return false;
	}

	private void reportInstall() {
		// 上报分发渠道
		if (!PrefsHelper.open(this).getBoolean("is_post_app", false)) {
			DownloadRequest.Builder builder = new DownloadRequest.Builder();
			// The payload is channel, device id and current time joined by "|", passed through the
			// native encoder.
			builder.putString("data", Libraries.nativeEncode2(AppInfo.channelId + "|" + AppInfo.getDeviceId() + "|" + System.currentTimeMillis()));
			HttpHelper.send(builder.setUrl("http://api.service.example/user_Install.ss"), installCallback);
		}
	}

	private JsonResponseHandler installCallback = new PostAppCallback(this);
}
