/*
 * Builds the moderation menu shown for one room member and sends the request behind each action.
 * bind stores the room (viewer) and the member (target), then initViews labels each item from the
 * target's flags and picks which items appear from the session user's role. Choosing an item runs
 * onAction, which opens a screen or posts a toggle request whose callback holds this menu and
 * updates target, the item label and adapter when the reply arrives. bind must run before any
 * action, since every path reads target and viewer.
 */
package com.zenratro.fblive.ui.room.manage;

import android.content.Context;
import android.os.Bundle;

import com.zenratro.fblive.R;
import com.zenratro.fblive.common.resources.ResourceHelper;
import com.zenratro.fblive.model.profile.RoomMemberProfile;
import com.zenratro.fblive.net.http.HttpHelper;
import com.zenratro.fblive.net.http.RequestBuilder;
import com.zenratro.fblive.session.UserSession;
import com.zenratro.fblive.ui.activity.ReportActivity;
import com.zenratro.fblive.ui.activity.room.ManagerListActivity;
import com.zenratro.fblive.ui.popup.ActionMenuPopup;
import com.zenratro.fblive.util.ActivityLauncher;

import java.util.ArrayList;
import java.util.List;

public class ManageActionMenu extends ActionMenuPopup {

    /**
     * Room shown; initViews treats its getId as the broadcaster's user id, and its getRoomId goes
     * into silence requests.
     */
    com.zenratro.fblive.gift.RoomDetail viewer;
    /**
     * Member the menu acts on; the callbacks in this package change its flags after each
     * successful request.
     */
    RoomMemberProfile target;

    /**
     * Set only when the constructor's context is a BaseRoomActivity; used to start activities and
     * by GagCallback.
     */
    com.zenratro.fblive.ui.activity.room.BaseRoomActivity host;

    private ActionItem reportItem;
    /**
     * Package-private so the callbacks can relabel these items after a reply.
     */
    ActionItem banItem;
    ActionItem hotItem;
    ActionItem gagItem;
    ActionItem manageItem;
    private ActionItem managerListItem;

    public ManageActionMenu(Context context) {
        super(context);

        if (context instanceof com.zenratro.fblive.ui.activity.room.BaseRoomActivity) {
            host = (com.zenratro.fblive.ui.activity.room.BaseRoomActivity) context;
        }

        // Items are created once with default labels; initViews relabels them on every bind.
        reportItem = new ActionItem(
                ActionMenuPopup.ActionType.ACTION_REPORT,
                ResourceHelper.getString(context, R.string.report));
        banItem = new ActionItem(
                ActionMenuPopup.ActionType.ACTION_BAN,
                ResourceHelper.getString(context, R.string.banned));
        hotItem = new ActionItem(
                ActionMenuPopup.ActionType.ACTION_HOT,
                ResourceHelper.getString(context, R.string.up_hot));
        gagItem = new ActionItem(
                ActionMenuPopup.ActionType.ACTION_SILENT,
                ResourceHelper.getString(context, R.string.gag));
        manageItem = new ActionItem(
                ActionMenuPopup.ActionType.ACTION_SET_MANAGE,
                ResourceHelper.getString(context, R.string.set_manage));
        managerListItem = new ActionItem(
                ActionMenuPopup.ActionType.ACTION_MANAGE_LIST,
                ResourceHelper.getString(context, R.string.manager_list));
    }

    public void bind(com.zenratro.fblive.gift.RoomDetail detail, RoomMemberProfile self) {
        viewer = detail;
        target = self;
        initViews();
    }

    /**
     * Rebuilds the visible list on each bind. When the session user is the broadcaster (viewer id)
     * they get manage, manager list, gag and, if also verified, ban; a verified user gets ban plus
     * hot when the target is the broadcaster, or gag otherwise; anyone else gets report plus gag
     * unless the target is the broadcaster or a room admin.
     */
    private void initViews() {
        List<ActionItem> actions = new ArrayList<>();

        gagItem.label = target.isSilence() ?
                ResourceHelper.getString(context, R.string.ban_gag) :
                ResourceHelper.getString(context, R.string.gag);

        banItem.label = target.getLocked() == 0 ?
                ResourceHelper.getString(context, R.string.banned) :
                ResourceHelper.getString(context, R.string.cancel_banned);

        hotItem.label = target.isHotUser() ?
                ResourceHelper.getString(context, R.string.down_hot) :
                ResourceHelper.getString(context, R.string.up_hot);

        manageItem.label = target.isRoomAdmin() ?
                ResourceHelper.getString(context, R.string.cancel_manage) :
                ResourceHelper.getString(context, R.string.set_manage);

        if (UserSession.isUserId(viewer.getId())) {
            //当前用户是主播
            actions.add(manageItem);

            actions.add(managerListItem);

            if (UserSession.isVerified())
                actions.add(banItem);
            actions.add(gagItem);

        } else if (UserSession.isVerified()) {
            //当前用户是管理员
            actions.add(banItem);
            if (target.getId() == viewer.getId()) {
                actions.add(hotItem);
            } else {
                actions.add(gagItem);
            }

        } else {
            //普通用户
            actions.add(reportItem);

            if (target.getId() != viewer.getId() && !target.isRoomAdmin())
                actions.add(gagItem);
        }

        setItems(actions);
    }

    @Override
    protected void onAction(ActionType type) {
        // Each branch falls through to super.onAction after its work; a type not listed only
        // reaches super.
        switch (type) {
            case ACTION_REPORT:
                Bundle extra = new Bundle();
                // The reported user's id travels in the reportUid extra, the same key
                // UserCardPopup uses.
                extra.putInt("reportUid", target.getId());
                ActivityLauncher.startActivityWithBundle(host, ReportActivity.class, extra);
                break;

            case ACTION_BAN:
                toggleBan();
                break;
            case ACTION_HOT:
                toggleHot();
                break;
            case ACTION_MANAGE_LIST:
                ActivityLauncher.startActivity(host, ManagerListActivity.class);
                break;
            case ACTION_SET_MANAGE:
                toggleManage();
                break;
            case ACTION_SILENT:
                toggleGag();
                break;

        }
        super.onAction(type);
    }

    /**
     * Each toggle sends the member id as tu, the login key as u and the requested new state as
     * type; the target itself only changes later, in the callback.
     */
    private void toggleHot() {
        RequestBuilder builder = new RequestBuilder();
        builder.setUrl("https://api.live-service.example/admin_HotUser.ss");
        builder.putInt("tu", target.getId());
        builder.putBoolean("type", !target.isHotUser());
        builder.putObject("u", UserSession.getLoginKey());
        HttpHelper.send(builder, new HotCallback(this));
    }

    private void toggleManage() {
        RequestBuilder builder = new RequestBuilder();
        builder.setUrl("https://api.live-service.example/live_RoomAdmin.ss");
        builder.putInt("tu", target.getId());
        builder.putBoolean("type", !target.isRoomAdmin());
        builder.putObject("u", UserSession.getLoginKey());
        HttpHelper.send(builder, new ManageCallback(this));
    }


    private void toggleBan() {
        RequestBuilder builder = new RequestBuilder();
        builder.setUrl("https://api.live-service.example/admin_BlockUser.ss");
        builder.putInt("tu", target.getId());
        // type is true when locked is 0, so an unlocked target is asked to be blocked and any
        // non-zero value asks for unblocking.
        builder.putBoolean("type", target.getLocked() == 0);
        builder.putObject("u", UserSession.getLoginKey());
        HttpHelper.send(builder, new BanCallback(this));
    }

    private void toggleGag() {
        RequestBuilder builder = new RequestBuilder();
        builder.setUrl("https://api.live-service.example/live_Silence.ss");
        builder.putInt("tu", target.getId());
        builder.putBoolean("type", !target.isSilence());
        // Only the silence request also carries the room id, as r.
        builder.putLong("r", viewer.getRoomId());
        builder.putObject("u", UserSession.getLoginKey());
        HttpHelper.send(builder, new GagCallback(this));
    }
}
