/*
 * Reads the picture list and start index from the launching intent, hands them to
 * PicturePagerAdapter in the pager, and feeds every touch to a GestureDetector built around a
 * PictureTapListener for this activity. When the enter animation is asked for and the index is
 * below the list size, the root background is cleared and a PictureRefreshRunnable is posted to
 * the root view, so it runs only after onCreate has returned. finish() is overridden to start one
 * fade-out, and PictureExitAnimationListener is given the activity so performFinish can reach the
 * real Activity.finish.
 */
package com.zenratro.fblive.ui.activity.chat;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;

import com.zenratro.fblive.R;
import com.zenratro.fblive.e.d.message.PictureInfo;
import com.zenratro.fblive.ui.activity.BaseActivity;

import java.util.ArrayList;

/**
 * Full-screen pictures of a conversation, paged, opened at extra "position" of "picture_list".
 * With "play_start_animation" the picture grows out of its chat bubble. A tap closes it.
 */
public class PictureActivity extends BaseActivity {

    View rootView;
    private ViewPager viewPager;
    private ArrayList<PictureInfo> pictures;
    private int position;
    private GestureDetector gestureDetector;
    private boolean finishing;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setPageName("PictureActivity");
        setContentView(R.layout.activity_picture);
        rootView = findViewById(R.id.picture_content);
        viewPager = (ViewPager) findViewById(R.id.viewpager_picture);

        Intent intent = getSafeIntent();
        // The cast is unchecked. A missing extra becomes an empty list, so the adapter and the
        // size check below never see null.
        pictures = (ArrayList<PictureInfo>) intent.getSerializableExtra("picture_list");
        if (pictures == null) {
            pictures = new ArrayList<PictureInfo>();
        }
        // This value is not range-checked here. Only the animation guard below compares it with
        // the list size.
        position = intent.getIntExtra("position", 0);
        viewPager.setAdapter(new PicturePagerAdapter(pictures, this));
        viewPager.setCurrentItem(position);
        gestureDetector = new GestureDetector(this, new PictureTapListener(this));

        // The size check keeps pictures.get(position) in startEnterAnimation from throwing:
        // position 3 on a 3-item list skips the animation.
        if (intent.getBooleanExtra("play_start_animation", false) && position < pictures.size()) {
            // the chat shows through until the picture has grown
            rootView.setBackgroundColor(0);
            rootView.post(new PictureRefreshRunnable(this));
        }
    }

    /**
     * Grows the picture from the place and size of its bubble, or fades it in when the bubble
     * was off screen.
     */
    final void startEnterAnimation() {
        // Only runs after the guard in onCreate has accepted position.
        PictureInfo info = pictures.get(position);
        Animation animation;
        // A zero or negative bubble size gives the fade-in branch.
        if (info.viewWidth > 0 && info.viewHeight > 0) {
            DisplayMetrics metrics = getResources().getDisplayMetrics();
            AnimationSet set = new AnimationSet(true);
            // Scaling starts at the bubble's share of the screen and pivots at the top-left
            // corner: a 270 px wide bubble on a 1080 px screen starts at 0.25 and reaches 1 within
            // the 300 ms.
            set.addAnimation(new ScaleAnimation((float) info.viewWidth / metrics.widthPixels, 1f,
                    (float) info.viewHeight / metrics.heightPixels, 1f));
            // The translation moves the scaled pager from the bubble's (locationX, locationY) to
            // its own place, so the start frame sits over the bubble.
            set.addAnimation(new TranslateAnimation(info.locationX, 0, info.locationY, 0));
            animation = set;
        } else {
            animation = new AlphaAnimation(0f, 1f);
        }
        animation.setDuration(300);
        // PictureBackgroundListener is given the activity so it can react to the animation's
        // events.
        animation.setAnimationListener(new PictureBackgroundListener(this));
        viewPager.startAnimation(animation);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The detector's result is ignored, and the event always goes on to the normal dispatch,
        // so paging and the page views still get every touch.
        gestureDetector.onTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Fades out first; PictureExitAnimationListener then finishes for real.
     */
    @Override
    public void finish() {
        // The flag is set once and never cleared, so repeated finish calls during the 200 ms fade
        // start only one animation.
        if (!finishing) {
            finishing = true;
            Animation animation = new AlphaAnimation(1f, 0f);
            animation.setDuration(200);
            animation.setAnimationListener(new PictureExitAnimationListener(this));
            rootView.startAnimation(animation);
        }
    }

    /**
     * This bypasses the fade-out override above. It is the only route here to Activity.finish.
     */
    final void performFinish() {
        super.finish();
    }
}
