/*
 * Base screen for paged search. onCreate inflates the shared search layout, wires the edit box,
 * the button and the refreshable list to package listeners, and then lets the subclass install its
 * adapter. Subclasses supply the adapter and two request methods. page is the shared cursor that
 * loadNextPage advances and that response handlers send or step back.
 */
package com.zenratro.fblive.ui.activity.search;

import android.os.Bundle;
import android.widget.TextView;

import com.zenratro.fblive.R;
import com.zenratro.fblive.ui.activity.BaseActivity;
import com.zenratro.fblive.ui.adapter.BaseListAdapter;
import com.zenratro.fblive.ui.widget.DeleteEditText;
import com.zenratro.fblive.ui.widget.refresh.LoadMoreView;
import com.zenratro.fblive.ui.widget.refresh.RefreshListView;

import java.util.List;

public abstract class BaseSearchActivity<T extends BaseListAdapter> extends BaseActivity {

    protected DeleteEditText searchEdit;
    TextView searchButton;
    public T adapter;
    public RefreshListView listView;
    /**
     * Current result page, starting at 1; subclasses advance it before asking for more, and a
     * handler may step it back.
     */
    protected int page = 1;
    public TextView emptyHintView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        initViews();
    }

    private void initViews() {
        searchEdit = (DeleteEditText) findViewById(R.id.edt_search);
        searchButton = (TextView) findViewById(R.id.tv_search_user);
        emptyHintView = (TextView) findViewById(R.id.tv_not_message);

        listView = (RefreshListView) findViewById(R.id.lv_search);
        listView.setLoadMoreView(new LoadMoreView(this));
        listView.setOnLoadListener(new SearchLoadListener(this));

        searchButton.setOnClickListener(new SearchBackClickListener(this));
        searchEdit.addTextChangedListener(new SearchTextWatcher(this));

        // Runs last so the subclass can attach its adapter to listView and adjust searchEdit, both
        // assigned above.
        setupAdapter();
    }

    protected void clearResults() {
        if (adapter != null) {
            adapter.setItems((List) null);
        }
    }

    protected abstract void loadNextPage(String searchQuery);

    protected abstract void fetchPage(String searchQuery);

    protected abstract void setupAdapter();
}
