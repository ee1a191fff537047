/*
 * Shows one combo-gift banner: the sender's avatar and name, the gift picture and a running count
 * drawn from digit images. A gift enters through tryBindGift, which either claims an empty view
 * and calls showGift to slide the banner in, or raises the stored count when the same gift key
 * arrives while the view is unlocked. Each increaseCount call draws the current total with a digit
 * image set chosen by size, adds one to the total and plays a short scale pulse on the number row.
 * The click, animation and hide callbacks are separate helper objects built around this view.
 * reset stops all motion and frees the view for the next gift.
 */
package com.zenratro.fblive.ui.view.room;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.OvershootInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenratro.fblive.R;
import com.zenratro.fblive.model.UserInfo;
import com.zenratro.fblive.gift.GiftCombo;
import com.facebook.common.util.UriUtil;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

public class RoomContinueGiftView extends RelativeLayout{
    /**
     * Each set holds eleven images: indexes 0 to 9 are the digits and index 10 is the image placed
     * in xImage. The set is picked by total: below 100, 100 to 199, 200 to 399, and 400 or more.
     */
    private static int[] oneDigitResIds = {R.mipmap.gift_num_one_0, R.mipmap.gift_num_one_1,
            R.mipmap.gift_num_one_2, R.mipmap.gift_num_one_3, R.mipmap.gift_num_one_4,
            R.mipmap.gift_num_one_5, R.mipmap.gift_num_one_6, R.mipmap.gift_num_one_7,
            R.mipmap.gift_num_one_8, R.mipmap.gift_num_one_9, R.mipmap.gift_num_one_x};

    private static int[] twoDigitResIds = {R.mipmap.gift_num_two_0, R.mipmap.gift_num_two_1,
            R.mipmap.gift_num_two_2, R.mipmap.gift_num_two_3, R.mipmap.gift_num_two_4,
            R.mipmap.gift_num_two_5, R.mipmap.gift_num_two_6, R.mipmap.gift_num_two_7,
            R.mipmap.gift_num_two_8, R.mipmap.gift_num_two_9, R.mipmap.gift_num_two_x};

    private static int[] threeDigitResIds = {R.mipmap.gift_num_three_0, R.mipmap.gift_num_three_1,
            R.mipmap.gift_num_three_2, R.mipmap.gift_num_three_3, R.mipmap.gift_num_three_4,
            R.mipmap.gift_num_three_5, R.mipmap.gift_num_three_6, R.mipmap.gift_num_three_7,
            R.mipmap.gift_num_three_8, R.mipmap.gift_num_three_9, R.mipmap.gift_num_three_x};

    private static int[] fourDigitResIds = {R.mipmap.gift_num_four_0, R.mipmap.gift_num_four_1,
            R.mipmap.gift_num_four_2, R.mipmap.gift_num_four_3, R.mipmap.gift_num_four_4,
            R.mipmap.gift_num_four_5, R.mipmap.gift_num_four_6, R.mipmap.gift_num_four_7,
            R.mipmap.gift_num_four_8, R.mipmap.gift_num_four_9, R.mipmap.gift_num_four_x};

    LinearLayout numberLayout;
    private ImageView xImage;
    private TextView nameText;
    private TextView contentText;
    private SimpleDraweeView headView;
    ImageView frameImage;
    SimpleDraweeView giftImage;
    AnimationDrawable frameAnimation;
    TranslateAnimation parentSlideAnimation;
    TranslateAnimation slideInAnimation;
    AnimationSet fadeOutAnimationSet;
    AnimatorSet scaleAnimatorSet;

    /**
     * Digit views are created on demand and never removed; views past digitCount are set to GONE
     * so a shorter number reuses them later.
     */
    private List<ImageView> digitViews = new ArrayList<ImageView>();
    private int[] currentResIds;
    RoomContinueGiftContainerView containerView;
    GiftCombo currentGift;
    /**
     * giftCount is the value drawn by the last refresh, which is the total before increaseCount
     * added one; digitCount is how many digit views are visible.
     */
    private int giftCount;
    private int digitCount;

    public RoomContinueGiftView(Context context) {
        this(context, null);
    }

    public RoomContinueGiftView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Inflation must come before initViews, whose lookups need the inflated children, and
     * initViews before initAnimations, which animates numberLayout and reads frameImage's
     * drawable.
     */
    public RoomContinueGiftView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.room_gift_continue, this);
        initViews();
        initAnimations();
    }

    /**
     * Field initializers run right after super() and before the rest of the constructor body, so
     * both listeners already exist when initAnimations attaches them.
     */
    private Animation.AnimationListener animationListener = new GiftAnimationListener(this);

    private Animator.AnimatorListener animatorListener = new GiftProgressListener(this);

    private void initViews() {
        // Lets children draw outside their own bounds, which leaves room for the number row's
        // scale pulse that starts at three times its size.
        setClipChildren(false);
        numberLayout = (LinearLayout) findViewById(R.id.gift_continue_number);
        xImage = (ImageView) findViewById(R.id.iv_x);
        nameText = (TextView) findViewById(R.id.tv_name);
        contentText = (TextView) findViewById(R.id.tv_content);
        frameImage = (ImageView)findViewById(R.id.iv_gift_frame_four);
        giftImage = (SimpleDraweeView)findViewById(R.id.img_gift);
        headView = (SimpleDraweeView)findViewById(R.id.img_head);
        numberLayout.setVisibility(GONE);
        headView.setOnClickListener(new GiftClickListener(this));
    }

    private void initAnimations() {
        // The cast needs the layout's frame image to hold an AnimationDrawable, otherwise
        // construction fails with ClassCastException.
        frameAnimation = (AnimationDrawable)frameImage.getDrawable();
        frameAnimation.stop();

        // Phase lengths come from the 360 ms base: 360 × 0.1818… ≈ 65.45 is cast to 65 ms and 360
        // × 0.2727… ≈ 98.18 to 98 ms, so the four phases take 65 + 3 × 98 = 359 ms.
        int time = 360;
        float 		  time1= 0.18181819f * time;
        float 		  time2= 0.27272728f * time;

        //数字缩小
        ObjectAnimator scaleXBig = ObjectAnimator.ofFloat(numberLayout, View.SCALE_X, 3, 0.3f);
        scaleXBig.setDuration((int)time1);
        scaleXBig.setInterpolator(new DecelerateInterpolator());
        ObjectAnimator scaleYBig = ObjectAnimator.ofFloat(numberLayout, View.SCALE_Y, 3, 0.3f);
        scaleYBig.setDuration((int)time1);
        scaleYBig.setInterpolator(new DecelerateInterpolator());

        //数字放大
        ObjectAnimator scaleX01 = ObjectAnimator.ofFloat(numberLayout, View.SCALE_X, 0.1f, 1.4f);
        scaleX01.setDuration((int)time2);
        scaleX01.setInterpolator(new AccelerateInterpolator());
        ObjectAnimator scaleY01 = ObjectAnimator.ofFloat(numberLayout, View.SCALE_Y, 0.1f, 1.4f);
        scaleY01.setDuration((int)time2);
        scaleY01.setInterpolator(new AccelerateInterpolator());

        //数字再次缩小
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(numberLayout, View.SCALE_X, 1.4f, 0.8f);
        scaleX.setDuration((int)time2);
        scaleX.setInterpolator(new DecelerateInterpolator());
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(numberLayout, View.SCALE_Y, 1.4f, 0.8f);
        scaleY.setDuration((int)time2);
        scaleY.setInterpolator(new DecelerateInterpolator());

        //数字再次放大
        ObjectAnimator scaleXEnd = ObjectAnimator.ofFloat(numberLayout, View.SCALE_X, 0.8f, 1);
        scaleXEnd.setDuration((int)time2);
        scaleXEnd.setInterpolator(new OvershootInterpolator());
        ObjectAnimator scaleYEnd = ObjectAnimator.ofFloat(numberLayout, View.SCALE_Y, 0.8f, 1);
        scaleYEnd.setDuration((int)time2);
        scaleYEnd.setInterpolator(new OvershootInterpolator());

        scaleAnimatorSet = new AnimatorSet();
        // Each play(..).with(..) pairs the X and Y scale of one phase and before(..) makes the
        // next phase wait, so the phases run back to back: 3 to 0.3, 0.1 to 1.4, 1.4 to 0.8, then
        // 0.8 to 1 with overshoot.
        scaleAnimatorSet.play(scaleXBig).with(scaleYBig).before(scaleX01);
        scaleAnimatorSet.play(scaleX01).with(scaleY01).before(scaleX);
        scaleAnimatorSet.play(scaleX).with(scaleY).before(scaleXEnd);
        scaleAnimatorSet.play(scaleXEnd).with(scaleYEnd);
        // The listener hears the start and end of the whole set, not of each phase.
        scaleAnimatorSet.addListener(animatorListener);

        // Smallest digit set until showGift picks one from the total.
        currentResIds = oneDigitResIds;
        //弹出动画
        slideInAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, -1f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f);
        // The slide-in starts one of the view's own widths to the left; fillAfter keeps the final
        // position after the 320 ms run.
        slideInAnimation.setFillAfter(true);
        slideInAnimation.setDuration(320);
        slideInAnimation.setAnimationListener(animationListener);

        // The exit does not move sideways (0 to 0 of the parent width) but rises by one own height
        // while the alpha step fades it over the same 320 ms.
        TranslateAnimation slideOutAnimation = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0, Animation.RELATIVE_TO_PARENT, 0,
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, -1f);
        slideOutAnimation.setFillAfter(true);
        slideOutAnimation.setDuration(320);
        AlphaAnimation alphaAnimation = new AlphaAnimation(1, 0);
        alphaAnimation.setFillAfter(true);
        alphaAnimation.setDuration(320);
        // AnimationSet(false) lets each child keep its own interpolator; fillAfter on the set
        // holds the view raised and faded until another animation replaces it or reset clears it.
        fadeOutAnimationSet = new AnimationSet(false);
        fadeOutAnimationSet.addAnimation(slideOutAnimation);
        fadeOutAnimationSet.addAnimation(alphaAnimation);
        fadeOutAnimationSet.setFillAfter(true);
        fadeOutAnimationSet.setAnimationListener(animationListener);

        // Travels one full parent width from the left, further than slideInAnimation, which moves
        // only by the view's own width.
        parentSlideAnimation = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, -1f, Animation.RELATIVE_TO_PARENT, 0f,
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f);
        parentSlideAnimation.setFillAfter(true);
        parentSlideAnimation.setDuration(320);
        // All three view animations share one listener; its callbacks receive the Animation that
        // fired, which is what tells them apart.
        parentSlideAnimation.setAnimationListener(animationListener);
    }

    /**
     * While locked, tryBindGift refuses every gift, even one with the same key; binding into an
     * empty view and reset both clear it.
     */
    boolean locked = false;

    /**
     * reset removes any post of this task still pending in the view's message queue.
     */
    Runnable hideRunnable = new GiftCheckTask(this);

    /**
     * Returns true when this view accepted the gift. An empty view stores the very object passed
     * in, so later setCount and setTotal calls change the caller's instance. An occupied, unlocked
     * view accepts only the same key and then only raises the count: stored 5 with incoming 3
     * stays 5, incoming 8 becomes 8.
     */
    boolean tryBindGift(GiftCombo gift) {
        if (currentGift == null) {
            currentGift = gift;
            locked = false;
            // An incomplete gift still claims the view, but nothing is shown for it here.
            if(!currentGift.isIncomplete()) {
                showGift();
            }
        } else {
            //如果是同一个gift，则累加，否则不做任何处理
            if(locked){
                return false;
            }
            if (gift.getKey().equals(currentGift.getKey())) {
                //当前数量小于缓存，就累加
                if (gift.getCount() > currentGift.getCount()) {
                    currentGift.setCount(gift.getCount());
                }
            }else{
                return false;
            }
        }
        return true;
    }

    /**
     * Matches on sender only, not on gift key; gift is dereferenced whenever a gift is bound, so
     * it must not be null.
     */
    boolean isCurrentGift(GiftCombo gift) {
        return currentGift != null && currentGift.getSourceId() == gift.getSourceId();
    }

    /**
     * Fills in all banner content and starts the slide-in; digit views are made visible here but
     * get their images only when increaseCount calls refreshDigits.
     */
    private void showGift() {
        // The view is reused from gift to gift, so opacity and visibility are set again on each
        // show.
        setAlpha(1f);
        setVisibility(VISIBLE);
        // INVISIBLE keeps the gift image's layout space while hiding it.
        giftImage.setVisibility(INVISIBLE);
        giftImage.setImageURI(UriUtil.parseUriOrNull(currentGift.getImg()));
        UserInfo user = currentGift.getSource();
        // Avatar and name are updated only when a source user is present.
        if(user != null) {
            headView.setImageURI(UriUtil.parseUriOrNull(user.getHeadimg()));
            nameText.setText(user.getNickname());
        }
        contentText.setText("送了一个" + currentGift.getName());
        numberLayout.setVisibility(GONE);
        giftCount = currentGift.getTotal();
        // Digit count from log10: total 7 gives 0 + 1 = 1, 10 gives 2, 399 gives 3. A total of 0
        // makes log10 return negative infinity, which the int cast turns into a large negative
        // count.
        digitCount = (int) Math.log10(giftCount) + 1;
        // Adds views only when more digits are needed than exist; the next two loops show exactly
        // the first digitCount views and hide the rest.
        for (int i=digitViews.size(); i<digitCount; i++) {
            ImageView iv = new ImageView(getContext());
            digitViews.add(iv);
            numberLayout.addView(iv);
        }

        for (int i=0; i<digitCount; i++) {
            digitViews.get(i).setVisibility(VISIBLE);
        }

        for (int i=digitCount; i<digitViews.size(); i++) {
            digitViews.get(i).setVisibility(GONE);
        }

        // Picks the digit set by size band, so a total of 250 takes threeDigitResIds; each band
        // also puts its own index-10 image on xImage.
        if (giftCount >= 400) {
            currentResIds = fourDigitResIds;
            xImage.setImageResource(currentResIds[10]);
        } else if (giftCount >= 200) {
            currentResIds = threeDigitResIds;
            xImage.setImageResource(currentResIds[10]);
        } else if (giftCount >= 100){
            currentResIds = twoDigitResIds;
            xImage.setImageResource(currentResIds[10]);
        } else {
            currentResIds = oneDigitResIds;
            xImage.setImageResource(currentResIds[10]);
        }

        startAnimation(slideInAnimation);
    }

    /**
     * Draws the current total and then adds one, so the screen trails the stored total by one.
     * From total 9 with one digit: 9 is drawn and the total becomes 10; the next call finds 10,
     * adds or shows a second digit view, draws 10 and stores 11. Does nothing when no gift is
     * bound.
     */
    public void increaseCount() {
        if (currentGift != null) {
            giftCount = currentGift.getTotal();
            // Sets change only at exact totals 1, 100, 200 and 400, where counting up by one
            // enters a new band of showGift's thresholds.
            if (giftCount == 1) {
                currentResIds = oneDigitResIds;
                xImage.setImageResource(currentResIds[10]);
            } else if (giftCount == 100) {
                currentResIds = twoDigitResIds;
                xImage.setImageResource(currentResIds[10]);
            } else if (giftCount == 200) {
                currentResIds = threeDigitResIds;
                xImage.setImageResource(currentResIds[10]);
            } else if (giftCount == 400) {
                currentResIds = fourDigitResIds;
                xImage.setImageResource(currentResIds[10]);
            }

            int newDigitCount = (int) Math.log10(giftCount) + 1;

            // At most one view is added per call, since going up by one adds at most one digit.
            if (newDigitCount > digitViews.size()) {
                ImageView iv = new ImageView(getContext());
                digitViews.add(iv);
                numberLayout.addView(iv);
            }

            if(newDigitCount != digitCount) {
                // The newly needed digit is the view at the old digitCount index, for example
                // index 2 when the total reaches 100.
                digitViews.get(digitCount).setVisibility(VISIBLE);
            }
            digitCount = newDigitCount;

            // The increment comes after giftCount was read, so refreshDigits draws the value taken
            // at the start of this call.
            currentGift.setTotal(currentGift.getTotal() + 1);
            refreshDigits();
        }
    }

    /**
     * Writes digits from the rightmost view leftward: for 123 with three views, view 2 gets 3,
     * view 1 gets 2 and view 0 gets 1. Then the scale pulse starts on the number row.
     */
    private void refreshDigits() {
        int value = giftCount;
        int digitValue = value % 10;

        for (int i=digitCount-1; i>=0; i--) {
            ImageView imageView = digitViews.get(i);
            imageView.setImageResource(currentResIds[digitValue]);
            value /= 10;
            digitValue = value % 10;
        }

        scaleAnimatorSet.start();
    }

    public void setRoomContinueGiftContainerView(RoomContinueGiftContainerView container) {
        containerView = container;
    }

    /**
     * Returns the view to its empty state, so tryBindGift then accepts any gift; digit views are
     * kept for reuse.
     */
    public void reset() {
        // clearAnimation also drops any filled-after position or fade left by the slide or exit
        // animations.
        clearAnimation();
        parentSlideAnimation.cancel();
        giftImage.clearAnimation();
        // Cancelling a running set notifies its listener, and that happens while currentGift is
        // still set.
        if(scaleAnimatorSet.isRunning()){
            scaleAnimatorSet.cancel();
        }
        if(frameAnimation != null) {
            frameAnimation.stop();
        }
        removeCallbacks(hideRunnable);
        locked = false;
        currentGift = null;
        setVisibility(GONE);
    }
}
