/*
 * Parses a synchronous reply body into code, data, sign and message. The last three are filled
 * only when code is 200, so they stay null for business errors. If the body is not valid JSON, the
 * exception is printed and code keeps its default of 0.
 */
package com.zenratro.fblive.net.http;

import com.zenratro.fblive.transport.http.SyncResponse;

import org.json.JSONObject;

public class JsonResult extends SyncResponse {

    public int code;
    public String message;
    public String sign;
    public JSONObject data;

    @Override
    public void onResponse(String result) {
        super.onResponse(result);
        try {
            JSONObject json = new JSONObject(result);
            code = json.optInt("code");
            if (code == JsonResponseHandler.CODE_OK) {
                data = json.optJSONObject("data");
                sign = json.optString("sign");
                message = json.optString("msg");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
