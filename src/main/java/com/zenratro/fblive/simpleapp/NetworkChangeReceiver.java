/*
 * On each connectivity broadcast, reports the current network to the native layer as 0 for none, 1
 * for Wi-Fi and 2 for any other connected type.
 */
package com.zenratro.fblive.simpleapp;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.zenratro.fblive.fbavsdk.fblivemedia.Libraries;

class NetworkChangeReceiver extends BroadcastReceiver {

    final PlayActivity activity;

    NetworkChangeReceiver(PlayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        ConnectivityManager connectivityManager = (ConnectivityManager) activity
            .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo[] netInfos = connectivityManager.getAllNetworkInfo();
        boolean networkEnable = false;
        int type = -1;
        if (netInfos != null) {
            // The loop never exits early, so when several networks are connected, the last
            // connected entry sets type; for example, mobile then Wi-Fi gives 1, and Wi-Fi then
            // mobile gives 2.
            for (int i = 0; i < netInfos.length; i++) {
                NetworkInfo.State state = netInfos[i].getState();
                if (NetworkInfo.State.CONNECTED == state) {
                    networkEnable = true;
                    type = netInfos[i].getType();
                }
            }
        }
        if (networkEnable) {
            if (type == ConnectivityManager.TYPE_WIFI) {
                Libraries.nativeNetworkState(1);
            } else {
                Libraries.nativeNetworkState(2);
            }
        } else {
            Libraries.nativeNetworkState(0);
        }


    }
}
