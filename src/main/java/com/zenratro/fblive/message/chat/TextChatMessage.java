/*
 * Plain chat line and base for the other chat messages. It holds the sender, the content and an
 * optional mention target parsed from JSON, and renders a colored sender name, the content and the
 * sender's level icon. When the content opens with an @ mention of the target, that part becomes a
 * clickable span that posts a room event for the mentioned user.
 */
package com.zenratro.fblive.message.chat;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.view.View;

import com.zenratro.fblive.R;
import com.zenratro.fblive.common.resources.LevelIconResolver;
import com.zenratro.fblive.common.resources.ResourceHelper;
import com.zenratro.fblive.model.UserInfo;
import com.zenratro.fblive.event.EventPoster;
import com.zenratro.fblive.ui.activity.room.BaseRoomActivity;
import com.zenratro.fblive.ui.activity.room.RoomOverlayManager;

import org.json.JSONObject;

public class TextChatMessage extends ChatMessage {
    public static int STYLE_NORMAL = 1;
    public static int STYLE_MENTION = 2;
    public UserInfo user;

    public TextChatMessage(JSONObject json) {
        user = new UserInfo(json);
        content = json.optString("content");
        type = json.optInt("type");
        targetUid = json.optInt("tuid");
        targetNickname = json.optString("tnickname");
    }

    /**
     * Built without JSON, targetUid stays 0 and targetNickname stays null, so render never adds a
     * mention span.
     */
    public TextChatMessage(UserInfo user, String content, int type) {
        this.user = user;
        this.content = content;
        this.type = type;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Draws the level icon over character 0, so the text must start with a placeholder character;
     * every render in these messages uses two leading spaces for this. If no drawable resolves,
     * the text is left as is.
     */
    protected void appendLevelIcon(Context context, SpannableStringBuilder ssb) {
        Drawable icon = ResourceHelper.getDrawable(context,
                LevelIconResolver.getLevelIconId(context, user.getLevel()));
        if (icon != null) {
            icon.setBounds(0, 0, icon.getIntrinsicWidth(), icon.getIntrinsicHeight());
            ssb.setSpan(new ImageSpan(icon, ImageSpan.ALIGN_BASELINE), 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }
    }

    @Override
    public void render(Context context) {
        String userName = "  " + user.getNickname() + ":";
        SpannableStringBuilder ssb = new SpannableStringBuilder(userName + " " + content);
        ssb.setSpan(new ForegroundColorSpan(ResourceHelper.getColor(context, R.color.room_chat_text_user_name)), 0,
                userName.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        // The mention needs a positive target id, a non-empty target nickname and a
        // BaseRoomActivity context, which supplies the room helper the span reports to.
        if (targetUid > 0 && !TextUtils.isEmpty(targetNickname) && context instanceof BaseRoomActivity) {
            String pattern = "@" + targetNickname;
            if (content.startsWith(pattern)) {
                UserClickSpan span = new UserClickSpan(((BaseRoomActivity) context).getRoomHelper(), targetUid,
                        ResourceHelper.getColor(context, R.color.room_chat_text_content));
                // For nickname "Amy" and content "@Bob hi", userName "  Amy:" has length 6, so the
                // mention starts at 7 after the separating space and spans 7..11.
                int start = userName.length() + " ".length();
                ssb.setSpan(span, start, start + pattern.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            }
        }
        appendLevelIcon(context, ssb);

        setText(ssb);
    }

    /**
     * Link for a mentioned user. Clicking posts room event 103 carrying a UserInfo with only the
     * id set, and the text is drawn in the given color without underline.
     */
    private static class UserClickSpan extends ClickableSpan {
        private RoomOverlayManager host;
        private UserInfo targetUser;
        private int linkColor;

        public UserClickSpan(RoomOverlayManager host, int uid, int linkColor) {
            this.host = host;
            this.linkColor = linkColor;
            targetUser = new UserInfo();
            targetUser.setId(uid);
        }

        @Override
        public void onClick(View widget) {
            EventPoster.postRoomEventWithCallback(host, 103, true, targetUser);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setColor(linkColor);
            ds.setUnderlineText(false);
        }
    }

    private String content;
    private int type;
    private int targetUid;
    private String targetNickname;
}
