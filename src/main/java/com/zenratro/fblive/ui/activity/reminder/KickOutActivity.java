/*
 * Shows a dialog-style screen that the back key can't dismiss. With the is_kick_out extra true or
 * absent, it offers quit, which logs out, and confirm, which starts auto-login and closes. With
 * the extra false, it becomes a login-invalid notice whose single button logs out.
 */
package com.zenratro.fblive.ui.activity.reminder;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zenratro.fblive.R;
import com.zenratro.fblive.session.UserSession;
import com.zenratro.fblive.ui.activity.BaseActivity;
import com.zenratro.fblive.ui.activity.MainActivity;

public class KickOutActivity extends BaseActivity implements View.OnClickListener {

	private boolean isKickOut = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setPageName("KickOutActivity");

		Intent intent = getIntent();
		if (intent != null) {
			isKickOut = intent.getBooleanExtra("is_kick_out", true);
		}
		// A login-invalid notice with no main activity instance finishes at once, before any
		// layout is set or views bound.
		if (!isKickOut && MainActivity.getInstance() == null) {
			finish();
		} else {
			setContentView(R.layout.activity_kick_out);
			bindViews();
			this.overridePendingTransition(R.anim.dialog_center_in,
					R.anim.dialog_center_out);
		}
	}

	private void bindViews() {
		TextView tv_quit = (TextView) findViewById(R.id.tv_quit);
		TextView tv_title = (TextView) findViewById(R.id.tv_title);
		TextView tv_msg = (TextView) findViewById(R.id.tv_msg);
		tv_quit.setOnClickListener(this);

		findViewById(R.id.tv_sure).setOnClickListener(this);

		// Notice mode hides the confirm button and its divider and reuses the quit button as
		// re-login with another background.
		if (!isKickOut) {
			findViewById(R.id.tv_sure).setVisibility(View.GONE);
			findViewById(R.id.line1).setVisibility(View.GONE);
			tv_title.setText(R.string.login_invalid_title);
			tv_msg.setText(R.string.login_invalid_msg);
			tv_quit.setText(R.string.re_login);
			tv_quit.setBackgroundResource(R.drawable.dialog_bottom_button_selector);
		}
	}

	@Override
	public void onBackPressed() {
	}

	@Override
	public void onClick(View v) {
		// Quit calls logout but doesn't finish this screen here; confirm finishes it after
		// starting auto-login.
		if (v.getId() == R.id.tv_quit) {
			UserSession.logout(this);
			this.overridePendingTransition(R.anim.dialog_center_in,
					R.anim.dialog_center_out);
		} else if (v.getId() == R.id.tv_sure) {
			UserSession.startAutoLogin();
			this.finish();
			this.overridePendingTransition(R.anim.dialog_center_in,
					R.anim.dialog_center_out);
		}
	}
}
