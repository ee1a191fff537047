/*
 * Feedback form. The user picks one of three types in a radio group and writes text under a length
 * limit shown in a counter, then submits it with the login key to the feedback endpoint. The
 * launching intent's feedback_type extra may preselect the type. FeedbackTypeListener,
 * FeedbackTextWatcher and FeedbackSubmitListener each receive this activity.
 */
package com.zenratro.fblive.ui.activity.setting;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.zenratro.fblive.R;
import com.zenratro.fblive.common.resources.ResourceHelper;
import com.zenratro.fblive.net.http.HttpHelper;
import com.zenratro.fblive.net.http.RequestBuilder;
import com.zenratro.fblive.session.UserSession;
import com.zenratro.fblive.ui.activity.BaseActivity;

public class FeedbackActivity extends BaseActivity {

    /**
     * Index i holds the button for type i + 1.
     */
    private RadioButton[] typeButtons = new RadioButton[3];
    TextView inputCountView; // 显示输入字数
    EditText contentEdit;
    public static final String EXTRA_FEEDBACK_TYPE = "feedback_type";
    /**
     * -1 means no type is chosen yet; submitFeedback sends whatever value this holds.
     */
    int feedbackType = -1; // 反馈类型 1,2,3
    int maxLength;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setPageName("FeedbackActivity");
        setContentView(R.layout.activity_feedback);
        initViews();
        readFeedbackType();
    }

    private void initViews() {
        inputCountView = (TextView) findViewById(R.id.tv_input_num);
        contentEdit = (EditText) findViewById(R.id.et_feedback);

        typeButtons[0] = ((RadioButton) findViewById(R.id.rb_1));
        typeButtons[1] = ((RadioButton) findViewById(R.id.rb_2));
        typeButtons[2] = ((RadioButton) findViewById(R.id.rb_3));

        findViewById(R.id.tv_submit).setOnClickListener(new FeedbackSubmitListener(this));
        ((RadioGroup) findViewById(R.id.radiogroup_feedback)).setOnCheckedChangeListener(new FeedbackTypeListener(this));

        maxLength = ResourceHelper.getInteger(this, R.integer.length_max_feedback);
        // The first counter text formats the current length, normally 0, against maxLength read
        // from resources.
        inputCountView.setText(ResourceHelper.getFormattedString(this, R.string.edit_text_length_hint, contentEdit.getText().length(), maxLength));

        contentEdit.addTextChangedListener(new FeedbackTextWatcher(this));
    }

    private void readFeedbackType() {
        Intent intent = getIntent();
        if (intent != null) {
            int typeToCheck = intent.getIntExtra(EXTRA_FEEDBACK_TYPE, -1);

            // Stored even when not positive, so a missing extra keeps feedbackType at -1.
            feedbackType = typeToCheck;
            // Positive types map to buttons at index type - 1, so type 2 checks typeButtons[1];
            // only types 1 to 3 have a button.
            if (feedbackType > 0) {
                typeButtons[typeToCheck - 1].setChecked(true);
            }
        }
    }

    void submitFeedback(String content) {
        RequestBuilder requestBuilder = new RequestBuilder();
        requestBuilder.putObject("u", UserSession.getLoginKey());
        requestBuilder.putObject("content", content);
        requestBuilder.putInt("type", feedbackType);
        requestBuilder.setUrl("http://api.app.example/user_Feedback.ss");

        HttpHelper.send(requestBuilder, new FeedbackCallback(this));
    }
}
