/*
 * Handles the room-info response for MainActivity. It refills the muted-name list, stores roomId
 * and the live mode, offers to continue the user's own live, saves boot images, sets the API base
 * URL and decides whether to show the update dialog. Failed requests reach onResult, which does
 * nothing.
 */
package com.zenratro.fblive.ui.activity;

import java.util.ArrayList;

import com.zenratro.fblive.config.AppInfo;
import com.zenratro.fblive.config.LiveStatusChecker;
import com.zenratro.fblive.message.chat.MuteChatMessage;
import com.zenratro.fblive.model.VersionInfo;
import com.zenratro.fblive.network.ApiUrl;
import com.zenratro.fblive.net.http.JsonResponseHandler;
import com.zenratro.fblive.session.UserSession;
import com.zenratro.fblive.util.PrefsHelper;

import org.json.JSONArray;
import org.json.JSONObject;

// 获取房间信息
class MainRoomInfoCallback extends JsonResponseHandler
{
	final MainActivity activity;

	MainRoomInfoCallback(MainActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onSuccess(JSONObject response, String action, Object tag)
	{
		//解析进房消息列表
		JSONArray forbiddenArray = response.optJSONArray("joinRoomMsg");
		// A new list replaces the old one on every response, so names from an earlier response
		// never carry over; an absent or empty array leaves it empty.
		MuteChatMessage.mutedNames = new ArrayList<String>();
		if( forbiddenArray!=null && forbiddenArray.length()>0 ){
			for (int i=0; i < forbiddenArray.length(); i++){
				MuteChatMessage.mutedNames.add(forbiddenArray.optString(i));
			}
		}

		// 解析房间信息
		activity.roomId = response.optInt("roomid");
		// optInt falls back to defaults: roomid and ownerid become 0 when absent, and close_vote
		// becomes 1.
		int ownerId = response.optInt("ownerid");
		LiveStatusChecker.liveMode = response.optInt("close_vote", 1);

		// The continue dialog appears only when both ids are positive and the owner is the
		// logged-in user.
		if( activity.roomId>0 && ownerId>0 && UserSession.isUserId(ownerId)){
			activity.showContinueDialog();
		}

		// 启动页 图片设置
		if (response.has("bootImg"))
		{
			JSONArray bootArray = response.optJSONArray("bootImg");
			if (null != bootArray)
			{
				// Saved as the array's JSON text under launch_bootImg; a missing or non-array
				// bootImg leaves the stored value as it was.
				PrefsHelper.open(activity).putString("launch_bootImg", bootArray.toString());
			}
		}

		// 修改默认接口host
		ApiUrl.setBaseUrl(response.optString("host"));

		//版本更新
		activity.updateInfo = new VersionInfo(response.optJSONObject("update"),activity);
		// updateInfo is kept only for a newer server version, e.g. server code 12 against app code
		// 10 shows the dialog; an equal or lower code sets it back to null.
		if (activity.updateInfo.versionCode > AppInfo.versionCode)
		{
			activity.showUpdateDialog();
		}
		else
		{
			activity.updateInfo = null;
		}
	}

	@Override
	public void onResult(int errorCode, Integer resultCode, String message)
	{
	}
}
