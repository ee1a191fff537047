package com.zenratro.fblive.ui.activity.chat;

import android.os.Bundle;

import com.zenratro.fblive.ui.activity.BaseActivity;
import com.zenratro.fblive.ui.fragment.main.ChatFragment;

/**
 * Hosts a ChatFragment with the extras it was started with: the other user under
 * UserPrefsConstants.PREFS_NAME_USER_INFO and ChatFragment.chatTypeKey (1 system, 4 private).
 */
public class ChatActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setPageName("ChatActivity");
        if (savedInstanceState == null) {
            ChatFragment fragment = new ChatFragment();
            fragment.setArguments(getIntent().getExtras());
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
        }
    }
}
