/*
 * Starts Alipay and WeChat payments from an activity, and reports Alipay outcomes back on the main
 * thread. Both requests are queued on one single-thread executor, so they run one after another.
 * The Alipay path blocks in payV2 on that thread, turns the returned map into a PayResult and
 * posts it to the main looper, where the callback given to setCallback receives it. The WeChat
 * path only sends the request, and no result comes back through this class.
 */
package com.veltetro.flashchat.app.thirdpay;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.alipay.sdk.app.PayTask;
import com.veltetro.commontools.Logger;
import com.veltetro.flashchat.app.thirdpay.alipay.AlipayResult;
import com.veltetro.flashchat.components.rpc.http.model.HDWXPayOrderPrepayResp;
import com.google.gson.Gson;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ThirdPayManager {

    private ExecutorService executor;
    private Activity activity;
    private Handler mainHandler;
    private PayCallback callback;

    public ThirdPayManager(Activity activity) {
        executor = Executors.newSingleThreadExecutor();
        mainHandler = new Handler(Looper.getMainLooper());

        this.activity = activity;
    }

    public void setCallback(PayCallback callback) {
        this.callback = callback;
    }

    public void startAlipay(final int type, final String orderInfo){
        Logger.info("start alipay with order info: " + orderInfo);
        sendAlipayRequest(orderInfo);
    }

    public void startWxPay(final int type, final HDWXPayOrderPrepayResp payOrder){
        Logger.info("start alipay with order info: " + payOrder);
        sendWxPayRequest(payOrder);
    }

    private void sendWxPayRequest(final HDWXPayOrderPrepayResp payOrder){
        // The API object is created and registered on the calling thread, before the request is
        // queued on the executor.
        final IWXAPI api = WXAPIFactory.createWXAPI(activity, null);
        api.registerApp("YOUR_WX_APP_ID");

        executor.execute(new Runnable() {
            @Override
            public void run() {
                PayReq req = new PayReq();
                req.appId = payOrder.getPrepayInfo().getAppid();
                req.partnerId = payOrder.getPrepayInfo().getPartnerid();
                req.prepayId = payOrder.getPrepayInfo().getPrepayid();
                req.nonceStr = payOrder.getPrepayInfo().getNoncestr();
                // The timestamp is turned into a string because the request field is textual.
                req.timeStamp = String.valueOf(payOrder.getPrepayInfo().getTimestamp());
                req.packageValue = "Sign=WXPay";
                req.sign = payOrder.getPrepayInfo().getSign();
                req.extData	= "app data";
                api.sendReq(req);
            }
        });

    }

    private void sendAlipayRequest(final String orderInfo) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(activity);
                // payV2 blocks until the Alipay flow ends, which is why it runs on the executor
                // thread rather than on the caller's thread.
                Map<String, String> result = alipay.payV2(orderInfo, true);
                Logger.info("result from alipay: " + result);
                PayResult payResult = parseAlipayResult(result);
                notifyResult(payResult);
            }
        });
    }

    private PayResult parseAlipayResult(Map<String, String> result) {
        PayResult payResult = new PayResult();
        // resultCode is 1 for every Alipay outcome, so the outcomes are told apart only by the
        // platform value set below.
        payResult.setResultCode(1);
        String resultStatus = result.get("resultStatus");
        String raw = result.get("result");
        String memo = result.get("memo");

        AlipayResult alipayResult = null;
        Gson gson = new Gson();
        try{
            // If parsing throws, the error is logged and alipayResult stays null, so tradeId keeps
            // its default of 0.
            alipayResult = gson.fromJson(raw, AlipayResult.class);
        }catch (Exception e){
            Logger.error("veltetro", "parse alipay result error", e);
        }

        // Status strings are mapped as follows: 9000 gives 0, 6001 gives 1, 8000 gives 3, and any
        // other value, including null, gives 2.
        if ("9000".equals(resultStatus)) {
            payResult.setPlatform(0);
        } else if("6001".equals(resultStatus)) {
            payResult.setPlatform(1);
        } else if("8000".equals(resultStatus)) {
            payResult.setPlatform(3);
        } else {
            payResult.setPlatform(2);
        }
        // For example, status 6001 gives the description [resultStatus:6001], and a missing status
        // gives [resultStatus:null].
        payResult.setResultDescription(String.format("[resultStatus:%s]", resultStatus));
        if(alipayResult != null && alipayResult.alipay_trade_app_pay_response != null){
            try{
                // out_trade_no must parse as a long; a missing or non-numeric value is swallowed
                // and tradeId stays 0.
                payResult.setTradeId(Long.parseLong(alipayResult.alipay_trade_app_pay_response.out_trade_no));
            }catch (Exception e){
            }
        }

        return payResult;
    }

    private void notifyResult(final PayResult result){
        // The callback field is read when the posted runnable runs, not when it is posted, so a
        // callback set in between still receives the result.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if(callback != null){
                    // Any Throwable from the callback is caught and logged, so it cannot escape
                    // into the main looper.
                    try{
                        Logger.info("third pay callback with result: " + String.valueOf(result));
                        callback.onPayResult(result);
                    }catch (Throwable e){
                        Logger.error("veltetro", "pay result callback error", e);
                    }
                }
            }
        });
    }

    public interface PayCallback{
        void onPayResult(PayResult result);
    }
}
