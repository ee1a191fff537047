/*
 * Shows the room header: the anchor's avatar and name, a concern button, the viewer count and a
 * horizontal list of room users. The users are held twice, as an ordered list backing the adapter
 * and as a map by id, and each mutation updates both, so an id added through prepend, append or
 * addUser replaces any earlier entry instead of duplicating it. Users arrive by full replacement,
 * prepend, append or single insertion. scheduleAutoRefresh can request the first page at once and
 * posts a poll task after five seconds while auto-refresh is enabled, and the scroll listener
 * turns that off while the list is scrolled away from its start. The concern button hides itself
 * five seconds after being shown, and detaching cancels both timers.
 */
package com.zenratro.fblive.ui.view.room;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenratro.fblive.R;
import com.zenratro.fblive.model.profile.DiamondSpenderInfo;
import com.zenratro.fblive.gift.RoomDetail;
import com.zenratro.fblive.net.http.HttpHelper;
import com.zenratro.fblive.net.http.JsonResponseHandler;
import com.zenratro.fblive.net.http.RequestBuilder;
import com.zenratro.fblive.session.UserSession;
import com.zenratro.fblive.event.EventPoster;
import com.zenratro.fblive.ui.activity.room.BaseRoomActivity;
import com.zenratro.fblive.ui.room.RoomUserAdapter;
import com.zenratro.fblive.ui.widget.refresh.RefreshRecyclerView;
import com.zenratro.fblive.util.ImageUrlUtils;
import com.facebook.common.util.UriUtil;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RoomUsersView extends LinearLayout implements View.OnClickListener {

    /**
     * Highest adapter position of the last visible child that still lets scrolling re-enable
     * auto-refresh.
     */
    static int scrollThreshold = 20;
    static int autoRefreshDelay = 5 * 1000;//5s

    private BaseRoomActivity activity;
    private SimpleDraweeView headImage;
    private TextView nicknameText;
    private TextView userNumText;
    TextView concernButton;
    RefreshRecyclerView userList;
    private RoomUserAdapter userAdapter;
    private Animation slideInAnimation;
    private Animation slideOutAnimation;
    private ShareButtonController shareHelper;
    private List<DiamondSpenderInfo> users = new ArrayList<DiamondSpenderInfo>();
    /**
     * Index by user id over the same objects held in users; it is how an existing entry is found
     * before it is removed or replaced.
     */
    private Map<Integer, DiamondSpenderInfo> usersById = new HashMap<Integer, DiamondSpenderInfo>();
    /**
     * Load-more asks for the page after this one.
     */
    int page = 1;
    RoomDetail roomInfo;
    /**
     * Cleared by stopAutoRefresh and by scrolling; scheduleAutoRefresh does nothing while it is
     * false.
     */
    boolean autoRefreshEnabled = true;
    /**
     * Total viewer count; stays 0 until setRoomUserCount gets a positive value, and is compared
     * with users.size() when passed to finishLoad.
     */
    private int totalCount;

    public RoomUsersView(Context context) {
        this(context, null);
    }

    public RoomUsersView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoomUsersView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.room_users, this);
        if (context instanceof BaseRoomActivity) {
            activity = (BaseRoomActivity) context;
        }
        initViews();
        loadAnimations();
    }

    private void initViews() {
        headImage = (SimpleDraweeView) findViewById(R.id.img_head);
        nicknameText = (TextView) findViewById(R.id.tv_room_nickname);
        userNumText = (TextView) findViewById(R.id.tv_room_user_num);
        concernButton = (TextView) findViewById(R.id.tv_room_concern);
        findViewById(R.id.anchor_container).setOnClickListener(this);
        concernButton.setOnClickListener(this);
        shareHelper = new ShareButtonController(activity, (ImageView) findViewById(R.id.iv_oper_share));

        userList = (RefreshRecyclerView) findViewById(R.id.recyclerview_room_users);
        LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(getContext());
        mLinearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        userList.setLayoutManager(mLinearLayoutManager);
        userAdapter = new RoomUserAdapter(this.getContext(), users);
        userList.setAdapter(userAdapter);
        userList.finishLoad(false);
        userList.setOnLoadListener(new UsersLoadListener(this));
        userList.addOnScrollListener(new UsersScrollListener(this));
    }

    private void loadAnimations() {
        slideOutAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.slide_top_out);
        slideOutAnimation.setFillAfter(true);
        slideInAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.slide_top_in);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.anchor_container:
                // Both are needed, since the event carries the room details and goes through the
                // activity's room helper.
                if (roomInfo != null && activity != null) {
                    EventPoster.postRoomEventWithCallback(activity.getRoomHelper(), 103, true, roomInfo);
                }
                break;
            case R.id.tv_room_concern:
                if (roomInfo != null) {
                    // Hides the button and cancels its pending auto-hide before sending the
                    // concern action for the anchor in this room.
                    concernButton.setVisibility(View.GONE);
                    concernButton.removeCallbacks(hideConcernRunnable);
                    UserSession.friendAction(roomInfo.getId(), true, activity.getRoomId());
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Clears both pending runnables before the view leaves the window, and the flag stays
        // false, so polling does not resume by itself.
        stopAutoRefresh();
        super.onDetachedFromWindow();
    }

    public void slideOut() {
        // Resetting lets the same animation object replay from the start each time.
        slideOutAnimation.reset();
        startAnimation(slideOutAnimation);
    }

    public void slideIn() {
        slideInAnimation.reset();
        startAnimation(slideInAnimation);
    }

    public void setRoomInfo(RoomDetail roomDetail) {
        // Concern state is applied on the first call or when the room id changes, and never when
        // the anchor is the logged-in user, so repeated updates for the same room do not show the
        // button again.
        if (roomInfo == null || roomInfo.getId() != roomDetail.getId()) {
            if (!UserSession.isUserId(roomDetail.getId())) {
                setConcern(roomDetail.isConcerned());
            }
        }
        roomInfo = roomDetail;
        // 主播头像
        headImage.setImageURI(UriUtil.parseUriOrNull(ImageUrlUtils.buildImageUrl(
                roomDetail.getHeadimg())));
    }

    public void setTitle(CharSequence title) {
        nicknameText.setText(title);
    }

    private Runnable hideConcernRunnable = new HideConcernRunnable(this);

    private void setConcern(boolean concerned) {
        // The button shows only when not yet concerned, and a hide is scheduled for 5000 ms later;
        // a tap or a cancel removes that pending hide.
        concernButton.setVisibility(concerned ? View.GONE : View.VISIBLE);
        if (!concerned) {
            concernButton.postDelayed(hideConcernRunnable, 5000);
        }
    }

    public void setRoomUser(List<DiamondSpenderInfo> newUsers) {
        // Both collections are cleared first, so no entry from the previous list survives; a null
        // list leaves the view empty.
        usersById.clear();
        users.clear();
        if (newUsers != null) {
            for (int i = 0; i < newUsers.size(); i++) {
                DiamondSpenderInfo info = newUsers.get(i);
                users.add(info);
                usersById.put(info.getId(), info);
            }
        }
        userAdapter.notifyDataSetChanged();
        userList.finishLoad(users.size() < totalCount);
    }

    public void prependUsers(List<DiamondSpenderInfo> newUsers) {
        if (null != newUsers) {
            // Walking backwards while inserting at index 0 keeps the batch in order at the front:
            // [A, B] added ahead of [C] gives [A, B, C]. An id already present is removed first,
            // so it moves instead of duplicating.
            for (int i = newUsers.size() - 1; i >= 0; i--) {
                DiamondSpenderInfo info = newUsers.get(i);
                DiamondSpenderInfo existing = usersById.get(info.getId());
                if (existing != null) {
                    usersById.remove(existing.getId());
                    users.remove(existing);
                }
                users.add(0, info);
                usersById.put(info.getId(), info);
            }
            userAdapter.notifyDataSetChanged();
        }
        // Runs even for a null batch, so the load-more state is refreshed either way.
        userList.finishLoad(users.size() < totalCount);
    }

    void appendUsers(List<DiamondSpenderInfo> newUsers) {
        if (null != newUsers) {
            // Same replace-by-id rule as prepend, but each entry goes to the end; finishLoad is
            // not called here.
            for (int i = 0; i < newUsers.size(); i++) {
                DiamondSpenderInfo info = newUsers.get(i);

                DiamondSpenderInfo existing = usersById.get(info.getId());
                if (existing != null) {
                    usersById.remove(existing.getId());
                    users.remove(existing);
                }

                users.add(info);
                usersById.put(info.getId(), info);
            }

            userAdapter.notifyDataSetChanged();
        }
    }

    public void addUser(DiamondSpenderInfo userInfo) {
        if (null != userInfo) {
            // Removing the existing entry first turns a repeat arrival into an update that can
            // move the user.
            DiamondSpenderInfo existing = usersById.get(userInfo.getId());
            if (existing != null) {
                usersById.remove(existing.getId());
                users.remove(existing);
            }

            int i = 0;
            // Only the first 20 entries are scanned, for the first one the new user matches or
            // beats on level, diamonds used and total diamonds all at once, and the user is
            // inserted there. If none qualifies, the user lands at index 20, or at the end of a
            // shorter list: with 30 users and no match, index 20.
            for (i = 0; i < users.size() && i < 20; i++) {
                DiamondSpenderInfo item = users.get(i);
                if (userInfo.getLevel() >= item.getLevel()
                        && userInfo.getDiamondUsed() >= item.getDiamondUsed()
                        && userInfo.getTotalDiamondUsed() >= item
                        .getTotalDiamondUsed()) {
                    break;
                }
            }
            usersById.put(userInfo.getId(), userInfo);
            users.add(i, userInfo);
            userAdapter.notifyDataSetChanged();
        }
    }

    public void removeUser(int userId) {
        DiamondSpenderInfo item = usersById.get(userId);
        // An unknown id changes nothing apart from refreshing the adapter.
        if (item != null) {
            usersById.remove(userId);
            users.remove(item);
        }
        userAdapter.notifyDataSetChanged();
    }

    public void setRoomUserCount(int count) {
        // Counts below 1 are ignored and totalCount keeps its previous value. From 10000 up the
        // count is shown in units of ten thousand with two decimals: 12345 shows as 1.23万.
        if (count >= 1) {
            totalCount = count;

            if (totalCount < 10000) {
                userNumText.setText("" + totalCount);
            } else {
                float tmp = (float) totalCount / 10000;
                userNumText.setText(String.format("%.2f万", tmp));
            }
        }
    }

    public void setShareEnabled(boolean enabled) {
        shareHelper.updateShareIcon(enabled);
    }

    /**
     * Poll task posted by scheduleAutoRefresh and by the scroll listener.
     */
    Runnable autoRefreshRunnable = new RoomUserPollTask(this);

    /**
     * refreshCallback handles load-more pages and loadCallback the immediate page-1 request from
     * scheduleAutoRefresh.
     */
    JsonResponseHandler refreshCallback = new ViewersLoadCallback(this);
    JsonResponseHandler loadCallback = new RoomUserSyncCallback(this);

    public void scheduleAutoRefresh(boolean refreshNow) {
        if (autoRefreshEnabled) {
            if (refreshNow) {
                requestUsers(1, loadCallback);
            }
            // Removing before posting leaves at most one poll pending from this path.
            removeCallbacks(autoRefreshRunnable);
            postDelayed(autoRefreshRunnable, autoRefreshDelay);
        }
    }

    public void cancelPendingRefresh() {
        // Unlike stopAutoRefresh, this leaves autoRefreshEnabled set, so a later
        // scheduleAutoRefresh can restart polling.
        concernButton.removeCallbacks(hideConcernRunnable);
        removeCallbacks(autoRefreshRunnable);
    }

    public void stopAutoRefresh() {
        concernButton.removeCallbacks(hideConcernRunnable);
        autoRefreshEnabled = false;
        removeCallbacks(autoRefreshRunnable);
    }

    final void requestUsers(int page, JsonResponseHandler handler) {
        RequestBuilder builder = new RequestBuilder(false);
        builder.setUrl("http://api.service.example/live_Users.ss");

        // Requires roomInfo to be set. When the anchor is the logged-in user, the request also
        // carries that user id under tu.
        if (roomInfo.getId() == UserSession.getUserId()) {
            builder.putInt("tu", UserSession.getUserId());
        }

        builder.putLong("r", activity.getRoomId());
        builder.putInt("p", page);
        HttpHelper.send(builder, handler);
    }

}
