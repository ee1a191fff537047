/*
 * Shows a user's profile page: a header fragment on top and a three-tab pager of works, fans and
 * followed users below. onCreate reads the target user id, builds the views and fragments,
 * requests the profile from the server and registers a follow-event listener. The request
 * callback, page listener, offset listener and event listener are separate classes holding this
 * activity, and they reach its package-visible fields such as userInfo, fansNumText and
 * collapseRange. When the shown user is the logged-in user, the "more" menu and the footer are
 * hidden.
 */
package com.zenratro.fblive.ui.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.zenratro.fblive.R;
import com.zenratro.fblive.common.share.ShareContent;
import com.zenratro.fblive.common.share.ShareManager;
import com.zenratro.fblive.model.profile.OtherUserProfile;
import com.zenratro.fblive.net.http.HttpHelper;
import com.zenratro.fblive.net.http.RequestBuilder;
import com.zenratro.fblive.session.UserSession;
import com.zenratro.fblive.event.EventPoster;
import com.zenratro.fblive.event.user.UserEventSubscriber;
import com.zenratro.fblive.ui.activity.BaseActivity;
import com.zenratro.fblive.ui.adapter.TabFragmentAdapter;
import com.zenratro.fblive.ui.popup.UserMoreMenu;
import com.zenratro.fblive.ui.room.manage.SharePopupWindow;
import com.zenratro.fblive.ui.user.home.UserFansFragment;
import com.zenratro.fblive.ui.user.home.UserFollowFragment;
import com.zenratro.fblive.ui.user.home.UserHeaderFragment;
import com.zenratro.fblive.ui.user.home.UserWorksFragment;
import com.zenratro.fblive.ui.view.user.UserHomeFooterView;
import com.zenratro.fblive.ui.widget.refresh.EmptyView;
import com.zenratro.fblive.ui.widget.swipe.CustomSwipeToRefresh;
import com.zenratro.fblive.util.ScreenMetrics;

import java.util.ArrayList;

//
//	订阅事件并且刷新UI
//
public class UserHomeActivity extends BaseActivity implements View.OnClickListener
{
	/**
	 * Intent keys: an int user id (required) and a boolean that is only stored and exposed through
	 * getChatFlag.
	 */
	public static String userIdExtra = "user_id";
	public static String chatIdExtra = "chat_id";
	private boolean chatFlag=false;

	TextView titleText;

	View indicatorLine;

	private ViewPager viewPager;

	TextView fansNumText;

	private TextView moreText;

	private EmptyView emptyView;

	FrameLayout titleBarLayout;

	CustomSwipeToRefresh swipeRefresh;

	UserHomeFooterView footerView;

	UserHeaderFragment headerFragment;
	
	private UserMoreMenu morePopup;

	UserFansFragment fansFragment;

	private UserWorksFragment worksFragment;

	UserFollowFragment concernFragment;
	
	int userId;

	int tabWidth;

	OtherUserProfile userInfo;

	private SharePopupWindow sharePopup;
	
	private ShareManager activityResultHelper;

	private Bundle fragmentArgs;

	private ArrayList<Fragment> fragments;
	
	/**
	 * Created at field initialisation, so each listener already holds this activity before
	 * onCreate runs.
	 */
	private ViewPager.OnPageChangeListener pageChangeListener = new UserHomePageChangeListener(this);

	private UserEventSubscriber eventListener = new UserHomeFollowEventListener(this);

	Integer collapseRange;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setPageName("UserHomeActivity");
		setContentView(R.layout.activity_user_home);

		Intent intent = getIntent();
		if (intent != null)
		{
			// A missing extra yields 0, which the check below treats as "no user".
			userId = intent.getIntExtra(userIdExtra, 0);
			chatFlag=intent.getBooleanExtra(chatIdExtra,false);
		}
		
		// With no user id the activity finishes without building views or registering the event
		// listener.
		if (userId == 0)
		{
			finish();
		}
		else
		{
			// Created before initViews so the share popup and onActivityResult can always use it.
			activityResultHelper=new ShareManager(this);
			initViews();
			setupFragments();
			loadUserInfo();
			
			EventPoster.register(eventListener);
		}
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		
		EventPoster.unregister(eventListener);
	}

	private void initViews()
	{
		swipeRefresh = (CustomSwipeToRefresh) findViewById(R.id.swipe);

		// setup loading indicator
		swipeRefresh.setColorSchemeResources(R.color.list_bg);

		headerFragment = new UserHeaderFragment();
		// The header fragment is added straight into R.id.view_container, separately from the
		// pager.
		headerFragment.setPendingLoad(false);
		getSupportFragmentManager().beginTransaction().add(R.id.view_container, headerFragment).commit();

		titleBarLayout = (FrameLayout) findViewById(R.id.fl_title_bar);
		titleText = (TextView) findViewById(R.id.tv_title);
		moreText = (TextView) findViewById(R.id.tv_more);
		emptyView = (EmptyView) findViewById(R.id.emptyview);
		viewPager = (ViewPager) findViewById(R.id.viewpager_user);
		footerView = (UserHomeFooterView) findViewById(R.id.footerview_head);
		fansNumText = (TextView) findViewById(R.id.tv_fans_num);

		moreText.setVisibility(UserSession.isUserId(userId) ? View.GONE : View.VISIBLE);

		footerView.setVisibility(UserSession.isUserId(userId) ? View.GONE : View.VISIBLE);

		if (UserSession.isUserId(userId))
		{
			viewPager.setPadding(0, 0, 0, 0);
		}
		else
		{
			ScreenMetrics sm = new ScreenMetrics(this);
			// When the footer is shown, the pager keeps a 52dp bottom padding so its last rows can
			// scroll above it.
			viewPager.setPadding(0, 0, 0, sm.dpToPx(52.0F));
		}

		// setup indicator
		indicatorLine = findViewById(R.id.view_line);
		// Each of the three tabs gets a third of the screen width, for example 1080 px gives a 360
		// px indicator line.
		tabWidth = new ScreenMetrics(this).getDisplayMetrics().widthPixels / 3;

		ViewGroup.LayoutParams lineParams = indicatorLine.getLayoutParams();
		lineParams.width = tabWidth;
		indicatorLine.setLayoutParams(lineParams);

		// Marks the works tab as selected to match pager item 0 set in setupFragments.
		findViewById(R.id.ll_works).setSelected(true);

		findViewById(R.id.ll_works).setOnClickListener(this);

		findViewById(R.id.ll_concern).setOnClickListener(this);

		findViewById(R.id.ll_fans).setOnClickListener(this);

		findViewById(R.id.tv_back).setOnClickListener(this);

		moreText.setOnClickListener(this);
		
		swipeRefresh.setOnRefreshListener(new UserHomeSwipeRefreshListener(this));
		
		AppBarLayout layout=(AppBarLayout)findViewById(R.id.app_bar);
		layout.addOnOffsetChangedListener(new UserHomeOffsetChangedListener(this));
	}

	private void setupFragments()
	{
		fragments = new ArrayList<Fragment>();
		// The same argument Bundle, holding the target id as "toUid", is passed to all three
		// fragments.
		fragmentArgs = new Bundle();
		fragmentArgs.putInt("toUid", userId);

		fansFragment = new UserFansFragment();
		fansFragment.setArguments(fragmentArgs);
		// All three fragments share one EmptyView.
		fansFragment.setEmptyView(emptyView);

		worksFragment = new UserWorksFragment();
		worksFragment.setArguments(fragmentArgs);
		worksFragment.setEmptyView(emptyView);

		concernFragment = new UserFollowFragment();
		concernFragment.setArguments(fragmentArgs);
		concernFragment.setEmptyView(emptyView);

		// The add order fixes the page indices used in onClick: works 0, fans 1, followed users 2.
		fragments.add(worksFragment);
		fragments.add(fansFragment);
		fragments.add(concernFragment);

		viewPager.setAdapter(new TabFragmentAdapter(getSupportFragmentManager(), fragments));
		viewPager.setCurrentItem(0);
		titleText.setText(R.string.works);

		viewPager.addOnPageChangeListener(pageChangeListener);
	}

	final void loadUserInfo()
	{
		RequestBuilder builder = new RequestBuilder();
		// The request sends "u", the login key, and "tu", the profile's user id;
		// UserHomeInfoCallback handles the reply.
		builder.putObject("u", UserSession.getLoginKey());
		builder.putInt("tu", userId);
		builder.setUrl("https://api.liveapp.example/user_TouserInfo.ss");

		HttpHelper.send(builder, new UserHomeInfoCallback(this));
	}

	/**
	 * Fills the works, followed and fan counters from the profile and passes it to the footer
	 * view.
	 */
	void updateUserStats(OtherUserProfile user)
	{
		((TextView) findViewById(R.id.tv_works_num)).setText(String.valueOf(user.getMvs()));
		((TextView) findViewById(R.id.tv_concern_num)).setText(String.valueOf(user.getConcerns()));
		fansNumText.setText(String.valueOf(user.getFans()));

		footerView.setVisitor(user);
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.ll_works:
			viewPager.setCurrentItem(0);
			break;

		case R.id.ll_fans:
			viewPager.setCurrentItem(1);
			break;

		case R.id.ll_concern:
			viewPager.setCurrentItem(2);
			break;

		case R.id.tv_back:
			finish();
			break;

		case R.id.tv_more:
			// The menu opens only after the profile has loaded; it is built once, then rebound to
			// the current profile on every tap.
			if (userInfo != null)
			{
				if (morePopup == null)
				{
					morePopup = new UserMoreMenu(this);
				}

				morePopup.bindUser(userInfo, userId);
				morePopup.showAtLocation(footerView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			}
			break;
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// Forwards results to the ShareManager so that shares started from the share popup can
		// finish.
		activityResultHelper.onActivityResult(requestCode, resultCode, data);
	}

	public void showSharePopup(ShareContent shareContent)
	{
		// Built on first use and reused afterwards; the content is replaced on every call.
		if (sharePopup == null)
		{
			sharePopup = new SharePopupWindow(this,activityResultHelper);
		}

		sharePopup.setShareContent(shareContent);
		sharePopup.showAtLocation(footerView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}

	public boolean getChatFlag() {
		return chatFlag;
	}
}
