package com.veltetro.flashchat.app.profile;

import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.veltetro.flashchat.AppLink;
import com.veltetro.flashchat.R;
import com.veltetro.flashchat.app.FCApplication;
import com.veltetro.flashchat.app.buddy.Screens;
import com.veltetro.flashchat.app.profile.diamond.UserDiamondGoodsActivity;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import backend.ScreensState;
import backend.Store;

import static com.veltetro.flashchat.app.buddy.Screens.launch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** P1-P14: the profile, settings, pay and share screens against the server stand-in. */
@Config(qualifiers = "w360dp-h740dp")
@RunWith(RobolectricTestRunner.class)
public class ProfileScreensTest {
    private static AppLink link;
    private static Store store;
    private static int users;
    private Store.User me;

    @BeforeClass
    public static void startServer() throws Exception {
        link = new AppLink();
        store = link.server.getStore();
    }

    @AfterClass
    public static void stopServer() {
        link.stop();
    }

    @Before
    public void logIn() {
        me = link.logIn("+86138002" + (users += 10));
        me.uname = "me";
        link.connect();
    }

    @After
    public void disconnect() {
        FCApplication.getRpcManager().disconnect();
    }

    @Test
    public void nicknameIsSavedOnTheServerAndInTheCachedUser() {
        UserNameEditActivity screen = launch(UserNameEditActivity.class);
        TextView save = screen.<TextView>findViewById(R.id.app_title_right_text);
        ((EditText) screen.findViewById(R.id.input_name)).setText("   ");
        assertFalse(save.isEnabled());
        ((EditText) screen.findViewById(R.id.input_name)).setText("Neo");
        save.performClick();
        AppLink.await(() -> "Neo".equals(me.uname));
        AppLink.await(() -> "Neo".equals(FCApplication.getUserInfo().getUser().getUname()));
    }

    @Test
    public void feedbackReachesTheServerAndClosesTheScreen() {
        UserFeedbackActivity screen = launch(UserFeedbackActivity.class);
        ((EditText) screen.findViewById(R.id.input_feedback)).setText("crashes on start");
        screen.<TextView>findViewById(R.id.app_title_right_text).performClick();
        AppLink.await(screen::isFinishing);
        synchronized (store) {
            assertEquals("crashes on start", store.screens.feedback.get(store.screens.feedback.size() - 1)[1]);
        }
    }

    @Test
    public void buyingDiamondsWithAlipayMakesAnOrderThatStaysUnpaid() {
        UserDiamondGoodsActivity screen = launch(UserDiamondGoodsActivity.class);
        RecyclerView list = screen.findViewById(R.id.diamond_goods_list);
        AppLink.await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 3);
        Screens.idle();
        list.getChildAt(0).findViewById(R.id.diamon_buy_btn).performClick();
        Screens.idle();
        Dialog payMode = ShadowDialog.getLatestDialog();
        ((CheckBox) payMode.findViewById(R.id.alipay_selected)).setChecked(true);
        payMode.findViewById(R.id.goto_pay).performClick();
        AppLink.await(() -> {
            synchronized (store) {
                for (ScreensState.Order o : store.screens.orders.values()) {
                    if (o.uid == me.uid && !o.payMode.isEmpty()) {
                        return true;
                    }
                }
                return false;
            }
        });
        // The pay stand-in answers unpaid: the order stays unpaid and no diamonds are added.
        for (int i = 0; i < 30; i++) {
            Screens.idle();
        }
        synchronized (store) {
            for (ScreensState.Order o : store.screens.orders.values()) {
                if (o.uid == me.uid) {
                    assertEquals(1, o.goodsId);
                    assertFalse(o.paid);
                }
            }
        }
        assertEquals(0, me.diamond);
        assertTrue(!screen.isFinishing());
    }
}
