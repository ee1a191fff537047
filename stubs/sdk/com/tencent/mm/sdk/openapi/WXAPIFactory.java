// Stand-in for the WeChat SDK's billing service: no WeChat app is there to pay, unless a test's own setPaid(true) lets requests
// through; then a request is paid, and WeChat opens the app's result screen (<package>.wxapi.WXPayEntryActivity) with its answer.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelpay.PayReq;

public class WXAPIFactory {
    private static final String ERR_CODE = "errCode";
    private static boolean paid;

    /** Tests only: true makes WeChat count as installed and take pay requests. Off by default. */
    public static void setPaid(boolean value) {
        paid = value;
    }

    public static IWXAPI createWXAPI(final Context context, String appId) {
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
                if (paid) {
                    context.startActivity(new Intent().setClassName(context, context.getPackageName() + ".wxapi.WXPayEntryActivity")
                            .putExtra(ERR_CODE, 0).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                }
                return paid;
            }

            @Override
            public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
                if (!intent.hasExtra(ERR_CODE)) {
                    return false;
                }
                BaseResp resp = new BaseResp();
                resp.errCode = intent.getIntExtra(ERR_CODE, -1);
                handler.onResp(resp);
                return true;
            }
        };
    }
}
