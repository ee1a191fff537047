/*
 * Hosts a live room screen. onCreate inflates the layout, builds the animators and the share
 * manager, then registers with the event bus, the socket manager and a broadcast receiver.
 * releaseRoom undoes those registrations once, whichever of finish or onDestroy runs first. Socket
 * messages for the current roomId pass through onMessage into dispatchRoomCommand, which turns
 * each command into chat rows, barrage items, like hearts, gift animations or a vote view. Touches
 * between the top and bottom scroll bands drive a horizontal swipe that slides the UI layer off
 * and back, and a vertical swipe that moves the room layout together with its neighbouring avatar
 * images. Both swipes are finished by value animators that set isAnimating when they start, and
 * subclasses fill in the empty hooks and canClose.
 */
package com.zenratro.fblive.ui.activity.room;

import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.util.SparseBooleanArray;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.zenratro.fblive.R;
import com.zenratro.fblive.common.share.ShareManager;
import com.zenratro.fblive.config.BroadcastActions;
import com.zenratro.fblive.model.UserInfo;
import com.zenratro.fblive.gift.GiftCombo;
import com.zenratro.fblive.gift.RoomDetail;
import com.zenratro.fblive.gift.VoteRankUser;
import com.zenratro.fblive.message.chat.ChatMessage;
import com.zenratro.fblive.message.chat.ConcernChatMessage;
import com.zenratro.fblive.message.chat.GiftChatMessage;
import com.zenratro.fblive.message.chat.LikeChatMessage;
import com.zenratro.fblive.message.chat.MuteChatMessage;
import com.zenratro.fblive.message.chat.TextChatMessage;
import com.zenratro.fblive.net.http.HttpHelper;
import com.zenratro.fblive.net.http.JsonResponseHandler;
import com.zenratro.fblive.net.http.RequestBuilder;
import com.zenratro.fblive.net.socket.EventListener;
import com.zenratro.fblive.net.socket.MessageListener;
import com.zenratro.fblive.net.socket.SocketManager;
import com.zenratro.fblive.net.socket.SocketResponse;
import com.zenratro.fblive.session.UserSession;
import com.zenratro.fblive.event.EventPoster;
import com.zenratro.fblive.event.room.EventMessage;
import com.zenratro.fblive.event.user.UserEventSubscriber;
import com.zenratro.fblive.ui.activity.BaseActivity;
import com.zenratro.fblive.ui.room.ChatAdapter;
import com.zenratro.fblive.ui.view.room.RoomBarrageViewContainerView;
import com.zenratro.fblive.ui.view.room.RoomBroadcastView;
import com.zenratro.fblive.ui.view.room.RoomContinueGiftContainerView;
import com.zenratro.fblive.ui.view.room.RoomFullscreenGiftView;
import com.zenratro.fblive.ui.view.room.RoomLikeView;
import com.zenratro.fblive.ui.view.room.RoomLoadingView;
import com.zenratro.fblive.ui.view.room.RoomMatchView;
import com.zenratro.fblive.ui.view.room.RoomOperationView;
import com.zenratro.fblive.ui.view.room.RoomShellView;
import com.zenratro.fblive.ui.view.room.RoomStarView;
import com.zenratro.fblive.ui.view.room.RoomUsersView;
import com.zenratro.fblive.ui.widget.BlurSimpleDraweeView;
import com.zenratro.fblive.util.ScreenMetrics;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public abstract class BaseRoomActivity extends BaseActivity implements View.OnClickListener, MessageListener, EventListener {
    // Touch states used while swiping the room layout
    static int stateIdle = 0;
    static int stateHorizontal = 1;
    static int stateVertical = 2;
    /**
     * While touchState is stateLocked, onTouchEvent skips gesture and release handling but still
     * consumes the event, because the state is not idle.
     */
    static int stateLocked = 3;

    /**
     * Created in registerReceivers and set back to null once unregistered, so releaseRoom
     * unregisters it at most once.
     */
    private BroadcastReceiver receiver;
    private RoomMatchView matchView;

    FrameLayout liveContainer;

    RelativeLayout uiRootLayout;
    RelativeLayout rootLayout;
    RelativeLayout roomLayout;
    RoomLoadingView loadingView;
    private RoomBarrageViewContainerView barrageView;
    private RoomContinueGiftContainerView continueGiftView;
    private RoomFullscreenGiftView fullscreenGiftView;
    private View moveContainer;

    RoomOperationView operationView;
    RoomUsersView usersView;
    RoomShellView goldView;

    ImageView closeButton;
    ListView chatListView;
    RoomLikeView likeView;
    RoomStarView starView;
    RoomBroadcastView broadcastView;

    ChatAdapter chatAdapter;
    RoomOverlayManager roomHelper;

    RoomDetail roomInfo;
    long roomId;

    /**
     * Index 1 moves with the loading view at the current room position, while translateLayout
     * keeps index 0 one room height above and index 2 one room height below, so they slide into
     * view during a vertical swipe.
     */
    BlurSimpleDraweeView[] headAvatars = new BlurSimpleDraweeView[3];

    /**
     * Zeroed on every ACTION_DOWN that is not blocked by a running animation.
     */
    float touchStartX, touchStartY;
    long lastActionTime;
    private GestureDetector gestureDetector;
    /**
     * Scope is the pixel height of a band at the top and bottom of the screen where a touch down
     * cannot start a swipe; the limit is the screen height minus that band, and both are computed
     * in onCreate.
     */
    private float verticalScrollScope;
    private float verticalScrollLimit;
    private Animation slideInAnimation;
    ValueAnimator horizontalAnimator;
    ValueAnimator verticalAnimator;
    /**
     * Null means no open or close target is pending, or the layout is snapping back to centre;
     * onTouchEvent only handles a vertical release while it is null.
     */
    Boolean verticalTargetOpen;
    /**
     * Captured on the first shiftForKeyboard call, so repeated shifts still restore to the
     * original position.
     */
    private Float moveContainerOriginY;
    private ShareManager platformManager;

    boolean isReady = true;
    boolean isJoined = false;
    boolean isMuted = false;
    private UserEventSubscriber eventListener = new ChatMessageListener(this);
    boolean isKicked = false;
    /**
     * User ids whose like has already been listed in the chat; resetRoom clears it.
     */
    protected SparseBooleanArray shownIds = new SparseBooleanArray();
    /**
     * Math.random() lies in [0,1), so times 12 truncates to 0..11, and adding one gives a value
     * from 1 to 12.
     */
    int likeType = (int) (Math.random() * 12) + 1;

    /**
     * True while the UI layer is at, or moving back to, translation zero; slideOutRoom clears it,
     * and showCloseButton only acts when it is false.
     */
    boolean isPanelCollapsed = true;
    int touchState = stateIdle;
    int likeCount = 1;

    private GestureDetector.OnGestureListener gestureListener = new RoomGestureListener(this);
    private boolean isSwiping = false;
    boolean isAnimating = false;

    JsonResponseHandler requestCallback = new RoomDataCallback(this);
    private AnimatorListenerAdapter animatorListener = new SlideAnimationListener(this);

    /**
     * onMessage handles room messages only while this is 0.
     */
    int roomState = 0;
    Runnable hideTask = new ControlsHideRunnable(this);
    boolean isReleased = false;

    /**
     * Set when a full-screen gift is queued and the combo strip is closed; reopenGift and
     * resetRoom clear it.
     */
    boolean isGiftPending = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setPageName("BaseRoomActivity");
        handler = new ActivityHandler(this);
        roomHelper = new RoomOverlayManager(this);
        // Keeps the display awake for as long as this window is shown.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        setContentView(R.layout.activity_room);

        // Views must be found before initAnimators, since the animators target uiRootLayout and
        // roomLayout, which are null until then.
        initViews();
        initAnimators();
        initPlatform();

        gestureDetector = new GestureDetector(this, gestureListener);
        // releaseRoom unregisters these same three objects and the receiver.
        EventPoster.register(roomHelper);
        EventPoster.register(eventListener);
        SocketManager.getInstance().register(this);
        registerReceivers();

        verticalScrollScope = getResources().getDimension(R.dimen.room_scroll_vertical_scope);
        // For example, a 1920 px screen with a 200 px scope gives a limit of 1720, so only a touch
        // down with rawY between 200 and 1720 can start a swipe.
        verticalScrollLimit = new ScreenMetrics(this).getDisplayMetrics().heightPixels - verticalScrollScope;
    }

    private void initViews() {
        liveContainer = (FrameLayout) findViewById(R.id.live_container);
        uiRootLayout = (RelativeLayout) findViewById(R.id.room_ui_root);
        rootLayout = (RelativeLayout) findViewById(R.id.room_root);
        roomLayout = (RelativeLayout) findViewById(R.id.room_layout);
        operationView = (RoomOperationView) findViewById(R.id.room_operation);
        usersView = (RoomUsersView) findViewById(R.id.room_users);
        goldView = (RoomShellView) findViewById(R.id.room_gold);
        loadingView = (RoomLoadingView) findViewById(R.id.room_loading);
        moveContainer = findViewById(R.id.room_move_container);
        continueGiftView = (RoomContinueGiftContainerView) findViewById(R.id.room_continue_gift);
        fullscreenGiftView = (RoomFullscreenGiftView) findViewById(R.id.room_fullscreen_gift);
        barrageView = (RoomBarrageViewContainerView) findViewById(R.id.room_barrage);
        closeButton = (ImageView) findViewById(R.id.iv_close);
        chatListView = (ListView) findViewById(R.id.lv_room_chat);
        likeView = (RoomLikeView) findViewById(R.id.room_heart);
        matchView = (RoomMatchView) findViewById(R.id.room_match);
        starView = (RoomStarView) findViewById(R.id.room_star);
        broadcastView = (RoomBroadcastView) findViewById(R.id.room_broadcast);

        headAvatars[0] = (BlurSimpleDraweeView) findViewById(R.id.img_head_top);
        headAvatars[1] = (BlurSimpleDraweeView) findViewById(R.id.img_head_middle);
        headAvatars[2] = (BlurSimpleDraweeView) findViewById(R.id.img_head_bottom);

        // The chat list starts empty; addChatItem appends to it and resetRoom empties it.
        chatAdapter = new ChatAdapter(new ArrayList<>(), this);
        chatListView.setAdapter(chatAdapter);
        closeButton.setOnClickListener(this);
    }

    protected void onRoomEnter() {
    }

    /**
     * Reads roomInfo's id, so it is only usable after setRoomInfo has stored a room.
     */
    void requestVote() {
        RequestBuilder request = new RequestBuilder();
        request.setUrl("http://api.service.example/vote_VoteUser.ss");
        request.putInt("tu", roomInfo.getId());
        HttpHelper.send(request, new RoomStatusCallback(this));
    }

    /**
     * Stores the room and refreshes its widgets. The first time, while the UI layer is still
     * hidden, it also hides the neighbour avatars and the close button and reveals the UI layer.
     */
    protected final void setRoomInfo(RoomDetail room) {
        roomInfo = room;
        refreshRoomUi();

        if (uiRootLayout.getVisibility() != View.VISIBLE) {
            headAvatars[0].setVisibility(View.GONE);
            headAvatars[2].setVisibility(View.GONE);

            uiRootLayout.setVisibility(View.VISIBLE);
            closeButton.setVisibility(View.GONE);
        }
    }

    /**
     * Pushes gold, viewer count and room data into the header views and turns on the user list's
     * periodic refresh.
     */
    protected void refreshRoomUi() {
        goldView.setUid(roomInfo.getId());
        goldView.setGold(roomInfo.getGold());
        usersView.setRoomInfo(roomInfo);
        usersView.scheduleAutoRefresh(true);
        usersView.setRoomUserCount(roomInfo.getPlayCount());
    }

    /**
     * Clears all per-room state so the next room starts without old chat, likes, gifts, barrage
     * items or user refreshes.
     */
    void resetRoom() {
        starView.hide();
        isGiftPending = false;
        shownIds.clear();
        // The cast selects the list overload of setItems for the null argument.
        chatAdapter.setItems((List<ChatMessage>) null);
        usersView.setRoomUser(null);
        fullscreenGiftView.clearQueue();
        continueGiftView.clearGifts();
        barrageView.recycleAll();
        likeView.stopDrawing(true);
        usersView.cancelPendingRefresh();
    }

    private void registerReceivers() {
        receiver = new PhoneStateReceiver(this);

        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction(TelephonyManager.ACTION_PHONE_STATE_CHANGED);
        filter.addAction(BroadcastActions.PARSE_LIVE_ACTION);
        filter.addAction(BroadcastActions.IN_BACKGROUND_ACTION);
        filter.addAction(BroadcastActions.CONNECTIVITY_ACTION);
        filter.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        registerReceiver(receiver, filter);
    }

    void onRoomShown() {
    }

    /**
     * Setting isKicked makes onMessage drop every later message before the room is reset.
     */
    void onRoomEnded(long roomId) {
        isKicked = true;
        resetRoom();
    }

    void onVisibilityChanged(boolean isVisible) {
    }

    void onRoomPaused() {
    }

    void onOperationEvent(EventMessage event) {
        // Code 106 slides the operation container in and shows the chat list; 107 slides it out
        // and hides the list; other codes are ignored.
        if (event.code == 106) {
            operationView.slideInContainer();
            chatListView.setVisibility(View.VISIBLE);
        } else if (event.code == 107) {
            operationView.slideOutContainer();
            chatListView.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onClick(View sender) {
        switch (sender.getId()) {
            case R.id.iv_close:
                tryClose(true);
                break;
        }
    }

    @Override
    public final void onMessage(SocketResponse message) {
        if (!isActivityDead() && !isKicked && message.getData() != null) {
            long id = message.getData().optLong("roomid", -1);
            if (id == roomId && roomState == 0) {
                if (message.getCode() != 200) {
                    if ("ChatCmd_RoomChat".equals(message.getCmd()) && message.getCode() == 4100) {
                        showToast(message.getMsg());
                    }
                } else {
                    dispatchRoomCommand(message);
                }
            }
        }
    }

    /**
     * Maps each command name to a handler; vote and share commands share one handler, and unknown
     * commands are ignored.
     */
    protected void dispatchRoomCommand(SocketResponse message) {
        if ("ChatCmd_RoomChat".equals(message.getCmd())) {
            addChatMessage(message.getData());
        } else if ("RoomCmd_Praise".equals(message.getCmd())) {
            handlePraise(message.getData());
        } else if ("RoomCmd_SysNotify".equals(message.getCmd())) {
            addChatItem(new MuteChatMessage(message.getData().optString("content")), false);
        } else if ("RoomCmd_Silence".equals(message.getCmd())) {
            handleSilence(message.getData());
        } else if ("GiftCmd_GiveGift".equals(message.getCmd())) {
            handleGiftGiven(message.getData());
        } else if ("RoomCmd_UserVote".equals(message.getCmd())) {
            handleVoteOrShare(message.getData());
        } else if ("RoomCmd_UserShare".equals(message.getCmd())) {
            handleVoteOrShare(message.getData());
        }
    }

    /**
     * Mention-type messages become list rows; normal-style text goes only to the barrage, not the
     * list; every other style is rendered into the list.
     */
    public final void addChatMessage(JSONObject data) {
        if (data.optInt("type") == TextChatMessage.STYLE_MENTION) {
            addChatItem(new ConcernChatMessage(data), true);
        } else {
            TextChatMessage text = new TextChatMessage(data);
            if (text.getType() == TextChatMessage.STYLE_NORMAL) {
                barrageView.addBarrage(text);
            } else {
                addChatItem(text, true);
            }
        }
    }

    /**
     * The first like from each user adds one chat row, and hearts are added for every like not
     * from the current user, with the count taken from "c" (default 1). For example, two praises
     * from user 7 give one row and two bursts of hearts.
     */
    void handlePraise(JSONObject data) {
        LikeChatMessage like = new LikeChatMessage(data);
        // Show only the first like of each user in the chat list
        if (!shownIds.get(like.user.getId())) {
            shownIds.put(like.user.getId(), true);
            addChatItem(like, true);
        }

        if (!UserSession.isUserId(like.user.getId())) {
            likeView.addLikes(like.getLikeType(), data.optInt("c", 1));
        }
    }

    public final void handleSilence(JSONObject data) {
        MuteChatMessage muted = MuteChatMessage.parse(data);
        addChatItem(muted, false);
    }

    /**
     * When the flag is true, render is called with this activity before the message is added;
     * callers that render the message themselves pass false.
     */
    public void addChatItem(ChatMessage message, boolean isAnimated) {
        if (isAnimated) {
            message.render(this);
        }
        chatAdapter.addItem(message);
    }

    /**
     * The three checks are independent, so one payload can show a vote, add a chat row and add a
     * combo gift. A gift is added to the combo strip only when its count is positive and continued
     * is 1.
     */
    public final void handleVoteOrShare(JSONObject data) {
        if (data.has("vote")) {
            showVote(new VoteRankUser(data.optJSONObject("vote")));
        }
        if (data.has("content")) {
            GiftChatMessage gift = new GiftChatMessage(data);
            gift.renderText(this);
            addChatItem(gift, false);
        }
        if (data.has("gid")) {
            GiftCombo combo = GiftCombo.parseSimple(data);
            if (combo.getCount() > 0 && combo.getContinued() == 1) {
                continueGiftView.addGift(combo);
            }
        }
    }

    @Override
    public void onEvent(SocketResponse.EventType eventType) {
    }

    /**
     * A continued gift goes to the combo strip. Otherwise, if the full-screen view treats it as
     * animated, it is queued there, the combo strip is closed and isGiftPending is set; any other
     * gift gets no animation. The chat row and the gold total are updated in every case.
     */
    public final void handleGiftGiven(JSONObject data) {
        if (data.has("vote")) {
            showVote(new VoteRankUser(data.optJSONObject("vote")));
        }

        GiftCombo gift = GiftCombo.parseFull(data);
        if (gift.getContinued() == 1) {
            continueGiftView.addGift(gift);
        } else if (fullscreenGiftView.isAnimatedGift(gift)) {
            isGiftPending = true;
            continueGiftView.setIsOpen(false);
            fullscreenGiftView.enqueueGift(gift);
        }

        GiftChatMessage chat = new GiftChatMessage(data);
        chat.render(this);

        goldView.setGold(gift.getGold());
        addChatItem(chat, false);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (isAnimating) {
                isSwiping = false;
            } else {
                touchState = stateIdle;
                touchStartX = 0;
                touchStartY = 0;
                isSwiping = event.getRawY() > verticalScrollScope && event.getRawY() < verticalScrollLimit
                        && roomLayout.getTranslationY() < roomLayout.getHeight() / 2;
            }
        }

        if (isSwiping && touchState != stateLocked) {
            // Release is handled here only when the gesture detector did not consume the up event.
            if (!gestureDetector.onTouchEvent(event) && event.getAction() == MotionEvent.ACTION_UP) {
                if (touchState == stateHorizontal) {
                    // With a width of 1080: a translation of 400 slides back to 0, 700 slides
                    // fully out, and 1080 or more is already out, so only the close button
                    // appears.
                    if (uiRootLayout.getTranslationX() < uiRootLayout.getWidth() / 2) {
                        slideInRoom();
                    } else if (uiRootLayout.getTranslationX() < uiRootLayout.getWidth()) {
                        slideOutRoom();
                    } else {
                        showCloseButton();
                    }
                } else if (touchState == stateVertical && verticalTargetOpen == null) {
                    // With a height of 1600: a translation of -500 passes -400 and opens; 500
                    // passes 400 and closes; 300 snaps back to 0.
                    if (roomLayout.getTranslationY() < -roomLayout.getHeight() / 4) {
                        animateVerticalTo(true);
                    } else if (roomLayout.getTranslationY() > roomLayout.getHeight() / 4) {
                        animateVerticalTo(false);
                    } else {
                        snapVerticalToCenter();
                    }
                }
            }
        }

        // Consumes the event whenever a swipe state is active, so it does not reach the default
        // handling.
        if (touchState != stateIdle || super.onTouchEvent(event)) {
            return true;
        }
        return false;
    }

    void randomizeLikeType() {
        likeType = (int) (Math.random() * 12) + 1;
    }

    /**
     * Puts the middle avatar back at zero, since translateLayout may have moved it.
     */
    void showLoadingView() {
        headAvatars[1].setVisibility(View.VISIBLE);
        headAvatars[1].setTranslationY(0);
        loadingView.showAnimation();
    }

    void hideLoadingView(boolean success) {
        headAvatars[1].setVisibility(View.GONE);
        loadingView.stopLoading(success);
    }

    /**
     * translateLayout(0) also makes the neighbour avatars visible again. The UI layer is hidden
     * here until setRoomInfo reveals it.
     */
    void resetLayout(boolean showNext) {
        translateLayout(0);

        roomLayout.setVisibility(View.VISIBLE);
        loadingView.setTranslationY(0);
        uiRootLayout.setTranslationY(0);
        uiRootLayout.setTranslationX(0);
        uiRootLayout.setVisibility(View.INVISIBLE);
        matchView.setVisibility(View.GONE);

        closeButton.clearAnimation();
        closeButton.setVisibility(View.VISIBLE);
    }

    /**
     * The horizontal animator runs for 220 ms on uiRootLayout and the vertical one for 100 ms on
     * roomLayout; the start and end values are set by the slide methods just before each start.
     */
    private void initAnimators() {
        slideInAnimation = AnimationUtils.loadAnimation(this, R.anim.slide_right_in);
        slideInAnimation.setInterpolator(new DecelerateInterpolator());
        slideInAnimation.setFillAfter(false);

        horizontalAnimator = new ValueAnimator();
        horizontalAnimator.setTarget(uiRootLayout);
        horizontalAnimator.setDuration(220);
        horizontalAnimator.setInterpolator(new DecelerateInterpolator());
        horizontalAnimator.addUpdateListener(new TranslationUpdateListener(this));
        horizontalAnimator.addListener(animatorListener);

        verticalAnimator = new ValueAnimator();
        verticalAnimator.setTarget(roomLayout);
        verticalAnimator.setDuration(100);
        verticalAnimator.setInterpolator(new DecelerateInterpolator());
        verticalAnimator.addUpdateListener(new VerticalUpdateListener(this));
        verticalAnimator.addListener(animatorListener);
    }

    /**
     * Example: with a height of 1600 and y of -400, the top avatar goes to -2000 and the bottom
     * one to 1200, so both stay one room away from the current position.
     */
    void translateLayout(float y) {
        roomLayout.setTranslationY(y);
        uiRootLayout.setTranslationY(y);

        loadingView.setTranslationY(y);
        headAvatars[1].setTranslationY(y);

        if (headAvatars[0].getVisibility() != View.VISIBLE) {
            headAvatars[0].setVisibility(View.VISIBLE);
            headAvatars[2].setVisibility(View.VISIBLE);
        }
        headAvatars[0].setTranslationY(y - roomLayout.getHeight());
        headAvatars[2].setTranslationY(y + roomLayout.getHeight());
    }

    /**
     * Animates from the current offset to the full width, moving the UI layer off screen to the
     * right.
     */
    void slideOutRoom() {
        isPanelCollapsed = false;
        isAnimating = true;
        horizontalAnimator.setFloatValues(uiRootLayout.getTranslationX(), uiRootLayout.getWidth());
        horizontalAnimator.start();
    }

    void slideInRoom() {
        isPanelCollapsed = true;
        isAnimating = true;
        closeButton.setVisibility(View.GONE);
        horizontalAnimator.setFloatValues(uiRootLayout.getTranslationX(), 0);
        horizontalAnimator.start();
    }

    /**
     * Clearing the target lets the next vertical release be handled.
     */
    private void snapVerticalToCenter() {
        isAnimating = true;
        verticalTargetOpen = null;
        verticalAnimator.setFloatValues(roomLayout.getTranslationY(), 0);
        verticalAnimator.start();
    }

    /**
     * Opening moves to minus the height (upwards); closing moves to plus the height.
     */
    void animateVerticalTo(boolean open) {
        isAnimating = true;
        verticalTargetOpen = open;
        verticalAnimator.setFloatValues(roomLayout.getTranslationY(),
                open ? (float) -roomLayout.getHeight() : roomLayout.getHeight());
        verticalAnimator.start();
    }

    private void showCloseButton() {
        if (!isPanelCollapsed) {
            closeButton.setVisibility(View.VISIBLE);
            slideInAnimation.reset();
            closeButton.startAnimation(slideInAnimation);
        }
    }

    /**
     * Moves the container up by height from its current Y. For example, an origin of 900 shifted
     * by 300 gives 600, and restoreMoveContainer returns it to 900.
     */
    public void shiftForKeyboard(int height) {
        if (moveContainerOriginY == null) {
            moveContainerOriginY = moveContainer.getY();
        }
        moveContainer.setY(moveContainer.getY() - height);

        usersView.slideOut();
        goldView.slideOut();
    }

    public void restoreMoveContainer() {
        if (moveContainerOriginY != null) {
            moveContainer.setY(moveContainerOriginY);
        }
        usersView.slideIn();
        goldView.slideIn();
    }

    /**
     * Finishing also runs releaseRoom through finish.
     */
    public final void tryClose(boolean requestLeave) {
        if (canClose(requestLeave)) {
            finish();
        }
    }

    public final void finishRoom() {
        finish();
    }

    /**
     * The close button passes true and the back key passes false; subclasses can override this to
     * veto closing.
     */
    protected boolean canClose(boolean requestLeave) {
        return true;
    }

    /**
     * Unregisters listeners and stops views and animations only on the first call; onReleased then
     * lets subclasses clean up.
     */
    final void releaseRoom() {
        if (!isReleased) {
            isReleased = true;
            if (receiver != null) {
                unregisterReceiver(receiver);
                receiver = null;
            }
            EventPoster.unregister(roomHelper);
            EventPoster.unregister(eventListener);
            SocketManager.getInstance().unregister(this);
            roomHelper.dismissPopups();
            operationView.releasePopups();
            likeView.stopDrawing(true);
            usersView.stopAutoRefresh();
            continueGiftView.clearGifts();
            fullscreenGiftView.clearQueue();
            starView.hide();
            onReleased();
        }
    }

    void onReleased() {
    }

    @Override
    public void finish() {
        // Releasing before super.finish stops socket and event callbacks before the activity goes
        // away; the later onDestroy call is ignored by the isReleased guard.
        releaseRoom();
        super.finish();
    }

    @Override
    protected void onDestroy() {
        releaseRoom();
        // The share manager is released only here, not in releaseRoom.
        platformManager.release();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        tryClose(false);
    }

    private void initPlatform() {
        platformManager = new ShareManager(this);
        platformManager.addCallback(new ShareListener(this));
    }

    public void onUserInfoLoaded(UserInfo userInfo) {
        operationView.showChatDialog(userInfo);
    }

    public ShareManager getPlatformManager() {
        return platformManager;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Share flows return through activity results, so they are forwarded to the share manager.
        platformManager.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Called when a pending full-screen gift is done; reopens the combo strip that handleGiftGiven
     * closed.
     */
    public void reopenGift() {
        isGiftPending = false;
        continueGiftView.setIsOpen(true);
    }

    public long getRoomId() {
        return roomId;
    }

    public RoomDetail getRoomInfo() {
        return roomInfo;
    }

    public RoomOverlayManager getRoomHelper() {
        return roomHelper;
    }

    /**
     * Reveals the match view on the first vote and updates it on every vote.
     */
    public void showVote(VoteRankUser event) {
        if (matchView.getVisibility() != View.VISIBLE) {
            matchView.setVisibility(View.VISIBLE);
        }
        matchView.setVote(event);
    }

    public RelativeLayout getRootLayout() {
        return rootLayout;
    }
}
