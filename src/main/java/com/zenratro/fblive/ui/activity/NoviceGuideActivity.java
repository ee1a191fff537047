/*
 * Shows a full-screen guide whose pages are layout resources chosen by guide type. start reads a
 * per-type user preference, which defaults to true, and launches the activity with the type and
 * orientation. onCreate resolves the page list, locks landscape if asked, inflates the first page
 * into the container and hands clicks to a listener. An unknown type gives an empty list, and the
 * activity finishes at once.
 */
package com.zenratro.fblive.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.zenratro.fblive.R;
import com.zenratro.fblive.util.ActivityLauncher;
import com.zenratro.fblive.util.PrefsHelper;
import com.zenratro.fblive.util.ScreenMetrics;

import java.util.ArrayList;
import java.util.List;

public class NoviceGuideActivity extends BaseActivity {
	public static final int GUIDE_TYPE_MUSIC = 1;
	public static final int GUIDE_TYPE_ORIENTATION = 2;

	public static String guideTypeKey = "guide_type";
	public static String guideOrientationKey = "guide_orientation";

	FrameLayout guideContainer;
	View guideView;
	View guideOverlay;

	int guideType;
	List<Integer> guideLayouts;
	/**
	 * 1-based position in guideLayouts; the page shown is guideLayouts.get(guideIndex - 1).
	 */
	int guideIndex = 1;
	private int screenWidth;
	private boolean landscape;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setPageName("NoviceGuideActivity");
		helper = new ScreenMetrics(this);
		Intent i = getIntent();
		if (i != null) {
			guideType = i.getIntExtra(guideTypeKey, 0);
			landscape = i.getBooleanExtra(guideOrientationKey, false);
			guideLayouts = getGuideLayouts(guideType, landscape);
		}
		// Orientation is requested before the content view is set, so the guide lays out in
		// landscape.
		if (landscape) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		}
		if (guideLayouts != null && guideLayouts.size() >= 1) {
			screenWidth = helper.getDisplayMetrics().widthPixels;
			setContentView(R.layout.activity_novice_guide);
			guideContainer = (FrameLayout) findViewById(R.id.fl_novice_guide);
			guideView = getLayoutInflater().inflate(guideLayouts.get(guideIndex - 1), guideContainer, false);
			// The auxiliary-line page gets a square block as wide as the screen, so a 1080 px wide
			// screen gives 1080 by 1080.
			if (guideLayouts.get(guideIndex - 1) == R.layout.room_guide_auxline) {
				LinearLayout linearLayout = (LinearLayout) guideView.findViewById(R.id.ll_guide_auxline);
				ViewGroup.LayoutParams layoutParams = linearLayout.getLayoutParams();
				layoutParams.width = screenWidth;
				layoutParams.height = screenWidth;
				linearLayout.setLayoutParams(layoutParams);
			}
			guideContainer.addView(guideView);
			guideContainer.setOnClickListener(new NoviceGuideNextClickListener(this));
		} else {
			finish();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning true consumes the back key, so it cannot dismiss the guide.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * One preference key per type; type 2 gives show_guide_2.
	 */
	public static String getGuideKey(int guideType) {
		return "show_guide_" + guideType;
	}

	public static void start(Context context, int guideType) {
		start(context, guideType, false);
	}

	public static void start(Context context, int guideType, boolean landscape) {
		// A missing key counts as true, so the guide launches until false is stored under this
		// key.
		boolean show = PrefsHelper.openUser(context).getBoolean(getGuideKey(guideType), true);
		if (show) {
			Bundle bundle = new Bundle();
			bundle.putInt(guideTypeKey, guideType);
			bundle.putBoolean(guideOrientationKey, landscape);
			ActivityLauncher.startActivityWithBundle(context, NoviceGuideActivity.class, bundle);
		}
	}

	/**
	 * Returns an ordered list with two pages for each known type; any other type gives an empty
	 * list.
	 */
	public static List<Integer> getGuideLayouts(int guideType, boolean landscape) {
		List<Integer> ids = new ArrayList<>();
		switch (guideType) {
			case GUIDE_TYPE_MUSIC:
				ids.add(R.layout.room_guide_search_music);
				ids.add(R.layout.room_guide_sound_music);
				break;

			case GUIDE_TYPE_ORIENTATION:
				ids.add(R.layout.room_guide_leftorright);
				ids.add(R.layout.room_guide_upordown);
				break;
		}
		return ids;
	}
}
