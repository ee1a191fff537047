/*
 * Receives the new diamond balance after a payment query reports success.
 */
package com.zenratro.fblive.common.data;

public interface DiamondCallback {

    void onDiamondChanged(long diamond);
}
