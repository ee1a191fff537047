/*
 * Parses a successful body as a JSON object before passing it on.
 */
package com.zenratro.fblive.transport.http;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class JsonCallback extends ErrorCallback {

    @Override
    public void onSuccess(String response) {
        JSONObject json;
        try {
            json = new JSONObject(response);
        } catch (JSONException e) {
            // Text that does not parse becomes a failure with code 0, so onResponse only ever
            // receives a parsed object.
            onFailure(0, e.getMessage());
            return;
        }
        onResponse(json);
    }

    public abstract void onResponse(JSONObject json);
}
