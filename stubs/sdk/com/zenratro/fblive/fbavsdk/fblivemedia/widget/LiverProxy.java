// Stand-in for the media SDK's recorder proxy that LiverView2 holds; it has no members the app calls.
package com.zenratro.fblive.fbavsdk.fblivemedia.widget;

public class LiverProxy {
}
