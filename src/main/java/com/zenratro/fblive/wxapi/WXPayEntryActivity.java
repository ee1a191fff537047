package com.zenratro.fblive.wxapi;

import android.app.Activity;
import android.os.Bundle;

import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.zenratro.fblive.common.data.WeChatPay;

/**
 * The screen WeChat opens with the result of a payment: a finished one has the order queried,
 * which hands the new balance to the recharge screen; a cancelled or failed one only closes.
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WXAPIFactory.createWXAPI(this, WeChatPay.appId).handleIntent(getIntent(), this);
    }

    @Override
    public void onResp(BaseResp resp) {
        if (resp.errCode == 0) {
            WeChatPay.getInstance(this).queryWeChatOrder();
        }
        finish();
    }
}
