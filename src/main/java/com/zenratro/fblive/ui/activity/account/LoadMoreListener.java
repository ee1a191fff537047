/*
 * Passes the list's load-more event on to a history screen: each onLoad from the RefreshListView
 * calls that activity's loadMore, which a subclass implements.
 */
package com.zenratro.fblive.ui.activity.account;

import com.zenratro.fblive.ui.widget.refresh.OnLoadListener;
import com.zenratro.fblive.ui.widget.refresh.RefreshListView;

class LoadMoreListener
  implements OnLoadListener<RefreshListView>
{
  final BaseHistoryActivity historyActivity;

  LoadMoreListener(BaseHistoryActivity historyActivity)
  {
    this.historyActivity = historyActivity;
  }

  @Override
  public void onLoad(RefreshListView listView)
  {
    this.historyActivity.loadMore();
  }
}
