/*
 * Holds the integer resource id for the app name string.
 */
package com.zenratro.fblive.res;

public final class ResourceIds {
    public static final class StringIds {
        public static final int app_name = 0x7f080038;
    }
}
