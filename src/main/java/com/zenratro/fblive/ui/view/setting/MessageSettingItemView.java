/*
 * Settings row that inflates setting_message_item into itself and labels it with the first
 * attribute of the MessageSettingItemView styleable. It exposes the layout's AnimCheckBox so
 * callers can read or set it.
 */
package com.zenratro.fblive.ui.view.setting;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenratro.fblive.R;
import com.zenratro.fblive.ui.widget.AnimCheckBox;

public class MessageSettingItemView extends LinearLayout {
    private String text;
    private AnimCheckBox checkBox;

    public MessageSettingItemView(Context context) {
        // The shorter constructors chain down to the three-argument one, passing null attributes
        // and style 0.
        this(context, null);
    }

    public MessageSettingItemView(Context context, AttributeSet as) {
        this(context, as, 0);
    }

    public MessageSettingItemView(Context context, AttributeSet as, int style) {
        super(context, as, style);
        LayoutInflater.from(context).inflate(R.layout.setting_message_item, this, true);
        TypedArray ta = context.obtainStyledAttributes(as, R.styleable.MessageSettingItemView, style, 0);
        // Index 0 is the first attribute declared in the styleable; the array is recycled as soon
        // as it has been read.
        text = ta.getString(0);
        ta.recycle();
        initViews();
    }

    public AnimCheckBox getSettingCheckBox() {
        return checkBox;
    }

    public void setChecked(boolean status) {
        checkBox.setChecked(status);
    }

    private void initViews() {
        // Without a label attribute, the text view keeps whatever the layout gives it.
        if (!TextUtils.isEmpty(text)) {
            TextView textView = (TextView) findViewById(R.id.tv_text);
            textView.setText(text);
        }
        checkBox = (AnimCheckBox) findViewById(R.id.cb_setting);
    }
}
