/*
 * Shows a blocking dialog with the text from the message extra. Back is ignored, and the only
 * button opens the feedback screen.
 */
package com.zenratro.fblive.ui.activity.reminder;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zenratro.fblive.R;
import com.zenratro.fblive.ui.activity.BaseActivity;
import com.zenratro.fblive.ui.activity.setting.FeedbackActivity;
import com.zenratro.fblive.util.ActivityLauncher;

public class LockActivity extends BaseActivity implements View.OnClickListener {

	private String message;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setPageName("LockActivity");

		Intent intent = getIntent();
		if (intent != null) {
			// Without an intent or extra, the message stays null and is passed to the text view as
			// is.
			message = intent.getStringExtra("message");
		}
		setContentView(R.layout.activity_lock);
		bindViews();
		this.overridePendingTransition(R.anim.dialog_center_in,
				R.anim.dialog_center_out);
	}

	private void bindViews() {
		TextView tv_msg = (TextView) findViewById(R.id.tv_msg);
		tv_msg.setText(message);
		findViewById(R.id.tv_sure).setOnClickListener(this);
	}

	@Override
	public void onBackPressed() {
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.tv_sure) {
			// This screen isn't finished, so it stays in the back stack under the feedback screen.
			ActivityLauncher.startActivity(this, FeedbackActivity.class);
			this.overridePendingTransition(R.anim.dialog_center_in,
					R.anim.dialog_center_out);
		}
	}
}
