/*
 * Renders a chat line as a colored sender name followed by the message content in a second color,
 * with the sender's level icon drawn over the first leading space.
 */
package com.zenratro.fblive.message.chat;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;

import com.zenratro.fblive.R;
import com.zenratro.fblive.common.resources.ResourceHelper;

import org.json.JSONObject;

public class ConcernChatMessage extends TextChatMessage {
    public ConcernChatMessage(JSONObject json) {
        super(json);
    }

    @Override
    public void render(Context context) {
        // The two leading spaces are needed because appendLevelIcon covers character 0 with the
        // icon, which leaves one space before the name. For nickname "Amy" the name span is 0..6.
        String userName = "  " + user.getNickname() + ":";
        String content = getContent();
        SpannableStringBuilder ssb = new SpannableStringBuilder(userName + content);
        ssb.setSpan(new ForegroundColorSpan(ResourceHelper.getColor(context, R.color.room_chat_text_user_name)), 0,
                userName.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        int startIndex = userName.length();
        ssb.setSpan(new ForegroundColorSpan(ResourceHelper.getColor(context, R.color.room_chat_text_concern)), startIndex,
                startIndex + content.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        appendLevelIcon(context, ssb);
        setText(ssb);
    }
}
