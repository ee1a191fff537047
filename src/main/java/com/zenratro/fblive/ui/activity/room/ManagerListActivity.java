/*
 * Lists room admins. onCreate binds views, shows the loading state and sends the list request,
 * whose response goes to ManagerListLoadCallback. The title shows the admin count over 5.
 */
package com.zenratro.fblive.ui.activity.room;

import android.os.Bundle;

import com.zenratro.fblive.R;
import com.zenratro.fblive.model.profile.SortableUser;
import com.zenratro.fblive.net.http.HttpHelper;
import com.zenratro.fblive.net.http.RequestBuilder;
import com.zenratro.fblive.session.UserSession;
import com.zenratro.fblive.ui.activity.BaseActivity;
import com.zenratro.fblive.ui.room.BlackListAdapter;
import com.zenratro.fblive.ui.view.TitleBarView;
import com.zenratro.fblive.ui.widget.refresh.EmptyView;
import com.zenratro.fblive.ui.widget.refresh.LoadMoreView;
import com.zenratro.fblive.ui.widget.swipe.SwipeRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class ManagerListActivity extends BaseActivity {

    private SwipeRefreshListView listView;
    BlackListAdapter adapter;
    protected EmptyView emptyView;
    private TitleBarView titleBar;
    List<SortableUser> managers;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.setPageName("ManagerListActivity");
        this.setContentView(R.layout.activity_manager_list);
        this.bindViews();

        emptyView.showLoading();

        requestManagerList();
    }

    private void bindViews() {
        emptyView = (EmptyView) findViewById(R.id.emptyview);
        titleBar = (TitleBarView) this.findViewById(R.id.title_bar);
        // Starts at 0/5 until updateTitleCount runs.
        titleBar.getTitleTextView().setText("管理员 (" + 0 + "/5)");

        // The adapter starts empty, so hasManagers is false until rows are added.
        adapter = new BlackListAdapter(new ArrayList<SortableUser>(), this);
        listView = (SwipeRefreshListView) this.findViewById(R.id.lv_managerlist);
        listView.setLoadMoreView(new LoadMoreView(this));// 设置底部加载 （“更多”/“正在加载”）
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new ManagerListItemClickListener(this));
        // Taps on the empty view and row clicks go to listeners built with this activity.
        emptyView.setOnClickListener(new ManagerListRefreshListener(this));
    }


    final void requestManagerList() {
        // Posts only the login key; no paging or room id is sent.
        RequestBuilder request=new RequestBuilder();
        request.putObject("u",UserSession.getLoginKey());
        request.setUrl("http://api.service.example/live_ListRoomAdmin.ss");
        HttpHelper.send(request,new ManagerListLoadCallback(this));
    }

    final boolean hasManagers() {
        // Also false when called before bindViews creates the adapter.
        return adapter != null && adapter.getCount() > 0;
    }

    //刷新管理员数量显示
    public void updateTitleCount(List<SortableUser> managers) {
        // Counts the list passed in, not the managers field: three admins show 管理员 (3/5).
        titleBar.getTitleTextView().setText(String.valueOf("管理员 (" + managers.size() + "/5)"));
    }

}
