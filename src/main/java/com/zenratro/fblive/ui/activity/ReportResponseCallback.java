/*
 * Handles the report submission response: on success it shows the report_success toast and closes
 * ReportActivity.
 */
package com.zenratro.fblive.ui.activity;

import com.zenratro.fblive.R;
import com.zenratro.fblive.net.http.JsonResponseHandler;

import org.json.JSONObject;

class ReportResponseCallback extends JsonResponseHandler
{
    final ReportActivity activity;

    ReportResponseCallback(ReportActivity activity)
    {
        super();
        this.activity = activity;
    }

    @Override
    public void onSuccess(JSONObject response, String action, Object token)
    {
        activity.showToast(R.string.report_success);
        activity.finish();
    }

    @Override
    public void onResult(int errorCode, Integer resultCode, String message)
    {
        // On failure the server message is shown only when errorCode is 200; other codes leave the
        // screen open without a toast.
        if (errorCode == 200)
        {
            activity.showToast(message);
        }
    }
}
