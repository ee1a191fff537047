/*
 * A concrete chat input that inflates chat_input and adds an audio recorder panel, an audio
 * indicator and a more grid with camera and picture entries. Clicks choose which panel fills the
 * more container and record panelState. Every click is ignored while the audio view is recording.
 * The chat listener is also given to the audio view as its audio listener.
 */
package com.zenratro.fblive.ui.view.chat;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import com.zenratro.fblive.R;
import com.zenratro.fblive.e.d.message.MessageKind;
import com.zenratro.fblive.ui.chat.ChatMoreAdapter;
import com.zenratro.fblive.ui.view.chat.audio.ChatAudioView;

import java.util.ArrayList;
import java.util.List;

public class ChatLayout extends ChatInputLayout {

    private int uid;

    private GridView moreGrid;

    private ChatAudioView audioView;

    private ImageView audioIndicator;

    public ChatLayout(Context context) {
        this(context, null);
    }

    public ChatLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ChatLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void inflateLayout() {
        LayoutInflater.from(getContext()).inflate(R.layout.chat_input, this, true);
    }

    @Override
    protected void bindViews() {
        // Runs from ChatInputLayout's constructor, before this class's constructor body. Fields
        // assigned here survive only because ChatLayout declares them without initialisers.
        super.bindViews();
        audioView = (ChatAudioView) findViewById(R.id.chat_audio);
        moreGrid = (GridView) findViewById(R.id.gv_more);
        audioIndicator = (ImageView) findViewById(R.id.iv_audio_indicator);
        audioIndicator.setOnClickListener(this);

        // Each entry pairs a selector drawable (kind) with a label (status); camera gets sequence
        // 2 and picture sequence 1.
        List<MessageKind> kinds = new ArrayList<>();
        MessageKind cameraKind = new MessageKind();
        cameraKind.kind = R.drawable.chat_more_camera_selector;
        cameraKind.status = R.string.shot;
        cameraKind.sequence = 2;
        kinds.add(cameraKind);
        MessageKind pictureKind = new MessageKind();
        pictureKind.kind = R.drawable.chat_more_picture_selector;
        pictureKind.status = R.string.picture;
        pictureKind.sequence = 1;
        kinds.add(pictureKind);

        moreGrid.setAdapter(new ChatMoreAdapter(kinds, getContext()));
        moreGrid.setOnItemClickListener(new MoreItemClickListener(this));
    }

    @Override
    void onPanelStateChanged() {
        super.onPanelStateChanged();
        // The indicator shows only in SHOW_AUDIO.
        if(panelState == PanelState.SHOW_AUDIO) {
            audioIndicator.setVisibility(View.VISIBLE);
        } else {
            audioIndicator.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // While recording, every tap, send included, is ignored.
        if(!audioView.isRecording()) {
            switch (v.getId()) {
                case R.id.iv_emoji:
                    // A second tap on the emoji button, when emoji is already showing, switches
                    // back to the keyboard; the audio button toggles the same way.
                    if(panelState != PanelState.SHOW_EMOJI) {
                        showPanel(emojiView);
                        setPanelState(PanelState.SHOW_EMOJI);
                    } else {
                        showKeyboard();
                    }
                    break;
                case R.id.iv_audio:
                    if (panelState != PanelState.SHOW_AUDIO) {
                        showPanel(audioView);
                        setPanelState(PanelState.SHOW_AUDIO);
                    } else {
                        showKeyboard();
                    }
                    break;
                case R.id.iv_audio_indicator:
                    // Toggles the container and swaps the icon without changing panelState.
                    if(isMorePanelVisible()) {
                        audioIndicator.setImageResource(R.mipmap.chat_audio_open);
                        hideMorePanel();
                    } else {
                        audioIndicator.setImageResource(R.mipmap.chat_audio_revoke);
                        showPanel(audioView);
                    }
                    break;
                case R.id.iv_more:
                    // Non-blank text makes the send button visible; nothing here hides it again.
                    if(TextUtils.getTrimmedLength(contentEdit.getText()) > 0) {
                        sendButton.setVisibility(View.VISIBLE);
                    }
                    showPanel(moreGrid);
                    setPanelState(PanelState.SHOW_MORE);
                    break;
                default:
                    super.onClick(v);
                    break;
            }
        }
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    @Override
    public void setChatEventListener(ChatEventListener chatEventListener) {
        super.setChatEventListener(chatEventListener);
        // Passes the listener on to the audio view as its audio listener.
        if(audioView != null) {
            audioView.setOnAudioListener(chatEventListener);
        }
    }
}
