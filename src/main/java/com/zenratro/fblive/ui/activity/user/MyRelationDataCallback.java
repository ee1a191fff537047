/*
 * Fills the relation screen from one response: the gold balance and three WealthSummary groups,
 * each shown in its own header view and list. Each group writes a count label such as "(5人)" and
 * its gold total. It then either builds its RelationAdapter on the first response or swaps the
 * item list on later ones, so setAdapter runs once per recycler. The response keys do not follow
 * the view order: res1 feeds the first view, res2 the second and res3 the third.
 */
package com.zenratro.fblive.ui.activity.user;

import android.widget.TextView;

import com.zenratro.fblive.R;
import com.zenratro.fblive.model.profile.WealthSummary;
import com.zenratro.fblive.net.http.JsonResponseHandler;
import com.zenratro.fblive.ui.adapter.user.RelationAdapter;

import org.json.JSONObject;

class MyRelationDataCallback extends JsonResponseHandler {

    final MyRelationActivity activity;

    MyRelationDataCallback(MyRelationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(JSONObject response, String message, Object parameter) {
        // optLong gives 0 when "gold" is missing, so the balance shows 0 rather than failing.
        activity.balanceText.setText(String.valueOf(response.optLong("gold")));
        // optJSONObject yields null for a missing key; the WealthSummary built from it is what
        // each block below reads.
        activity.dataTwo = new WealthSummary(response.optJSONObject("res1"));
        activity.dataThree = new WealthSummary(response.optJSONObject("res2"));
        activity.dataOne = new WealthSummary(response.optJSONObject("res3"));

        if (activity.dataTwo != null) {
            // Both labels are looked up inside this group's own header view, since all three
            // headers use the same view ids.
            TextView relationNumTxt = (TextView) activity.recommendViewOne.findViewById(R.id.tv_relation_num);
            relationNumTxt.setText(String.valueOf("(" + activity.dataTwo.getCount() + "人)"));
            TextView relationProfitTxt = (TextView) activity.recommendViewOne.findViewById(R.id.tv_relation_profit);
            relationProfitTxt.setText(String.valueOf(activity.dataTwo.getGold()));
            // The first response creates and attaches the adapter; later responses only replace
            // its items.
            if (activity.adapterOne == null) {
                activity.adapterOne = new RelationAdapter(activity, activity.dataTwo.getUsers());
                activity.recyclerOne.setAdapter(activity.adapterOne);
            } else {
                activity.adapterOne.setItems(activity.dataTwo.getUsers());
            }
        }

        // Second view, fed from "res2".
        if (activity.dataThree != null) {
            TextView relationNumTxt = (TextView) activity.recommendViewTwo.findViewById(R.id.tv_relation_num);
            relationNumTxt.setText(String.valueOf("(" + activity.dataThree.getCount() + "人)"));
            TextView relationProfitTxt = (TextView) activity.recommendViewTwo.findViewById(R.id.tv_relation_profit);
            relationProfitTxt.setText(String.valueOf(activity.dataThree.getGold()));
            if (activity.adapterTwo == null) {
                activity.adapterTwo = new RelationAdapter(activity, activity.dataThree.getUsers());
                activity.recyclerTwo.setAdapter(activity.adapterTwo);
            } else {
                activity.adapterTwo.setItems(activity.dataThree.getUsers());
            }
        }

        // Third view, fed from "res3".
        if (activity.dataOne != null) {
            TextView relationNumTxt = (TextView) activity.recommendViewThree.findViewById(R.id.tv_relation_num);
            relationNumTxt.setText(String.valueOf("(" + activity.dataOne.getCount() + "人)"));
            TextView relationProfitTxt = (TextView) activity.recommendViewThree.findViewById(R.id.tv_relation_profit);
            relationProfitTxt.setText(String.valueOf(activity.dataOne.getGold()));
            if (activity.adapterThree == null) {
                activity.adapterThree = new RelationAdapter(activity, activity.dataOne.getUsers());
                activity.recyclerThree.setAdapter(activity.adapterThree);
            } else {
                activity.adapterThree.setItems(activity.dataOne.getUsers());
            }
        }
    }


    @Override
    public void onResult(int ret, Integer status, String message) {
        // The message is shown only when ret is 200; other codes end here silently.
        if (ret == 200) {
            activity.showToast(message);
        }
    }
}
