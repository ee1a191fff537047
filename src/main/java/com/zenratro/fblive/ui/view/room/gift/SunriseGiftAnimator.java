/*
 * Plays the sunrise gift, a scene of about 9 seconds: a rotating sun rises and shrinks, a boat
 * crosses, two birds with frame animations arc across in opposite directions, two clouds drift in
 * from opposite sides, and finally the whole root fades out. The constructor looks up views and
 * pixel sizes and builds one sunriseSet whose children are all timed from sunZoomOut. bindGift
 * sets the sender's avatar, restarts the bird frames and the water view, restores root alpha and
 * starts the set; SunriseAnimatorListener calls hideView when the set ends, and hideView and
 * cancelHide stop the parts that keep running.
 */
package com.zenratro.fblive.ui.view.room.gift;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenratro.fblive.R;
import com.zenratro.fblive.gift.GiftCombo;
import com.zenratro.fblive.model.UserInfo;
import com.zenratro.fblive.ui.view.room.RoomFullscreenGiftView;
import com.zenratro.fblive.util.ImageUrlUtils;
import com.facebook.drawee.view.SimpleDraweeView;

public class SunriseGiftAnimator extends GiftAnimator {
    private Animator.AnimatorListener listener = new SunriseAnimatorListener(this);
    private WaterView waterView;
    private ImageView boat;
    private ImageView bird1;
    private ImageView bird2;
    private ImageView cloud1;
    private ImageView cloud2;
    private View boatContainer;
    private AnimationDrawable bird1Drawable;
    private AnimationDrawable bird2Drawable;
    /**
     * Pixel sizes from dimension resources, used as start or end offsets of the boat, bird and
     * cloud paths and for the sun's final lift.
     */
    private float boatWidth;
    private float birdWidth;
    private float cloudWidth;
    /**
     * Package-visible so SunriseAnimatorListener can recognise the end of the whole set.
     */
    AnimatorSet sunriseSet;
    private SimpleDraweeView userHead;
    private View sunContainer;
    private View sun;
    private float sunHeight;

    public SunriseGiftAnimator(RoomFullscreenGiftView giftView, View root, int width, int height)
    {
        super(giftView, root, width, height);
        this.waterView = ((WaterView)root.findViewById(R.id.sunrise_water_view));
        this.boat = ((ImageView)root.findViewById(R.id.sunrise_boat));
        this.bird1 = ((ImageView)root.findViewById(R.id.sunrise_bird1));
        this.bird2 = ((ImageView)root.findViewById(R.id.sunrise_bird2));
        this.cloud1 = ((ImageView)root.findViewById(R.id.sunrise_cloud1));
        this.cloud2 = ((ImageView)root.findViewById(R.id.sunrise_cloud2));
        this.text = ((TextView)root.findViewById(R.id.sunrise_sender_name));
        this.userHead = ((SimpleDraweeView)root.findViewById(R.id.sunrise_user_head));
        this.boatContainer = root.findViewById(R.id.sunrise_boat_container);
        this.sunContainer = root.findViewById(R.id.sunrise_sun_container);
        this.sun = root.findViewById(R.id.sunrise_sun1);

        // The casts require the bird images to be AnimationDrawables; these are restarted per gift
        // and stopped on hide or cancel.
        this.bird1Drawable = ((AnimationDrawable)this.bird1.getDrawable());
        this.bird2Drawable = ((AnimationDrawable)this.bird2.getDrawable());

        this.boatWidth = root.getResources().getDimension(R.dimen.sunrise_boat_width);
        this.birdWidth = root.getResources().getDimension(R.dimen.sunrise_bird_width);
        this.cloudWidth = root.getResources().getDimension(R.dimen.sunrise_cloud_width);
        this.sunHeight = root.getResources().getDimension(R.dimen.sunrise_sun_height);

        createAnimators();
    }

    private void createAnimators() {
        PropertyValuesHolder sunZoomOutHolderOne = PropertyValuesHolder.ofFloat(View.SCALE_X, new float[] { 1.0F, 0.5F });
        PropertyValuesHolder sunZoomOutHolderTwo = PropertyValuesHolder.ofFloat(View.SCALE_Y, new float[] { 1.0F, 0.5F });
        // Rises from one view height below its place to -sunHeight/4 while halving in size; height
        // 1920 and sunHeight 400 give 1920 → -100.
        PropertyValuesHolder sunZoomOutHolderThree = PropertyValuesHolder.ofFloat(View.TRANSLATION_Y, new float[] { this.height, -this.sunHeight * 0.5F / 2.0F });

        ObjectAnimator sunZoomOut = ObjectAnimator.ofPropertyValuesHolder(this.sunContainer, new PropertyValuesHolder[] { sunZoomOutHolderOne, sunZoomOutHolderTwo, sunZoomOutHolderThree });
        sunZoomOut.setDuration(6800L);
        sunZoomOut.setInterpolator(new LinearInterpolator());

        // Alpha stays at 1 from 6800 to 8500 ms; this hold delays the root fade until the moving
        // parts have finished.
        ObjectAnimator sunAndBoatFadeOut = ObjectAnimator.ofFloat(this.sunContainer, View.ALPHA, new float[] { 1.0F, 1.0F });
        sunAndBoatFadeOut.setDuration(1700L);
        sunAndBoatFadeOut.setInterpolator(new LinearInterpolator());

        // Two full turns over 8500 ms, running with sunZoomOut and outlasting it by 1700 ms.
        ObjectAnimator sunRotate = ObjectAnimator.ofFloat(this.sun, View.ROTATION, new float[] { 0.0F, 720.0F });
        sunRotate.setDuration(8500L);
        sunRotate.setInterpolator(new LinearInterpolator());

        this.sunriseSet = new AnimatorSet();
        // Every child is placed relative to sunZoomOut, which starts at 0; repeated
        // play(sunZoomOut) calls reuse the same node.
        this.sunriseSet.play(sunZoomOut).before(sunAndBoatFadeOut);
        this.sunriseSet.play(sunZoomOut).with(sunRotate);

        // Crosses over the whole 8500 ms; width 1080 and boatWidth 300 move it from 1080 to -300.
        ObjectAnimator boatHoldOut = ObjectAnimator.ofFloat(this.boatContainer, View.TRANSLATION_X, new float[] { this.width, -this.boatWidth });
        boatHoldOut.setDuration(8500L);
        boatHoldOut.setInterpolator(new LinearInterpolator());
        this.sunriseSet.play(sunZoomOut).with(boatHoldOut);

        // A hold from 0 to 3500 ms pins bird1 at its start value from the first frame, before its
        // move begins.
        ObjectAnimator bird1HoldStart = ObjectAnimator.ofFloat(this.bird1, View.TRANSLATION_X, new float[] { -this.birdWidth, -this.birdWidth });
        bird1HoldStart.setDuration(3500L);
        bird1HoldStart.setInterpolator(new LinearInterpolator());

        // Bird1 crosses left to right from 3500 to 8500 ms while bird1MoveUp (3500–6000) and
        // bird1MoveDown (6000–8500) trace an arc.
        ObjectAnimator bird1HorizontalMoveOut = ObjectAnimator.ofFloat(this.bird1, View.TRANSLATION_X, new float[] { -this.birdWidth, this.width });
        bird1HorizontalMoveOut.setDuration(5000L);
        bird1HorizontalMoveOut.setInterpolator(new LinearInterpolator());

        // -this.height / 4 is integer division: height 1920 gives -480, and so does 1922.
        ObjectAnimator bird1MoveUp = ObjectAnimator.ofFloat(this.bird1, View.TRANSLATION_Y, new float[] { 0.0F, -this.height / 4 });
        bird1MoveUp.setDuration(2500L);
        bird1MoveUp.setInterpolator(new DecelerateInterpolator());

        ObjectAnimator bird1MoveDown = ObjectAnimator.ofFloat(this.bird1, View.TRANSLATION_Y, new float[] { -this.height / 4, 0.0F });
        bird1MoveDown.setDuration(2500L);
        bird1MoveDown.setInterpolator(new AccelerateInterpolator());

        this.sunriseSet.play(sunZoomOut).with(bird1HoldStart);
        this.sunriseSet.play(bird1HoldStart).before(bird1HorizontalMoveOut);
        this.sunriseSet.play(bird1HorizontalMoveOut).with(bird1MoveUp);
        this.sunriseSet.play(bird1MoveUp).before(bird1MoveDown);

        // Bird2 mirrors bird1 from the other side: held at birdWidth until 4300 ms, then to -width
        // by 8500 ms, rising 2100 ms and falling 2100 ms, so both birds finish at 8500.
        ObjectAnimator bird2HoldStart = ObjectAnimator.ofFloat(this.bird2, View.TRANSLATION_X, new float[] { this.birdWidth, this.birdWidth });
        bird2HoldStart.setDuration(4300L);
        bird2HoldStart.setInterpolator(new LinearInterpolator());

        ObjectAnimator bird2HorizontalMoveOut = ObjectAnimator.ofFloat(this.bird2, View.TRANSLATION_X, new float[] { this.birdWidth, -this.width });
        bird2HorizontalMoveOut.setDuration(4200L);
        bird2HorizontalMoveOut.setInterpolator(new LinearInterpolator());

        ObjectAnimator bird2MoveUp = ObjectAnimator.ofFloat(this.bird2, View.TRANSLATION_Y, new float[] { 0.0F, -this.height / 4 });
        bird2MoveUp.setDuration(2100L);
        bird2MoveUp.setInterpolator(new DecelerateInterpolator());

        ObjectAnimator bird2MoveDown = ObjectAnimator.ofFloat(this.bird2, View.TRANSLATION_Y, new float[] { -this.height / 4, 0.0F });
        bird2MoveDown.setDuration(2100L);
        bird2MoveDown.setInterpolator(new AccelerateInterpolator());

        this.sunriseSet.play(sunZoomOut).with(bird2HoldStart);
        this.sunriseSet.play(bird2HoldStart).before(bird2HorizontalMoveOut);
        this.sunriseSet.play(bird2HorizontalMoveOut).with(bird2MoveUp);
        this.sunriseSet.play(bird2MoveUp).before(bird2MoveDown);

        // Each cloud is held for 1300 ms and then moves for 7200 ms, ending at 8500: cloud1 from
        // width to -cloudWidth, cloud2 from -width to cloudWidth.
        ObjectAnimator cloud1HoldStart = ObjectAnimator.ofFloat(this.cloud1, View.TRANSLATION_X, new float[] { this.width, this.width });
        cloud1HoldStart.setDuration(1300L);
        cloud1HoldStart.setInterpolator(new LinearInterpolator());

        ObjectAnimator cloud1HorizontalMoveOut = ObjectAnimator.ofFloat(this.cloud1, View.TRANSLATION_X, new float[] { this.width, -this.cloudWidth });
        cloud1HorizontalMoveOut.setDuration(7200L);
        cloud1HorizontalMoveOut.setInterpolator(new LinearInterpolator());
        this.sunriseSet.play(sunZoomOut).with(cloud1HoldStart);
        this.sunriseSet.play(cloud1HoldStart).before(cloud1HorizontalMoveOut);

        ObjectAnimator cloud2HoldStart = ObjectAnimator.ofFloat(this.cloud2, View.TRANSLATION_X, new float[] { -this.width, -this.width });
        cloud2HoldStart.setDuration(1300L);
        cloud2HoldStart.setInterpolator(new LinearInterpolator());

        ObjectAnimator cloud2HorizontalMoveOut = ObjectAnimator.ofFloat(this.cloud2, View.TRANSLATION_X, new float[] { -this.width, this.cloudWidth });
        cloud2HorizontalMoveOut.setDuration(7200L);
        cloud2HorizontalMoveOut.setInterpolator(new LinearInterpolator());
        this.sunriseSet.play(sunZoomOut).with(cloud2HoldStart);
        this.sunriseSet.play(cloud2HoldStart).before(cloud2HorizontalMoveOut);

        // Last step, 8500–9000 ms: the whole root fades to 0, so the set ends at 9000 ms and the
        // listener then hides the view.
        ObjectAnimator background2fadeOut = ObjectAnimator.ofFloat(this.root, View.ALPHA, new float[] { 1.0F, 0.0F });
        background2fadeOut.setInterpolator(new LinearInterpolator());
        background2fadeOut.setDuration(500L);

        this.sunriseSet.play(sunAndBoatFadeOut).before(background2fadeOut);

        this.sunriseSet.addListener(this.listener);
    }

    @Override
    public final void bindGift(GiftCombo gift) {
        UserInfo source = gift.getSource();
        // The avatar changes only when the gift has a sender; its URL is built by ImageUrlUtils
        // from getHeadimg.
        if (source != null)
            this.userHead.setImageURI(Uri.parse(ImageUrlUtils.buildImageUrl(source.getHeadimg())));

        // Stop before start so each frame animation replays from its first frame even if still
        // running from an earlier gift.
        this.bird1Drawable.stop();
        this.bird2Drawable.stop();
        this.bird1Drawable.start();
        this.bird2Drawable.start();
        // background2fadeOut leaves root alpha at 0, so it is restored before super.bindGift makes
        // the root visible.
        this.root.setAlpha(1.0F);
        // Clears the cancelled flag, writes the sender line into the TextView set in the
        // constructor, and shows the root.
        super.bindGift(gift);
        this.waterView.start();

       this.sunriseSet.start();
    }

    @Override
    protected void hideView()
    {
        // Stops the water and bird frames before super.hideView hides the root and, unless
        // cancelled, moves on to the next gift.
        this.waterView.stop();
        this.bird1Drawable.stop();
        this.bird2Drawable.stop();
        super.hideView();
    }

    @Override
    public final void cancelHide() {
        // super.cancelHide sets the flag first, so the end reported by cancelling sunriseSet
        // reaches hideView without playNext; the stops below also cover a set that was not
        // running, where no end callback fires.
        super.cancelHide();
        if (this.sunriseSet.isRunning()) {
            this.sunriseSet.cancel();
        }
        this.bird1Drawable.stop();
        this.bird2Drawable.stop();
        this.waterView.stop();
    }
}
