package com.zenratro.fblive.session;

/**
 * Sex and identity values of a user. Sex is UserInfo.getSex() (gender % 2); identity is the
 * server's "identity" field.
 */
public class Gender {

    public static final int FEMALE = 0;
    public static final int SEX_MALE = 1;

    /**
     * A singer: gets the singer share text, the match logo and the room vote.
     */
    public static final int SINGER = 1;

    private Gender() {
    }
}
