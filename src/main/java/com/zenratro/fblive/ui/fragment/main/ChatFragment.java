/*
 * Runs one conversation screen. onCreate reads the chat type and target user from the arguments
 * and registers with MessageUtils for that chat id and type; onDestroy unregisters with the same
 * pair. Building the view creates the room cache directory, the list adapter and the listeners,
 * then loads the first page of history through LoadMessagesTask. Text, voice and image input is
 * wrapped in a ChatMessage and handed to MessageManager, and the record callbacks feed matching
 * records back into the adapter. Helper classes in this package read and write the package-private
 * fields directly.
 */
package com.zenratro.fblive.ui.fragment.main;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenratro.fblive.FBApplication;
import com.zenratro.fblive.R;
import com.zenratro.fblive.config.UserPrefsConstants;
import com.zenratro.fblive.message.MessageManager;
import com.zenratro.fblive.message.MessageTarget;
import com.zenratro.fblive.message.MessageUtils;
import com.zenratro.fblive.model.UserInfo;
import com.zenratro.fblive.e.d.message.chat.BaseRecord;
import com.zenratro.fblive.e.d.message.chat.ChatMessage;
import com.zenratro.fblive.e.d.message.content.BaseMessage;
import com.zenratro.fblive.e.d.message.content.VoiceMessage;
import com.zenratro.fblive.session.UserSession;
import com.zenratro.fblive.e.storage.RoomCacheDir;
import com.zenratro.fblive.e.storage.SdCardDir;
import com.zenratro.fblive.e.storage.StorageUtil;
import com.zenratro.fblive.ui.activity.album.MultiSelectPhotoActivity;
import com.zenratro.fblive.ui.activity.user.UserHomeActivity;
import com.zenratro.fblive.ui.chat.ChatAdapter;
import com.zenratro.fblive.ui.dialog.base.BaseDialogFragment;
import com.zenratro.fblive.ui.view.chat.ChatEventListener;
import com.zenratro.fblive.ui.view.chat.ChatLayout;
import com.zenratro.fblive.ui.widget.ClickListView;
import com.zenratro.fblive.util.ActivityLauncher;
import com.zenratro.fblive.util.AppLog;
import com.zenratro.fblive.util.CameraLauncher;
import com.zenratro.fblive.util.ImageUrlUtils;
import com.zenratro.fblive.util.PrefsHelper;

import java.util.ArrayList;

/**
 * 聊天界面
 */
public class ChatFragment extends BaseDialogFragment implements View.OnClickListener, MessageTarget, ChatEventListener {

    public ChatLayout chatLayout;

    /**
     * Conversation key used for loading, sending and filtering callbacks: the target user's id
     * when one is passed, otherwise 0.
     */
    int chatId;
    protected int chatType;
    UserInfo chatTarget;
    /**
     * Argument key that onCreate reads the chat type from, so callers building this fragment's
     * arguments must use it.
     */
    public static String  chatTypeKey = "chat_type";

    ClickListView messageList;
    ChatAdapter messageAdapter;
    /**
     * Per-chat storage built in initViews from chatId and chatType; SaveImageTask writes picture
     * files into its picture directory.
     */
    RoomCacheDir chatDataManager;

    /**
     * Set by LoadMessagesTask to true only when the last page came back full with 20 records.
     */
    boolean hasMoreMessages;
    boolean loadingMessages = false;
    /**
     * Timestamp of the oldest loaded message, used as the paging cursor; it stays null until the
     * first page arrives, which tells LoadMessagesTask to scroll to the bottom rather than hold
     * position.
     */
    Long oldestMessageId;

    TextView voiceStateView;
    /**
     * Camera output path chosen in openCamera and reused after the permission prompt and in the
     * camera result.
     */
    private String photoPath;
    /**
     * Last timestamp given to an outgoing message, kept so timestamps stay strictly increasing
     * within this fragment.
     */
    private long lastSendTime;
    /**
     * One shared instance, so state 0 of onVoiceStateChanged can cancel a hide that is still
     * pending from an earlier recording.
     */
    private Runnable hideVoiceStateTask = new HideVoiceStateRunnable(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setPageName("ChatFragment");
        Bundle args = getArguments();
        if (args != null) {
            chatType = args.getInt(chatTypeKey);
            chatTarget = (UserInfo) args.getSerializable(UserPrefsConstants.PREFS_NAME_USER_INFO);
        }

        // Chat type 1 is shown as the system message screen in initViews; its id is 0 unless a
        // target user overrides it below.
        if (chatType == 1) {
            chatId = 0;
        }

        if (chatTarget != null) {
            chatId = chatTarget.getId();
        }

        // Registration uses the final chatId and chatType, and onDestroy must pass the same pair
        // to finishProcessing.
        MessageUtils.processMessage(chatId, chatType, this);
    }

    @Override
    public void onDestroy() {
        MessageUtils.finishProcessing(chatId, chatType, this);
        super.onDestroy();
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        rootView = inflater.inflate(R.layout.chat_private, container, false);
        initViews();
        return rootView;
    }

    protected void initViews() {
        // Created before any image can be saved, because SaveImageTask reads its picture
        // directory.
        chatDataManager = new RoomCacheDir(getActivity(), chatId, chatType);

        messageList = (ClickListView) rootView.findViewById(R.id.lv_chat);
        chatLayout = (ChatLayout) rootView.findViewById(R.id.chat_container);
        voiceStateView = (TextView) rootView.findViewById(R.id.tv_voice_state);

        chatLayout.setChatEventListener(this);

        TextView tvTitle = (TextView) rootView.findViewById(R.id.tv_title);
        TextView tvForward = (TextView) rootView.findViewById(R.id.tv_forward);
        tvForward.setOnClickListener(this);
        rootView.findViewById(R.id.tv_back).setOnClickListener(this);

        //不把触摸事件拆分给多个子视图
        ((ViewGroup) rootView).setMotionEventSplittingEnabled(false);
        chatLayout.setMotionEventSplittingEnabled(false);

        // Starts empty; LoadMessagesTask prepends history and live records arrive through
        // updateMessage.
        messageAdapter = new ChatAdapter(new ArrayList<ChatMessage>(), getActivity(), messageList);
        messageList.setAdapter(messageAdapter);

        // Chat type 1 gets the message_system title, no profile button and no input layout.
        if (chatType == 1) {
            tvForward.setVisibility(View.GONE);
            tvTitle.setText(R.string.message_system);
            chatLayout.setVisibility(View.GONE);
        }

        // A target user sets the input layout's uid and replaces the title with the nickname, even
        // for type 1.
        if (chatTarget != null) {
            chatLayout.setUid(chatTarget.getId());
            tvTitle.setText(chatTarget.getNickname());
        }

        messageList.setOnListViewClickListener(new ChatListClickListener(this));
        messageList.setOnScrollListener(new ChatScrollListener(this));

        chatLayout.setOnShowChangeListener(new ChatShowChangeListener(this));

        // Runs last so the adapter and list it fills already exist.
        loadHistory();
    }

    final void loadHistory() {
        // Each call passes the current oldestMessageId to the task as its cursor.
        new LoadMessagesTask(this).executeSerially();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_back:
                chatLayout.hidePanels();
                Activity activity = getActivity();
                if (activity != null) {
                    activity.finish();
                }
                break;
            // Only a chat with a target user opens that user's home page, passing chatId as the
            // user id and setting the chatIdExtra flag to true.
            case R.id.tv_forward:
                if (chatTarget != null) {
                    chatLayout.hidePanels();
                    Bundle b = new Bundle();
                    b.putInt(UserHomeActivity.userIdExtra, chatId);
                    b.putBoolean(UserHomeActivity.chatIdExtra, true);
                    ActivityLauncher.startActivityWithBundle(getActivity(), UserHomeActivity.class, b);

                }
                break;
        }
    }

    @Override
    public void sendMessage(int type, BaseMessage message) {
        ChatMessage msg = new ChatMessage();
        msg.message = message;
        msg.item = chatTarget;
        long now = System.currentTimeMillis();
        // Keeps timestamps unique and increasing: two sends in the same millisecond 5000 get 5000
        // and 5001, and a third send still at real time 5000 gets 5002.
        if (lastSendTime >= now) {
            lastSendTime += 1;
        }
        else {
            lastSendTime = now;
        }
        msg.setTimestamp(lastSendTime);
        msg.setPosition(103);

        msg.setType(UserSession.getUserId());
        msg.setStatus(chatTarget.getId());
        msg.setLevel(chatTarget.getId());
        msg.setCount(4);
        msg.setIndex(type);

        AppLog.info("type:" + type + ":uid:" + chatTarget.getId());

        // The content is kept both as the object in msg.message and serialized into the record's
        // text before queuing.
        msg.setText(message.toJsonPayload());

        MessageManager.enqueue(msg);
    }

    @Override
    public void onMoreItemSelected(int index) {
        switch (index) {
            case 1: {
                // 从相册选择图片
                Bundle bundle = new Bundle();
                bundle.putInt(MultiSelectPhotoActivity.EXTRA_MAX_COUNT, 9);
                ActivityLauncher.startFragmentForResultWithBundle(this, MultiSelectPhotoActivity.class, 10005, bundle);
                break;
            }
            case 2:
                openCamera();
                break;
            default:
                break;
        }
    }

    @Override
    public void onVoiceStateChanged(int state) {
        switch (state) {
            case 0:
                voiceStateView.removeCallbacks(hideVoiceStateTask);
                if (voiceStateView.getVisibility() != View.VISIBLE) {
                    voiceStateView.setVisibility(View.VISIBLE);
                }
                voiceStateView.setText(R.string.voice_slide_up_to_cancel);
                break;
            case 1:
                if (voiceStateView.getVisibility() != View.VISIBLE) {
                    voiceStateView.setVisibility(View.VISIBLE);
                }
                voiceStateView.setText(R.string.voice_slide_up_to_cancel);
                break;
            case 2:
                if (voiceStateView.getVisibility() != View.VISIBLE) {
                    voiceStateView.setVisibility(View.VISIBLE);
                }
                voiceStateView.setText(R.string.voice_release_to_cancel);
                break;
            case 3:
                voiceStateView.setText(R.string.voice_short_time);
                voiceStateView.postDelayed(hideVoiceStateTask, 1000);
                break;
            case 4:
                voiceStateView.setText(R.string.voice_cancel);
                voiceStateView.postDelayed(hideVoiceStateTask, 1000);
                break;
            case 5:
                voiceStateView.setText(R.string.voice_success);
                voiceStateView.postDelayed(hideVoiceStateTask, 1000);
                break;
            default:
                break;
        }
    }

    @Override
    public void sendVoice(int length, String path) {
        VoiceMessage voice = new VoiceMessage();
        voice.localPath = path;
        voice.length = length;
        sendMessage(103, voice);
    }

    private void openCamera() {
        // Without mounted external storage the camera is not opened and a toast is shown instead.
        if (!StorageUtil.isExternalStorageMounted()) {
            showToast(R.string.sd_card_is_disabled);
            return;
        }
        // Stored in photoPath so onRequestPermissionsResult and onActivityResult can reuse it.
        photoPath = new SdCardDir().getCameraDir() + "/" + ImageUrlUtils.createFileName();
        if (photoPath.length() > 0){
            // 动态获取权限
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // 检查该权限是否已经获取
                int cameraPermission = android.support.v4.content.ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA);
                int storagePermission = android.support.v4.content.ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE);
                // Both camera and storage must be granted; otherwise both are requested together
                // with code 4, and the camera then opens from onRequestPermissionsResult.
                if (cameraPermission != PackageManager.PERMISSION_GRANTED || storagePermission != PackageManager.PERMISSION_GRANTED) {
                    // 申请相机和存储权限
                    String[] strings = {Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};
                    requestPermissions(strings, 4);
                } else {
                    CameraLauncher.openCamera(this, photoPath, 10002);
                }
            }else {
                CameraLauncher.openCamera(this, photoPath, 10002);
            }

        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 4) {
            // 请求被取消时结果为空
            if (grantResults.length < 2) {
                return;
            }
            if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                showToast(R.string.camera_unavailable);
            } else if (grantResults[1] != PackageManager.PERMISSION_GRANTED) {
                showToast(R.string.permission_file);
            } else {
                CameraLauncher.openCamera(this, photoPath, 10002);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 10002:
                    chatLayout.hidePanels();
                    // An empty photoPath falls back to the path saved under
                    // CameraLauncher.KEY_CAMERA_PATH; if that is empty too, nothing is sent.
                    if (TextUtils.isEmpty(photoPath))
                        photoPath = PrefsHelper.open(getActivity()).getString(CameraLauncher.KEY_CAMERA_PATH, "");
                    if (!TextUtils.isEmpty(photoPath)) {
                        saveImage(photoPath, 1);
                    }
                    break;
                case 10005:
                    chatLayout.hidePanels();
                    ArrayList<String> stringList = data.getStringArrayListExtra(MultiSelectPhotoActivity.EXTRA_PICTURE_PATH_LIST);
                    // Each picked image gets mark i + 1, which SaveImageTask puts into the file
                    // name, so three images saved in the same millisecond become img_<ms>_1,
                    // img_<ms>_2 and img_<ms>_3.
                    for (int i = 0; i < stringList.size(); i++) {
                        saveImage(stringList.get(i), i + 1);
                    }
                    break;
            }

        }
    }

    public void saveImage(String path, int mark) {
        // Scaling and writing run on FBApplication.executor, off the caller's thread, and
        // SaveImageTask then calls sendMessage from there.
        FBApplication.executor.execute(new SaveImageTask(this, mark, path));
    }

    public ChatLayout getChatLayout() {
        return chatLayout;
    }

    final void scrollToBottom() {
        // Does nothing before initViews has created the list and adapter.
        if (messageList == null || messageAdapter == null) {
            return;
        }
        else {
            messageList.setSelection(messageAdapter.getCount() - 1);
        }
    }

    @Override
    public void onRecordAdded(BaseRecord record) {
        // A record belongs to this chat when its count equals chatType and its level equals
        // chatId.
        if (record.getCount() == chatType && record.getLevel() == chatId) {
            if (record instanceof ChatMessage) {
                // The list follows the new record only when its last row was already visible, so a
                // user reading older messages keeps their place.
                if (messageList.getLastVisiblePosition() == messageAdapter.getCount() - 1) {
                    messageAdapter.updateMessage((ChatMessage) record);
                    scrollToBottom();
                }
                else {
                    messageAdapter.updateMessage((ChatMessage) record);
                }
            }
        }
    }

    @Override
    public void onChatMessageAdded(ChatMessage message) {
        if (message.getCount() == chatType && message.getLevel() == chatId) {
            messageAdapter.updateMessage(message);
            scrollToBottom();
        }
    }

    @Override
    public void onRecordUpdated(BaseRecord message) {
        if (message instanceof ChatMessage && message.getCount() == chatType && message.getLevel() == chatId) {
            messageAdapter.updateMessage((ChatMessage) message);
        }
    }
}
