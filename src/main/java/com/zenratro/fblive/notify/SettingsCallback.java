/*
 * Handles the reply to PushSettings.fetchFromServer. Only a JSON body containing "msgreceive"
 * counts as settings and is passed to updateFromJson, which also saves it; onResult ignores
 * everything.
 */
package com.zenratro.fblive.notify;

import com.zenratro.fblive.FBApplication;
import com.zenratro.fblive.net.http.JsonResponseHandler;

import org.json.JSONObject;

final class SettingsCallback extends JsonResponseHandler {
    @Override
    public void onSuccess(JSONObject json, String requestKey, Object responseBody) {
        if (json.has("msgreceive")) {
            PushSettings.updateFromJson(FBApplication.getInstance(), json);
        }
    }

    @Override
    public void onResult(int result, Integer resultObject, String requestKey) {
    }
}
