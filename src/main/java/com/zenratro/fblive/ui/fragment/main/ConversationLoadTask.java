/*
 * Reads every stored conversation from MessageDao, sorts the list newest first and hands it to the
 * owning MessageFragment's adapter. The task is its own comparator, and MessageFragment starts a
 * fresh one each time it reloads.
 */
package com.zenratro.fblive.ui.fragment.main;

import com.zenratro.fblive.database.DbAsyncTask;
import com.zenratro.fblive.database.dao.MessageDao;
import com.zenratro.fblive.e.d.message.MessageWrapper;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Reads the conversations on the database thread and shows them newest first.
 */
class ConversationLoadTask extends DbAsyncTask<Object, List<MessageWrapper>> implements Comparator<MessageWrapper> {

    final MessageFragment fragment;

    ConversationLoadTask(MessageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    protected List<MessageWrapper> doInBackground(Object... params) {
        List<MessageWrapper> items = MessageDao.getConversations();
        Collections.sort(items, this);
        return items;
    }

    @Override
    protected void onPostExecute(List<MessageWrapper> items) {
        // The adapter is only created in MessageFragment.initViews, so a load that finishes before
        // the view exists drops its result.
        if (fragment.adapter != null) {
            fragment.adapter.setItems(items);
        }
    }

    @Override
    public int compare(MessageWrapper a, MessageWrapper b) {
        // The arguments are swapped so that larger timestamps come first: for a at 5 and b at 9,
        // Long.compare(9, 5) is 1, which places b before a.
        return Long.compare(b.timestamp, a.timestamp);
    }
}
