package com.zenratro.fblive.util;

/**
 * Short display texts: names cut to a length, and the characters XML text may hold.
 */
public class TextTruncator {

    private TextTruncator() {
    }

    /**
     * Null gives "". Longer texts keep their first max characters.
     */
    public static String truncate(String text, int max) {
        if (text == null) {
            return "";
        }
        return text.length() > max ? text.substring(0, max) : text;
    }

    /**
     * False for control characters and for each half of a surrogate pair.
     */
    public static boolean isValidXmlChar(char c) {
        return c == 0x9 || c == 0xA || c == 0xD
                || (c >= 0x20 && c <= 0xD7FF) || (c >= 0xE000 && c <= 0xFFFD);
    }
}
