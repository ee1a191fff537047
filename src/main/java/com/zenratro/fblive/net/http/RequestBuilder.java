/*
 * Builds a request whose body is a JSON envelope: root holds "data" and, if asked for, a "head" of
 * device and user fields. The put* methods write into data. build() then decides how the envelope
 * travels: as a "message" form field (encoded or plain), or as URL query parameters built from
 * data, with an encoded "message" added when encrypt is set. putString is different, because it
 * goes to the base builder's own parameters rather than into the JSON.
 */
package com.zenratro.fblive.net.http;

import com.zenratro.fblive.config.AppInfo;
import com.zenratro.fblive.network.NetworkUtils;
import com.zenratro.fblive.network.UrlBuilder;
import com.zenratro.fblive.session.UserSession;
import com.zenratro.fblive.transport.http.DownloadRequest;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class RequestBuilder extends DownloadRequest.Builder {

    /**
     * With encodeMessage set, the whole envelope travels as the "message" form field, and encrypt
     * chooses whether it is passed through NetworkUtils.encode first.
     */
    private boolean encrypt = false;
    private boolean encodeMessage = false;
    /**
     * root keeps data by reference, so values put after construction still appear when build()
     * serialises root.
     */
    private JSONObject root;
    private JSONObject data;
    private JSONObject head;

    public RequestBuilder() {
        this(false);
    }

    public RequestBuilder(boolean needHeader) {
        root = new JSONObject();
        data = new JSONObject();
        try {
            if (needHeader) {
                head = new JSONObject();
                head.put("vernum", AppInfo.versionCode);
                head.put("deviceType", AppInfo.platform);
                head.put("deviceVer", AppInfo.osVersion);
                head.put("deviceId", AppInfo.getDeviceId());
                head.put("channelId", AppInfo.channelId);
                head.put("uid", UserSession.getUserId());
                // The timestamp is taken when the builder is constructed, not when build() runs.
                head.put("time", System.currentTimeMillis());
                root.put("head", head);
            }
            root.put("data", data);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Every put* method prints a JSONException and still returns this, so a failed put leaves the
     * key absent without breaking the chain.
     */
    public RequestBuilder putInt(String name, int value) {
        try {
            data.put(name, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return this;
    }

    /**
     * The opt getters return defaults for a missing key: 0, false, or NaN for doubles.
     */
    public int getInt(String name) {
        return data.optInt(name);
    }

    public RequestBuilder putLong(String name, long value) {
        try {
            data.put(name, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return this;
    }

    public long getLong(String name) {
        return data.optLong(name);
    }

    public RequestBuilder putBoolean(String name, boolean value) {
        try {
            data.put(name, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return this;
    }

    public boolean getBoolean(String name) {
        return data.optBoolean(name);
    }

    /**
     * org.json rejects NaN and infinite doubles, so those values end up in the catch block and are
     * not stored.
     */
    public RequestBuilder putDouble(String name, double value) {
        try {
            data.put(name, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return this;
    }

    public double getDouble(String name) {
        return data.optDouble(name);
    }

    /**
     * org.json treats a null value as a removal, so putObject(name, null) deletes the key.
     */
    public RequestBuilder putObject(String name, Object value) {
        try {
            data.put(name, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return this;
    }

    public Object getObject(String name) {
        return data.opt(name);
    }

    public RequestBuilder remove(String name) {
        data.remove(name);
        return this;
    }

    public RequestBuilder setEncrypt(boolean encrypt) {
        this.encrypt = encrypt;
        return this;
    }

    public RequestBuilder setEncodeMessage(boolean encodeMessage) {
        this.encodeMessage = encodeMessage;
        return this;
    }

    @Override
    public DownloadRequest build() {
        if (encodeMessage) {
            // 编码全部数据
            if (encrypt) {
                // The encoded envelope goes into the base builder's string parameters, not into
                // data.
                putString("message", NetworkUtils.encode(root.toString()));
            } else {
                putString("message", root.toString());
                // The plain variant adds uncodec=1 next to message.
                putString("uncodec", String.valueOf(1));
            }
        } else {
            // Without encodeMessage, only data's fields become query parameters, so head is sent
            // only inside the encrypted "message" parameter.
            UrlBuilder builder = new UrlBuilder(getUrl(), data);
            if (encrypt) {
                builder.addParam("message", NetworkUtils.encode(root.toString()));
            }
            // getUrl() is read again on each call, so a second build() starts from the URL that
            // already carries these parameters.
            setUrl(builder.build());
        }
        return super.build();
    }

    /**
     * The overrides below only narrow the return type to RequestBuilder so that chained calls keep
     * the JSON put methods.
     */
    @Override
    public RequestBuilder setUrl(String url) {
        super.setUrl(url);
        return this;
    }

    @Override
    public RequestBuilder setFile(String filepath, File file) {
        super.setFile(filepath, file);
        return this;
    }

    @Override
    public RequestBuilder setFiles(String filepath, File[] file) {
        super.setFiles(filepath, file);
        return this;
    }

    @Override
    public RequestBuilder putString(String name, String value) {
        super.putString(name, value);
        return this;
    }

}
