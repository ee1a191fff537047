/*
 * Holds two int codes, 1 and 2, for payment types.
 */
package com.zenratro.fblive.common.data;

public class PayType {

    public static final int PAY_TYPE_ONE = 1;
    public static final int PAY_TYPE_TWO = 2;
    
}
