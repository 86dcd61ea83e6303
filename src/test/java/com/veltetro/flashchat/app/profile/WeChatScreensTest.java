/*
 * Plays the WeChat app's side of account binding and diamond payment. WeChatApp.install sets up
 * the environment before each test. WeChatApp.answer wraps an SDK response in an intent for the
 * app's WXEntryActivity or WXPayEntryActivity. Each test pauses and stops the screen before the
 * entry activity runs, then restarts and resumes it, so the screen goes through leaving for WeChat
 * and coming back. Results are checked on the server's Store user and orders, read under the
 * store's lock, and on the screen's views.
 */
package com.veltetro.flashchat.app.profile;

import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.veltetro.flashchat.AppLink;
import com.veltetro.flashchat.R;
import com.veltetro.flashchat.ServerTest;
import com.veltetro.flashchat.app.buddy.Screens;
import com.veltetro.flashchat.app.profile.diamond.UserDiamondGoodsActivity;
import com.veltetro.flashchat.app.thirdlogin.ThirdAccountBindActivity;
import com.veltetro.flashchat.wxapi.WXEntryActivity;
import com.veltetro.flashchat.wxapi.WXPayEntryActivity;
import com.veltetro.flashchat.wxapi.WeChatApp;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.ScreensState;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** P9 and P4 with WeChat: the test plays the WeChat app, answering through the app's wxapi entry activities. */
@Config(qualifiers = "w360dp-h740dp")
@RunWith(RobolectricTestRunner.class)
public class WeChatScreensTest extends ServerTest {
    @Before
    public void logIn() throws Exception {
        // The users counter, shared with the other ServerTest tests, is advanced by 10 to give a
        // fresh phone number.
        me = link.logIn("+86138003" + (users += 10));
        link.connect();
        WeChatApp.install();
    }

    @Test
    public void bindingWeChatReachesTheServerAndShowsBound() {
        ActivityController<ThirdAccountBindActivity> screen = Robolectric.buildActivity(ThirdAccountBindActivity.class).setup();
        // The bind click starts the auth request; the answer below plays WeChat's reply.
        screen.get().findViewById(R.id.wx_bind_item).performClick();
        screen.pause().stop();
        SendAuth.Resp answer = new SendAuth.Resp();
        answer.errCode = BaseResp.ErrCode.ERR_OK;
        answer.code = "bind-code-1";
        answer.state = "com.veltetro.flashchat.auth";
        // The entry activity handles the answer and finishes itself during setup.
        assertTrue(Robolectric.buildActivity(WXEntryActivity.class, WeChatApp.answer(answer, WXEntryActivity.class))
                .setup().get().isFinishing());
        screen.restart().resume();

        AppLink.await(() -> me.wxBound);
        // Here INVISIBLE marks the bound state, the reverse of the QQ status going VISIBLE when
        // unbound.
        AppLink.await(() -> screen.get().findViewById(R.id.account_bind_status_wx).getVisibility() == View.INVISIBLE);
    }

    @Test
    public void weChatPayAnswerLeadsToAnOrderCheckThatShowsUnpaid() {
        ActivityController<UserDiamondGoodsActivity> screen = Robolectric.buildActivity(UserDiamondGoodsActivity.class).setup();
        RecyclerView list = screen.get().findViewById(R.id.diamond_goods_list);
        AppLink.await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 3);
        Screens.idle();
        // Row 1 is the second of the goods, so this order differs from the Alipay test's.
        list.getChildAt(1).findViewById(R.id.diamon_buy_btn).performClick();
        Screens.idle();
        Dialog payMode = ShadowDialog.getLatestDialog();
        ((CheckBox) payMode.findViewById(R.id.wx_selected)).setChecked(true);
        payMode.findViewById(R.id.goto_pay).performClick();
        // A one-element array lets the lambda hand the found order out of the await.
        final ScreensState.Order[] order = new ScreensState.Order[1];
        // Waits both for this user's order with pay mode "2" and for the pay-mode dialog to close.
        AppLink.await(() -> (order[0] = weChatOrder()) != null && !ShadowDialog.getLatestDialog().isShowing());
        assertNull(ShadowToast.getLatestToast());   // the prepay answer carried WeChat Pay's fields
        screen.pause().stop();

        PayResp answer = new PayResp();   // WeChat says paid; only the server's order check counts
        answer.errCode = BaseResp.ErrCode.ERR_OK;
        assertTrue(Robolectric.buildActivity(WXPayEntryActivity.class, WeChatApp.answer(answer, WXPayEntryActivity.class))
                .setup().get().isFinishing());
        screen.restart().resume();

        // Only the toast's start is compared, so any text after the delaying message does not
        // matter.
        String delayed = screen.get().getString(R.string.diamond_goods_order_delaying);
        AppLink.await(() -> ShadowToast.getTextOfLatestToast() != null && ShadowToast.getTextOfLatestToast().startsWith(delayed));
        // The order, the server balance and the shown balance all stay unpaid and zero.
        assertFalse(order[0].paid);
        assertEquals(0, me.diamond);
        assertEquals("0", ((TextView) screen.get().findViewById(R.id.diamond_balance)).getText().toString());
    }

    /**
     * Returns the first of this user's orders whose pay mode is "2", or null if there is none yet,
     * which makes the await keep polling.
     */
    private ScreensState.Order weChatOrder() {
        synchronized (store) {
            for (ScreensState.Order o : store.screens.orders.values()) {
                if (o.uid == me.uid && o.payMode.equals("2")) {
                    return o;
                }
            }
            return null;
        }
    }
}
