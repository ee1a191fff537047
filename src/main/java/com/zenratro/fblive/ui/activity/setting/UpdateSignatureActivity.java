/*
 * Edits the current user's signature with a live current-of-max length counter. onCreate reads
 * length_max_signature before initViews so the counter can use it. initViews pre-fills the field
 * from UserSession.currentUser, sets the counter and cursor, then attaches the watcher. The
 * forward button trims the text and removes line breaks. It finishes when the text matches the
 * stored signature, and otherwise sends an update that UpdateSignatureCallback handles by reading
 * the signature field.
 */
package com.zenratro.fblive.ui.activity.setting;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.TextView;

import com.zenratro.fblive.R;
import com.zenratro.fblive.common.resources.ResourceHelper;
import com.zenratro.fblive.net.http.HttpHelper;
import com.zenratro.fblive.net.http.RequestBuilder;
import com.zenratro.fblive.session.UserSession;
import com.zenratro.fblive.ui.activity.BaseActivity;
import com.zenratro.fblive.ui.view.TitleBarView;

public class UpdateSignatureActivity extends BaseActivity implements OnClickListener {
	private EditText signatureInput;

	TextView countView;
	String signature;

	int maxLength;

	private static String typeKey = "signature";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setPageName("UpdateSignatureActivity");
		setContentView(R.layout.activity_update_signature);
		maxLength = ResourceHelper.getInteger(this, R.integer.length_max_signature);
		initViews();
	}

	/**
	 * 初始化ui
	 */
	private void initViews() {
		TitleBarView titleBar = (TitleBarView) findViewById(R.id.title_bar);
		titleBar.getForwardTextView().setOnClickListener(this);
		countView = (TextView) findViewById(R.id.tv_input_num);
		signatureInput = (EditText) findViewById(R.id.edt_signature);

		// This local shadows the signature field, which is set only on click.
		String signature = UserSession.currentUser.getSignature();
		signatureInput.setText(signature);
		// The counter is set by hand here because the watcher is attached only afterwards and so
		// never saw the setText above.
		countView.setText(ResourceHelper.getFormattedString(this, R.string.edit_text_length_hint, signatureInput.getEditableText().length(), maxLength));
		signatureInput.setSelection(signatureInput.getEditableText().length());
		signatureInput.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {}

			@Override
			public void beforeTextChanged(CharSequence text, int start, int count, int after) {}

			@Override
			public void afterTextChanged(Editable s) {
				// Example: 15 characters with a maxLength of 30 passes 15 and 30 as the format
				// arguments.
				countView.setText(ResourceHelper.getFormattedString(UpdateSignatureActivity.this, R.string.edit_text_length_hint, s.length(), maxLength));
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_forward:
			signature = signatureInput.getText().toString().trim();
			// Unlike the nickname screen, an empty signature is not rejected and is sent as is.
			signature = signature.replaceAll("\r|\n", "");
			// Example: a stored signature "hi" and input " hi\n" both clean to "hi", so the screen
			// closes with no request.
			if (signature.equals(UserSession.currentUser.getSignature()))
				finish();
			else
				submitSignature();
			break;

		default:
			break;
		}
	}

	private void submitSignature() {
		RequestBuilder request = new RequestBuilder();
		request.setUrl("https://api.liveapp.example/user_UpdateInfo.ss");
		// Same endpoint and parameters as the nickname update, with "signature" as the type.
		request.putObject("u", UserSession.getLoginKey());
		request.putObject("type", typeKey);
		request.putObject("value", signature);
		HttpHelper.send(request, new UpdateSignatureCallback(this));
	}
}
