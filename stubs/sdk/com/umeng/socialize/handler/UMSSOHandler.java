// Stand-in for the Umeng social SDK's per-platform handler; a() keeps the obfuscated name the app calls and does nothing.
package com.umeng.socialize.handler;

import android.content.Context;

public class UMSSOHandler {

    public void a(Context context, Object config, Object listener) {
    }
}
