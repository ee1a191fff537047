/*
 * Fills ShareVoteFragment's rank views from the vote user reply, so rank 3 and up 120 show as "3名"
 * and "120票". It shows the server message as a toast on every result.
 */
package com.zenratro.fblive.ui.fragment.redpacket;

import com.zenratro.fblive.gift.VoteRankUser;
import com.zenratro.fblive.net.http.JsonResponseHandler;

import org.json.JSONObject;

class VoteUserCallback extends JsonResponseHandler {
    final ShareVoteFragment owner;

    VoteUserCallback( ShareVoteFragment fragment )
    {
        owner = fragment;
    }
    
    @Override
    public void onSuccess(JSONObject obj, String dataString, Object tag) {
        VoteRankUser user = new VoteRankUser(obj);
        owner.rankView.setText( user.rank + "名" );
        owner.poorView.setText( user.up + "票" );
    }

    @Override
    public void onResult(int status, Integer request, String msg) {
        owner.showToast(msg);
    }
}
