// Stand-in for an obfuscated Umeng social SDK class (hands the SDK the application context); does nothing.
package com.umeng.socialize.utils;

import android.content.Context;

public class c_2 {

    public static void a(Context context) {
    }
}
