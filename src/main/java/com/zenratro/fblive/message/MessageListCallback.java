/*
 * Handles the message-list reply: it hands the whole array to MessageManager, then asks the server
 * to delete those ids, passing the newer addtime so the delete reply can save it and fetch again.
 */
package com.zenratro.fblive.message;

import com.zenratro.fblive.net.http.JsonResponseHandler;

import org.json.JSONArray;
import org.json.JSONObject;

final class MessageListCallback extends JsonResponseHandler {


    @Override
    public void onSuccess(JSONObject json, String message, Object extra) {
        JSONArray array = json.optJSONArray("list");
        if (array != null && array.length() > 0) {
            MessageManager.getInstance().receiveMessages(array);
            StringBuilder sb = new StringBuilder();
            // Stops one short of the end so the last id is appended without a trailing comma; ids
            // 5, 6, 7 give "5,6,7".
            for (int i = 0; i < array.length() - 1; i++) {
                JSONObject obj = array.optJSONObject(i);
                sb.append(obj.optLong("id"));
                sb.append(",");
            }
            long lastTime = 0;
            JSONObject lastObj = array.optJSONObject(array.length() - 1);
            if (lastObj != null) {
                lastTime = lastObj.optLong("addtime");
                sb.append(lastObj.optLong("id"));
            }
            JSONObject firstObj = array.optJSONObject(0);
            // Takes the larger of the first and last addtime, so either list order works; 1700 and
            // 1500 give 1700.
            lastTime = Math.max(lastTime, firstObj != null ? firstObj.optLong("addtime") : 0);
            MessageUtils.deleteMessages(sb.toString(), lastTime);
        }
    }

    @Override
    public void onResult(int errorCode, Integer status, String message) {

    }

}
