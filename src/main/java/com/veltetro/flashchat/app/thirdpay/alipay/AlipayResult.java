/*
 * Gson target for the JSON string under "result" in the Alipay result map.
 */
package com.veltetro.flashchat.app.thirdpay.alipay;

public class AlipayResult {
    public String sign;
    public String sign_type;
    public AlipayTradeAppPayResponse alipay_trade_app_pay_response;
}
