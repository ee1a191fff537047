package com.zenratro.fblive.ui.dialog.base;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.zenratro.fblive.R;
import com.zenratro.fblive.ui.activity.BaseActivity;
import com.tencent.stat.StatService;

import java.util.List;

/**
 * Base for dialog fragments that keep one view and one Dialog for the fragment's whole life, and
 * report page begin and end under pageName.
 */
public abstract class BaseDialogFragment extends DialogFragment {
    public View rootView;
    protected Dialog dialog;
    /**
     * Read on each onResume() and onPause() call, so changing it between the two reports begin and end under
     * different names.
     */
    private String pageName = "BaseDialogFragment";

    public void setPageName(String pageName) {
        this.pageName = pageName;
    }

    protected abstract View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    /**
     * 只在首次调用时创建视图，之后复用同一个视图
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // createContentView runs only while rootView is null; every later call hands back the same view.
        if (rootView == null) {
            rootView = createContentView(inflater, container, savedInstanceState);
        } else {
            // 复用已有视图前先从原父布局中移除
            if (rootView.getParent() instanceof ViewGroup) {
                ((ViewGroup) rootView.getParent()).removeView(rootView);
            }
        }
        return rootView;
    }

    /**
     * 只创建一次对话框，并去掉标题栏
     */
    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Made once and reused afterwards; the title feature is requested right after creation
        // because a window feature must be requested before content is set.
        if (dialog == null) {
            dialog = super.onCreateDialog(savedInstanceState);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        }
        return dialog;
    }

    @Override
    public int getTheme() {
        return R.style.CommonDialog;
    }

    /**
     * Does nothing when getActivity() is null; otherwise getActivity() must be a BaseActivity or the cast throws
     * ClassCastException.
     */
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
    public void onResume() {
        super.onResume();
        // Paired with trackEndPage in onPause(), both keyed by the current pageName.
        StatService.trackBeginPage(getActivity(), pageName);
    }

    @Override
    public void onPause() {
        super.onPause();
        StatService.trackEndPage(getActivity(), pageName);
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
    protected Fragment getRootFragment() {
        // Follows getParentFragment() until it returns null; returns this when getParentFragment() is already null.
        Fragment f = this;
        while (f.getParentFragment() != null) {
            f = f.getParentFragment();
        }
        return f;
    }

}
