/*
 * Plays fullscreen gift animations one at a time from a first-in, first-out queue. The first
 * enqueueGift call inflates the layout and builds one animator helper per animated child view;
 * later calls either start a gift at once through dispatchGift, which picks the helper by type
 * code, or append it to the queue. playNext advances to the next gift, and when the queue runs dry
 * it drops the active helper and calls the activity's reopenGift. Back-to-back car-one gifts from
 * the same sender play a randomly picked car combo instead of the normal dispatch.
 */
package com.zenratro.fblive.ui.view.room;

import android.content.Context;
import android.content.ContextWrapper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.zenratro.fblive.R;
import com.zenratro.fblive.gift.GiftCombo;
import com.zenratro.fblive.ui.activity.room.BaseRoomActivity;
import com.zenratro.fblive.ui.view.room.gift.AirplaneGiftAnimation;
import com.zenratro.fblive.ui.view.room.gift.CarOneGiftAnimation;
import com.zenratro.fblive.ui.view.room.gift.CarTwoGiftAnimation;
import com.zenratro.fblive.ui.view.room.gift.ClapGiftAnimator;
import com.zenratro.fblive.ui.view.room.gift.GiftAnimator;
import com.zenratro.fblive.ui.view.room.gift.LipsGiftAnimator;
import com.zenratro.fblive.ui.view.room.gift.SunriseGiftAnimator;
import com.zenratro.fblive.ui.view.room.gift.YachtGiftView;
import com.zenratro.fblive.util.ScreenMetrics;

import java.util.LinkedList;

public class RoomFullscreenGiftView extends RelativeLayout {

    /**
     * Type codes compared with GiftCombo.getContinued(). Only the listed types count as animated and
     * get an animator in dispatchGift.
     */
    private static final int TYPE_NONE = 0;
    private static final int TYPE_CAR_ONE = 8;
    private static final int TYPE_YACHT = 9;
    private static final int TYPE_AIRPLANE = 10;
    private static final int TYPE_CLAP = 12;
    private static final int TYPE_LIPS = 20;
    private static final int TYPE_SUNRISE = 23;

    /**
     * screenWidth doubles as the setup flag: it stays 0 until createAnimViews reads the display
     * metrics.
     */
    private int screenWidth;
    private int screenHeight;

    private CarOneGiftAnimation carOneView;
    private CarTwoGiftAnimation carTwoView;
    private YachtGiftView yachtView;
    private AirplaneGiftAnimation airplaneView;
    private ClapGiftAnimator clapView;
    private LipsGiftAnimator lipsView;
    private SunriseGiftAnimator sunriseView;

    /**
     * Non-null while a gift is playing; enqueueGift queues new gifts behind it.
     */
    private GiftCombo currentGift;
    /**
     * The helper last dispatched; cancelHide is sent to it on detach and in clearQueue.
     */
    private GiftAnimator activeAnimator;

    private LinkedList<GiftCombo> giftQueue = new LinkedList<GiftCombo>();

    private BaseRoomActivity activity;

    public RoomFullscreenGiftView(Context context) {
        this(context, null);
    }

    public RoomFullscreenGiftView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoomFullscreenGiftView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // Walks the ContextWrapper chain until it finds a BaseRoomActivity or reaches a context
        // that is not a wrapper, so a theme wrapper around the activity is resolved in one step.
        // With no activity in the chain the field stays null.
        Context base = context;
        while (!(base instanceof BaseRoomActivity) && base instanceof ContextWrapper) {
            base = ((ContextWrapper) base).getBaseContext();
        }
        if (base instanceof BaseRoomActivity) {
            activity = (BaseRoomActivity) base;
        }
    }

    private void inflateLayout() {
        // attachToRoot true puts the layout's children directly under this view, so
        // createAnimViews can find them by id.
        LayoutInflater.from(getContext()).inflate(R.layout.room_gift_fullscreen, this, true);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    private void createAnimViews() {
        // Sizes are pixel values from the display metrics, passed to every helper together with
        // this view and that helper's child view.
        ScreenMetrics metrics = new ScreenMetrics(getContext());
        screenWidth = metrics.getDisplayMetrics().widthPixels;
        screenHeight = metrics.getDisplayMetrics().heightPixels;

        carOneView = new CarOneGiftAnimation(this, findViewById(R.id.car_one), screenWidth, screenHeight);
        // Car two has no type code of its own, so its helper plays only through
        // playComboAnimation.
        carTwoView = new CarTwoGiftAnimation(this, findViewById(R.id.car_two), screenWidth, screenHeight);
        yachtView = new YachtGiftView(this, findViewById(R.id.yacht_container), screenWidth, screenHeight);
        airplaneView = new AirplaneGiftAnimation(this, findViewById(R.id.airplane), screenWidth, screenHeight);
        clapView = new ClapGiftAnimator(this, findViewById(R.id.clap), screenWidth, screenHeight);
        lipsView = new LipsGiftAnimator(this, findViewById(R.id.lips), screenWidth, screenHeight);
        sunriseView = new SunriseGiftAnimator(this, findViewById(R.id.sunrise), screenWidth, screenHeight);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        // Only the active helper's hide is cancelled; the queue and currentGift are left as they
        // are.
        if (activeAnimator != null) {
            activeAnimator.cancelHide();
        }
    }

    /**
     * Null and any type code outside the six listed, TYPE_NONE included, give false.
     */
    public boolean isAnimatedGift(GiftCombo gift) {
        if (gift != null) {
            int type = gift.getContinued();
            if (type == TYPE_CAR_ONE || type == TYPE_AIRPLANE || type == TYPE_YACHT
                    || type == TYPE_CLAP || type == TYPE_LIPS || type == TYPE_SUNRISE) {
                return true;
            }
        }

        return false;
    }

    /**
     * 插入一个礼物。
     *
     * 当前没有礼物播放，则立即播放这个礼物；否则，缓存这个礼物
     * @param gift
     */
    public void enqueueGift(GiftCombo gift) {
        // Setup runs on the first call even when gift is null, and must be done before
        // dispatchGift uses the helpers.
        if (screenWidth == 0) {
            inflateLayout();
            createAnimViews();
        }
        if (gift == null) {
            return;
        }
        if (currentGift == null) {
            currentGift = gift;
            dispatchGift(currentGift);
        } else {
            giftQueue.addLast(gift);
        }
    }

    public void playNext() {
        GiftCombo lastGift = currentGift;
        currentGift = giftQueue.pollFirst();

        if (currentGift == null) {
            // activeAnimator is cleared only here, when nothing is left to play; activity is
            // dereferenced, so a BaseRoomActivity must have been found in the context chain.
            activeAnimator = null;
            activity.reopenGift();
        } else {
            // Combo case: the previous and next gifts are both car-one gifts from the same sender.
            // Math.random() * 3 + 1 lies in [1, 4), so the cast yields 1, 2 or 3 and the index-0
            // mapping is not reached from here. This path leaves activeAnimator unchanged.
            if (lastGift != null
                    && lastGift.getContinued() == TYPE_CAR_ONE
                    && currentGift.getContinued() == TYPE_CAR_ONE
                    && lastGift.getSourceId() == currentGift.getSourceId()) {

                int animIndex = (int)(Math.random() * 3 + 1);
                playComboAnimation(animIndex);
            } else {
                dispatchGift(currentGift);
            }
        }
    }

    /**
     * Drops waiting gifts and the current one, so the next enqueueGift plays at once;
     * activeAnimator keeps pointing at the last helper.
     */
    public void clearQueue() {
        giftQueue.clear();
        if (activeAnimator != null) {
            activeAnimator.cancelHide();
        }
        currentGift = null;
    }

    private void dispatchGift(GiftCombo gift) {
        // Car one is started with currentGift rather than gift; each caller here passes
        // currentGift, so both name the same object. A type code outside the switch plays nothing
        // and leaves activeAnimator as it was, while currentGift stays set.
        switch (gift.getContinued()) {
            case TYPE_CAR_ONE:
                activeAnimator = carOneView;
                carOneView.playDirection(0, currentGift);
                break;
            case TYPE_YACHT:
                activeAnimator = yachtView;
                yachtView.bindGift(gift);
                break;
            case TYPE_AIRPLANE:
                activeAnimator = airplaneView;
                airplaneView.bindGift(gift);
                break;
            case TYPE_CLAP:
                activeAnimator = clapView;
                clapView.bindGift(gift);
                break;
            case TYPE_LIPS:
                activeAnimator = lipsView;
                lipsView.bindGift(gift);
                break;
            case TYPE_SUNRISE:
                activeAnimator = sunriseView;
                sunriseView.bindGift(gift);
                break;
        }
    }

    /**
     * Maps comboIndex modulo 4 to a helper and direction: 0 to car one direction 0, 1 to car one
     * direction 1, 2 to car two direction 0, 3 to car two direction 1; for example 6 % 4 = 2 plays
     * car two in direction 0.
     */
    private void playComboAnimation(int comboIndex) {
        if (comboIndex % 4 == 0) {
            carOneView.playDirection(0, currentGift);
        } else if (comboIndex % 4 == 1) {
            carOneView.playDirection(1, currentGift);
        } else if (comboIndex % 4 == 2) {
            carTwoView.playDirection(0, currentGift);
        } else {
            carTwoView.playDirection(1, currentGift);
        }
    }
}
