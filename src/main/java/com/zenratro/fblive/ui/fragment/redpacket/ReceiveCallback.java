/*
 * Handles the server reply to a red packet receive request sent by ReceiveFragment. On success it
 * shows the success toast and runs a message fetch for the packet with state 402. On a result with
 * status 200 it shows the server's message.
 */
package com.zenratro.fblive.ui.fragment.redpacket;

import com.zenratro.fblive.R;
import com.zenratro.fblive.message.MessageUtils;
import com.zenratro.fblive.net.http.JsonResponseHandler;

import org.json.JSONObject;

class ReceiveCallback extends JsonResponseHandler {
    final ReceiveFragment owner;

    ReceiveCallback( ReceiveFragment fragment )
    {
        owner = fragment;
    }
    
    @Override
    public void onSuccess(JSONObject obj, String dataString, Object tag) {
        owner.showToast(R.string.red_packet_success);
        MessageUtils.runFetchTask(owner.redPacketId, 402);
    }

    @Override
    public void onResult(int status, Integer request, String msg) {
        if (status == 200) owner.showToast(msg);
    }
    
}
