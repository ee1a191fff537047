// Stand-in for the Umeng social SDK's global settings; the stand-in reads none of them.
package com.umeng.socialize;

import android.app.Dialog;

public class Config {
    public static Dialog dialog;
    public static boolean isloadUrl;
    public static boolean IsToastTip;
}
