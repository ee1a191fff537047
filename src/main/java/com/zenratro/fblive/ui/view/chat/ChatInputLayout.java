/*
 * An abstract chat input bar: subclasses inflate a layout with an edit box, send, emoji, audio and
 * more buttons, and a more container holding alternative panels. A global layout listener calls
 * getInputHeight on each layout pass. It compares the window's visible height with the first
 * reading to detect the soft keyboard, size the more container like the keyboard and keep
 * panelState in step. The moreHidden flag is enforced in onMeasure and exposed through
 * ConflictPanel, so FBChatRootLayout can switch between keyboard and panel. setPanelState notifies
 * showChangeListener only on moves into or out of HIDE.
 */
package com.zenratro.fblive.ui.view.chat;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenratro.fblive.R;
import com.zenratro.fblive.e.d.message.content.PlainMessage;
import com.zenratro.fblive.util.KeyboardUtils;

public abstract class ChatInputLayout extends RelativeLayout implements View.OnClickListener,
        AdapterView.OnItemClickListener, ConflictPanel {
    long lastTime;

    PanelState panelState = PanelState.HIDE;

    boolean audioHidden = true;

    protected FrameLayout moreContainer;

    protected EditText contentEdit;
    protected TextView sendButton;

    protected ImageView emojiButton;

    protected GridView emojiView;

    protected ImageView audioButton;

    protected ChatEventListener chatEventListener;
    private OnShowChangeListener showChangeListener;

    /**
     * Null means not yet measured. baseHeight is the first visible height seen; moreHeight is the
     * keyboard height, measured once and clamped.
     */
    private Integer baseHeight;
    private Integer moreHeight;
    /**
     * Visible height from the previous getInputHeight call; it stays 0 until the first call, which
     * keeps isKeyboardOpen false.
     */
    private int lastHeight;

    private Rect visibleFrame = new Rect();

    public ChatInputLayout(Context context) {
        this(context, null);
    }

    public ChatInputLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ChatInputLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflateLayout();
        bindViews();
        // Order matters: views must exist before bindViews looks them up, and the listener reads
        // moreContainer.
        getViewTreeObserver().addOnGlobalLayoutListener(new LayoutListener(this));
    }

    protected abstract void inflateLayout();

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        applyPendingOffset();
    }

    // Uses the visible window height to detect the soft keyboard and size the more panel like it.
    final void getInputHeight() {
        getWindowVisibleDisplayFrame(visibleFrame);
        // Example: the first call sees 1800 and sets baseHeight to 1800. When the keyboard opens,
        // a reading of 1100 gives moreHeight 700, clamped to the min and max dimens. The state
        // becomes SHOW_KEYBOARD and the container takes that height.
        int rectHeight = visibleFrame.bottom - visibleFrame.top;
        if (baseHeight == null) {
            // The first reading is taken as the keyboard-closed height for the rest of this view's
            // life.
            baseHeight = (rectHeight);
        }
        // Once set, moreHeight is never recomputed, so later keyboard size changes do not resize
        // the container.
        if (moreHeight == null) {
            if (rectHeight < baseHeight) {
                moreHeight = (baseHeight - rectHeight);
                int triggerValue = (int) getResources().getDimension(R.dimen.chat_input_more_min_height);
                if (moreHeight < triggerValue) {
                    moreHeight = triggerValue;
                }
                int maxTriggerValue = (int) getResources().getDimension(R.dimen.chat_input_more_max_height);
                if (moreHeight > maxTriggerValue) {
                    moreHeight = maxTriggerValue;
                }
                if (panelState != PanelState.SHOW_KEYBOARD) {
                    setPanelState(PanelState.SHOW_KEYBOARD);
                }
                if (moreContainer.getLayoutParams().height != moreHeight) {
                    moreContainer.getLayoutParams().height = moreHeight;
                    postInvalidate();
                    // The height is saved so bindViews can size the container before any
                    // measurement on a later creation.
                    KeyboardUtils.saveKeyboardHeight(getContext(), moreHeight);
                }
            }
        } else {
            // Visible height grew, meaning the keyboard is closing. Only an INVISIBLE container is
            // hidden here and the state reset; a GONE or VISIBLE container is left alone.
            if (lastHeight < rectHeight) {
                if (moreContainer.getVisibility() == View.INVISIBLE) {
                    hideMorePanel();
                    setPanelState(PanelState.HIDE);
                }
            }
            // Visible height shrank below the base, so the keyboard is opening.
            if (lastHeight > rectHeight) {
                if (rectHeight < baseHeight && panelState != PanelState.SHOW_KEYBOARD) {
                    setPanelState(PanelState.SHOW_KEYBOARD);
                }
            }
        }
        lastHeight = rectHeight;
    }

    protected void bindViews() {
        // A stored height of 0 or less means none was saved, and the layout's own height stays.
        int keyboardHeight = KeyboardUtils.getKeyboardHeight(getContext());
        moreContainer = (FrameLayout) findViewById(R.id.chat_more_container);
        if (keyboardHeight > 0) {
            moreContainer.getLayoutParams().height = keyboardHeight;
            moreContainer.invalidate();
        }
        contentEdit = (EditText) findViewById(R.id.edt_content);
        sendButton = (TextView) findViewById(R.id.tv_send);
        emojiButton = (ImageView) findViewById(R.id.iv_emoji);
        audioButton = (ImageView) findViewById(R.id.iv_audio);
        ImageView moreButton = (ImageView) findViewById(R.id.iv_more);

        // audioHidden is initialised to true before the constructor body runs, so the audio button
        // is always hidden at bind time.
        if (audioHidden) {
            audioButton.setVisibility(GONE);
        }
        sendButton.setOnClickListener(this);
        emojiButton.setOnClickListener(this);
        audioButton.setOnClickListener(this);
        moreButton.setOnClickListener(this);
        contentEdit.setOnTouchListener(new ContentTouchListener(this));
        contentEdit.setOnClickListener(new ContentClickListener(this));
        contentEdit.addTextChangedListener(new ContentTextWatcher(this));

        emojiView = (GridView) findViewById(R.id.gv_emoji);
        emojiView.setAdapter(new ArrayAdapter<String>(getContext(), android.R.layout.simple_list_item_1,
                getResources().getStringArray(R.array.chat_emoji)));
        emojiView.setOnItemClickListener(this);
    }

    /**
     * An emoji tap inserts it at the cursor.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // getSelectionStart returns -1 when there is no cursor; clamping to 0 inserts at the
        // start.
        contentEdit.getText().insert(Math.max(contentEdit.getSelectionStart(), 0),
                (String) parent.getItemAtPosition(position));
    }

    /**
     * Shows one panel of the more container (emoji, audio or more grid) and hides the others.
     */
    protected void showPanel(View panel) {
        // Every other child becomes GONE, so only the chosen panel takes space.
        for (int i = 0; i < moreContainer.getChildCount(); i++) {
            View child = moreContainer.getChildAt(i);
            child.setVisibility(child == panel ? VISIBLE : GONE);
        }
        showMorePanel();
    }

    public boolean isMorePanelVisible() {
        return (moreContainer != null && moreContainer.getVisibility() != View.GONE);
    }

    /**
     * A one-time Y shift, applied and cleared by applyPendingOffset; null means none is pending.
     */
    private Float pendingOffset;

    private void applyPendingOffset() {
        if (pendingOffset != null) {
            setY(getY() + pendingOffset);
            pendingOffset = null;
        }
    }

    private boolean moreHidden = true;

    /**
     * With the keyboard open the container is not shown here. Marking moreHidden false lets
     * FBChatRootLayout call openMorePanel when the keyboard's closing makes the root taller.
     */
    public void showMorePanel() {
        applyPendingOffset();
        moreHidden = false;
        if (!isKeyboardOpen()) {
            if (moreContainer != null) {
                moreContainer.setVisibility(VISIBLE);
            }
        }
        KeyboardUtils.hideKeyboard(contentEdit, getContext());
    }

    /**
     * Does nothing if the keyboard is already open. Setting moreHidden true makes the next
     * onMeasure remove the container.
     */
    public void showKeyboard() {
        if (!isKeyboardOpen()) {
            moreHidden = true;
            setPanelState(PanelState.SHOW_KEYBOARD);
            applyPendingOffset();
            KeyboardUtils.showKeyboard(contentEdit, getContext());
        }
    }

    protected void hideMorePanel() {
        applyPendingOffset();
        moreHidden = true;
        if (moreContainer != null) {
            moreContainer.setVisibility(GONE);
        }
    }

    public boolean isPanelShowing() {
        return isMorePanelVisible() || isKeyboardOpen();
    }

    /**
     * When lastHeight is 0 the && short-circuits, so the Integer baseHeight, set on the same call
     * that first sets lastHeight, is not unboxed while still null.
     */
    public boolean isKeyboardOpen() {
        return lastHeight > 0 && lastHeight < baseHeight;
    }

    /**
     * With the keyboard open only the keyboard is hidden; the container goes GONE at the next
     * onMeasure because moreHidden is true.
     */
    public void hidePanels() {
        moreHidden = true;
        if (isKeyboardOpen()) {
            KeyboardUtils.hideKeyboard(contentEdit, getContext());
        } else if (moreContainer != null) {
            moreContainer.setVisibility(GONE);
        }
        applyPendingOffset();
        setPanelState(PanelState.HIDE);
    }

    @Override
    public void onClick(View v) {
        // Only send is handled here; subclasses route other ids here through their default case.
        // setChatEventListener must be called before a send tap. The trimmed text is sent with
        // code 101 and the box is cleared.
        switch (v.getId()) {
            case R.id.tv_send:
                PlainMessage msg = new PlainMessage();
                msg.text = contentEdit.getText().toString().trim();
                chatEventListener.sendMessage(101, msg);
                clearContent();
                break;
            default:
                break;
        }
    }

    public void setContentHint(CharSequence hint) {
        contentEdit.setHint(hint);
    }

    public void clearContent() {
        contentEdit.setText("");
    }

    public void setChatEventListener(ChatEventListener chatEventListener) {
        this.chatEventListener = chatEventListener;
    }

    /**
     * Example: HIDE to SHOW_EMOJI calls onShowChanged(true) and SHOW_AUDIO to HIDE calls
     * onShowChanged(false). SHOW_EMOJI to SHOW_KEYBOARD calls nothing. The hook runs only on a
     * real change.
     */
    void setPanelState(PanelState newState) {
        if (this.panelState != newState) {
            if (this.panelState == PanelState.HIDE) {
                if (showChangeListener != null) {
                    showChangeListener.onShowChanged(true);
                }
            } else if (newState == PanelState.HIDE) {
                if (showChangeListener != null) {
                    showChangeListener.onShowChanged(false);
                }
            }
            this.panelState = newState;
            onPanelStateChanged();
        }
    }

    void onPanelStateChanged() {
    }

    public void setOnShowChangeListener(OnShowChangeListener listener) {
        this.showChangeListener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Before each measure, a panel marked hidden is forced GONE, so the layout never reserves
        // its space.
        if (moreHidden && moreContainer.getVisibility() != View.GONE) {
            moreContainer.setVisibility(View.GONE);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public boolean isKeyboardVisible() {
        return isKeyboardOpen();
    }

    @Override
    public boolean isMoreShowing() {
        return !moreHidden;
    }

    /**
     * Used by FBChatRootLayout once the keyboard has closed, so the container fills the freed
     * space.
     */
    @Override
    public void openMorePanel() {
        moreHidden = false;
        moreContainer.setVisibility(View.VISIBLE);
    }

    @Override
    public void markMoreHidden() {
        moreHidden = true;
    }

    public enum PanelState {
        HIDE, SHOW_KEYBOARD, SHOW_EMOJI, SHOW_MORE, SHOW_AUDIO;
    }
}
