/*
 * Hosts the main tabbed screen. It has four tab views over a tab host, a fragment switcher that
 * hides the previous page and shows the chosen one, and an unread badge driven by the message
 * manager's count callbacks. onCreate first hides any fragments the fragment manager already
 * holds. It then restores the saved tab or handles launch extras, builds the views and publishes a
 * weak static reference. Last, it either fetches user news or checks login. Tab listeners call
 * switchFragment and playTabAnimation, onResume refreshes the visible page and shows any pending
 * update dialog, and activity and permission results are forwarded to the share manager and the
 * start-live popup.
 */
package com.zenratro.fblive.ui.activity;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.zenratro.fblive.R;
import com.zenratro.fblive.common.resources.ResourceHelper;
import com.zenratro.fblive.common.share.ShareContent;
import com.zenratro.fblive.common.share.ShareManager;
import com.zenratro.fblive.config.AppInfo;
import com.zenratro.fblive.message.CountListener;
import com.zenratro.fblive.message.MessageManager;
import com.zenratro.fblive.model.VersionInfo;
import com.zenratro.fblive.net.http.HttpHelper;
import com.zenratro.fblive.net.http.JsonResponseHandler;
import com.zenratro.fblive.net.http.RequestBuilder;
import com.zenratro.fblive.session.AutoLoginManager;
import com.zenratro.fblive.session.UserSession;
import com.zenratro.fblive.ui.activity.user.UserRecommendActivity;
import com.zenratro.fblive.ui.dialog.ConfirmDialog;
import com.zenratro.fblive.ui.dialog.DialogUtils;
import com.zenratro.fblive.ui.dialog.UpdateDialog;
import com.zenratro.fblive.ui.fragment.main.ContactFragment;
import com.zenratro.fblive.ui.hall.HallFragment;
import com.zenratro.fblive.ui.fragment.hall.UserFragment;
import com.zenratro.fblive.ui.fragment.main.MessageFragment;
import com.zenratro.fblive.ui.fragment.redpacket.RedPacketFragment;
import com.zenratro.fblive.ui.popup.StartLivePopup;
import com.zenratro.fblive.ui.room.manage.SharePopupWindow;
import com.zenratro.fblive.ui.widget.tab.FBTabHost;
import com.zenratro.fblive.util.ActivityLauncher;

import java.lang.ref.WeakReference;
import java.util.List;

public class MainActivity extends BaseActivity implements View.OnClickListener, CountListener {
	/**
	 * Weak static handle so other code can reach the running instance without keeping a destroyed
	 * activity alive. onDestroy clears it only if it still points at that instance, so a newer
	 * instance's handle survives an older one being destroyed.
	 */
	private static WeakReference<MainActivity> instance;

	private FBTabHost tabHost;
	/**
	 * Index 0 hall, 1 dynamic, 2 message, 3 user, as filled in initViews.
	 */
	private View[] tabViews = new View[4];
	/**
	 * Same indices as tabViews, one bounce animation per tab, built once in initTabAnimators.
	 */
	private Animator[] tabAnimators = new Animator[4];

	UserFragment userFragment;
	ContactFragment dynamicFragment;
	MessageFragment messageFragment;
	HallFragment roomFragment;
	private Fragment currentFragment;

	/**
	 * Tab index handed to the tab host in initViews. On recreation it is overwritten from the
	 * saved bundle, and it is written back in onSaveInstanceState.
	 */
	int currentTab = 1;

	private TextView unreadBadge;
	private StartLivePopup startLivePopup;
	private View rootView;

	ConfirmDialog loginSuccessDialog;
	ConfirmDialog continueDialog;
	/**
	 * Set true when a news request is sent; while it is true, further fetchUserNews calls send
	 * nothing.
	 */
	private boolean newsLoading;
	private JsonResponseHandler newsCallback = new MainRoomInfoCallback(this);
	private ShareManager resultHelper;
	private SharePopupWindow sharePopup;

	/**
	 * Pending update info. showUpdateDialog nulls it only after a successful show, so each value
	 * is shown at most once.
	 */
	VersionInfo updateInfo;
	int roomId;

	/**
	 * Time in ms of the last back press that did not complete a pair; 0 means none.
	 */
	private long lastBackPressTime = 0;

	public static MainActivity getInstance() {
		return instance == null ? null : instance.get();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setPageName("MainActivity");
		setContentView(R.layout.activity_main);
		handler = new ActivityHandler(this);
		resultHelper = new ShareManager(this);

		// After recreation the fragment manager brings back the fragments that were added before,
		// all visible. Hiding them all prevents overlapping pages until switchFragment shows the
		// selected one.
		List<Fragment> fragments = getSupportFragmentManager().getFragments();
		if (fragments != null) {
			FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
			for (Fragment fragment : fragments) {
				ft.hide(fragment);
			}
			ft.commit();
		}
		// Launch extras are handled only on a fresh start, so recreation does not reopen the red
		// packet dialog, the login dialog or the recommendation screen.
		if (savedInstanceState != null) {
			currentTab = savedInstanceState.getInt("tab_position", 0);
		} else {
			handleIntentExtras();
		}

		initViews();
		instance = new WeakReference<>(this);
		// A user already logged in to the server gets news at once. Otherwise checkLogin either
		// sends them to the login screen and finishes, or starts auto-login.
		if (UserSession.isLoggedInToServer()) {
			fetchUserNews();
		} else {
			checkLogin();
		}
		// Registered here and removed in onDestroy, so count callbacks reach onCountChanged only
		// while the activity exists.
		MessageManager.getInstance().addCountListener(this);
	}

	@Override
	protected void onDestroy() {
		MessageManager.getInstance().removeCountListener(this);
		super.onDestroy();
		if (instance != null && instance.get() == this) {
			instance = null;
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt("tab_position", currentTab);
	}

	private void initViews() {
		tabHost = (FBTabHost) findViewById(R.id.main_tab_host);
		tabViews[0] = findViewById(R.id.tv_main_hall);
		tabViews[1] = findViewById(R.id.tv_main_dynamic);
		tabViews[2] = findViewById(R.id.tv_main_message);
		tabViews[3] = findViewById(R.id.tv_main_user);

		rootView = findViewById(R.id.main_root);
		// Enabled so onClick can take a snapshot of the whole screen as the start-live popup's
		// background.
		rootView.setDrawingCacheEnabled(true);
		initTabAnimators();
		unreadBadge = (TextView) findViewById(R.id.tv_number);
		// Sets the badge from the current total before any change callback arrives.
		onCountChanged(MessageManager.getInstance().getUnreadTotal());
		tabHost.setOnTabChangeListener(new MainTabSelectListener(this));
		tabHost.setOnTabDoubleClickListener(new MainTabReselectListener(this));
		tabHost.setCurrentTab(currentTab);
		findViewById(R.id.iv_main_start_live).setOnClickListener(this);
	}

	/**
	 * Builds a four-step scale bounce for each tab: 1.0 to 1.28 over 200 ms, 1.28 to 0.97 over 120
	 * ms, 0.97 to 1.13 over 80 ms, then 1.13 to 1.0 over 80 ms. That is 480 ms in total, ending at
	 * normal size. Each step starts where the previous one ended, so the chain has no jumps.
	 */
	private void initTabAnimators() {
		for (int i = 0; i < tabViews.length; i++) {
			PropertyValuesHolder state1_holderX = PropertyValuesHolder.ofFloat(View.SCALE_X, 1f, 1.28f);
			PropertyValuesHolder state1_holderY = PropertyValuesHolder.ofFloat(View.SCALE_Y, 1f, 1.28f);
			ObjectAnimator state1_animator = ObjectAnimator.ofPropertyValuesHolder(tabViews[i], state1_holderX, state1_holderY);
			state1_animator.setDuration(200);

			PropertyValuesHolder state2_holderX = PropertyValuesHolder.ofFloat(View.SCALE_X, 1.28f, 0.97f);
			PropertyValuesHolder state2_holderY = PropertyValuesHolder.ofFloat(View.SCALE_Y, 1.28f, 0.97f);
			ObjectAnimator state2_animator = ObjectAnimator.ofPropertyValuesHolder(tabViews[i], state2_holderX, state2_holderY);
			state2_animator.setDuration(120);

			PropertyValuesHolder state3_holderX = PropertyValuesHolder.ofFloat(View.SCALE_X, .97f, 1.13f);
			PropertyValuesHolder state3_holderY = PropertyValuesHolder.ofFloat(View.SCALE_Y, .97f, 1.13f);
			ObjectAnimator state3_animator = ObjectAnimator.ofPropertyValuesHolder(tabViews[i], state3_holderX, state3_holderY);
			state3_animator.setDuration(80);

			PropertyValuesHolder state4_holderX = PropertyValuesHolder.ofFloat(View.SCALE_X, 1.13f, 1f);
			PropertyValuesHolder state4_holderY = PropertyValuesHolder.ofFloat(View.SCALE_Y, 1.13f, 1f);
			ObjectAnimator state4_animator = ObjectAnimator.ofPropertyValuesHolder(tabViews[i], state4_holderX, state4_holderY);
			state4_animator.setDuration(80);

			// The before() calls chain the four steps strictly one after another.
			AnimatorSet animatorSet = new AnimatorSet();
			animatorSet.play(state1_animator).before(state2_animator);
			animatorSet.play(state2_animator).before(state3_animator);
			animatorSet.play(state3_animator).before(state4_animator);
			tabAnimators[i] = animatorSet;
		}
	}

	/**
	 * Cancel comes first so a repeated tap restarts the bounce from its first step.
	 */
	final void playTabAnimation(int index) {
		tabAnimators[index].cancel();
		tabAnimators[index].start();
	}

	/**
	 * In one transaction, hides the previously shown fragment (unless it is the same one), shows
	 * the given one and commits. It then asks the new hall, user or message page to refresh; any
	 * other fragment type gets no refresh.
	 */
	void switchFragment(Fragment fragment) {
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		if (currentFragment != null && currentFragment != fragment) {
			ft.hide(currentFragment);
		}
		ft.show(fragment);
		ft.commit();
		currentFragment = fragment;
		if (currentFragment instanceof HallFragment) {
			HallFragment hallFragment = (HallFragment) currentFragment;
			hallFragment.refreshCurrent();
		} else if (currentFragment instanceof UserFragment) {
			UserFragment hallPageFragment = (UserFragment) currentFragment;
			hallPageFragment.refreshPage();
		} else if (currentFragment instanceof MessageFragment) {
			MessageFragment messagePageFragment = (MessageFragment) currentFragment;
			messagePageFragment.refreshMessages();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// On return only hall and user pages refresh; the message page refreshes when switched to.
		if (currentFragment instanceof HallFragment) {
			((HallFragment) currentFragment).refreshCurrent();
		} else if (currentFragment instanceof UserFragment) {
			((UserFragment) currentFragment).refreshPage();
		}
		// Any update info set while the activity was away is shown once it is resumed.
		showUpdateDialog();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.iv_main_start_live:
				if (null == startLivePopup) {
					startLivePopup = new StartLivePopup(this);
				}
				// The popup is a separate window, so the snapshot of rootView taken next does not
				// include it.
				startLivePopup.showAtLocation(tabViews[0], Gravity.BOTTOM, 0, 0);
				// The old cache is destroyed before reading so the background shows the current
				// screen, not an earlier cached image.
				rootView.destroyDrawingCache();
				startLivePopup.setBackground(rootView.getDrawingCache());
				break;

			default:
				break;
		}
	}

	@Override
	public void onBackPressed() {
		long now = System.currentTimeMillis();
		// Two presses within 1000 ms send the task to the background instead of finishing. Presses
		// at 5000 and 5600 differ by 600, so the second one moves the task back. Presses at 5000
		// and 6200 differ by 1200, so a toast is shown and 6200 becomes the new reference.
		if (now - lastBackPressTime < 1000) {
			moveTaskToBack(true);
			// Reset so the next press starts a new pair.
			lastBackPressTime = 0;
		} else {
			showToast("再按一次回到桌面");
			lastBackPressTime = now;
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Login is checked again whenever a new intent is delivered to this instance.
		checkLogin();
	}

	/**
	 * Created and initialized once, then reused. Confirm goes to the continue-live listener and
	 * cancel to the end-live listener.
	 */
	final void showContinueDialog(){
		if(null==continueDialog) {
			continueDialog=DialogUtils.createConfirmDialog(this,"继续","取消","正在直播中,是否继续直播",true,false);
			continueDialog.setConfirmListener(new MainCreateLiveClickListener(this));
			continueDialog.setCancelListener(new MainEndLiveClickListener(this));
			continueDialog.init();
		}
		DialogUtils.showDialog(continueDialog,this);
	}

	/**
	 * If showing throws, the exception is printed and updateInfo is kept, so the next onResume
	 * tries again.
	 */
	final void showUpdateDialog() {
		if (updateInfo != null) {
			try {
				UpdateDialog updateDialog = new UpdateDialog();
				Bundle bundle = new Bundle();
				bundle.putSerializable("update_info", updateInfo);
				updateDialog.setArguments(bundle);
				DialogUtils.showDialogFragment(updateDialog, getSupportFragmentManager(), "updateDialog");
				updateInfo = null;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Sends the login key and platform id; newsCallback handles the response.
	 */
	public void fetchUserNews() {
		if (!newsLoading) {
			newsLoading = true;
			RequestBuilder builder = new RequestBuilder();
			builder.putObject("u", UserSession.getLoginKey());
			builder.putInt("d", AppInfo.platform);
			HttpHelper.send(builder.setUrl("http://api.service.example/user_News.ss"), newsCallback);
		}
	}

	/**
	 * With no login at all, opens the login screen and finishes this activity. With a local login
	 * but no server session, starts auto-login.
	 */
	private void checkLogin() {
		if (!UserSession.isLoggedIn()) {
			ActivityLauncher.startActivity(this, LoginActivity.class);
			finish();
		} else {
			if (!UserSession.isLoggedInToServer()) {
				// 恢复自动登录
				AutoLoginManager.getInstance().autoLogin();
			}
		}
	}

	/**
	 * Reads three independent extras: red packet data, a positive daily quota number that opens
	 * the login-success dialog, and a flag that opens the recommendation screen.
	 */
	private void handleIntentExtras() {
		Intent intent = getIntent();
		if (intent != null) {
			handleRedPacket(intent);
			int todayQuotaNum = intent.getIntExtra("today_quota_num", 0);
			if (todayQuotaNum > 0) {
				showLoginSuccess(todayQuotaNum);
			}
			boolean showRecommend = intent.getBooleanExtra("show_recommend", false);
			if (showRecommend) {
				ActivityLauncher.startActivity(this, UserRecommendActivity.class);
			}
		}
	}

	/**
	 * The red packet dialog shows only when the info string is present and the id is positive. The
	 * state defaults to -1 and is passed on without a check.
	 */
	private void handleRedPacket(Intent intent) {
		String packetInfo = intent.getStringExtra("redpacket_info");
		long packetUid = intent.getLongExtra("redpacket_id", -1);
		int exceptionStatus = intent.getIntExtra("redpacket_state", -1);
		if (packetInfo != null && packetUid > 0) {
			RedPacketFragment fragment = new RedPacketFragment();
			Bundle d = new Bundle();
			d.putString("redpacket_info", packetInfo);
			d.putLong("redpacket_id", packetUid);
			d.putInt("redpacket_state", exceptionStatus);
			fragment.setArguments(d);
			fragment.show(getSupportFragmentManager().beginTransaction(), "RedPacketFragment");
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Every result goes to the share manager first, whatever its code, so share flows can
		// finish.
		resultHelper.onActivityResult(requestCode, resultCode, data);
		// Only a successful result with request code 0x101 reloads the user page, and only if that
		// fragment exists.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
				case 0x101:
					if (userFragment != null)
						userFragment.reloadPage();
					break;

				default:
					break;
			}
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Nothing is forwarded if the start-live popup was never opened.
		if (startLivePopup != null) {
			startLivePopup.onRequestPermissionsResult(requestCode, permissions, grantResults);
		}
	}

	public void showSharePopup(ShareContent shareContent) {
		if (sharePopup == null) {
			sharePopup = new SharePopupWindow(this, resultHelper);
		}
		sharePopup.setShareContent(shareContent);
		// The start-live button serves only as the anchor view; bottom and center-horizontal
		// gravity place the popup.
		sharePopup.showAtLocation((View) findViewById(R.id.iv_main_start_live), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}

	/**
	 * The message is built only once. The coloured span runs from the end of the fixed prefix to
	 * the prefix length plus the digit count, so index 12 colours the two characters right after
	 * the prefix. Later calls reuse that first dialog even if the index is different.
	 */
	private void showLoginSuccess(int index) {
		if (loginSuccessDialog == null) {
			String indexString = String.valueOf(index);
			String scoreMsg = "恭喜您，登录成功！\n您是本日第" + indexString + "位幸运用户";
			SpannableStringBuilder builder = new SpannableStringBuilder(scoreMsg);
			ForegroundColorSpan blueSpan = new ForegroundColorSpan(Color.rgb(32, 252, 224));
			builder.setSpan(blueSpan, "恭喜您，登录成功！\n您是本日第".length(), "恭喜您，登录成功！\n您是本日第".length() + indexString.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
			loginSuccessDialog = DialogUtils.createConfirmDialog(this, ResourceHelper.getString(this, R.string.sure), builder, false, true);
			loginSuccessDialog.setTitle("登录成功");
			loginSuccessDialog.setConfirmListener(new MainSettingsClickListener(this));
		}
		DialogUtils.showDialog(loginSuccessDialog,this);
	}

	@Override
	public void onCountChanged(int count) {
		if (count > 0) {
			// Counts above 99 are capped, so 150 shows as 99; zero or negative counts hide the
			// badge.
			unreadBadge.setText(String.valueOf(count > 99 ? 99 : count));
			unreadBadge.setVisibility(View.VISIBLE);
		} else {
			unreadBadge.setVisibility(View.GONE);
		}
	}

	/**
	 * Passes the value to the hall fragment if it exists and does nothing otherwise.
	 */
	public void updateRoom(long l){
		if(roomFragment!=null){
			roomFragment.updateFragments(l);
		}
	}

	public View getRootView() {
		return rootView;
	}

	public ShareManager getResultHelper() {
		return resultHelper;
	}
}
