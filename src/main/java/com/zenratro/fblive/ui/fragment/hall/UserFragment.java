/*
 * The "me" tab. onCreateView inflates the layout once, makes this fragment the click listener of
 * every ITEM_IDS view, and calls refreshPage. refreshPage draws the header from
 * UserSession.currentUser and, the first time, calls reloadPage, which sends the profile request
 * with a UserFragmentInfoCallback for this fragment. showProfile stores a profile in the session,
 * writes the counts and calls refreshPage again. The loaded flag, set before the request is sent,
 * stops that second call from sending another request.
 */
package com.zenratro.fblive.ui.fragment.hall;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.common.util.UriUtil;
import com.facebook.drawee.view.SimpleDraweeView;
import com.zenratro.fblive.R;
import com.zenratro.fblive.common.resources.LevelIconResolver;
import com.zenratro.fblive.model.profile.LoginUserInfo;
import com.zenratro.fblive.model.profile.ProfileBase;
import com.zenratro.fblive.net.http.HttpHelper;
import com.zenratro.fblive.net.http.RequestBuilder;
import com.zenratro.fblive.session.UserSession;
import com.zenratro.fblive.ui.activity.account.MyDiamondActivity;
import com.zenratro.fblive.ui.activity.account.MyEarningActivity;
import com.zenratro.fblive.ui.activity.setting.SettingActivity;
import com.zenratro.fblive.ui.activity.user.LiveTimeActivity;
import com.zenratro.fblive.ui.activity.user.MyRankActivity;
import com.zenratro.fblive.ui.activity.user.MyRelationActivity;
import com.zenratro.fblive.ui.activity.user.WorksActivity;
import com.zenratro.fblive.ui.fragment.base.BaseFragment;
import com.zenratro.fblive.util.ActivityLauncher;
import com.zenratro.fblive.util.ImageUrlUtils;

/**
 * The "me" tab: the logged-in user's profile summary and the screens about the own account.
 */
public class UserFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Each id must exist in fragment_user, or findViewById returns null and the loop in
     * onCreateView throws. A new item needs an id here and a case in onClick.
     */
    private static final int[] ITEM_IDS = {R.id.ll_user_info, R.id.tv_user_diamond, R.id.tv_user_earning,
            R.id.tv_user_rank, R.id.tv_user_live_time, R.id.tv_user_relation, R.id.tv_user_works, R.id.tv_user_setting};

    /**
     * Set before the request is sent and never cleared here, so a failed request is not retried by
     * refreshPage. Only reloadPage or refresh send it again.
     */
    private boolean loaded;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setPageName("UserFragment");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view and its listeners are kept across onCreateView calls, and refreshPage
        // runs only on the first inflation.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_user, container, false);
            for (int id : ITEM_IDS) {
                rootView.findViewById(id).setOnClickListener(this);
            }
            refreshPage();
        }
        return rootView;
    }

    /**
     * Shows the stored profile; the counts come from the server once per fragment.
     */
    public void refreshPage() {
        LoginUserInfo user = UserSession.currentUser;
        // Without a view or a logged-in user nothing is drawn, and no request is sent, because
        // this return comes before the loaded check.
        if (rootView == null || user == null) {
            return;
        }
        ((SimpleDraweeView) rootView.findViewById(R.id.sdv_user_head)).setImageURI(
                UriUtil.parseUriOrNull(ImageUrlUtils.buildImageUrl(user.getHeadimg())));
        ((TextView) rootView.findViewById(R.id.tv_user_nickname)).setText(user.getNickname());
        ((ImageView) rootView.findViewById(R.id.iv_user_level)).setImageResource(
                LevelIconResolver.getLevelIconId(getActivity(), user.getLevel()));
        ((TextView) rootView.findViewById(R.id.tv_user_id)).setText("ID: " + user.getId());
        ((TextView) rootView.findViewById(R.id.tv_user_signature)).setText(user.getSignature());
        // Only the first successful pass reaches the network.
        if (!loaded) {
            reloadPage();
        }
    }

    /**
     * Fetches the own profile; the reply updates the session profile and the counts.
     */
    public void reloadPage() {
        // Set first, so the refreshPage call inside showProfile finds it true and does not send
        // again.
        loaded = true;
        RequestBuilder builder = new RequestBuilder();
        // "tu" is the user's own id, so this fetches the user's own profile.
        builder.putObject("u", UserSession.getLoginKey());
        builder.putInt("tu", UserSession.getUserId());
        builder.setUrl("https://api.liveapp.example/user_TouserInfo.ss");
        HttpHelper.send(builder, new UserFragmentInfoCallback(this));
    }

    /**
     * Unlike refreshPage, this always sends a new request.
     */
    public void refresh() {
        reloadPage();
    }

    final void showProfile(ProfileBase profile) {
        // The session is updated even when there is no view to draw into.
        UserSession.updateProfile(profile);
        if (rootView == null) {
            return;
        }
        ((TextView) rootView.findViewById(R.id.tv_user_works_num)).setText(
                getString(R.string.activity_user_home_works) + " " + profile.getMvs());
        ((TextView) rootView.findViewById(R.id.tv_user_concern_num)).setText(
                getString(R.string.activity_user_home_concern) + " " + profile.getConcerns());
        ((TextView) rootView.findViewById(R.id.tv_user_fans_num)).setText(
                getString(R.string.activity_user_home_fans) + " " + profile.getFans());
        // This redraws the header from UserSession.currentUser. loaded is already true here, so no
        // new request is sent.
        refreshPage();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_user_info:
                // The user's own id opens their own home page.
                ActivityLauncher.openUserHome(getActivity(), UserSession.getUserId());
                break;
            case R.id.tv_user_diamond:
                ActivityLauncher.startActivity(getActivity(), MyDiamondActivity.class);
                break;
            case R.id.tv_user_earning:
                ActivityLauncher.startActivity(getActivity(), MyEarningActivity.class);
                break;
            case R.id.tv_user_rank:
                ActivityLauncher.startActivity(getActivity(), MyRankActivity.class);
                break;
            case R.id.tv_user_live_time:
                ActivityLauncher.startActivity(getActivity(), LiveTimeActivity.class);
                break;
            case R.id.tv_user_relation:
                ActivityLauncher.startActivity(getActivity(), MyRelationActivity.class);
                break;
            case R.id.tv_user_works:
                ActivityLauncher.startActivity(getActivity(), WorksActivity.class);
                break;
            case R.id.tv_user_setting:
                ActivityLauncher.startActivity(getActivity(), SettingActivity.class);
                break;
            // Ids outside ITEM_IDS do nothing.
            default:
                break;
        }
    }
}
