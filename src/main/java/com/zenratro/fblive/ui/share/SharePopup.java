/*
 * Dimmed bottom popup offering share targets, link copy, report and delete for a video. Platform
 * buttons pass the share content set through setShareInfo to ShareManager and close only when the
 * share call returns true. The viewer who owns the video sees delete instead of report. Delete
 * goes through a confirm dialog, then DeleteClickListener, then requestDelete, and the reply is
 * handled by DeleteResponseCallback.
 */
package com.zenratro.fblive.ui.share;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.zenratro.fblive.R;
import com.zenratro.fblive.common.share.ShareContent;
import com.zenratro.fblive.common.share.ShareManager;
import com.zenratro.fblive.e.d.live.LiveVideo;
import com.zenratro.fblive.net.http.HttpHelper;
import com.zenratro.fblive.net.http.RequestBuilder;
import com.zenratro.fblive.session.UserSession;
import com.zenratro.fblive.ui.activity.ReportActivity;
import com.zenratro.fblive.ui.activity.room.BaseRoomActivity;
import com.zenratro.fblive.ui.activity.room.RoomOverlayManager;
import com.zenratro.fblive.ui.dialog.ConfirmDialog;
import com.zenratro.fblive.ui.dialog.DialogUtils;
import com.zenratro.fblive.ui.dialog.LoadingDialog;
import com.zenratro.fblive.ui.popup.DimPopup;
import com.zenratro.fblive.ui.widget.ToastUtils;
import com.zenratro.fblive.util.ActivityLauncher;
import com.umeng.socialize.Config;

public class SharePopup extends DimPopup implements View.OnClickListener {

    /**
     * The video being shared. Its id is compared with the logged-in user and sent as the report
     * target, and its video id is used for deletion.
     */
    private LiveVideo userInfo;
    private LoadingDialog loadingDialog;
    /**
     * Created lazily on the first delete tap and reused. DeleteClickListener sets it back to null
     * after confirmation.
     */
    ConfirmDialog deleteDialog;
    private ShareManager shareHandler;
    private ShareContent shareInfo;
    protected RoomOverlayManager roomHelper;

    public SharePopup(Context context, ShareManager shareHandler, LiveVideo userInfo) {
        super(context);
        this.userInfo = userInfo;
        // Progress dialog used by the share library. onClick assigns it to the library's
        // Config.dialog.
        this.loadingDialog = DialogUtils.createLoadingDialog(context, context.getString(R.string.share_ing), true, false);
        this.shareHandler = shareHandler;
        if (context instanceof BaseRoomActivity) {
            this.roomHelper = ((BaseRoomActivity) context).getRoomHelper();
        }
        initViews();
    }

    private void initViews() {
        LayoutInflater mLayoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        FrameLayout wrapper = new FrameLayout(context);
        contentView = mLayoutInflater.inflate(R.layout.video_popup_share, wrapper, true);

        setAnimationStyle(R.style.popup_bottom_anim);
        setContentView(wrapper);

        contentView.findViewById(R.id.tv_share_wx).setOnClickListener(this);
        contentView.findViewById(R.id.tv_share_wx_circle).setOnClickListener(this);
        contentView.findViewById(R.id.tv_share_wb).setOnClickListener(this);
        contentView.findViewById(R.id.tv_share_qq).setOnClickListener(this);
        contentView.findViewById(R.id.tv_share_qzone).setOnClickListener(this);
        contentView.findViewById(R.id.tv_share_link).setOnClickListener(this);
        contentView.findViewById(R.id.tv_share_report).setOnClickListener(this);
        contentView.findViewById(R.id.tv_share_delete).setOnClickListener(this);
        contentView.findViewById(R.id.tv_cancel).setOnClickListener(this);

        // The owner of the video may delete it instead of reporting it
        if (userInfo.getId() == UserSession.getUserId()) {
            contentView.findViewById(R.id.tv_share_report).setVisibility(View.GONE);
            contentView.findViewById(R.id.tv_share_delete).setVisibility(View.VISIBLE);
        }

    }

    @Override
    protected void dimWindow() {
        super.dimWindow();
    }

    @Override
    protected void restoreWindowAlpha() {
        super.restoreWindowAlpha();
    }

    @Override
    public void onClick(View v) {
        // Set before every click, including cancel, so the share library holds this popup's
        // loading dialog for any share started next.
        Config.dialog = loadingDialog;
        switch (v.getId()) {
            case R.id.tv_cancel:
                dismiss();
                break;
            case R.id.tv_share_wx:
                // The popup stays open when shareContent returns false, so the user can pick
                // another target.
                if (shareHandler.shareContent(shareInfo, ShareManager.SharePlatform.WEIXIN)) {
                    dismiss();
                }
                break;
            case R.id.tv_share_wx_circle:
                if (shareHandler.shareContent(shareInfo, ShareManager.SharePlatform.WEIXIN_CIRCLE)) {
                    dismiss();
                }
                break;
            case R.id.tv_share_wb:
                if (shareHandler.shareContent(shareInfo, ShareManager.SharePlatform.SINA)) {
                    dismiss();
                }
                break;
            case R.id.tv_share_qq:
                if (shareHandler.shareContent(shareInfo, ShareManager.SharePlatform.QQ)) {
                    dismiss();
                }
                break;
            case R.id.tv_share_qzone:
                if (shareHandler.shareContent(shareInfo, ShareManager.SharePlatform.QZONE)) {
                    dismiss();
                }
                break;
            case R.id.tv_share_link:
                // Copies only the target URL of the current share content, as plain text labelled
                // "text". The popup stays open.
                ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                cmb.setPrimaryClip(ClipData.newPlainText("text", shareInfo.targetUrl));
                ToastUtils.show("复制成功");
                break;
            case R.id.tv_share_report:
                final Bundle bundle = new Bundle();
                // Reports the video's user id, not the video id, through ReportActivity.
                bundle.putInt("reportUid", userInfo.getId());
                ActivityLauncher.startActivityWithBundle(context, ReportActivity.class, bundle);
                break;
            case R.id.tv_share_delete:
                // The dialog is built once with confirm and cancel labels and a confirm listener.
                // Later taps reuse it until a confirmation clears it.
                if (deleteDialog == null) {
                    deleteDialog = DialogUtils.createConfirmDialog(context,
                            context.getString(R.string.sure), context.getString(R.string.cancel), "", false, true);
                    deleteDialog.setMessage("确定删除视频？");
                    deleteDialog.setTitle(R.string.system_tip);
                    deleteDialog.setConfirmListener(new DeleteClickListener(this));
                }
                // The context must be an Activity here; the cast fails for any other context.
                DialogUtils.showDialog(deleteDialog, (Activity) context);
                break;
        }
    }

    /**
     * Sends the delete request with the video id and the login key. The outcome is handled only by
     * DeleteResponseCallback; the popup itself does not change.
     */
    final void requestDelete() {
        RequestBuilder builder = new RequestBuilder();
        builder.setUrl("http://api.streaming.example/user_DelWorks.ss");
        builder.putLong("pid", userInfo.getVideoId());
        builder.putObject("u", UserSession.getLoginKey());
        HttpHelper.send(builder, new DeleteResponseCallback(this));
    }

    /**
     * Must be called before a share or link-copy tap, since those read shareInfo directly.
     */
    public void setShareInfo(ShareContent shareInfo) {
        this.shareInfo = shareInfo;
    }
}
