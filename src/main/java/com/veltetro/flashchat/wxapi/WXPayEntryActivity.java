package com.veltetro.flashchat.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.veltetro.commontools.Logger;
import com.veltetro.flashchat.app.FCApplication;
import com.veltetro.flashchat.components.bus.event.WxPayResultEvent;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * The activity WeChat opens with its answer to a pay request. It posts WxPayResultEvent, on which
 * UserDiamondGoodsActivity asks the server whether the order is paid, and finishes.
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    private IWXAPI wxApi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");
        handleAnswer(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        setIntent(intent);
        handleAnswer(intent);
    }

    private void handleAnswer(Intent intent) {
        // An intent that carries no WeChat answer has nothing to wait for.
        if (!wxApi.handleIntent(intent, this)) {
            finish();
        }
    }

    @Override
    public void onReq(BaseReq req) {
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        Logger.info(String.format("Weixin pay answer [type:%s][errCode:%s]", resp.getType(), resp.errCode));

        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            FCApplication.getEventBus().post(new WxPayResultEvent());
        }

        finish();
    }
}
