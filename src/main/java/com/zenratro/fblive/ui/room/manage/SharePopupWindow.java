/*
 * A dimming popup lists share targets. Callers supply a default share content, optional
 * per-platform overrides and the platforms to show. The constructor inflates the layout and wires
 * every target button plus cancel to onClick. setPlatforms shows or hides each target and resizes
 * a placeholder to fill the row. A tap uses that platform's override or falls back to the default,
 * passes it to the ShareManager, and closes the popup only when that call returns true. Dimming
 * and restoring the window also post room events, but only when the popup lives in a room
 * activity.
 */
package com.zenratro.fblive.ui.room.manage;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.zenratro.fblive.R;
import com.zenratro.fblive.common.share.ShareContent;
import com.zenratro.fblive.common.share.ShareManager;
import com.zenratro.fblive.common.share.ShareManager.SharePlatform;
import com.zenratro.fblive.event.EventPoster;
import com.zenratro.fblive.ui.activity.room.BaseRoomActivity;
import com.zenratro.fblive.ui.activity.room.RoomOverlayManager;
import com.zenratro.fblive.ui.dialog.DialogUtils;
import com.zenratro.fblive.ui.dialog.LoadingDialog;
import com.zenratro.fblive.ui.popup.DimPopup;
import com.umeng.socialize.Config;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SharePopupWindow extends DimPopup implements View.OnClickListener {

    /**
     * Does the actual sharing; its boolean result alone decides whether a tap closes the popup.
     */
    private ShareManager shareManager;
    /**
     * Null unless the context is a BaseRoomActivity; each room event post is guarded by this null
     * check.
     */
    protected RoomOverlayManager roomController;
    /**
     * Per-platform overrides; a platform with no entry falls back to shareContent.
     */
    private Map<SharePlatform, ShareContent> platformContents;
    private ShareContent shareContent;
    private List<SharePlatform> selectedPlatforms;
    /**
     * Created once and assigned to the share library's global Config.dialog on every click.
     */
    private LoadingDialog progressDialog;

    private View qqView;
    private View qzoneView;
    private View wxView;
    private View wxCircleView;
    private View sinaView;
    private View placeholderView;

    public SharePopupWindow(Context context, ShareManager shareManager) {
        super(context);
        progressDialog = DialogUtils.createLoadingDialog(context,
                context.getString(R.string.share_ing), true, false);
        this.shareManager = shareManager;
        platformContents = new HashMap<>();
        // Any other context leaves roomController null, so dimWindow and restoreWindowAlpha post
        // no events.
        if (context instanceof BaseRoomActivity) {
            roomController = ((BaseRoomActivity) context).getRoomHelper();
        }
        initViews();
    }

    public void setShareContent(ShareContent shareContent) {
        this.shareContent = shareContent;
    }

    /**
     * A second call for the same platform replaces the earlier content.
     */
    public void setPlatformContent(SharePlatform platform, ShareContent content) {
        platformContents.put(platform, content);
    }

    public void setPlatforms(List<SharePlatform> platforms) {
        // A null list or a single-platform list returns early, leaving the current button
        // visibility and selectedPlatforms unchanged.
        if (platforms == null || platforms.size() <= 1) {
            return;
        }
        selectedPlatforms = platforms;
        qqView.setVisibility(platforms.contains(SharePlatform.QQ) ? View.VISIBLE : View.GONE);
        qzoneView.setVisibility(platforms.contains(SharePlatform.QZONE) ? View.VISIBLE : View.GONE);
        wxView.setVisibility(platforms.contains(SharePlatform.WEIXIN) ? View.VISIBLE : View.GONE);
        wxCircleView.setVisibility(platforms.contains(SharePlatform.WEIXIN_CIRCLE) ?
                View.VISIBLE : View.GONE);
        sinaView.setVisibility(platforms.contains(SharePlatform.SINA) ? View.VISIBLE : View.GONE);
        // With 3 platforms the placeholder stays visible and gets weight 5 - 3 = 2. With 5 or more
        // it is GONE, so the weight of 0 or less set below has no visible effect.
        placeholderView.setVisibility(selectedPlatforms.size() >= 5 ? View.GONE : View.VISIBLE);
        LinearLayout.LayoutParams lParams = (LinearLayout.LayoutParams) placeholderView
                .getLayoutParams();
        lParams.weight = 5 - selectedPlatforms.size();
        placeholderView.setLayoutParams(lParams);
    }

    private void initViews() {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // With attachToRoot true, inflate returns the container itself, so contentView and the
        // popup's content view are the same FrameLayout. Inflating into a parent lets the layout
        // root's LayoutParams be applied.
        FrameLayout container = new FrameLayout(context);
        contentView = inflater.inflate(R.layout.popup_share, container, true);
        setAnimationStyle(R.style.popup_bottom_anim);
        setContentView(container);

        qqView = contentView.findViewById(R.id.tv_share_qq);
        qzoneView = contentView.findViewById(R.id.tv_share_qzone);
        wxView = contentView.findViewById(R.id.tv_share_wx);
        wxCircleView = contentView.findViewById(R.id.tv_share_wx_circle);
        sinaView = contentView.findViewById(R.id.tv_share_wb);
        placeholderView = contentView.findViewById(R.id.view_placeholder);

        // Cancel only dismisses; the placeholder gets no listener.
        contentView.findViewById(R.id.tv_cancel).setOnClickListener(this);
        qqView.setOnClickListener(this);
        qzoneView.setOnClickListener(this);
        wxView.setOnClickListener(this);
        wxCircleView.setOnClickListener(this);
        sinaView.setOnClickListener(this);
    }

    @Override
    protected void dimWindow() {
        super.dimWindow();
        if (roomController != null) {
            // Posts code 107 when dimming and 106 when restoring; both use the same room
            // controller.
            EventPoster.postRoomEvent(roomController, 107, null);
        }
    }

    @Override
    protected void restoreWindowAlpha() {
        super.restoreWindowAlpha();
        if (roomController != null) {
            EventPoster.postRoomEvent(roomController, 106, null);
        }
    }

    @Override
    public void onClick(View v) {
        // Set before the switch, even for cancel, so a share started below uses this popup's
        // loading dialog.
        Config.dialog = progressDialog;
        switch (v.getId()) {
            case R.id.tv_cancel:
                dismiss();
                break;
            case R.id.tv_share_wx:
                // Every share branch follows one pattern: the override for the platform if
                // present, else shareContent. shareContent is null if setShareContent was never
                // called.
                ShareContent wxContent = platformContents.get(SharePlatform.WEIXIN);
                // On a false result the popup stays open, so the user can pick another target.
                if (shareManager.shareContent(wxContent != null ? wxContent : shareContent,
                        SharePlatform.WEIXIN)) {
                    dismiss();
                }
                break;
            case R.id.tv_share_wx_circle:
                ShareContent wxCircleContent = platformContents.get(SharePlatform.WEIXIN_CIRCLE);
                if (shareManager.shareContent(wxCircleContent != null ? wxCircleContent : shareContent,
                        SharePlatform.WEIXIN_CIRCLE)) {
                    dismiss();
                }
                break;
            case R.id.tv_share_wb:
                ShareContent sinaContent = platformContents.get(SharePlatform.SINA);
                if (shareManager.shareContent(sinaContent != null ? sinaContent : shareContent,
                        SharePlatform.SINA)) {
                    dismiss();
                }
                break;
            case R.id.tv_share_qq:
                ShareContent qqContent = platformContents.get(SharePlatform.QQ);
                if (shareManager.shareContent(qqContent != null ? qqContent : shareContent,
                        SharePlatform.QQ)) {
                    dismiss();
                }
                break;
            case R.id.tv_share_qzone:
                ShareContent qzoneContent = platformContents.get(SharePlatform.QZONE);
                if (shareManager.shareContent(qzoneContent != null ? qzoneContent : shareContent,
                        SharePlatform.QZONE)) {
                    dismiss();
                }
                break;
        }
    }
}
