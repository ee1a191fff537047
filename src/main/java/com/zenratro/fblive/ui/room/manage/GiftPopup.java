/*
 * Bottom popup that lists gifts in a paged grid and sends the selected gift to the room host over
 * HTTP. For gifts marked continued, a send switches to a countdown button that can be tapped
 * repeatedly. Each tap restarts CountdownTask, and GiftSendCallback raises giftCount after each
 * matching successful reply. When the countdown ends or a reply is handled by onResult,
 * resetSendState restores the plain button, resets the count to 1 and starts a new sendTag. The
 * diamond balance label is live only between onShow and onDismiss, when DiamondUpdateListener is
 * registered.
 */
package com.zenratro.fblive.ui.room.manage;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.zenratro.fblive.R;
import com.zenratro.fblive.gift.GiftInfo;
import com.zenratro.fblive.gift.RoomDetail;
import com.zenratro.fblive.net.http.HttpHelper;
import com.zenratro.fblive.net.http.JsonResponseHandler;
import com.zenratro.fblive.net.http.RequestBuilder;
import com.zenratro.fblive.session.UserSession;
import com.zenratro.fblive.event.EventPoster;
import com.zenratro.fblive.event.info.InfoEventSubscriber;
import com.zenratro.fblive.ui.activity.account.MyDiamondActivity;
import com.zenratro.fblive.ui.activity.room.BaseRoomActivity;
import com.zenratro.fblive.ui.room.GiftPagerAdapter;
import com.zenratro.fblive.util.ActivityLauncher;
import com.zenratro.fblive.util.ScreenMetrics;

import java.util.List;

public class GiftPopup extends RoomPopupBase implements View.OnClickListener {

	private List<GiftInfo> gifts;
	/**
	 * Width in pixels of each page indicator button, derived from 15 dp at construction.
	 */
	private int itemWidth;
	GiftPagerAdapter giftAdapter;
	TextView sendContinueButton;
	RadioGroup pageIndicator;
	private TextView sendButton;
	private View sendContinueContainer;
	TextView diamondText;
	/**
	 * Registered in onShow and unregistered in onDismiss, so balance updates reach the label only
	 * while the popup is open.
	 */
	private InfoEventSubscriber diamondListener = new DiamondUpdateListener(this);
	BaseRoomActivity roomActivity;
	/**
	 * Quantity sent with each request. It starts at 1 and is raised by GiftSendCallback after each
	 * successful continued send of the selected gift.
	 */
	int giftCount = 1;
	/**
	 * Identifier shared by all sends of one continued sequence. It is replaced with the current
	 * time in milliseconds only in resetSendState, so repeated taps within a countdown reuse it.
	 */
	private long sendTag;

	private JsonResponseHandler sendCallback = new GiftSendCallback(this);
	/**
	 * Countdown ticks remaining. It is set to 30 per continued send and decremented every 200 ms
	 * by CountdownTask.
	 */
	int countdownSeconds = 30;
	Runnable countdownTask = new CountdownTask(this);

	private ObjectAnimator rotateAnimator;

	public GiftPopup(BaseRoomActivity context, List<GiftInfo> gifts) {
		super(context);
		this.gifts = gifts;
		this.roomActivity = context;

		itemWidth = new ScreenMetrics(this.context).dpToPx(15.0F);
		initViews();
	}

	private void initViews() {
		LayoutInflater mLayoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		FrameLayout wrapper = new FrameLayout(context);
		// The layout is inflated into a new FrameLayout, and that wrapper becomes the popup
		// content, so contentView here is the wrapper itself, since inflate with attach true
		// returns the root.
		contentView = mLayoutInflater.inflate(R.layout.popup_room_gift, wrapper, true);

		setAnimationStyle(R.style.popup_bottom_anim);
		setContentView(wrapper);

		this.pageIndicator = (RadioGroup) contentView.findViewById(R.id.gift_page_indicator);
		this.sendButton = (TextView) contentView.findViewById(R.id.tv_send);
		this.sendContinueButton = (TextView) contentView.findViewById(R.id.tv_send_continue);
		this.sendContinueContainer = contentView.findViewById(R.id.gift_send_continue_container);
		ImageView sendContinueIndicator = (ImageView) contentView.findViewById(R.id.iv_send_continue);

		this.diamondText = (TextView) contentView.findViewById(R.id.tv_diamond);

		// Spins the continue indicator two full turns every 2 seconds at constant speed, repeating
		// until resetSendState cancels it.
		rotateAnimator = ObjectAnimator.ofFloat(sendContinueIndicator, View.ROTATION, 0, 720);
		rotateAnimator.setInterpolator(new LinearInterpolator());
		rotateAnimator.setDuration(2000);
		rotateAnimator.setRepeatCount(ObjectAnimator.INFINITE);
		rotateAnimator.setRepeatMode(ObjectAnimator.RESTART);

		contentView.findViewById(R.id.gift_recharge).setOnClickListener(this);
		sendButton.setOnClickListener(this);
		sendContinueButton.setOnClickListener(this);

		ViewPager pager = (ViewPager) contentView.findViewById(R.id.viewpager_gift);
		giftAdapter = new GiftPagerAdapter(context, gifts, this);
		pager.setAdapter(giftAdapter);
		pager.addOnPageChangeListener(new GiftPageChangeListener(this));

		// Only adds a press scale effect. The click itself is still handled by onClick, because
		// GiftTouchListener does not consume the touch.
		sendContinueButton.setOnTouchListener(new GiftTouchListener(this));
	}

	/**
	 * Replaces the gifts shown by the adapter. The gifts field passed to the constructor is left
	 * unchanged.
	 */
	public void setGifts(List<GiftInfo> gifts) {
		giftAdapter.setItems(gifts);
	}

	@Override
	protected void onShow() {
		super.onShow();
		EventPoster.register(diamondListener);
		this.diamondText.setText(String.valueOf(UserSession.currentUser.getDiamond()));
		// Any countdown left from a previous showing is removed before the reset, so a stale tick
		// cannot fire after the popup reopens.
		sendContinueButton.removeCallbacks(countdownTask);
		resetSendState();
	}

	@Override
	protected void onDismiss() {
		super.onDismiss();
		EventPoster.unregister(diamondListener);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_send:
		case R.id.tv_send_continue:
			GiftInfo gift = giftAdapter.getSelectedGift();
			RoomDetail roomInfo = this.roomActivity.getRoomInfo();
			// Nothing is sent when no gift is selected or the activity has no room info yet.
			if (gift != null && roomInfo != null) {
				RequestBuilder builder = new RequestBuilder();
				builder.setUrl("http://api.streaming.example/live_GiveGift.ss");
				builder.putObject("u", UserSession.getLoginKey());
				builder.putInt("tu", roomInfo.getId());
				builder.putLong("r", this.roomActivity.getRoomId());
				builder.putInt("g", gift.getId());
				builder.putInt("xnum", giftCount);
				// sendTag and giftCount go out together so that repeated continued sends can be
				// grouped by tag. After a reset the tag changes and the count returns to 1.
				builder.putLong("tag", sendTag);
				HttpHelper.send(builder, sendCallback);

				// Gifts of type 1 can be sent repeatedly while the countdown runs
				if (gift.getContinued() == 1) {
					sendButton.setVisibility(View.INVISIBLE);
					sendContinueContainer.setVisibility(View.VISIBLE);
					// Every tap restarts the countdown from 30. The pending tick is removed first,
					// so only one CountdownTask chain runs at a time.
					countdownSeconds = 30;
					sendContinueButton.setText(String.valueOf(countdownSeconds));
					sendContinueButton.removeCallbacks(countdownTask);
					sendContinueButton.postDelayed(countdownTask, 200);
					// The animator is started only if idle, so repeated taps do not restart the
					// spin from 0.
					if (!rotateAnimator.isRunning()) {
						rotateAnimator.start();
					}
				}
			}
			break;
		case R.id.gift_recharge:
			ActivityLauncher.startActivity(context, MyDiamondActivity.class);
			break;
		}
	}

	/**
	 * Ensures an indicator button exists for the page. getChildAt returns null past the end, and
	 * the new button is appended at the end, so it lands at index only when pages are requested in
	 * order 0, 1, 2 and so on. Only page 0 is checked here; later pages are checked by
	 * GiftPageChangeListener.
	 */
	public void selectPage(int index) {
		RadioButton page = (RadioButton) pageIndicator.getChildAt(index);
		if (page == null) {
			RadioGroup.LayoutParams pageParams = new RadioGroup.LayoutParams(itemWidth, LayoutParams.WRAP_CONTENT);
			page = new RadioButton(context);
			page.setButtonDrawable(R.drawable.gift_switch_selector);
			pageIndicator.addView(page, pageParams);
		}
		if (index == 0) {
			page.setChecked(true);
		}
	}

	/**
	 * Returns the bottom bar to the single send button: visible, and enabled only when a gift is
	 * selected. The countdown container is hidden and its animation stopped, giftCount goes back
	 * to 1, and a new sendTag begins a fresh sequence.
	 */
	public final void resetSendState() {
		sendButton.setVisibility(View.VISIBLE);
		sendButton.setEnabled(giftAdapter.getSelectedGift() != null);
		sendContinueContainer.setVisibility(View.GONE);
		rotateAnimator.cancel();
		giftCount = 1;
		sendContinueButton.setRotation(0);
		sendTag = System.currentTimeMillis();
	}
}
