package com.veltetro.flashchat.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.veltetro.commontools.Logger;
import com.veltetro.flashchat.app.share.ShareResult;
import com.veltetro.flashchat.app.share.ShareResultStore;
import com.veltetro.flashchat.app.thirdlogin.ThirdAuthResult;
import com.veltetro.flashchat.app.thirdlogin.ThirdAuthResultStore;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * The activity WeChat opens with its answer to a sign-in or share request. An auth answer goes to
 * ThirdAuthResultStore (ThirdAuthManager.deliverCachedResult picks it up), a share answer to
 * ShareResultStore (ThirdShareDispatcher.flushPendingResult), and the activity finishes.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    private IWXAPI wxApi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WEIXIN_APP_ID", !Logger.debugEnabled);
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
        Logger.log(String.format("[tid:%s] Weixin answer [type:%s][errCode:%s]", Thread.currentThread().getId(), resp.getType(), resp.errCode));

        if (resp.getType() == ConstantsAPI.COMMAND_SENDAUTH) {
            ThirdAuthResult result = new ThirdAuthResult();
            result.setPlatform(1);
            if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
                // WeChat hands over an authorization code; the server turns it into the account.
                result.setStatus(0);
                result.setAuthCode(((SendAuth.Resp) resp).code);
            } else if (resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
                result.setStatus(1);
            } else {
                result.setStatus(3);
                result.setMessage(String.format("[%s][%s]", resp.errCode, resp.errStr));
            }
            ThirdAuthResultStore.getInstance().saveResult(result);

        } else if (resp.getType() == ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX) {
            ShareResult result = new ShareResult();
            // The answer does not say whether the share went to a session or the timeline.
            result.setPlatform(ShareResult.P_WEIXIN);
            if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
                result.setResult(ShareResult.R_SUCCESS);
            } else if (resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
                result.setResult(ShareResult.R_CANCELED);
            } else {
                result.setResult(ShareResult.R_FAILED);
                result.setDescription(String.format("[%s][%s]", resp.errCode, resp.errStr));
            }
            ShareResultStore.getInstance().saveResult(result);
        }

        finish();
    }
}
