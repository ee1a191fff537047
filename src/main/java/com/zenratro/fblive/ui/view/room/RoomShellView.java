/*
 * Shows a strip with a gold amount and the user's number, and slides its two parts out in opposite
 * directions and back again when the room controls hide or return. The constructor inflates the
 * layout, binds the child views and loads four animations, so slideOut, slideIn and the setters
 * rely on construction having run bindViews and loadAnimations first.
 */
package com.zenratro.fblive.ui.view.room;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenratro.fblive.R;

public class RoomShellView extends RelativeLayout {

    int uid;
    private Animation slideLeftOut;
    private Animation slideLeftIn;
    private Animation slideRightOut;
    private Animation slideRightIn;

    private TextView goldText;
    private View shellContainer;
    private TextView idText;

    public RoomShellView(Context context) {
        this(context, null);
    }

    public RoomShellView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoomShellView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.room_shell, this);
        bindViews();
        loadAnimations();
    }

    public void bindViews() {
        goldText = (TextView) findViewById(R.id.tv_shell);
        shellContainer = findViewById(R.id.shell_container);
        idText = (TextView) findViewById(R.id.tv_id);
        // A tap anywhere on the strip goes to a listener built with this view.
        setOnClickListener(new ShellChartClickListener(this));
    }

    public void loadAnimations() {
        slideLeftOut = AnimationUtils.loadAnimation(getContext(), R.anim.slide_left_out);
        // Fill-after keeps each outgoing part at its end position after sliding out, instead of
        // snapping back; the incoming animations do not need it.
        slideLeftOut.setFillAfter(true);
        slideLeftIn = AnimationUtils.loadAnimation(getContext(), R.anim.slide_left_in);
        slideRightOut = AnimationUtils.loadAnimation(getContext(), R.anim.slide_right_out);
        slideRightOut.setFillAfter(true);
        slideRightIn = AnimationUtils.loadAnimation(getContext(), R.anim.slide_right_in);
    }

    public void slideOut() {
        // Resetting lets the same animation object replay from its start on repeated calls.
        slideLeftOut.reset();
        shellContainer.startAnimation(slideLeftOut);
        idText.startAnimation(slideRightOut);
    }

    public void setUid(int uid) {
        this.uid = uid;
        // The label prefix is joined with the number, so a uid of 42 shows as the prefix followed
        // by 42.
        String idStr = "用户号:" + uid;
        idText.setText(idStr);
    }

    public void slideIn() {
        slideLeftIn.reset();
        shellContainer.startAnimation(slideLeftIn);
        idText.startAnimation(slideRightIn);
    }

    public void setGold(long value) {
        goldText.setText(String.valueOf(value));
    }
}
