/*
 * Shows a list of recommended users that can be followed all at once. onCreate sets a per-user
 * "fb_lunch" preference to true, shows the loading state and requests the list.
 * UserRecommendLoadCallback is expected to fill recommendUsers and adapter. The "add all" button
 * toggles every row, and the follow button submits the selection and closes.
 */
package com.zenratro.fblive.ui.activity.user;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zenratro.fblive.R;
import com.zenratro.fblive.model.profile.SortableUser;
import com.zenratro.fblive.net.http.HttpHelper;
import com.zenratro.fblive.net.http.RequestBuilder;
import com.zenratro.fblive.session.UserSession;
import com.zenratro.fblive.ui.activity.BaseActivity;
import com.zenratro.fblive.ui.adapter.user.RecommendUserAdapter;
import com.zenratro.fblive.ui.widget.refresh.EmptyView;
import com.zenratro.fblive.util.PrefsHelper;

import java.util.List;

public class UserRecommendActivity extends BaseActivity implements View.OnClickListener
{
	EmptyView emptyView;

	ListView listView;

	private TextView addAllText;

	FrameLayout addAllLayout;

	List<SortableUser> recommendUsers;

	RecommendUserAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setPageName("UserRecommendActivity");
		setContentView(R.layout.activity_user_recommend);

		initViews();
		PrefsHelper prefs = new PrefsHelper(this);
		// The key is "fb_lunch" followed by the logged-in user id, so the flag is kept separately
		// for each account.
		prefs.putBoolean("fb_lunch" + UserSession.getUserId(), true);
		emptyView.showLoading();
		loadRecommendUsers();
	}

	private void initViews()
	{
		emptyView = (EmptyView) findViewById(R.id.emptyview);
		listView = (ListView) findViewById(R.id.lv_user_recommend);
		addAllText = (TextView) findViewById(R.id.tv_all_add);
		addAllLayout = (FrameLayout) findViewById(R.id.fl_add_all);
		findViewById(R.id.fl_concern).setOnClickListener(this);
		addAllText.setOnClickListener(this);
		emptyView.setOnClickListener(new UserRecommendRetryListener(this));
	}

	final void loadRecommendUsers()
	{
		RequestBuilder builder = new RequestBuilder();
		// The request sends no parameters, not even the login key.
		builder.setUrl("http://api.liveapp.example/user_Recommend.ss");
		HttpHelper.send(builder, new UserRecommendLoadCallback(this));
	}

	/**
	 * The button is selected only when every user is marked loaded. One unmarked user clears it,
	 * and an empty list leaves it selected.
	 */
	public void updateAddAllState(List<SortableUser> users)
	{
		boolean allChecked = true;
		for (int i = 0; i < users.size(); i++)
		{
			if (!users.get(i).loaded)
			{
				allChecked = false;
				break;
			}
		}
		addAllText.setSelected(allChecked);
	}

	final boolean hasUsers()
	{
		return adapter != null && adapter.getCount() > 0;
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.fl_concern:
			if (adapter != null)
			{
				// The selection is submitted only when the list has loaded; the activity closes
				// either way.
				adapter.submitSelection();
			}

			finish();
			break;

		case R.id.tv_all_add:
			// Passes the opposite of the button's current state, so a selected button deselects
			// every row.
			adapter.selectAll(!addAllText.isSelected());
			break;
		}
	}
}
