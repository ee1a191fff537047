/*
 * A title bar with back, title and forward text views, inflated from title_bar. The constructor
 * reads the TitleBarView styleable to set the three texts and optional side icons. The back view
 * finishes the hosting activity through BackClickListener. The getters expose the views so callers
 * can change text or attach listeners.
 */
package com.zenratro.fblive.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenratro.fblive.R;

/**
 * Description:标题栏控件
 */
public class TitleBarView extends RelativeLayout {

    private TextView backTextView;
    private TextView titleTextView;
    private TextView forwardTextView;

    public TitleBarView(Context context) {
        this(context, null);
    }

    public TitleBarView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TitleBarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.title_bar, this, true);
        bindViews();
        // Reads attributes by styleable index: 0–2 are the back, title and forward texts, 3 is the
        // back icon shown at the left, and 4 is the forward icon shown at the right. These indices
        // must match the styleable's declared order.
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.TitleBarView,
                defStyleAttr, 0);

        // An unset string attribute gives null, which leaves that view with empty text.
        backTextView.setText(array.getString(0));
        titleTextView.setText(array.getString(1));
        forwardTextView.setText(array.getString(2));

        Drawable drawable = array.getDrawable(3);
        if (drawable != null) {
            backTextView.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
        }
        drawable = array.getDrawable(4);
        if (drawable != null) {
            forwardTextView.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
        }
        // The TypedArray must be recycled once every read is done.
        array.recycle();
    }

    private void bindViews() {
        // The lookups work only because inflation into this view has already happened in the
        // constructor.
        backTextView = (TextView) findViewById(R.id.tv_back);
        titleTextView = (TextView) findViewById(R.id.tv_title);
        forwardTextView = (TextView) findViewById(R.id.tv_forward);

        backTextView.setOnClickListener(new BackClickListener(this));
    }

    public TextView getBackTextView() {
        return backTextView;
    }

    public TextView getTitleTextView() {
        return titleTextView;
    }

    public TextView getForwardTextView() {
        return forwardTextView;
    }
}
