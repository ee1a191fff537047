/*
 * Retries the first works page when the empty placeholder is tapped: it switches the placeholder
 * to its loading state, then calls loadWorks, which resets pageIndex to 1.
 */
package com.zenratro.fblive.ui.user.home;

import android.view.View;

/**
 * 作品空页面点击按钮
 */
class EmptyClickListener implements View.OnClickListener {
    EmptyClickListener(UserWorksFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.emptyView.showLoading();
        fragment.loadWorks();
    }

    final UserWorksFragment fragment;
}
