/*
 * Lets the user report another user. They pick one of five reasons in a radio group, type content
 * with a live length counter, and send. Separate listener classes handle reason selection and text
 * changes and keep selectedReason and the counter up to date. onClick checks both a reason and
 * content before posting the login key, target uid, reason and content.
 */
package com.zenratro.fblive.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.zenratro.fblive.R;
import com.zenratro.fblive.common.resources.ResourceHelper;
import com.zenratro.fblive.net.http.HttpHelper;
import com.zenratro.fblive.net.http.RequestBuilder;
import com.zenratro.fblive.session.UserSession;

public class ReportActivity extends BaseActivity implements View.OnClickListener {

	private int reportUid;
	TextView inputCountText;
	private EditText contentInput;
	private RadioButton[] reasonButtons = new RadioButton[5];
	/**
	 * -1 means no reason is chosen; onClick refuses to send while it is negative.
	 */
	int selectedReason = -1;
	int maxLength;
	private RadioGroup.OnCheckedChangeListener checkedListener = new ReportCheckedChangeListener(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setPageName("ReportActivity");
		setContentView(R.layout.activity_report);
		// If the extra is absent, the field's current value, 0, is kept.
		reportUid = getIntent().getIntExtra("reportUid", reportUid);
		initViews();
	}

	private void initViews() {
		inputCountText = (TextView) findViewById(R.id.tv_input_num);
		contentInput = (EditText) findViewById(R.id.edt_content);
		reasonButtons[0] = (RadioButton) findViewById(R.id.rb_1);
		reasonButtons[1] = (RadioButton) findViewById(R.id.rb_2);
		reasonButtons[2] = (RadioButton) findViewById(R.id.rb_3);
		reasonButtons[3] = (RadioButton) findViewById(R.id.rb_4);
		reasonButtons[4] = (RadioButton) findViewById(R.id.rb_5);
		findViewById(R.id.tv_send).setOnClickListener(this);
		((RadioGroup) findViewById(R.id.radiogroup_report)).setOnCheckedChangeListener(checkedListener);
		// The counter starts as the current text length against the configured maximum, for
		// example 0 against that maximum.
		maxLength = ResourceHelper.getInteger(this, R.integer.length_max_report);
		inputCountText.setText(ResourceHelper.getFormattedString(this, R.string.edit_text_length_hint, contentInput.getText().length(), maxLength));
		contentInput.addTextChangedListener(new ReportTextWatcher(this));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.tv_send:
				// The reason is checked before the content, so when both are missing only the
				// reason toast appears.
				if (selectedReason < 0) {
					showToast(R.string.please_report_select_reason);
					return;
				}
				if (TextUtils.isEmpty(contentInput.getText())) {
					showToast(R.string.please_report_input_content);
					return;
				}
				RequestBuilder builder = new RequestBuilder();
				builder.putObject("u", UserSession.getLoginKey());
				builder.putInt("tu", reportUid);
				builder.putInt("type", selectedReason);
				builder.putObject("content", contentInput.getText().toString());
				builder.setUrl("http://api.service.example/user_Report.ss");
				HttpHelper.send(builder, new ReportResponseCallback(this));
				break;

			default:
				break;
		}
	}
}
