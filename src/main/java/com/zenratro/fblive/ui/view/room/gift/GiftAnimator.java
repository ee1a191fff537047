package com.zenratro.fblive.ui.view.room.gift;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.zenratro.fblive.R;
import com.zenratro.fblive.common.resources.ResourceHelper;
import com.zenratro.fblive.gift.GiftCombo;
import com.zenratro.fblive.model.UserInfo;
import com.zenratro.fblive.ui.view.room.RoomFullscreenGiftView;

/**
 * Base for full-screen gift animations. It writes the sender line, shows the root, and hides it
 * through subclass listeners or a delayed post.
 */
public abstract class GiftAnimator {
    protected RoomFullscreenGiftView giftView;
    protected View root;
    protected int width;
    protected int height;
    protected TextView text;
    /**
     * A single instance, so cancelHide removes exactly what hideAfter posted.
     */
    private Runnable hideRunnable = new HideRunnable(this);
    /**
     * Set by cancelHide and cleared by the next bindGift.
     */
    private boolean cancelled;

    public GiftAnimator(RoomFullscreenGiftView giftView, View root, int width, int height)
    {
        this.giftView = giftView;
        this.root = root;
        this.width = width;
        this.height = height;
    }

    protected void hideAfter(long delay) {
        if (!this.cancelled) {
            this.root.postDelayed(this.hideRunnable, delay);
        }
    }

    protected void hideView() {
        this.root.setVisibility(View.GONE);
        // Every hide through this path calls playNext on the gift view, unless cancelHide ended
        // the run: a cancelled animation still reports its end, which must not start the next gift.
        if (!this.cancelled) {
            this.giftView.playNext();
        }
    }

    public void bindGift(GiftCombo gift) {
        this.cancelled = false;
        UserInfo source = gift.getSource();
        // Skipped when there is no source or the subclass never set text; the root is still shown.
        if ((source != null) && (this.text != null)) {
            String username = source.getNickname();
            String sendName = "送"+gift.getName();
            SpannableStringBuilder senderLine = new SpannableStringBuilder(username+sendName);
            // The first span covers the nickname [0, len), and the second covers the rest.
            senderLine.setSpan(new ForegroundColorSpan(ResourceHelper.getColor(this.root.getContext(), R.color.room_gift_text_color)), 0, username.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            senderLine.setSpan(new ForegroundColorSpan(ResourceHelper.getColor(this.root.getContext(), R.color.room_gift_text_color)), username.length(), username.length() + sendName.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            this.text.setText(senderLine);
        }

        this.root.setVisibility(View.VISIBLE);
    }

    public void cancelHide() {
        this.cancelled = true;
        // A pending delayed hide is dropped so it cannot fire during a later gift. This path hides
        // without calling playNext.
        this.root.removeCallbacks(this.hideRunnable);
        this.root.setVisibility(View.GONE);
    }
}
