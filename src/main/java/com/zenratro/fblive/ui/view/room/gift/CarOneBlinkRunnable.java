/*
 * One delayed blink step: counts a completed off phase, then fades the headlight back in.
 */
package com.zenratro.fblive.ui.view.room.gift;

class CarOneBlinkRunnable implements Runnable {

    final CarOneGiftAnimation owner;

    CarOneBlinkRunnable(CarOneGiftAnimation owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.blinkCount++;
        owner.light.startAnimation(owner.blinkInAnimation);
    }
}
