/*
 * Shows a reminder to log in first, with the cancel button hidden. The positive button opens
 * LoginActivity and the negative one closes the reminder.
 */
package com.zenratro.fblive.ui.activity.reminder;

import android.os.Bundle;
import android.view.View;

import com.zenratro.fblive.R;
import com.zenratro.fblive.util.ActivityLauncher;
import com.zenratro.fblive.ui.activity.LoginActivity;

/**
 * 提醒需要登录的界面
 */
public class NeedLoginActivity extends ReminderActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // super.initViews runs first, before cancelButton and messageView are used.
        initViews();
    }
    
    @Override
    void initViews() {
        super.initViews();
        cancelButton.setVisibility(View.GONE);
        messageView.setText("请先登录");
    }
    
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_negative) {
            finish();
        }else {
            if(v.getId() == R.id.tv_positive){
                // The reminder is not finished here, so it is still on the stack when the user
                // returns from login.
                ActivityLauncher.startActivity(this, LoginActivity.class);
                overridePendingTransition(R.anim.dialog_center_in, R.anim.dialog_center_out);
            }
        }
    }
}
