// Stand-in for the WeChat SDK's billing service: no WeChat app is there to pay, unless a test's own setPaid(true) lets requests through.
package com.tencent.mm.sdk.openapi;

import android.content.Context;

import com.tencent.mm.sdk.modelpay.PayReq;

public class WXAPIFactory {
    private static boolean paid;

    /** Tests only: true makes WeChat count as installed and take pay requests. Off by default. */
    public static void setPaid(boolean value) {
        paid = value;
    }

    public static IWXAPI createWXAPI(Context context, String appId) {
        return new IWXAPI() {
            @Override
            public boolean registerApp(String id) {
                return true;
            }

            @Override
            public boolean isWXAppInstalled() {
                return paid;
            }

            @Override
            public boolean isWXAppSupportAPI() {
                return paid;
            }

            @Override
            public boolean sendReq(PayReq req) {
                return paid;
            }
        };
    }
}
