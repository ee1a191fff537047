/*
 * Handles the signed-singer list response for SignSingerActivity. It parses the singers array into
 * rooms, drops the user's own live entry, fills or creates the adapter, and then ends the list's
 * load-more and pull-to-refresh states. Failures end the refresh as unsuccessful.
 */
package com.zenratro.fblive.ui.activity;

import com.zenratro.fblive.config.RequestCodes;
import org.json.JSONArray;
import org.json.JSONObject;

import com.zenratro.fblive.e.d.live.LiveVideo;
import com.zenratro.fblive.ui.hall.adapter.SingerLiveAdapter;
import com.zenratro.fblive.net.http.JsonResponseHandler;
import com.zenratro.fblive.session.UserSession;

/**
 * 签约歌手列表接口回调处理
 */
class SignSingerListCallback extends JsonResponseHandler{

    final SignSingerActivity activity;

    SignSingerListCallback(SignSingerActivity activity){
        super();
        this.activity = activity;
    }

    @Override
    public void onSuccess(JSONObject response, String action, Object tag){
        // 解析签约歌手列表
        JSONArray userArray = response.optJSONArray("singers");
        // Without a singers array, rooms keeps its previous value and the adapter is refreshed
        // with that.
        if (null != userArray){
            activity.rooms = LiveVideo.parseLiveVideos(userArray);

            // 去除自身歌手
            if(activity.rooms!=null&&activity.rooms.size()>0){
                for(int i=0;i<activity.rooms.size();i++){
                    LiveVideo liveVideo = activity.rooms.get(i);
                    // An entry is dropped when its id is the logged-in user's and its type is 1,
                    // the type that opens a live on click.
                    if(liveVideo.getId()==UserSession.getUserId() && liveVideo.getType()==1){
                        activity.rooms.remove(i);
                    }
                }
            }
        }

        // The adapter is created and attached on the first response only; later responses hand it
        // the new list.
        if (null == activity.adapter){
            activity.adapter = new SingerLiveAdapter(activity.rooms, activity);
            activity.roomList.setAdapter(activity.adapter);
        }else{
            activity.adapter.setItems(activity.rooms);
        }

        // Load-more stays enabled only when the list holds exactly PAGE_SIZE rooms; a null list or
        // any other count ends it.
        activity.roomList.finishLoad(activity.rooms != null && activity.rooms.size() == RequestCodes.PAGE_SIZE);
        activity.refreshLayout.finishRefresh(true, activity.hasRooms());
    }

    @Override
    public void onResult(int errorCode, Integer resultCode, String message){
        if (errorCode == 200){
            activity.showToast(message);
        }

        // Runs for every failure, so the refresh indicator stops even when no toast was shown.
        activity.refreshLayout.finishRefresh(false, activity.hasRooms());
    }
}
