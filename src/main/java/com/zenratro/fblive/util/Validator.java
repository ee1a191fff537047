package com.zenratro.fblive.util;

/**
 * Checks and masks mainland mobile numbers: 11 digits starting with 1.
 */
public class Validator {

    public static boolean isPhone(String phone) {
        return phone != null && phone.matches("1\\d{10}");
    }

    /**
     * Hides the middle four digits: 13812345678 gives 138****5678. Other values are returned as
     * they are.
     */
    public static String maskPhone(String phone) {
        return isPhone(phone) ? phone.substring(0, 3) + "****" + phone.substring(7) : phone;
    }
}
