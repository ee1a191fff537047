/*
 * Marks the push client id as bound after a successful bind request, so that
 * PushClientIdManager.uploadClientId stops resending it.
 */
package com.zenratro.fblive.common.push;

import com.zenratro.fblive.net.http.JsonResponseHandler;

import org.json.JSONObject;

final class BindCallback extends JsonResponseHandler {
    @Override
    public void onResult(int code, Integer retval, String msg) {

    }

    @Override
    public void onSuccess(JSONObject json, String retval, Object tag) {
        PushClientIdManager.bound = true;
    }
}
