// Stand-in for an obfuscated Umeng social SDK class (a static switch); read by nothing.
package com.umeng.socialize.utils;

public class g_2 {
    public static boolean b;
}
