/*
 * Builds an outgoing socket frame {"data": ..., "head": ...}. The head carries device fields, the
 * uid and the cmd. put and the getters work on data only, and toString() serialises the whole root
 * for SocketManager.send.
 */
package com.zenratro.fblive.net.socket;

import com.zenratro.fblive.config.AppInfo;
import com.zenratro.fblive.session.UserSession;

import org.json.JSONException;
import org.json.JSONObject;

public class SocketMessage {

    public SocketMessage(String cmd) {
        head = new JSONObject();
        data = new JSONObject();
        root = new JSONObject();
        try {
            head.put("vernum", AppInfo.versionCode);
            head.put("deviceType", AppInfo.platform);
            head.put("deviceVer", AppInfo.osVersion);
            head.put("deviceId", AppInfo.getDeviceId());
            head.put("channelId", AppInfo.channelId);
            // The uid is read at construction, so a message built before login carries the uid
            // from that time.
            head.put("uid", UserSession.getUserId());
            head.put("cmd", cmd);
            root.put("data", data);
            root.put("head", head);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void put(String name, Object value) {
        try {
            // A null value removes the key under org.json rules, and a non-finite double is
            // rejected and printed.
            data.put(name, value);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public String toString() {
        return root.toString();
    }

    /**
     * This is the live object, so changes made through it change what toString() sends.
     */
    public JSONObject getRoot() {
        return root;
    }

    public String getString(String name) {
        // optString returns an empty string for a missing key, optInt and optLong return 0, and
        // optDouble returns NaN.
        return data.optString(name);
    }

    public String getString(String name, String defaultValue) {
        return data.optString(name, defaultValue);
    }

    public int getInt(String name) {
        return data.optInt(name);
    }

    public int getInt(String name, int defaultValue) {
        return data.optInt(name, defaultValue);
    }

    public long getLong(String name) {
        return data.optLong(name);
    }

    public long getLong(String name, long defaultValue) {
        return data.optLong(name, defaultValue);
    }

    public boolean getBoolean(String name, boolean defaultValue) {
        return data.optBoolean(name, defaultValue);
    }

    public double getDouble(String name) {
        return data.optDouble(name);
    }

    public double getDouble(String name, double defaultValue) {
        return data.optDouble(name, defaultValue);
    }

    public Object getObject(String name) {
        return data.opt(name);
    }

    public void remove(String name) {
        data.remove(name);
    }

    private JSONObject root;
    private JSONObject data;
    private JSONObject head;
}
