package com.zenratro.fblive.util;

public class WhitespaceStripper {

    /** Removes every whitespace character, inner ones included. */
    public static String stripWhitespace(String text) {
        return text.replaceAll("\\s", "");
    }
}
