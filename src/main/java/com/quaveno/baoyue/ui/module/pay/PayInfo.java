/*
 * Holds the payment request values that the server returns for one order, plus that order's trade
 * number.
 */
package com.quaveno.baoyue.ui.module.pay;

/**
 * WeChat pay request data of an order, with the order's trade number.
 */
public class PayInfo {

    /**
     * Only getters exist; the fields are filled by parsing, not by code in this class.
     */
    private String appid;
    private String mch_id;
    private String prepay_id;
    private String nonce_str;
    private String timestamp;
    private String sign;
    private String outTradeNo;

    public String getAppid() {
        return appid;
    }

    public String getMch_id() {
        return mch_id;
    }

    public String getPrepay_id() {
        return prepay_id;
    }

    public String getNonce_str() {
        return nonce_str;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getSign() {
        return sign;
    }

    public String getOutTradeNo() {
        return outTradeNo;
    }
}
