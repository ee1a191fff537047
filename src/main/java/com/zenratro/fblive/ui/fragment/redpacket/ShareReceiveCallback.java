/*
 * Finishes a receive that was gated on sharing, for ShareFragment. On success it hides the loading
 * dialog and runs the fragment's close path. It then stores the returned diamond count in the
 * profile, shows the success toast, runs a message fetch with state 402 and records 402 in the
 * fragment.
 */
package com.zenratro.fblive.ui.fragment.redpacket;

import com.zenratro.fblive.R;
import com.zenratro.fblive.message.MessageUtils;
import com.zenratro.fblive.net.http.JsonResponseHandler;
import com.zenratro.fblive.session.ProfileField;
import com.zenratro.fblive.session.UserSession;
import com.zenratro.fblive.ui.dialog.DialogUtils;

import org.json.JSONObject;

class ShareReceiveCallback extends JsonResponseHandler {
    final ShareFragment owner;
    
    ShareReceiveCallback( ShareFragment fragment )
    {
        owner = fragment;
    }
    
    @Override
    public void onSuccess(JSONObject obj, String dataString, Object tag) {
        DialogUtils.dismissDialog(owner.dialog);
        owner.onCloseClicked();
        // A reply without a diamond field stores 0, because optLong defaults to 0.
        UserSession.updateProfileLong(ProfileField.DIAMOND, obj.optLong("diamond"));
        owner.showToast(R.string.red_packet_success);
        MessageUtils.runFetchTask(owner.redPacketId, 402);
        owner.state = 402;
    }
    
    @Override
    public void onResult(int status, Integer request, String msg) {
        if (status == 200) owner.showToast(msg);
    }
}
