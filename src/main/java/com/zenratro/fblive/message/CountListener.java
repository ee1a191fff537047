package com.zenratro.fblive.message;

/**
 * Told the total of unread messages whenever it changes.
 */
public interface CountListener {

    void onCountChanged(int count);

}
