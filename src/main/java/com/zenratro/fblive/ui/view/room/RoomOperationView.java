/*
 * Builds the bottom control bar of a room screen and routes its buttons by mode. In live mode the
 * music button opens music selection; in gift and record modes the same button opens a gift popup,
 * and record mode also turns the chat button into a play/pause toggle for a player. An
 * unread-message badge follows the message manager while the view is attached. The gift list is
 * loaded on demand with at most one request in flight, and playback position drives a seek bar and
 * a time label. Popups are created on first use and dismissed together by releasePopups.
 */
package com.zenratro.fblive.ui.view.room;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.zenratro.fblive.R;
import com.zenratro.fblive.message.CountListener;
import com.zenratro.fblive.message.MessageManager;
import com.zenratro.fblive.model.UserInfo;
import com.zenratro.fblive.gift.GiftInfo;
import com.zenratro.fblive.net.http.HttpHelper;
import com.zenratro.fblive.net.http.JsonResponseHandler;
import com.zenratro.fblive.net.http.RequestBuilder;
import com.zenratro.fblive.event.EventPoster;
import com.zenratro.fblive.ui.activity.room.BaseRoomActivity;
import com.zenratro.fblive.ui.activity.room.CreateLiveActivity;
import com.zenratro.fblive.ui.activity.room.SelectMusicActivity;
import com.zenratro.fblive.ui.dialog.DialogUtils;
import com.zenratro.fblive.ui.dialog.chat.RoomChatDialog;
import com.zenratro.fblive.ui.player.PlayerControl;
import com.zenratro.fblive.ui.popup.PopupUtils;
import com.zenratro.fblive.ui.room.manage.CameraPopup;
import com.zenratro.fblive.ui.room.manage.GiftPopup;
import com.zenratro.fblive.ui.room.manage.SharePopupWindow;
import com.zenratro.fblive.util.ActivityLauncher;
import com.zenratro.fblive.util.ScreenMetrics;

import java.util.List;
import java.util.Locale;

/**
 * 底部操作区
 */
public class RoomOperationView extends LinearLayout implements View.OnClickListener, CountListener {

    /**
     * Modes passed to setOperation; they decide what the music and chat buttons show and do.
     */
    public static final int OPERATION_LIVE = 1;
    public static final int OPERATION_GIFT = 2;
    public static final int OPERATION_RECORD = 3;

    /**
     * Set only when the hosting context is a BaseRoomActivity; the click handlers and popups
     * assume it is set.
     */
    BaseRoomActivity activity;
    private TextView numberText;
    private RoomChatDialog messagePopup;
    private CameraPopup cameraPopup;
    private SharePopupWindow sharePopup;
    /**
     * Holds the gift popup that the music button opens outside live mode.
     */
    GiftPopup musicPopup;

    private ImageView chatButton;
    private SeekBar progressBar;
    private TextView progressText;
    private View container;
    private int operation;
    /**
     * giftList is shown in live mode and backupGiftList otherwise; updateGiftList and the music
     * click choose between them by liveMode.
     */
    List<GiftInfo> giftList;
    List<GiftInfo> backupGiftList;
    boolean liveMode;
    private boolean paused;
    /**
     * Both values are in milliseconds, as updateTimeText divides them by 1000.
     */
    int duration;
    int progress;
    PlayerControl playerControl;

    /**
     * Set before the gift-list request is sent, so further calls do not send a second one while it
     * stays true.
     */
    boolean requestingGifts = false;
    private JsonResponseHandler giftCallback = new OperationDataCallback(this);

    public RoomOperationView(Context context) {
        this(context, null);
    }

    public RoomOperationView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoomOperationView(Context context, AttributeSet attrs,
                             int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        if (context instanceof BaseRoomActivity) {
            activity = (BaseRoomActivity) context;
        }
        LayoutInflater.from(context).inflate(R.layout.room_operation, this);
        numberText = (TextView) findViewById(R.id.tv_number);
        chatButton = (ImageView) findViewById(R.id.iv_operation_chat);
        progressBar = (SeekBar) findViewById(R.id.progress_room_record);
        progressText = (TextView) findViewById(R.id.tv_record_progress);
        container = findViewById(R.id.operation_container);

        // Seeds the badge with the current unread total, because the count listener is only
        // registered once the view is attached.
        onCountChanged(MessageManager.getInstance().getUnreadTotal());
        chatButton.setOnClickListener(this);
        findViewById(R.id.iv_operation_mchat).setOnClickListener(this);
        findViewById(R.id.iv_operation_camera).setOnClickListener(this);
        findViewById(R.id.iv_operation_music).setOnClickListener(this);
        findViewById(R.id.iv_operation_close).setOnClickListener(this);
        findViewById(R.id.iv_operation_game).setOnClickListener(this);
        findViewById(R.id.iv_operation_effect).setOnClickListener(this);
        // The seek bar stays disabled until startRecording enables it.
        progressBar.setEnabled(false);
        progressBar.setOnSeekBarChangeListener(new OperationSeekBarListener(this));
    }

    public void hideMusicButton() {
        findViewById(R.id.iv_operation_music).setVisibility(View.GONE);
    }

    // 更新礼物列表
    public void updateGiftList(boolean live) {
        // The mode is recorded even when nothing else happens, so a popup created later picks the
        // matching list.
        this.liveMode = live;

        // Once the lists are loaded, an existing popup gets giftList in live mode and
        // backupGiftList otherwise; with no popup yet, nothing more is done.
        if (giftList != null) {
            if (musicPopup != null) {
                if (this.liveMode) {
                    musicPopup.setGifts(giftList);
                } else {
                    musicPopup.setGifts(backupGiftList);
                }
            }
        } else {
            // Without a loaded list, at most one unencrypted request is sent while requestingGifts
            // remains true.
            if (!requestingGifts) {
                requestingGifts = true;
                RequestBuilder builder = new RequestBuilder();
                builder.setEncrypt(false);
                builder.setUrl("http://api.service.example/gift_GiftList.ss");
                HttpHelper.send(builder, giftCallback);
            }
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Paired with the removal in onDetachedFromWindow, so badge updates reach this view only
        // while it is attached.
        MessageManager.getInstance().addCountListener(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        MessageManager.getInstance().removeCountListener(this);
    }

    public void setOperation(int op) {
        operation = op;

        // Live shows the effect button and hides progress; gift hides progress and makes the
        // camera INVISIBLE, so it keeps its space; record shows progress, gives chat a start icon
        // and hides the camera the same way.
        if (operation == OPERATION_LIVE) {
            ((ImageView) findViewById(R.id.iv_operation_music)).setImageResource(R.drawable.oper_live_music_selector);
            progressBar.setVisibility(View.GONE);
            progressText.setVisibility(View.GONE);
            findViewById(R.id.iv_operation_effect).setVisibility(View.VISIBLE);
        } else if (operation == OPERATION_GIFT) {
            ((ImageView) findViewById(R.id.iv_operation_music)).setImageResource(R.drawable.oper_live_gift_selector);
            progressBar.setVisibility(View.GONE);
            progressText.setVisibility(View.GONE);
            findViewById(R.id.iv_operation_camera).setVisibility(View.INVISIBLE);
        } else if (operation == OPERATION_RECORD) {
            chatButton.setImageResource(R.drawable.oper_live_music_start_selector);
            ((ImageView) findViewById(R.id.iv_operation_music)).setImageResource(R.drawable.oper_live_gift_selector);
            progressBar.setVisibility(View.VISIBLE);
            progressText.setVisibility(View.VISIBLE);
            findViewById(R.id.iv_operation_camera).setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_operation_music:
                // In live mode the button opens music selection for a result; in every other mode
                // it opens the gift popup.
                if (operation == OPERATION_LIVE) {
                    ActivityLauncher.startActivityForResultWithBundle(activity, SelectMusicActivity.class, 300, null);
                } else {
                    // Loading is started if needed, but the popup is built and shown right away
                    // with the list held now, which may still be null before the first load
                    // completes.
                    if (giftList == null && !requestingGifts) {
                        updateGiftList(liveMode);
                    }

                    if (musicPopup == null) {
                        // The popup is created only once; later mode changes reach it only through
                        // updateGiftList.
                        musicPopup = new GiftPopup(activity, liveMode ? giftList : backupGiftList);
                    }
                    musicPopup.showAtLocation(this, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                }
                break;
            case R.id.iv_operation_chat:
                // In record mode paused flips first, and the icon then shows what the next tap
                // will do: start while paused, pause while playing. This needs setPlayerControl to
                // have been called; in other modes the button opens the chat dialog.
                if (operation == OPERATION_RECORD) {
                    paused = !paused;
                    if (paused) {
                        chatButton.setImageResource(R.drawable.oper_live_music_start_selector);
                        playerControl.pause();
                    } else {
                        chatButton.setImageResource(R.drawable.oper_live_music_pause_selector);
                        playerControl.resume();
                    }
                } else {
                    showChatDialog(null);
                }
                break;
            case R.id.iv_operation_close:
                activity.tryClose(true);
                break;
            case R.id.iv_operation_mchat:
                EventPoster.postRoomEvent(activity.getRoomHelper(), 100, null);
                EventPoster.postRoomEvent(activity.getRoomHelper(), 107, null);
                break;
            case R.id.iv_operation_camera:
                // Only the live-creation screen gets a camera popup; on other screens the tap does
                // nothing.
                if (activity instanceof CreateLiveActivity) {
                    if (cameraPopup == null) {
                        cameraPopup = new CameraPopup((CreateLiveActivity) activity);
                    }

                    // The x offset moves the popup from the bar's centre to the camera button's
                    // centre: with width 720, button x 500 and button width 60 it is -(360 - 500 -
                    // 30) = 170. The y offset lifts it by the button height, the status bar and 15
                    // dp.
                    View cameraView = findViewById(R.id.iv_operation_camera);
                    cameraPopup.showAtLocation(chatButton, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL,
                            -(int) (getWidth() / 2 - cameraView.getX() - cameraView.getWidth() / 2),
                            cameraView.getHeight() + ScreenMetrics.getStatusBarHeight((Context) activity) + new ScreenMetrics(activity).dpToPx(15.0F));
                }
                break;
            case R.id.iv_operation_effect:
                EventPoster.postRoomEvent(activity.getRoomHelper(), 109, null);
                break;
            case R.id.iv_oper_share:
                // Created once with the activity's platform manager and reused on later taps.
                if (sharePopup == null) {
                    sharePopup = new SharePopupWindow(activity, activity.getPlatformManager());
                }
                sharePopup.showAtLocation(this, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                break;
            default:
                break;
        }
    }

    /**
     * One dialog is reused across calls, and the reply target is set on every show, including null
     * as the chat button passes.
     */
    public void showChatDialog(UserInfo selected) {
        if (messagePopup == null) {
            messagePopup = new RoomChatDialog(activity);
        }
        messagePopup.setReplyTarget(selected);
        DialogUtils.showDialog(messagePopup, activity);
    }

    @Override
    public void onCountChanged(int count) {
        // Counts above 99 are capped, so 150 shows as 99; zero or a negative count hides the
        // badge.
        if (count > 0) {
            numberText.setText(String.valueOf(count > 99 ? 99 : count));
            numberText.setVisibility(View.VISIBLE);
        } else {
            numberText.setVisibility(View.GONE);
        }
    }

    public void slideOutContainer() {
        // Clearing first stops a slide that is still running, so the new one starts from its
        // beginning; fill-after holds the container where the animation ends.
        container.clearAnimation();
        Animation anim = AnimationUtils.loadAnimation(activity, R.anim.slide_bottom_out);
        anim.setFillAfter(true);
        container.startAnimation(anim);
    }

    public void slideInContainer() {
        // Same sequence as slideOutContainer, so either direction can interrupt the other.
        container.clearAnimation();
        Animation anim = AnimationUtils.loadAnimation(activity, R.anim.slide_bottom_in);
        anim.setFillAfter(true);
        container.startAnimation(anim);
    }

    /**
     * totalDuration is in milliseconds; the position restarts at 0 and the button shows the pause
     * icon, matching a playing state.
     */
    public void startRecording(int totalDuration) {
        chatButton.setEnabled(true);
        progressBar.setEnabled(true);

        duration = totalDuration;
        progress = 0;
        progressBar.setProgress(0);
        chatButton.setImageResource(R.drawable.oper_live_music_pause_selector);
        updateTimeText();
    }

    public void setPlayerControl(PlayerControl control) {
        playerControl = control;
        // The chat button stays disabled until startRecording enables it, so the toggle cannot
        // reach the player before recording starts.
        chatButton.setEnabled(false);
    }

    public void disableControls() {
        progressBar.setEnabled(false);
        chatButton.setEnabled(false);
    }

    /**
     * The seek bar gets the position in thousandths of the duration: pos 30000 of 120000 gives
     * 250. With a duration of 0 the bar is left as is, but the label still updates.
     */
    public void updateProgress(int pos) {
        progress = pos;
        if (duration > 0) {
            progressBar.setProgress((pos * 1000) / duration);
        }

        updateTimeText();
    }

    /**
     * Formats elapsed and total time as m:ss/m:ss: progress 75500 and duration 200000 give
     * 1:15/3:20. Locale.US keeps ASCII digits.
     */
    final void updateTimeText() {
        int curMinutes = 0;
        int curSeconds = progress / 1000;
        curMinutes = curSeconds / 60;
        curSeconds = curSeconds % 60;

        int totalMinutes = 0;
        int totalSeconds = duration / 1000;
        totalMinutes = totalSeconds / 60;
        totalSeconds = totalSeconds % 60;

        progressText.setText(String.format(Locale.US, "%d:%02d/%d:%02d", curMinutes, curSeconds, totalMinutes, totalSeconds));
    }

    /**
     * Only swaps the gift button icon; the mode and click handling stay as they are.
     */
    public void setMatchMode(boolean match) {
        ImageView giftEntry = (ImageView) findViewById(R.id.iv_operation_music);
        giftEntry.setImageResource(match ? R.drawable.live_match_gift_selector : R.drawable.oper_live_gift_selector);
    }

    /**
     * Tears down the chat dialog and all three popups together; any that were never created are
     * still null when passed.
     */
    public void releasePopups() {
        DialogUtils.dismissDialog(messagePopup);
        PopupUtils.dismissIfShowing(cameraPopup);
        PopupUtils.dismissIfShowing(sharePopup);
        PopupUtils.dismissIfShowing(musicPopup);
    }

}
