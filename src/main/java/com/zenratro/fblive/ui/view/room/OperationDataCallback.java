/*
 * Handles the gift list response. It stores the full list, builds a second list of gifts whose
 * isSingerShow is nonzero, and gives the music popup the list that fits the current mode.
 */
package com.zenratro.fblive.ui.view.room;

import java.util.ArrayList;

import org.json.JSONObject;

import com.zenratro.fblive.gift.GiftInfo;
import com.zenratro.fblive.net.http.JsonResponseHandler;

/**
 * 数据获取监听
 */
class OperationDataCallback extends JsonResponseHandler {
    final RoomOperationView operationView;

    OperationDataCallback(RoomOperationView view) {
        this.operationView = view;
    }

    @Override
    public void onSuccess(JSONObject data, String businessCode, Object callbackExtra) {
        this.operationView.requestingGifts = false;
        this.operationView.giftList = GiftInfo.parseList(data.optJSONArray("list"));
        this.operationView.backupGiftList = new ArrayList();
        // backupGiftList is rebuilt from scratch on each response, so it keeps the same order as
        // giftList.
        for (int i = 0; i < this.operationView.giftList.size(); i++) {
            GiftInfo gift = (GiftInfo) this.operationView.giftList.get(i);
            if (gift.getIsSingerShow() != 0) {
                this.operationView.backupGiftList.add(gift);
            }
        }
        // Live mode gets every gift and any other mode gets only the filtered ones. Without a
        // popup, the lists are just kept for later.
        if (this.operationView.musicPopup != null) {
            if (this.operationView.liveMode) {
                this.operationView.musicPopup.setGifts(this.operationView.giftList);
            } else {
                this.operationView.musicPopup.setGifts(this.operationView.backupGiftList);
            }
        }
    }

    @Override
    public void onResult(int resultCode, Integer businessCode, String errorMsg) {
        this.operationView.requestingGifts = false;
    }
}
