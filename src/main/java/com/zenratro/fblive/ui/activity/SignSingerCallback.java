package com.zenratro.fblive.ui.activity;

import com.zenratro.fblive.e.d.live.LiveVideo;
import com.zenratro.fblive.net.http.HttpHelper;
import com.zenratro.fblive.net.http.JsonResponseHandler;
import com.zenratro.fblive.session.UserSession;

import org.json.JSONArray;
import org.json.JSONObject;

class SignSingerCallback extends JsonResponseHandler {

    final SignSingerActivity activity;

    SignSingerCallback(SignSingerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(JSONObject response, String message, Object data) {
        JSONArray array = response.optJSONArray("singers");
        if (array != null) {
            activity.roomList = LiveVideo.parseList2(array);
            if(activity.roomList != null && activity.roomList.size() > 0){
                for(int i = 0; i < activity.roomList.size(); i++){
                    LiveVideo video = (LiveVideo) activity.roomList.get(i);
                    if(video.getId() == UserSession.getUserId()){
                        activity.roomList.remove(video);
                        break;
                    }
                }
            }
            activity.roomAdapter.setData(activity.roomList);
        }
        activity.refreshLayout.setHasMore(activity.roomList != null && activity.roomList.size() == HttpHelper.connectTimeout ? true : false);
    }

    @Override
    public void onResult(int status, Integer code, String message) {
        if (status == 200) {
            activity.showToast(message);
        }
        activity.refreshLayout.setHasMore(true);
    }

}
