package com.zenratro.fblive;

import com.facebook.soloader.SoLoader;

/**
 * Robolectric runs this in place of FBApplication: the host gives no native library folder.
 */
public class TestFBApplication extends FBApplication {

    @Override
    public void onCreate() {
        SoLoader.setInTestMode();
        super.onCreate();
    }
}
