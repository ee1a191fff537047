/*
 * Lets the user edit a city name and returns it to the caller as the "city" extra of a RESULT_OK
 * intent. onCreate reads the length limit, wires the views, then pre-fills the input from the
 * incoming "city" extra unless it equals the input_area string. A text watcher keeps a
 * current-of-max counter in cityCountView. The title bar's forward button cleans the text and
 * finishes with the result.
 */
package com.zenratro.fblive.ui.activity.setting;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.zenratro.fblive.R;
import com.zenratro.fblive.common.resources.ResourceHelper;
import com.zenratro.fblive.ui.activity.BaseActivity;
import com.zenratro.fblive.ui.view.TitleBarView;
import com.zenratro.fblive.ui.widget.DeleteEditText;
import com.zenratro.fblive.util.WhitespaceStripper;

public class UpdateAreaActivity extends BaseActivity implements OnClickListener {
	private DeleteEditText cityInput;
	private String city;

	TextView cityCountView;
	int maxLength;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setPageName("UpdateAreaActivity");
		setContentView(R.layout.activity_update_area);
		// Must be read before initViews, which formats maxLength into the counter text straight
		// away.
		maxLength = ResourceHelper.getInteger(this, R.integer.length_max_custom_city);
		initViews();
		Intent intent = getIntent();
		// An incoming city equal to the input_area string counts as no city and is not copied into
		// the field.
		if (intent != null && !getResources().getString(R.string.input_area).equals(intent.getStringExtra("city"))) {
			cityInput.setText(intent.getStringExtra("city"));
			// Puts the cursor after the pre-filled text.
			cityInput.setSelection(cityInput.getEditableText().length());
		}
	}

	/**
	 * 初始化ui
	 */
	private void initViews() {
		TitleBarView titleBar = (TitleBarView) findViewById(R.id.title_bar);
		titleBar.getForwardTextView().setOnClickListener(this);
		cityCountView = (TextView) findViewById(R.id.tv_input_num);
		cityInput = (DeleteEditText) findViewById(R.id.edt_city);

		// The counter starts at the field's current length; the watcher added below updates it,
		// including when onCreate later fills in the city.
		cityCountView.setText(ResourceHelper.getFormattedString(this, R.string.edit_text_length_hint, cityInput
				.getEditableText().length(), maxLength));
		cityInput.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				cityCountView.setText(ResourceHelper.getFormattedString(UpdateAreaActivity.this,
						R.string.edit_text_length_hint, s.length(), maxLength));
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_forward:
			// trim drops leading and trailing whitespace before WhitespaceStripper.stripWhitespace
			// handles the rest; an empty result is still returned with RESULT_OK.
			city = cityInput.getText().toString().trim();
			city = WhitespaceStripper.stripWhitespace(city);
			Intent intent = new Intent();
			intent.putExtra("city", city);
			setResult(RESULT_OK, intent);
			finish();
			break;
		default:
			break;
		}
	}
}
