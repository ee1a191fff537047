/*
 * Click handler that closes the continue dialog and then asks the server to end the live for the
 * activity's roomId, sending the login key as u and the room id as r.
 */
package com.zenratro.fblive.ui.activity;

import android.view.View;

import com.zenratro.fblive.net.http.HttpHelper;
import com.zenratro.fblive.net.http.RequestBuilder;
import com.zenratro.fblive.session.UserSession;
import com.zenratro.fblive.ui.dialog.DialogUtils;

class MainEndLiveClickListener implements View.OnClickListener
{

    final MainActivity activity;

    MainEndLiveClickListener(MainActivity activity)
    {

        this.activity = activity;

    }

    @Override
    public void onClick(View v)
    {

        DialogUtils.dismissDialog(activity.continueDialog);
        // send request to end the live
        RequestBuilder builder = new RequestBuilder();
        builder.setUrl("http://api.live.example/live_EndLive.ss");
        builder.putObject("u", UserSession.getLoginKey());
        builder.putInt("r", activity.roomId);

        // No response handler is passed, so nothing in this listener reacts to the request's
        // outcome.
        HttpHelper.send(builder, null);

    }
}
