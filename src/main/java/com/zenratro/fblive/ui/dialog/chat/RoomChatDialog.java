/*
 * A full-width chat input dialog shown over a room activity. The constructor inflates the layout
 * and wires the check box, resize, show and dismiss listeners. It also puts the window in
 * adjust-resize mode. Showing the dialog opens the keyboard, and the layout shrink that follows
 * shifts the activity up. Growth back dismisses the dialog, and dismissal restores the activity.
 * Tapping send posts the trimmed text with the barrage flag and any reply target, then clears both
 * and hides the keyboard, while RoomChatSendCallback handles the reply.
 */
package com.zenratro.fblive.ui.dialog.chat;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;

import com.zenratro.fblive.R;
import com.zenratro.fblive.model.UserInfo;
import com.zenratro.fblive.net.http.HttpHelper;
import com.zenratro.fblive.net.http.JsonResponseHandler;
import com.zenratro.fblive.net.http.RequestBuilder;
import com.zenratro.fblive.session.UserSession;
import com.zenratro.fblive.ui.activity.room.BaseRoomActivity;
import com.zenratro.fblive.ui.widget.AnimCheckBox;
import com.zenratro.fblive.ui.widget.ResizeLayout;
import com.zenratro.fblive.util.KeyboardUtils;

public class RoomChatDialog extends Dialog implements View.OnClickListener {

    BaseRoomActivity activity;
    public View contentView;
    EditText inputEdit;

    private UserInfo replyTarget;
    private ResizeLayout resizeLayout;
    private AnimCheckBox barrageCheckBox;
    /**
     * Created once per dialog and reused for every send; it holds this dialog so the reply can
     * reach the room activity.
     */
    private JsonResponseHandler requestCallback = new RoomChatSendCallback(this);

    public RoomChatDialog(BaseRoomActivity activity) {
        super(activity, R.style.CommonDialog);
        this.activity = activity;
        initView();
        // Adjust-resize lets the window shrink when the keyboard opens, which is how ResizeLayout
        // gets the height change it reports to RoomChatResizeListener.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    private void initView() {
        // Inflated with a null parent; setContentView further down attaches it.
        contentView = LayoutInflater.from(activity).inflate(R.layout.dialog_room_chat, null);
        inputEdit = (EditText)contentView.findViewById(R.id.edt_room_chat);

        resizeLayout = (ResizeLayout)contentView.findViewById(R.id.chat_container);
        resizeLayout.setOnResizeListener(new RoomChatResizeListener(this));

        barrageCheckBox = (AnimCheckBox)contentView.findViewById(R.id.cb_barrage);
        contentView.findViewById(R.id.tv_send).setOnClickListener(this);

        barrageCheckBox.setEnabledStroke(false);
        barrageCheckBox.setOnCheckedChangeListener(new RoomChatBarrageListener(this));

        setContentView(contentView);
        setOnShowListener(new RoomChatShowListener(this));
        setOnDismissListener(new RoomChatDismissListener(this));
    }

    //点击对话框外部触发键盘隐藏，留意和隐藏对话框区分开
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only ACTION_DOWN hides the keyboard, and the event still goes on to Dialog.onTouchEvent.
        // Hiding the keyboard lets the layout grow back, which RoomChatResizeListener answers by
        // dismissing.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            KeyboardUtils.hideKeyboard(inputEdit,activity);
        }
        return super.onTouchEvent(event);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 设置window背景
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        // 设置window的宽度为全屏
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    @Override
    public void show() {
        super.show();

        // 设置宽度
        Display d = activity.getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams p = getWindow().getAttributes();
        // Set after super.show() so it replaces the MATCH_PARENT width from onCreate with the
        // display's pixel width.
        p.width = (int)d.getWidth();
        getWindow().setAttributes(p);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_send:
                String content = inputEdit.getText().toString().trim();
                // Content is trimmed first, so whitespace-only input counts as empty and the box
                // is cleared of that whitespace.
                if (TextUtils.isEmpty(content)) {
                    activity.showToast(R.string.content_cannot_be_empty);
                    inputEdit.setText("");
                } else {
                    RequestBuilder params = new RequestBuilder();
                    params.setUrl("https://api.liveapp.example/live_BarrageLive.ss");
                    params.putObject("u", UserSession.getLoginKey());
                    params.putLong("r", activity.getRoomId());
                    // Line breaks inside the text are removed; for example "hi\nall" is sent as
                    // "hiall".
                    params.putObject("content", content.replace("\n", ""));
                    // type is 1 when the barrage box is checked, 0 otherwise.
                    params.putInt("type", barrageCheckBox.isChecked() ? 1 : 0);

                    // tu and tnickname are sent only when setReplyTarget stored a user since the
                    // last send.
                    if (replyTarget != null) {
                        params.putInt("tu", replyTarget.getId());
                        params.putObject("tnickname", replyTarget.getNickname());
                    }

                    // 发起请求
                    HttpHelper.send(params, requestCallback);

                    // 清空数据
                    inputEdit.setText("");
                    // Cleared as soon as the request is sent, not when the reply comes, so the
                    // next message is not a reply unless setReplyTarget runs again.
                    replyTarget = null;
                    // 收起键盘
                    KeyboardUtils.hideKeyboard(inputEdit, activity);
                }
                break;
        }
    }

    public void setReplyTarget(UserInfo target) {
        // A null target is ignored, leaving any earlier target and the input text as they were.
        if (target != null) {
            replyTarget = target;

            // Example: nickname "abc" gives "@abc ", and the cursor lands at 5, after the space.
            String text = "@" + target.getNickname() + " ";
            inputEdit.setText(text);
            // 光标移到最后
            inputEdit.setSelection(text.length());
        }
    }
}
