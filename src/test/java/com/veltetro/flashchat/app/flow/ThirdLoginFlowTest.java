/*
 * Drives sign-in through QQ and WeChat without either company's app. The QQ test taps the QQ
 * button and expects the progress dialog to close with no toast, no finish and no new screen. The
 * bind test feeds LoginActivity.onAuthResult a ThirdAuthResult directly and then binds a phone on
 * a second login screen. signInWithWeChat taps the WeChat button, stops the login screen while
 * WeChat is in front, delivers a SendAuth response through WXEntryActivity and brings the login
 * screen back. It runs twice with one code: first the account binds a phone, then it signs in
 * directly.
 */
package com.veltetro.flashchat.app.flow;

import android.content.Intent;
import android.view.View;

import com.veltetro.flashchat.R;
import com.veltetro.flashchat.app.FCApplication;
import com.veltetro.flashchat.app.frame.login.CreateProfileActivity;
import com.veltetro.flashchat.app.frame.login.LoginActivity;
import com.veltetro.flashchat.app.thirdlogin.ThirdAuthResult;
import com.veltetro.flashchat.wxapi.WXEntryActivity;
import com.veltetro.flashchat.wxapi.WeChatApp;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.Store;

import static com.veltetro.flashchat.app.flow.Flow.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** S6: QQ sign-in (its stand-in: not installed, the user cancels); an authorised account without a phone binds one; WeChat sign-in. */
@RunWith(RobolectricTestRunner.class)
public class ThirdLoginFlowTest extends Flow {
    @Test
    public void cancelledQqLoginStaysOnLoginScreen() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(login, R.id.login_with_qq);
        // getLatestDialog must already exist after the click; once it stops showing, the cancel
        // has been handled.
        waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertNull(ShadowToast.getLatestToast());
        assertFalse(login.isFinishing());
        // Checked at application level, so no screen may have been started from anywhere.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void accountWithoutPhoneReopensLoginToBindOne() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The fields set here are what onAuthResult receives; the test's own comment marks them as
        // an authorised QQ user.
        ThirdAuthResult qq = new ThirdAuthResult();   // as the QQ SDK answers an authorised user
        qq.setStatus(0);
        qq.setPlatform(2);
        qq.setOpenId("qq-open-1");
        qq.setRefreshToken("qq-token");
        login.onAuthResult(qq);

        // An account with no phone makes the login screen start a fresh login screen for binding
        // and finish itself.
        Intent bindIntent = next();
        assertTrue(login.isFinishing());
        LoginActivity bind = open(bindIntent, LoginActivity.class);
        // The bind screen hides the third-party buttons but keeps their space (INVISIBLE, not
        // GONE).
        assertEquals(View.INVISIBLE, bind.findViewById(R.id.third_party_layout).getVisibility());
        type(bind, R.id.phone, "13800009999");
        click(bind, R.id.identify);
        waitUntil(() -> link.server.getSmsCode("+8613800009999") != null);
        type(bind, R.id.captcha, link.server.getSmsCode("+8613800009999"));
        click(bind, R.id.next_step);

        assertEquals(CreateProfileActivity.class.getName(), next().getComponent().getClassName());
        Store.User account = store.userByPhone("+8613800009999");
        // Completing the phone login on the bind screen must mark the new account as QQ-bound on
        // the server.
        assertTrue(account.qqBound);
        assertEquals(account.uid, FCApplication.getCurrentUserId());
    }

    @Test
    public void weChatCodeBindsAPhoneOnceThenSignsIn() throws Exception {
        WeChatApp.install();
        LoginActivity login = signInWithWeChat("wx-code-7");   // a WeChat account with no phone yet: 9010

        Intent bindIntent = next();
        assertTrue(login.isFinishing());
        LoginActivity bind = open(bindIntent, LoginActivity.class);
        type(bind, R.id.phone, "13800007777");
        click(bind, R.id.identify);
        waitUntil(() -> link.server.getSmsCode("+8613800007777") != null);
        type(bind, R.id.captcha, link.server.getSmsCode("+8613800007777"));
        click(bind, R.id.next_step);
        assertEquals(CreateProfileActivity.class.getName(), next().getComponent().getClassName());
        Store.User account = store.userByPhone("+8613800007777");
        assertTrue(account.wxBound);
        // The session from the phone login is kept so the later WeChat sign-in can be shown to
        // create a different one.
        String phoneSession = FCApplication.getToken();

        LoginActivity again = signInWithWeChat("wx-code-7");   // now bound: account/third_login logs in
        assertEquals(CreateProfileActivity.class.getName(), next().getComponent().getClassName());
        assertTrue(again.isFinishing());
        // The second sign-in must yield a new token, and the server must map it to the same uid as
        // the bound phone account.
        assertNotEquals(phoneSession, FCApplication.getToken());
        assertEquals(account.uid, store.session(FCApplication.getToken()).uid);
        assertEquals(account.uid, FCApplication.getCurrentUserId());
    }

    /** The user taps WeChat on the login screen; WeChat opens, answers with a code, and the login screen comes back. */
    private static LoginActivity signInWithWeChat(String code) throws Exception {
        ActivityController<LoginActivity> login = Robolectric.buildActivity(LoginActivity.class).setup();
        click(login.get(), R.id.login_with_wx);
        // The click must start an activity in the WeChat package.
        assertEquals("com.tencent.mm", next().getComponent().getPackageName());   // the SDK opens WeChat
        // Pausing and stopping mimics the login screen going behind WeChat; restart and resume
        // later bring it back.
        login.pause().stop();
        SendAuth.Resp answer = new SendAuth.Resp();
        answer.errCode = BaseResp.ErrCode.ERR_OK;
        answer.code = code;
        answer.state = "com.veltetro.flashchat.auth";
        // The intent built by WeChatApp.answer must name WXEntryActivity, which open asserts, and
        // the entry activity finishes right after handling it.
        WXEntryActivity entry = open(WeChatApp.answer(answer, WXEntryActivity.class), WXEntryActivity.class);
        assertTrue(entry.isFinishing());
        login.restart().resume();
        return login.get();
    }
}
