/*
 * Holds seven order strings that are exposed only through getters. The class assigns none of them,
 * so every getter of a newly constructed instance returns null.
 */
package com.zenratro.fblive.core.model.pay;

/**
 * The Alipay order fields that PayManager.buildAlipayOrderString reads.
 */
public class OrderInfo {
    private String partner;
    private String sellerId;
    private String outTradeNo;
    private String subject;
    private String body;
    private String totalFee;
    private String notifyUrl;

    public String getPartner() {
        return partner;
    }

    public String getSellerId() {
        return sellerId;
    }

    public String getOutTradeNo() {
        return outTradeNo;
    }

    public String getSubject() {
        return subject;
    }

    public String getBody() {
        return body;
    }

    public String getTotalFee() {
        return totalFee;
    }

    public String getNotifyUrl() {
        return notifyUrl;
    }
}
