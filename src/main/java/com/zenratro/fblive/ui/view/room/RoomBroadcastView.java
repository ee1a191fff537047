/*
 * Plays room broadcast messages one at a time over a background strip. showGiftBroadcast builds a
 * coloured message, and enqueueBroadcast either shows it at once or queues it. displayBroadcast
 * starts the background slide-in, and the listeners and task made in the constructor take over
 * from there. showNextBroadcast pulls the next queued message or hides the view when none is left.
 * currentText is non-null while a message occupies the view, and that keeps later messages waiting
 * in pendingBroadcasts.
 */
package com.zenratro.fblive.ui.view.room;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenratro.fblive.R;
import com.zenratro.fblive.common.resources.ResourceHelper;
import com.zenratro.fblive.gift.GiftCombo;
import com.zenratro.fblive.util.TextTruncator;

import java.util.LinkedList;

/**
 * 广播消息的view
 */
public class RoomBroadcastView extends FrameLayout {

    private ImageView bgImage;
    ImageView indicatorImage;
    TextView  contentText;
    /**
     * FIFO of messages waiting for the view; enqueueBroadcast fills it and showNextBroadcast
     * drains it.
     */
    private LinkedList<SpannableStringBuilder> pendingBroadcasts;

    CharSequence currentText;
    Animation     slideInAnimation;
    Animation     slideOutAnimation;
    AnimatorSet   fadeAnimator;
    /**
     * Reset to 0 for each new message.
     */
    int             repeatState;
    private Animation.AnimationListener animationListener;
    Runnable nextBroadcastTask;

    public RoomBroadcastView(Context context) {
        this(context, null);
    }

    public RoomBroadcastView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoomBroadcastView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The listeners and task are created before initAnimations, which attaches
        // animationListener to both slides.
        animationListener = new BroadcastAnimationListener(this);
        nextBroadcastTask = new BroadcastTypewriterTask(this);
        pendingBroadcasts = new LinkedList<>();
        LayoutInflater.from(context).inflate(R.layout.room_broadcast, this);
        findViews();
        initAnimations();
    }

    private void findViews() {
        bgImage = ((ImageView) findViewById(R.id.iv_broadcast_bg));
        indicatorImage = ((ImageView) findViewById(R.id.iv_broadcast_indicate));
        contentText = ((TextView) findViewById(R.id.tv_broadcast_content));
    }

    private void initAnimations() {
        // The background moves in from one own-width to the left to its resting place over 600 ms.
        slideInAnimation = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, -1.0f, TranslateAnimation.RELATIVE_TO_SELF, 0.0f, TranslateAnimation.RELATIVE_TO_SELF, 0.0f, TranslateAnimation.RELATIVE_TO_SELF, 0.0f);
        slideInAnimation.setDuration(600);
        slideInAnimation.setInterpolator(new LinearInterpolator());
        slideInAnimation.setAnimationListener(animationListener);
        // Moves from one own-width left to one parent-width right; repeat count 1 plays it twice,
        // 1200 ms in all.
        slideOutAnimation = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, -1.0f, TranslateAnimation.RELATIVE_TO_PARENT, 1.0f, TranslateAnimation.RELATIVE_TO_SELF, 0.0f, TranslateAnimation.RELATIVE_TO_SELF, 0.0f);
        slideOutAnimation.setDuration(600);
        slideOutAnimation.setRepeatCount(1);
        slideOutAnimation.setInterpolator(new LinearInterpolator());
        slideOutAnimation.setAnimationListener(animationListener);
        ObjectAnimator bgAnimator = ObjectAnimator.ofFloat(bgImage, ALPHA, new float[]{1.0f, 0.0f});
        bgAnimator.setDuration(300);
        ObjectAnimator contentAnimatorIn = ObjectAnimator.ofFloat(contentText, ALPHA, new float[]{1.0f, 1.0f});
        contentAnimatorIn.setDuration(100);
        ObjectAnimator contentAnimatorOut = ObjectAnimator.ofFloat(contentText, ALPHA, new float[]{1.0f, 0.0f});
        contentAnimatorOut.setDuration(300);
        fadeAnimator = new AnimatorSet();
        // The background fades from 1 to 0 over 300 ms while the content holds full alpha for 100
        // ms. The content then fades from 1 to 0 over 300 ms, ending at 400 ms.
        fadeAnimator.play(bgAnimator).with(contentAnimatorIn);
        fadeAnimator.play(contentAnimatorIn).before(contentAnimatorOut);
        fadeAnimator.setInterpolator(new LinearInterpolator());
        fadeAnimator.addListener(new BroadcastEndListener(this));
    }

    public void showGiftBroadcast(GiftCombo gift) {
        // Both names come from the gift source's nickname, cut by TextTruncator with a limit of 5.
        String fromName = TextTruncator.truncate(gift.getSource().getNickname(), 5);
        String sendeName = TextTruncator.truncate(gift.getSource().getNickname(), 5);
        String fromTo = "送";
        String giftName = gift.getName();

        String beforeStr = fromName + fromTo + sendeName + giftName;
        SpannableStringBuilder builder = new SpannableStringBuilder(beforeStr);
        ForegroundColorSpan from = new ForegroundColorSpan(ResourceHelper.getColor(getContext(), R.color.room_chat_text_user_name));
        // Span bounds are char offsets into beforeStr. With 5-char names and the 1-char "送", the
        // first span covers 0 to 5, send moves to 6 then 11, and the second span covers 6 to 11;
        // the gift name stays uncoloured.
        int send = fromName.length();
        builder.setSpan(from, 0, send, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        send = send + fromTo.length();
        ForegroundColorSpan deco = new ForegroundColorSpan(ResourceHelper.getColor(getContext(), R.color.room_chat_text_user_name));
        send = send + sendeName.length();
        builder.setSpan(deco, send - sendeName.length(), send, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        enqueueBroadcast(builder);
    }

    private void enqueueBroadcast(SpannableStringBuilder ssb) {
        if (ssb != null) {
            // Showing at once only when nothing is on screen and nothing is waiting keeps messages
            // in arrival order.
            if (currentText == null && pendingBroadcasts.size() <= 0) {
                displayBroadcast(ssb);
            } else {
                pendingBroadcasts.addLast(ssb);
            }
        }
    }

    private void displayBroadcast(SpannableStringBuilder ssb) {
        currentText = ssb;
        // Alphas are restored because fadeAnimator ends both views at 0.
        bgImage.setAlpha(1.0f);
        contentText.setAlpha(1.0f);
        repeatState = 0;
        // Text is cleared here; this method does not put currentText into contentText.
        contentText.setText("");
        bgImage.startAnimation(slideInAnimation);
        indicatorImage.setVisibility(View.GONE);
        setVisibility(View.VISIBLE);
    }

    final void showNextBroadcast() {
        SpannableStringBuilder ssb = pendingBroadcasts.pollFirst();
        // Cleared before the check, so enqueueBroadcast sees an idle view once the queue is empty.
        currentText = null;
        if (ssb != null) {
            displayBroadcast(ssb);
        } else {
            setVisibility(View.GONE);
        }
    }
}
