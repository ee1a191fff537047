/*
 * Shows three sections of related users and one balance, then fetches the distribution data in one
 * request. Each section is an instance of the same included layout, so initViews looks up the
 * title, list and "more" link inside each one. It gives each list its own horizontal layout
 * manager and gives each "more" link its own listener class that holds this activity. The
 * WealthSummary, adapter and balance fields are package-private and are not assigned in this
 * class, so MyRelationDataCallback, which receives the activity, can fill them.
 */
package com.zenratro.fblive.ui.activity.user;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.zenratro.fblive.R;
import com.zenratro.fblive.model.profile.WealthSummary;
import com.zenratro.fblive.net.http.HttpHelper;
import com.zenratro.fblive.net.http.RequestBuilder;
import com.zenratro.fblive.session.UserSession;
import com.zenratro.fblive.ui.adapter.user.RelationAdapter;
import com.zenratro.fblive.ui.activity.BaseActivity;

public class MyRelationActivity extends BaseActivity {
	
	/**
	 * Level numbers for the three sections; RecommendUserActivity compares its recommendType
	 * against 1, 2 and 3 to choose the same three titles.
	 */
	public static final int RELATION_TYPE_ONE = 1;
	public static final int RELATION_TYPE_TWO = 2;
	public static final int RELATION_TYPE_THREE = 3;
	
	/**
	 * Not assigned in this class; left package-visible for the callback and listener classes.
	 */
	WealthSummary dataOne, dataTwo, dataThree;
	RelationAdapter adapterOne, adapterTwo, adapterThree;
	View recommendViewOne, recommendViewTwo, recommendViewThree;
	TextView balanceText;
	RecyclerView recyclerOne, recyclerTwo, recyclerThree;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setPageName("MyRelationActivity");
		setContentView(R.layout.activity_my_relation);
		initViews();
		loadDistribution();
	}
	
	private void initViews() {
		TextView monetaryTitleText = (TextView) findViewById(R.id.tv_monetary_title);
		monetaryTitleText.setText(R.string.reward_profit);
		balanceText = (TextView) findViewById(R.id.tv_balance);
		// Puts the shell icon on the left side of the balance text.
		balanceText.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.shell, 0, 0, 0); 
		
		
		// These three views share one layout, so their children must be looked up inside each
		// view; findViewById on the activity would return only the first match.
		recommendViewOne = findViewById(R.id.recommend_user_one);
		recommendViewTwo = findViewById(R.id.recommend_user_two);
		recommendViewThree = findViewById(R.id.recommend_user_three);

		TextView recommendTitleOne = (TextView) recommendViewOne.findViewById(R.id.tv_relation_title);
		recommendTitleOne.setText(R.string.my_recommend_user);
		
		TextView recommendTitleTwo = (TextView) recommendViewTwo.findViewById(R.id.tv_relation_title);
		recommendTitleTwo.setText(R.string.my_recommend_user_two);
		
		TextView recommendTitleThree = (TextView) recommendViewThree.findViewById(R.id.tv_relation_title);
		recommendTitleThree.setText(R.string.my_recommend_user_three);

		
		//RecyclerView for first level
		recyclerOne = (RecyclerView) recommendViewOne.findViewById(R.id.recyclerview_anchor);
		//RecyclerView for sencond level
		recyclerTwo = (RecyclerView) recommendViewTwo.findViewById(R.id.recyclerview_anchor);
		//RecycleView for third level
		recyclerThree = (RecyclerView) recommendViewThree.findViewById(R.id.recyclerview_anchor);
		LinearLayoutManager lm = new LinearLayoutManager(this);
		// 0 is LinearLayoutManager.HORIZONTAL, so each section scrolls sideways.
		lm.setOrientation(0);
		recyclerOne.setLayoutManager(lm);
		// A separate manager is needed for each list, because RecyclerView rejects a layout
		// manager already attached to another RecyclerView.
		LinearLayoutManager lm2 = new LinearLayoutManager(this);
		lm2.setOrientation(0);
		recyclerTwo.setLayoutManager(lm2);
		LinearLayoutManager lm3 = new LinearLayoutManager(this);
		lm3.setOrientation(0);
		recyclerThree.setLayoutManager(lm3);
	
		
		// The three sections use three listener classes, each constructed with this activity.
		recommendViewOne.findViewById(R.id.tv_relation_more).setOnClickListener(new MyRelationClickListener(this));
		
		recommendViewTwo.findViewById(R.id.tv_relation_more).setOnClickListener(new RecommendTypeTwoListener(this));
		
		recommendViewThree.findViewById(R.id.tv_relation_more).setOnClickListener(new RecommendTypeThreeListener(this));
	}


	private void loadDistribution() {
		RequestBuilder request = new RequestBuilder();
        request.putObject("u", UserSession.getLoginKey());
        request.setUrl("https://api.server.example/user_Dist.ss");
        // The response goes to MyRelationDataCallback, which is given this activity so it can fill
        // the section fields.
        HttpHelper.send(request, new MyRelationDataCallback(this));
	}
}
