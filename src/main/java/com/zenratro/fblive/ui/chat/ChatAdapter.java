/*
 * Adapts a list of ChatMessage items to ListView rows in a chat conversation. getItemViewType
 * picks one of nine row layouts from the message content class and from whether
 * UserSession.isUserId accepts the message's getType value. createViewHolder inflates that layout
 * and makes this adapter the click listener for avatars, pictures and send-status icons.
 * bindChatItem binds the time header and then the type-specific content. Views carry tags that
 * onClick uses to find their message again: the row position, or the holder for avatars.
 * getPosition acts as a state code: 101 while sending and 102 once sent, and 402 for a claimed red
 * packet.
 */
package com.zenratro.fblive.ui.chat;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zenratro.fblive.FBApplication;
import com.zenratro.fblive.R;
import com.zenratro.fblive.common.resources.ResourceHelper;
import com.zenratro.fblive.message.MessageManager;
import com.zenratro.fblive.model.UserInfo;
import com.zenratro.fblive.e.d.message.chat.ChatMessage;
import com.zenratro.fblive.e.d.message.content.ImageMessage;
import com.zenratro.fblive.e.d.message.content.PlainMessage;
import com.zenratro.fblive.e.d.message.content.RedPacketMessage;
import com.zenratro.fblive.e.d.message.content.TextMessage;
import com.zenratro.fblive.e.d.message.content.VoiceMessage;
import com.zenratro.fblive.session.UserSession;
import com.zenratro.fblive.event.EventPoster;
import com.zenratro.fblive.ui.activity.room.BaseRoomActivity;
import com.zenratro.fblive.ui.adapter.BaseListAdapter;
import com.zenratro.fblive.ui.dialog.ChatDialog;
import com.zenratro.fblive.util.ActivityLauncher;
import com.zenratro.fblive.util.DateUtils;
import com.zenratro.fblive.util.ImageUrlUtils;
import com.facebook.common.util.UriUtil;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

import java.io.File;
import java.util.List;

/**
 * One listener serves every clickable row view, and onClick tells the roles apart by view id.
 */
public class ChatAdapter extends BaseListAdapter<ChatMessage, BaseListAdapter.ViewHolder> implements View.OnClickListener {

    /**
     * A time header appears only when two adjacent messages are more than this far apart; exactly
     * 60000 ms apart still hides it.
     */
    private static final int TIME_GAP_MILLIS = 60 * 1000;

    /**
     * ListView requires every value returned by getItemViewType to be below getViewTypeCount, so
     * these stay in 0..8.
     */
    private static final int TYPE_UNKNOWN = 0;
    private static final int TYPE_PROMPT = 1;
    private static final int TYPE_TEXT_LEFT = 2;
    private static final int TYPE_TEXT_RIGHT = 3;
    private static final int TYPE_VOICE_LEFT = 4;
    private static final int TYPE_VOICE_RIGHT = 5;
    private static final int TYPE_PICTURE_LEFT = 6;
    private static final int TYPE_PICTURE_RIGHT = 7;
    private static final int TYPE_RED_PACKET = 8;


    @Override
    public int getViewTypeCount() {
        // Must equal the number of TYPE_ constants; adding a row type means raising this.
        return 9;
    }

    @Override
    public int getItemViewType(int position) {
        // The checks run in order and the first match wins. Red packets use one layout for both
        // sides, and any other content falls through to TYPE_UNKNOWN.
        ChatMessage chatMessage = (ChatMessage) getItem(position);
        if (chatMessage.message instanceof PlainMessage) {
            if (UserSession.isUserId(chatMessage.getType())) {
                return TYPE_TEXT_RIGHT;
            } else {
                return TYPE_TEXT_LEFT;
            }
        } else if (chatMessage.message instanceof VoiceMessage) {
            if (UserSession.isUserId(chatMessage.getType())) {
                return TYPE_VOICE_RIGHT;
            } else {
                return TYPE_VOICE_LEFT;
            }
        } else if (chatMessage.message instanceof ImageMessage) {
            if (UserSession.isUserId(chatMessage.getType())) {
                return TYPE_PICTURE_RIGHT;
            } else {
                return TYPE_PICTURE_LEFT;
            }
        } else if (chatMessage.message instanceof RedPacketMessage) {
            return TYPE_RED_PACKET;
        } else if (chatMessage.message instanceof TextMessage) {
            return TYPE_PROMPT;
        }
        return TYPE_UNKNOWN;
    }

    /**
     * One span of each kind is shared by all rows; a click finds its row through the clicked
     * TextView's position tag.
     */
    private ClickableSpan promptSpan = new UserInfoSpan(this);
    private ClickableSpan redPacketSpan = new RedPacketClickSpan(this);

    ListView listView;
    /**
     * Created on the first user-info span click and reused after that.
     */
    ChatDialog userInfoDialog;

    /**
     * Pixel bounds for the picture box; getDimensionPixelOffset truncates the dimension to whole
     * pixels.
     */
    private int maxPictureSize;
    private int minPictureSize;

    public ChatAdapter(List<ChatMessage> items, Context context, ListView listView) {
        super(items, context);
        this.listView = listView;
        maxPictureSize = context.getResources().getDimensionPixelOffset(R.dimen.chat_item_picture_max_size);
        minPictureSize = context.getResources().getDimensionPixelOffset(R.dimen.chat_item_picture_min_size);
    }

    @Override
    public void bindViewHolder(ViewHolder holder, int position) {
        bindChatItem((BaseChatViewHolder) holder, position);
    }

    @Override
    public BaseChatViewHolder createViewHolder(ViewGroup parent, int type) {
        BaseChatViewHolder holder;
        PictureViewHolder pictureHolder;
        View originView;

        // Only the right-hand (own) text, voice and picture rows wire their status icon for
        // resending. Left layouts pass isLeft true.
        switch (type) {
            case TYPE_PROMPT:
                originView = inflater.inflate(R.layout.chat_item_prompt, parent, false);
                holder = new PromptViewHolder(originView);
                break;
            case TYPE_TEXT_LEFT:
                originView = inflater.inflate(R.layout.chat_item_text_left, parent, false);
                holder = new TextViewHolder(originView, true);
                break;
            case TYPE_TEXT_RIGHT:
                originView = inflater.inflate(R.layout.chat_item_text_right, parent, false);
                holder = new TextViewHolder(originView, false);
                bindClickListener(holder.statusIcon);
                break;
            case TYPE_VOICE_LEFT:
                originView = inflater.inflate(R.layout.chat_item_voice_left, parent, false);
                holder = new VoiceViewHolder(originView, true);
                break;
            case TYPE_VOICE_RIGHT:
                originView = inflater.inflate(R.layout.chat_item_voice_right, parent, false);
                holder = new VoiceViewHolder(originView, false);
                bindClickListener(holder.statusIcon);
                break;
            case TYPE_PICTURE_LEFT:
                originView = inflater.inflate(R.layout.chat_item_picture_left, parent, false);
                pictureHolder = new PictureViewHolder(originView, true);
                pictureHolder.pictureView.setOnClickListener(this);
                holder = pictureHolder;
                break;
            case TYPE_PICTURE_RIGHT:
                originView = inflater.inflate(R.layout.chat_item_picture_right, parent, false);
                pictureHolder = new PictureViewHolder(originView, false);
                pictureHolder.pictureView.setOnClickListener(this);
                bindClickListener(pictureHolder.statusIcon);
                holder = pictureHolder;
                break;
            case TYPE_RED_PACKET:
                originView = inflater.inflate(R.layout.chat_item_red_packet, parent, false);
                holder = new RedPacketViewHolder(originView);
                break;
            default:
                // Unknown content reuses PromptViewHolder, so chat_item_default must contain
                // tv_prompt, or the holder constructor fails when it sets the movement method.
                originView = inflater.inflate(R.layout.chat_item_default, parent, false);
                holder = new PromptViewHolder(originView);
                break;
        }
        // Layouts without img_head leave avatarView null.
        if (holder.avatarView != null) {
            holder.avatarView.setOnClickListener(this);
        }
        return holder;
    }

    public void bindChatItem(BaseChatViewHolder baseHolder, int position) {
        ChatMessage chatMessage = (ChatMessage) getItem(position);
        // Runs for every row type, so every layout must contain tv_time.
        bindTimeHeader(baseHolder, chatMessage, position);

        if (baseHolder instanceof PromptViewHolder) {
            bindPromptMessage((PromptViewHolder) baseHolder, chatMessage, position);
        } else if (baseHolder instanceof TextViewHolder) {
            bindTextMessage((TextViewHolder) baseHolder, chatMessage);
        } else if (baseHolder instanceof VoiceViewHolder) {
            bindVoiceMessage((VoiceViewHolder) baseHolder, chatMessage);
        } else if (baseHolder instanceof PictureViewHolder) {
            bindPictureMessage((PictureViewHolder) baseHolder, chatMessage, position);
        } else if (baseHolder instanceof RedPacketViewHolder) {
            bindRedPacketMessage((RedPacketViewHolder) baseHolder, chatMessage);
        }

        // The avatar is tagged with the holder, not a position, because onClick needs isLeft to
        // choose between the sender and the current user.
        if (baseHolder.avatarView != null) {
            baseHolder.avatarView.setTag(baseHolder);
            // This runs after the type-specific binding, so for messages whose getCount is 1 the
            // bundled system icon replaces any avatar set there.
            if (chatMessage.getCount() == 1) {
                baseHolder.avatarView.setImageURI(ResourceHelper.buildDefaultResourceUri(R.mipmap.chat_system));
            }
        }
    }

    private void bindClickListener(ImageView imageView) {
        if (imageView != null) {
            imageView.setOnClickListener(this);
        }
    }

    private void bindTimeHeader(BaseChatViewHolder holder, ChatMessage chatMessage, int position) {
        boolean showTime = true;
        // The first row always shows its time. For later rows: 10:00:00 after 09:59:15 is 45 s
        // apart, so the header is hidden; 10:02:00 would show it. Math.abs also handles timestamps
        // out of order.
        if (position > 0) {
            ChatMessage preMessage = (ChatMessage) getItem(position - 1);
            showTime = Math.abs(chatMessage.getTimestamp() - preMessage.getTimestamp())
                    > TIME_GAP_MILLIS;
        }
        if (showTime) {
            holder.timeText.setVisibility(View.VISIBLE);
            holder.timeText.setText(DateUtils.formatTime("MM/dd HH:mm",
                    chatMessage.getTimestamp()));
        } else {
            // GONE removes the header's space, unlike INVISIBLE.
            holder.timeText.setVisibility(View.GONE);
        }
    }

    private void bindSendStatus(ImageView stateView, ChatMessage chatMessage) {
        //发送成功
        if (chatMessage.getPosition() == 102) {
            // Every branch resets the recycled icon: the spinner animation is cleared unless the
            // message is still sending, and the icon is disabled for states that must not trigger
            // a resend.
            stateView.clearAnimation();
            stateView.setEnabled(false);
            stateView.setVisibility(View.GONE);
        //发送中
        } else if (chatMessage.getPosition() == 101) {
            stateView.setEnabled(false);
            stateView.setVisibility(View.VISIBLE);
            stateView.setImageResource(R.mipmap.chat_loading);
            // The spinner starts only if none is running, so rebinding during a send does not
            // restart the rotation.
            if (stateView.getAnimation() == null) {
                Animation rotateAnim = AnimationUtils.loadAnimation(context, R.anim.chat_loading);
                stateView.startAnimation(rotateAnim);
            }
        //其他状态可重发
        } else {
            // Enabled here, so a tap reaches onClick's iv_state branch and sends the message
            // again; in the other two states the disabled icon gets no clicks.
            stateView.clearAnimation();
            stateView.setEnabled(true);
            stateView.setVisibility(View.VISIBLE);
            stateView.setImageResource(R.mipmap.chat_resend);
        }
    }

    private void bindPromptMessage(PromptViewHolder holder, ChatMessage chatMessage, int position) {
        // Tagged before the early return so UserInfoSpan can read the position from any prompt
        // row.
        holder.promptText.setTag(position);
        if (!(chatMessage.message instanceof TextMessage)) {
            return;
        }
        TextMessage message = (TextMessage) chatMessage.message;
        switch (chatMessage.getIndex()) {
            //好友验证提示
            case 4:
                String baseText = message.text;
                String addText = context.getResources().getString(R.string.send_friend_verify);

                // The span covers only the appended part: with a 10-character base text and a
                // 4-character addition it spans [10, 14), and only that part opens the user
                // dialog.
                String resultText = baseText + addText;
                SpannableStringBuilder ssb1 = new SpannableStringBuilder(resultText);
                ssb1.setSpan(promptSpan, baseText.length(), baseText.length() + addText.length(),
                        Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                holder.promptText.setText(ssb1);
                break;
            default:
                holder.promptText.setText(message.text);
                break;
        }
    }

    private void bindTextMessage(TextViewHolder holder, ChatMessage chatMessage) {
        PlainMessage message = (PlainMessage) chatMessage.message;
        holder.contentText.setText(message.text);
        bindSide(holder, chatMessage);
    }

    private void bindVoiceMessage(VoiceViewHolder holder, ChatMessage chatMessage) {
        VoiceMessage message = (VoiceMessage) chatMessage.message;
        // A length of 12 shows as 12 followed by a double-quote mark.
        holder.durationText.setText(message.length + "\"");
        bindSide(holder, chatMessage);
    }

    /** The avatar for the row's side and, on the sender's side, the send state. */
    private void bindSide(BaseChatViewHolder holder, ChatMessage chatMessage) {
        // On the left, a message with no item leaves the recycled avatar unchanged.
        if (holder.isLeft) {
            if (chatMessage.item != null) {
                holder.avatarView.setImageURI(UriUtil.parseUriOrNull(ImageUrlUtils.buildImageUrl(
                        chatMessage.item.getHeadimg())));
            }
        } else {
            holder.avatarView.setImageURI(UriUtil.parseUriOrNull(ImageUrlUtils.buildImageUrl(
                    UserSession.currentUser.getHeadimg())));

            // The status icon's position tag lets onClick find the message to resend.
            holder.statusIcon.setTag(holder.position);
            bindSendStatus(holder.statusIcon, chatMessage);
        }
    }

    private void bindPictureMessage(PictureViewHolder holder, ChatMessage chatMessage, int position) {
        // onClick reads this tag to find the ImageMessage behind the tapped picture.
        holder.pictureView.setTag(position);

        ImageMessage message = (ImageMessage) chatMessage.message;
        if (holder.isLeft) {
            holder.pictureView.setImageURI(UriUtil.parseUriOrNull(ImageUrlUtils.buildImageUrl(
                    message.url)));
            if (chatMessage.item != null) {
                holder.avatarView.setImageURI(UriUtil.parseUriOrNull(ImageUrlUtils.buildImageUrl(
                        chatMessage.item.getHeadimg())));
            }
        } else {
            // An own picture with no URL yet is shown from its local file. The 300 x 300 resize
            // limits how large the decoded bitmap gets, and passing the old controller lets Fresco
            // reuse the view's controller.
            if (TextUtils.isEmpty(message.url)) {
                //设置本地文件
                ImageRequest request = ImageRequestBuilder.newBuilderWithSource(
                        UriUtil.parseUriOrNull("file://" + message.localPath))
                        .setResizeOptions(new ResizeOptions(300, 300))
                        .build();
                PipelineDraweeController controller = (PipelineDraweeController)
                        Fresco.newDraweeControllerBuilder()
                                .setOldController(holder.pictureView.getController())
                                .setImageRequest(request)
                                .build();
                holder.pictureView.setController(controller);
            } else {
                holder.pictureView.setImageURI(UriUtil.parseUriOrNull(
                        ImageUrlUtils.buildImageUrl(message.url)));
            }
            holder.avatarView.setImageURI(UriUtil.parseUriOrNull(ImageUrlUtils.buildImageUrl(
                    UserSession.currentUser.getHeadimg())));

            holder.statusIcon.setTag(holder.position);
            bindSendStatus(holder.statusIcon, chatMessage);

            //显示进度
            if (chatMessage.getPosition() == 101) {
                String text = message.quality + "%";
                holder.progressText.setText(text);
                holder.progressText.setVisibility(View.VISIBLE);
            } else {
                holder.progressText.setVisibility(View.GONE);
            }
        }

        ViewGroup.LayoutParams layoutParams = holder.pictureContainer.getLayoutParams();
        // Assuming max 200 and min 80: a 400 x 100 image gives width 200 and height 200 * 100 /
        // 400 = 50, raised to 80. A 100 x 400 image gives height 200 and width 50, raised to 80. A
        // square takes the else branch at 200 x 200. Missing sizes give an 80 x 80 box.
        if (message.width > 0 && message.height > 0) {
            if (message.width > message.height) {
                layoutParams.width = maxPictureSize;
                layoutParams.height = maxPictureSize * message.height / message.width;
                if (layoutParams.height < minPictureSize) {
                    layoutParams.height = minPictureSize;
                }
            } else {
                layoutParams.width = maxPictureSize * message.width / message.height;
                layoutParams.height = maxPictureSize;
                if (layoutParams.width < minPictureSize) {
                    layoutParams.width = minPictureSize;
                }
            }
        } else {
            layoutParams.width = minPictureSize;
            layoutParams.height = minPictureSize;
        }

        layoutParams = holder.pictureContainer.getLayoutParams();
        layoutParams.width = layoutParams.width;
        layoutParams.height = layoutParams.height;
        // The layout params were changed in place, so the container must be laid out again for the
        // new size to take effect.
        holder.pictureContainer.requestLayout();
    }

    private void bindRedPacketMessage(RedPacketViewHolder holder, ChatMessage chatMessage) {
        RedPacketMessage message = (RedPacketMessage) chatMessage.message;
        holder.contentText.setTag(holder.position);
        // State 402 shows a plain claimed message. Otherwise the last four characters, [10, 14),
        // become a redPacketSpan link.
        if (chatMessage.getPosition() == 402) {
            holder.contentText.setText("红包领取成功！");
        } else {
            String message1 = "您有一个红包未领取！";
            String message2 = "领取红包";
            String resultText = message1 + message2;
            SpannableStringBuilder ssb1 = new SpannableStringBuilder(resultText);
            ssb1.setSpan(redPacketSpan, message1.length(),
                    message1.length() + message2.length(),
                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            holder.contentText.setText(ssb1);
        }
        if (chatMessage.item != null) {
            holder.avatarView.setImageURI(UriUtil.parseUriOrNull(ImageUrlUtils.buildImageUrl(
                    chatMessage.item.getHeadimg())));
        }
    }

    /**
     * Matches on getId and copies only the send state onto the first matching item; a message with
     * no match is appended as a new row.
     */
    public void updateMessage(ChatMessage chatMessage) {
        for (Object item : items) {
            if (((ChatMessage) item).getId() == chatMessage.getId()) {
                ((ChatMessage) item).setPosition(chatMessage.getPosition());
                notifyDataSetChanged();
                return;
            }
        }
        addItem(chatMessage);
    }

    void displayPicture(View view, String url, boolean local) {
        // Opening is posted through the view, so PictureListOpener runs on the UI thread.
        view.post(new PictureListOpener(this, url, local));
    }

    private void showPicture(View view, String url, String localPath) {
        // Without items there is no data, so no picture is opened.
        if (items == null) {
            return;
        }
        // An existing local file wins. Otherwise the disk-cache lookup runs on
        // FBApplication.executor, and DrawableLoadSubscriber handles its result.
        if (!TextUtils.isEmpty(localPath) && new File(localPath).exists()) {
            displayPicture(view, url, true);
        } else {
            Fresco.getImagePipeline().isInDiskCache(UriUtil.parseUriOrNull(url))
                    .subscribe(new DrawableLoadSubscriber(this, view, url), FBApplication.executor);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_head: {
                // The avatar's tag is the holder (set in bindChatItem); the other two cases unbox
                // an Integer position tag, so those views must have been bound first.
                BaseChatViewHolder holder = (BaseChatViewHolder) view.getTag();
                UserInfo clickedUser;
                if (holder.isLeft) {
                    ChatMessage message = (ChatMessage) getItem(holder.position);
                    clickedUser = message.item;
                } else {
                    clickedUser = UserSession.currentUser;
                }
                if (clickedUser != null) {
                    // Inside a room activity the chosen user goes to the room helper as event 103;
                    // anywhere else that user's home page opens.
                    if (context instanceof BaseRoomActivity) {
                        EventPoster.postRoomEventWithCallback(((BaseRoomActivity) context).getRoomHelper(), 103,
                                false, clickedUser);
                    } else {
                        ActivityLauncher.openUserHome(context, clickedUser.getId());
                    }
                }
                break;
            }
            case R.id.img_picture: {
                ChatMessage chatMessage = (ChatMessage) getItem((int) view.getTag());
                if (chatMessage != null && chatMessage.message instanceof ImageMessage) {
                    ImageMessage imageMessage = (ImageMessage) chatMessage.message;
                    showPicture(view, imageMessage.url, imageMessage.localPath);
                }
                break;
            }
            case R.id.iv_state: {
                ChatMessage message = (ChatMessage) getItem((int) view.getTag());
                if (message != null) {
                    // Reached only in the resend state, because the icon is disabled while sending
                    // and after sending.
                    MessageManager.send(message);
                }
                break;
            }
        }
    }


    /**
     * Base holder for every chat row. isLeft stays false for prompt and red-packet rows, and
     * statusIcon is looked up only by subclasses whose layouts have iv_state.
     */
    protected static class BaseChatViewHolder extends ViewHolder {
        SimpleDraweeView avatarView;
        TextView timeText;
        ImageView statusIcon;

        boolean isLeft;

        public BaseChatViewHolder(View itemView) {
            super(itemView);
            timeText = (TextView) itemView.findViewById(R.id.tv_time);
            avatarView = (SimpleDraweeView) itemView.findViewById(R.id.img_head);
        }
    }

    protected static class PictureViewHolder extends BaseChatViewHolder {
        SimpleDraweeView pictureView;
        TextView progressText;
        /**
         * The view whose size bindPictureMessage sets from the image's aspect ratio.
         */
        View pictureContainer;

        public PictureViewHolder(View itemView, boolean isLeft) {
            super(itemView);
            this.isLeft = isLeft;
            pictureView = (SimpleDraweeView) itemView.findViewById(R.id.img_picture);
            statusIcon = (ImageView) itemView.findViewById(R.id.iv_state);
            progressText = (TextView) itemView.findViewById(R.id.tv_progress);
            pictureContainer = itemView.findViewById(R.id.picture_content);
        }
    }

    protected static class PromptViewHolder extends BaseChatViewHolder {
        TextView promptText;

        public PromptViewHolder(View itemView) {
            super(itemView);
            promptText = (TextView) itemView.findViewById(R.id.tv_prompt);
            // Without LinkMovementMethod, ClickableSpans in the prompt text would not receive
            // taps.
            promptText.setMovementMethod(LinkMovementMethod.getInstance());
        }
    }

    protected static class RedPacketViewHolder extends BaseChatViewHolder {
        TextView contentText;

        public RedPacketViewHolder(View itemView) {
            super(itemView);
            contentText = (TextView) itemView.findViewById(R.id.tv_content);
            statusIcon = (ImageView) itemView.findViewById(R.id.iv_state);
            // Needed so that redPacketSpan receives taps on the claim link.
            contentText.setMovementMethod(LinkMovementMethod.getInstance());
        }
    }

    protected static class TextViewHolder extends BaseChatViewHolder {
        TextView contentText;

        public TextViewHolder(View itemView, boolean isLeft) {
            super(itemView);
            this.isLeft = isLeft;
            contentText = (TextView) itemView.findViewById(R.id.tv_content);
            statusIcon = (ImageView) itemView.findViewById(R.id.iv_state);
        }
    }

    protected static class VoiceViewHolder extends BaseChatViewHolder {
        TextView durationText;
        ImageView voiceIcon;

        public VoiceViewHolder(View itemView, boolean isLeft) {
            super(itemView);
            this.isLeft = isLeft;
            durationText = (TextView) itemView.findViewById(R.id.tv_voice_time);
            voiceIcon = (ImageView) itemView.findViewById(R.id.iv_voice);
            statusIcon = (ImageView) itemView.findViewById(R.id.iv_state);
        }
    }
}
