/*
 * Bottom popup for live audio settings: voice and accompaniment volumes, a pitch tone from -4 to
 * +4, and one of five effect buttons. Each change is written into the shared room helper and
 * announced by a room event code (301, 302, 303, 206). Opening the popup reads the tone at once
 * and loads the volumes 10 ms later through SyncVolumeTask. seekReady stays false until that load
 * finishes, so setting the bars from stored values posts no volume events.
 */
package com.zenratro.fblive.ui.room.manage;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.zenratro.fblive.R;
import com.zenratro.fblive.event.EventPoster;

public class SoundControlPopup extends RoomPopupBase implements
		View.OnClickListener, SeekBar.OnSeekBarChangeListener {

	/**
	 * Inclusive tone bounds enforced by the plus and minus buttons. The reset button returns the
	 * tone to TONE_DEFAULT, and the voice and accompaniment bars to 100 and 50.
	 */
	public static int TONE_MIN = -4;
	public static int TONE_MAX = 4;
	public static int TONE_DEFAULT = 0;
	public static int HUMAN_DEFAULT = 100;
	public static int ACCOMPANY_DEFAULT = 50;

	SeekBar humanSeekBar, accompanySeekBar;
	private TextView toneText;

	private int[] toneIcons = new int[] { R.mipmap.live_tone1,
			R.mipmap.live_tone2, R.mipmap.live_tone3, R.mipmap.live_tone4,
			R.mipmap.live_tone5, R.mipmap.live_tone6, R.mipmap.live_tone7, };

	private Button[] musicButtons = new Button[5];
	/**
	 * Effect value for each button. Because the values equal the indexes, button i writes
	 * voiceEffect i.
	 */
	private int[] musicIds = new int[] { 0, 1, 2, 3, 4 };

	private int tone, selectedMusic;
	/**
	 * Gate for onProgressChanged. It is true only after SyncVolumeTask has loaded stored volumes,
	 * and cleared on dismiss.
	 */
	boolean seekReady;

	private Runnable syncTask = new SyncVolumeTask(this);

	public SoundControlPopup(Context context) {
		super(context);
		initViews();
	}

	private void initViews() {
		LayoutInflater mLayoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		FrameLayout wrapper = new FrameLayout(context);
		contentView = mLayoutInflater.inflate(R.layout.popup_room_sound_control_2, wrapper, true);

		setAnimationStyle(R.style.popup_bottom_anim);
		setContentView(wrapper);

		this.humanSeekBar = (SeekBar) contentView.findViewById(R.id.seekbar_human);
		this.accompanySeekBar = (SeekBar) contentView.findViewById(R.id.seekbar_accompany);
		this.toneText = (TextView) contentView.findViewById(R.id.tv_tone);
		this.musicButtons[0] = (Button) contentView.findViewById(R.id.btn_live_music_1);
		this.musicButtons[1] = (Button) contentView.findViewById(R.id.btn_live_music_2);
		this.musicButtons[2] = (Button) contentView.findViewById(R.id.btn_live_music_3);
		this.musicButtons[3] = (Button) contentView.findViewById(R.id.btn_live_music_4);
		this.musicButtons[4] = (Button) contentView.findViewById(R.id.btn_live_music_5);

		contentView.findViewById(R.id.tv_close).setOnClickListener(this);
		contentView.findViewById(R.id.iv_tone_plus).setOnClickListener(this);
		contentView.findViewById(R.id.iv_tone_minus).setOnClickListener(this);
		contentView.findViewById(R.id.tv_refresh).setOnClickListener(this);
		for (Button musicButton : musicButtons) {
			musicButton.setOnClickListener(this);
		}

		// Button 0 is marked first so that selectedMusic always indexes a selected button before
		// syncMusicSelection moves the mark.
		selectedMusic = 0;
		musicButtons[selectedMusic].setSelected(true);

		humanSeekBar.setOnSeekBarChangeListener(this);
		accompanySeekBar.setOnSeekBarChangeListener(this);

		// Reads roomState.voiceEffect, so this needs roomState from the superclass constructor;
		// for this popup it is assumed present here.
		syncMusicSelection();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_close:
			dismiss();
			break;
		case R.id.tv_refresh:
			// While seekReady is true, these progress changes post events 301 and 302 through
			// onProgressChanged. selectMusic(0) posts 206 only if another effect was chosen.
			this.humanSeekBar.setProgress(HUMAN_DEFAULT);
			this.accompanySeekBar.setProgress(ACCOMPANY_DEFAULT);
			selectMusic(0);
			tone = TONE_DEFAULT;
			applyTone();
			break;
		case R.id.iv_tone_minus:
			// The tone moves by one per tap and stops at the bounds. For example, from 4, plus is
			// ignored; from -3, minus gives -4.
			if (tone > SoundControlPopup.TONE_MIN) {
				tone--;
				applyTone();
			}
			break;
		case R.id.iv_tone_plus:
			if (tone < SoundControlPopup.TONE_MAX) {
				tone++;
				applyTone();
			}
			break;
		case R.id.btn_live_music_1:
			selectMusic(0);
			break;
		case R.id.btn_live_music_2:
			selectMusic(1);
			break;
		case R.id.btn_live_music_3:
			selectMusic(2);
			break;
		case R.id.btn_live_music_4:
			selectMusic(3);
			break;
		case R.id.btn_live_music_5:
			selectMusic(4);
			break;
		}
	}

	@Override
	protected void onShow() {
		super.onShow();
		if (roomState != null) {
			// Shows positive tones with a plus sign: 2 gives "+2", -3 gives "-3", 0 gives "0".
			this.tone = roomState.musicTone;
			this.toneText.setText(roomState.musicTone > 0 ? ("+" + roomState.musicTone) : String.valueOf(roomState.musicTone));
			// The volume load is delayed 10 ms and runs while seekReady is still false.
			humanSeekBar.postDelayed(syncTask, 10);
		}
	}

	@Override
	protected void onDismiss() {
		super.onDismiss();
		// Cleared so that the next show ignores progress changes until SyncVolumeTask has run
		// again.
		seekReady = false;
	}

	private void syncMusicSelection() {
		// Moves the selection mark to the button whose value equals voiceEffect. If no value
		// matches, for example voiceEffect 7, the current selection stays.
		for (int i = 0; i < musicIds.length; i++) {
			if (musicIds[i] == roomState.voiceEffect) {
				musicButtons[selectedMusic].setSelected(false);
				selectedMusic = i;
				musicButtons[selectedMusic].setSelected(true);
			}
		}
	}

	private void selectMusic(int index) {
		// Choosing the button already selected does nothing, so no duplicate 206 event is posted.
		if (selectedMusic != index) {
			musicButtons[selectedMusic].setSelected(false);
			selectedMusic = index;
			musicButtons[selectedMusic].setSelected(true);
			this.roomState.voiceEffect = musicIds[index];
			EventPoster.postRoomEvent(this.roomState, 206, null);
		}
	}

	/**
	 * Stores the current tone in the room helper, updates the label with the same sign formatting
	 * as onShow, and posts event 303.
	 */
	private void applyTone() {
		this.roomState.musicTone = tone;
		this.toneText.setText(roomState.musicTone > 0 ? "+" + roomState.musicTone : String.valueOf(roomState.musicTone));
		EventPoster.postRoomEvent(this.roomState, 303, null);
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		// Progress changes are ignored before the stored volumes are loaded or when the popup has
		// no room helper.
		if (roomState == null || !seekReady) {
			return;
		}
		if (seekBar.getId() == R.id.seekbar_human) {
			roomState.humanVolume = progress;
			EventPoster.postRoomEvent(roomState, 301, null);
		} else if (seekBar.getId() == R.id.seekbar_accompany) {
			roomState.accompanyVolume = progress;
			EventPoster.postRoomEvent(roomState, 302, null);
		}
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {

	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {

	}
}
