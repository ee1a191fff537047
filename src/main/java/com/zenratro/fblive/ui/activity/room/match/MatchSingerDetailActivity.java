/*
 * Lists a room's singers under three tabs: order, vote and promotion. Song lists are cached per
 * tab in singerCache. showTab shows the cached list and, when it is missing or empty, shows
 * loading and calls requestList. requestList picks the endpoint for currentTab and gives
 * SingerListCallback the tab it asked for. selectTab moves the highlight and the adapter's tab
 * before showing the new tab.
 */
package com.zenratro.fblive.ui.activity.room.match;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zenratro.fblive.R;
import com.zenratro.fblive.data.model.room.match.MatchSongInfo;
import com.zenratro.fblive.net.http.HttpHelper;
import com.zenratro.fblive.net.http.RequestBuilder;
import com.zenratro.fblive.network.ApiUrl;
import com.zenratro.fblive.session.UserSession;
import com.zenratro.fblive.util.ActivityLauncher;
import com.zenratro.fblive.ui.activity.BaseActivity;
import com.zenratro.fblive.ui.widget.refresh.EmptyView;
import com.zenratro.fblive.ui.widget.refresh.RefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 歌手详情
 */

public class MatchSingerDetailActivity extends BaseActivity implements View.OnClickListener {

    /**
     * These values are both indexes into tabViews and tabLines and keys in singerCache, so they
     * must stay 0 to 2.
     */
    public static final int TAB_ORDER = 0;
    public static final int TAB_VOTE = 1;
    public static final int TAB_PROMOTION = 2;

    private RefreshListView listView;
    EmptyView emptyView;

    private TextView[] tabViews = new TextView[3];
    private View[] tabLines = new View[3];

    SingerAdapter adapter;

    /**
     * This starts at TAB_ORDER to match initViews, which preselects tab 0.
     */
    int currentTab = TAB_ORDER;

    /**
     * showTab reads this; a missing or empty entry triggers a network request.
     */
    Map<Integer, List<MatchSongInfo>> singerCache = new HashMap<>();

    private long roomId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setPageName("MatchSingerDetailActivity");
        setContentView(R.layout.activity_match_singer_detail);
        Intent it = getIntent();
        if(it != null){
            // Without a "roomid" extra, roomId keeps its default of 0.
            roomId = it.getLongExtra("roomid", roomId);
        }
        initViews();
        // This needs the adapter, list and empty view from initViews; the cache is still empty, so
        // the first tab's request starts at once.
        showTab();
        overridePendingTransition(R.anim.dialog_center_in, R.anim.dialog_center_out);
    }

    private void initViews(){
        tabViews[0] = (TextView) findViewById(R.id.tv_tab_1);
        tabViews[1] = (TextView) findViewById(R.id.tv_tab_2);
        tabViews[2] = (TextView) findViewById(R.id.tv_tab_3);

        tabLines[0] = findViewById(R.id.line1);
        tabLines[1] = findViewById(R.id.line2);
        tabLines[2] = findViewById(R.id.line3);

        tabViews[0].setSelected(true);
        tabLines[0].setVisibility(View.VISIBLE);

        tabViews[0].setOnClickListener(this);
        tabViews[1].setOnClickListener(this);
        tabViews[2].setOnClickListener(this);

        findViewById(R.id.iv_close).setOnClickListener(this);

        listView = (RefreshListView) findViewById(R.id.lv_singer_detail);
        adapter = new SingerAdapter(new ArrayList<MatchSongInfo>(), this);
        listView.setAdapter(adapter);
        emptyView = (EmptyView) findViewById(R.id.emptyview);
        findViewById(R.id.layout_bottom).setOnClickListener(this);
        emptyView.setOnClickListener(new RetryClickListener(this));
    }

    private void selectTab(int tab){
        // Tapping the tab already shown does nothing, so it is not reloaded. The old tab is
        // cleared through currentTab before currentTab changes.
        if(tab != currentTab){
            tabViews[currentTab].setSelected(false);
            tabLines[currentTab].setVisibility(View.INVISIBLE);
            currentTab = tab;
            tabViews[currentTab].setSelected(true);
            tabLines[currentTab].setVisibility(View.VISIBLE);
            // The adapter learns the new tab before showTab hands it that tab's list.
            adapter.setTab(currentTab);
            showTab();
        }
    }

    final void showTab(){
        List<MatchSongInfo> singers = singerCache.get(currentTab);
        adapter.setItems(singers);
        listView.setSelection(0);
        // hasData() is read after setItems, so it reflects the tab just shown.
        emptyView.setHidden(hasData());
        // An empty list also counts as no data, so a tab whose fetch gave zero singers is
        // requested again every time it is shown.
        if(singers == null || singers.size() == 0){
            emptyView.showLoading();
            requestList();
        }
    }

    private void requestList(){
        RequestBuilder hr = new RequestBuilder();
        // The Object cast selects the putObject overload that takes an Object.
        hr.putObject("u", (Object) UserSession.getLoginKey());
        if (currentTab == TAB_ORDER) {
            hr.putObject("r", roomId);
            hr.setUrl("http://api.service.example/channel_Order.ss");
        } else if (currentTab == TAB_VOTE) {
            hr.putObject("r", roomId);
            hr.setUrl("http://api.service.example/channel_VoteRanking.ss");
        } else {
            // Only the order and vote tabs send the room id "r"; the promotion request carries
            // just "u".
            hr.setUrl("http://api.service.example/channel_PromotionSinger.ss");
        }
        // currentTab is captured now, so a reply that arrives after the user switches tabs is
        // still tied to the tab it was requested for.
        HttpHelper.send(hr, new SingerListCallback(this, currentTab));
    }

    final boolean hasData(){
        // The null check lets this be called before initViews has created the adapter.
        return adapter != null && adapter.getCount() > 0;
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.dialog_center_in, R.anim.dialog_center_out);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_close:
                finish();
                break;
            case R.id.tv_tab_1:
                selectTab(TAB_ORDER);
                break;
            case R.id.tv_tab_2:
                selectTab(TAB_VOTE);
                break;
            case R.id.tv_tab_3:
                selectTab(TAB_PROMOTION);
                break;
            case R.id.layout_bottom:
                ActivityLauncher.openWebPage(this, ApiUrl.toAbsoluteUrl("html/rank.html"));
                break;
        }
    }

}
