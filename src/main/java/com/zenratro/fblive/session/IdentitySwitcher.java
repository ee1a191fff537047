package com.zenratro.fblive.session;

/**
 * Identity values of a user that change what the user may do (the server's "identity" field).
 */
public class IdentitySwitcher {

    /**
     * A verified account: may ban users and manage any room.
     */
    public static final int VERIFIED = 2;

    private IdentitySwitcher() {
    }
}
