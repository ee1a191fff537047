package com.zenratro.fblive.ui.fragment.base;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.View;

import com.zenratro.fblive.ui.activity.BaseActivity;
import com.tencent.stat.StatService;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * Base fragment with the same toast, stats and result forwarding as BaseDialogFragment, plus an
 * optional message handler.
 */
public abstract class BaseFragment extends Fragment {
    /**
     * Null unless a subclass creates it; onDestroy() empties and drops it.
     */
    protected MessageHandler handler;
    public View rootView;
    private String pageName = "BaseFragment";

    public void setPageName(String pageName) {
        this.pageName = pageName;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public void showToast(String content) {
        if (getActivity() != null) {
            ((BaseActivity) getActivity()).showToast(content);
        }
    }

    public void showToast(int contentID) {
        if (getActivity() != null) {
            ((BaseActivity) getActivity()).showToast(contentID);
        }
    }

    public void dismissLoading() {
        if (getActivity() != null) {
            ((BaseActivity) getActivity()).dismissToast();
        }
    }

    @Override
    public void onDestroy() {
        // Queued messages and callbacks are removed before super.onDestroy(), so none run afterwards; a
        // null handler is skipped.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        StatService.trackBeginPage(getActivity(), pageName);
    }

    @Override
    public void onPause() {
        super.onPause();
        StatService.trackEndPage(getActivity(), pageName);
    }

    /**
     * Handles messages delivered by the MessageHandler
     */
    protected void handleMessage(Message msg) {
    }

    /**
     * Forwards messages to the BaseFragment while it is still alive
     */
    static class MessageHandler extends Handler {
        /**
         * Held weakly so queued messages do not keep the fragment alive; once it is collected,
         * incoming messages are dropped.
         */
        private WeakReference<BaseFragment> fragmentRef;

        public MessageHandler(BaseFragment fragment) {
            fragmentRef = new WeakReference<BaseFragment>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            BaseFragment fragment = fragmentRef.get();
            if (fragment != null) {
                fragment.handleMessage(msg);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Passes the result on to every fragment in getChildFragmentManager().getFragments(); a null list stops here and null
        // entries are skipped.
        List<Fragment> fragments = getChildFragmentManager().getFragments();
        if (fragments == null) {
            return;
        }

        for (Fragment f : fragments) {
            if (f != null) {
                f.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Same forwarding as onActivityResult: null list ends it, null entries are skipped.
        List<Fragment> fragments = getChildFragmentManager().getFragments();
        if (fragments == null) {
            return;
        }

        for (Fragment f : fragments) {
            if (f != null) {
                f.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        }
    }

    /**
     * Find the Fragment's root parent Fragment if it is in another Fragment type
     * parent
     */
    public Fragment getRootFragment() {
        // Follows getParentFragment() until it returns null; returns this when getParentFragment() is already null.
        Fragment f = this;
        while (f.getParentFragment() != null) {
            f = f.getParentFragment();
        }
        return f;
    }

}
