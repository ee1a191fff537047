/*
 * Shows three tutor slots and a match-status badge for a match room. setTutors sends each tutor to
 * the slot matching its position, and each slot decides for itself whether to redraw.
 * setMatchStatus picks the badge images from the result type and the times value. It remembers the
 * last pair so that repeated identical updates are skipped, and it plays a short pulse on the
 * badge only when the values changed and animation was requested.
 */
package com.zenratro.fblive.ui.view.room.match;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zenratro.fblive.R;
import com.zenratro.fblive.data.model.room.match.MatchSongInfo;
import com.zenratro.fblive.data.room.match.bean.MatchTutorInfo;

import java.util.List;

public class SimpleMatchRoomTutorContainerView extends LinearLayout {
    /**
     * Exactly three slots, bound from the inflated layout in initViews; index 0..2 holds tutor
     * position 1..3.
     */
    private SimpleMatchRoomTutorView[] tutorViews = new SimpleMatchRoomTutorView[3];
    private ImageView doubleImage;
    private ImageView timesImage;

    private AnimatorSet scaleAnimator;

    /**
     * timesValue caches the last result type and roundValue the last times value; both start at 0,
     * so a first info with result type 0 and times 0 counts as unchanged.
     */
    private int timesValue;
    private int roundValue;

    public SimpleMatchRoomTutorContainerView(Context context) {
        this(context, null);
    }

    public SimpleMatchRoomTutorContainerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SimpleMatchRoomTutorContainerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // Inflation must come before initViews, because the findViewById calls there need the
        // inflated children.
        LayoutInflater.from(getContext()).inflate(R.layout.room_match_simple_tutor_container, this);
        initViews();
    }

    private void initViews() {
        tutorViews[0] = (SimpleMatchRoomTutorView) findViewById(R.id.tutor_one);
        tutorViews[1] = (SimpleMatchRoomTutorView) findViewById(R.id.tutor_two);
        tutorViews[2] = (SimpleMatchRoomTutorView) findViewById(R.id.tutor_three);
        doubleImage = (ImageView) findViewById(R.id.iv_double);
        timesImage = (ImageView) findViewById(R.id.iv_times);
    }

    /**
     * Tutors whose position is not 1, 2 or 3 are ignored. A later tutor with the same position
     * overwrites an earlier one, and an empty list changes nothing.
     */
    public void setTutors(List<MatchTutorInfo> tutors, boolean animate) {
        for (int index = 0; index < tutors.size(); index++) {
            MatchTutorInfo tutor = tutors.get(index);
            if (tutor.getPosition() == 1) {
                tutorViews[0].setTutor(tutor, animate);
            } else if (tutor.getPosition() == 2) {
                tutorViews[1].setTutor(tutor, animate);
            } else if (tutor.getPosition() == 3) {
                tutorViews[2].setTutor(tutor, animate);
            }
        }
    }
    
    public void setMatchStatus(MatchSongInfo info, boolean animate){
        // With no info the badge falls back to the plain x1 state, and the cached values are left
        // untouched.
        if (info == null) {
            doubleImage.setVisibility(View.VISIBLE);
            timesImage.setImageResource(R.mipmap.room_match_times_1);
        } else {
            // Example: cached (0, 2) and an incoming info with result type 0 and times 4 gives
            // diff true.
            boolean diff = (timesValue != info.getResultType() || roundValue != info.getTimes());
            // An unchanged update only redraws when animate is set, which lets a caller force a
            // refresh.
            if (!diff && !animate) {
                return;
            }
            timesValue = info.getResultType();
            roundValue = info.getTimes();

            // Result types 1 and 2 replace the multiplier with a result icon and hide the double
            // image; any other type shows a multiplier.
            if (info.getResultType() == 1) {
                doubleImage.setVisibility(View.GONE);
                timesImage.setImageResource(R.mipmap.gift_promotion_ic);
            } else if (info.getResultType() == 2) {
                doubleImage.setVisibility(View.GONE);
                timesImage.setImageResource(R.mipmap.gift_die_ic);
            } else {
                doubleImage.setVisibility(View.VISIBLE);
                // Only 8, 4 and 2 have their own image; any other value, such as 3 or 0, shows the
                // x1 image.
                if (info.getTimes() == 8) {
                    timesImage.setImageResource(R.mipmap.room_match_times_8);
                } else if (info.getTimes() == 4) {
                    timesImage.setImageResource(R.mipmap.room_match_times_4);
                } else if (info.getTimes() == 2) {
                    timesImage.setImageResource(R.mipmap.room_match_times_2);
                } else {
                    timesImage.setImageResource(R.mipmap.room_match_times_1);
                }
            }

            // A forced refresh with identical values redraws the images without pulsing.
            if (diff && animate) {
                playTimesAnimation();
            }
        }
    }

    /**
     * The animator set is built once and reused on later calls. It scales the badge 1 to 1.5, then
     * to 0.8, then back to 1, with each stage lasting 150 ms, for 450 ms in total.
     */
    private void playTimesAnimation() {
        if (scaleAnimator == null) {
            scaleAnimator = new AnimatorSet();

            PropertyValuesHolder scaleXValue1 = PropertyValuesHolder.ofFloat(View.SCALE_X, 1f, 1.5f);
            PropertyValuesHolder scaleYValue1 = PropertyValuesHolder.ofFloat(View.SCALE_Y, 1f, 1.5f);
            ObjectAnimator set1 = ObjectAnimator.ofPropertyValuesHolder(timesImage, scaleXValue1, scaleYValue1);
            set1.setDuration(150);

            PropertyValuesHolder scaleXValue2 = PropertyValuesHolder.ofFloat(View.SCALE_X, 1.5f, 0.8f);
            PropertyValuesHolder scaleYValue2 = PropertyValuesHolder.ofFloat(View.SCALE_Y, 1.5f, 0.8f);
            ObjectAnimator set2 = ObjectAnimator.ofPropertyValuesHolder(timesImage, scaleXValue2, scaleYValue2);
            set2.setDuration(150);

            PropertyValuesHolder scaleXValue3 = PropertyValuesHolder.ofFloat(View.SCALE_X, 0.8f, 1f);
            PropertyValuesHolder scaleYValue3 = PropertyValuesHolder.ofFloat(View.SCALE_Y, 0.8f, 1f);
            ObjectAnimator set3 = ObjectAnimator.ofPropertyValuesHolder(timesImage, scaleXValue3, scaleYValue3);
            set3.setDuration(150);

            // These two calls chain the stages in sequence, set1 then set2 then set3, instead of
            // running them together.
            scaleAnimator.play(set1).before(set2);
            scaleAnimator.play(set2).before(set3);
            scaleAnimator.setInterpolator(new LinearInterpolator());
        }
        scaleAnimator.start();
    }
}
