/*
 * Shows a small menu of camera actions (flash, flip, mask, beauty) for the live-creation screen
 * and turns each tap into a room event. The toggle states are read from the room helper's
 * panelFlags in refreshState every time the popup is shown. The popup never writes those flags
 * itself, so the next show reflects whatever the handlers of the posted events changed. Each tap
 * posts one event code and then dismisses the popup.
 */
package com.zenratro.fblive.ui.room.manage;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.TextView;

import com.zenratro.fblive.R;
import com.zenratro.fblive.event.EventPoster;
import com.zenratro.fblive.ui.activity.room.CreateLiveActivity;
import com.zenratro.fblive.ui.activity.room.RoomOverlayManager;
import com.zenratro.fblive.ui.popup.BasePopup;

public class CameraPopup extends BasePopup implements View.OnClickListener {

	private TextView flashText;
	private TextView flipText, maskText,beautyText;

	/**
	 * Room helper taken from the activity. It is both the source of the flags read by refreshState
	 * and the target of every event posted from onClick.
	 */
	private RoomOverlayManager roomState;
	
	
	public CameraPopup(CreateLiveActivity context) {
		super(context);
		this.roomState = context.getRoomHelper();
		setHeight(LayoutParams.WRAP_CONTENT);
		setWidth(LayoutParams.WRAP_CONTENT);
		setAnimationStyle(R.style.popup_room_camera_anim);
		initViews();
	}

	
	private void initViews() {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		contentView = inflater.inflate(R.layout.popup_room_camera, null);
		setContentView(contentView);
		
		this.flashText = (TextView) contentView.findViewById(R.id.tv_room_flash);
		this.flipText = (TextView) contentView.findViewById(R.id.tv_room_flip);
		this.maskText = (TextView) contentView.findViewById(R.id.tv_room_mask);
		this.beautyText = (TextView) contentView.findViewById(R.id.tv_room_beauty);
		
		flashText.setOnClickListener(this);
		flipText.setOnClickListener(this);
		maskText.setOnClickListener(this);
		beautyText.setOnClickListener(this);
	}
	
	@Override
	protected void onShow() {
		super.onShow();
		// The state is refreshed on each show rather than once at construction, so the labels
		// follow flag changes made while the popup was hidden.
		refreshState();
	}

	private void refreshState() {
		// While frontCamera is true, the flash button is disabled. Its label uses R.string.flash
		// when the front camera is active or the flash is off, and R.string.no_flash only for the
		// rear camera with the flash on.
		this.flashText.setEnabled(!roomState.panelFlags.frontCamera);
		this.flashText.setSelected(roomState.panelFlags.flashOn);
		this.flashText.setText((roomState.panelFlags.frontCamera || roomState.panelFlags.flashOn == false) ?
				R.string.flash : R.string.no_flash);
		this.maskText.setSelected(roomState.panelFlags.coverVisible);
		// Mask and beauty both show their "close" string while their flag is on, and their plain
		// string while it is off.
		this.maskText.setText(roomState.panelFlags.coverVisible ? R.string.close_mask : R.string.mask);
		this.beautyText.setSelected(roomState.panelFlags.beautyOn);
		this.beautyText.setText(roomState.panelFlags.beautyOn ? R.string.close_beauty : R.string.beauty);
	}
	
	@Override
	public void onClick(View v) {
		// Each button posts a distinct room event code with a null payload (beauty 205, mask 204,
		// flash 203, flip 202) and then dismisses. Ids that match no case are ignored.
		switch (v.getId()) {
		case R.id.tv_room_beauty:
			EventPoster.postRoomEvent(roomState, 205, null);
			dismiss();
			break;
		case R.id.tv_room_mask:
			EventPoster.postRoomEvent(roomState, 204, null);
			dismiss();
			break;
		case R.id.tv_room_flash:
			EventPoster.postRoomEvent(roomState, 203, null);
			dismiss();
			break;
		case R.id.tv_room_flip:
			EventPoster.postRoomEvent(roomState, 202, null);
			dismiss();
			break;
		}
	}
}
