/*
 * Menu of actions on another user's profile, built on ActionMenuPopup. Verified sessions get a ban
 * row and other sessions a report row, and both get a blacklist row. bindUser must run before any
 * row is tapped, because onAction and the requests read targetUid and userInfo. Ban and blacklist
 * taps send HTTP requests whose callbacks update userInfo, relabel the shared ActionItem objects
 * and redraw the list. Every tap then dismisses through super.onAction.
 */
package com.zenratro.fblive.ui.popup;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.zenratro.fblive.R;
import com.zenratro.fblive.common.resources.ResourceHelper;
import com.zenratro.fblive.model.profile.OtherUserProfile;
import com.zenratro.fblive.net.http.HttpHelper;
import com.zenratro.fblive.net.http.RequestBuilder;
import com.zenratro.fblive.session.UserSession;
import com.zenratro.fblive.ui.activity.ReportActivity;
import com.zenratro.fblive.ui.activity.user.UserHomeActivity;
import com.zenratro.fblive.util.ActivityLauncher;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户更多菜单
 */
public class UserMoreMenu extends ActionMenuPopup implements View.OnClickListener {
    /**
     * Set only when the context is a UserHomeActivity and null otherwise; the report action
     * launches from it.
     */
    private UserHomeActivity homeActivity;

    private int targetUid;
    OtherUserProfile userInfo;

    /**
     * Held so the callbacks and bindUser can retitle these rows in place; banItem stays null when
     * the session was not verified at construction.
     */
    ActionMenuPopup.ActionItem blacklistItem;
    ActionMenuPopup.ActionItem banItem;

    public UserMoreMenu(Context context) {
        super(context);
        if (context instanceof UserHomeActivity) {
            this.homeActivity = (UserHomeActivity) context;
        }

        List<ActionMenuPopup.ActionItem> moreActionList = new ArrayList<>();
        // The ban-or-report choice is made once, at construction; a later change in verification
        // does not change the rows.
        if (UserSession.isVerified()) {
            this.banItem = new ActionMenuPopup.ActionItem(ActionMenuPopup.ActionType.ACTION_BAN, ResourceHelper.getString(context, R.string.banned));
            moreActionList.add(this.banItem);
        } else {
            moreActionList.add(new ActionMenuPopup.ActionItem(ActionMenuPopup.ActionType.ACTION_REPORT, ResourceHelper.getString(context, R.string.report)));
        }
        this.blacklistItem = new ActionMenuPopup.ActionItem(ActionMenuPopup.ActionType.ACTION_BLACKLIST, ResourceHelper.getString(context, R.string.join_blacklist));
        moreActionList.add(this.blacklistItem);

        this.setItems(moreActionList);
    }

    @Override
    protected void onAction(final ActionType action) {
        switch (action) {
            case ACTION_REPORT: {
                final Bundle bundle = new Bundle();
                // The reported user's id travels under the key "reportUid".
                bundle.putInt("reportUid", this.targetUid);
                ActivityLauncher.startActivityWithBundle(this.homeActivity, ReportActivity.class, bundle);
                break;
            }
            case ACTION_BAN: {
                this.toggleBan();
                break;
            }
            case ACTION_BLACKLIST: {
                // Needs bindUser to have run, since userInfo is read here. The branch follows the
                // local flag, which only the success callbacks change.
                if (this.userInfo.blackListed) {
                    this.removeFromBlacklist();
                }else{
                    this.addToBlacklist();
                }
                break;
            }
            default:
                break;
        }
        // Runs after the switch, so the menu closes as soon as a request is sent and before its
        // reply arrives; the callbacks still update the items afterwards.
        super.onAction(action);
    }

    @Override
    public void onClick(final View v) {
        switch (v.getId()) {
            case R.id.tv_cancel:
                this.dismiss();
                break;
            case R.id.tv_title:
                this.dismiss();
                break;
            case R.id.tv_report:
                this.dismiss();
                break;
        }
    }

    private void toggleBan() {
        final RequestBuilder request = new RequestBuilder();
        request.setUrl("https://api.liveapp.example/admin_BlockUser.ss");
        // "u" carries the session's login key and "tu" the target uid, the same pair that the
        // blacklist requests send.
        request.putObject("u", UserSession.getLoginKey());
        request.putInt("tu", this.targetUid);
        // Sends true when the user is currently unlocked, so locked 0 gives type true, and any
        // nonzero value gives false. For example, a reply with locked 1 then relabels the row
        // cancel_banned.
        request.putBoolean("type", this.userInfo.locked == 0);
          HttpHelper.send(request, new BanRequestCallback(this));
    }

    private void addToBlacklist() {
        final RequestBuilder request = new RequestBuilder();
        request.putObject("u", UserSession.getLoginKey());
        request.putInt("tu", this.targetUid);
        request.setUrl("https://api.liveapp.example/user_AddToBlackList.ss");
          HttpHelper.send(request, new BlacklistAddCallback(this));
    }

    private void removeFromBlacklist() {
        final RequestBuilder request = new RequestBuilder();
        request.putObject("u", UserSession.getLoginKey());
        request.putInt("tu", this.targetUid);
        request.setUrl("https://api.liveapp.example/user_DeleteBlackList.ss");
        HttpHelper.send(request, new BlacklistRemoveCallback(this));
    }

    /**
     * Stores the target and sets both labels from the profile, then redraws. For example, locked 2
     * with blackListed true shows cancel_banned and remove_blacklist.
     */
    public void bindUser(final OtherUserProfile info, final int uid) {
        this.targetUid = uid;
        this.userInfo = info;

        // banItem exists only for sessions that were verified when the menu was built.
        if (this.banItem != null) {
            this.banItem.label = ((info.locked == 0) ? ResourceHelper.getString(this.context, R.string.banned) : ResourceHelper.getString(this.context, R.string.cancel_banned));
        }
        this.blacklistItem.label = (this.userInfo.blackListed ? ResourceHelper.getString(this.context, R.string.remove_blacklist) : ResourceHelper.getString(this.context, R.string.join_blacklist));
        this.adapter.notifyDataSetChanged();
    }

}
