/*
 * Package-private class holding no state, with only a no-argument constructor.
 */
package com.zenratro.fblive.ui.adapter.album;

class EmptyHolder {

    EmptyHolder() {
    }
}
