/*
 * Holds an inbound socket frame's top-level cmd, code, msg, sign and data fields, as read by
 * SocketReceiver. The event type passed to either constructor is not stored, and the one-argument
 * constructor leaves every field at null or 0.
 */
package com.zenratro.fblive.net.socket;

import org.json.JSONObject;

public class SocketResponse {
    public enum EventType {
        /**
         * getValue gives a fixed number for each type (1 to 4), separate from the ordinal.
         */
        EVENT_TYPE_CONNECT(1),
        EVENT_TYPE_DISCONNECT(2),
        EVENT_TYPE_LOGIN(3),
        EVENT_TYPE_MESSAGE(4);
        private int value;

        EventType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    public SocketResponse(EventType eventType) {

    }

    public SocketResponse(EventType eventType, JSONObject root) {
        // Missing strings come back as empty strings and a missing code as 0.
        cmd = root.optString("cmd");
        code = root.optInt("code");
        msg = root.optString("msg");
        sign = root.optString("sign");
        // Null when "data" is missing or is not an object, so getData() callers must accept null.
        data = root.optJSONObject("data");
    }

    public String getCmd() {
        return cmd;
    }

    public void setCmd(String cmd) {
        this.cmd = cmd;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public JSONObject getData() {
        return data;
    }

    public void setData(JSONObject data) {
        this.data = data;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    private String cmd;
    private int code;
    private String msg;
    private String sign;
    private JSONObject data;
    private EventType eventType;

}
