/*
 * Dispatches a JSON HTTP reply by its numeric "code" field. A code of 200 hands "data", "sign" and
 * the constructor's payload to onSuccess. Code 6358 logs the user out first, and code 6357 opens
 * LockActivity with the server's "msg"; both then go to onBusinessError like any other code.
 * Transport failures arrive in onFailure and are mapped to a status. Subclasses see every outcome
 * except success through onResult, unless they override onBusinessError and skip the default
 * forwarding.
 */
package com.zenratro.fblive.net.http;

import android.os.Bundle;

import com.zenratro.fblive.FBApplication;
import com.zenratro.fblive.session.UserSession;
import com.zenratro.fblive.transport.http.JsonCallback;
import com.zenratro.fblive.ui.activity.reminder.LockActivity;
import com.zenratro.fblive.util.ActivityLauncher;
import com.zenratro.fblive.util.AppLog;

import org.json.JSONObject;

/**
 * http 请求响应
 */
public abstract class JsonResponseHandler extends JsonCallback {

    /**
     * Status values given to onResult, as opposed to the server's own code, which goes in the
     * separate code argument.
     */
    public static final int CODE_OK = 200;
    public static final int CODE_FAILURE = 300;
    public static final int CODE_ERROR = 400;
    /**
     * Returned untouched to onSuccess so a caller can tie a reply to its request. It stays null
     * with the no-argument constructor.
     */
    private Object payload;

    public JsonResponseHandler(Object payload) {
        this.payload = payload;
    }

    public JsonResponseHandler() {}

    @Override
    public final void onFailure(int httpCode, String error) {
        if (null == error) {
            error = "";
        }
        int status = CODE_FAILURE;
        // Only httpCode 200 survives as the status. For example, httpCode 500 or 404 becomes
        // status 300 (CODE_FAILURE).
        if (httpCode == 200) {
            status = httpCode;
        }
        AppLog.debug("http onFailure:" + error);
        // code is null here, which lets onResult tell a transport failure from a business error,
        // where code is always set.
        onResult(status, null, error);

    }

    @Override
    public final void onResponse(JSONObject json) {
        AppLog.debug("http onSuccess:" + json.toString());
        // optInt returns 0 when "code" is missing or not numeric, so such a reply takes the final
        // branch as a business error with code 0.
        int code = json.optInt("code");
        if (code == 200) {
            onSuccess(json.optJSONObject("data"), json.optString("sign"), payload);
        } else if (code == 6358) {
            // Logout runs before onBusinessError, so the subclass already sees the logged-out
            // session when it handles the error.
            UserSession.logout(FBApplication.getInstance(), true);
            onBusinessError(json.optJSONObject("data"), json.optString("sign"), code, json.optString("msg"));
        } else {
            if (code == 6357) {
                Bundle bundle = new Bundle();
                bundle.putString("message", json.optString("msg"));
                ActivityLauncher.startActivityWithBundle(FBApplication.getInstance(), LockActivity.class, bundle);
            }
            onBusinessError(json.optJSONObject("data"), json.optString("sign"), code, json.optString("msg"));
        }
    }

    /**
     * The default implementation forwards to onResult with CODE_ERROR and the server's code. An
     * override that does not call super stops that forwarding.
     */
    public void onBusinessError(JSONObject data, String sign, int code, String error) {
        onResult(JsonResponseHandler.CODE_ERROR, code, error);
    }

    public abstract void onSuccess(JSONObject data, String sign, Object payload);

    public abstract void onResult(int status, Integer code, String error);

}
