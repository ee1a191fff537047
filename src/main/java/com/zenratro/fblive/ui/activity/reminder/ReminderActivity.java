package com.zenratro.fblive.ui.activity.reminder;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zenratro.fblive.R;
import com.zenratro.fblive.ui.activity.BaseActivity;

/**
 * Dialog-style reminder screen with a message and a negative and a positive button. Subclasses
 * call initViews() from onCreate and handle both buttons in onClick.
 */
public abstract class ReminderActivity extends BaseActivity implements View.OnClickListener {

    View cancelButton;
    TextView messageView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setPageName(getClass().getSimpleName());
        setContentView(R.layout.activity_reminder);
        overridePendingTransition(R.anim.dialog_center_in, R.anim.dialog_center_out);
    }

    void initViews() {
        cancelButton = findViewById(R.id.tv_negative);
        messageView = (TextView) findViewById(R.id.tv_message);
        cancelButton.setOnClickListener(this);
        findViewById(R.id.tv_positive).setOnClickListener(this);
    }
}
