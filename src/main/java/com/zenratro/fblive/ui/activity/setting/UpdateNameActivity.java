/*
 * Edits the current user's nickname. The field is pre-filled from UserSession.currentUser. The
 * title bar's forward button trims the text, removes carriage returns and line feeds, and rejects
 * an empty result. It finishes without a request when the nickname is unchanged, and otherwise
 * sends an update request whose reply UpdateNameCallback handles. The cleaned text stays in the
 * name field so the callback can store it after success.
 */
package com.zenratro.fblive.ui.activity.setting;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;

import com.zenratro.fblive.R;
import com.zenratro.fblive.net.http.HttpHelper;
import com.zenratro.fblive.net.http.RequestBuilder;
import com.zenratro.fblive.session.UserSession;
import com.zenratro.fblive.ui.activity.BaseActivity;
import com.zenratro.fblive.ui.view.TitleBarView;
import com.zenratro.fblive.ui.widget.DeleteEditText;

public class UpdateNameActivity extends BaseActivity implements OnClickListener
{
	private DeleteEditText nameInput;

	String name;

	/**
	 * Value of the "type" request parameter; the signature screen sends "signature" to the same
	 * endpoint.
	 */
	private static String typeKey = "nickname";

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setPageName("UpdateNameActivity");
		setContentView(R.layout.activity_update_name);

		initViews();
	}

	/**
	 * 初始化ui
	 */
	private void initViews()
	{
		TitleBarView titleBar = (TitleBarView) findViewById(R.id.title_bar);
		titleBar.getForwardTextView().setOnClickListener(this);

		nameInput = (DeleteEditText) findViewById(R.id.edt_name);

		String nickname = UserSession.currentUser.getNickname();
		// A null nickname leaves the field empty; otherwise the cursor goes to the end of the
		// text.
		if (nickname != null)
		{
			nameInput.setText(nickname);
			nameInput.setSelection(nickname.length());
		}
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.tv_forward :
				name = nameInput.getText().toString().trim();
				// Example: " Bob\r\n" trims to "Bob", and "Bo\nb" becomes "Bob" once the line
				// break is removed.
				name = name.replaceAll("\r|\n", "");
				if (TextUtils.isEmpty(name))
				{
					showToast(R.string.nickname_not_empty);
				}
				else
				{
					// An unchanged nickname closes the screen with no request and no result code.
					if (name.equals(UserSession.currentUser.getNickname()))
						finish();
					else
						submitName();
				}
				break;

			default :
				break;
		}
	}

	private void submitName()
	{
		RequestBuilder request = new RequestBuilder();
		request.setUrl("https://api.liveapp.example/user_UpdateInfo.ss");
		// Sends the login key, the field type and the new value together.
		request.putObject("u", UserSession.getLoginKey());
		request.putObject("type", typeKey);
		request.putObject("value", name);
		HttpHelper.send(request, new UpdateNameCallback(this));
	}
}
