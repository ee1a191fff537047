/*
 * Appends one page of singers from the response's "singers" array to the list adapter, leaving out
 * the current user, and tells the list whether more pages may follow. On failure it rolls
 * activity.page back by one.
 */
package com.zenratro.fblive.ui.activity;

import com.zenratro.fblive.e.d.live.LiveVideo;
import com.zenratro.fblive.config.RequestCodes;
import com.zenratro.fblive.net.http.JsonResponseHandler;
import com.zenratro.fblive.session.UserSession;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.List;

class SignSingerCallback extends JsonResponseHandler {

    final SignSingerActivity activity;

    SignSingerCallback(SignSingerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(JSONObject response, String message, Object data) {
        JSONArray array = response.optJSONArray("singers");
        List<LiveVideo> rooms = null;
        if (array != null) {
            rooms = LiveVideo.parseLiveVideos(array);
            if(rooms != null && rooms.size() > 0){
                for(int i = 0; i < rooms.size(); i++){
                    LiveVideo video = (LiveVideo) rooms.get(i);
                    if(video.getId() == UserSession.getUserId()){
                        // Only the first entry whose id matches the logged-in user is removed; a
                        // full page that contained the user then falls one short of PAGE_SIZE and
                        // is treated as the last.
                        rooms.remove(video);
                        break;
                    }
                }
            }
            activity.adapter.addItems(rooms);
        }
        // A missing array leaves rooms null and reports false without touching the adapter.
        activity.roomList.finishLoad(rooms != null && rooms.size() == RequestCodes.PAGE_SIZE ? true : false);
    }

    @Override
    public void onResult(int status, Integer code, String message) {
        if (status == 200) {
            activity.showToast(message);
        }
        // Undoes the page step for the failed request; finishLoad then gets true, the same value a
        // full page produces.
        activity.page--;
        activity.roomList.finishLoad(true);
    }

}
