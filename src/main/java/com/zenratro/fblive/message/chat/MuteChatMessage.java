/*
 * System notice about a user; its text is set at construction or by parse, so render has nothing
 * to build.
 */
package com.zenratro.fblive.message.chat;

import android.content.Context;

import java.util.List;

import org.json.JSONObject;

public class MuteChatMessage extends ChatMessage {

    private String notice;

    public static List<String> mutedNames;

    public MuteChatMessage() {
    }

    public MuteChatMessage(String notice) {
        this.notice = notice;
        this.setText(this.notice);
    }

    public String getNotice() {
        return notice;
    }

    public void setNotice(String notice) {
        this.notice = notice;
    }

    public static MuteChatMessage parse(JSONObject json) {
        if (json == null)
            return null;
        MuteChatMessage message = new MuteChatMessage();
        // A true "type" selects the first notice, and anything else, including a missing key,
        // selects the second. Both start with the nickname.
        if (json.optBoolean("type")) {
            message.setNotice(json.optString("nickname") + "被管理员禁言了");
        } else {
            message.setNotice(json.optString("nickname") + "被管理员解禁了");
        }
        message.setText(message.notice);
        return message;
    }

    @Override
    public void render(Context context) {

    }

}
