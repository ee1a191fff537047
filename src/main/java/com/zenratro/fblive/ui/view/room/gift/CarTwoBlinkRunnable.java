/*
 * One delayed blink step: counts a completed off phase, then fades the light back in.
 */
package com.zenratro.fblive.ui.view.room.gift;

class CarTwoBlinkRunnable implements Runnable {

    final CarTwoGiftAnimation owner;

    CarTwoBlinkRunnable(CarTwoGiftAnimation owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.blinkCount++;
        owner.light.startAnimation(owner.blinkInAnimation);
    }
}
